/*
 * Lets the user set a date for each stage of a guidance class and store the result locally. The
 * class is downloaded by `subId`, every stage is stamped with today's date, and the stages are
 * listed. Tapping a row records its index in `location` and opens a wheel date picker. Confirming
 * the picker writes the picked time into that stage and refreshes the list. The save button passes
 * `classVO`, with whatever dates it holds, to `CacheUtil.saveGuidance` and returns with result
 * code 28.
 */
package com.jallara.recovery.android.acts.guide.time;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.GuideTimeAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageVO;
import com.jallara.recovery.android.utils.guide.CacheUtil;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.wheelview.AlertDialog;
import com.jallara.recovery.android.wheelview.ScreenInfo;
import com.jallara.recovery.android.wheelview.WheelMain;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

@ContentView(R.layout.nursing_guide_settime)
public class SettingTimeActivity extends BaseActivity {

	@InjectView(value = R.id.choose_lv)
	private ListView lv;

	/**
	 * A new picker is built on every `showTime` call; the confirm listener reads from the latest
	 * one.
	 */
	private WheelMain wheelMain;
	private String subId;
	private GuidanceClassVO classVO;
	private GuideTimeAdapter adapter;
	private String chooseTime;
	/**
	 * Index of the tapped row, set before the dialog opens so the confirm button edits that stage.
	 */
	private int location;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.guide_settime);
		// The download only starts when an intent exists; `subId` is sent as given, even if null.
		if (getIntent() != null) {
			subId = getIntent().getStringExtra("subId");
			getData();
		}
	}
	@OnClick(value = R.id.imgBack)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(SettingTimeActivity.this,
				24);
	}
	@OnClick(value={R.id.saveBtn})
	public void saveBtn(View btn){
		// Saves the stages as they stand, so dates the user did not change keep today's value from
		// `toSetTime`.
		CacheUtil.saveGuidance(this, classVO);
		IntentUtils.jumpActivity_Result(SettingTimeActivity.this,
				28);
	}

	@OnItemClick(value = { R.id.choose_lv })
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		location=position;
		showTime();
	}

	/**
	 * Asynchronous GET whose result goes to `handler`; the loading dialog is dismissed there.
	 */
	private void getData() {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://www.server.example:8080/care-patient/guidance/class/detail/download/" + subId);
		loading.show();
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000L);
			} else {
				switch (msg.what) {
				case 0:
					classVO = MyJsonBiz.strToBean(serverJson.data,
							GuidanceClassVO.class);
					// With no stages, no defaults are set and no list is shown. The dates are
					// stamped before the adapter is built, so the first draw already shows today.
					if (classVO.getStages() != null) {
						toSetTime();
						adapter = new GuideTimeAdapter(getApplicationContext(),
								classVO.getStages());
						lv.setAdapter(adapter);
					}
					break;
				}
			}
		}
	};

	private void toSetTime() {
		// Pattern yyyy-MM-dd: a four-digit year, a two-digit month and a two-digit day joined by
		// hyphens.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String data = format.format(new Date());
		for (GuidanceStageVO gs : classVO.getStages()) {
			gs.setSettingDate(data);
		}
	}

	private void showTime() {
		View timepickerview = LayoutInflater.from(this).inflate(
				R.layout.nursing_timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		wheelMain = new WheelMain(timepickerview);
		wheelMain.screenheight = screenInfo.getHeight();
		// The picker opens on today's date. `Calendar.MONTH` is zero-based (January is 0) and is
		// passed on unchanged.
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		wheelMain.initDateTimePicker(year, month, day);
		// Cancel leaves every stage date untouched.
		AlertDialog dialog = new AlertDialog(this).builder().setTitle("设置时间")
				.setView(timepickerview)
				.setNegativeButton("取消", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		dialog.setPositiveButton("确定", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Overwrites only the tapped stage's date with the picker's text, then notifies
				// the adapter so the row redraws.
				chooseTime = wheelMain.getTime();
				classVO.getStages().get(location).setSettingDate(chooseTime);
				adapter.notifyDataSetChanged();
			}
		});
		dialog.show();
	}

}
