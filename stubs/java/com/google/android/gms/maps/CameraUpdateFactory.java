package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** Stand-in for the maps renderer's CameraUpdateFactory (not available here). */
public final class CameraUpdateFactory {

	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return current -> position;
	}

	public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
		return current -> new CameraPosition(target, zoom, 0, 0);
	}

	/** Centres the box and zooms so that its larger side spans the map's width. */
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, int padding) {
		return current -> {
			double span = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, bounds.northeast.longitude - bounds.southwest.longitude);
			float zoom = (float) (Math.log(360 / Math.max(span, 1e-6)) / Math.log(2));
			return new CameraPosition(bounds.getCenter(), zoom, 0, 0);
		};
	}
}
