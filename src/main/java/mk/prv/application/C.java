/*
 * Shared constants for the app: request content-type and method labels, fragment tags and numeric
 * fragment codes, advert type codes with their colours, keys for intent extras and stored
 * preferences, and the service URLs. Every service URL is built from one base address that is read
 * once, when the class is first loaded.
 */
package mk.prv.application;

public class C {
	
	/**
	 * The first two values are short labels, while CONTENT_TYPE_TEXTPLAIN holds a complete MIME
	 * type string.
	 */
	public static final String CONTENT_TYPE_JSON     = "json";
	public static final String CONTENT_TYPE_URLENCODED = "urlencoded";
	public static final String CONTENT_TYPE_TEXTPLAIN = "text/plain";
	public static final String REQUEST_TYPE_GET   	 = "GET";
	public static final String REQUEST_TYPE_POST  	 = "POST";
	
	//Fragments:
	public static final String FRAGMENT_LOGIN     	 = "login";
	public static final String FRAGMENT_MAIN      	 = "main";
	public static final String FRAGMENT_SETTINGS  	 = "settings";
	public static final String FRAGMENT_WAITING   	 = "waiting";
	public static final String FRAGMENT_MAP 	  	 = "map";
	
	/**
	 * The codes are distinct but not in declaration order: MAP_FRAGMENT is 1005 while
	 * WAITING_FRAGMENT above it is 1006. A new code must avoid 1001 and 1003 through 1011.
	 */
	public static final int LOGIN_FRAGMENT 		  	 = 1001;
	public static final int MAIN_FRAGMENT  			 = 1003;
	public static final int SETTINGS_FRAGMENT 		 = 1004;
	public static final int WAITING_FRAGMENT		 = 1006;
	public static final int MAP_FRAGMENT    	 		 = 1005;
	public static final int COMPANY_ADVERTS_FRAGMENT =	1007;
	public static final int DETAILS_ADVERT_FRAGMENT =	1008;
	public static final int PREFERRED_CITIES = 1009;
	public static final int PREFERRED_INDUSTRIES = 1010;
	public static final int NEWS_DETAILS = 1011;
	
	/**
	 * Kept in the 2000 range so it cannot collide with the fragment codes above.
	 */
	public static final int TYPE_LOGIN     		  	 = 2001;
	
	/**
	 * Advert types are numeric codes held as strings, so they have to be compared as strings ("1"
	 * through "6") and not as ints.
	 */
	public static final String ADVERT_TYPE_PRAKSA = "1";
	public static final String ADVERT_TYPE_RABOTA = "2";
	public static final String ADVERT_TYPE_VOLONTIRANJE = "3";
	public static final String ADVERT_TYPE_OBUKA = "4";
	public static final String ADVERT_TYPE_SAMOVRABOTUVANJE = "5";
	public static final String ADVERT_TYPE_NOVOSTI = "6";
	
	/**
	 * Written as a 0x-prefixed eight-digit value with alpha first, unlike the six-digit # colours
	 * below. Those colours pair by name with advert types 1 to 5; type 6 has no colour here.
	 */
	public static final String COLOR_TRANSPARENT = "0x00ffffff";
	public static final String COLOR_PRAKSA = "#00adf2";
	public static final String COLOR_RABOTA = "#e25a9c";
	public static final String COLOR_VOLONTIRANJE = "#f5ba42";
	public static final String COLOR_OBUKA = "#16a69c";
	public static final String COLOR_SAMOVRABOTUVANJE = "#564e8a";
	
	public static final String EXTRA_MESSAGE   	  	  = "message";
	public static final String PROPERTY_REG_ID 	  	  = "registration_id";
	public static final String PROPERTY_APP_VERSION	  = "appVersion";
	
	//SharedPrefs widget data
	public static final String SHARED_PREFS_USERNAME  = "username";
	public static final String SHARED_PREFS_TOKEN	  = "token";
	
	public static final String AUTH = "authentication";
	public static final String CITY_ID = "city_id";
	
	//Services, over HTTPS: the system property prv.server (scheme, host and port) points them at another server
	public static final String BASE_URL = System.getProperty("prv.server", "https://jobboard.example") + "/";
	/**
	 * Same address as BASE_URL but without the trailing slash.
	 */
	public static final String BASE_URL_RETROFIT = System.getProperty("prv.server", "https://jobboard.example");
	public static final String SERVICE_LOGIN = BASE_URL.concat("loginuser");
	public static final String SERVICE_AUTH = BASE_URL.concat("mobile/authenticateToken");
	public static final String SERVICE_OBTAIN_USER_DATA = BASE_URL.concat("mobile/userprofilecontroller/getinfoforuserwithtoken");
	/**
	 * These three are not final, so other code can point them elsewhere at runtime. CONTENT_DATA
	 * and CONTENT_DATA_BACK_UP start with the same URL.
	 */
	public static String SERVICE_OBTAIN_CONTENT_DATA = BASE_URL.concat("advertsForMe");
	public static  String SERVICE_OBTAIN_CONTENT_DATA_2 = BASE_URL.concat("advertmyCities");
	public static String SERVICE_OBTAIN_CONTENT_DATA_BACK_UP = BASE_URL.concat("advertsForMe");
	public static final String SERVICE_SET_AS_FAVOURITE = BASE_URL.concat("mobile/userprofilecontroller/setfavourite");
	public static final String SERVICE_REMOVE_FAVOURITE = BASE_URL.concat("mobile/userprofilecontroller/removefavourite");
	public static final String SERVICE_GET_FAVOURITES = BASE_URL.concat("mobile/listFavourites");
	public static final String SERVICE_GET_CITY_ADVERTS = BASE_URL.concat("generateGmapDataFromList");
	public static final String SERVICE_GET_NUM_POSITIONS = BASE_URL.concat("/mobile/totalWorkPositions");
	public static final String SERVICE_GET_ALL_CITIES_ADVERTS_NUM = BASE_URL.concat("/mobile/allDataForCities");
	public static final String SERVICE_GET_CITY_DETAILS = BASE_URL.concat("mobile/getAdvertsByCityIdAndType");
	public static final String SERVICE_UNREGISTER_GCM = BASE_URL.concat("mobile/unregisterFromGCM");
	public static final String SERVICE_GET_PREFERRED_CITIES = BASE_URL.concat("mobile/getAllWithPreferredCities");
	public static final String SERVICE_SET_CITY_ACTIVE = BASE_URL.concat("mobile/setCity");
	public static final String SERVICE_GET_PREFERRED_INDUSTRIES = BASE_URL.concat("mobile/preferredindustries");
	public static final String SERVICE_SET_PREFERRED_INDUSTRY = BASE_URL.concat("mobile/setuserindustry");
	public static final String SERVICE_REMOVE_PREFERRED_INDUSTRY = BASE_URL.concat("mobile/removeuserindustry");
	public static final String SERVICE_NEWS_FETCH_DETAILS = BASE_URL.concat("mobile/webapp2/news");
}
