/*
 * Shows an array of strings as grid cells, one text cell per element. NewsAdapter creates one for
 * each news row from its comma-split flags. getView inflates the cell layout, stores its TextView
 * in a holder set as the view tag, and writes the element at that position through ViewBiz.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;

/**
 * 首页护理服务media_news适配器
 */
public class NewsItemAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Kept as given; its length is the cell count, so an empty array shows no cells.
	 */
	private String[] split;
	
	public NewsItemAdapter(Context context, String[] split) {
		this.split = split;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		
		return split.length;
	}
	
	@Override
	public Object getItem(final int position) {
		
		return split[position];
	}
	
	@Override
	public long getItemId(final int position) {
		
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myholder holder;
		// convertView 总是 View，因此每次都重新创建视图
		if (convertView != null) {
			if (!(convertView instanceof View)) {
				holder = (Myholder) convertView.getTag();
			} else {
				holder = new Myholder();
				convertView = inflater.inflate(
						R.layout.nursing_home_news_item, null);
				holder.name = (TextView) convertView.findViewById(R.id.gv_tv);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_home_news_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.gv_tv);
			convertView.setTag(holder);
		}
		// The position indexes the array directly, so it must be below split.length, which the
		// widget ensures through getCount.
		ViewBiz.setText(holder.name, split[position], "");
		return convertView;
	}
	
	private static class Myholder {
		private TextView name;
	}
	
}
