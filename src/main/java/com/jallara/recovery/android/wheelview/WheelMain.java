/*
 * Drives three WheelViews inside the given view as a date picker. initDateTimePicker fills the
 * year, month and day wheels and attaches one listener to year and month that rebuilds the day
 * wheel to the month's length. getTime turns the three wheel indexes back into a date string.
 */
package com.jallara.recovery.android.wheelview;

import android.view.View;

import com.jallara.recovery.R;

import java.util.Calendar;

/**
 * 年月日滚轮选择（布局 nursing_timepicker），getTime 返回 yyyy-MM-dd
 */
public class WheelMain {

	private static final int START_YEAR = 1900, END_YEAR = 2100;
	private View view;
	private WheelView wv_year;
	private WheelView wv_month;
	private WheelView wv_day;
	/** 屏幕高度，用来计算文字大小；在 initDateTimePicker 之前设置 */
	public int screenheight;

	public WheelMain(View view) {
		this.view = view;
	}

	/**
	 * @param month 从0开始（Calendar.MONTH）
	 */
	public void initDateTimePicker(int year, int month, int day) {
		// Integer division comes first: screenheight 1920 gives 19 * 3 = 57px, and a screenheight
		// left at 0 gives 0.
		int textSize = (screenheight / 100) * 3;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// Year index is offset from START_YEAR, so 2024 selects index 124.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setCyclic(true);
		wv_month.setLabel("月");
		// The month adapter starts at 1, so the zero-based Calendar month is already the right
		// index: 0 shows "1".
		wv_month.setCurrentItem(month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_day.setAdapter(new NumericWheelAdapter(1, getDays()));
		wv_day.setCyclic(true);
		wv_day.setLabel("日");
		wv_day.setCurrentItem(day - 1);
		// 年、月变化时更新当月天数
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Rebuilds the day wheel for the newly chosen year and month and pulls a day past
				// the end back to the last day, e.g. index 30 (the 31st) becomes 29 when February
				// of a leap year is chosen.
				int days = getDays();
				wv_day.setAdapter(new NumericWheelAdapter(1, days));
				if (wv_day.getCurrentItem() >= days) {
					wv_day.setCurrentItem(days - 1);
				}
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);
		wv_year.TEXT_SIZE = textSize;
		wv_month.TEXT_SIZE = textSize;
		wv_day.TEXT_SIZE = textSize;
	}

	private int getDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time fields so only the year, month and day set next take
		// part.
		calendar.clear();
		calendar.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	public String getTime() {
		int month = wv_month.getCurrentItem() + 1;
		int day = wv_day.getCurrentItem() + 1;
		// Pads month and day to two digits, e.g. 2024, index 1, index 4 gives "2024-02-05".
		return (START_YEAR + wv_year.getCurrentItem()) + "-" + (month < 10 ? "0" : "")
				+ month + "-" + (day < 10 ? "0" : "") + day;
	}
}
