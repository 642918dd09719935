/*
 * Fills a strip of day cells, one per MonthWeekEntity, each showing a weekday label and a date
 * label, and highlights the cell whose position equals clickTemp. The caller passes the chosen
 * position to changeClick and must then make the widget redraw, for example through
 * notifyDataSetChanged, because changeClick does not. getView inflates the cell layout and keeps
 * its container and two labels in a holder set as the view tag. It then applies the highlighted or
 * plain style and writes the labels through ViewBiz.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MonthWeekEntity;

import java.util.List;

/**
 * 日期自定义DIALOG TOP适配器
 */
public class MonthTopAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<MonthWeekEntity> list;
	private MonthWeekEntity mwe;
	/**
	 * -1 means no cell is highlighted, since positions start at 0.
	 */
	private int clickTemp = -1;
	
	public MonthTopAdapter(Context context, List<MonthWeekEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * Only stores the value; a position outside the list simply matches no cell.
	 */
	public void changeClick(int position) {
		clickTemp = position;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}
	
	@Override
	public Object getItem(final int position) {
		return list.get(position);
	}
	
	@Override
	public long getItemId(final int position) {
		return position;
	}
	
	private static class Myholder {
		private TextView week;
		private TextView day;
		private LinearLayout top;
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
						R.layout.nursing_service_monthtop, null);
				holder.top = (LinearLayout) convertView.findViewById(R.id.topTv);
				holder.week = (TextView) convertView.findViewById(R.id.week);
				holder.day = (TextView) convertView.findViewById(R.id.day);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_service_monthtop, null);
			holder.top = (LinearLayout) convertView.findViewById(R.id.topTv);
			holder.week = (TextView) convertView.findViewById(R.id.week);
			holder.day = (TextView) convertView.findViewById(R.id.day);
			convertView.setTag(holder);
		}
		this.mwe = list.get(position);
		// The matching cell gets white text, the selected state on its day label and the circle
		// background. Every other cell gets black text and no selected state.
		if (clickTemp == position) {
			holder.day.setSelected(true);
			holder.week.setTextColor(Color.WHITE);
			holder.day.setTextColor(Color.WHITE);
			holder.top.setBackgroundResource(R.drawable.circle_message);
		} else {
			holder.day.setSelected(false);
			holder.week.setTextColor(Color.BLACK);
			holder.day.setTextColor(Color.BLACK);
			// 0x000000 as a colour int has alpha 0, so this clears the background to fully
			// transparent rather than painting it black.
			holder.top.setBackgroundColor(0x000000);
		}
		if (mwe != null) {
			ViewBiz.setText(holder.week, mwe.getWeekDayStr(), "");
			ViewBiz.setText(holder.day, mwe.getDateStr(), "");
		}
		return convertView;
	}
	
}
