package com.google.android.gms.maps.model;

/** Stand-in for the maps renderer's Marker (not available here): a marker placed on the map. */
public final class Marker {
	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public String getTitle() {
		return options.title;
	}

	public String getSnippet() {
		return options.snippet;
	}

	public float getHue() {
		return options.icon.hue;
	}
}
