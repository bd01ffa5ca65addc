/*
 * Drives the logged-in settings screen and the preferred city and industry lists it opens. The
 * tests check that tapping a row toggles the preference on the server, that leaving a list changes
 * the adverts shown, and that signing out ends the server session. A preference list is read only
 * once its adapter is set, and a row's checkbox is read from a fresh row view built by the
 * adapter. Server failures are caused by stopping the stub server and then waiting for a toast.
 */
package mk.prv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import mk.prv.application.C;
import mk.prv.fragments.LoginFragment;
import mk.prv.fragments.MainFragment;
import mk.prv.fragments.PreferredCitiesFragment;
import mk.prv.fragments.PreferredIndustriesFragment;
import mk.prv.fragments.SettingsFragment;
import mk.prv.json.JSonP;
import mk.prv.models.AdvertModel;
import mk.prv.sharedpref.PrvmkShared;

public class SettingsJobsTest extends AppTest {

	private static SettingsFragment openSettings(LoggedActivity activity) throws Exception {
		((MainFragment) shown(activity)).imgSettings.performClick();
		return waitFor(activity, SettingsFragment.class);
	}

	/** Taps a row of the settings screen and waits for the screen it opens. */
	private static <T extends Fragment> T openFromSettings(LoggedActivity activity, int row, Class<T> screen) throws Exception {
		// Callers must already be on the settings screen, since the row is looked up there.
		waitFor(activity, SettingsFragment.class).getView().findViewById(row).performClick();
		return waitFor(activity, screen);
	}

	/** The rows of a preference list once the server has answered, with their checkboxes. */
	private static ListView rows(final LoggedActivity activity, final int list) throws Exception {
		// The list view being present is not enough, because the adapter being set is what marks
		// the server's answer as arrived.
		idleUntil("the list", () -> shown(activity).getView().findViewById(list) != null
				&& ((ListView) shown(activity).getView().findViewById(list)).getAdapter() != null);
		return (ListView) shown(activity).getView().findViewById(list);
	}

	private static boolean checked(ListView list, int position, int checkbox) {
		// Passing null as the convert view makes the adapter build a new row, so the checkbox
		// shows the adapter's data rather than a recycled row from the screen.
		return ((CheckBox) list.getAdapter().getView(position, null, list).findViewById(checkbox)).isChecked();
	}

