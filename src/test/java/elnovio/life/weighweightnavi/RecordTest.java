/*
 * Exercises the Record tab of WeighWeight: the weight pickers with their plus and minus buttons,
 * held and cancelled presses, excuses, the memo, the date arrows and date picker, BMI, and the
 * deletion of rows. Input goes through real clicks and touch events, while AppTestBase moves the
 * main looper's clock so that timed repeats run. Results are read from the tab's text views, from
 * WeightData's shared current day, and from the row the content provider returns for a day key.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The Record tab, J4 to J10, through WeighWeight with the Record tab current. */
public class RecordTest extends AppTestBase {

	private Activity record() {
		return tab(launch(), EtcData.TAB_RECORD);
	}

	@Test
	public void morningWeightWithPlusMinusAndTypedEntry() {
		Activity a = record();
		// Traced from 64.4: Plus01 adds a whole unit, giving 65.4. Plus02 adds a tenth, giving
		// 65.5. Two Minus02 taps bring it to 65.3, which the row stores in tenths as 653.
		Dialog d = open(a, R.id.pickMorning);
		assertEquals(a.getString(R.string.wpTitleM), Shadows.shadowOf((AlertDialog) d).getTitle());
		((EditText) d.findViewById(R.id.WeightIntView)).setText("64");
		((EditText) d.findViewById(R.id.WeightDeciView)).setText("4");
		tap(d.findViewById(R.id.Plus01));
		tap(d.findViewById(R.id.Plus02));
		tap(d.findViewById(R.id.Minus02));
		tap(d.findViewById(R.id.Minus02));
		assertEquals("65", ((EditText) d.findViewById(R.id.WeightIntView)).getText().toString());
		assertEquals("3", ((EditText) d.findViewById(R.id.WeightDeciView)).getText().toString());
		clickPositive(d);
		assertEquals("65.3", text(a, R.id.morningDisplay));
		assertEquals(653, column(today(), "weight1"));

		// Cancel keeps the value shown before.
		d = open(a, R.id.pickMorning);
		// The tap makes it 66.3 in the dialog only.
		tap(d.findViewById(R.id.Plus01));
		clickNegative(d);
		assertEquals("65.3", text(a, R.id.morningDisplay));
		assertEquals(653, column(today(), "weight1"));
	}

	@Test
	public void aPickerOpenWhenTheScreenIsRecreatedStillSetsTheWeight() {
		open(record(), R.id.pickMorning);
		// The dialog opened before recreation is rebuilt with the new activity and is found as the
		// latest dialog. Its Set must still update the recreated tab and the store.
		Activity a = recreate().getLocalActivityManager().getCurrentActivity();
		Dialog d = dialog();
		((EditText) d.findViewById(R.id.WeightIntView)).setText("62");
		((EditText) d.findViewById(R.id.WeightDeciView)).setText("0");
		clickPositive(d);
		assertEquals("62.0", text(a, R.id.morningDisplay));
		assertEquals(620, column(today(), "weight1"));
	}

	@Test
	public void nightWeight() {
		Activity a = record();
		pick(a, R.id.pickNight, "70", "1");
		assertEquals("70.1", text(a, R.id.nightDisplay));
		assertEquals(701, column(today(), "weight2"));
		// A day with only a night weight stores 0 for the morning.
		assertEquals(0, column(today(), "weight1"));
	}

	@Test
	public void holdingPlusRepeatsOncePerTick() {
		Activity a = record();
		Dialog d = open(a, R.id.pickMorning);
		((EditText) d.findViewById(R.id.WeightIntView)).setText("60");
		press(d.findViewById(R.id.Plus01), 1000);
		int held = Integer.parseInt(((EditText) d.findViewById(R.id.WeightIntView)).getText().toString());
		// The long press starts after about half a second, then one step each 100 ms; the
		// release adds no step of its own.
		assertTrue("held to " + held, held >= 63 && held <= 67);
	}

