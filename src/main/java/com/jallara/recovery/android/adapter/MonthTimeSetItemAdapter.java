/*
 * Shows a list of TimeTemplateEntity time periods in an Android adapter view, colouring each row
 * by its selection state and its use state. getView inflates the time item layout and holds the
 * text and its wrapper in a holder set as the view tag. It first picks the wrapper background from
 * getSelectState, then lets getUsedFlag override the text colour and possibly strike the text
 * through, and finally writes the entity's time period. Unlike most adapters here, its getCount
 * accepts a null list.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.TimeTemplateEntity;

import java.util.List;

/**
 * 日期齿轮adapter
 */
public class MonthTimeSetItemAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	/**
	 * Kept only to resolve colour resources while binding rows.
	 */
	private Context context;
	private List<TimeTemplateEntity> list;
	/**
	 * Reassigned on each getView call to the entity being bound.
	 */
	private TimeTemplateEntity ce;
	
	public MonthTimeSetItemAdapter(Context context,
			List<TimeTemplateEntity> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list yields zero rows, so the widget shows nothing instead of failing on size().
		return list != null ? list.size() : 0;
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
		DocHolder holder;
		// convertView 总是 View，因此每次都重新创建视图
		if (convertView != null) {
			if (!(convertView instanceof View)) {
				holder = (DocHolder) convertView.getTag();
			} else {
				holder = new DocHolder();
				convertView = inflater.inflate(
						R.layout.nursing_doctime_itemtime,
						null);
				holder.name = (TextView) convertView
						.findViewById(R.id.docitem_tv);
				holder.rl = (RelativeLayout) convertView
						.findViewById(R.id.timePeriodWrapper);
				convertView.setTag(holder);
			}
		} else {
			holder = new DocHolder();
			convertView = inflater.inflate(
					R.layout.nursing_doctime_itemtime, null);
			holder.name = (TextView) convertView.findViewById(R.id.docitem_tv);
			holder.rl = (RelativeLayout) convertView
					.findViewById(R.id.timePeriodWrapper);
			convertView.setTag(holder);
		}
		this.ce = list.get(position);
		
		// 根据选中状态显示颜色
		if (list.get(position).getSelectState() == 1) {
			// Select state 1 gives the red background, 2 the blue one, and any other value a
			// transparent background; the text starts black in all three cases.
			holder.rl.setBackgroundResource(R.drawable.red_backgroud);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.black));
		} else if (list.get(position).getSelectState() == 2) {
			holder.rl.setBackgroundResource(R.drawable.blue_backgroud);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.black));
		} else {
			holder.rl.setBackgroundResource(R.color.transparent);
			holder.name.setTextColor(context.getResources().getColor(
					R.color.black));
		}
		// 根据使用状态显示颜色和删除线
		if (list.get(position).getUsedFlag() == 1) {
			// This comes after the selection step so it overrides the black text. Used flag 1
			// switches to the docitem colour and sets strike-through with anti-aliasing, flag 2
			// changes only the colour, and other values keep black. setFlags replaces the paint's
			// flags rather than adding to them.
			holder.name.setTextColor(context.getResources().getColor(
					R.color.docitem));
			holder.name.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); // 设置删除线
		} else if (list.get(position).getUsedFlag() == 2) {
			holder.name.setTextColor(context.getResources().getColor(
					R.color.docitem));
		}
		ViewBiz.setText(holder.name, ce.getTimePeriod(), "");
		return convertView;
	}
	
	private static class DocHolder {
		private TextView name;
		private RelativeLayout rl;
	}
	
}
