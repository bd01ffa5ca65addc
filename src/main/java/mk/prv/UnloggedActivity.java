/*
 * Hosts the screens a visitor sees before logging in and loads their data from the server in a
 * fixed chain. onCreate shows the waiting fragment and starts a LongTask for the total number of
 * positions. When that task finishes, it stores the sum and starts a second task, which saves
 * per-city advert counts as CityModel rows through the SQLite helper and then swaps in the map
 * fragment. LongTask picks its request and response handling by comparing serviceURL with
 * constants in C. Its callbacks run on the main thread, writing into the shared db and replacing
 * the fragment in R.id.fragment_container. A city-details request shows a progress dialog, stores
 * each advert with its company and skills, and then opens the company list for that city.
 */
package mk.prv;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Window;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import mk.prv.application.C;
import mk.prv.db.MySQLiteHelper;
import mk.prv.fragments.CompanyUnloggedFragment;
import mk.prv.fragments.DetailsUnloggedFragment;
import mk.prv.fragments.MapUnloggedFragment;
import mk.prv.fragments.WaitingUnloggedFragment;
import mk.prv.json.JSonP;
import mk.prv.models.AdvertModel;
import mk.prv.models.AdvertSkill;
import mk.prv.models.CityModel;
import mk.prv.models.CompanyModel;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class UnloggedActivity extends FragmentActivity {

	FragmentTransaction mFragmentTransaction;
	public MapUnloggedFragment mapFragment;
	/**
	 * Fragment for waiting the loading of the mapFragment. Will be shown to the user until
	 * the fragment is loaded (on activity is created).
	 */
	public WaitingUnloggedFragment waitingFragment;
	public DetailsUnloggedFragment detailsFragment;
	
	public LongTask taskGetCityAdverts;
	public LongTask taskMapInitializer;
	public LongTask taskGetNumberOfPositions;		
	/**
	 * Opened in onCreate and closed in onDestroy; every LongTask callback that writes city,
	 * company, advert or skill rows uses this instance on the main thread.
	 */
	public MySQLiteHelper db;
	/**
	 * Holds the fragment id from the most recent setFragment or setFragmentWithParams call;
	 * setWaitingFrag leaves it unchanged.
	 */
	int mCurrentFragment;
	Context context;

	FragmentTransaction transaction=null;

	/**
	 * Total number of advertised positions. This number is shown in the home screen.
	 * This number is retrieved from the server with an AsyncTask when the activity is created.
	 */
	public int avrmNumPositions=0;

	/**
	 * Whether the hint screen has already been shown.
	 */
	public boolean hasHintShown = false;

	/**
	 * Creates a new instance of the AsyncTask <b>taskGetCityAdverts<b> 
	 */
	public void instantiateNewGetCityAdvertsTask() {
		// A fresh task is needed for each request because an AsyncTask instance can be executed
		// only once.
		this.taskGetCityAdverts=new LongTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This call has to come before setContentView, since the framework throws if a window
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// hide the titlebar
		
		this.setContentView(R.layout.activity_main);
		this.context = getApplicationContext();
		db = new MySQLiteHelper(getApplicationContext());
		
		// After a restore, the fragment manager already holds the fragments added under the tags
		// map and waiting, so they are looked up rather than created; a lookup can return null,
		// and setFragment then creates the map on demand.
		if(savedInstanceState!=null) {
			mapFragment=(MapUnloggedFragment) getSupportFragmentManager().findFragmentByTag("map");
			waitingFragment=(WaitingUnloggedFragment) getSupportFragmentManager().findFragmentByTag("waiting");
		}
		else {
			mapFragment =new MapUnloggedFragment();
			waitingFragment=new WaitingUnloggedFragment();
		}		
		// setFragment always builds a new WaitingUnloggedFragment, so the waiting fragment found
		// or created just above is replaced on screen.
		setFragment(C.WAITING_FRAGMENT);
		// Only the positions task runs here; taskMapInitializer is started from that task's
		// onPostExecute, so the per-city counts are requested only after the total has arrived.
		taskGetNumberOfPositions=new LongTask();
		taskMapInitializer = new LongTask();
		taskGetNumberOfPositions.setServiceURL(C.SERVICE_GET_NUM_POSITIONS);
		taskGetNumberOfPositions.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		String WORKAROUND_FOR_BUG_19917_KEY = "WORKAROUND_FOR_BUG_19917_KEY";
        String WORKAROUND_FOR_BUG_19917_VALUE = "WORKAROUND_FOR_BUG_19917_VALUE";
        // Puts one constant entry into outState before the superclass saves fragment state, so the
        // saved Bundle always holds at least one entry.
        outState.putString(WORKAROUND_FOR_BUG_19917_KEY, WORKAROUND_FOR_BUG_19917_VALUE);
		
	    super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// City details still asked for leave with their dialog. Their answer finds the dialog gone
		// and still stores the adverts.
		if (taskGetCityAdverts != null && taskGetCityAdverts.progressDialog != null) {
			taskGetCityAdverts.progressDialog.dismiss();
		}
		db.closeDB();
	}

	/**************************************************SERVER CONNECTION**************************************************/

	/**
	 * AsyncTask to connect to the server and retrieve data.
	 * Depending on the <b>serviceURL</b> the request and the response get different handling.
	 *
	 */
	public class LongTask extends AsyncTask<String, Void, String> {
		/**
		 * Form parameters sent with the request; they stay null when the no-argument constructor
		 * is used and setInputParams is never called.
		 */
		public List<NameValuePair> inputParams;
		public String serviceURL;//Service URL
		public String contentType;
		public String requestType;
		/**
		 * mainTask fills exactly one of outputParams and outputArray, chosen by serviceURL, and
		 * the other stays null.
		 */
		public JSONObject outputParams;	//outputParams of the POST/GET method, by the server.
		public JSONArray outputArray; //outputParams of the POST/GET method, as an array, by the server.
		private TextView preferredCities;
		/**
		 * Created only for SERVICE_GET_CITY_DETAILS in onPreExecute, and dismissed in
		 * onPostExecute or in the activity's onDestroy.
		 */
		public ProgressDialog progressDialog;

		public LongTask(List<NameValuePair> list, String url) {
			inputParams=list;
			serviceURL=url;

		}
		public LongTask() {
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
			this.contentType=contentType;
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
				mainTask();  //get data from the server
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			// serviceURL must be set before execute, because equals is called on it here and
			// throws on null. SERVICE_GET_NUM_POSITIONS gets no content type, and its branch in
			// mainTask passes none.
			if(serviceURL.equals(C.SERVICE_GET_CITY_ADVERTS)){
				this.contentType="urlencoded";		
			}else if(serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM)){
				this.contentType="urlencoded";
			}else if(serviceURL.equals(C.SERVICE_GET_CITY_DETAILS)){
				// A dialog needs a window, so it is built on the activity rather than on the
				// stored application context.
				progressDialog = new ProgressDialog(UnloggedActivity.this);
				progressDialog.setTitle("ПРВ мк");
				progressDialog.setMessage("Се преземаат податоци. Ве молиме почекајте...");				
				progressDialog.show();
				this.contentType="urlencoded";
			}			
		}

		@Override
		protected void onPostExecute(String result) {
			
			/**
			 * Server return the numbers of advertisements from all cities. This numbers are stored
			 * in the database and the map is shown afterwards.
			 */
			if(serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM)){
				try { 
					/*Save all data to the database. Data is retrieve from the JSon content*/
					JSONArray arr = outputArray;
					// If the request failed, outputArray is null and arr.length() throws; the
					// catch below swallows this and the map fragment is still set.
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = (JSONObject) arr.get(i);
						
						CityModel city = new CityModel();
						city.cityId = o.optLong("city_id"); 
						// Each string is encoded back to bytes as ISO-8859-1 and decoded as UTF-8,
						// which rebuilds text whose UTF-8 bytes were read as one char per byte;
						// for example the two chars Ð¶ (bytes D0 B6) turn back into the Cyrillic
						// letter ж.
						city.name = new String(o.optString("name").getBytes("ISO-8859-1"),"UTF-8") ;
						city.bounds_ne_lat=new String(o.optString("bounds_ne_lat").getBytes("ISO-8859-1"),"UTF-8") ;
						city.bounds_ne_lng=new String(o.optString("bounds_ne_lng").getBytes("ISO-8859-1"),"UTF-8") ;
						city.bounds_sw_lat=new String(o.optString("bounds_sw_lat").getBytes("ISO-8859-1"),"UTF-8");
						city.bounds_sw_lng=new String(o.optString("bounds_sw_lng").getBytes("ISO-8859-1"),"UTF-8") ;
						city.numAdverts=new String(o.optString("numRabota").getBytes("ISO-8859-1"),"UTF-8") ;
						city.numPraksa=new String(o.optString("numPraksa").getBytes("ISO-8859-1"),"UTF-8") ;
						city.numVol=new String(o.optString("numVol").getBytes("ISO-8859-1"),"UTF-8") ;
						city.numObuka=new String(o.optString("numObuka").getBytes("ISO-8859-1"),"UTF-8") ;
						city.numSamovrab=new String(o.optString("numSamovrab").getBytes("ISO-8859-1"),"UTF-8") ;					
						db.createCityModel(city);	
					}

				} catch (Exception e) {
					e.printStackTrace();
				}		
				// Runs whether or not parsing succeeded, so the waiting screen is replaced by the
				// map in both cases.
				setFragment(C.MAP_FRAGMENT);
			}

			else if (serviceURL.equals(C.SERVICE_GET_CITY_DETAILS)){
				/*Handler function-get city details. All adverts in a given city, in JSON form,
				 * are stored into the database together with their companies and skills.
				 * Processing stops at the first advert that fails on a required field. */
				
				JSONArray adverts = outputArray;
				String cityName="";
				String location_city_name=null;
				try {
					// The outer try only catches what escapes the per-advert try, such as adverts
					// being null after a failed request.
					for (int i = 0; i < adverts.length(); i++) {
						JSONObject advert = null;
						JSONObject fullO = null;
						try{
							fullO= adverts.optJSONObject(i);
						}catch(Exception e){
							e.printStackTrace();
						}
						
						// A null element leaves fullO null; the exception is caught here, advert
						// stays null, and advert_id then stays null as well.
						try{advert=fullO.optJSONObject("advert");}catch(Exception e){e.printStackTrace();}
						
						Long advert_id = null;
						try{advert_id=advert.optLong("id");}catch(Exception e){e.printStackTrace();}
						try{
							// A null advert_id throws here, inside the per-advert try, and the
							// break in its catch ends the whole loop.
							AdvertModel um = db.getAdvertById(advert_id.toString());
							Boolean newAdvert=false;							
							if(um==null){
								newAdvert=true;
								um = new AdvertModel();				
							}
							Boolean active = false;
							try{active=advert.optBoolean("active");}catch(Exception e){e.printStackTrace();}		
	
							String advert_activeTo="",advert_activeFrom="";
							// Parsing is strict, so a date that does not match exactly leaves both
							// dates empty; for example "Jan 05, 2015 10:30:00 AM" is reformatted
							// as "05.01.2015". Both values are formatted only after both parse.
							SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd, yyyy HH:mm:ss a",Locale.ENGLISH);
							sdf1.setLenient(false);
							try {
								java.util.Date d = sdf1.parse(advert.optString("activeTo"));
								java.util.Date d1 = sdf1.parse(advert.optString("activeFrom"));
								sdf1.applyPattern("dd.MM.yyyy");
								advert_activeTo=sdf1.format(d);
								advert_activeFrom=sdf1.format(d1);
							} catch (ParseException e) {
								e.printStackTrace();
							}
	
							int advert_views=advert.optInt("views");
							int advert_requiredInstructions_int=0;
							String advert_instructions="";
							String advert_industry="";
							String advert_description="",advert_name;
							try{advert_description=new String(advert.optString("description").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							advert_name=new String(advert.optString("name").getBytes("ISO-8859-1"),"UTF-8");
							// get, unlike opt, throws on a missing key, so an advert without
							// industry or type ends the loop; a missing company fails the same way
							// when company is used below.
							JSONObject industryObj = (JSONObject) advert.get("industry") ;
							advert_industry = new String(industryObj.optString("name").getBytes("ISO-8859-1"),"UTF-8");
							JSONObject typeObj = (JSONObject) advert.get("type") ;
							Integer advert_type = typeObj.optInt("id");
							int advert_typeWorkingHours=advert.optInt("typeEmployment");
							// A missing or zero typeEmployment reads as 0 from optInt and is
							// stored as 2.
							if(advert_typeWorkingHours==0)
								advert_typeWorkingHours=2;//Default
							
							boolean advert_requiredInstructions = advert.optBoolean("requiredInstructions");
							// The flag becomes 1, and instructions are read, only when
							// requiredInstructions is true; otherwise the int stays 0 and the
							// instructions stay empty.
							if(advert_requiredInstructions){
								advert_requiredInstructions_int = (advert_requiredInstructions ? 1 : 0);
								advert_instructions = new String(advert.optString("instructions").getBytes("ISO-8859-1"),"UTF-8");
							}
							String advert_numPositions="";
							// optString returns an empty string for a missing key rather than
							// throwing, so these fields are never null.
							try{advert_numPositions=advert.optString("numPositions");}catch(Exception e){e.printStackTrace();}
							String advert_salary="";
							try{advert_salary=advert.optString("salary");}catch(Exception e){e.printStackTrace();}
							String advert_workingHoursPerDay="";
							try{advert_workingHoursPerDay =new String (advert.optString("workingHoursPerDay").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							String advert_workingHoursPerWeek="";
							try{advert_workingHoursPerWeek=new String (advert.optString("workingHoursPerWeek").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							String advert_workingPeriod="";
							try{advert_workingPeriod=new String (advert.optString("workingPeriod").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							String city_location_id= null;
							try{
								// location_city_name is overwritten by each advert that has a
								// location city name, so it ends up holding the last one seen.
								JSONObject location =  advert.optJSONObject("location");
								JSONObject city_location =  location.optJSONObject("city");
								city_location_id = city_location.optString("id");
								location_city_name = new String(city_location.optString("name").getBytes("ISO-8859-1"),"UTF-8");
							}catch(Exception e){e.printStackTrace();}
							JSONObject company = (JSONObject) advert.opt("company") ;
							JSONObject cityObj = company.optJSONObject("city");
							Integer advert_company_id = company.optInt("id");
							String city=null;
							// The advert's own location city wins over the company's city; for
							// example a location city id "5" and a company city id "3" give city
							// "5", and with no location the city is "3".
							if(city_location_id==null)
								city = cityObj.optString("id");
							else
								city = city_location_id;
							// An existing company row is loaded and its fields are overwritten, so
							// each advert refreshes its company's data before createCompanyModel.
							CompanyModel cmpModel = db.getCompanyById(company.optLong("id"));
	
							if(cmpModel==null)
								cmpModel = new CompanyModel();
							
							cmpModel.company_id=advert_company_id.toString();
							try{cmpModel.description=new String(company.optString("description").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							try{cmpModel.city=cityObj.optString("id");}catch(Exception e){e.printStackTrace();}
							try{cmpModel.name=new String(company.optString("name").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							try{cmpModel.email=new String(company.optString("email").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							try{cmpModel.webpage=new String(company.optString("webpage").getBytes("ISO-8859-1"),"UTF-8");}catch(Exception e){e.printStackTrace();}
							try{
								JSONObject cmpInd = company.optJSONObject("industry");
								cmpModel.industry=new String(cmpInd.optString("name").getBytes("ISO-8859-1"),"UTF-8");
							}catch(Exception e){e.printStackTrace();}
							
							
							db.createCompanyModel(cmpModel);
							
							Long city_id=null;
							// When the company has no city or its id is not numeric, city_id stays
							// null and the next line's toString throws, which ends the loop.
							try{city_id = Long.parseLong(cityObj.optString("id"));}catch(Exception e){e.printStackTrace();}
							CityModel cmModel = db.getCityById(city_id.toString());
							if(cmModel==null)
								cmModel = new CityModel();						
	
							String bounds_ne_lat="",bounds_ne_lng="",bounds_sw_lat="",bounds_sw_lng="",city_name="";
							try{bounds_ne_lat=cityObj.optString("bounds_ne_lat");}catch(Exception e){e.printStackTrace();}
							try{bounds_ne_lng=cityObj.optString("bounds_ne_lng");}catch(Exception e){e.printStackTrace();}
							try{bounds_sw_lat=cityObj.optString("bounds_sw_lat");}catch(Exception e){e.printStackTrace();}
							try{bounds_sw_lng=cityObj.optString("bounds_sw_lng");}catch(Exception e){e.printStackTrace();}
	
	
							try{
								city_name= new String(cityObj.optString("name").getBytes("ISO-8859-1"),"UTF-8");
								// cityName follows the company city of the last advert to reach
								// this line; it names the list only when no advert had a location
								// city name.
								cityName=city_name;
							}catch(Exception e){e.printStackTrace();}
	
							AdvertModel am = new AdvertModel(advert_id.toString(),advert_name,advert_type.toString(),advert_typeWorkingHours,advert_description,advert_views,advert_requiredInstructions_int,advert_instructions,advert_activeFrom,advert_activeTo,advert_industry,advert_company_id.toString(),city,advert_numPositions,advert_salary, advert_workingHoursPerDay,advert_workingHoursPerWeek,advert_workingPeriod);

							JSONArray skillsArray=null;
							// Skills are stored before their advert row. If a skill fails partway,
							// the earlier skills stay stored, the advert itself is not, and the
							// loop ends.
							if(fullO.has("skills")){
								try{skillsArray=fullO.optJSONArray("skills");}catch(Exception e){e.printStackTrace();}
								for(int k=0;k<skillsArray.length();k++){
									JSONObject skillObj = skillsArray.optJSONObject(k);
									AdvertSkill skill = new AdvertSkill();
									skill.skill_id = skillObj.optLong("advert_skill_id");
									skill.advert_id = skillObj.optString("advert_id");
									skill.skill_name = new String(skillObj.optString("skill_name").getBytes("ISO-8859-1"),"UTF-8");
									skill.skill_level = new String(skillObj.optString("skill_level").getBytes("ISO-8859-1"),"UTF-8");
									db.createAdvertSkill(skill);
								}
							}
							db.createAdvertModel(am);
						}catch(Exception e){
							e.printStackTrace();
							// Adverts stored earlier in the loop, together with the company and
							// any skills of the failing advert, stay in the database.
							break;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				String[] params = new String[2];
				params[0]="0";
				// For example, if any processed advert had a location city name, the last such
				// name labels the list; otherwise the company city name is used, and it stays
				// empty when no advert got that far.
				if(location_city_name!=null)
					params[1]=location_city_name;
				else
					params[1]=cityName;
				// The city is passed at index 1, the only index setFragmentWithParams reads for
				// COMPANY_ADVERTS_FRAGMENT.
				progressDialog.dismiss();
				setFragmentWithParams(C.COMPANY_ADVERTS_FRAGMENT, params);
			}
			else if(serviceURL.equals(C.SERVICE_GET_NUM_POSITIONS)){

				try {
					// outputParams is null after a failed request, and avrmNumPositions then keeps
					// its value; a response without sum gives 0 from optInt.
					JSONObject o = outputParams;
					if(o!=null)
						avrmNumPositions = o.optInt("sum");
				}
				catch(Exception e){e.printStackTrace();}	
				
				// The waiting screen is refreshed only after avrmNumPositions has been assigned.
				if(waitingFragment!=null)
					waitingFragment.setAVRMInfo();
				if(taskMapInitializer != null){
					taskMapInitializer.setServiceURL(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM);
					// The empty-string argument is ignored by doInBackground, which reads only the
					// task's fields.
					taskMapInitializer.execute("");
				}
			}
			
		}

		/**
		 * Make the reaquest to the server. The AsyncTask calls this method to make the request.
		 * <b>outputParams</b> (<b>JSONObject</b>) or <b>outputArray</b> (<b>JSONArray</b>) is filled,
		 * depending on the type of the request.
		 */
		public void mainTask() {
			// Number of positions is a GET returning an object; city adverts and city details are
			// POSTs returning arrays; all-city counts is a GET returning an array; any other URL
			// is a POST returning an object. Every branch but the first passes contentType, which
			// onPreExecute sets only for three services and otherwise holds whatever
			// setContentType left.
			JSonP json = new JSonP();

			if(serviceURL.equals(C.SERVICE_GET_NUM_POSITIONS)){
				outputParams = json.getJSONFromGetUrl(serviceURL);
			}
			else if(serviceURL.equals(C.SERVICE_GET_CITY_ADVERTS))
				outputArray= json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			else if(serviceURL.equals(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM))
				outputArray= json.getJSONArrayFromGet(C.SERVICE_GET_ALL_CITIES_ADVERTS_NUM, inputParams, contentType);
			else if(serviceURL.equals(C.SERVICE_GET_CITY_DETAILS))
				outputArray=json.getJSONArrayFromPost(serviceURL, inputParams, contentType);
			else
				outputParams= json.getJSONFromPost(serviceURL, inputParams, contentType);
		}
	}

	/****************************************END SERVER****************************************/

	/********************************************FRAGMENT SETTINGS*****************************************/

	/***
	 * Set a given fragment to the main screen.
	 * @param currentFragment Fragment to be setted up
	 */
	public void setFragment(int currentFragment) {	
		// mCurrentFragment is written first and the branches read it back; an id that matches none
		// of the three branches commits an empty transaction.
		mCurrentFragment=currentFragment;		
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		if(this.mCurrentFragment==C.MAP_FRAGMENT) {	
			// mapFragment can be null after a restore that found no map tag, so it is created on
			// demand and reused otherwise.
			if(mapFragment==null){
				mapFragment =new MapUnloggedFragment();
			}							
			mFragmentTransaction.replace(R.id.fragment_container, mapFragment, "map");
		}else if(this.mCurrentFragment==C.WAITING_FRAGMENT) {
    		// Unlike the map, a new waiting fragment is always made and stored, so waitingFragment
    		// points at the one on screen when the positions task refreshes it.
    		waitingFragment=new WaitingUnloggedFragment();	    				
			mFragmentTransaction.replace(R.id.fragment_container, waitingFragment, "waiting");
		}
		else if(mCurrentFragment ==C.COMPANY_ADVERTS_FRAGMENT){
			// This path gives the company fragment no city name and adds nothing to the back
			// stack, unlike setFragmentWithParams.
			CompanyUnloggedFragment companyFrag = new CompanyUnloggedFragment();
			mFragmentTransaction.replace(R.id.fragment_container, companyFrag);
		}	

		// Network answers can arrive after the state has been saved, when commit() would throw;
		// this commit goes on, and the change may be lost if the activity is made anew.
		try {
			mFragmentTransaction.commitAllowingStateLoss();
		}catch(Exception e) {
			e.printStackTrace();
		}	
	}

	/*****
	 * Set a given fragment to the main screen.
	 * @param curFragment fragment to be shown at the main screen
	 * @param param some parameters that may be needed for the given fragment.
	 */
	public void setFragmentWithParams(int curFragment, Object param) {

		mCurrentFragment=curFragment;		
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		// Both branches put the change on the back stack, so pressing back returns to the screen
		// shown before.
		if(mCurrentFragment==C.COMPANY_ADVERTS_FRAGMENT){
			// For COMPANY_ADVERTS_FRAGMENT, param must be a String[] whose index 1 holds the city
			// name. For DETAILS_ADVERT_FRAGMENT it must be the advert id as a String. A wrong type
			// throws outside the try.
			String[] params = (String[]) param;
			CompanyUnloggedFragment companyFrag = new CompanyUnloggedFragment();
			companyFrag.cityName = params[1];
			mFragmentTransaction.replace(R.id.fragment_container, companyFrag);
			mFragmentTransaction.addToBackStack(null);
		}
		if(mCurrentFragment ==C.DETAILS_ADVERT_FRAGMENT){
			// The new fragment is kept in detailsFragment and receives its advert id before the
			// transaction commits.
			detailsFragment = new DetailsUnloggedFragment();
			
			detailsFragment.setAdvertId((String) param);
			mFragmentTransaction.replace(R.id.fragment_container, detailsFragment);
			mFragmentTransaction.addToBackStack(null);
		}
		try {
			// A failed commit is dropped here without printing a trace, unlike in setFragment.
			mFragmentTransaction.commitAllowingStateLoss();
		}catch(Exception e) {}		
	}
	
	/**
	 * Sets the waiting fragment
	 */
	public void setWaitingFrag(){
		// Unlike setFragment, this adds the waiting fragment without a tag and onto the back
		// stack, and leaves mCurrentFragment unchanged; because there is no tag, onCreate's lookup
		// by waiting will not find it after a restore.
		mFragmentTransaction = getSupportFragmentManager().beginTransaction();
		
		waitingFragment=new WaitingUnloggedFragment();	    				
		mFragmentTransaction.replace(R.id.fragment_container, waitingFragment);
		mFragmentTransaction.addToBackStack(null);

		try {
			// A plain commit throws IllegalStateException once the state has been saved; that
			// exception is caught and the screen change is dropped.
			mFragmentTransaction.commit();
		}catch(Exception e) {
		}		
	}

	/****************************************END FRAGMENT********************************************/
}
