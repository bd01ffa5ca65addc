/*
 * Tells whether the device is online, from the active network that the system ConnectivityManager
 * reports.
 */
package mk.prv.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class UserUtils {

	/**
	 * True when the device has a connected network.
	 */
	public static boolean checkConnectivity(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this gives null, which counts as offline.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
