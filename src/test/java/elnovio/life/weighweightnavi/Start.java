/*
 * Launches WeighWeight twice in one test and writes PNG pictures of the tab screen and of any
 * dialog that is new to each launch. The two launches thus show the first start and a later one.
 */
package elnovio.life.weighweightnavi;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: Robolectric is the host here, so this launches WeighWeight as Android would and
 * saves what it shows to target/screens/. Run it with: mvn -B test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		launch("first-launch");
		launch("second-launch");
	}

	private static void launch(String name) throws Exception {
		// Keeps the dialog that was latest before this launch, so a dialog from the first launch
		// is not saved again under the second launch's name.
		Dialog before = ShadowDialog.getLatestDialog();
		WeighWeight main = Robolectric.buildActivity(WeighWeight.class).setup().get();
		save(main.getWindow().getDecorView(), name + "-tabs.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog != before && dialog.isShowing()) {
			save(dialog.getWindow().getDecorView(), name + "-dialog.png");
			dialog.dismiss();
		}
	}

	static void save(View view, String file) throws Exception {
		// Draws the view into an ARGB bitmap of its own size. The view must be laid out, because
		// createBitmap throws on a zero width or height. Files go to target/screens, which mkdirs
		// creates when it is absent.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + new File(dir, file));
	}
}
