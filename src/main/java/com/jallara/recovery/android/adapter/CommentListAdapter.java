/*
 * Shows the same review fields as CommentAdapter, using a different row layout and partly masking
 * the reviewer's mobile number before it is displayed.
 */
package com.jallara.recovery.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.NurseCommentEntity;

import java.util.List;

/**
 * 评价列表适配器
 */
public class CommentListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NurseCommentEntity> list;
	/**
	 * Entry for the row being bound, reused across getView calls.
	 */
	private NurseCommentEntity ae;

	public CommentListAdapter(Context context, List<NurseCommentEntity> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Myholder holder;
		View v = convertView;
		if (v == null || v instanceof View) {
			holder = new Myholder();
			v = inflater.inflate(R.layout.nursing_nurse_comment_item, null);
			holder.name = (TextView) v.findViewById(R.id.nameText);
			holder.score = (TextView) v.findViewById(R.id.pointText);
			holder.content = (TextView) v.findViewById(R.id.commentText);
			holder.time = (TextView) v.findViewById(R.id.timeText);
			v.setTag(holder);
		} else {
			holder = (Myholder) v.getTag();
		}

		ae = list.get(position);
		if (ae != null) {
			String str;
			// When isEmpty reports the mobile as empty, the name field is left as inflated.
			if (!StringUtils.isEmpty(ae.getMobile())) {
				// The mask keeps the first three characters, because the length minus the length
				// after index 3 is 3, then adds everything from index 7. For 12345678901 that
				// gives 123****8901. The number needs at least seven characters, or substring(7)
				// throws.
				str = ae.getMobile();
				// 手机号中间四位以星号遮盖
				ViewBiz.setText(holder.name, str.substring(0,str.length() - str.substring(3).length()) + "****" + str.substring(7), "");
			}	
			// Rating and content are set even when the mobile is empty.
			ViewBiz.setText(holder.score, ae.getRatingGeneral() + "分", "");

			ViewBiz.setText(holder.content, ae.getContent(), "");

			ViewBiz.setText(holder.time, ae.getCommentTime(), "");
		}

		return v;
	}

	private static class Myholder {
		private TextView name;
		private TextView score;
		private TextView content;
		private TextView time;
	}

}
