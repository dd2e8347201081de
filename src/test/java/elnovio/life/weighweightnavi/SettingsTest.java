/*
 * Works the Settings tab, the tab WeighWeight opens on here since no start tab is stored. It
 * covers the pickers for height and the start and target weights, the unit and start-tab spinners,
 * and the graph-series check boxes. Each test reads the saved preferences and the tab's derived
 * text views. Some recreate the screen or launch again to see what persists and what is left
 * scheduled.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The Settings tab, J13 to J15, through WeighWeight with the Settings tab current. */
public class SettingsTest extends AppTestBase {

	@Test
	public void heightAndWeightsAreSavedWithStandardAndIdealWeights() {
		WeighWeight main = launch();
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		// With no height stored, the tab asks for the user's data with a toast.
		assertEquals(a.getString(R.string.toast_yourdata), ShadowToast.getTextOfLatestToast());

		pick(a, R.id.pickSH, "170", "0");
		assertEquals("170.0", text(a, R.id.YourH));
		// Derived from a height of 1.70 m: 1.70² × 22 = 63.58, shown as 63.6, and 1.70² × 20 =
		// 57.8. Height and weights are stored in tenths, as 1700, 685 and 600.
		assertEquals("63.6", text(a, R.id.YourSTD));
		assertEquals("57.8", text(a, R.id.YourIDEAL));
		assertEquals(1700, prefs().getInt("height", -1));
		pick(a, R.id.pickSW, "68", "5");
		pick(a, R.id.pickTW, "60", "0");
		assertEquals("68.5", text(a, R.id.YourSW));
		assertEquals("60.0", text(a, R.id.YourTW));
		assertEquals(685, prefs().getInt("sweight", -1));
		assertEquals(600, prefs().getInt("tweight", -1));

		// With both set, a resume of the tab asks for nothing.
		int toasts = ShadowToast.shownToastCount();
		// Switching away and back resumes the Settings tab without adding a toast.
		tab(main, EtcData.TAB_RECORD);
		tab(main, EtcData.TAB_SETTINGS);
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aClosedPickerLeavesNothingQueued() {
		Activity a = launch().getLocalActivityManager().getCurrentActivity();
		pick(a, R.id.pickSW, "68", "5");
		// Five seconds after Set, the main looper must hold no scheduled task, so no repeat from
		// the picker's buttons is still posted.
		idle(5000);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void aPickerOpenWhenTheScreenIsRecreatedKeepsItsValue() {
		prefs().edit().putInt("sweight", 685).commit();
		WeighWeight main = launch();
		open(main.getLocalActivityManager().getCurrentActivity(), R.id.pickSW);
		// The picker comes back after recreation, and cancelling it must leave 685 stored.
		recreate();
		clickNegative(dialog());
		assertEquals(685, prefs().getInt("sweight", -1));
	}

	@Test
	public void unitsAndStartTabAreSavedAndUsed() {
		prefs().edit().putInt("height", 57).commit();
		WeighWeight main = launch();
		Activity a = main.getLocalActivityManager().getCurrentActivity();
		// One choice at a time, as a person makes them.
		((Spinner) a.findViewById(R.id.spinnerW)).setSelection(1);
		idle();
		((Spinner) a.findViewById(R.id.spinnerH)).setSelection(1);
		idle();
		((Spinner) a.findViewById(R.id.spinnerT)).setSelection(EtcData.TAB_GRAPH);
		idle();
		assertEquals(1, prefs().getInt("unitw", -1));
		assertEquals(1, prefs().getInt("unith", -1));
		// 5 ft 7 in is 170.1 cm: 63.66 kg and 57.88 kg, shown in lb.
		assertEquals("140.5", text(a, R.id.YourSTD));
		assertEquals("127.8", text(a, R.id.YourIDEAL));

		// A new launch after finishing opens on the Graph tab chosen with the start-tab spinner.
		main.finish();
		WeighWeight next = launch();
		assertEquals(EtcData.TAB_GRAPH, next.getTabHost().getCurrentTab());
		assertTrue(next.getLocalActivityManager().getCurrentActivity() instanceof GraphActivity);
	}

	@Test
	public void graphSeriesAreSavedAndTheLastOneStays() {
		Activity a = launch().getLocalActivityManager().getCurrentActivity();
		CheckBox ampm = (CheckBox) a.findViewById(R.id.CBAmPm);
		CheckBox bmi = (CheckBox) a.findViewById(R.id.CBBmi);
		// BMI is turned on, then the first series off. Turning BMI off as well would leave no
		// series, so the first series is checked and saved again, and a toast explains why.
		bmi.performClick();
		assertTrue(prefs().getBoolean("gtype5", false));
		ampm.performClick();
		assertFalse(prefs().getBoolean("gtype1", true));
		bmi.performClick();
		assertFalse(prefs().getBoolean("gtype5", true));
		assertTrue(ampm.isChecked());
		assertTrue(prefs().getBoolean("gtype1", false));
		assertEquals(a.getString(R.string.toast_gtype), ShadowToast.getTextOfLatestToast());
	}
}
