/*
 * Lists the user's submitted questions, each row with a title, a type icon and a view button. The
 * icon comes from RecordBiz.getBigIcon for the question's type. The button opens a dialog showing
 * the feedback text when the question's isOver value is 2, and a "no feedback yet" message for any
 * other value.
 */
package com.jallara.recovery.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.RecordBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.QuestionEntity;

import java.util.List;

public class QuestionAdapter extends BaseAdapter {

	/**
	 * Must be an Activity, because the click handler casts it when opening the dialog.
	 */
	private Context context;
	private List<QuestionEntity> list;
	private LayoutInflater inflater;
	/**
	 * Overwritten on every getView call. Entries must be non-null, since getName is called on them
	 * without a check.
	 */
	private QuestionEntity questionEntity;

	public QuestionAdapter(Context context, List<QuestionEntity> list) {

		this.context = context;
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
					R.layout.nursing_user_archives_myquestion_item, null);

			myholder.title = (TextView) conView.findViewById(R.id.title);
			myholder.img = (ImageView) conView.findViewById(R.id.img);
			myholder.btn = (Button) conView.findViewById(R.id.lookBtn);

			conView.setTag(myholder);

		} else {
			myholder = (Myholder) conView.getTag();
		}
		questionEntity = list.get(position);
		ViewBiz.setText(myholder.title, questionEntity.getName(), "");
		myholder.img.setImageResource(RecordBiz.getBigIcon(questionEntity
				.getType()));

		myholder.btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only isOver == 2 shows the stored feedback, under a "feedback result" heading
				// and a blank line. Any other value, such as 0 or 1, gets the "no feedback yet"
				// text.
				if (list.get(position).getIsOver() == 2) {
					DialogBiz.customDialog((Activity) context, true, "反馈结果\n\n"
							+ list.get(position).getFeedback(), null, 0);
				} else {
					DialogBiz.customDialog((Activity) context, true, "尚未反馈",
							null, 0);
				}

			}
		});

		return conView;
	}

	private static class Myholder {
		private TextView title;
		private ImageView img;
		private Button btn;
	}

}
