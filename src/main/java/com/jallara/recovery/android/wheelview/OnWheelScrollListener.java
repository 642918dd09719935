/*
 * Notified when a wheel starts scrolling and when it stops.
 */
package com.jallara.recovery.android.wheelview;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
