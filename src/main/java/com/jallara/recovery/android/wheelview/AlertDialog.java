/*
 * Builds a titled dialog with a content area and two buttons from nursing_alertdialog through
 * chained setters. builder() must be called first, because it inflates the layout, looks up the
 * views and creates the Dialog that every other method uses.
 */
package com.jallara.recovery.android.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallara.recovery.R;

/**
 * 带标题、自定义内容和取消/确定按钮的对话框（布局 nursing_alertdialog）；点按钮先执行监听再关闭
 */
public class AlertDialog {

	private Context context;
	/**
	 * Created in builder() and null before it.
	 */
	private Dialog dialog;
	private LinearLayout lLayout_bg;
	private TextView txt_title;
	private Button btn_neg;
	private Button btn_pos;

	public AlertDialog(Context context) {
		this.context = context;
	}

	public AlertDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.nursing_alertdialog, null);
		lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		btn_neg = (Button) view.findViewById(R.id.btn_neg);
		btn_pos = (Button) view.findViewById(R.id.btn_pos);
		// The dialog width is 85% of the screen width; for example, a 1080px-wide screen gives
		// 918px.
		dialog = new Dialog(context, R.style.AlertDialogStyle);
		// 宽度为屏幕的85%
		dialog.setContentView(view, new ViewGroup.LayoutParams(
				(int) (context.getResources().getDisplayMetrics().widthPixels * 0.85),
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setTitle(String title) {
		txt_title.setText(title);
		return this;
	}

	/** 内容视图放在标题和按钮之间 */
	public AlertDialog setView(View view) {
		// Inserting just after the title keeps the content between the title and the buttons,
		// whatever else the layout holds.
		lLayout_bg.addView(view, lLayout_bg.indexOfChild(txt_title) + 1,
				new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public AlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(btn_neg, text, listener);
		return this;
	}

	public AlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(btn_pos, text, listener);
		return this;
	}

	/**
	 * The listener must be non-null because it is called on every click. It runs before dismiss,
	 * so it can still read the dialog's views.
	 */
	private void setButton(Button btn, String text, final View.OnClickListener listener) {
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dialog.dismiss();
			}
		});
	}

	public void show() {
		dialog.show();
	}
}