	@Test
	public void aLongPressEndedWithoutAClickStopsAndTheNextTapCounts() {
		Activity a = record();
		Dialog d = open(a, R.id.pickMorning);
		EditText whole = (EditText) d.findViewById(R.id.WeightIntView);
		whole.setText("60");
		View plus = d.findViewById(R.id.Plus01);
		// A cancel ends the press without the click a release brings. The repeats must stop there,
		// so another second changes nothing and a single Minus01 tap takes off exactly one.
		touch(plus, MotionEvent.ACTION_DOWN);
		idle(1000);
		touch(plus, MotionEvent.ACTION_CANCEL);
		int held = Integer.parseInt(whole.getText().toString());
		idle(1000);
		assertEquals("" + held, whole.getText().toString());
		tap(d.findViewById(R.id.Minus01));
		assertEquals("" + (held - 1), whole.getText().toString());
	}

	@Test
	public void excusesAreStoredAndShown() {
		Activity a = record();
		AlertDialog d = (AlertDialog) open(a, R.id.pickExcuse);
		ListView list = d.getListView();
		// Clicking positions 0 and 3 checks the first and fourth excuses. Each checked excuse
		// shows its icon and stores 1 in its column; the others stay empty and store 0.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 3, 3);
		clickPositive(d);
		assertNotNull(((ImageView) a.findViewById(R.id.ImageExcuse1)).getDrawable());
		assertNull(((ImageView) a.findViewById(R.id.ImageExcuse2)).getDrawable());
		assertNull(((ImageView) a.findViewById(R.id.ImageExcuse3)).getDrawable());
		assertNotNull(((ImageView) a.findViewById(R.id.ImageExcuse4)).getDrawable());
		assertEquals(1, column(today(), "excuse1"));
		assertEquals(0, column(today(), "excuse2"));
		assertEquals(1, column(today(), "excuse4"));
	}

	@Test
	public void memoTakesFiftyCharacters() {
		Activity a = record();
		AlertDialog d = (AlertDialog) open(a, R.id.pickMemo);
		EditText memo = findEditText(d.getWindow().getDecorView());
		// Sixty-one characters are typed; only the first fifty are shown and stored.
		memo.setText("0123456789012345678901234567890123456789012345678901234567890");
		clickPositive(d);
		String fifty = "01234567890123456789012345678901234567890123456789";
		assertEquals(fifty, text(a, R.id.memoDisplay));
		Cursor c = row(today());
		assertEquals(fifty, c.getString(c.getColumnIndex("memo")));
	}

