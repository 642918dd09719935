/*
 * Lists search choices as rows with a name and a round check mark. Each entry's checked flag is
 * read on every bind, so after an entry is toggled and the adapter refreshed, its row redraws with
 * the new mark.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.SearchEntity;

import java.util.List;

public class SearchAdapter extends BaseAdapter {

	private List<SearchEntity> list;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call with the entry for the row being bound.
	 */
	private SearchEntity searchEntity;

	public SearchAdapter(Context context, List<SearchEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View conView, ViewGroup arg2) {

		Myholder myholder = null;
		if (conView == null || conView instanceof View) {
			myholder = new Myholder();
			conView = inflater.inflate(
					R.layout.nursing_guide_search_choose_item, null);

			myholder.name = (TextView) conView.findViewById(R.id.gui_tv);
			myholder.checkImg = (ImageView) conView.findViewById(R.id.gui_img);
			conView.setTag(myholder);

		} else {
			myholder = (Myholder) conView.getTag();
		}
		// Entries must be non-null, since getName and isChecked are called on them without a
		// check.
		searchEntity = list.get(position);
		ViewBiz.setText(myholder.name, searchEntity.getName(), "");

		// Checked entries get the filled round check and all others get the empty one.
		if (searchEntity.isChecked()) {
			myholder.checkImg.setImageResource(R.drawable.round_check);
		} else {
			myholder.checkImg.setImageResource(R.drawable.round_uncheck);
		}

		return conView;
	}

	private static class Myholder {

		private TextView name;
		private ImageView checkImg;
	}
}
