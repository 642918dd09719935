// Stand-in for Baidu Map SDK's BaiduMap: markers and map status of a MapView; status changes apply at once.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {

	private static final float MAX_ZOOM = 21;

	private final MapView view;
	private final MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	OnMapLongClickListener longClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public interface OnMapLongClickListener {
		void onMapLongClick(LatLng point);
	}

	public void setOnMapLongClickListener(OnMapLongClickListener listener) {
		longClickListener = listener;
	}

	public void clear() {
		markers.clear();
		view.invalidate();
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
		view.invalidate();
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			status.target = update.target;
		}
		status.zoom = Math.min(status.zoom + update.zoomBy, MAX_ZOOM);
		view.invalidate();
	}

	public float getMaxZoomLevel() {
		return MAX_ZOOM;
	}

	public MapStatus getMapStatus() {
		return status;
	}
}
