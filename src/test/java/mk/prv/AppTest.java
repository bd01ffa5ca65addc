package mk.prv;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import mk.prv.fragments.MainFragment;
import mk.prv.pagersliderlib.AdvertListFragment;
import stub.server.StubServer;

/**
 * Runs the app against a fresh stub server per test. The server keeps one port for the whole run,
 * because the app reads prv.server once, when its service URLs are first built.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		String url = System.getProperty("prv.server");
		server = new StubServer(url == null ? 0 : Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
		System.setProperty("prv.server", "http://127.0.0.1:" + server.port());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds: network answers arrive on it. */
	protected static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 15000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("timed out waiting for " + what, done.getAsBoolean());
	}

	/** Lets answers already on their way arrive, as a person's pause would. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	protected static Fragment shown(FragmentActivity activity) {
		return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	protected static <T extends Fragment> T waitFor(final FragmentActivity activity, final Class<T> type) throws InterruptedException {
		idleUntil(type.getSimpleName(), () -> type.isInstance(shown(activity)) && shown(activity).getView() != null);
		return type.cast(shown(activity));
	}

	/** Starts the launcher activity as the launcher would. */
	protected static LoggedActivity start() {
		return Robolectric.buildActivity(LoggedActivity.class).setup().get();
	}

	/** Types the credentials on the login screen and taps the login button. */
	protected static void typeLogin(LoggedActivity activity, String user, String password) {
		((EditText) activity.findViewById(R.id.txtEmail)).setText(user);
		((EditText) activity.findViewById(R.id.txtPassword)).setText(password);
		activity.findViewById(R.id.btnLogin).performClick();
	}

	/** Starts the app and logs in to the main screen, with the local database filled. */
	protected static LoggedActivity loggedIn(String user, String password) throws InterruptedException {
		return loggedInApp(user, password).get();
	}

	/** As loggedIn, with the controller that can make the activity anew, as a rotation does. */
	protected static ActivityController<LoggedActivity> loggedInApp(String user, String password) throws InterruptedException {
		ActivityController<LoggedActivity> app = Robolectric.buildActivity(LoggedActivity.class).setup();
		typeLogin(app.get(), user, password);
		mainScreenAfterTokenCheck(app.get());
		return app;
	}

	/** Waits for the main screen that the token check's content chain shows last. */
	protected static MainFragment mainScreenAfterTokenCheck(final LoggedActivity activity) throws InterruptedException {
		idleUntil("the content chain", () -> activity.taskGetFavourites.getStatus() == AsyncTask.Status.FINISHED);
		return waitFor(activity, MainFragment.class);
	}

	/** Fails if the spinner still turns: its frame is the same a second later. */
	protected static void assertStill(ImageView spinner) {
		Drawable frame = spinner.getBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(frame, spinner.getBackground());
	}

	/** The advert types an advert tab lists. */
	protected static List<Integer> types(AdvertListFragment tab) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < tab.adapter.getCount(); i++) {
			result.add(tab.adapter.getItem(i).getType());
		}
		return result;
	}

	/** Taps a row of a list, as a finger on it would. */
	protected static void tapRow(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
	}

	/** The texts of all TextViews under a view, depth first. */
	protected static List<String> texts(View view) {
		List<String> result = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			result.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				result.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return result;
	}
}
