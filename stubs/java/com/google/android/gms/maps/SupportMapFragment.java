package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the maps renderer's SupportMapFragment (not available here): its view is a
 * scrolling list of the map's markers (see GoogleMap).
 */
public class SupportMapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView scroll = new ScrollView(getActivity());
		LinearLayout rows = new LinearLayout(getActivity());
		rows.setOrientation(LinearLayout.VERTICAL);
		scroll.addView(rows);
		map.attach(rows);
		return scroll;
	}
}
