/*
 * A GridView that always measures itself tall enough for all of its rows, leaving the scrolling to
 * an outer parent.
 */
package com.jallara.recovery.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 可放在列表项或ScrollView中的GridView：按全部内容测量高度
 */
public class GridViewForScrollView extends GridView {

	public GridViewForScrollView(Context context) {
		super(context);
	}

	public GridViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with a huge limit lets the grid take the full height its rows need. The shift
		// keeps that limit inside the size bits of a MeasureSpec, whose top two bits hold the
		// mode.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
