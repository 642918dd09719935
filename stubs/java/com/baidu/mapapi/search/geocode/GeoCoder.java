// Stand-in for Baidu Map SDK's GeoCoder: geocodes and reverse-geocodes against the small gazetteer shipped beside it (gazetteer.txt);
// results arrive on the main thread.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCoder {

	/** The gazetteer shipped beside this class: name|address|city|lat|lng. */
	private static final String[] PLACES = load();

	private static String[] load() {
		try (java.io.InputStream in = GeoCoder.class.getResourceAsStream("gazetteer.txt")) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8).lines()
					.filter(l -> !l.startsWith("#")).toArray(String[]::new);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}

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