	/** What the server answers the token check with, asked the way the app asks. */
	private static boolean serverKnows(String token) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("token", token));
		// optBoolean gives false when the key is missing, so an answer without it counts as an
		// unknown token.
		return new JSonP().getJSONFromPost(C.SERVICE_AUTH, params, "urlencoded").optBoolean("validated");
	}

	@Test
	public void settingsShowTheUsersNameAndAddress() throws Exception {
		SettingsFragment settings = openSettings(loggedIn("ana@prv.mk", "ana123"));
		assertEquals("Ана Петровска", ((TextView) settings.getView().findViewById(R.id.lblImeIPrezime)).getText().toString());
		assertEquals("ул. Македонија 12 Скопје", ((TextView) settings.getView().findViewById(R.id.lblLicniPodatoci)).getText().toString());
	}

	@Test
	public void thePersonalizedChoiceIsStoredOnCloseAndPicksTheContentAtTheNextStart() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
		ListView industries = rows(activity, R.id.lstIndustries);
		tapRow(industries, 0); // Информатичка технологија
		settle();
		activity.onBackPressed();
		SettingsFragment settings = waitFor(activity, SettingsFragment.class);
		CheckBox personalized = (CheckBox) settings.getView().findViewById(R.id.chkPersonalized);
		// The box starts unticked, and ticking it does not store the choice; only leaving settings
		// does, as the next two checks show.
		assertFalse(personalized.isChecked());
		personalized.performClick();
		assertFalse(PrvmkShared.ArePersonalized(activity));
		activity.onBackPressed();
		waitFor(activity, MainFragment.class);
		assertTrue(PrvmkShared.ArePersonalized(activity));
		// All 8 adverts stay in the database for this session, and the narrower content appears
		// only after the next start.
		assertEquals(8, activity.db.getAllAdverts().size());

		// personalized: the content follows the preferred industry too (and the favourite stays)
		LoggedActivity again = start();
		mainScreenAfterTokenCheck(again);
		List<String> names = new ArrayList<String>();
		for (AdvertModel advert : again.db.getAllAdverts()) {
			names.add(advert.name);
		}
		Collections.sort(names);
		// Sorting is by char code, so Ј (U+0408) comes before В (U+0412) and П (U+041F), unlike
		// the alphabet's order.
		assertEquals(Arrays.asList("Јава програмер", "Волонтер за прва помош", "Пракса за тестирање"), names);
	}

	@Test
	public void aPreferredCityIsToggledOnTheServerAndLeavingRefetchesTheAdverts() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		openFromSettings(activity, R.id.layPreferredCities, PreferredCitiesFragment.class);
		ListView cities = rows(activity, R.id.lstCities);
		assertEquals(5, cities.getAdapter().getCount());
		assertFalse(checked(cities, 0, R.id.chkCheckPref));
		// Row 0 starts unticked, while all 5 cities are also kept in the local database.
		assertEquals(5, activity.db.getAllPreferredCities().size());
		tapRow(cities, 0); // Скопје
		// The checkbox is ticked straight after the tap.
		assertTrue(checked(cities, 0, R.id.chkCheckPref));
		settle();
		activity.onBackPressed();
		waitFor(activity, SettingsFragment.class);
		final MainFragment main = activity.mainFragment;
		// The main fragment is taken from the activity while settings still show, and leaving the
		// list refetches its newest tab down to 4 adverts.
		idleUntil("the refetched adverts", () -> main.newestAdverts.adapter.getCount() == 4);
		// Each of the 4 adverts is from the city that was just preferred.
		for (int i = 0; i < 4; i++) {
			assertEquals("Скопје", main.newestAdverts.adapter.getItem(i).getCity());
		}
		// the server keeps the choice
		openFromSettings(activity, R.id.layPreferredCities, PreferredCitiesFragment.class);
		// A newly fetched list shows row 0 ticked, so the toggle reached the server and not just
		// the local row.
		assertTrue(checked(rows(activity, R.id.lstCities), 0, R.id.chkCheckPref));

		// a category chosen and dropped again on the main screen brings the refetched adverts back
		activity.onBackPressed();
		waitFor(activity, SettingsFragment.class);
		activity.onBackPressed();
		waitFor(activity, MainFragment.class);
		// Two taps choose this category and then drop it, and the count must come back to the 4
		// refetched adverts.
		main.getView().findViewById(R.id.layPraksa).performClick();
		main.getView().findViewById(R.id.layPraksa).performClick();
		assertEquals(4, main.newestAdverts.adapter.getCount());
	}

	@Test
	public void aPreferredIndustryIsSetByATapAndRemovedByASecond() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
		ListView industries = rows(activity, R.id.lstIndustries);
		// Row 1 is checked by name first, so the toggles below are known to act on that industry.
		assertEquals("Угостителство", ((TextView) industries.getAdapter().getView(1, null, industries).findViewById(R.id.txtIndustryName)).getText().toString());
		tapRow(industries, 1);
		assertTrue(checked(industries, 1, R.id.chkCheckPrefInd));
		settle();
		activity.onBackPressed();
		// Each check reopens the list, so the ticked state comes from a new server answer rather
		// than the old adapter.
		openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
		industries = rows(activity, R.id.lstIndustries);
		assertTrue(checked(industries, 1, R.id.chkCheckPrefInd));
		tapRow(industries, 1);
		settle();
		activity.onBackPressed();
		openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
		assertFalse(checked(rows(activity, R.id.lstIndustries), 1, R.id.chkCheckPrefInd));
	}

	@Test
	public void leavingAPreferenceListBeforeItArrivesKeepsTheSettings() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		// the server answers only once each list is left
		synchronized (server) {
			// Each list is opened and left while its answer is pending, and the late answers must
			// not replace the settings screen.
			openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
			activity.onBackPressed();
			waitFor(activity, SettingsFragment.class);
		}
		settle();
		synchronized (server) {
			// the list screen that the city task opens once it has the cities
			activity.setFragment(C.PREFERRED_CITIES);
			waitFor(activity, PreferredCitiesFragment.class);
			activity.onBackPressed();
			waitFor(activity, SettingsFragment.class);
		}
		settle();
		assertTrue(shown(activity) instanceof SettingsFragment);
	}

	@Test
	public void theCityListsDialogGoesWithTheActivity() throws Exception {
		ActivityController<LoggedActivity> app = loggedInApp("ana@prv.mk", "ana123");
		openSettings(app.get());
		// the server answers only once the activity is made anew, as a rotation does
		synchronized (server) {
			shown(app.get()).getView().findViewById(R.id.layPreferredCities).performClick();
			// Rebuilding while the city request is pending must not leave its dialog showing, and
			// the rebuilt app then goes through the token check to the main screen.
			app.recreate();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		mainScreenAfterTokenCheck(app.get());
	}

	/** Stops the server, taps the row and waits for the app to tell of the failure. */
	private void tapWithTheServerGone(ListView list, int position) throws Exception {
		// The server stays stopped for the rest of the test, which is why each caller makes this
		// its last step.
		server.stop();
		// The toast count is read before the tap, so a toast shown earlier is not taken for the
		// failure message.
		final int toasts = ShadowToast.shownToastCount();
		tapRow(list, position);
		idleUntil("the failure told", () -> ShadowToast.shownToastCount() > toasts);
	}

	@Test
	public void aPreferredCityTheServerCannotSaveIsTold() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		openFromSettings(activity, R.id.layPreferredCities, PreferredCitiesFragment.class);
		tapWithTheServerGone(rows(activity, R.id.lstCities), 0);
	}

	@Test
	public void aPreferredIndustryTheServerCannotRemoveIsTold() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		openSettings(activity);
		openFromSettings(activity, R.id.layVestini, PreferredIndustriesFragment.class);
		ListView industries = rows(activity, R.id.lstIndustries);
		// The first tap, made while the server is up, sets the industry, so the later tap is a
		// removal.
		tapRow(industries, 1);
		settle();
		tapWithTheServerGone(industries, 1);
	}

	@Test
	public void signingOutFromSettingsTellsTheServerAndShowsTheLoginScreen() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		String token = PrvmkShared.getToken(activity);
		// The token is valid before signing out, so the false answer afterwards comes from the
		// sign-out.
		assertTrue(serverKnows(token));
		openSettings(activity).getView().findViewById(R.id.laySignout).performClick();
		signedOut(activity, token);
	}

	@Test
	public void signingOutFromTheMainMenuTellsTheServerAndShowsTheLoginScreen() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		String token = PrvmkShared.getToken(activity);
		shadowOf(activity).clickMenuItem(R.id.action_signout);
		signedOut(activity, token);
	}

	private void signedOut(final LoggedActivity activity, String token) throws Exception {
		waitFor(activity, LoginFragment.class);
		// The login screen alone does not show that the server was told, so the test also waits
		// for the unregister task to finish.
		idleUntil("the server told", () -> activity.taskUnregisterFromGCM.getStatus() == AsyncTask.Status.FINISHED);
		assertFalse(serverKnows(token));
		// The stored token becomes the string "0" and the user details are cleared.
		assertEquals("0", PrvmkShared.getToken(activity));
		assertEquals(null, activity.getUserDetails());
	}
}
