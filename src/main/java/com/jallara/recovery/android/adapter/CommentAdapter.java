/*
 * Fills review rows with the reviewer's mobile number, the overall rating followed by the points
 * unit, the content and the comment time. The number is shown in full; CommentListAdapter is the
 * variant that masks it.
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
import com.jallara.recovery.android.entity.NurseCommentEntity;

import java.util.List;

/**
 * 评价适配器
 */
public class CommentAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<NurseCommentEntity> list;
	/**
	 * Entry for the row being bound, reused across getView calls.
	 */
	private NurseCommentEntity ae;

	public CommentAdapter(Context context, List<NurseCommentEntity> list) {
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
			v = inflater.inflate(R.layout.nursing_nurse_comment_item2, null);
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

			ViewBiz.setText(holder.name, ae.getMobile(), "");

			// The rating is turned into text by concatenation and followed by 分, meaning points.
			ViewBiz.setText(holder.score, ae.getRatingGeneral() + "分", "");

			ViewBiz.setText(holder.content, ae.getContent(), "");

			// The comment time is shown exactly as the entity returns it; no formatting is applied
			// here.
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
