/*
 * Lets the user pick one appointment time slot for a nurse and hands it back to the screen that
 * opened this one. Slots come from one of two places. Either the "timePeriods" intent extra,
 * grouped by date in LoadTimePeriods, or a server request in loadData that keeps only slots
 * neither appointed nor overdue. Both paths add a date header per date that has slots and then
 * call generateTimeLines, which lays the slots out as rows of three clickable cells, each carrying
 * a TimeTag. A click keeps at most one cell selected across all dates and stores its tag in
 * checkedTag, which makeSureTheTime puts on the result before finishing.
 */
package com.jallara.recovery.android.acts.order.time;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.utils.UtilCommon;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NursingServiceTimeListBean;
import com.jallara.recovery.vo.local.HomeNurseServiceTimeVO;
import com.jallara.recovery.vo.local.NursingServiceTimeVO;
import com.jallara.recovery.vo.local.TimeSettingPeriodVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderTimeActivity extends BaseActivity
{
	
	private static final int MODE = 3;
    /**
     * Values of TimeTag.checkStatus: every cell starts at UNCHECK, and after a click at most one
     * cell on the screen holds CHECKED.
     */
    private static final int UNCHECK = 1;	
    private static final int CHECKED = 2;
	/**
	 * Set as the tag of each row container in generateTimeLines; the click handler uses it to tell
	 * those rows apart from the date headers that share linearInScroll.
	 */
	private static final String TIME_PERIOD_TAG = "TIME_PERIOD_LAYOUT";
	private static String CHECKED_COLOR = "#000000";
	private static String UNCHECK_COLOR= "#666666";
	
	/**
	 * Tag of the selected cell, or null when nothing is selected; makeSureTheTime reads it.
	 */
	private TimeTag checkedTag;
	
	private LinearLayout linearInScroll;
	private String apptDate;
	private int apptTimePeriodId;
	private String nurseId;
	
	/**
	 * Flat list from the "timePeriods" extra, one entry per date and period; LoadTimePeriods
	 * groups it by date.
	 */
	List<HomeNurseServiceTimeVO> timePeriods;
	/**
	 * loadData appends nurseId to this base path.
	 */
	private String GET_NURSE_SERVICE_TIME = WebUrl.getUrl() + "/nursing/order/service/time/schedule/";
	private String APPOINT_THE_TIME = WebUrl.getUrl() + "/nursing/order/appointment/next";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_appoint_service_time_activity);
		nurseId = getIntent().getStringExtra("nurseId");
		apptDate = getIntent().getStringExtra("appDate");
		// Defaults to -1 when the extra is absent; together with apptDate it marks the cell that
		// is preselected while the rows are built.
		apptTimePeriodId = getIntent().getIntExtra("apptTimePeriodId", -1);
		
		linearInScroll = (LinearLayout) findViewById(R.id.linearInScroll);
		
		timePeriods = (List<HomeNurseServiceTimeVO>)getIntent().getSerializableExtra("timePeriods");
		// A non-empty list passed in is shown without any request; a missing or empty one makes
		// the screen fetch the nurse's schedule from the server.
		if (timePeriods!=null&&timePeriods.size()!=0)
		{
			LoadTimePeriods();
		}else
		{
			loadData();
		}
		
	}
	
	private void loadData() {
		
		// Clearing first means a repeated call starts from an empty list rather than adding a
		// second copy of the headers and rows.
		linearInScroll.removeAllViews();
		
		HttpUtil.sendGetRequest(this,GET_NURSE_SERVICE_TIME+nurseId,2000,false,new HttpCallback<String>() {

			@Override
			public void onSucceed(String result) {
				
				// An empty response body leaves the list empty and shows no message.
				if (!UtilString.isEmpty(result)) {
					
					NursingServiceTimeListBean bean = JSON.parseObject(result,NursingServiceTimeListBean.class);
					
					// Totals free slots over all dates; it stays 0 when every slot is appointed or
					// overdue.
					int PERIOD_COUNT = 0;
					if (bean.isSuccess()) {    
						// 遍历删除已预约或已过期的时间片
						for(NursingServiceTimeVO time : bean.getData()){
							// This local list shadows the timePeriods field, which is not changed
							// here; each date's slots are replaced by the free ones only.
							List<TimeSettingPeriodVO> timePeriods = new ArrayList<TimeSettingPeriodVO>();
							for(TimeSettingPeriodVO period : time.getTimePeriods()){
								if(!period.isAppointed() && !period.isOverdue()){
									timePeriods.add(period);
									PERIOD_COUNT++;
								}
							}
							time.setTimePeriods(timePeriods);
						}
						
						for(NursingServiceTimeVO time : bean.getData()){
							// Dates left with no free slot after filtering get no header and no
							// rows.
							if(time.getTimePeriods() != null && time.getTimePeriods().size() > 0){
								LinearLayout textLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.order_appoint_service_time_date_header, null);
								TextView dateText = (TextView)textLayout.findViewById(R.id.dateText);
								dateText.setText(time.getDate());
								linearInScroll.addView(textLayout);
								generateTimeLines(time.getDate(),time.getTimePeriods());
							}
						}
						
						// With no free slot on any date the user gets a toast and goBack(null) is
						// called.
						if(PERIOD_COUNT == 0){
							AlertUtil.toastShort(OrderTimeActivity.this, "该护士很忙，暂时没有服务时间");
							goBack(null);
						}
					} else {
						// When the response reports failure, its error message is shown and the
						// list stays empty.
						Toast.makeText(OrderTimeActivity.this,bean.getErrMsg(),Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onFailed(HttpException exception, String msg) {
			}
		});
	}
	
	
	/**自动加载预约页面的时间列表
	 * 
	 * */
	private void LoadTimePeriods() {

		linearInScroll.removeAllViews();
		// 按日期归并后的列表
		List<NursingServiceTimeVO> list_Local = new ArrayList<NursingServiceTimeVO>();

		// 数据筛选,解析算法
		if(timePeriods.size()!=0){
			// Seeds the grouped list with the first entry so the loop can start at index 1.
			// Example: entries (D1,a), (D2,b), (D1,c) become D1 with [a, c] and D2 with [b].
			NursingServiceTimeVO one = new NursingServiceTimeVO();
			List<TimeSettingPeriodVO> timeSettList = new ArrayList<TimeSettingPeriodVO>();
			TimeSettingPeriodVO tmeSet = new TimeSettingPeriodVO();

			one.setDate(timePeriods.get(0).getDate());
			tmeSet.setTimePeriodId((int) timePeriods.get(0).getTimePeriodId());
			tmeSet.setTimePeriod(timePeriods.get(0).getTimePeriod());
			timeSettList.add(tmeSet);
			one.setTimePeriods(timeSettList);
			list_Local.add(one);
			// 遍历其余时间段，按日期归并
			for (int i = 1; i < timePeriods.size(); i++) {
				HomeNurseServiceTimeVO time = timePeriods.get(i);
				boolean isCantain = false;
				for (int j = 0; j < list_Local.size(); j++) {
					NursingServiceTimeVO temp = list_Local.get(j);
					// Each remaining entry is matched against the existing groups by date with
					// equals and appended to the matching group's period list.
					if (temp.getDate().equals(time.getDate())) {
						isCantain = true;
						TimeSettingPeriodVO tmeSet_2 = new TimeSettingPeriodVO();
						tmeSet_2.setTimePeriodId((int) time
								.getTimePeriodId());
						tmeSet_2.setTimePeriod(time.getTimePeriod());
						temp.getTimePeriods().add(tmeSet_2);
					}
				}
				// No group had this date yet, so a new one-period group is added at the end;
				// Collections.sort then orders the groups.
				if (isCantain == false) {
					NursingServiceTimeVO one2 = new NursingServiceTimeVO();
					List<TimeSettingPeriodVO> timeSettList2 = new ArrayList<TimeSettingPeriodVO>();
					TimeSettingPeriodVO tmeSet2 = new TimeSettingPeriodVO();

					one2.setDate(time.getDate());
					tmeSet2.setTimePeriodId((int) time.getTimePeriodId());
					tmeSet2.setTimePeriod(time.getTimePeriod());
					timeSettList2.add(tmeSet2);
					one2.setTimePeriods(timeSettList2);
					list_Local.add(one2);
				}
			}
		}

		// 对解析后的列表排序
		Collections.sort(list_Local);
		// 赋值给app页面显示的时间列表
		for(NursingServiceTimeVO time : list_Local){
			// Same rendering as in loadData: a header per date, followed by that date's rows.
			if(time.getTimePeriods() != null && time.getTimePeriods().size() > 0){
				LinearLayout textLayout = (LinearLayout)getLayoutInflater().inflate(R.layout.order_appoint_service_time_date_header, null);
				TextView dateText = (TextView)textLayout.findViewById(R.id.dateText);
				dateText.setText(time.getDate());
				linearInScroll.addView(textLayout);
				generateTimeLines(time.getDate(),time.getTimePeriods());
			}
		}
	}
	

	/**
	 * Returns result code 68 with the date, period id and label as Strings. Without a selection it
	 * only shows a toast and stays open.
	 */
	public void makeSureTheTime(View v){
		// Reuses the intent that started this screen, so its incoming extras travel back together
		// with the three set here.
		Intent intent = getIntent();
		if(checkedTag != null){
			intent.putExtra("appDate", checkedTag.getTargetDate());
			intent.putExtra("apptTimePeriodId", String.valueOf(checkedTag.getTimePeriodId()));
			intent.putExtra("apptTimePeriod", checkedTag.getTimePeriod());
			setResult(68,intent);
			this.finish();
			// Applies a fade transition for the closing screen.
			overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}else {
			AlertUtil.toastShort(this, "请选择一个时间点");
		}

	}
	
	/**
	 * State stored as each cell's view tag: the date and period the cell stands for, and whether
	 * it is selected.
	 */
	private class TimeTag{
		
		private String targetDate;
		private int timePeriodId;
		private int checkStatus;
		private String timePeriod;
		
		public String getTargetDate() {
			return targetDate;
		}

		public void setTargetDate(String targetDate) {
			this.targetDate = targetDate;
		}

		public int getTimePeriodId() {
			return timePeriodId;
		}

		public void setTimePeriodId(int timePeriodId) {
			this.timePeriodId = timePeriodId;
		}

		public int getCheckStatus() {
			return checkStatus;
		}

		public void setCheckStatus(int checkStatus) {
			this.checkStatus = checkStatus;
		}

		public String getTimePeriod() {
			return timePeriod;
		}

		public void setTimePeriod(String timePeriod) {
			this.timePeriod = timePeriod;
		}

	}
	
	/**
	 * Appends one date's slots to linearInScroll as rows of three equal-width cells. Each row
	 * begins at i = 0, 3, 6 and so on as a tagged vertical container holding a 50dp horizontal
	 * wrapper and a 1dp divider, and cells go into the latest wrapper. Example: 7 slots give rows
	 * at i = 0, 3 and 6, and the last row holds one real cell and two placeholders.
	 */
	private void generateTimeLines(String dateStr,List<TimeSettingPeriodVO> timePeriods)
	{
		LinearLayout timePeriodWrapper = null;
		for (int i = 0; i < timePeriods.size(); i++)
		{
			
			// i = 0 always passes this test, so timePeriodWrapper is set before the first cell is
			// added to it.
			if (i % 3 == 0)
			{
				LinearLayout timePeriodLayout = new LinearLayout(this);
				LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				timePeriodLayout.setLayoutParams(params1);
				timePeriodLayout.setOrientation(LinearLayout.VERTICAL);
				timePeriodLayout.setBackgroundColor(Color.WHITE);
				timePeriodLayout.setTag(TIME_PERIOD_TAG);
				
				linearInScroll.addView(timePeriodLayout);
				
				timePeriodWrapper = new LinearLayout(this);
				// Fixed 50dp row height with 10dp top and bottom padding.
				LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCommon.dip2px(this, 50));
				timePeriodWrapper.setLayoutParams(params2);
				int padding = UtilCommon.dip2px(this, 10);
				timePeriodWrapper.setPadding(0, padding, 0, padding);
				timePeriodWrapper.setOrientation(LinearLayout.HORIZONTAL);
				
				View splitLine = new View(this);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UtilCommon.dip2px(this, 1));
				splitLine.setLayoutParams(params);
				splitLine.setBackgroundColor(Color.parseColor("#e6e6e6"));
				
				timePeriodLayout.addView(timePeriodWrapper);
				timePeriodLayout.addView(splitLine);
			}

			TextView tv = new TextView(this);

			LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			// Weight 1 splits each row's width evenly among its three cells.
			tParams.weight = 1;
			tv.setLayoutParams(tParams);
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(Color.parseColor(UNCHECK_COLOR));
			tv.setClickable(true);
			tv.setTextSize(12);
			tv.setText(timePeriods.get(i).getTimePeriod());

			TimeTag tag = new TimeTag();
			tag.setCheckStatus(UNCHECK);
			tag.setTargetDate(dateStr);
			tag.setTimePeriodId(timePeriods.get(i).getTimePeriodId());
			tag.setTimePeriod(timePeriods.get(i).getTimePeriod());
			tv.setTag(tag);
			
			tv.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					TextView btn = (TextView) v;
					
					final TimeTag iTag = (TimeTag) btn.getTag();
					// An unselected cell becomes the only selected one; a selected cell is
					// cleared.
					if (iTag.getCheckStatus() == UNCHECK)
					{
						// Clears every cell in every tagged row, across all dates, before marking
						// this one, so at most one cell stays selected on the screen.
						for (int j = 0; j < linearInScroll.getChildCount(); j++)
						{

							String tag = (String) linearInScroll.getChildAt(j).getTag();
							if (TIME_PERIOD_TAG.equals(tag))
							{
								// Child 0 of a row container is the horizontal wrapper holding the
								// cells; child 1 is the divider.
								LinearLayout wrapper = (LinearLayout) ((LinearLayout) linearInScroll.getChildAt(j)).getChildAt(0);
								for (int k = 0; k < wrapper.getChildCount(); k++)
								{
									TextView textView = (TextView) wrapper.getChildAt(k);
									TimeTag kTag = (TimeTag) textView.getTag();
									// Placeholder cells have no tag and are skipped.
									if(kTag != null){
									    kTag.setCheckStatus(UNCHECK);
									    textView.setBackgroundDrawable(null);
									    textView.setTextColor(Color.parseColor(UNCHECK_COLOR));
									}
								}
							}
						}
						iTag.setCheckStatus(CHECKED);
						btn.setBackgroundResource(R.drawable.comm_red_round_corner_check);
						btn.setTextColor(Color.parseColor(CHECKED_COLOR));
						checkedTag = iTag;
					}
					else
					{
						// Clicking the selected cell again clears the selection, so
						// makeSureTheTime then only shows its toast.
						checkedTag = null;
						iTag.setCheckStatus(UNCHECK);
						btn.setBackground(null);
						btn.setTextColor(Color.parseColor(UNCHECK_COLOR));
					}

				}
			});
			
			timePeriodWrapper.addView(tv);
			
			// 默认选中传入的预约时间
			if(tag.getTargetDate().equals(apptDate) && tag.getTimePeriodId()==apptTimePeriodId){
				tv.performClick();
				checkedTag = tag;
			}
			 
			
			// 用白色占位文本补齐最后一行
			if (i==timePeriods.size()-1){
				if(timePeriods.size() % 3  != 0){
				// Adds 3 - size % 3 placeholders, which is 1 or 2; none are added when the size is
				// a multiple of 3.
				for(int m = 0; m < 3 - timePeriods.size() % 3; m++){
					TextView tv1 = new TextView(this);
					
					LinearLayout.LayoutParams inp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1);
					tv1.setLayoutParams(inp);
					tv1.setGravity(Gravity.CENTER);
					tv1.setText("11:00-12:00");
					// White text on the white row keeps the placeholder invisible while its
					// weight-1 slot keeps the last row's real cells as wide as those in full rows.
					tv1.setTextColor(Color.WHITE);
					tv1.setTextSize(12);
					
					timePeriodWrapper.addView(tv1);
				}
				}
			}
			
		    
		}
		
	}
	
	
}
