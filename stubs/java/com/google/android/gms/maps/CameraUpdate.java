package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** Stand-in for the maps renderer's CameraUpdate (not available here): a move of the camera. */
public interface CameraUpdate {
	CameraPosition apply(CameraPosition current);
}
