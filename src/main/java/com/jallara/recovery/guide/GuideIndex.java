/*
 * Shows the guidance for the cached class on a chosen day and lets the user change that day.
 * onCreateView binds the views, sets the selected date to today and builds the list, in that
 * order, because showOnDepends reads courseList and mCalendar. sortTheStages turns the class's
 * stages into a flat list of header rows (type 0) and item rows (type 1). A two-type adapter draws
 * those rows by calling back into createView, updateView and getItemViewType. mCalendar and
 * oldDateStr hold the selected date, which is shared by the calendar, the arrow buttons and the
 * list builder.
 */
package com.jallara.recovery.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CalendarView;
import android.widget.CalendarView.OnDateChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilDate;
import elraRen.utils.UtilNextView;
import elraRen.utils.myAdapter.UtilListAdapterType;
import elraRen.utils.myAdapter.UtilListViewCreatorTypeInterface;

import com.jallara.recovery.R;
import com.jallara.recovery.guide.holder.GuideClassHolder;
import com.jallara.recovery.android.views.guide.GuidanceItemData;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.RemoteResourceUtil;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;
import com.jallara.recovery.android.entity.guide.GuidanceItemLinkVO;
import com.jallara.recovery.android.entity.guide.GuidanceItemVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageDayVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the view creator for its own adapter, so the row callbacks below read the rows built in
 * sortTheStages.
 */
public class GuideIndex extends Fragment implements UtilListViewCreatorTypeInterface<GuidanceItemData> {
	
