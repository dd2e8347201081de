/*
 * Clears all preferences, launches, and checks a fresh start: three labelled tabs, the Settings
 * tab current, and a release-notes dialog shown once.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;

/** J1: the start on a fresh install. */
public class StartTest extends AppTestBase {

	@Test
	public void freshStartOpensOnSettingsWithReleaseNotesOnce() {
		// Clearing removes the version stored by AppTestBase's setup, so the release notes are
		// due.
		prefs().edit().clear().commit();
		WeighWeight main = launch();
		TabWidget tabs = main.getTabHost().getTabWidget();
		assertEquals(3, tabs.getTabCount());
		int[] labels = {R.string.weight, R.string.graph, R.string.settings};
		for (int i = 0; i < 3; i++) {
			TextView title = (TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
			assertEquals(main.getString(labels[i]), title.getText().toString());
		}
		assertEquals(EtcData.TAB_SETTINGS, main.getTabHost().getCurrentTab());
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SettingsActivity);

		Dialog notes = dialog();
		assertTrue(notes.isShowing());
		assertEquals(main.getString(R.string.releasetitle), shadowOf((AlertDialog) notes).getTitle());
		// Showing the notes stores the current version.
		assertEquals(250, prefs().getInt("version", 0));
		clickPositive(notes);

		main.finish();
		launch();
		// The next launch shows no new dialog: the latest dialog is still the notes dismissed
		// before.
		assertSame(notes, dialog());
	}
}
