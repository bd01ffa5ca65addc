/*
 * Runs the logged-in part of the app in one activity that swaps fragments in the single
 * R.id.fragment_container. onCreate checks connectivity, shows the waiting screen, registers for
 * push messages when no usable id is stored, and then either loads adverts for a stored token or
 * shows login. Two data paths coexist. The inner LongTask picks an HTTP call by serviceURL, parses
 * the JSON on the UI thread into the SQLite helper, and starts the next task (login or auth, then
 * content, then favourites, then the main screen). Retrofit callbacks on advertService and
 * userService fill in-memory lists that fragments read through the DataProvider methods. Both
 * paths share the token and registration id kept in PrvmkShared.
 */
package mk.prv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.maps.model.CameraPosition;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import mk.prv.application.C;
import mk.prv.db.MySQLiteHelper;
import mk.prv.delegates.DataProvider;
import mk.prv.delegates.RestServicesProvider;
import mk.prv.dto.AdvertReducedDto;
import mk.prv.dto.JsonResult;
import mk.prv.dto.ResultDto;
import mk.prv.dto.TotalWorkPositions;
import mk.prv.dto.UserDetailsResult;
import mk.prv.dto.UserProfileEntity;
import mk.prv.fragments.CompanyAdvertsFragment;
import mk.prv.fragments.DetailsFragment;
import mk.prv.fragments.LoginFragment;
import mk.prv.fragments.MainFragment;
import mk.prv.fragments.MapFragment;
import mk.prv.fragments.NewsFragment;
import mk.prv.fragments.PreferredCitiesFragment;
import mk.prv.fragments.PreferredIndustriesFragment;
import mk.prv.fragments.SettingsFragment;
import mk.prv.fragments.WaitingFragment;
import mk.prv.json.JSonP;
import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.models.CityModel;
import mk.prv.models.CompanyModel;
import mk.prv.models.IndustryModel;
import mk.prv.models.NewsModel;
import mk.prv.models.PreferredCityModel;
import mk.prv.services.LoginService;
import mk.prv.sharedpref.PrvmkShared;
import mk.prv.utils.UserUtils;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Implements both provider interfaces itself; the methods at the end mostly forward to the
 * injected services, adding the token read from PrvmkShared on each call.
 */
public class LoggedActivity extends ServiceInjectedFragmentActivity implements RestServicesProvider, DataProvider {

	Context context;
	AtomicInteger msgId = new AtomicInteger();

	GoogleCloudMessaging gcm;

	/**
	 * Sender id passed to gcm.register in registerInBackground.
	 */
	String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * An empty string means no usable registration: none is stored, or the stored one was saved
	 * under another app versionCode. registerInBackground fills it from a background thread.
	 */
	public String regid = "";

	static final String TAG = "GCM Demo";

	/**
	 * Server-order advert list. It is replaced whole by each successful fetchAdverts or
	 * refetchAdverts response and stays null until the first one, so getAdverts returns an empty
	 * list until then.
	 */
	private ArrayList<AdvertReducedDto> adverts;
	/**
	 * Holds the same elements as adverts, sorted by views in descending order; it stays null until
	 * the first response.
	 */
	private ArrayList<AdvertReducedDto> mostViewedAdverts;
	/**
	 * Set only by the getTotalWorkPositions callback in onCreate. While it is null,
	 * getTotalWorkPositions returns 0.
	 */
	private Integer totalWorkPositions;

	/**
	 * Groups adverts by getType(), with each list in server order. getbyCategory reads it, so it
	 * must be filled by a response before use.
	 */
	private Map<Integer, List<AdvertReducedDto>> advertsByCategory;
	/**
	 * Replaced by each successful favourites response. getFavourites and isInFavourites iterate it
	 * directly, so it must be non-null before they run.
	 */
	private ArrayList<AdvertReducedDto> favouriteAdverts;

	/**
	 * Set to true only after the user-data response has been parsed in LongTask.onPostAsync.
	 */
	public boolean isTokenValidated = false;

	/**
	 * Last screen code passed to setFragment or setFragmentWithParams.
	 */
	int mCurrentFragment;

	/**
	 * An AsyncTask instance can be executed only once, so each task field must be replaced (the
	 * instantiateNew methods, or new LongTask() in onPostAsync) before it runs again.
	 */
	public LongTask loginTask;
	public LongTask userDataTask;
	public LongTask contentTask;

	public LongTask taskSetFavourite;
	public LongTask taskRemoveFavourite;
	public LongTask taskGetFavourites;
	public LongTask taskGetCityAdverts;
	public LongTask taskGetNumberOfPositions;
	public LongTask taskMapInitializer;

	public LongTask taskCompanyDetailsTask;

	public LongTask taskUnregisterFromGCM;

	public LongTask taskGetPreferredCities;
	public LongTask taskGetPreferredIndustries;
	public LongTask taskSetPreferredIndustry;
	public LongTask taskRemovePreferredIndustry;
	public LongTask taskSetCity;

	/**
	 * Cities collected from the user-data and city-adverts responses. This class only appends to
	 * it and never clears it, so repeated responses add entries again.
	 */
	public List<CityModel> citiesToBeSaved;

	// fragments hosted by this activity
	public LoginFragment login;
	public MainFragment mainFragment;
	public DetailsFragment detailsFragment;
	public WaitingFragment waitingFragment;
	private MapFragment mapFragment;
	public SettingsFragment settingsFragment;

	FragmentTransaction mFragmentTransaction;
	FragmentTransaction transaction = null;

	/**
	 * Two helper instances are kept: db for all parsing and reads, and datasource, which is only
	 * opened and closed. onPause closes both and onDestroy calls closeDB on both.
	 */
	public MySQLiteHelper db;

	public List<AdvertModel> lstAdverts;
	public List<CompanyModel> lstCompanies;

	public int curCityId;

	public boolean hasHintShownForMainFragment = false;
	public boolean hasHintShownForMapFragment = false;

	/**
	 * Holds whatever was last passed to setCameraPosition; it is null until then.
	 */
	private CameraPosition cameraPosition;

	public int activeFilter = 0;

	private MySQLiteHelper datasource;

	/**
	 * Request code handed to the Play Services error dialog in checkPlayServices.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	/**
	 * Filled from the num-positions response, or from shared preferences under the key
	 * "avrmNumPositions" when a LongTask starts offline.
	 */
	public int avrmNumPositions = 0;

