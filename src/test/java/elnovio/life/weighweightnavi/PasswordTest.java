/*
 * Drives the password dialogs. WeighWeight shows a lock on resume whenever a password is stored. A
 * tab's menu opens the set dialog, with a check dialog in front of it once a password exists.
 * Results are read from the latest toast, from whether a dialog is showing, and from the stored
 * preference.
 */
package elnovio.life.weighweightnavi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The password lock (J2) and setting it from a tab's options menu (J3). */
public class PasswordTest extends AppTestBase {

	@Test
	public void lockOnEveryResume() {
		prefs().edit().putString("password", "1234").commit();
		WeighWeight main = launch();
		Dialog lock = dialog();
		assertTrue(lock.isShowing());
		enter(lock, R.id.PassChk, "9999", R.id.ButtonChkOK);
		assertEquals(main.getString(R.string.passincorrect), ShadowToast.getTextOfLatestToast());
		// A wrong code leaves the lock up; the stored code closes it.
		assertTrue(lock.isShowing());
		enter(lock, R.id.PassChk, "1234", R.id.ButtonChkOK);
		assertFalse(lock.isShowing());

		// A pause and resume brings up a new lock dialog, and its Cancel finishes the main
		// activity.
		controller.pause().resume();
		idle();
		Dialog again = dialog();
		assertTrue(again != lock && again.isShowing());
		again.findViewById(R.id.ButtonCancel).performClick();
		assertTrue(main.isFinishing());
	}

	private static Dialog setDialog(Activity tab) {
		shadowOf(tab).clickMenuItem(R.id.MENU_SET_PASS);
		idle();
		return dialog();
	}

	private static void setPass(Dialog d, String first, String second) {
		((EditText) d.findViewById(R.id.Pass01)).setText(first);
		((EditText) d.findViewById(R.id.Pass02)).setText(second);
		d.findViewById(R.id.ButtonOK).performClick();
		idle();
	}

	@Test
	public void setAndTurnOffThePasswordFromTheMenu() {
		Activity record = tab(launch(), EtcData.TAB_RECORD);
		Dialog d = setDialog(record);
		// Two different entries are refused with a toast and store nothing.
		setPass(d, "abcd", "abce");
		assertEquals(record.getString(R.string.passdifferent), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs().contains("password"));
		setPass(d, "abcd", "abcd");
		assertFalse(d.isShowing());
		assertEquals("abcd", prefs().getString("password", null));

		// With a password stored, the check dialog asks for it first.
		Dialog check = setDialog(record);
		enter(check, R.id.PassChk2, "wrong", R.id.ButtonChkOK2);
		assertEquals(record.getString(R.string.passincorrect), ShadowToast.getTextOfLatestToast());
		assertTrue(check.isShowing());
		enter(check, R.id.PassChk2, "abcd", R.id.ButtonChkOK2);
		assertFalse(check.isShowing());
		// After the right code the check dialog closes and the set dialog is the latest dialog.
		// Choosing the second radio option with empty fields stores an empty string, and the key
		// stays.
		d = dialog();
		d.findViewById(R.id.RadioButton02).performClick();
		setPass(d, "", "");
		assertEquals("", prefs().getString("password", null));
	}
}
