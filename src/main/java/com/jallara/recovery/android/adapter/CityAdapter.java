/*
 * CityAdapter backs a list of city names, one row per CityEntity, showing each city's name. It
 * reuses recycled rows and caches each row's text view in a holder stored as the row's tag. The
 * list is held by reference and not copied, so the caller's changes show after
 * notifyDataSetChanged.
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
import com.jallara.recovery.android.entity.CityEntity;

import java.util.List;

/**
 * 城市选择列表适配器
 */
public class CityAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CityEntity> list;

	public CityAdapter(Context context, List<CityEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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

		// The id is just the row position, so it is not stable when the list changes.
		return position;
	}

	/**
	 * Caches the single TextView looked up once per inflated row.
	 */
	private static class Myholder {
		private TextView name;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_citylist_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.city_text);
			convertView.setTag(holder);
		} else {
			// A recycled row always carries the holder set when it was inflated, so no lookup is
			// repeated.
			holder = (Myholder) convertView.getTag();
		}
		ViewBiz.setText(holder.name, list.get(position).getCityName(), "");
		return convertView;
	}
}
