package mk.prv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import mk.prv.db.MySQLiteHelper;
import mk.prv.fragments.CompanyAdvertsFragment;
import mk.prv.fragments.CompanyUnloggedFragment;
import mk.prv.fragments.DetailsFragment;
import mk.prv.fragments.DetailsUnloggedFragment;
import mk.prv.fragments.MainFragment;
import mk.prv.fragments.MapFragment;
import mk.prv.fragments.MapUnloggedFragment;
import mk.prv.models.AdvertModel;
import mk.prv.models.CompanyModel;

public class MapJobsTest extends AppTest {

	/** The map's marker rows, each "title\nsnippet". */
	private static List<TextView> markers(FragmentActivity activity) {
		// Walks a fixed view path: the map fragment's root, then its first child as the scrolling
		// container, then that container's first child as the row layout. Any other layout inside
		// the map view makes these casts fail.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getChildAt(0);
		ViewGroup rows = (ViewGroup) scroll.getChildAt(0);
		List<TextView> result = new ArrayList<TextView>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			result.add((TextView) rows.getChildAt(i));
		}
		return result;
	}

	private static List<String> markerTexts(FragmentActivity activity) {
		List<String> result = new ArrayList<String>();
		for (TextView row : markers(activity)) {
			result.add(row.getText().toString());
		}
		return result;
	}

	private static void tapMarker(FragmentActivity activity, String text) {
		for (TextView row : markers(activity)) {
			// Only the first row whose whole text matches is tapped, so a second marker with the
			// same title and snippet is never reached.
			if (row.getText().toString().equals(text)) {
				row.performClick();
				return;
			}
		}
		// When nothing matches, the test fails with every row's text, so a change in the count
		// wording shows up in the message.
		throw new AssertionError("no marker " + text + " in " + markerTexts(activity));
	}

	/** Opens the change-location dialog from the menu and picks a city. */
	private static List<String> changeLocation(FragmentActivity activity, int city) {
		shadowOf(activity).clickMenuItem(R.id.changeLocation);
		// The dialog is taken as the latest alert dialog Robolectric recorded, so the menu item
		// must open it before this line runs.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		List<String> cities = new ArrayList<String>();
		for (CharSequence item : shadowOf(dialog).getItems()) {
			cities.add(item.toString());
		}
		// city is a zero-based position among the items, and the list returned is the one read
		// before the click.
		shadowOf(dialog).clickOnItem(city);
		return cities;
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theMapIconShowsCityAndCompanyMarkersAndACityListsItsAdverts() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		((MainFragment) shown(activity)).getView().findViewById(R.id.imgMap).performClick();
		MapFragment map = waitFor(activity, MapFragment.class);
		List<String> rows = markerTexts(activity);
		// The snippet wording follows the count: 1 gives the singular form, while 0 and 2 give the
		// plural, so each case is checked by its exact text.
		assertTrue(rows.toString(), rows.contains("Скопје\n1 активнa работнa позициja."));
		assertTrue(rows.toString(), rows.contains("Битола\n2 активни работни позиции."));
		assertTrue(rows.toString(), rows.contains("Куманово\n0 активни работни позиции."));
		assertTrue(rows.toString(), rows.contains("Софтвер Про\n2 активни огласи."));
		assertTrue(rows.toString(), rows.contains("Агро Поле\n1 активен оглас."));
		assertEquals(5 + 5, rows.size()); // a city and a company marker each

		List<String> cities = changeLocation(activity, 1);
		assertEquals(5, cities.size());
		assertTrue(cities.contains("Битола"));
		// Picking position 1 moves the camera, and the target latitude is compared within 1e-6
		// rather than exactly.
		assertEquals(41.0225, map.mMapFrag.getMap().getCameraPosition().target.latitude, 1e-6);

		// A city marker opens the same company screen a company marker does, titled with the city
		// name in upper case and listing 4 adverts.
		tapMarker(activity, "Скопје\n1 активнa работнa позициja.");
		CompanyAdvertsFragment company = waitFor(activity, CompanyAdvertsFragment.class);
		assertEquals("СКОПЈЕ", text(company.getView(), R.id.txtNameCompany));
		ListView adverts = (ListView) company.getView().findViewById(R.id.lstAdvertsForCompany);
		assertEquals(4, adverts.getAdapter().getCount());
		// This test does not fix the adapter's order, so the position of the Java advert is
		// searched for; the loop has no bound and depends on that advert being listed.
		int java = 0;
		while (!"Јава програмер".equals(((AdvertModel) adverts.getAdapter().getItem(java)).name)) {
			java++;
		}
		tapRow(adverts, java);
		final DetailsFragment details = waitFor(activity, DetailsFragment.class);
		// The details fragment sets its advert later, so the test idles until the field is filled
		// before reading the name.
		idleUntil("the advert", () -> details.advert != null);
		assertEquals("Јава програмер", text(details.getView(), R.id.txtNameAdvertDetails));
	}

	@Test
	public void aCompanyMarkerListsTheCompanysAdverts() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		// a company stored with a coordinate that is not a number gets no marker
		CompanyModel unplaced = new CompanyModel();
		unplaced.company_id = "99";
		unplaced.name = "Без адреса";
		unplaced.latitude = "север";
		unplaced.longitude = "21.4";
		unplaced.numAdverts = "1";
		// The company is stored before the map opens, so the map's read of the companies includes
		// it.
		activity.db.createCompanyModel(unplaced);
		((MainFragment) shown(activity)).getView().findViewById(R.id.imgMap).performClick();
		waitFor(activity, MapFragment.class);
		// The count is still 5 cities plus 5 companies, as in the first test, so the stored
		// company added no row.
		assertEquals(10, markers(activity).size());
		tapMarker(activity, "Софтвер Про\n2 активни огласи.");
		CompanyAdvertsFragment company = waitFor(activity, CompanyAdvertsFragment.class);
		assertEquals("СОФТВЕР ПРО", text(company.getView(), R.id.txtNameCompany));
		assertEquals(2, ((ListView) company.getView().findViewById(R.id.lstAdvertsForCompany)).getAdapter().getCount());
	}

	@Test
	public void theCompanyScreensLogoReturnsToTheMainScreenWithTheChosenCategory() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		MainFragment main = (MainFragment) shown(activity);
		// Choosing this category first lets the test check that it survives the trip through the
		// map and company screens.
		main.getView().findViewById(R.id.layRabota).performClick();
		main.getView().findViewById(R.id.imgMap).performClick();
		waitFor(activity, MapFragment.class);
		tapMarker(activity, "Битола\n2 активни работни позиции.");
		waitFor(activity, CompanyAdvertsFragment.class).getView().findViewById(R.id.imgLogoCompany).performClick();
		final MainFragment again = waitFor(activity, MainFragment.class);
		idleUntil("the newest tab", () -> again.newestAdverts != null);
		// All three newest adverts share one type, which matches the category chosen before the
		// map was opened.
		assertEquals(Arrays.asList(2, 2, 2), types(again.newestAdverts));
	}

	@Test
	public void theMapIsMadeAnewWithTheActivity() throws Exception {
		ActivityController<LoggedActivity> app = loggedInApp("ana@prv.mk", "ana123");
		shown(app.get()).getView().findViewById(R.id.imgMap).performClick();
		// The map must be showing before the rebuild, so the recreated activity starts from a map
		// screen.
		waitFor(app.get(), MapFragment.class);
		// as a rotation does; the start then goes on to the main screen
		app.recreate();
		mainScreenAfterTokenCheck(app.get());
	}

	@Test
	public void loggedOutACityAskedForAsTheActivityGoesIsStillStored() throws Exception {
		ActivityController<UnloggedActivity> app = Robolectric.buildActivity(UnloggedActivity.class).setup();
		waitFor(app.get(), MapUnloggedFragment.class);
		// the server answers only once the activity is made anew, as a rotation does
		synchronized (server) {
			// Tapping a city marker starts a request for that city's adverts, and the rebuild
			// happens before any answer can arrive.
			tapMarker(app.get(), "Скопје\n2 активни пракси.");
			app.recreate();
			// The latest dialog, opened for the pending request, must not still be showing after
			// the rebuild.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
		final MySQLiteHelper db = app.get().db;
		// Two matches the count of 2 in the tapped snippet, so the answer reached the database
		// even though the activity that asked is gone.
		idleUntil("the adverts stored", () -> db.getAllAdvertsByCityName("Скопје").size() == 2);
	}

	@Test
	public void loggedOutTheMapShowsAMarkerPerTypeAndACityTypeListsItsAdvertsWithDetails() throws Exception {
		final UnloggedActivity activity;
		ImageView spinner;
		// the waiting screen stays while the server has not answered
		synchronized (server) {
			activity = Robolectric.buildActivity(UnloggedActivity.class).setup().get();
			// Building the activity inside the block lets the test grab the spinner while the
			// waiting screen is still up.
			spinner = (ImageView) activity.waitingFragment.getView().findViewById(R.id.imgLoader);
		}
		MapUnloggedFragment map = waitFor(activity, MapUnloggedFragment.class);
		// its spinner stops with it
		assertStill(spinner);
		// the waiting screen showed the total of positions before the map
		assertEquals("42", activity.waitingFragment.lblInfoFreePositions.getText().toString());
		// The label must also stay visible, not just hold the total.
		assertEquals(View.VISIBLE, activity.waitingFragment.lblInfoFreePositions.getVisibility());

		List<String> rows = markerTexts(activity);
		// Logged out, there are 6 markers, of which three are checked by text, while the location
		// dialog still lists the same 5 cities.
		assertEquals(rows.toString(), 6, rows.size());
		assertTrue(rows.toString(), rows.contains("Скопје\n2 активни пракси."));
		assertTrue(rows.toString(), rows.contains("Тетово\n1 активно волонтерство."));
		assertTrue(rows.toString(), rows.contains("Прилеп\n1 активно самовработување."));
		assertEquals(5, changeLocation(activity, 0).size());

		// The work-position marker for this city lists a single advert, whose details show the
		// company, the contact e-mail and the skills.
		tapMarker(activity, "Скопје\n1 активнa работнa позициja.");
		CompanyUnloggedFragment company = waitFor(activity, CompanyUnloggedFragment.class);
		assertEquals("СКОПЈЕ", text(company.getView(), R.id.txtNameCompany));
		ListView adverts = (ListView) company.getView().findViewById(R.id.lstAdvertsForCompany);
		assertEquals(1, adverts.getAdapter().getCount());
		tapRow(adverts, 0);
		DetailsUnloggedFragment details = waitFor(activity, DetailsUnloggedFragment.class);
		View view = details.getView();
		assertEquals("Јава програмер", text(view, R.id.txtNameAdvertDetails));
		assertEquals("Софтвер Про", text(view, R.id.txtCompanyDetails));
		assertEquals("kontakt@softverpro.mk", text(view, R.id.txtEmailDetails));
		// skills come highest level first
		assertEquals("[JAVA, SQL]", texts(view.findViewById(R.id.layVestiniDetails)).toString());
		view.findViewById(R.id.btnShareFb).performClick();
		// The share button starts a chooser, and the text to share is read from the intent it
		// wraps under EXTRA_INTENT.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://jobs.example/preview#101", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

		// made anew from its saved state, the screen still lists the skills
		DetailsUnloggedFragment restored = new DetailsUnloggedFragment();
		// The saved state is taken from the live details screen and handed to a new instance
		// before that instance is added, so the skills are rebuilt from that state.
		restored.setInitialSavedState(activity.getSupportFragmentManager().saveFragmentInstanceState(details));
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, restored).addToBackStack(null).commit();
		view = waitFor(activity, DetailsUnloggedFragment.class).getView();
		// An identity check: the fragment shown must be the restored instance, not the old one.
		assertTrue(restored == shown(activity));
		assertEquals("[JAVA, SQL]", texts(view.findViewById(R.id.layVestiniDetails)).toString());

		// an advert gone from the database leaves an empty screen
		activity.onBackPressed();
		// Two back presses pop the restored screen and then the first details screen, leaving the
		// company list showing.
		activity.onBackPressed();
		waitFor(activity, CompanyUnloggedFragment.class);
		activity.db.deleteAllAdverts();
		// The list adapter still holds its advert, so the tap reaches a details screen whose
		// advert is no longer in the database; the test only checks that this screen opens.
		tapRow(adverts, 0);
		waitFor(activity, DetailsUnloggedFragment.class);
	}
}
