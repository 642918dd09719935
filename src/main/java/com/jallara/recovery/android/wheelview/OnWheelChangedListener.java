/*
 * Notified with old and new values when a wheel's selection changes.
 */
package com.jallara.recovery.android.wheelview;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
