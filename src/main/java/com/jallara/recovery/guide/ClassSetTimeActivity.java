/*
 * Lets the user pick a date for each stage of a guidance class and keeps the result. The activity
 * reads classId and fromSearch from the intent. When fromSearch is 1 it downloads the class by id;
 * otherwise it reads the class from CacheUtil. Either way it then adds one row per stage to
 * timeLineLayout, tagging each row with its stage id. showTimePicker opens the shared date dialog
 * for one row, and makeSureTheTime copies every row's text back into its stage, caches the class
 * and finishes.
 */
package com.jallara.recovery.guide;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilDate;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.vo.http.guide.GuidanceClassBean;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageVO;

import java.util.Calendar;
import java.util.Date;

/**
 * 指导类型设置时间
 * 
 */
public class ClassSetTimeActivity extends BaseActivity {
	/** 指导ID */
	private long classId;
	/**
	 * Class whose stages are edited; set in onCreate or, on the search path, only once the
	 * download succeeds.
	 */
	private GuidanceClassVO classVO;

	private LinearLayout timeLineLayout;

	private String GET_THE_GUIDANCE_BY_ID = WebUrl.getUrl()
			+ "/guidance/class/detail/download/";

	private DatePickerDialog dateDialog;
	/**
	 * Holds the date the dialog opens on, starting as today and then the last date parsed from a
	 * row.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Time text of the row last passed to showTimePicker; onDateSet writes the chosen date into
	 * it.
	 */
	private TextView currentTimeView;

	/** 是否是从查询指导流入 */
	private long fromSearch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_class_set_time_activity);
		setTheme(android.R.style.Theme_DeviceDefault_Light_NoActionBar_Fullscreen);
		// Both extras default to 0 when absent, so any fromSearch other than 1 takes the cached
		// path.
		classId = this.getIntent().getLongExtra("classId", 0);
		fromSearch = this.getIntent().getLongExtra("fromSearch", 0);
		timeLineLayout = (LinearLayout) findViewById(R.id.timeLineLayout);

		if(fromSearch == 1) {
			// The download is asynchronous, so the rows appear later, inside the callback.
			loadClassInfo();
		} else {
			this.classVO = CacheUtil.getGuidance();
			populateTime();
		}

		initDateDialog();
	}

	private void loadClassInfo() {
		final UtilHandlerStr request = new UtilHandlerStr(this);
		// The class id is appended to the path, so id 42 requests ".../download/42".
		request.netGetLoad(this.GET_THE_GUIDANCE_BY_ID + classId, false,
				new UtilHandlerStr.CallBackHandlerStr() {

					// Network errors and failed loads are ignored, so no stage rows are added.
					@Override
					public void networkError() {
					}

					@Override
					public void loadFail() {
					}

					@Override
					public void loadContent(String str) {
						// An empty response body is skipped without any message.
						if (!UtilString.isEmpty(str)) {
							GuidanceClassBean response = JSON.parseObject(str,  GuidanceClassBean.class);
							if (response.isSuccess()) {
								classVO = response.getData();
								populateTime();
							} else {
								AlertUtil.toastShort(ClassSetTimeActivity.this,
										response.getErrMsg());
							}
						}
					}
				});
	}

	private void initDateDialog() {
		Date now = new Date();
		calendar.setTime(now);
		dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// A fresh Calendar keeps the current time of day, but only the chosen date is
				// formatted into the text.
				Calendar calendar = Calendar.getInstance();
				calendar.set(Calendar.YEAR, year);
				calendar.set(Calendar.MONTH, monthOfYear);
				calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
				String date = UtilDate.formatDate(UtilDate.DEFAULT_PATTERN,
						calendar.getTime());
				currentTimeView.setText(date);
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
	}

	private void populateTime() {
		timeLineLayout.setVisibility(View.VISIBLE);
		// Rows on the search path all start at today's date instead of a stored setting date.
		if(fromSearch == 1) {
			String currStr = UtilDate.getCurrentDateStr();
			for (GuidanceStageVO stage : classVO.getStages()) {
				LayoutInflater inflater = LayoutInflater.from(ClassSetTimeActivity.this);
				LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guide_time_set_item, null);

				TextView titleText = (TextView) layout.findViewById(R.id.title);
				TextView timeText = (TextView) layout.findViewById(R.id.time);

				// The stage id stored here is how makeSureTheTime finds the stage again.
				layout.setTag(stage.getId());
				if (!UtilString.isEmpty(stage.getName())) {
					titleText.setText(stage.getName() + "时间");
				}
				timeText.setText(currStr);
				timeLineLayout.addView(layout);
			}
			return;
		}
		for (GuidanceStageVO stage : classVO.getStages()) {
			LayoutInflater inflater = LayoutInflater.from(ClassSetTimeActivity.this);
			LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.guide_time_set_item, null);

			TextView titleText = (TextView) layout.findViewById(R.id.title);
			TextView timeText = (TextView) layout.findViewById(R.id.time);

			layout.setTag(stage.getId());
			if (!UtilString.isEmpty(stage.getName())) {
				titleText.setText(stage.getName() + "时间");
			}
			timeText.setText(stage.getSettingDate());
			timeLineLayout.addView(layout);
		}
	}

	/** 确定时间设置 */
	public void makeSureTheTime(View view) {
		// Reading starts at child index 1, so the first child is not read back.
		for (int i = 1; i < timeLineLayout.getChildCount(); i++) {
			LinearLayout layout = (LinearLayout) this.timeLineLayout
					.getChildAt(i);
			// The tag is turned into text and parsed back into a long.
			long id = Long.valueOf(String.valueOf(layout.getTag()));
			for (GuidanceStageVO stage : this.classVO.getStages()) {
				// Only the first stage with a matching id is updated.
				if (stage.getId() == id) {
					TextView timeText = (TextView) layout
							.findViewById(R.id.time);
					stage.setSettingDate(timeText.getText().toString());
					break;
				}
			}
		}
		CacheUtil.saveGuidance(classVO);
		// The launching intent is returned with result code Const.FROM_GUIDE_SEARCH.
		setResult(Const.FROM_GUIDE_SEARCH, getIntent());
		finish();
	}

	/** 弹出日期选择框 */
	public void showTimePicker(View view) {
		RelativeLayout layout = (RelativeLayout) view;
		// Expects the time text to be the second child of the clicked RelativeLayout.
		TextView timeView = (TextView) layout.getChildAt(1);
		this.currentTimeView = timeView;
		String timeStr = timeView.getText().toString();
		// Empty text leaves the calendar on its previous date.
		if (!UtilString.isEmpty(timeStr)) {
			Date currDate = UtilDate.parseDefaultDate(timeStr);
			calendar.setTime(currDate);
		}
		// Calendar.MONTH and the picker month are both zero-based, so no adjustment is needed.
		dateDialog.updateDate(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}
}
