/*
 * Binds a list of H5NewsEntity items to an Android list widget. Each row shows a title, a line
 * with the publish date and a popularity count, a profile text and a nested grid of tag labels.
 * getView inflates the news item layout and keeps its views in a holder set as the view tag. For
 * each entity it splits the flags string on commas and gives the pieces to a new NewsItemAdapter
 * attached to the row's grid. changeTime turns the millisecond creation time into a year-month-day
 * string.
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
import com.jallara.recovery.android.entity.H5NewsEntity;
import com.jallara.recovery.android.views.GridViewForScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 首页护理服务media_news适配器
 */
public class NewsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<H5NewsEntity> list;
	/**
	 * Reassigned on each getView call to the entity being bound.
	 */
	private H5NewsEntity he;
	/**
	 * Kept so each row can build its own nested NewsItemAdapter.
	 */
	private Context context;
	/**
	 * Replaced by a new NewsItemAdapter for every row bound, so it refers only to the most
	 * recently bound row's grid.
	 */
	private NewsItemAdapter adapter;
	
	public NewsAdapter(Context context, List<H5NewsEntity> list) {
		this.context = context;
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
						R.layout.nursing_home_index_news_item,
						null);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.news_icon);
				holder.title = (TextView) convertView
						.findViewById(R.id.news_title);
				holder.time = (TextView) convertView
						.findViewById(R.id.news_time);
				holder.desc = (TextView) convertView
						.findViewById(R.id.news_desc);
				holder.gv = (GridViewForScrollView) convertView
						.findViewById(R.id.h5_gv);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_home_index_news_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);
			holder.title = (TextView) convertView.findViewById(R.id.news_title);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			holder.desc = (TextView) convertView.findViewById(R.id.news_desc);
			holder.gv = (GridViewForScrollView) convertView
					.findViewById(R.id.h5_gv);
			convertView.setTag(holder);
		}
		this.he = list.get(position);
		if (he != null) {
			ViewBiz.setText(holder.title, he.getTitle(), "");
			// The date comes from changeTime and the count from getCtr; a ctr of 12 ends the line
			// with "热度：12".
			ViewBiz.setText(holder.time,
					"发布时间：" + changeTime(he.getCreateTime()) + " 热度：" + he.getCtr(), "");
			ViewBiz.setText(holder.desc, he.getProfile(), "");
			// String.split drops trailing empty pieces. "a,b,c" gives three cells, "a,b," gives
			// two, and an empty flags string gives one empty cell.
			adapter = new NewsItemAdapter(context, he.getFlags().split(","));
			holder.gv.setAdapter(adapter);
			// Turning focus off for the nested grid keeps it from taking focus from the
			// surrounding list row.
			holder.gv.setFocusable(false);
		}
		return convertView;
	}
	
	private static class Myholder {
		private TextView title;
		private TextView time;
		private TextView desc;
		private ImageView icon;
		private GridViewForScrollView gv;
	}
	
	/**
	 * A new SimpleDateFormat is built per call, using the device's default time zone. The same
	 * instant can therefore print as different days on devices in different zones.
	 */
	public String changeTime(long removeTime) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String subTime = format.format(new Date(removeTime));
		return subTime;
	}
	
}
