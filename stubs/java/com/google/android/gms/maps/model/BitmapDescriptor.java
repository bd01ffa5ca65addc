package com.google.android.gms.maps.model;

/** Stand-in for the maps renderer's marker icon (not available here): a marker colour as a hue. */
public final class BitmapDescriptor {
	public final float hue;

	BitmapDescriptor(float hue) {
		this.hue = hue;
	}
}
