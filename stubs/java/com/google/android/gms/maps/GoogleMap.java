package com.google.android.gms.maps;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps renderer's GoogleMap (not available here). It keeps its markers and camera
 * and shows each marker as a plain row, its title over its snippet on the marker's colour; a tap
 * on the row is a tap on the marker's info window.
 */
public class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
	private OnInfoWindowClickListener infoWindowClickListener;
	private LinearLayout rows;

	/** Shows the markers, those added so far and those to come, in this view. */
	void attach(LinearLayout rows) {
		this.rows = rows;
		for (Marker marker : markers) {
			addRow(marker);
		}
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		if (rows != null) {
			addRow(marker);
		}
		return marker;
	}

	private void addRow(final Marker marker) {
		TextView row = new TextView(rows.getContext());
		row.setText(marker.getTitle() + "\n" + marker.getSnippet());
		row.setTextColor(Color.BLACK);
		row.setBackgroundColor(Color.HSVToColor(new float[] { marker.getHue(), 0.35f, 1f }));
		row.setPadding(24, 16, 24, 16);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (infoWindowClickListener != null) {
					infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		rows.addView(row);
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.apply(camera);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
		moveCamera(update);
		if (callback != null) {
			callback.onFinish();
		}
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}
}
