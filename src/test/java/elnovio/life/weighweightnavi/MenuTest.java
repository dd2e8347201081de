/*
 * Opens each tab's options menu through the real tab activities and checks its items and what they
 * do: deleting all records, resetting the preferences and opening the advanced version's page.
 * Menu clicks go through Robolectric's activity shadow, and the confirmation dialogs are answered
 * with AppTestBase's helpers. Each test then reads the result from the content provider, the
 * preferences or the views shown.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.Menu;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

/** The options menu of every tab: J16 to J18. */
public class MenuTest extends AppTestBase {

	@Test
	public void everyTabHasTheFourItems() {
		WeighWeight main = launch();
		int[] ids = {R.id.MENU_DEL_RECORD, R.id.MENU_DEL_SETTINGS, R.id.MENU_SET_PASS, R.id.MENU_GET_ADVANCE};
		int[] titles = {R.string.del_rec, R.string.del_set, R.string.setpass, R.string.getapp};
		// The loop relies on the tab constants running from Record to Settings with no gaps. A
		// fresh RoboMenu for each tab keeps the last tab's items out of the count.
		for (int t = EtcData.TAB_RECORD; t <= EtcData.TAB_SETTINGS; t++) {
			Activity a = tab(main, t);
			Menu menu = new RoboMenu(a);
			a.onCreateOptionsMenu(menu);
			assertEquals(4, menu.size());
			for (int i = 0; i < 4; i++) {
				assertEquals(a.getString(titles[i]), menu.findItem(ids[i]).getTitle().toString());
			}
		}
	}

	@Test
	public void deleteAllRecordsAfterConfirmation() {
		WeighWeight main = launch();
		Activity record = tab(main, EtcData.TAB_RECORD);
		pick(record, R.id.pickMorning, "65", "0");
		shadowOf(record).clickMenuItem(R.id.MENU_DEL_RECORD);
		// Cancel on the confirmation must leave today's row in place.
		clickNegative(dialog());
		assertNotNull(row(today()));

		shadowOf(record).clickMenuItem(R.id.MENU_DEL_RECORD);
		clickPositive(dialog());
		assertNull(row(today()));
		// After the deletion the Record tab clears its display, and the Graph tab, once selected,
		// finds no data.
		assertEquals("", text(record, R.id.morningDisplay));
		tab(main, EtcData.TAB_GRAPH);
		assertTrue(GraphView.flgNoData);
	}

	@Test
	public void resetAllSettingsAfterConfirmation() {
		// Gives each kind of preference a value other than its default, with Record as the start
		// tab, so the reset shows in every one.
		prefs().edit().putInt("height", 1700).putInt("unitw", 1).putInt("stab", 0)
				.putBoolean("gtype4", true).putString("password", "").commit();
		WeighWeight main = launch();
		Activity settings = tab(main, EtcData.TAB_SETTINGS);
		shadowOf(settings).clickMenuItem(R.id.MENU_DEL_SETTINGS);
		clickPositive(dialog());
		idle();
		// The reset puts the height back to -1 and the weight unit to 0, turns the first series on
		// and the fourth off, and makes Settings the start tab instead of 0.
		assertEquals(-1, prefs().getInt("height", 0));
		assertEquals(0, prefs().getInt("unitw", -1));
		assertEquals(EtcData.TAB_SETTINGS, prefs().getInt("stab", -1));
		assertEquals(false, prefs().getBoolean("gtype4", true));
		assertEquals(true, prefs().getBoolean("gtype1", false));
		assertEquals("", text(settings, R.id.YourH));
		assertEquals(0, ((android.widget.Spinner) settings.findViewById(R.id.spinnerW)).getSelectedItemPosition());
	}

	@Test
	public void advancedVersionPageOrNotFound() {
		WeighWeight main = launch();
		Activity graph = tab(main, EtcData.TAB_GRAPH);
		shadowOf(graph).clickMenuItem(R.id.MENU_GET_ADVANCE);
		// Without activity checking, the started intent is only recorded, so the page request can
		// be read back.
		Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://andronavi.com/2010/11/52464", page.getDataString());

		// From here, starting an intent that no activity can handle fails; the app answers with a
		// Not Found dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(graph).clickMenuItem(R.id.MENU_GET_ADVANCE);
		idle();
		assertEquals("Not Found", shadowOf((AlertDialog) dialog()).getMessage().toString());
	}
}
