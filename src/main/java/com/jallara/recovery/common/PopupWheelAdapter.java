/*
 * Presents a fixed String array as a WheelViewAdapter, one centred line of text per item.
 */
package com.jallara.recovery.common;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elraRen.UIutils.wheel.adapters.WheelViewAdapter;

/**
 * 弹出滚轮的文字适配器，每项一行文字
 */
public class PopupWheelAdapter implements WheelViewAdapter {

	private Context context;
	private String[] items;

	public PopupWheelAdapter(Context context, String[] items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		// Reuses a convertView that is a TextView and otherwise creates one, then restyles it the
		// same way in either case.
		TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		text.setGravity(Gravity.CENTER);
		// 18 is in sp and the 15 of padding is in raw pixels, so the row height changes with the
		// font scale and screen density.
		text.setTextSize(18);
		text.setPadding(0, 15, 0, 15);
		// index must lie within items; no bounds check is made here.
		text.setText(items[index]);
		return text;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		// No empty-item view is supplied.
		return null;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
