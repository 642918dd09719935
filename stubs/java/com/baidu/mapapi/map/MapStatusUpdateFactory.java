// Stand-in for Baidu Map SDK's MapStatusUpdateFactory.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {

	public static MapStatusUpdate newLatLng(LatLng latLng) {
		return new MapStatusUpdate(latLng, 0);
	}

	public static MapStatusUpdate zoomIn() {
		return new MapStatusUpdate(null, 1);
	}
}
