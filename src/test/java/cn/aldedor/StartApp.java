package cn.aldedor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import cn.aldedor.test.AppTest;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the stand-in backend on 127.0.0.1, then the launcher activity
 * the manifest names, as a user starts it. Prints the visible screen's texts and writes a PNG of
 * it to target/screen-N.png; -Dstart.taps="a,b" then taps the views showing those texts in turn.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
		Activity screen = follow(start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch));
		show(screen, 1);
		String taps = System.getProperty("start.taps", "");
		int n = 1;
		for (String text : taps.split(",")) {
			if (text.trim().length() > 0) {
				tap(withText(screen, text.trim()));
				Thread.sleep(500);
				idle();
				screen = follow(screen);
				show(screen, ++n);
			}
		}
	}

	/** The screen the user sees: the newest activity the app started, if any. */
	private Activity follow(Activity current) {
		while (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
			current = next();
		}
		return current;
	}

	private void show(Activity screen, int n) throws Exception {
		System.out.println("== screen " + n + ": " + screen.getClass().getSimpleName());
		for (String text : texts(screen)) {
			System.out.println("   " + text);
		}
		View root = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/screen-" + n + ".png";
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   (" + file + ")");
	}
}
