/*
 * Drives the logged-in side of the app end to end against the stub server, through the AppTest
 * helpers. Each test either logs in as one of the stub's users or starts at the login screen, then
 * taps views and runs the main looper until the network answers arrive. Tests that hold the server
 * object's lock keep the server from answering until the block ends, which lets them act while a
 * request is still pending.
 */
package mk.prv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import mk.prv.fragments.DetailsFragment;
import mk.prv.fragments.LoginFragment;
import mk.prv.fragments.MainFragment;
import mk.prv.fragments.NewsFragment;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.slidinglayer.SlidingLayer;

public class LoggedInJobsTest extends AppTest {

	/**
	 * Login fills the local database and the stored user; the four tab titles are read from the
	 * strip in display order.
	 */
	@Test
	public void goodPasswordShowsTheMainScreenWithFourTabs() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		View main = shown(activity).getView();
		assertEquals(Arrays.asList("НОВОСТИ", "НАЈНОВИ", "НАЈГЛЕДАНИ", "ОМИЛЕНИ"), texts(main.findViewById(R.id.tabs)));
		assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals("Ана", activity.getUserDetails().name);
		// This is all of this user's adverts in the stub data; a user who prefers a single city
		// gets fewer, two in the stored-token test.
		assertEquals(8, activity.db.getAllAdverts().size());
	}

	@Test
	public void wrongPasswordShowsTheLoginScreenAgain() throws Exception {
		LoggedActivity activity = start();
		final View before = waitFor(activity, LoginFragment.class).getView();
		typeLogin(activity, "ana@prv.mk", "wrong");
		// the waiting screen replaced it, so the login screen comes back with a new view
		idleUntil("the login screen again", () -> shown(activity) instanceof LoginFragment && shown(activity).getView() != before);
		// A failed login leaves the token at "0", the same value a revoked token is reset to.
		assertEquals("0", PrvmkShared.getToken(activity));
	}

	@Test
	public void anEmptyFieldShowsTheInvalidLoginLabel() throws Exception {
		LoggedActivity activity = start();
		LoginFragment login = waitFor(activity, LoginFragment.class);
		// An empty password is caught before any request is sent.
		typeLogin(activity, "ana@prv.mk", "");
		// The label is read right after the click with no idling, so the empty-field check runs on
		// the click itself.
		assertEquals(View.VISIBLE, login.lblInfo.getVisibility());
		assertEquals(activity.getString(R.string.lblloginfail), login.lblInfo.getText().toString());
		assertTrue(shown(activity) instanceof LoginFragment);
	}

	/** Taps the tab with this title on the main screen's tab strip. */
	private static void tapTab(MainFragment main, String title) {
		// The library keeps all tabs in the strip's first child; each tab is matched by the shown
		// texts under it.
		ViewGroup strip = (ViewGroup) ((ViewGroup) main.getView().findViewById(R.id.tabs)).getChildAt(0);
		for (int i = 0; i < strip.getChildCount(); i++) {
			// Every tab whose text matches is tapped; an unknown title taps nothing and fails only
			// at the caller's later assertions.
			if (texts(strip.getChildAt(i)).contains(title)) {
				strip.getChildAt(i).performClick();
			}
		}
		// Lets the pager finish switching before the caller reads that tab's adapter.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void theTabsListNewsNewestMostViewedAndFavourites() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		final MainFragment main = (MainFragment) shown(activity);
		// The news arrive by their own request after the main screen shows, so the count is
		// awaited.
		idleUntil("the news", () -> main.newsAdverts.newsAdapter.getCount() == 3);
		assertEquals("Саем за вработување во Скопје", main.newsAdverts.newsAdapter.getItem(0).getTitle());
		tapTab(main, "НАЈНОВИ");
		assertEquals(8, main.newestAdverts.adapter.getCount());
		assertEquals("Пракса за наставник", main.newestAdverts.adapter.getItem(0).getTitle());
		tapTab(main, "НАЈГЛЕДАНИ");
		assertEquals("Келнер", main.mostViewedAdverts.adapter.getItem(0).getTitle());
		// Index 7 is the last of the eight rows.
		assertEquals(30, main.mostViewedAdverts.adapter.getItem(7).getViews());
		tapTab(main, "ОМИЛЕНИ");
		// The stub server holds one favourite for this user at login.
		assertEquals(1, main.favouritesAdverts.adapter.getCount());
		assertEquals("Волонтер за прва помош", main.favouritesAdverts.adapter.getItem(0).getTitle());
	}

	@Test
	public void aCategoryFiltersTheAdvertTabsAndChoosingItAgainShowsAll() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		MainFragment main = (MainFragment) shown(activity);
		tapTab(main, "НАЈНОВИ");
		SlidingLayer menu = (SlidingLayer) main.getView().findViewById(R.id.slidingLayer1);
		// The expand button opens the category layer; choosing a category closes it again.
		main.btnExpand.performClick();
		assertTrue(menu.isOpened());
		main.getView().findViewById(R.id.layPraksa).performClick();
		assertFalse(menu.isOpened());
		// These are read without idling, so filtering runs on the tap; it applies to both advert
		// tabs, and layPraksa keeps type 1 only.
		assertEquals(Arrays.asList(1, 1), types(main.newestAdverts));
		assertEquals(Arrays.asList(1, 1), types(main.mostViewedAdverts));
		// Choosing layRabota after btnLogo replaces the filter with type 2 rather than adding to
		// it.
		main.btnLogo.performClick();
		main.getView().findViewById(R.id.layRabota).performClick();
		assertEquals(Arrays.asList(2, 2, 2), types(main.newestAdverts));
		main.btnLogo.performClick();
		// Choosing the active category again clears the filter: all eight rows return and
		// activeFilter drops to 0.
		main.getView().findViewById(R.id.layRabota).performClick();
		assertEquals(8, main.newestAdverts.adapter.getCount());
		assertEquals(8, main.mostViewedAdverts.adapter.getCount());
		assertEquals(0, activity.activeFilter);
	}

	@Test
	public void aNewsRowReusedForAnItemWithoutPictureShowsNone() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		final MainFragment main = (MainFragment) shown(activity);
		idleUntil("the news", () -> main.newsAdverts.newsAdapter.getCount() == 3);
		// A file URI lets the picture load without going through the stub server.
		main.newsAdverts.newsAdapter.getItem(0).setImageUrl(new File("src/main/res/drawable/events42.png").toURI().toString());
		View row = main.newsAdverts.newsAdapter.getView(0, null, main.newsAdverts.newsViewList);
		final ImageView picture = (ImageView) row.findViewById(R.id.imageTile);
		// the loader hands its pictures over in batches, a moment apart
		idleUntil("the picture", () -> {
			// Each poll advances the looper clock, so that batched deliveries fire.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return picture.getDrawable() != null;
		});
		// Passing the row as convertView must return that same row, so its ImageView now shows
		// item 1.
		assertTrue(row == main.newsAdverts.newsAdapter.getView(1, row, main.newsAdverts.newsViewList));
		// Any load still pending for item 0 gets time to land; the reused row must stay without a
		// picture.
		settle();
		assertEquals(null, picture.getDrawable());
	}

	@Test
	public void aNewsItemOpensWithItsFullTextAndBackReturns() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		final MainFragment main = (MainFragment) shown(activity);
		idleUntil("the news", () -> main.newsAdverts.newsAdapter.getCount() == 3);
		// Row 1 is the item whose full text, title and type are checked below.
		tapRow(main.newsAdverts.newsViewList, 1);
		NewsFragment news = waitFor(activity, NewsFragment.class);
		final TextView fullText = (TextView) news.getView().findViewById(R.id.txtFullText);
		// The list item carries no full text; it arrives by a separate details request.
		idleUntil("the full text", () -> fullText.getText().toString().startsWith("Отворен е повикот"));
		assertEquals("Нов повик за самовработување", ((TextView) news.getView().findViewById(R.id.txtTitle)).getText().toString());
		assertEquals(activity.getString(R.string.news_opportunities), ((TextView) news.getView().findViewById(R.id.lblTypeAdvertDetails)).getText().toString());
		news.getView().findViewById(R.id.btnShareFb).performClick();
		// The share button starts a chooser; the text to share sits in the intent it wraps.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals("http://portal.example/preview#2", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		news.getView().findViewById(R.id.btnBack).performClick();
		// Back must return to the main screen rather than leave the activity.
		waitFor(activity, MainFragment.class);
	}

	@Test
	public void anOpenNewsItemIsMadeAnewWithTheActivity() throws Exception {
		ActivityController<LoggedActivity> app = loggedInApp("ana@prv.mk", "ana123");
		final MainFragment main = (MainFragment) shown(app.get());
		idleUntil("the news", () -> main.newsAdverts.newsAdapter.getCount() == 3);
		tapRow(main.newsAdverts.newsViewList, 1);
		waitFor(app.get(), NewsFragment.class);
		// as a rotation does; the start then goes on to the main screen
		app.recreate();
		// The new activity runs the stored-token start again, so the open news item is not
		// restored.
		mainScreenAfterTokenCheck(app.get());
	}

	/** Opens the details of an advert from the newest tab. */
	private static DetailsFragment openDetails(LoggedActivity activity, String title) throws Exception {
		// Taps every row with this title; if none has it, the wait below times out.
		MainFragment main = (MainFragment) shown(activity);
		tapTab(main, "НАЈНОВИ");
		for (int i = 0; i < main.newestAdverts.adapter.getCount(); i++) {
			if (main.newestAdverts.adapter.getItem(i).getTitle().equals(title)) {
				tapRow(main.newestAdverts.advertViewList, i);
			}
		}
		final DetailsFragment details = waitFor(activity, DetailsFragment.class);
		// The details screen shows before its advert arrives, with advert null until then.
		idleUntil("the advert", () -> details.advert != null);
		return details;
	}

	/**
	 * The view is cast without checks, so a wrong id fails the test with an exception rather than
	 * an assertion message.
	 */
	private static String text(DetailsFragment details, int id) {
		return ((TextView) details.getView().findViewById(id)).getText().toString();
	}

	@Test
	public void aTapOnAnAdvertShowsItsDetails() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		// Fields are checked as the screen formats them, with the field, type and kind of working
		// hours shown in upper case.
		DetailsFragment details = openDetails(activity, "Пракса за тестирање");
		assertEquals("Пракса за тестирање", text(details, R.id.txtNameAdvertDetails));
		assertEquals("ИНФОРМАТИЧКА ТЕХНОЛОГИЈА", text(details, R.id.txtOblastDetails));
		assertEquals("Софтвер Про", text(details, R.id.txtCompanyDetails));
		assertEquals("ПРАКСА", text(details, R.id.lblTypeAdvertDetails));
		assertEquals("ОПРЕДЕЛЕНО РАБОТНО ВРЕМЕ", text(details, R.id.txtTypeEmployment));
		assertEquals("Испратете CV на е-пошта.", text(details, R.id.txtInstrukciiDetails));
		assertEquals("15.01.2027", text(details, R.id.txtKraenRokDetails));
		assertEquals("kontakt@softverpro.mk", text(details, R.id.txtEmailDetails));
		// a salary of "0.0" is hidden; the number of positions is shown
		assertEquals(View.GONE, details.getView().findViewById(R.id.txtPlataDetails).getVisibility());
		assertEquals("3", text(details, R.id.txtNumPositions));
		// One skill is listed; the list's toString turns the comparison into a single string.
		assertEquals("[АНГЛИСКИ ЈАЗИК]", texts(details.getView().findViewById(R.id.layVestiniDetails)).toString());
	}

	@Test
	public void leavingAnAdvertBeforeItArrivesKeepsTheMainScreen() throws Exception {
		LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		MainFragment main = (MainFragment) shown(activity);
		tapTab(main, "НАЈНОВИ");
		// the server answers only once the screen is left
		synchronized (server) {
			// The tap sends the details request, which cannot be answered while the lock is held.
			tapRow(main.newestAdverts.advertViewList, 0);
			waitFor(activity, DetailsFragment.class);
			activity.onBackPressed();
			waitFor(activity, MainFragment.class);
		}
		// Once the lock is released the late answer arrives; the main screen must stay.
		settle();
		assertTrue(shown(activity) instanceof MainFragment);
	}

	@Test
	public void aFavouriteIsAddedAndRemovedAndTheFavouritesTabFollows() throws Exception {
		final LoggedActivity activity = loggedIn("ana@prv.mk", "ana123");
		// This advert has id 101 in the stub data, the id checked below.
		DetailsFragment details = openDetails(activity, "Јава програмер");
		assertEquals("ДОДАДИ ВО ОМИЛЕНИ", text(details, R.id.lblFavourite));
		details.getView().findViewById(R.id.layButtonFavourites).performClick();
		// Adding does not finish on the tap, so the favourite state is polled rather than read at
		// once.
		idleUntil("the favourite added", () -> activity.isInFavourites(101L));
		assertEquals("ОТСТРАНИ ОД ОМИЛЕНИ", text(details, R.id.lblFavourite));
		activity.onBackPressed();
		MainFragment main = waitFor(activity, MainFragment.class);
		tapTab(main, "ОМИЛЕНИ");
		// The favourites tab reflects the change on return: the one favourite from login plus this
		// one.
		assertEquals(2, main.favouritesAdverts.adapter.getCount());

		details = openDetails(activity, "Јава програмер");
		assertEquals("ОТСТРАНИ ОД ОМИЛЕНИ", text(details, R.id.lblFavourite));
		details.getView().findViewById(R.id.layButtonFavourites).performClick();
		idleUntil("the favourite removed", () -> !activity.isInFavourites(101L));
		assertEquals("ДОДАДИ КАКО ОМИЛЕН", text(details, R.id.lblFavourite));
		activity.onBackPressed();
		main = waitFor(activity, MainFragment.class);
		tapTab(main, "ОМИЛЕНИ");
		// Only the favourite from login is left.
		assertEquals(1, main.favouritesAdverts.adapter.getCount());
	}

	@Test
	public void aStoredValidTokenSkipsTheLoginAndFillsTheDatabase() throws Exception {
		loggedIn("marko@prv.mk", "marko123");
		LoggedActivity again;
		ImageView spinner;
		// the waiting screen stays while the server has not answered
		synchronized (server) {
			// Starting runs the stored-token path up to the waiting screen, which the held lock
			// keeps on screen.
			again = start();
			// it shows the total of positions stored at the last start
			assertEquals("42", again.waitingFragment.lblInfoFreePositions.getText().toString());
			// The spinner is captured while still loading, so it can be checked after its screen
			// is gone.
			spinner = (ImageView) again.waitingFragment.getView().findViewById(R.id.imgLoader);
		}
		// With the lock released, the token check and the content chain can complete.
		mainScreenAfterTokenCheck(again);
		// the waiting screen's spinner stops with it
		assertStill(spinner);
		// marko prefers Битола only
		assertEquals(2, again.db.getAllAdverts().size());
		// cityName, which AdvertModel's long constructor leaves null, is filled for the stored
		// rows.
		assertEquals("Битола", again.db.getAllAdverts().get(0).cityName);
	}

	@Test
	public void aStartWhoseAdvertsCannotBeFetchedShowsTheLoginScreen() throws Exception {
		loggedIn("marko@prv.mk", "marko123");
		// With the server gone, every request made with the stored token fails.
		server.stop();
		LoggedActivity again = start();
		waitFor(again, LoginFragment.class);
	}

	@Test
	public void aRevokedTokenSignsOutToTheLoginScreen() throws Exception {
		loggedIn("ana@prv.mk", "ana123");
		// a restarted server knows no session
		server.stop();
		// A new stub on the same port, which the app's service URLs, built once, still point to.
		startServer();
		final LoggedActivity again = start();
		// the stored token gets to the main screen, whose token check finds it revoked
		idleUntil("the token check", () -> again.loginTask.getStatus() == AsyncTask.Status.FINISHED);
		waitFor(again, LoginFragment.class);
		// Signing out resets the token to "0" and clears the stored user.
		assertEquals("0", PrvmkShared.getToken(again));
		assertEquals(null, again.getUserDetails());
	}

	@Test
	public void theLoginScreenLinksOpenRegistrationAndTheLoggedOutSide() throws Exception {
		LoggedActivity activity = start();
		LoginFragment login = waitFor(activity, LoginFragment.class);
		// Registration opens in the browser through an ACTION_VIEW intent.
		login.getView().findViewById(R.id.linkRegistration).performClick();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://jobs.example/registeru", browser.getDataString());
		// The logged-out side is a separate activity.
		login.getView().findViewById(R.id.linkGoUnlogged).performClick();
		assertEquals(UnloggedActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
