// Stand-in for Baidu Map SDK's BitmapDescriptor: a marker icon given by drawable resource.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

	final int resId;

	BitmapDescriptor(int resId) {
		this.resId = resId;
	}
}
