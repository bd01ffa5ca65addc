package mk.prv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.view.View;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import mk.prv.fragments.LoginFragment;

public class StartTest extends AppTest {

	@Test
	public void startsToTheLoginScreenWithNoStoredToken() throws Exception {
		LoggedActivity activity = start();
		LoginFragment login = waitFor(activity, LoginFragment.class);
		for (int id : new int[] { R.id.txtEmail, R.id.txtPassword, R.id.btnLogin, R.id.linkRegistration, R.id.linkGoUnlogged }) {
			assertEquals(View.VISIBLE, login.getView().findViewById(id).getVisibility());
		}
		assertEquals(View.GONE, login.lblInfo.getVisibility());
		// the total of work positions and the push registration arrive while the login screen shows
		idleUntil("total of positions", () -> activity.getTotalWorkPositions() == 42);
		idleUntil("push registration", () -> activity.regid.startsWith("mk.prv:"));
	}

	/** The code was compiled against R.java: each resource the app defines must have its id there. */
	@Test
	public void packagedResourcesKeepTheCommittedIds() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int checked = 0;
		for (Class<?> type : R.class.getDeclaredClasses()) {
			if (type == R.attr.class || type == R.styleable.class) {
				continue;
			}
			for (Field f : type.getDeclaredFields()) {
				String name;
				try {
					name = res.getResourceName(f.getInt(null));
				} catch (Resources.NotFoundException e) {
					continue; // not used by the app, so not packaged
				}
				assertEquals("mk.prv:" + type.getSimpleName() + "/" + f.getName(), name);
				checked++;
			}
		}
		assertTrue(checked > 200);
	}
}
