package com.google.android.gms.common;

/**
 * Stand-in for Play Services' ConnectionResult (a device service that cannot be had here): only the
 * success code the app compares with.
 */
public final class ConnectionResult {
	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;
}
