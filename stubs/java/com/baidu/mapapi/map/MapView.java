// Stand-in for Baidu Map SDK's MapView: a plain view that draws its markers around the map centre and reports
// long presses as map points.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {

	private final BaiduMap map = new BaiduMap(this);
	private float downX;
	private float downY;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(0xFFEAE6DC);
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (map.longClickListener != null) {
					MapStatus s = map.getMapStatus();
					double dpp = degreesPerPixel();
					map.longClickListener.onMapLongClick(new LatLng(s.target.latitude - (downY - getHeight() / 2f) * dpp,
							s.target.longitude + (downX - getWidth() / 2f) * dpp));
				}
				return true;
			}
		});
	}

	public BaiduMap getMap() {
		return map;
	}

	public void onPause() {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/** 256-pixel tiles: each zoom level halves the degrees a pixel spans. */
	private double degreesPerPixel() {
		return 360 / (256 * Math.pow(2, map.getMapStatus().zoom) * getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		MapStatus s = map.getMapStatus();
		double dpp = degreesPerPixel();
		int size = (int) (32 * getResources().getDisplayMetrics().density);
		for (MarkerOptions m : map.markers) {
			Drawable icon = getResources().getDrawable(m.icon.resId);
			int x = (int) (getWidth() / 2f + (m.position.longitude - s.target.longitude) / dpp);
			int y = (int) (getHeight() / 2f - (m.position.latitude - s.target.latitude) / dpp);
			// The icon's bottom centre sits on the point.
			icon.setBounds(x - size / 2, y - size, x + size / 2, y);
			icon.draw(canvas);
		}
	}
}
