/*
 * Supplies a list of PopEntity items to an Android list widget as one text row per entry, showing
 * the entity's name. The widget calls getCount, getItem and getView. getView inflates a row from
 * the pop text layout, keeps its TextView in a holder stored as the view's tag, and fills it
 * through ViewBiz. addList appends more items to the same backing list and tells the widget to
 * redraw.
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
import com.jallara.recovery.android.entity.PopEntity;

import java.util.List;

/**
 * 护理服务模块文本数组内容LIST适配器
 */
public class CustomPopAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The list passed to the constructor is kept by reference, so addList and any outside change
	 * to that list alter what the widget shows.
	 */
	private List<PopEntity> list;

	public CustomPopAdapter(Context context, List<PopEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * A null argument is ignored. Otherwise the entries are appended in order, and
	 * notifyDataSetChanged makes the widget call getCount and getView again.
	 */
	public void addList(List<PopEntity> list) {
		if (list != null) {
			this.list.addAll(list);
			notifyDataSetChanged();
		}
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

		// The id is just the position, so it follows the slot rather than the entity.
		return position;
	}

	private static class Myholder {
		private TextView name;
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
						R.layout.nursing_pop_text_item, null);
				// Inflating with a null parent means the row root's layout parameters from the XML
				// are not applied against the list.
				holder.name = (TextView) convertView.findViewById(R.id.pop_tv);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(
					R.layout.nursing_pop_text_item, null);
			holder.name = (TextView) convertView.findViewById(R.id.pop_tv);
			convertView.setTag(holder);
		}
		ViewBiz.setText(holder.name, list.get(position).getName(), "");
		return convertView;
	}
}
