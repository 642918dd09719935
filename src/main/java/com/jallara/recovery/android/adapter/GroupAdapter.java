/*
 * GroupAdapter renders each EMGroup as a row showing its name, owner and description. It reuses
 * recycled rows and caches their three text views in a holder kept in the row's tag. The list is
 * held by reference and not copied, so GroupFragment's clicks index the same list this adapter
 * draws.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;

import java.util.List;

/**
 * 群组列表适配器, one row per group
 */
public class GroupAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<EMGroup> list;

	/**
	 * res is not read: every row uses em_row_group.
	 */
	public GroupAdapter(Context context, int res, List<EMGroup> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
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
		// The id is just the position, so it is not a stable group identifier.
		return position;
	}

	private static class Myholder {
		private TextView name;
		private TextView owner;
		private TextView desc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		if (convertView == null) {
			holder = new Myholder();
			// Passing parent with attachToRoot false applies the row's root layout params, while
			// the ListView attaches the row itself.
			convertView = inflater.inflate(R.layout.em_row_group, parent, false);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.owner = (TextView) convertView.findViewById(R.id.tv_admin);
			holder.desc = (TextView) convertView.findViewById(R.id.desc);
			convertView.setTag(holder);
		} else {
			holder = (Myholder) convertView.getTag();
		}
		// The position indexes the shared list directly, so it matches the index used by
		// GroupFragment's click handler.
		EMGroup group = list.get(position);
		ViewBiz.setText(holder.name, group.getGroupName(), "");
		// The owner text is whatever the EMGroup holds, and GroupFragment fills it with the
		// founder's name.
		ViewBiz.setText(holder.owner, group.getOwner(), "");
		ViewBiz.setText(holder.desc, group.getDescription(), "");
		return convertView;
	}
}
