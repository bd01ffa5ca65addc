/*
 * Launches the app under Robolectric against a local stub server and lets background work and the
 * main looper run for a while. It then prints the visible view tree and saves a PNG of the window.
 */
package mk.prv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stub.server.StubServer;

/**
 * Not a test: starts the stub server and then the app under Robolectric as its launcher would,
 * prints the texts on screen and writes target/screenshot.png. -Dactivity=unlogged starts
 * UnloggedActivity. Run with: mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void run() throws Exception {
		StubServer server = new StubServer(0);
		// The property is set before the activity is built, so it is in place for the activity's
		// first requests.
		System.setProperty("prv.server", "http://127.0.0.1:" + server.port());
		Class<? extends Activity> type = "unlogged".equals(System.getProperty("activity")) ? UnloggedActivity.class : LoggedActivity.class;
		Activity a = Robolectric.buildActivity(type).setup().get();
		// 200 rounds of a 10 ms real sleep plus 10 ms of looper time give about 2 seconds of each,
		// so work on other threads can finish and the results it posts can run.
		for (int i = 0; i < 200; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
		}
		View root = a.getWindow().getDecorView();
		dump(root, "");
		// The decor view must already be laid out with a nonzero size, because Bitmap.createBitmap
		// rejects a width or height of 0.
		Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bmp));
		try (FileOutputStream f = new FileOutputStream("target/screenshot.png")) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
		}
		System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> target/screenshot.png");
		server.stop();
	}

	static void dump(View v, String indent) {
		// A view that is not VISIBLE is skipped together with its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Any TextView subclass, such as a Button, also has its text printed in quotes, and each
		// level of children is indented two more spaces.
		System.out.println(indent + v.getClass().getSimpleName() + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), indent + "  ");
			}
		}
	}
}