	/**
	 * A depth-first search that returns the first EditText under a view, or null if there is none.
	 * The test uses it to reach the memo field through the dialog's view tree.
	 */
	private static EditText findEditText(View v) {
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				EditText e = findEditText(g.getChildAt(i));
				if (e != null) return e;
			}
		}
		return null;
	}

	@Test
	public void arrowsMoveOneDayPerTickWithinThirtyDays() {
		Activity a = record();
		// Writes a row for two days back with 61.2 through WeightData's statics, then puts the
		// current day back to today so the arrows start from there.
		WeightData.sYYYYMMDD = daysAgo(2);
		WeightData.sMorning10 = 612;
		WeightData.writeDB(a);
		WeightData.sYYYYMMDD = today();

		View left = a.findViewById(R.id.pickDateL);
		// The down event alone moves back one day. After 200 ms more of holding, another step has
		// happened, and the day two back shows its stored 61.2.
		touch(left, MotionEvent.ACTION_DOWN);
		idle();
		assertEquals(daysAgo(1), WeightData.sYYYYMMDD);
		idle(200);
		assertEquals(daysAgo(2), WeightData.sYYYYMMDD);
		assertEquals("61.2", text(a, R.id.morningDisplay));
		// Forty more ticks would go past thirty days back. Instead the day stops at 29 days back
		// with the old-days toast, and that day, having no row, shows no weight.
		idle(200 * 40);
		touch(left, MotionEvent.ACTION_UP);
		idle();
		assertEquals(daysAgo(29), WeightData.sYYYYMMDD);
		assertEquals(a.getString(R.string.toast_olddays), ShadowToast.getTextOfLatestToast());
		assertEquals("", text(a, R.id.morningDisplay));

		WeightData.sYYYYMMDD = today();
		// From today, a held right arrow never moves to a future day; it shows the future toast
		// instead.
		press(a.findViewById(R.id.pickDateR), 600);
		assertEquals(today(), WeightData.sYYYYMMDD);
		assertEquals(a.getString(R.string.toast_future), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aTapMovesADayAndAPressEndedWithoutAClickStops() {
		WeighWeight main = launch();
		Activity a = tab(main, EtcData.TAB_RECORD);
		View left = a.findViewById(R.id.pickDateL);
		View right = a.findViewById(R.id.pickDateR);
		// A tap shorter than a tick.
		press(left, 10);
		assertEquals(daysAgo(1), WeightData.sYYYYMMDD);

		// A cancelled press moves no further, and the next press goes its own way.
		touch(left, MotionEvent.ACTION_DOWN);
		idle(10);
		touch(left, MotionEvent.ACTION_CANCEL);
		idle(1000);
		// The down event gave the one step, and the cancel stops anything further.
		assertEquals(daysAgo(2), WeightData.sYYYYMMDD);
		// A right tap then moves forward one day, so nothing of the cancelled left press remains.
		press(right, 10);
		assertEquals(daysAgo(1), WeightData.sYYYYMMDD);

		// A press still held when the tab is left moves nothing while it is away.
		touch(left, MotionEvent.ACTION_DOWN);
		idle(10);
		tab(main, EtcData.TAB_GRAPH);
		idle(1000);
		// Leaving the tab stops the repeat: only the down event's step, to two days back, took
		// effect.
		assertEquals(daysAgo(2), WeightData.sYYYYMMDD);
	}

	@Test
	public void datePickerShowsTheChosenDayAndNeverAFutureOne() {
		Activity a = record();
		int[] ymd = new int[3];
		// getEachYMD splits a day key into year, zero-based month and day, the order updateDate
		// takes. The display adds one to the month.
		WeightData.getEachYMD(daysAgo(5), ymd);
		DatePickerDialog d = (DatePickerDialog) open(a, R.id.pickDate);
		d.updateDate(ymd[0], ymd[1], ymd[2]);
		clickPositive(d);
		assertEquals(daysAgo(5), WeightData.sYYYYMMDD);
		assertEquals(ymd[0] + "/" + (ymd[1] + 1) + "/" + ymd[2], text(a, R.id.dateDisplay));

		// Three days ahead is refused: the day falls back to today and the future toast is shown.
		WeightData.getEachYMD(daysAgo(-3), ymd);
		d = (DatePickerDialog) open(a, R.id.pickDate);
		d.updateDate(ymd[0], ymd[1], ymd[2]);
		clickPositive(d);
		assertEquals(today(), WeightData.sYYYYMMDD);
		assertEquals(a.getString(R.string.toast_future), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bmiFromHeightAndTheDaysWeight() {
		prefs().edit().putInt("height", 1700).commit();
		Activity a = record();
		pick(a, R.id.pickMorning, "65", "0");
		// 65.0 / 1.70² = 22.49, shown to one decimal as 22.5.
		assertEquals("22.5", text(a, R.id.bmiDisplay));
	}

	@Test
	public void aClearedDayHasItsRowDeleted() {
		Activity a = record();
		pick(a, R.id.pickMorning, "65", "0");
		assertNotNull(row(today()));
		// Setting 0.0 clears the morning weight, and the day, left with nothing stored, loses its
		// row.
		pick(a, R.id.pickMorning, "0", "0");
		assertEquals("", text(a, R.id.morningDisplay));
		assertNull(row(today()));
	}
}
