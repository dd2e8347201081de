package elnovio.life.weighweightnavi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Launches WeighWeight as the app's main activity and drives it through its real controls. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/** Past the release notes, unless a test clears the stored version. */
	@Before
	public void skipReleaseNotes() {
		prefs().edit().putInt("version", 250).commit();
	}

	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(EtcData.PRF_NAME, 0);
	}

	static ActivityController<WeighWeight> controller;

	static WeighWeight launch() {
		controller = Robolectric.buildActivity(WeighWeight.class).setup();
		idle();
		return controller.get();
	}

	/** Destroys the screen as a rotation does and builds it again from its saved state. */
	static WeighWeight recreate() {
		Bundle state = new Bundle();
		controller.saveInstanceState(state).pause().stop().destroy();
		controller = Robolectric.buildActivity(WeighWeight.class)
				.create(state).start().restoreInstanceState(state).postCreate(state).resume().visible();
		idle();
		return controller.get();
	}

	static Activity tab(WeighWeight main, int tab) {
		main.getTabHost().setCurrentTab(tab);
		idle();
		return main.getLocalActivityManager().getCurrentActivity();
	}

	static void idle() {
		idle(50);
	}

	/** Lets the main looper's clock run on, as the ticks of held buttons need. */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static void clickPositive(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void clickNegative(Dialog d) {
		((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
	}

	/** Presses a button of the activity and returns the dialog it opens. */
	static Dialog open(Activity a, int button) {
		a.findViewById(button).performClick();
		idle();
		return dialog();
	}

	/** Types into a dialog's field and presses one of its buttons. */
	static void enter(Dialog d, int field, String text, int button) {
		((EditText) d.findViewById(field)).setText(text);
		d.findViewById(button).performClick();
		idle();
	}

	/** Opens a weight picker with its button, types the whole and tenth part, and presses Set. */
	static void pick(Activity a, int button, String whole, String tenth) {
		Dialog d = open(a, button);
		((EditText) d.findViewById(R.id.WeightIntView)).setText(whole);
		((EditText) d.findViewById(R.id.WeightDeciView)).setText(tenth);
		clickPositive(d);
	}

	static void touch(View v, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** A finger's tap: down and up on the view, as a person presses a button. */
	static void tap(View v) {
		touch(v, MotionEvent.ACTION_DOWN);
		touch(v, MotionEvent.ACTION_UP);
		idle();
	}

	/** A press held for the given time, then released. */
	static void press(View v, long millis) {
		touch(v, MotionEvent.ACTION_DOWN);
		idle(millis);
		touch(v, MotionEvent.ACTION_UP);
		idle();
	}

	/** The stored row of a day, moved to its first line, or null when the day has none. */
	static Cursor row(int day) {
		Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
				Uri.withAppendedPath(WeightContent.CONTENT_URI, "" + day), null, null, null, null);
		return c.moveToFirst() ? c : null;
	}

	static int column(int day, String name) {
		Cursor c = row(day);
		return c.getInt(c.getColumnIndex(name));
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static int today() {
		return daysAgo(0);
	}

	static int daysAgo(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -days);
		return c.get(Calendar.YEAR) * 10000 + c.get(Calendar.MONTH) * 100 + c.get(Calendar.DATE);
	}
}