	private CalendarView calendarView;
	private TextView headTitle;
	private int mYear;
	private int mMonth;
	private int mDayOfMonth;
	private ImageButton leftArrow;
	private ImageButton rightArrow;
	/**
	 * Holds the selected date; the date-change listener, the arrow buttons and sortTheStages all
	 * read or move it.
	 */
	private Calendar mCalendar = Calendar.getInstance();
	private ImageButton searchIcon;
	private ImageButton setIcon;
	private ScrollView noCourseScroll;
	private ListView courseList;
	/**
	 * Replaced on every rebuild; getItemViewType and the row click listener read rows through it.
	 */
	private UtilListAdapterType<GuidanceItemData> adapter;
	/**
	 * Last date the list was built for, formatted by UtilDate, so a repeat selection of the same
	 * day does not rebuild it.
	 */
	private String oldDateStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// findViews must run first, because initDate and showOnDepends use the fields it assigns.
		View v = inflater.inflate(R.layout.guide_index, null);
		RemoteResourceUtil.getMediaUrl(getActivity());
		findViews(v);
		initDate();
		showOnDepends();
		return v;
	}

	private void initDate() {
		mCalendar = Calendar.getInstance();
		mCalendar.setTime(new Date());
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH);
		mDayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
		// Sets the baseline that the first calendar change is compared against.
		oldDateStr = UtilDate.formatDate(null, mCalendar.getTime());
	}

	/**
	 * Shows the empty-state scroll when no class is cached; otherwise it rebuilds the list for
	 * mCalendar and sets the row click listener again, replacing the earlier one.
	 */
	private void showOnDepends() {
		GuidanceClassVO classVO = CacheUtil.getGuidance();
		if(classVO == null){
			courseList.setVisibility(View.GONE);
			noCourseScroll.setVisibility(View.VISIBLE);
		}else{
			noCourseScroll.setVisibility(View.GONE);
			courseList.setVisibility(View.VISIBLE);
			sortTheStages(classVO, mCalendar.getTime());
		
			courseList.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
					// Changes the clicked row's views directly and stores the new state in its
					// data, so updateView shows the same state when the row is redrawn. Header
					// rows have no arrow or hidden layout, so the null checks skip those views,
					// but their flag still flips.
					if(adapter.getItem(position).isExpend()){
						ImageView imgView = (ImageView)v.findViewById(R.id.arrow);
						if(imgView != null){
							imgView.setBackgroundResource(R.drawable.comm_down_arrow);
						}
						LinearLayout hiddenLayout = (LinearLayout)v.findViewById(R.id.hiddenLayout);
						if(hiddenLayout != null){
							hiddenLayout.setVisibility(View.GONE);
						}
						adapter.getItem(position).setExpend(false);
					}else{
						ImageView imgView = (ImageView)v.findViewById(R.id.arrow);
						if(imgView != null){
							imgView.setBackgroundResource(R.drawable.comm_up_arrow);
						}
						LinearLayout hiddenLayout = (LinearLayout)v.findViewById(R.id.hiddenLayout);
						if(hiddenLayout != null){
							hiddenLayout.setVisibility(View.VISIBLE);
						}
						adapter.getItem(position).setExpend(true);
					}
				}
			});
		}
	}

	/**
	 * For each stage, computes the day offset between the stage's setting date and the given date.
	 * It uses only the first stage day whose offset matches, then adds one header row followed by
	 * one row per item of that day. Stages with no matching day add nothing.
	 */
	private void sortTheStages(GuidanceClassVO classVO, Date date) {
		List<GuidanceItemData> dataList = new ArrayList<GuidanceItemData>();
		for (GuidanceStageVO stage : classVO.getStages()) {
			int inDaysDelta = UtilDate.daysBetween(UtilDate.parseDefaultDate(stage.getSettingDate()), date);
			for (GuidanceStageDayVO day : stage.getStageDays()) {
				if (day.getDaysDelta() == inDaysDelta) {
					GuidanceItemData data = new GuidanceItemData();
					data.setLayoutType(0);
					data.setClassName(classVO.getName());
					// The label depends on the offset's sign: 0 gives the stage name plus "当天", 3
					// gives name + "后三天", and -12 gives name + "前十二天", using the absolute value.
					if(inDaysDelta == 0){
						data.setStageAndDay(stage.getName() + "当天");
					}else{
						if(inDaysDelta > 0){
							data.setStageAndDay(stage.getName() + "后" + getChineseNumber(inDaysDelta)+ "天");							
						}else{
							data.setStageAndDay(stage.getName() + "前" + getChineseNumber(Math.abs(inDaysDelta))+ "天");
						}
					}
					dataList.add(data);
					for(GuidanceItemVO item : day.getItems()){
						GuidanceItemData data1 = new GuidanceItemData();
						data1.setLayoutType(1);
						data1.setIconName(item.getType());
						data1.setItemTitle(item.getTitle());
						data1.setItemContent(item.getContent());
						data1.setLinks(item.getItemlinks());
						dataList.add(data1);
					}
					// Stops at the first match, so a stage with duplicate offsets shows only its
					// first day.
					break;
				}
			}
		}
		// Builds a new adapter with two view types, matching the layout types 0 and 1 set above.
		adapter = new UtilListAdapterType<GuidanceItemData>(LayoutInflater.from(getActivity()), this, 2);
		adapter.add(dataList);
		courseList.setAdapter(adapter);
	}

	private void findViews(View v) {
		String todayStr = UtilDate.getCurrentDateStr();
		headTitle = (TextView)v.findViewById(R.id.headTitle);
		headTitle.setText(todayStr);
		// Toggles the calendar's visibility with a shrink or expand animation; setFillAfter(false)
		// keeps the animation from holding its end state after the view's visibility changes.
		headTitle.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(calendarView.getVisibility() == View.VISIBLE){
					Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_shrink_y);
					calendarView.setAnimation(anim);
					anim.setFillAfter(false);
					calendarView.setVisibility(View.GONE);
				}else{
					Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_expand_y);
					calendarView.setAnimation(anim);
					anim.setFillAfter(false);
					calendarView.setVisibility(View.VISIBLE);
				}
			}
		});
		calendarView = (CalendarView)v.findViewById(R.id.calendarView);
		calendarView.setOnDateChangeListener(new OnDateChangeListener(){
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {
				mYear = year;
				mMonth = month;
				mDayOfMonth = dayOfMonth;
				mCalendar.set(year, month, dayOfMonth);
				headTitle.setText(UtilDate.formatDate(null, mCalendar.getTime()));
				if(!oldDateStr.equals(UtilDate.formatDate(null, mCalendar.getTime()))){
					showOnDepends();
				}
				oldDateStr = UtilDate.formatDate(null, mCalendar.getTime());
			}
		});
		// Starts the widget on the current time.
		calendarView.setDate((new Date().getTime()));
		leftArrow = (ImageButton)v.findViewById(R.id.leftArrow);
		leftArrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Moves mCalendar back one day before passing it to the widget, so the field and
				// the widget show the same date.
				mCalendar.add(Calendar.DAY_OF_MONTH, - 1);
				calendarView.setDate(mCalendar.getTime().getTime());
			}
		});
		rightArrow = (ImageButton)v.findViewById(R.id.rightArrow);
		rightArrow.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Moves mCalendar forward one day before passing it to the widget, for the same
				// reason.
				mCalendar.add(Calendar.DAY_OF_MONTH, + 1);
				calendarView.setDate(mCalendar.getTime().getTime());
			}
		});
		searchIcon = (ImageButton)v.findViewById(R.id.searchIcon);
		searchIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// Opens the search screen for a result, tagged with the guide search request
				// constant.
				UtilNextView.nextViewForResult(getActivity() ,ClassSearchActivity.class,bundle, Const.FROM_GUIDE_SEARCH);
			}
		});
		setIcon = (ImageButton)v.findViewById(R.id.setIcon);
		setIcon.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Without a cached class only a short toast is shown; otherwise the class id is
				// passed to the time-setting screen.
				if(CacheUtil.getGuidance() == null){
					AlertUtil.toastShort(getActivity(), "您尚未选择课程");
				}else{
					GuidanceClassVO classVO = CacheUtil.getGuidance();
					Bundle bundle = new Bundle();
					bundle.putLong("classId", classVO.getId());
					UtilNextView.nextViewForResult(getActivity() ,ClassSetTimeActivity.class,bundle,Const.FROM_GUIDE_SEARCH);
				}
				
			}
		});
		noCourseScroll = (ScrollView) v.findViewById(R.id.noCourseScroll);
		courseList = (ListView) v.findViewById(R.id.courseList);
	}

	@Override
	public View createView(LayoutInflater inflater, int position, GuidanceItemData data) {
		View view = null;
		if(data.getLayoutType() == 0){
			view = inflater.inflate(R.layout.guide_class_item_summary, null);
			TextView nameText = (TextView)view.findViewById(R.id.name);
			TextView timeText = (TextView)view.findViewById(R.id.time);
			nameText.setText(data.getClassName());
			timeText.setText(data.getStageAndDay());
			GuideClassHolder tag = new GuideClassHolder(nameText, timeText);
			view.setTag(tag);
		}else if( data.getLayoutType() == 1){
			view = inflater.inflate(R.layout.guide_class_item_concrete, null);
			TextView typeText = (TextView)view.findViewById(R.id.typeText);
			ImageView typeImg = (ImageView)view.findViewById(R.id.typeImg);
			TextView itemText = (TextView)view.findViewById(R.id.itemText);
			ImageView arrow = (ImageView)view.findViewById(R.id.arrow);
			LinearLayout hiddenLayout = (LinearLayout)view.findViewById(R.id.hiddenLayout);
			typeText.setText(data.getIconName());
			// The image comes from getIconType, which is separate from the type name set through
			// setIconName.
			typeImg.setImageResource(data.getIconType());
			itemText.setText(data.getItemTitle());
			TextView contentText = (TextView)hiddenLayout.findViewById(R.id.contentText);
			contentText.setText(data.getItemContent());
			contentText.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			});
            LinearLayout itemLayout = (LinearLayout)hiddenLayout.findViewById(R.id.itemLayout);
            // Cleared before refilling so the link list does not grow when a row is rebuilt.
            itemLayout.removeAllViews();
            for(final GuidanceItemLinkVO link : data.getLinks()){
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	TextView txt = new TextView(getActivity());
            	txt.setText(link.getTitle());
            	txt.setTextColor(Color.parseColor("#00acf3"));
            	txt.setLayoutParams(params);
            	txt.setClickable(true);
            	txt.setTextSize(16);
            	txt.setPadding(30, 10, 10, 10);
            	// Copied into a final local so each click handler opens its own link's content
            	// screen.
            	final long linkId = link.getId();
            	txt.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putLong("linkId", linkId);
						UtilNextView.nextView(getActivity() ,ClassLinkItemContentActivity.class,bundle);		
					}
            	});
            	itemLayout.addView(txt);
            }
			// Applies the stored expand state, which the row click listener keeps up to date.
			if(data.isExpend()){
				arrow.setBackgroundResource(R.drawable.comm_up_arrow);
				hiddenLayout.setVisibility(View.VISIBLE);
			}else{
				arrow.setBackgroundResource(R.drawable.comm_down_arrow);
				hiddenLayout.setVisibility(View.GONE);
			}
			GuideClassHolder tag = new GuideClassHolder(typeText, typeImg, itemText, arrow, hiddenLayout);
			view.setTag(tag);
		}
		return view;
	}

	@Override
	public View updateView(View view, int position, GuidanceItemData data) {
		GuideClassHolder tag = (GuideClassHolder)view.getTag();
		if(data.getLayoutType() == 0){
			TextView nameText = tag.getNameText();
			TextView timeText = tag.getTimeText();
			nameText.setText(data.getClassName());
			timeText.setText(data.getStageAndDay());
		}else if( data.getLayoutType() == 1){
			TextView typeText = tag.getTypeText();
			ImageView typeImg = tag.getTypeImg();
			TextView itemText = tag.getItemText();
			ImageView arrow = tag.getArrow();
			LinearLayout hiddenLayout = tag.getHiddenLayout();
			typeText.setText(data.getIconName());
			typeImg.setImageResource(data.getIconType());
			itemText.setText(data.getItemTitle());
			TextView contentText = (TextView)hiddenLayout.findViewById(R.id.contentText);
			contentText.setText(data.getItemContent());
			contentText.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
				}
			});
            LinearLayout itemLayout = (LinearLayout)hiddenLayout.findViewById(R.id.itemLayout);
            // Clears the links left from the row this view last showed before adding the new row's
            // links.
            itemLayout.removeAllViews();
            for(final GuidanceItemLinkVO link : data.getLinks()){
            	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            	TextView txt = new TextView(getActivity());
            	txt.setText(link.getTitle());
            	txt.setTextColor(Color.parseColor("#00acf3"));
            	txt.setLayoutParams(params);
            	txt.setClickable(true);
            	txt.setTextSize(16);
            	txt.setPadding(30, 5, 10, 5);
            	final long linkId = link.getId();
            	txt.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putLong("linkId", linkId);
						UtilNextView.nextView(getActivity() ,ClassLinkItemContentActivity.class,bundle);		
					}
            	});
            	itemLayout.addView(txt);
            }
			if(data.isExpend()){
				arrow.setBackgroundResource(R.drawable.comm_up_arrow);
				hiddenLayout.setVisibility(View.VISIBLE);
			}else{
				arrow.setBackgroundResource(R.drawable.comm_down_arrow);
				hiddenLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 or 1, which the adapter uses to pick a view kind of the matching layout for
		// each position.
		return adapter.getItem(position).getLayoutType();
	}

	/**
	 * Static flag, so it can be set before this fragment resumes; onResume acts on it once, then
	 * clears it.
	 */
	public static boolean IS_FROM_GUIDE_TIME = false;
	@Override
	public void onResume() {
		if(IS_FROM_GUIDE_TIME){
			// Resets the widget to today and rebuilds the list before clearing the flag.
			calendarView.setDate(new Date().getTime());
			showOnDepends();
			IS_FROM_GUIDE_TIME = false;
		}
		super.onResume();
	}

	// Spells out a day count in Chinese numerals
	private String getChineseNumber(int number){
		String result = "";
		int g =  (number / 1000);
		int h = ((number - g * 1000) / 100);
		int s =  (number - g * 1000 - h * 100) / 10;
		int b =  (number - g * 1000 - h * 100 - s * 10) / 1;
		if(g > 0){
			result +=  getG(g) + "千";
		}
		if(h > 0){
			result +=  getG(h) + "百";
		}
		if(s > 0 || g > 0 || h > 0){
			// A zero tens digit after a thousands or hundreds digit adds "零" instead of a tens
			// part.
			if(!((g > 0 || h > 0) && s == 0)){
				if(getG(s).equals("一")){
					result +=  "十";
				}else{
					result +=  getG(s) + "十";
				}
			}else{
				result +=  "零";
			}
		}
		result += getG(b);
		if(number < 10 && number > 0){
			 result =  getG(number);
		}
		if(number == 0){
			 result = "当"; 
		}
		if(number == 2){
			 result = "两"; 
		}
		// Trailing "零" characters left by zero tens and units digits are removed here, so 20 gives
		// "二十".
		while(result.length() > 0 && result.charAt(result.length() - 1) == '零'){
			result = result.substring(0,result.length() - 1);
		}
		return result;
	}
	
	/**
	 * Maps 0 to 9 to a Chinese digit; any other value returns an empty string.
	 */
	private String getG(int digit){
		String g = "";
		switch(digit){
		case 0 : 
			g = "零";
			break;
		case 1 : 
			g = "一";
			break;
		case 2 : 
			g = "二";
			break;
		case 3 : 
			g = "三";
			break;
		case 4 : 
			g = "四";
			break;
		case 5 : 
			g = "五";
			break;
		case 6 : 
			g = "六";
			break;
		case 7 : 
			g = "七";
			break;
		case 8 : 
			g = "八";
			break;
		case 9 : 
			g = "九";
			break;
		}
		return g;
	}
}
