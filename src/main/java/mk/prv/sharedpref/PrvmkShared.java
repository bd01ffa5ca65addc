/*
 * Static helpers over the calling activity's private preferences, holding the session token, the
 * registration id and app version, a saved map camera, a personalized-adverts flag and a cached
 * count of work positions. Each method calls getPreferences again, so the values are shared only
 * by the same activity class, and each write is committed synchronously. Camera values are stored
 * as strings and parsed back, and each absent key falls back to its own default.
 */
package mk.prv.sharedpref;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import mk.prv.LoggedActivity;

public class PrvmkShared {

	/**
	 * Returns "0" rather than null when no token is stored, whereas UserPersistenceService.get
	 * checks for null.
	 */
	public static String getToken(Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		String token = sharedPref.getString("token", "0");
		return token;
	}

	/**
	 * Removes only the listed keys. The registration id, app version, myAdverts,
	 * totalWorkPositions and the profile keys id, city, cityId, address and mail all survive,
	 * unlike UserPersistenceService.signout, which clears everything. Always returns true.
	 */
	public static boolean signoutUser(Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove("token");
		editor.remove("latitude");
		editor.remove("longitude");
		editor.remove("zoom");
		editor.remove("tilt");
		editor.remove("bearing");
		editor.remove("name");
		editor.remove("surname");
		editor.remove("description");
		editor.remove("skills");
		editor.remove("cities");
		editor.commit();
		return true;
	}

	public static boolean saveToken(String token, Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("token", token);
		editor.commit();
		return true;
	}

	public static void saveItemInShared(String itemName, String item, Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString(itemName, item);
		editor.commit();
	}

	/**
	 * A missing key yields a fixed non-empty placeholder text, so callers can't tell it apart from
	 * that same text being stored.
	 */
	public static String getItemFromShared(String itemName, Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		String value = sharedPref.getString(itemName, "Нема достапни податоци");
		return value;
	}

    public static String getRegId(Activity main){
        SharedPreferences settings = main.getPreferences(Context.MODE_PRIVATE);
        // An empty string means that no registration id has been saved.
        String registrationId = settings.getString("registration_id", "");
        return registrationId;
    }

    public static Integer getAppVersion(Activity main){
        SharedPreferences settings = main.getPreferences(Context.MODE_PRIVATE);
        // Integer.MIN_VALUE marks a version that was never saved.
        Integer appVersion = settings.getInt("appVersion", Integer.MIN_VALUE);
        return appVersion;
    }

    public static void setRegId(String regId, Activity main){
        SharedPreferences settings = main.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("registration_id", regId);
        editor.commit();
    }

    public static void setAppVersion(int appVersion, Activity main){
        SharedPreferences settings = main.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("appVersion", appVersion);
        editor.commit();
    }

	/**
	 * Each value is stored with String.valueOf and parsed back by getCameraPosition, so a zoom of
	 * 7.5f is written as "7.5".
	 */
	public static void saveCameraPosition(CameraPosition pos, LoggedActivity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		LatLng loc = pos.target;
		double latitude = loc.latitude;
		double longitude = loc.longitude;
		editor.putString("latitude", String.valueOf(latitude));
		editor.putString("longitude", String.valueOf(longitude));
		editor.putString("zoom", String.valueOf(pos.zoom));
		editor.putString("bearing", String.valueOf(pos.bearing));
		editor.putString("tilt", String.valueOf(pos.tilt));
		editor.commit();
	}

	public static void saveCityId(Integer curCityId, LoggedActivity mapActivity) {
	}

	/**
	 * Each key falls back on its own: latitude and longitude to defaultLocation, zoom to 7.5,
	 * bearing and tilt to 0. After removeCameraPosition, the camera is therefore at
	 * defaultLocation with zoom 7.5.
	 */
	public static CameraPosition getCameraPosition(LoggedActivity main, LatLng defaultLocation) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		LatLng startPosition = new LatLng(Double.parseDouble(sharedPref.getString("latitude", String.valueOf(defaultLocation.latitude))),
				Double.parseDouble(sharedPref.getString("longitude",  String.valueOf(defaultLocation.longitude))));
		CameraPosition.Builder cameraPos = new CameraPosition.Builder();
		cameraPos.target(startPosition);
		cameraPos.zoom(Float.parseFloat(sharedPref.getString("zoom", "7.5")));
        cameraPos.bearing(Float.parseFloat(sharedPref.getString("bearing", "0")));
		cameraPos.tilt(Float.parseFloat(sharedPref.getString("tilt", "0")));

		CameraPosition cameraPosition = cameraPos.build();
		return cameraPosition;
	}

    /**
     * Ignores stored values and returns defaultLocation at zoom 12 with bearing and tilt 0. The
     * coordinates come through the string round trip unchanged, since Double.toString output
     * parses back to the same double.
     */
    public static CameraPosition getDefaultPosition(LatLng defaultLocation) {
        LatLng startPosition = new LatLng(Double.parseDouble(String.valueOf(defaultLocation.latitude)),
                Double.parseDouble(String.valueOf(defaultLocation.longitude)));
        CameraPosition.Builder cameraPos = new CameraPosition.Builder();
        cameraPos.target(startPosition);
        cameraPos.zoom(Float.parseFloat("12"));
        cameraPos.bearing(Float.parseFloat("0"));
        cameraPos.tilt(Float.parseFloat("0"));

        CameraPosition cameraPosition = cameraPos.build();
        return cameraPosition;
    }

	/**
	 * Removes only the camera keys, so the next getCameraPosition falls back to its defaults.
	 */
	public static void removeCameraPosition(Activity main) {
		SharedPreferences sharedPref = main.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.remove("latitude").remove("longitude").remove("zoom").remove("bearing").remove("tilt");
		editor.commit();
	}

    public static void setPersonalizedAdverts(Activity activity, Boolean myAdverts){
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("myAdverts", myAdverts);
        editor.commit();
    }

    /**
     * Returns false when the flag has never been set.
     */
    public static boolean ArePersonalized(Activity activity){
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        Boolean myAdverts = settings.getBoolean("myAdverts", false);
        return myAdverts;
    }


    /**
     * The count is unboxed into an int for putInt, and getTotalWorkPositions returns 0 when it has
     * never been stored.
     */
    public static void setTotalWorkPositions(Activity activity, Integer placesForWork){
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("totalWorkPositions", placesForWork);
        editor.commit();
    }

    public static Integer getTotalWorkPositions(Activity activity){
        SharedPreferences settings = activity.getPreferences(Context.MODE_PRIVATE);
        Integer positions = settings.getInt("totalWorkPositions", 0);
        return positions;
    }

}
