// Stand-in for Baidu Map SDK's GeoCoder: geocodes and reverse-geocodes against a small built-in gazetteer;
// results arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	/** name|address|city|lat|lng; a city's own entry comes before its places. */
	private static final String[] PLACES = {
			"北京市|北京市东城区|北京市|39.9042|116.4074",
			"天安门|北京市东城区东长安街|北京市|39.9087|116.3975",
			"王府井|北京市东城区王府井大街|北京市|39.9149|116.4109",
			"北京协和医院|北京市东城区帅府园1号|北京市|39.9125|116.4170",
			"北京大学第三医院|北京市海淀区花园北路49号|北京市|39.9817|116.3610",
			"中关村|北京市海淀区中关村大街|北京市|39.9834|116.3160",
			"北京西站|北京市丰台区莲花池东路118号|北京市|39.8946|116.3220",
			"国贸|北京市朝阳区建国门外大街1号|北京市|39.9087|116.4605",
			"望京|北京市朝阳区望京街|北京市|39.9965|116.4700",
			"上海市|上海市黄浦区|上海市|31.2304|121.4737",
			"外滩|上海市黄浦区中山东一路|上海市|31.2400|121.4900",
			"瑞金医院|上海市黄浦区瑞金二路197号|上海市|31.2120|121.4690",
			"陆家嘴|上海市浦东新区陆家嘴环路|上海市|31.2397|121.4998",
			"徐家汇|上海市徐汇区肇嘉浜路|上海市|31.1950|121.4370",
			"上海虹桥站|上海市闵行区申贵路1500号|上海市|31.1940|121.3200",
			"天津市|天津市和平区|天津市|39.0842|117.2009",
			"重庆市|重庆市渝中区|重庆市|29.5630|106.5516",
			"广州市|广州市越秀区|广州市|23.1291|113.2644",
			"中山大学附属第一医院|广州市越秀区中山二路58号|广州市|23.1300|113.2890",
			"广州塔|广州市海珠区阅江西路222号|广州市|23.1066|113.3245",
			"深圳市|深圳市福田区|深圳市|22.5431|114.0579",
			"深圳北站|深圳市龙华区致远中路|深圳市|22.6090|114.0290",
			"杭州市|杭州市上城区|杭州市|30.2741|120.1551",
			"西湖|杭州市西湖区龙井路1号|杭州市|30.2590|120.1300",
			"浙江大学医学院附属第一医院|杭州市上城区庆春路79号|杭州市|30.2560|120.1770",
			"南京市|南京市玄武区|南京市|32.0603|118.7969",
			"新街口|南京市秦淮区中山南路|南京市|32.0410|118.7840",
			"苏州市|苏州市姑苏区|苏州市|31.2990|120.5853",
			"成都市|成都市青羊区|成都市|30.5728|104.0668",
			"天府广场|成都市青羊区人民南路一段|成都市|30.6570|104.0660",
			"华西医院|成都市武侯区国学巷37号|成都市|30.6420|104.0630",
			"武汉市|武汉市江岸区|武汉市|30.5928|114.3055",
			"黄鹤楼|武汉市武昌区蛇山西坡特1号|武汉市|30.5450|114.3020",
			"西安市|西安市新城区|西安市|34.3416|108.9398",
			"钟楼|西安市碑林区东大街|西安市|34.2610|108.9470" };

	/** A point farther than this (in degrees) from every place is not found. */
	private static final double MAX_DISTANCE = 1;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	/**
	 * The place that best matches the address: one whose name the address holds or that holds the address, or
	 * the one whose address shares the longest start with it.
	 */
	public void geocode(GeoCodeOption option) {
		final GeoCodeResult result = new GeoCodeResult();
		result.address = option.address;
		String query = option.address == null ? "" : option.address;
		int bestScore = 1;
		for (String place : PLACES) {
			String[] p = place.split("\\|");
			if (option.city != null && !p[2].startsWith(option.city)) {
				continue;
			}
			int score = query.contains(p[0]) ? p[0].length() : p[0].contains(query) ? query.length() : 0;
			int prefix = 0;
			while (prefix < query.length() && prefix < p[1].length() && query.charAt(prefix) == p[1].charAt(prefix)) {
				prefix++;
			}
			score = Math.max(score, prefix);
			if (score > bestScore) {
				bestScore = score;
				result.location = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetGeoCodeResult(result);
				}
			}
		});
	}

	/** The address of the nearest place. */
	public void reverseGeoCode(ReverseGeoCodeOption option) {
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
		result.location = option.location;
		double best = MAX_DISTANCE * MAX_DISTANCE;
		for (String place : PLACES) {
			String[] p = place.split("\\|");
			double dLat = Double.parseDouble(p[3]) - option.location.latitude;
			double dLng = (Double.parseDouble(p[4]) - option.location.longitude)
					* Math.cos(Math.toRadians(option.location.latitude));
			if (dLat * dLat + dLng * dLng < best) {
				best = dLat * dLat + dLng * dLng;
				result.address = p[1];
				result.error = SearchResult.ERRORNO.NO_ERROR;
			}
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onGetReverseGeoCodeResult(result);
				}
			}
		});
	}

	public void destroy() {
		listener = null;
	}
}
