/*
 * Checks the Graph tab by writing weight rows through WeightData's shared static fields, launching
 * on the Graph tab, and reading the static state that GraphView and GraphActivity keep: the data
 * array, the no-data flag, and the scale, rectangle and matrix of the shown image.
 * graphOfThreeDays must run before launch, because the start tab and the graph series come from
 * preferences read at start-up. Zoom and drag steps change the same statics, so each assertion
 * reads the state the step before it left.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ZoomControls;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The Graph tab, J11 and J12, through WeighWeight with the Graph tab current. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphTest extends AppTestBase {

	/**
	 * Fills WeightData's static fields for one day and writes them. writeDB writes whatever the
	 * statics hold, so initWeightData runs before the fields are set. Weights are in tenths: 672
	 * is 67.2.
	 */
	private static void record(int day, int morning, int night, boolean sweets) {
		WeightData.initWeightData();
		WeightData.sYYYYMMDD = day;
		WeightData.sMorning10 = morning;
		WeightData.sNight10 = night;
		WeightData.sExcuseFlags[0] = sweets;
		WeightData.writeDB(RuntimeEnvironment.getApplication());
	}

	/** A finger moved across the graph by dx and dy in one move event. */
	private static void drag(int dx, int dy) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, 200, 0);
		// The event holds two points: the history point at (100, 200) and the current point
		// shifted by dx and dy. A handler that works from the change between them therefore sees
		// exactly that shift.
		e.addBatch(now + 10, 100 + dx, 200 + dy, 1, 1, 0);
		GraphActivity.imageV.dispatchTouchEvent(e);
	}

	private static WeighWeight graphOfThreeDays() {
		// Sets a height of 170.0, two target weights, four extra series and the Graph tab as start
		// tab. initAllStaticData is called after the commit so that the app's statics see these
		// values.
		prefs().edit().putInt("height", 1700).putInt("sweight", 680).putInt("tweight", 640)
				.putBoolean("gtype2", true).putBoolean("gtype3", true).putBoolean("gtype4", true)
				.putBoolean("gtype5", true).putInt("stab", EtcData.TAB_GRAPH).commit();
		EtcData.initAllStaticData(RuntimeEnvironment.getApplication());
		// Rows for 20 days back, 10 days back and today. The middle row has no night weight and
		// has its first excuse set.
		record(daysAgo(20), 672, 675, false);
		record(daysAgo(10), 665, 0, true);
		record(today(), 658, 661, false);
		return launch();
	}

	@Test
	public void graphOfTheLastThirtyDays() throws Exception {
		WeighWeight main = graphOfThreeDays();
		// Lets the tab finish drawing before its window is saved as a picture.
		idle(100);
		Start.save(main.getWindow().getDecorView(), "graph.png");
		assertFalse(GraphView.flgNoData);
		assertEquals(30, GraphView.dataNum);
		// The 30 entries end at today, so a day d days back sits at index 29 − d. 672 at index 9
		// is the morning of 20 days back. The flag at index 19 is the excuse of 10 days back. 228
		// at index 29 matches today's morning BMI in tenths: 65.8 / 1.70² ≈ 22.8.
		assertEquals(672, GraphView.dbArray[9][1]);
		assertEquals(1, GraphView.dbArray[19][5]);
		assertEquals(228, GraphView.dbArray[29][4]);
	}

	@Test
	public void noDataWithoutRecords() {
		// With no rows stored, the Graph tab sets its no-data flag.
		WeighWeight main = launch();
		tab(main, EtcData.TAB_GRAPH);
		assertTrue(GraphView.flgNoData);
	}

	@Test
	public void zoomButtonsAndDragMoveTheGraph() {
		WeighWeight main = graphOfThreeDays();
		idle(100);
		GraphActivity g = (GraphActivity) main.getLocalActivityManager().getCurrentActivity();
		ZoomControls zoom = (ZoomControls) g.findViewById(R.id.ZoomControls);
		float scale = GraphActivity.nowScale;
		float width = GraphActivity.nowRect.width();

		((ViewGroup) zoom).getChildAt(1).performClick();
		// Child 1 of the zoom controls zooms in: the scale and the image width both grow by 4
		// percent.
		assertEquals(scale * 1.04f, GraphActivity.nowScale, 1e-4);
		assertEquals(width * 1.04f, GraphActivity.nowRect.width(), 0.5);

		float left = GraphActivity.nowRect.left;
		drag(30, 0);
		// A 30-pixel drag to the right moves the image's left edge by the same amount.
		assertEquals(left + 30, GraphActivity.nowRect.left, 0.5);

		((ViewGroup) zoom).getChildAt(0).performClick();
		// Child 0 zooms out by 4 percent, so one step in and one step out leave 1.04 × 0.96 =
		// 0.9984 of the starting scale.
		assertEquals(scale * 1.04f * 0.96f, GraphActivity.nowScale, 1e-4);
	}

	@Test
	@Config(qualifiers = "w640dp-h467dp-land")
	public void zoomingOutToTheWidthKeepsTheGraphInTheTab() {
		// A screen whose tab is, in proportion, a little taller than the graph.
		WeighWeight main = graphOfThreeDays();
		idle(100);
		ViewGroup zoom = (ViewGroup) main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.ZoomControls);
		// Sixteen steps in and fifteen out leave the scale at 1.04 × 0.9984^15 of the start, about
		// 1.5 percent larger.
		for (int i = 0; i < 16; i++) zoom.getChildAt(1).performClick();
		for (int i = 0; i < 15; i++) zoom.getChildAt(0).performClick();
		// The enlarged graph dragged up until its bottom meets the screen's, then fitted.
		drag(0, -(int) (GraphActivity.nowRect.bottom - GraphView.windowH));
		// This zoom-out would take the scale below the tab's width. It is expected to stop at tabW
		// / imageW and to place the top at windowH − tabH, so the bottom still meets the window's.
		// The matrix's Y translation must equal that top.
		zoom.getChildAt(0).performClick();
		assertEquals(GraphView.tabW / (float) GraphView.imageW, GraphActivity.nowScale, 1e-4);
		float[] m = new float[9];
		GraphActivity.nowMatrix.getValues(m);
		assertEquals(GraphView.windowH - GraphView.tabH, GraphActivity.nowRect.top, 0.5);
		assertEquals(GraphActivity.nowRect.top, m[Matrix.MTRANS_Y], 0.5);
	}
}
