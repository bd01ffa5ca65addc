package com.google.android.gms.maps.model;

/** Stand-in for the maps renderer's icon factory (not available here): coloured default markers. */
public final class BitmapDescriptorFactory {
	public static final float HUE_RED = 0f;
	public static final float HUE_YELLOW = 60f;
	public static final float HUE_GREEN = 120f;
	public static final float HUE_AZURE = 210f;
	public static final float HUE_VIOLET = 270f;

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(hue);
	}
}
