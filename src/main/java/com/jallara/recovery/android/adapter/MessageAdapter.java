/*
 * Binds a list of MessageEntity items to an Android list widget. Each row shows a masked mobile
 * number, the message text, the reply text, the reply time and an avatar. getView inflates the
 * message item layout, holds its five views in a holder set as the view tag, and fills them from
 * the entity at that position. The mobile is masked in the middle, the reply time is formatted
 * through changeDate, and the avatar is loaded by the supplied ImageLoader from a fixed base
 * address plus the avatar file id.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.DateBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.MessageEntity;

import java.util.List;

/**
 * 我的留言适配器
 */
public class MessageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<MessageEntity> list;
	/**
	 * Reassigned on each getView call; it only refers to the row currently being bound.
	 */
	private MessageEntity me;
	private ImageLoader imageLoader;

	public MessageAdapter(Context context, List<MessageEntity> list,
			ImageLoader imageLoader) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.imageLoader = imageLoader;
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
						R.layout.nursing_nurse_message_item, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.message_name);
				holder.topContent = (TextView) convertView
						.findViewById(R.id.message_txt);
				holder.bomContent = (TextView) convertView
						.findViewById(R.id.message_re_txt);
				holder.time = (TextView) convertView
						.findViewById(R.id.message_time);
				holder.img = (ImageView) convertView
						.findViewById(R.id.message_img);
				convertView.setTag(holder);
			}
		} else {
			holder = new Myholder();
			convertView = inflater
					.inflate(R.layout.nursing_nurse_message_item,
							null);
			holder.name = (TextView) convertView
					.findViewById(R.id.message_name);
			holder.topContent = (TextView) convertView
					.findViewById(R.id.message_txt);
			holder.bomContent = (TextView) convertView
					.findViewById(R.id.message_re_txt);
			holder.time = (TextView) convertView.findViewById(R.id.message_time);
			holder.img = (ImageView) convertView.findViewById(R.id.message_img);
			convertView.setTag(holder);
		}
		// 设置值
		this.me = list.get(position);
		// Inside this block an empty mobile leaves the name view as inflated, and the other texts
		// are still set.
		if (me != null) {
			// 设置电话隐藏
			if (!StringUtils.isEmpty(me.getMobile())) {
				String str = me.getMobile();
				// This keeps the first three characters and everything from index seven on, with
				// four asterisks between them. For "12345678901", formt is "45678901", s is "123"
				// and the name shows "123****8901". The code assumes the mobile has at least seven
				// characters.
				String formt = str.substring(3);
				String s = str.substring(0, str.length() - formt.length());
				ViewBiz.setText(holder.name,
						s + "****" + str.substring(7), "");
			}
			ViewBiz.setText(holder.topContent, me.getMessageContent(), "");
			ViewBiz.setText(holder.bomContent, me.getReplyContent(), "");
			// 设置日期
			if (me.getReplyTime() != 0) {
				// This runs only for a non-zero reply time; 0 is treated as no reply, so the time
				// view keeps its layout text.
				ViewBiz.setText(holder.time, changeDate(me.getReplyTime()), "");
			}
		}
		// 设置头像
		imageLoader.displayImage("http://www.nursing-media.example:8080/care-media/image/simg/"
				+ me.getAvatarFileId(), holder.img);
		return convertView;
	}

	private static class Myholder {
		private TextView name;
		private TextView topContent;
		private TextView bomContent;
		private TextView time;
		private ImageView img;
	}

	/**
	 * 把long类型的时间戳转换成一定格式的日期字符串
	 */
	private String changeDate(long time) {
		// Delegates to DateBiz with a fixed date-and-time pattern and is only reached for non-zero
		// timestamps.
		return DateBiz.longToString(time, "yyyy-MM-dd hh:mm:ss");
	}
}
