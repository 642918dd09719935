package com.jallara.recovery.guide.holder;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 课程搜索结果一行的视图：选中标记和课程名
 */
public class ClassSearchHolder {

	private ImageView imgView;
	private TextView txtView;

	public ClassSearchHolder(ImageView imgView, TextView txtView) {
		this.imgView = imgView;
		this.txtView = txtView;
	}

	public ImageView getImgView() {
		return imgView;
	}

	public TextView getTxtView() {
		return txtView;
	}
}
