/*
 * Geocodes the address it receives and marks the match on a map. A long press moves the marker and
 * starts a reverse geocode that refreshes the address text. GeoCoder replies arrive on the two
 * callback methods, which share geoLat, geoLng and address with the long-press listener. The
 * confirm button returns whichever values were written last. The map view is paused, resumed and
 * destroyed with the activity, and the GeoCoder is released on destroy.
 */
package com.jallara.recovery.android.acts.user.addr.add;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.views.CustomCenterToast;

@ContentView(R.layout.nursing_user_addr_baidu)
public class BaiduLocationActivity extends BaseActivity implements OnGetGeoCoderResultListener {
	/**
	 * Assigned in initView after the long-press listener is registered; the listener reads it only
	 * when a press happens, by which time it is set.
	 */
	GeoCoder mSearch = null;
	@InjectView(R.id.trueBtn)
	private Button trueBtn;
	@InjectView(R.id.falseBtn)
	private Button falseBtn;
	private MapView mMapView;
	BaiduMap mBaiduMap = null;
	private String address;
	private double geoLat;
	private double geoLng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.user_addr_confirm);
		address = getIntent().getStringExtra("address");
		initView();
	}

	private void initView() {
		// Both buttons stay hidden until a location exists, so nothing can be confirmed before a
		// lookup or a long press.
		trueBtn.setVisibility(View.INVISIBLE);
		falseBtn.setVisibility(View.INVISIBLE);
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		// 长按地图手动选择位置
		mBaiduMap.setOnMapLongClickListener(new BaiduMap.OnMapLongClickListener() {
			public void onMapLongClick(LatLng point) {
				mBaiduMap.clear();
				mBaiduMap.addOverlay(new MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
				// The coordinates come from the pressed point itself; the reverse geocode that
				// follows updates only the marker, the map centre and address.
				geoLat = point.latitude;
				geoLng = point.longitude;
				trueBtn.setVisibility(View.VISIBLE);
				falseBtn.setVisibility(View.VISIBLE);
				LatLng latLng = new LatLng(geoLat, geoLng);
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
			}
		});
		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// The lookup is asynchronous; its answer arrives in onGetGeoCodeResult.
		geocode(address);
		CustomCenterToast.show(this, "长按地图可纠正位置", 5000L);
	}

	@OnClick(R.id.cancel_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.trueBtn)
	public void rightAddress(View btn) {
		// Reuses the launching Intent, so the "address" extra it arrived with is overwritten by
		// the resolved address.
		Intent intent = getIntent();
		intent.putExtra("geoLat", geoLat);
		intent.putExtra("geoLng", geoLng);
		intent.putExtra("address", address);
		setResult(200, intent);
		finish();
	}

	@OnClick(R.id.falseBtn)
	public void falseAddress(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	private void geocode(String address) {
		mSearch.geocode(new GeoCodeOption().city("").address(address));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A failed lookup hides both buttons, so nothing can be confirmed until the user
		// long-presses a point.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			CustomCenterToast.show(this, "抱歉，未能找到结果", 3000);
			trueBtn.setVisibility(View.INVISIBLE);
			falseBtn.setVisibility(View.INVISIBLE);
		} else {
			trueBtn.setVisibility(View.VISIBLE);
			falseBtn.setVisibility(View.VISIBLE);
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			geoLat = result.getLocation().latitude;
			geoLng = result.getLocation().longitude;
			// The typed address is replaced by the address the geocoder returns.
			address = result.getAddress();
			float maxZoomLevel = mBaiduMap.getMaxZoomLevel();
			// Zooms in one step at a time until the zoom is within two levels of the maximum. With
			// a maximum of 21, it stops once the zoom reaches 19 or more.
			while (mBaiduMap.getMapStatus().zoom < maxZoomLevel - 2) {
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomIn());
			}
		}

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On failure the pressed coordinates and marker stay, address keeps its previous value and
		// the buttons stay visible.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			CustomCenterToast.show(this, "抱歉，未能找到结果", 3000);
		} else {
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
			// Only address changes here; geoLat and geoLng keep the pressed point.
			address = result.getAddress();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map view and the GeoCoder are released before the activity is torn down.
		mMapView.onDestroy();
		mSearch.destroy();
		super.onDestroy();
	}
}
