/*
 * Binds a list of NoticeEntity system messages to an Android list widget. Each row shows a title,
 * content, a short date, an unread marker and an icon chosen by message type. getView inflates the
 * notice item layout, keeps its five views in a holder set as the view tag, and fills them from
 * the entity. The add date is formatted as month-day and hour-minute through DateBiz, status 1
 * reveals the marker, and the message type picks one of three drawables.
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
import com.jallara.recovery.android.biz.DateBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.NoticeEntity;

import java.util.List;

/**
 * 系统消息适配器
 */
public class NoticeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NoticeEntity> list;
	/**
	 * Reassigned on each getView call to the notice being bound.
	 */
	private NoticeEntity notice;

	public NoticeAdapter(Context context, List<NoticeEntity> list) {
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
						R.layout.nursing_notice_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.notice_name);
				holder.content = (TextView) convertView
						.findViewById(R.id.notice_content);
				holder.date = (TextView) convertView
						.findViewById(R.id.notice_date);
				holder.msg = (TextView) convertView
						.findViewById(R.id.notice_newmsg);
				holder.img = (ImageView) convertView
						.findViewById(R.id.notice_img);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater.inflate(R.layout.nursing_notice_item,
					null);
			holder.name = (TextView) convertView.findViewById(R.id.notice_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.notice_content);
			holder.date = (TextView) convertView.findViewById(R.id.notice_date);
			holder.msg = (TextView) convertView.findViewById(R.id.notice_newmsg);
			holder.img = (ImageView) convertView.findViewById(R.id.notice_img);
			convertView.setTag(holder);
		}
		// 设置值
		this.notice = list.get(position);
		// A null entry leaves every view as the freshly inflated layout defines it.
		if (notice != null) {
			ViewBiz.setText(holder.name, notice.getMessageTitle(), "");
			ViewBiz.setText(holder.content, notice.getMessageContent(), "");
			// The pattern omits the year and uses the 24-hour HH field.
			ViewBiz.setText(holder.date,
					DateBiz.longToString(notice.getAddDate(), "MM-dd HH:mm"),
					"");
			// 判断是否已读
			if (notice.getMessageStatus() == 1) {
				// Only status 1 changes visibility. Other statuses leave the marker as the layout
				// defines it, which holds here because each call inflates a new row.
				holder.msg.setVisibility(View.VISIBLE);
			}
			// 判断消息类型
			if (notice.getMessageType() == 1) {// 预约
				// Type 1 gets the appointment icon, type 10 the system-message icon, and every
				// other type the plain text icon.
				holder.img.setImageResource(R.drawable.notice_order);
			} else if (notice.getMessageType() == 10) {// 系统消息
				holder.img.setImageResource(R.drawable.notice_msg);
			} else {// 其他类型
				holder.img.setImageResource(R.drawable.notice_text);
			}
		}
		return convertView;
	}

	private static class Myholder {
		private TextView name;
		private TextView content;
		private TextView date;
		private TextView msg;
		private ImageView img;
	}

}