	/**
	 * Loaded from the bundled asset in onCreate and exposed publicly as a shared Typeface.
	 */
	public Typeface font;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// When offline, finish() is called and onCreate ends here, so no fragments, tasks or
		// helpers are created. onPause and onDestroy may then still run with those fields unset.
		if (!UserUtils.checkConnectivity(LoggedActivity.this)) {
			Toast.makeText(LoggedActivity.this, "Please check your connectivity to Internet", Toast.LENGTH_LONG).show();
			finish();
		} else {

			// The layout must be set before any fragment transaction, because every transaction
			// targets R.id.fragment_container inside it.
			setContentView(R.layout.activity_main);

			context = getApplicationContext();

			// Obtain a reference to the already created fragment
			if (savedInstanceState != null) {
				// After recreation the fragment manager has already reattached the fragments under
				// these tags, so they are looked up instead of created again. A tag that was never
				// added yields null, which setFragment handles by creating that fragment on
				// demand.
				login = (LoginFragment) getSupportFragmentManager().findFragmentByTag("login");
				mainFragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("main");
				settingsFragment = (SettingsFragment) getSupportFragmentManager().findFragmentByTag("settings");
				mapFragment = (MapFragment) getSupportFragmentManager().findFragmentByTag("map");
				waitingFragment = (WaitingFragment) getSupportFragmentManager().findFragmentByTag("waiting");
			} else {
				login = new LoginFragment();
				mainFragment = new MainFragment();
				settingsFragment = new SettingsFragment();
				mapFragment = new MapFragment();
				waitingFragment = new WaitingFragment();
			}

			// This Retrofit call runs in parallel with everything below. On failure the field
			// stays null, so getTotalWorkPositions reports 0.
			advertService.getTotalWorkPositions(new Callback<TotalWorkPositions>() {

				@Override
				public void success(TotalWorkPositions t, Response response) {
					totalWorkPositions = t.getSum();
					PrvmkShared.setTotalWorkPositions(LoggedActivity.this, totalWorkPositions);
				}

				@Override
				public void failure(RetrofitError error) {

				}
			});

			// waiting screen
			setFragment(C.WAITING_FRAGMENT);

			// checkPlayServices returns false both when it shows a repair dialog and when it calls
			// finish(). Either way push registration is skipped, but the rest of onCreate still
			// runs.
			if (checkPlayServices()) {
				gcm = GoogleCloudMessaging.getInstance(this);
				regid = getRegistrationId(context);

				Log.i(TAG, "regid is empty: " + regid.isEmpty());

				// Registration runs asynchronously, so the regId read from PrvmkShared for
				// fetchAdverts further down can still be empty on this launch.
				if (regid.compareTo("") == 0) {
					registerInBackground();
				}

			} else {
				Log.i(TAG, "No valid Google Play Services APK found.");
			}

			datasource = new MySQLiteHelper(LoggedActivity.this);

			font = Typeface.createFromAsset(LoggedActivity.this.getAssets(), "Ubuntu-R.ttf");

			// Only these seven tasks exist after onCreate. The other task fields stay null until
			// their instantiateNew method runs.
			loginTask = new LongTask();
			userDataTask = new LongTask();
			contentTask = new LongTask();
			taskSetFavourite = new LongTask();
			taskRemoveFavourite = new LongTask();
			taskGetFavourites = new LongTask();
			taskGetCityAdverts = new LongTask();

			citiesToBeSaved = new ArrayList<CityModel>();

			db = new MySQLiteHelper(getApplicationContext());
			lstAdverts = new ArrayList<AdvertModel>();
			lstCompanies = new ArrayList<CompanyModel>();

			// A stored token of "0" is treated as "no session" and leads to the login screen.
			String token = PrvmkShared.getToken(LoggedActivity.this);

			if (UserUtils.checkConnectivity(LoggedActivity.this)) {
				if (!token.equals("0")) {

					// pick the content service depending on whether the user has personalized settings
					if (!PrvmkShared.ArePersonalized(LoggedActivity.this)) {
						C.SERVICE_OBTAIN_CONTENT_DATA = C.SERVICE_OBTAIN_CONTENT_DATA_2;
					} else {
						C.SERVICE_OBTAIN_CONTENT_DATA = C.SERVICE_OBTAIN_CONTENT_DATA_BACK_UP;
					}
					// The adverts are loaded through the Retrofit path; fetchAdverts itself
					// decides between the main and login screens.
					fetchAdverts(PrvmkShared.getToken(LoggedActivity.this), PrvmkShared.getRegId(LoggedActivity.this));
				} else {
					setFragment(C.LOGIN_FRAGMENT);
				}
			} else {

				// This branch is reached only if connectivity was lost between the check at the
				// top and this one. A stored user profile then opens the main screen from local
				// data; otherwise the login screen is shown.
				if (userPersistenceService.get() != null) {
					setFragment(C.MAIN_FRAGMENT);
				} else {
					setFragment(C.LOGIN_FRAGMENT);
				}
			}

		}
	}

	/**
	 * The caller sets serviceURL, inputParams, contentType and requestType, then calls execute
	 * once. onPreExecute runs on the UI thread, doInBackground runs mainTask off it, and
	 * onPostExecute calls onPostAsync back on the UI thread. mainTask fills either outputParams (a
	 * JSON object) or outputArray (a JSON array) depending on the URL. Any exception in mainTask
	 * is swallowed, so the handler then sees a null output and its own try/catch absorbs the
	 * failure.
	 */
	public class LongTask extends AsyncTask<String, Void, String> {

		public List<NameValuePair> inputParams;
		public String serviceURL;
		public JSONObject outputParams;
		public JSONArray outputArray;
		public String contentType;
		/**
		 * Created only for the five preference URLs in onPreExecute. The matching onPostAsync
		 * branch dismisses it.
		 */
		public ProgressDialog progressDialog;
		private TextView preferredCities;

		
	    /** GET or POST */
	    public String requestType;
	    
		public LongTask(List<NameValuePair> inputParams, String serviceURL) {
			this.inputParams = inputParams;
			this.serviceURL = serviceURL;
		}
		
		public LongTask(){
			
		}

		public List<NameValuePair> getInputParams() {
			return inputParams;
		}

		public void setInputParams(List<NameValuePair> inputParams) {
			this.inputParams = inputParams;
		}

		public String getServiceURL() {
			return serviceURL;
		}

		public void setServiceURL(String serviceURL) {
			this.serviceURL = serviceURL;
		}

		public void setContentType(String contentType) {
			this.contentType = contentType;
		}


		public String getRequestType() {
			return requestType;
		}

		public void setRequestType(String requestType) {
			this.requestType = requestType;
		}

		@Override
		protected String doInBackground(String... params) {

			try {

				mainTask();
			} catch (Exception e) {

			}

			return null;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();

			// cancel(true) here means AsyncTask never calls onPostExecute, so no handler runs and
			// any chain of follow-up tasks stops at this task.
			if (!UserUtils.checkConnectivity(LoggedActivity.this)) {
				Toast t = Toast.makeText(LoggedActivity.this, getString(R.string.noInternetConnection), Toast.LENGTH_SHORT);
				t.show();
				// The stored count is parsed unless it equals that fixed text, in which case 0 is
				// used. For example, a stored "250" gives avrmNumPositions 250.
				if (!PrvmkShared.getItemFromShared("avrmNumPositions", LoggedActivity.this).equals("Нема достапни податоци")) {
					avrmNumPositions = Integer.parseInt(PrvmkShared.getItemFromShared("avrmNumPositions", LoggedActivity.this));
				} else {
					avrmNumPositions = 0;
				}
				cancel(true);
			}
			// classify the background task
			else {
				// Every URL listed here gets "urlencoded". A URL not listed keeps whatever
				// contentType the caller set, and the tasks created in this file already set
				// "urlencoded" themselves.
				if (serviceURL.equals(C.SERVICE_AUTH)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_LOGIN)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_SET_AS_FAVOURITE)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_CITY_ADVERTS)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_FAVOURITES)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_CITY_DETAILS)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_UNREGISTER_GCM)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_REMOVE_FAVOURITE)) {
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_CITIES)) {
					// The preference URLs also show a progress dialog, which stays up until the
					// matching branch in onPostAsync dismisses it.
					progressDialog = new ProgressDialog(LoggedActivity.this);
					progressDialog.setTitle("ПРВ мк");
					progressDialog.setMessage("Ве молиме почекајте...");
					progressDialog.show();
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_SET_CITY_ACTIVE)) {
					progressDialog = new ProgressDialog(LoggedActivity.this);
					progressDialog.setTitle("ПРВ мк");
					progressDialog.setMessage("Ве молиме почекајте...");
					progressDialog.show();
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_INDUSTRIES)) {
					progressDialog = new ProgressDialog(LoggedActivity.this);
					progressDialog.setTitle("ПРВ мк");
					progressDialog.setMessage("Ве молиме почекајте...");
					progressDialog.show();
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_SET_PREFERRED_INDUSTRY)) {
					progressDialog = new ProgressDialog(LoggedActivity.this);
					progressDialog.setTitle("ПРВ мк");
					progressDialog.setMessage("Ве молиме почекајте...");
					progressDialog.show();
					contentType = "urlencoded";
				} else if (serviceURL.equals(C.SERVICE_REMOVE_PREFERRED_INDUSTRY)) {
					progressDialog = new ProgressDialog(LoggedActivity.this);
					progressDialog.setTitle("ПРВ мк");
					progressDialog.setMessage("Ве молиме почекајте...");
					progressDialog.show();
					contentType = "urlencoded";
				}
			}
		}

		@Override
		protected void onPostExecute(String result) {
			onPostAsync();
		}

		/**
		 * The order of tests matters. SERVICE_GET_NUM_POSITIONS is checked before requestType, so
		 * it is fetched by GET without the token appended. Any other task marked "GET" has the
		 * token concatenated to its URL, whatever the URL is. After that, array-returning services
		 * use POST (city counts use getJSONArrayFromGet), and everything else falls through to an
		 * object POST.
		 */
		public void mainTask() {

			JSonP json = new JSonP();

			if (serviceURL.equals(C.SERVICE_GET_NUM_POSITIONS)) {
				outputParams = json.getJSONFromGetUrl(serviceURL);
			} else if ("GET".equals(requestType)) {
				outputParams = json.getJSONFromGetUrl(serviceURL.concat(PrvmkShared.getToken(LoggedActivity.this)));
			} else if (serviceURL.equals(C.SERVICE_OBTAIN_CONTENT_DATA)) {
				outputArray = json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_FAVOURITES)) {
				outputArray = json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_CITY_ADVERTS)) {
				outputArray = json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM)) {
				outputArray = json.getJSONArrayFromGet(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_CITY_DETAILS)) {
				outputArray = json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_UNREGISTER_GCM)) {
				outputParams = json.getJSONFromPost(serviceURL, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_CITIES)) {
				outputArray = json.getJSONArrayFromPost(C.SERVICE_GET_PREFERRED_CITIES, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_INDUSTRIES)) {
				outputArray = json.getJSONArrayFromPost(C.SERVICE_GET_PREFERRED_INDUSTRIES, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_SET_CITY_ACTIVE)) {
				outputParams = json.getJSONFromPost(C.SERVICE_SET_CITY_ACTIVE, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_SET_PREFERRED_INDUSTRY)) {
				outputParams = json.getJSONFromPost(C.SERVICE_SET_PREFERRED_INDUSTRY, inputParams, contentType);
			} else if (serviceURL.equals(C.SERVICE_REMOVE_PREFERRED_INDUSTRY)) {
				outputParams = json.getJSONFromPost(C.SERVICE_REMOVE_PREFERRED_INDUSTRY, inputParams, contentType);
			} else {
				// This default covers login, auth, user data and favourite set and remove, whose
				// handlers all read outputParams.
				outputParams = json.getJSONFromPost(serviceURL, inputParams, contentType);
			}
		}

		/**
		 * Runs on the UI thread and dispatches on serviceURL. The city-count test is a separate
		 * if, so after it finishes, the else-if chain below is still evaluated but matches nothing
		 * for that URL.
		 */
		public void onPostAsync() {

			JSONObject resultObj;

			if (serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM)) {

				try {

					// A null outputArray or a malformed element throws into the catch below.
					// Cities stored up to that point remain, and the map is shown regardless.
					JSONArray arr = outputArray;
					String cityName;

					for (int i = 0; i < arr.length(); i++) {
						JSONObject jsonObj = (JSONObject) arr.get(i);
						CityModel city = new CityModel();
						city.cityId = jsonObj.getLong("city_id");
						// Converting the text back to bytes as ISO-8859-1 and decoding them as
						// UTF-8 rebuilds characters whose UTF-8 bytes were read one byte per
						// character. For example, "Ã©" (bytes C3 A9) becomes "é". The same
						// conversion is applied to most text fields in this class.
						cityName = new String(jsonObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
						city.name = cityName;
						city.bounds_ne_lat = new String(jsonObj.getString("bounds_ne_lat").getBytes("ISO-8859-1"), "UTF-8");
						city.bounds_ne_lng = new String(jsonObj.getString("bounds_ne_lng").getBytes("ISO-8859-1"), "UTF-8");
						city.bounds_sw_lat = new String(jsonObj.getString("bounds_sw_lat").getBytes("ISO-8859-1"), "UTF-8");
						city.bounds_sw_lng = new String(jsonObj.getString("bounds_sw_lng").getBytes("ISO-8859-1"), "UTF-8");
						city.numAdverts = new String(jsonObj.getString("numRabota").getBytes("ISO-8859-1"), "UTF-8");
						city.numPraksa = new String(jsonObj.getString("numPraksa").getBytes("ISO-8859-1"), "UTF-8");
						city.numVol = new String(jsonObj.getString("numVol").getBytes("ISO-8859-1"), "UTF-8");
						city.numObuka = new String(jsonObj.getString("numObuka").getBytes("ISO-8859-1"), "UTF-8");
						city.numSamovrab = new String(jsonObj.getString("numSamovrab").getBytes("ISO-8859-1"), "UTF-8");
						db.createCityModel(city);
					}
				} catch (Exception e) {

				}

				// map screen
				setFragment(C.MAP_FRAGMENT);
			}

			if (serviceURL.equals(C.SERVICE_LOGIN)) {

				// This assumes the caller put the username as the first parameter; a task with no
				// parameters throws here, before the try block.
				String username = inputParams.get(0).getValue();

				try {
					resultObj = outputParams;

					// A true "er" means the login failed. The login screen is shown again with its
					// info label made visible.
					if (resultObj.getBoolean("er")) {
						// alert the user that the login has gone wrong

						setFragment(C.LOGIN_FRAGMENT);
						login.setlblInfoVisibility(View.VISIBLE);

					} else {
						resultObj = outputParams;
						String token = resultObj.getString("tt");

						if (token != null) {
							PrvmkShared.saveToken(token, LoggedActivity.this);

							// A fresh task is required because an AsyncTask runs only once. The
							// chain continues in the SERVICE_OBTAIN_CONTENT_DATA branch, which
							// receives the token just saved and the stored regId.
							contentTask = new LongTask();
							contentTask.setServiceURL(C.SERVICE_OBTAIN_CONTENT_DATA);
							contentTask.setContentType("urlencoded");
							contentTask.setRequestType("POST");
							List<NameValuePair> params = new ArrayList<>();

							NameValuePair tokenPair = new BasicNameValuePair("token", PrvmkShared.getToken(LoggedActivity.this));
							NameValuePair regIdPair = new BasicNameValuePair("regId", PrvmkShared.getRegId(LoggedActivity.this));

							params.add(tokenPair);
							params.add(regIdPair);

							contentTask.inputParams = params;

							contentTask.execute("");

						} else {

							login.lblInfo.setText(R.string.lblloginfail);

						}
					}
				} catch (Exception ex) {

				}

			} else if (serviceURL.equals(C.SERVICE_AUTH)) {
				// A null response, or "validated" set to false, ends at the login screen; the
				// false case also signs the user out. A true value starts the same content-data
				// task as a successful login.
				contentType = "urlencoded";

				try {
					resultObj = outputParams;
					if (resultObj != null) {

						boolean isValid;

						isValid = resultObj.getBoolean("validated");

						if (isValid) {

							contentTask = new LongTask();
							contentTask.setServiceURL(C.SERVICE_OBTAIN_CONTENT_DATA);
							contentTask.setContentType("urlencoded");
							contentTask.setRequestType("POST");
							List<NameValuePair> params = new ArrayList<>();
							params.add(new BasicNameValuePair("token", PrvmkShared.getToken(LoggedActivity.this)));
							params.add(new BasicNameValuePair("regId", PrvmkShared.getRegId(LoggedActivity.this)));
							contentTask.inputParams = params;

							contentTask.execute("");
						} else {

							userPersistenceService.signout();
							setFragment(C.LOGIN_FRAGMENT);

						}

					} else {// no response - redirect to login
						setFragment(C.LOGIN_FRAGMENT);
					}

				} catch (Exception e) {

				}

			} else if (serviceURL.equals(C.SERVICE_OBTAIN_USER_DATA)) {
				try {
					resultObj = outputParams;

					String name;

					String surname;

					String preferredCitiesString;

					String skills;

					JSONObject userObj = resultObj;

					// If any of name, surname, skills or preferredCities is missing, getString or
					// getJSONArray throws and the whole branch is skipped, including the
					// city-adverts request.
					name = new String(userObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");

					surname = new String(userObj.getString("surname").getBytes("ISO-8859-1"), "UTF-8");

					skills = new String(userObj.getString("skills").getBytes("ISO-8859-1"), "UTF-8");

					JSONArray cityArray = userObj.getJSONArray("preferredCities");

					CityModel city;

					StringBuilder preferredCities = new StringBuilder("");

					// City names are joined with commas and no leading comma; for example, three
					// cities give "A,B,C". Each city is also queued in citiesToBeSaved with its
					// bounds and a last field of "0".
					for (int i = 0; i < cityArray.length(); i++) {
						if (i != 0) {
							preferredCities.append(",");
						}
						JSONObject cityObj = (JSONObject) cityArray.get(i);
						preferredCities.append(new String(cityObj.getString("name").getBytes("ISO-8859-1"), "UTF-8"));

						city = new CityModel(Long.valueOf(cityObj.getString("id")),
								new String(cityObj.getString("name").getBytes("ISO-8859-1"), "UTF-8"), cityObj.getString("bounds_ne_lat"),
								cityObj.getString("bounds_ne_lng"), cityObj.getString("bounds_sw_lat"), cityObj.getString("bounds_sw_lng"), "0");
						citiesToBeSaved.add(city);
					}

					PrvmkShared.saveItemInShared("name", name, LoggedActivity.this);
					PrvmkShared.saveItemInShared("surname", surname, LoggedActivity.this);
					PrvmkShared.saveItemInShared("skills", skills, LoggedActivity.this);
					preferredCitiesString = preferredCities.toString();

					PrvmkShared.saveItemInShared("cities", preferredCitiesString, LoggedActivity.this);

					isTokenValidated = true;

					// now go and retrieve the data about the cities and number
					// of advert by city
					taskGetCityAdverts = new LongTask();
					taskGetCityAdverts.setServiceURL(C.SERVICE_GET_CITY_ADVERTS);
					taskGetCityAdverts.setContentType("urlencoded");
					taskGetCityAdverts.setRequestType("POST");

					List<NameValuePair> params = new ArrayList<>();
					StringBuilder citiesParam = new StringBuilder();

					List<CityModel> cities = db.getAllCityModels();
					// The query combines the stored cities with the cities queued just now, so a
					// city present in both appears twice. Each id is followed by a comma; for
					// example, stored 3 plus queued 3 and 7 gives "3,3,7,".
					cities.addAll(citiesToBeSaved);

					for (CityModel model : cities) {
						citiesParam.append(model.cityId).append(",");
					}
					params.add(new BasicNameValuePair("listCities", citiesParam.toString()));

					taskGetCityAdverts.inputParams = params;

					// Its response is handled in the SERVICE_GET_CITY_ADVERTS branch, which only
					// updates counts in memory.
					taskGetCityAdverts.execute("");

				} catch (Exception e) {

				}

			} else if (serviceURL.equals(C.SERVICE_OBTAIN_CONTENT_DATA)) {

				// obtain the whole data for the user

				// purge all records in database
				db.deleteAll();

				// Each element is a wrapper whose "advert" object holds the fields and whose
				// optional "skills" array sits beside it. Because db.deleteAll ran first, every
				// lookup of a company, city or advert below finds only records written earlier in
				// this same loop.
				JSONArray adverts = outputArray;

				JSONObject advertObj = null;

				JSONObject companyObj;

				JSONObject cityObj;

				JSONArray skillsArray;

				JSONObject skillObj;

				AdvertSkill skill;

				CompanyModel cmpModel;

				CityModel cityModel;

				String city;

				AdvertModel am;

				JSONObject jsonObj = null;

				JSONObject fullAdvert = null;

				try {

					for (int i = 0; i < adverts.length(); i++) {
						fullAdvert = null;
						advertObj = null;
						try {
							// When the wrapper or its advert is missing, the null stays in place
							// and the first required read further down throws. That ends the whole
							// loop through the outer catch; adverts already stored are kept.
							fullAdvert = adverts.getJSONObject(i);
						} catch (Exception e) {

						}
						try {
							advertObj = fullAdvert.getJSONObject("advert");
						} catch (Exception e) {

						}

						/*
						 * Assign the obtained properties
						 */
						Long advert_id = null;
						boolean advert_active = false;
						String advert_activeFrom = "";
						String advert_activeTo = "";
						String advert_name = "";
						String advert_description = "";
						String advert_type = "";
						int advert_typeWorkingHours = 0;
						int advert_views = 0;
						String avrm_id;

						/*
						 * Specific attributes
						 */
						String advert_industry = null;
						int requiredInstructions = 0;
						String advert_instructions = "";
						String advert_numPositions = "";
						String advert_salary = "";
						String advert_workingHoursPerDay = "";
						String advert_workingHoursPerWeek = "";
						String advert_workingPeriod = "";

						/*
						 * City data
						 */
						String city_name = "";
						String city_bounds_ne_lat = "";
						String city_bounds_ne_lng = "";
						String city_bounds_sw_lat = "";
						String city_bounds_sw_lng = "";

						/*
						 * Company data
						 */
						int advert_company_id = 0;

						// A new strict formatter is made for each advert because applyPattern
						// below switches it to the output pattern in place. Reusing it would make
						// the next advert's server-format dates fail to parse.
						SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
						sdf.setLenient(false);
						avrm_id = advertObj.getString("avrm_id");
						try {
							advert_id = advertObj.getLong("id");
						} catch (Exception e) {

						}
						AdvertModel lct = db.getAdvertById(advert_id.toString());
						AdvertModel model = null;
						if (lct == null) {
							model = new AdvertModel();
						} else {
							model = lct;
						}

						try {
							advert_active = advertObj.getBoolean("active");
						} catch (Exception e) {

						}
						// parse both dates with the server format, then format them as dd.MM.yyyy
						try {
							// Both dates are parsed before the pattern changes, so if either parse
							// fails both stay "" and neither is reformatted.
							Date dateTo = sdf.parse(advertObj.optString("activeTo"));
							Date dateFrom = sdf.parse(advertObj.optString("activeFrom"));
							sdf.applyPattern("dd.MM.yyyy");
							advert_activeTo = sdf.format(dateTo);
							advert_activeFrom = sdf.format(dateFrom);

						} catch (ParseException e) {

						}
						// views, name, type, company and its city, requiredInstructions and
						// avrm_id are read with throwing getters, so an advert lacking any of them
						// ends the loop.
						advert_views = advertObj.getInt("views");

						try {
							advert_description = new String(advertObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {
							advert_description = "";
						}
						advert_name = new String(advertObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
						// Industry is optional here: a missing object stores a null industry
						// instead of failing.
						jsonObj = (JSONObject) advertObj.opt("industry");
						if (jsonObj == null) {
							advert_industry = null;
						} else {
							advert_industry = new String(jsonObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");
						}

						jsonObj = (JSONObject) advertObj.get("type");
						// The type id is kept as a string, for example 2 becomes "2". It is parsed
						// again below to choose which city counter changes.
						advert_type = jsonObj.getInt("id") + "";

						advert_typeWorkingHours = advertObj.optInt("typeEmployment");

						// Instructions are read, and are then required, only when
						// requiredInstructions is true; otherwise they stay "".
						if (advertObj.getBoolean("requiredInstructions")) {
							requiredInstructions = 1;
							advert_instructions = new String(advertObj.getString("instructions").getBytes("ISO-8859-1"), "UTF-8");
						} else {
							requiredInstructions = 0;
						}

						try {
							advert_numPositions = advertObj.optString("numPositions");
						} catch (Exception e) {

						}

						try {
							advert_salary = advertObj.optString("salary");

						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerDay = advertObj.optString("workingHoursPerDay");
						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerWeek = new String(advertObj.optString("workingHoursPerWeek").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							advert_workingPeriod = new String(advertObj.optString("workingPeriod").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						companyObj = (JSONObject) advertObj.get("company");
						cityObj = companyObj.getJSONObject("city");
						advert_company_id = companyObj.optInt("id");
						city = cityObj.optString("id");

						// Always 1, so each qualifying advert raises the company's numAdverts by
						// one.
						int companyCount = 1;
						cmpModel = db.getCompanyById(companyObj.getLong("id"));
						if (cmpModel == null) {
							cmpModel = new CompanyModel();
						}

						cmpModel.company_id = "" + advert_company_id;

						try {
							// This assignment is replaced a few lines down by the company's own
							// description, which is what ends up stored.
							cmpModel.description = new String(advertObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							cmpModel.city = cityObj.optString("id");
						} catch (Exception e) {

						}

						try {
							cmpModel.description = new String(companyObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.city = cityObj.optString("id");
						} catch (Exception e) {

						}

						try {
							cmpModel.name = new String(companyObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.email = new String(companyObj.optString("email").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.webpage = new String(companyObj.optString("webpage").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							JSONObject cmpInd = companyObj.optJSONObject("industry");
							cmpModel.industry = new String(cmpInd.optString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						// obtain the location if it is an advert from avrm
						if (avrm_id.equals("0")) {
							try {
								JSONObject location_comp = companyObj.optJSONObject("location");
								cmpModel.latitude = location_comp.optString("latitude");
								cmpModel.longitude = location_comp.optString("longitude");
							} catch (Exception e) {

							}

							// update the value for the number of adverts for a company
							if (cmpModel.numAdverts == null) {
								cmpModel.numAdverts = "" + companyCount;

							} else {
								cmpModel.numAdverts = "" + (Integer.parseInt(cmpModel.numAdverts) + companyCount);
							}
						}

						// update all the fields in the entity for the company
						// model
						db.createCompanyModel(cmpModel);

						Long city_id_long = null;

						try {
							city_id_long = Long.parseLong(cityObj.optString("id"));
						} catch (Exception e) {

						}

						// Throws when the city id could not be parsed, which ends the loop.
						cityModel = db.getCityById(city_id_long.toString());

						if (cityModel == null) {
							cityModel = new CityModel();

							try {
								city_bounds_ne_lat = cityObj.optString("bounds_ne_lat");
								city_bounds_ne_lng = cityObj.optString("bounds_ne_lng");
								city_bounds_sw_lat = cityObj.optString("bounds_sw_lat");
								city_bounds_sw_lng = cityObj.optString("bounds_sw_lng");
							} catch (Exception e) {

							}

							try {
								city_name = new String(cityObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");
							} catch (Exception e) {

							}

							cityModel.cityId = city_id_long;
							cityModel.name = city_name;
							cityModel.bounds_ne_lat = city_bounds_ne_lat;
							cityModel.bounds_ne_lng = city_bounds_ne_lng;
							cityModel.bounds_sw_lat = city_bounds_sw_lat;
							cityModel.bounds_sw_lng = city_bounds_sw_lng;

							// A new city starts with the counter for this advert's type set to
							// "1". Types 1 to 5 map to numPraksa, numAdverts, numVol, numObuka and
							// numSamovrab; any other type leaves every counter unset.
							if (Integer.valueOf(advert_type) == 1) {
								cityModel.numPraksa = "1";

							} else if (Integer.valueOf(advert_type) == 2) {
								cityModel.numAdverts = "1";

							} else if (Integer.valueOf(advert_type) == 3) {
								cityModel.numVol = "1";

							} else if (Integer.valueOf(advert_type) == 4) {
								cityModel.numObuka = "1";

							} else if (Integer.valueOf(advert_type) == 5) {
								cityModel.numSamovrab = "1";

							}
						}

						else {

							// update the number of adverts enclosed by this
							// city
							// check if it's already in some of the newly
							// typed adverts
							List<AdvertModel> fromDb = db.getAdvertByAvrmId(String.valueOf(advert_id));
							// A known city's counter goes up only when db.getAdvertByAvrmId finds
							// nothing for this advert's id. The text "null" is first reset to "0",
							// so "null" becomes "1" and "4" becomes "5".
							if (fromDb.size() == 0) {
								if (Integer.valueOf(advert_type) == 1) {
									if (cityModel.numPraksa.equals("null")) {
										cityModel.numPraksa = "0";
									}
									cityModel.numPraksa = String.valueOf(Integer.parseInt(cityModel.numPraksa) + 1);
								} else if (Integer.valueOf(advert_type) == 2) {
									if (cityModel.numAdverts.equals("null")) {
										cityModel.numAdverts = "0";
									}
									cityModel.numAdverts = String.valueOf(Integer.parseInt(cityModel.numAdverts) + 1);
								} else if (Integer.valueOf(advert_type) == 3) {
									if (cityModel.numVol.equals("null")) {
										cityModel.numVol = "0";
									}
									cityModel.numVol = String.valueOf(Integer.parseInt(cityModel.numVol) + 1);
								} else if (Integer.valueOf(advert_type) == 4) {
									if (cityModel.numObuka.equals("null")) {
										cityModel.numObuka = "0";
									}
									cityModel.numObuka = String.valueOf(Integer.parseInt(cityModel.numObuka) + 1);
								} else if (Integer.valueOf(advert_type) == 5) {
									if (cityModel.numSamovrab.equals("null")) {
										cityModel.numSamovrab = "0";
									}
									cityModel.numSamovrab = String.valueOf(Integer.parseInt(cityModel.numSamovrab) + 1);
								}
							}

						}

						// update all the fields in the entity
						db.createCityModel(cityModel);

						// The model receives the formatted dates, the type string, the company id
						// as a string and the city id taken from the company's city.
						am = new AdvertModel(advert_id.toString(), advert_name, advert_type, advert_typeWorkingHours, advert_description, advert_views,
								requiredInstructions, advert_instructions, advert_activeFrom, advert_activeTo, advert_industry, "" + advert_company_id, city,
								advert_numPositions, advert_salary, advert_workingHoursPerDay, advert_workingHoursPerWeek, advert_workingPeriod);

						// only if required skills
						// are present
						if (fullAdvert.has("skills")) {
							skillsArray = null;
							try {
								skillsArray = fullAdvert.optJSONArray("skills");

							} catch (Exception e) {

							}
							for (int k = 0; k < skillsArray.length(); k++) {

								skillObj = skillsArray.optJSONObject(k);
								skill = new AdvertSkill();

								skill.skill_id = skillObj.optLong("advert_skill_id");

								skill.advert_id = skillObj.optString("advert_id");

								skill.skill_name = new String(skillObj.optString("skill_name").getBytes("ISO-8859-1"), "UTF-8");

								skill.skill_level = new String(skillObj.optString("skill_level").getBytes("ISO-8859-1"), "UTF-8");

								db.createAdvertSkill(skill);
							}
						}

						db.createAdvertModel(am);
					}

				} catch (Exception e) {

					e.printStackTrace();
				}

				// continue with fetching the favourites of the user
				taskGetFavourites = new LongTask();
				taskGetFavourites.setServiceURL(C.SERVICE_GET_FAVOURITES);
				taskGetFavourites.setContentType("urlencoded");
				taskGetFavourites.setRequestType("POST");

				List<NameValuePair> params = new ArrayList<>();

				params.add(new BasicNameValuePair("token", PrvmkShared.getToken(LoggedActivity.this)));

				taskGetFavourites.inputParams = params;

				taskGetFavourites.execute("");

			} else if (serviceURL.equals(C.SERVICE_GET_FAVOURITES)) {

				// obtain the favourite adverts of the user

				JSONArray adverts = outputArray;

				JSONObject advertObj;

				JSONObject companyObj;

				JSONObject cityObj;

				JSONObject skillObj;

				JSONArray skillsArray;

				AdvertSkill skill;

				AdvertModel am;

				CompanyModel cmpModel;

				CityModel cityModel;

				String city;

				JSONObject jsonObj = null;

				JSONObject fullAdvert = null;

				try {

					for (int i = 0; i < adverts.length(); i++) {
						advertObj = null;
						fullAdvert = null;
						try {
							fullAdvert = adverts.optJSONObject(i);
						} catch (Exception e) {

						}
						try {
							advertObj = fullAdvert.optJSONObject("advert");
						} catch (Exception e) {

						}

						/*
						 * Assign the obtained properties
						 */
						Long advert_id = null;
						boolean advert_active;
						String advert_activeFrom = "";
						String advert_activeTo = "";
						String advert_name;
						String advert_description = "";
						String advert_type;
						int advert_typeWorkingHours = 0;
						int advert_views;

						/*
						 * Specific attributes
						 */
						String advert_industry;
						int requiredInstructions = 0;
						String advert_instructions = "";
						String advert_numPositions = "";
						String advert_salary = "";
						String advert_workingHoursPerDay = "";
						String advert_workingHoursPerWeek = "";
						String advert_workingPeriod = "";

						/*
						 * City data
						 */
						String city_name = "";
						String city_bounds_ne_lat = "";
						String city_bounds_ne_lng = "";
						String city_bounds_sw_lat = "";
						String city_bounds_sw_lng = "";

						/*
						 * Company data
						 */
						int advert_company_id;

						SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);

						sdf.setLenient(false);

						try {
							// optLong returns 0 for a missing id, so such an advert is stored
							// under id "0" instead of ending the loop.
							advert_id = advertObj.optLong("id");
						} catch (Exception e) {

						}

						AdvertModel lct = db.getAdvertById(advert_id.toString());
						AdvertModel model = null;
						if (lct == null) {
							model = new AdvertModel();
						} else {
							model = lct;
						}

						try {
							advert_active = advertObj.optBoolean("active");
						} catch (Exception e) {

						}

						// parse both dates with the server format, then format them as dd.MM.yyyy
						try {
							Date dateTo = sdf.parse(advertObj.optString("activeTo"));
							Date dateFrom = sdf.parse(advertObj.optString("activeFrom"));
							sdf.applyPattern("dd.MM.yyyy");
							advert_activeTo = sdf.format(dateTo);
							advert_activeFrom = sdf.format(dateFrom);

						} catch (ParseException e) {

						}

						advert_views = advertObj.optInt("views");

						try {
							advert_description = new String(advertObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						advert_name = new String(advertObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");

						// Unlike the content branch, a missing industry makes this cast and the
						// next line fail, which ends the loop.
						jsonObj = (JSONObject) advertObj.get("industry");
						advert_industry = new String(jsonObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");

						jsonObj = (JSONObject) advertObj.get("type");
						advert_type = jsonObj.optInt("id") + "";

						try {
							advert_typeWorkingHours = advertObj.optInt("typeEmployment");
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						if (advertObj.optBoolean("requiredInstructions")) {
							requiredInstructions = 1;
							advert_instructions = new String(advertObj.optString("instructions").getBytes("ISO-8859-1"), "UTF-8");
						} else {
							requiredInstructions = 0;
						}

						try {
							advert_numPositions = advertObj.optString("numPositions");
						} catch (Exception e) {

						}
						try {
							advert_salary = advertObj.optString("salary");
						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerDay = advertObj.optString("workingHoursPerDay");
						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerWeek = new String(advertObj.optString("workingHoursPerWeek").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							advert_workingPeriod = new String(advertObj.optString("workingPeriod").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						companyObj = (JSONObject) advertObj.get("company");
						cityObj = companyObj.optJSONObject("city");

						advert_company_id = companyObj.optInt("id");
						city = cityObj.optString("id");

						// This still uses the throwing getLong, so a company without an id ends
						// the loop even though advert_company_id above would have defaulted to 0.
						cmpModel = db.getCompanyById(companyObj.getLong("id"));
						if (cmpModel == null) {
							cmpModel = new CompanyModel();
						}

						cmpModel.company_id = "" + advert_company_id;

						try {
							cmpModel.description = new String(advertObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							cmpModel.city = cityObj.optString("id");
						} catch (Exception e) {

						}
						try {
							cmpModel.description = new String(companyObj.optString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							cmpModel.city = cityObj.optString("id");
						} catch (Exception e) {

						}

						try {
							cmpModel.name = new String(companyObj.optString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.email = new String(companyObj.optString("email").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.webpage = new String(companyObj.optString("webpage").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							JSONObject cmpInd = companyObj.optJSONObject("industry");
							cmpModel.industry = new String(cmpInd.optString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						// update all the fields in the entity for the company
						// model
						db.createCompanyModel(cmpModel);

						Long city_id_long = null;

						try {
							city_id_long = Long.parseLong(cityObj.optString("id"));
						} catch (Exception e) {

						}

						cityModel = db.getCityById(city_id_long.toString());

						// Bounds and name are read only for a city that is not yet stored; a
						// stored city keeps what the content step wrote.
						if (cityModel == null) {
							cityModel = new CityModel();

							try {
								city_bounds_ne_lat = cityObj.getString("bounds_ne_lat");
								city_bounds_ne_lng = cityObj.getString("bounds_ne_lng");
								city_bounds_sw_lat = cityObj.getString("bounds_sw_lat");
								city_bounds_sw_lng = cityObj.getString("bounds_sw_lng");
							} catch (Exception e) {

							}

							try {
								city_name = new String(cityObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
							} catch (Exception e) {

							}

							cityModel.cityId = city_id_long;
							cityModel.name = city_name;
							cityModel.bounds_ne_lat = city_bounds_ne_lat;
							cityModel.bounds_ne_lng = city_bounds_ne_lng;
							cityModel.bounds_sw_lat = city_bounds_sw_lat;
							cityModel.bounds_sw_lng = city_bounds_sw_lng;

							if (Integer.valueOf(advert_type) == 1) {
								cityModel.numPraksa = "1";

							} else if (Integer.valueOf(advert_type) == 2) {
								cityModel.numAdverts = "1";

							} else if (Integer.valueOf(advert_type) == 3) {
								cityModel.numVol = "1";

							} else if (Integer.valueOf(advert_type) == 4) {
								cityModel.numObuka = "1";

							} else if (Integer.valueOf(advert_type) == 5) {
								cityModel.numSamovrab = "1";

							}
						} else {

							// update the number of adverts enclosed by this
							// city
							// check if it's already in some of the newly
							// typed adverts
							List<AdvertModel> fromDb = db.getAdvertByAvrmId(String.valueOf(advert_id));
							// Same counter rule as the content branch. The adverts were just
							// written by that branch, so whether a count changes here depends on
							// what db.getAdvertByAvrmId returns for them.
							if (fromDb.size() == 0) {
								if (Integer.valueOf(advert_type) == 1) {
									if (cityModel.numPraksa.equals("null")) {
										cityModel.numPraksa = "0";
									}
									cityModel.numPraksa = String.valueOf(Integer.parseInt(cityModel.numPraksa) + 1);
								} else if (Integer.valueOf(advert_type) == 2) {
									if (cityModel.numAdverts.equals("null")) {
										cityModel.numAdverts = "0";
									}
									cityModel.numAdverts = String.valueOf(Integer.parseInt(cityModel.numAdverts) + 1);
								} else if (Integer.valueOf(advert_type) == 3) {
									if (cityModel.numVol.equals("null")) {
										cityModel.numVol = "0";
									}
									cityModel.numVol = String.valueOf(Integer.parseInt(cityModel.numVol) + 1);
								} else if (Integer.valueOf(advert_type) == 4) {
									if (cityModel.numObuka.equals("null")) {
										cityModel.numObuka = "0";
									}
									cityModel.numObuka = String.valueOf(Integer.parseInt(cityModel.numObuka) + 1);
								} else if (Integer.valueOf(advert_type) == 5) {
									if (cityModel.numSamovrab.equals("null")) {
										cityModel.numSamovrab = "0";
									}
									cityModel.numSamovrab = String.valueOf(Integer.parseInt(cityModel.numSamovrab) + 1);
								}
							}

						}

						// update all the fields in the entity
						db.createCityModel(cityModel);

						am = new AdvertModel(advert_id.toString(), advert_name, advert_type, advert_typeWorkingHours, advert_description, advert_views,
								requiredInstructions, advert_instructions, advert_activeFrom, advert_activeTo, advert_industry, "" + advert_company_id, city,
								advert_numPositions, advert_salary, advert_workingHoursPerDay, advert_workingHoursPerWeek, advert_workingPeriod);

						if (fullAdvert.has("skills")) {
							skillsArray = null;
							try {
								skillsArray = fullAdvert.optJSONArray("skills");
							} catch (Exception e) {
							}

							for (int k = 0; k < skillsArray.length(); k++) {

								skillObj = skillsArray.optJSONObject(k);
								skill = new AdvertSkill();

								skill.skill_id = skillObj.optLong("advert_skill_id");

								skill.advert_id = skillObj.optString("advert_id");

								skill.skill_name = new String(skillObj.optString("skill_name").getBytes("ISO-8859-1"), "UTF-8");

								skill.skill_level = new String(skillObj.optString("skill_level").getBytes("ISO-8859-1"), "UTF-8");

								db.createAdvertSkill(skill);
							}
						}

						db.createAdvertModel(am);
						// The advert is written first, then its parsed id is recorded as a
						// favourite; an id that does not parse as a long throws and ends the loop.
						db.createFavourite(Long.parseLong(am.advert_id));
					}

				} catch (Exception e) {

				}

				// A new MainFragment is created, so setFragment(C.MAIN_FRAGMENT) shows a fresh instance
				// rather than the one from onCreate. This runs even when parsing stopped part-way.
				mainFragment = new MainFragment();

				setFragment(C.MAIN_FRAGMENT);

			} else if (serviceURL.equals(C.SERVICE_GET_CITY_DETAILS)) {
				// obtain the adverts of the city

				JSONArray adverts = outputArray;

				JSONObject advertObj = null;

				JSONObject companyObj;

				JSONObject cityObj;

				JSONArray skillsArray;

				JSONObject skillObj;

				AdvertSkill skill;

				AdvertModel am;

				CompanyModel cmpModel;

				CityModel cityModel;

				String city;

				// Holds the name of the last city parsed and becomes the title argument of the
				// screen opened below; it stays "" when nothing parsed.
				String cityName = "";

				JSONObject jsonObj = null;

				try {

					for (int i = 0; i < adverts.length(); i++) {
						advertObj = null;
						try {
							advertObj = adverts.getJSONObject(i);
						} catch (Exception e) {

						}

						/*
						 * Assign the obtained properties
						 */
						Long advert_id = null;
						boolean advert_active;
						String advert_activeFrom = "";
						String advert_activeTo = "";
						String advert_name;
						String advert_description = "";
						String advert_type;
						int advert_typeWorkingHours;
						int advert_views;

						/*
						 * Specific attributes
						 */
						String advert_industry;
						int requiredInstructions = 0;
						String advert_instructions = "";
						String advert_numPositions = "";
						String advert_salary = "";
						String advert_workingHoursPerDay = "";
						String advert_workingHoursPerWeek = "";
						String advert_workingPeriod = "";

						/*
						 * Company data
						 */
						int advert_company_id;

						SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a", Locale.ENGLISH);
						sdf.setLenient(false);
						try {
							advert_id = advertObj.getLong("id");
						} catch (Exception e) {

						}

						AdvertModel lct = db.getAdvertById(advert_id.toString());
						AdvertModel model = null;
						if (lct == null) {
							model = new AdvertModel();
						} else {
							model = lct;
						}

						try {
							advert_active = advertObj.getBoolean("active");
						} catch (Exception e) {

						}

						// parse both dates with the server format, then format them as dd.MM.yyyy
						try {
							Date dateTo = sdf.parse(advertObj.getString("activeTo"));
							Date dateFrom = sdf.parse(advertObj.getString("activeFrom"));
							sdf.applyPattern("dd.MM.yyyy");
							advert_activeTo = sdf.format(dateTo);
							advert_activeFrom = sdf.format(dateFrom);

						} catch (ParseException e) {

						}
						advert_views = advertObj.getInt("views");

						try {
							advert_description = new String(advertObj.getString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						advert_name = new String(advertObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
						jsonObj = (JSONObject) advertObj.get("industry");
						advert_industry = new String(jsonObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");

						jsonObj = (JSONObject) advertObj.get("type");
						advert_type = jsonObj.getInt("id") + "";

						advert_typeWorkingHours = advertObj.getInt("typeEmployment");

						if (advertObj.getBoolean("requiredInstructions")) {
							requiredInstructions = 1;
							advert_instructions = new String(advertObj.getString("instructions").getBytes("ISO-8859-1"), "UTF-8");
						} else {
							requiredInstructions = 0;
						}

						try {
							advert_numPositions = advertObj.getString("numPositions");
						} catch (Exception e) {

						}
						try {
							advert_salary = advertObj.getString("salary");
						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerDay = new String(advertObj.getString("workingHoursPerDay").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							advert_workingHoursPerWeek = new String(advertObj.getString("workingHoursPerWeek").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							advert_workingPeriod = new String(advertObj.getString("workingPeriod").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						companyObj = (JSONObject) advertObj.get("company");
						cityObj = companyObj.getJSONObject("city");
						advert_company_id = companyObj.getInt("id");
						city = cityObj.getString("id");

						cmpModel = db.getCompanyById(companyObj.getLong("id"));
						if (cmpModel == null) {
							cmpModel = new CompanyModel();
						}

						cmpModel.company_id = "" + advert_company_id;

						try {
							cmpModel.description = new String(companyObj.getString("description").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							cmpModel.city = cityObj.getString("id");
						} catch (Exception e) {

						}

						try {
							cmpModel.name = new String(companyObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.email = new String(companyObj.getString("email").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}
						try {
							cmpModel.webpage = new String(companyObj.getString("webpage").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						try {
							JSONObject cmpInd = companyObj.getJSONObject("industry");
							cmpModel.industry = new String(cmpInd.getString("name").getBytes("ISO-8859-1"), "UTF-8");
						} catch (Exception e) {

						}

						// update all the fields in the entity for the company
						// model
						db.createCompanyModel(cmpModel);

						Long city_id_long = null;

						try {
							city_id_long = Long.parseLong(cityObj.getString("id"));
						} catch (Exception e) {

						}

						cityModel = db.getCityById(city_id_long.toString());

						if (cityModel == null) {
							cityModel = new CityModel();
							// A new city gets only its id here. Bounds and name are filled for
							// both new and known cities in the blocks that follow.
							cityModel.cityId = city_id_long;
						}

						try {
							cityModel.bounds_ne_lat = cityObj.getString("bounds_ne_lat");
							cityModel.bounds_ne_lng = cityObj.getString("bounds_ne_lng");
							cityModel.bounds_sw_lat = cityObj.getString("bounds_sw_lat");
							cityModel.bounds_sw_lng = cityObj.getString("bounds_sw_lng");
						} catch (Exception e) {

						}

						try {
							String city_name = new String(cityObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");
							cityName = city_name;
							cityModel.name = city_name;
						} catch (Exception e) {

						}

						db.createCityModel(cityModel);

						am = new AdvertModel(advert_id.toString(), advert_name, advert_type, advert_typeWorkingHours, advert_description, advert_views,
								requiredInstructions, advert_instructions, advert_activeFrom, advert_activeTo, advert_industry, "" + advert_company_id, city,
								advert_numPositions, advert_salary, advert_workingHoursPerDay, advert_workingHoursPerWeek, advert_workingPeriod);

						if (advertObj.has("skills")) {
							skillsArray = null;
							try {
								skillsArray = advertObj.getJSONArray("skills");
							} catch (Exception e) {

							}
							for (int k = 0; k < skillsArray.length(); k++) {

								skillObj = skillsArray.getJSONObject(k);
								skill = new AdvertSkill();

								skill.skill_id = skillObj.getLong("advert_skill_id");

								skill.advert_id = skillObj.getString("advert_id");

								skill.skill_name = new String(skillObj.getString("skill_name").getBytes("ISO-8859-1"), "UTF-8");

								skill.skill_level = new String(skillObj.getString("skill_level").getBytes("ISO-8859-1"), "UTF-8");

								db.createAdvertSkill(skill);
							}
						}

						db.createAdvertModel(am);
					}

				} catch (Exception e) {

				}
				// Mode "0" makes setFragmentWithParams open the adverts screen in city mode with
				// this name.
				String[] params = { "0", cityName };
				setFragmentWithParams(C.COMPANY_ADVERTS_FRAGMENT, params);
			} else if (serviceURL.equals(C.SERVICE_GET_CITY_ADVERTS)) {

				// obtain the number of adverts within the cities in which the
				// user is interested
				JSONArray adverts = outputArray;

				JSONObject currentAdvertCount;

				long cityId;

				int numAdverts;

				try {
					// All stored cities are appended again on every response, then every entry
					// whose id matches gets the new count. For example, {cityId 7, numAdverts 12}
					// sets "12" on each entry with id 7, duplicates included. Nothing here writes
					// to db or refreshes a screen.
					citiesToBeSaved.addAll(db.getAllCityModels());
					for (int i = 0; i < adverts.length(); i++) {

						currentAdvertCount = adverts.getJSONObject(i);

						cityId = currentAdvertCount.getLong("cityId");
						numAdverts = currentAdvertCount.getInt("numAdverts");

						for (CityModel cityItem : citiesToBeSaved) {
							if (cityItem.cityId == cityId) {
								cityItem.numAdverts = String.valueOf(numAdverts);
							}
						}
					}

				} catch (Exception e) {

				}

			} else if (serviceURL.equals(C.SERVICE_GET_NUM_POSITIONS)) {

				try {
					resultObj = outputParams;

					if (resultObj != null) {
						// The count is stored as text under "avrmNumPositions", the same key
						// onPreExecute reads when a task starts offline.
						avrmNumPositions = resultObj.getInt("sum");
						PrvmkShared.saveItemInShared("avrmNumPositions", String.valueOf(avrmNumPositions), LoggedActivity.this);
					}

				} catch (Exception e) {
				}

				// The waiting screen is refreshed even when the request failed, so it shows
				// whatever value avrmNumPositions already had.
				if (waitingFragment != null) {
					waitingFragment.setAVRMInfo();
				}
			}

			else if (serviceURL.equals(C.SERVICE_SET_AS_FAVOURITE)) {

				try {
					resultObj = outputParams;

					// Only status 1 counts as success. detailsFragment is notified only if a details
					// screen was opened through setFragmentWithParams(C.DETAILS_ADVERT_FRAGMENT).
					if (resultObj.getInt("status") == JsonResult.OK) {

						Toast.makeText(LoggedActivity.this.getApplicationContext(), "Огласот е успешно додаден во листата на омилени!", Toast.LENGTH_LONG)
								.show();

						if (detailsFragment != null) {
							detailsFragment.approveSetFavourite();
						}
					} else {

						Toast.makeText(LoggedActivity.this.getApplicationContext(),
								"Се појавија проблеми при додавање на огласот во омилени. Пробајте пак!", Toast.LENGTH_LONG).show();

					}
				} catch (Exception e) {

				}

			}

			else if (serviceURL.equals(C.SERVICE_REMOVE_FAVOURITE)) {

				try {
					resultObj = outputParams;

					// Mirrors the add case: status JsonResult.OK gives a success toast and
					// notifies an open details screen, any other status gives an error toast, and
					// a null response is swallowed by the catch.
					if (resultObj.getInt("status") == JsonResult.OK) {

						Toast.makeText(LoggedActivity.this.getApplicationContext(), "Огласот е успешно избришан од листата на омилени!", Toast.LENGTH_LONG)
								.show();

						if (detailsFragment != null) {
							detailsFragment.approveRemoveFavourite();
						}
					} else {

						Toast.makeText(LoggedActivity.this.getApplicationContext(),
								"Се појавија проблеми при бришење на огласот од омилени. Пробајте пак!", Toast.LENGTH_LONG).show();

					}
				} catch (Exception ex) {

				}

			} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_INDUSTRIES)) {

				// nothing is done with the result here, but the dialog from onPreExecute goes
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			} else if (serviceURL.equals(C.SERVICE_SET_PREFERRED_INDUSTRY)) {

				resultObj = outputParams;

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			} else if (serviceURL.equals(C.SERVICE_REMOVE_PREFERRED_INDUSTRY)) {

				if (progressDialog != null) {
					progressDialog.dismiss();
				}

			} else if (serviceURL.equals(C.SERVICE_GET_PREFERRED_CITIES)) {

				
				// Each city is stored as a name, isPreferred flag and id. A parse failure stops
				// the loop but the screen still opens with the cities stored so far.
				JSONArray prefCities = outputArray;

				JSONObject cityObj;

				String name;
				Integer id;
				Integer isPreferred;

				PreferredCityModel city;

				try {

					for (int i = 0; i < prefCities.length(); i++) {
						cityObj = prefCities.getJSONObject(i);

						id = cityObj.getInt("id");

						name = new String(cityObj.getString("name").getBytes("ISO-8859-1"), "UTF-8");

						isPreferred = cityObj.getInt("isPreferred");

						city = new PreferredCityModel(name, isPreferred, id);

						db.createPreferredCity(city);
					}

				} catch (Exception ex) {

				}

				// The dialog is always set for this URL once onPreExecute passes its connectivity
				// check, and an offline task never gets here, so in practice this check gates the
				// navigation to PREFERRED_CITIES.
				if (progressDialog != null) {
					progressDialog.dismiss();
					
					setFragment(C.PREFERRED_CITIES);
				}

			} else if (serviceURL.equals(C.SERVICE_UNREGISTER_GCM)) {

			} else if (serviceURL.equals(C.SERVICE_SET_CITY_ACTIVE)) {
				resultObj = outputParams;

				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

		}

	}

	/**
	 * Unlike setFragment(C.WAITING_FRAGMENT), this puts the waiting screen on the back stack and uses commit(),
	 * which throws if state was already saved.
	 */
	public void setWaitingFrag() {
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// A new instance every time, so the field always points to the waiting screen shown last,
		// which the num-positions handler then updates.
		waitingFragment = new WaitingFragment();
		mFragmentTransaction.replace(R.id.fragment_container, waitingFragment);
		mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}

	/**
	 * Switches the screen by its code in C: login, main, settings, map, waiting, company adverts,
	 * preferred cities or preferred industries. Settings, map and the two preference screens go
	 * onto the back stack; the others do not. An unknown code commits an empty transaction.
	 */
	public void setFragment(int currentFragment) {

		// Kept before the transaction so that mCurrentFragment reflects the request even when
		// commit fails.
		mCurrentFragment = currentFragment;
		// Begin the transaction
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Replace the contents of the container with the new fragment

		if (mCurrentFragment == C.LOGIN_FRAGMENT) {
			// login

			if (login == null) {
				login = new LoginFragment();
			}

			// Showing login signs the user out every time, whichever path led here.
			userPersistenceService.signout();

			// Popping inclusively with a null name removes every entry, so Back from the login
			// screen cannot return to a logged-in screen.
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // to clear the backstack
			mFragmentTransaction.replace(R.id.fragment_container, login, "login");

		} else if (mCurrentFragment == C.MAIN_FRAGMENT) {
			// main

			if (mainFragment == null) {
				mainFragment = new MainFragment();
			}

			mFragmentTransaction.replace(R.id.fragment_container, mainFragment, "main");

		}

		else if (mCurrentFragment == C.SETTINGS_FRAGMENT) {
			// settings
			if (settingsFragment == null) {
				settingsFragment = new SettingsFragment();
			}

			mFragmentTransaction.replace(R.id.fragment_container, settingsFragment, "settings");
			mFragmentTransaction.addToBackStack(null);
		}

		else if (mCurrentFragment == C.MAP_FRAGMENT) {
			// map
			if (mapFragment == null) {
				mapFragment = new MapFragment();
			}
			mFragmentTransaction.replace(R.id.fragment_container, mapFragment);
			mFragmentTransaction.addToBackStack(null);
		}

		else if (mCurrentFragment == C.WAITING_FRAGMENT) {
			// waiting
			waitingFragment = new WaitingFragment();

			// Not added to the back stack and not tagged, so Back skips it and a restored activity
			// creates a new one.
			mFragmentTransaction.replace(R.id.fragment_container, waitingFragment);

		} else if (mCurrentFragment == C.COMPANY_ADVERTS_FRAGMENT) {
			CompanyAdvertsFragment companyFrag = new CompanyAdvertsFragment();
			mFragmentTransaction.replace(R.id.fragment_container, companyFrag);
		} else if (mCurrentFragment == C.PREFERRED_CITIES) {
			PreferredCitiesFragment prefFragment = new PreferredCitiesFragment();
			mFragmentTransaction.replace(R.id.fragment_container, prefFragment);
			mFragmentTransaction.addToBackStack(null);
		} else if (mCurrentFragment == C.PREFERRED_INDUSTRIES) {
			PreferredIndustriesFragment prefFrag = new PreferredIndustriesFragment();

			mFragmentTransaction.replace(R.id.fragment_container, prefFrag);
			mFragmentTransaction.addToBackStack(null);
		}

		try {
			// commitAllowingStateLoss lets network callbacks switch screens even after
			// onSaveInstanceState; the change may then be missing when the activity is restored.
			mFragmentTransaction.commitAllowingStateLoss();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like setFragment, but for screens that need an argument. NEWS_DETAILS takes a NewsModel,
	 * COMPANY_ADVERTS_FRAGMENT a String[] {mode, name} with mode "0" for a city and "1" for a
	 * company, and DETAILS_ADVERT_FRAGMENT an advert id via toString(). MAIN_FRAGMENT takes none.
	 * The param type must match the code or the cast throws.
	 */
	public void setFragmentWithParams(int curFragment, Object param) {
		mCurrentFragment = curFragment;
		// Begin the transaction
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		NewsFragment newsFragment;

		if (mCurrentFragment == C.NEWS_DETAILS) {

			NewsModel newsModel = (NewsModel) param;

			newsFragment = NewsFragment.newInstance(newsModel);

			mFragmentTransaction.replace(R.id.fragment_container, newsFragment);
			mFragmentTransaction.addToBackStack(null);
		}

		if (mCurrentFragment == C.COMPANY_ADVERTS_FRAGMENT) {

			String[] params = (String[]) param;

			CompanyAdvertsFragment companyFrag;

			// Without a stored user profile the name is always treated as a city and the screen is
			// not added to the back stack; with a profile, mode "0" means city, "1" means company,
			// and either goes onto the back stack.
			if (userPersistenceService.get() == null) {
				companyFrag = new CompanyAdvertsFragment();
				companyFrag.cityName = params[1];
				mFragmentTransaction.replace(R.id.fragment_container, companyFrag);
			} else {

				if (params[0].equals("0")) {
					companyFrag = new CompanyAdvertsFragment();
					companyFrag.cityName = params[1];
				} else if (params[0].equals("1")) {
					companyFrag = new CompanyAdvertsFragment();
					companyFrag.companyName = params[1];
				} else {
					companyFrag = null;
				}
				mFragmentTransaction.replace(R.id.fragment_container, companyFrag);
				mFragmentTransaction.addToBackStack(null);
			}
		}
		// The codes are tested with independent ifs, but since mCurrentFragment holds one value,
		// at most one block runs.
		if (mCurrentFragment == C.DETAILS_ADVERT_FRAGMENT) {
			// Kept in detailsFragment so the favourite handlers in LongTask can notify the open
			// details screen.
			detailsFragment = new DetailsFragment();

			detailsFragment.setAdvertId(param.toString());

			mFragmentTransaction.replace(R.id.fragment_container, detailsFragment);
			mFragmentTransaction.addToBackStack(null);
		}

		if (mCurrentFragment == C.MAIN_FRAGMENT) {

			// A fresh main screen is created and the back stack is emptied first, so it becomes
			// the root and Back leaves the activity.
			mainFragment = new MainFragment();

			FragmentManager fm = getSupportFragmentManager();

			for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
				fm.popBackStack();
			}

			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE); // to clear the backstack

			mFragmentTransaction.replace(R.id.fragment_container, mainFragment);

		}

		// Unlike setFragment, a failed commit is dropped without any log output.
		try {
			mFragmentTransaction.commitAllowingStateLoss();

		} catch (Exception e) {
		}
	}

	/**
	 * Each of these methods replaces one task field with a fresh LongTask that has no URL or
	 * parameters. The caller has to set serviceURL before execute, because onPreExecute and
	 * mainTask compare it directly.
	 */
	public void instantiateNewLongTask() {
		loginTask = new LongTask();
	}

	public void instantiateNewUserDataTask() {
		userDataTask = new LongTask();
	}

	public void instantiateNewContentTask() {
		contentTask = new LongTask();
	}

	public void instantiateNewFavouritesTask() {
		taskSetFavourite = new LongTask();
	}

	public void instantiateNewRemoveFavouriteTask() {
		taskRemoveFavourite = new LongTask();
	}

	public void instantiateNewGetFavouritesTask() {
		taskGetFavourites = new LongTask();
	}

	public void instantiateNewGetCityAdvertsTask() {
		taskGetCityAdverts = new LongTask();
	}

	public void instantiateNewNumFreePositionsTask() {
		taskGetNumberOfPositions = new LongTask();
	}

	public void instantiateNewMapInitializerTask() {
		taskMapInitializer = new LongTask();
	}

	public void instantiateNewCompanyDetailsTask() {
		taskCompanyDetailsTask = new LongTask();
	}

	public void instantiateNewUnregisterGCMTask() {
		taskUnregisterFromGCM = new LongTask();
	}

	public void instantiateNewTaskGetPreferredCities() {
		taskGetPreferredCities = new LongTask();
	}

	public void instantiateNewTaskGetPreferredIndustries() {
		taskGetPreferredIndustries = new LongTask();
	}

	public void instantiateNewTaskSetPreferredIndustries() {
		taskSetPreferredIndustry = new LongTask();
	}

	public void instantiateNewTaskRemovePreferredIndustries() {
		taskRemovePreferredIndustry = new LongTask();
	}

	public void instantiateNewSetCity() {
		taskSetCity = new LongTask();
	}

	public void setCameraPosition(CameraPosition pos) {

		cameraPosition = pos;
	}

	public CameraPosition getCameraPosition() {
		return cameraPosition;
	}

	/**
	 * This activity is not finished, so it stays below the new one on the back stack.
	 */
	public void startUnloggedActivity() {
		Intent intent = new Intent(LoggedActivity.this, UnloggedActivity.class);
		startActivity(intent);

	}

	@Override
	protected void onPause() {
		// Both helpers are closed on every pause, whichever one the screens were using.
		datasource.close();
		if (db != null) {
			db.close();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume, so a missing or outdated Play Services can show its dialog
		// again, or finish the activity, at any return to the screen.
		checkPlayServices();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// keep the saved state non-empty
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		// The extra entry is written before the superclass saves the fragment state into the same
		// bundle.
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A city list still asked for leaves with its dialog; its answer finds the dialog gone.
		if (taskGetPreferredCities != null && taskGetPreferredCities.progressDialog != null) {
			// The dialog belongs to this activity's window, so it is dismissed here when the
			// activity is destroyed.
			taskGetPreferredCities.progressDialog.dismiss();
		}
		if (datasource != null) {
			datasource.closeDB();
		}
		if (db != null) {
			db.closeDB();
		}
	}

	/**
	 * Returns true only on ConnectionResult.SUCCESS. A recoverable error shows the Play Services
	 * dialog and returns false; any other error logs the problem, finishes the activity and
	 * returns false.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this, PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.i(TAG, "This device is not supported.");
				finish();
			}
			return false;
		}
		return true;
	}

	private void storeRegistrationId(Context context, String regId) {
		// The versionCode is saved next to the id so that getRegistrationId can discard it after
		// an app update.
		final int appVersion = getAppVersion(context);
		PrvmkShared.setAppVersion(appVersion, LoggedActivity.this);
		PrvmkShared.setRegId(regId, LoggedActivity.this);
	}

	private String getRegistrationId(Context context) {
		String registrationId = PrvmkShared.getRegId(LoggedActivity.this);
		// Returns "" when nothing is stored, or when the stored versionCode differs from the
		// current one. For example, stored 5 and current 6 give "", which makes onCreate register
		// again.
		if (registrationId.compareTo("") == 0) {
			Log.i(TAG, "Registration not found.");
			return "";
		}
		int registeredVersion = PrvmkShared.getAppVersion(LoggedActivity.this);
		int currentVersion = getAppVersion(context);
		if (registeredVersion != currentVersion) {
			Log.i(TAG, "App version changed.");
			return "";
		}
		return registrationId;
	}

	private void registerInBackground() {
		// gcm.register blocks on the network, so it runs in a background task. The id is stored
		// only after registration succeeds; an IOException leaves preferences unchanged, so the
		// next launch tries again. The returned message is not used.
		new AsyncTask<Void, Void, String>() {
			@Override
			protected String doInBackground(Void... params) {
				String msg = "";
				try {
					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(context);
					}
					regid = gcm.register(SENDER_ID);
					msg = "Device registered, registration ID=" + regid;
					sendRegistrationIdToBackend();
					storeRegistrationId(context, regid);
				} catch (IOException ex) {
					msg = "Error :" + ex.getMessage();
				}
				return msg;
			}

			@Override
			protected void onPostExecute(String msg) {

			}
		}.execute(null, null, null);
	}

	private static int getAppVersion(Context context) {
		try {
			// The package being looked up is this app's own, so the checked NameNotFoundException
			// is rethrown unchecked.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			throw new RuntimeException("Could not get package name: " + e);
		}
	}

	private void sendRegistrationIdToBackend() {

	}

	@Override
	public LoginService loginService() {
		return loginService;
	}

	@Override
	public void login(String username, String password) {
		// A true status saves the token and profile and then loads adverts with the returned
		// token. A false status or a network failure returns to the login screen, and only the
		// failure shows a toast.
		loginService.login(username, password, new Callback<UserDetailsResult>() {

			@Override
			public void success(UserDetailsResult result, Response response) {
				if (result.status) {
					userPersistenceService.save(result.token, result.profile);
					fetchAdverts(result.token, PrvmkShared.getRegId(LoggedActivity.this));
				} else {
					setFragment(C.LOGIN_FRAGMENT);
				}
			}

			@Override
			public void failure(RetrofitError error) {
				setFragment(C.LOGIN_FRAGMENT);
				Toast.makeText(LoggedActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void fetchAdverts(String token, String regId) {
		// Builds three views of one response: adverts in server order, advertsByCategory grouped
		// by type with order kept, and mostViewedAdverts sorted by views in descending order.
		// Favourites are then fetched, and only when both calls succeed is the main screen shown;
		// either failure leads to login with a toast.
		advertService.getAdverts(token, regId, new Callback<AdvertReducedDto[]>() {

			@Override
			public void success(AdvertReducedDto[] result, Response response) {
				adverts = new ArrayList<>();

				adverts.addAll(Arrays.asList(result));

				// A separate list is made so that sorting it leaves adverts in server order. Both
				// lists hold the same element objects.
				mostViewedAdverts = new ArrayList<>(adverts);
				advertsByCategory = new HashMap<>();

				for (AdvertReducedDto advert : adverts) {
					if (advertsByCategory.containsKey(advert.getType())) {
						advertsByCategory.get(advert.getType()).add(advert);
					} else {

						List<AdvertReducedDto> l = new ArrayList<>();
						l.add(advert);
						advertsByCategory.put(advert.getType(), l);
					}
				}

				// Both lists have the same size, so the copy does not throw; it rewrites the same
				// elements in server order just before sorting.
				Collections.copy(mostViewedAdverts, adverts);

				Collections.sort(mostViewedAdverts, new Comparator<AdvertReducedDto>() {
					@Override
					public int compare(AdvertReducedDto lhs, AdvertReducedDto rhs) {
						// Subtracting gives descending order; for example, views 5, 20 and 12 sort
						// to 20, 12, 5.
						return rhs.getViews() - lhs.getViews();
					}
				});

				advertService.getFavourites(PrvmkShared.getToken(LoggedActivity.this), new Callback<AdvertReducedDto[]>() {
					@Override
					public void success(AdvertReducedDto[] adverts, Response response) {
						favouriteAdverts = new ArrayList<>(Arrays.asList(adverts));
						setFragment(C.MAIN_FRAGMENT);
					}

					@Override
					public void failure(RetrofitError error) {
						setFragment(C.LOGIN_FRAGMENT);
						Toast.makeText(LoggedActivity.this, "Problem with server connection", Toast.LENGTH_LONG).show();
					}
				});
			}

			@Override
			public void failure(RetrofitError error) {
				// as when the favourites fail: back to the login screen, where the user can try again
				setFragment(C.LOGIN_FRAGMENT);
				Toast.makeText(LoggedActivity.this, "Problem with connection", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public List<AdvertReducedDto> getAdverts() {
		// ArrayList.clone returns a shallow copy, so callers can change the list without affecting
		// the stored one but share the advert objects.
		return adverts != null ? (ArrayList) adverts.clone() : new ArrayList();
	}

	@Override
	public List<AdvertReducedDto> getFavourites() {
		// Unlike getAdverts there is no null fallback, so this needs a favourites response to have
		// arrived first; the same holds for the two methods below.
		return (ArrayList) favouriteAdverts.clone();
	}

	@Override
	public ArrayList<AdvertReducedDto> getSortedByMostViews() {
		return (ArrayList) mostViewedAdverts.clone();
	}

	@Override
	public ArrayList<AdvertReducedDto> getbyCategory(Integer category) {
		// A type with no adverts yields an empty list instead of null. The copy and the clone each
		// produce a new list, so the map's own list is never returned.
		List<AdvertReducedDto> r = advertsByCategory.get(category);
		if (r == null) {
			r = new ArrayList<>();
		}
		ArrayList<AdvertReducedDto> result = new ArrayList<>(r);
		return (ArrayList) result.clone();
	}

	@Override
	public void getAdvertById(Long advertId, Callback<AdvertModel> c) {
		advertService.getAdvertById(advertId, PrvmkShared.getToken(LoggedActivity.this), c);
	}

	@Override
	public boolean isInFavourites(Long advertId) {
		// Linear scan comparing Long ids with equals; it requires favouriteAdverts to have been
		// loaded.
		for (AdvertReducedDto advert : favouriteAdverts) {
			if (advert.getId().equals(advertId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public Integer getTotalWorkPositions() {
		// Each call also writes the value back to shared preferences. Until the onCreate callback
		// succeeds, the result is 0 and nothing is written.
		if (totalWorkPositions != null) {
			PrvmkShared.setTotalWorkPositions(LoggedActivity.this, totalWorkPositions);
			return totalWorkPositions;
		} else {
			return 0;
		}

	}

	@Override
	public UserProfileEntity getUserDetails() {
		UserProfileEntity user = userPersistenceService.get();
		return user;
	}

	@Override
	public void getPreferredIndustries(Callback<IndustryModel[]> c) {
		// This method and the preference methods below pass the stored token and hand the caller's
		// callback straight to the service, so results arrive only in that callback.
		userService.getPreferredIndustries(PrvmkShared.getToken(LoggedActivity.this), c);
	}

	@Override
	public void setFragmentToActivity(Integer fragment) {
		setFragment(fragment);
	}

	@Override
	public void setPrefIndustry(Long indId, Callback<ResultDto> callback) {
		userService.setIndustryPreferred(PrvmkShared.getToken(LoggedActivity.this), indId, callback);
	}

	@Override
	public void removePrefIndustry(Long indId, Callback<ResultDto> callback) {
		userService.removeIndustryPreferred(PrvmkShared.getToken(LoggedActivity.this), indId, callback);
	}

	@Override
	public void getPreferredCities(Callback<PreferredCityModel[]> callback) {
		userService.getPreferredCities(PrvmkShared.getToken(LoggedActivity.this), callback);
	}

	@Override
	public void setPreferredCity(Long cityId, int cityStatus, Callback<JsonResult> callback) {
		userService.preferredCity(PrvmkShared.getToken(LoggedActivity.this), cityId, cityStatus, callback);
	}

	@Override
	public void refetchAdverts() {
		// Rebuilds the same three views as fetchAdverts but stays on the current screen, pushing
		// the new lists into the main screen's adapters when they exist. Favourites are not
		// refreshed here. On failure the old lists are kept and only a toast is shown.
		advertService.getAdverts(PrvmkShared.getToken(LoggedActivity.this), PrvmkShared.getRegId(LoggedActivity.this), new Callback<AdvertReducedDto[]>() {

			@Override
			public void success(AdvertReducedDto[] result, Response response) {
				adverts = new ArrayList<>();
				adverts.addAll(Arrays.asList(result));

				mostViewedAdverts = new ArrayList<>(adverts);
				advertsByCategory = new HashMap<>();

				for (AdvertReducedDto advert : adverts) {
					if (advertsByCategory.containsKey(advert.getType())) {
						advertsByCategory.get(advert.getType()).add(advert);
					} else {

						List<AdvertReducedDto> l = new ArrayList<>();
						l.add(advert);
						advertsByCategory.put(advert.getType(), l);
					}
				}

				Collections.copy(mostViewedAdverts, adverts);

				Collections.sort(mostViewedAdverts, new Comparator<AdvertReducedDto>() {
					@Override
					public int compare(AdvertReducedDto lhs, AdvertReducedDto rhs) {
						return rhs.getViews() - lhs.getViews();
					}
				});

				if (mainFragment != null) {
					if (mainFragment.newestAdverts != null) {
						mainFragment.newestAdverts.adapter.swapItems(adverts);
					}
					if (mainFragment.mostViewedAdverts != null) {
						mainFragment.mostViewedAdverts.adapter.swapItems(mostViewedAdverts);
					}
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Toast.makeText(LoggedActivity.this, "Problem with connection", Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override
	public void refetchFavourites() {
		// Replaces the favourites list on success. On failure nothing changes, so the previous
		// list, or null, remains.
		advertService.getFavourites(PrvmkShared.getToken(LoggedActivity.this), new Callback<AdvertReducedDto[]>() {
			@Override
			public void success(AdvertReducedDto[] adverts, Response response) {
				favouriteAdverts = new ArrayList<>(Arrays.asList(adverts));
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
	}

	@Override
	public void setFavourite(Long advertId, Callback<JsonResult> callback) {
		// Uses the Retrofit path; the caller's callback receives the result, while the
		// SERVICE_SET_AS_FAVOURITE branch in LongTask handles only LongTask runs.
		advertService.setfavourite(PrvmkShared.getToken(LoggedActivity.this), advertId, callback);
	}

	@Override
	public void removeFavourite(Long advertId, Callback<JsonResult> callback) {
		advertService.removefavourite(PrvmkShared.getToken(LoggedActivity.this), advertId, callback);
	}

}
