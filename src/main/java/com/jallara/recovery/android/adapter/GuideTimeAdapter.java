/*
 * GuideTimeAdapter lists guidance stages, one row each, showing the stage name and its setting
 * date. It reuses recycled rows and caches their two text views in a holder kept as the row tag.
 * The stage list is held by reference and not copied, so changes to it show once
 * notifyDataSetChanged is called.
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
import com.jallara.recovery.android.entity.guide.GuidanceStageVO;

import java.util.List;

/**
 * 康复指导阶段时间设置列表适配器
 */
public class GuideTimeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<GuidanceStageVO> list;

	public GuideTimeAdapter(Context context, List<GuidanceStageVO> list) {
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

		// The id is just the row position and does not identify the stage.
		return position;
	}

	/**
	 * Caches the stage name and date views looked up once per inflated row.
	 */
	private static class Myholder {
		private TextView title;
		private TextView time;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_guide_settime_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			// A recycled row reuses the holder created when it was inflated, so no findViewById
			// runs again.
			holder = (Myholder) convertView.getTag();
		}
		GuidanceStageVO stage = list.get(position);
		ViewBiz.setText(holder.title, stage.getName(), "");
		// The row shows the stage's setting date exactly as the stage object holds it.
		ViewBiz.setText(holder.time, stage.getSettingDate(), "");
		return convertView;
	}
}
