/*
 * Declares one callback with the usual adapter getView signature.
 */
package com.jallara.recovery.home;

import android.view.View;
import android.view.ViewGroup;

public interface DoubleAdpterGetView {
	View getView(int position, View convertView, ViewGroup parent);
}
