/*
 * Shows the nursing-guide schedule for one date chosen on a calendar. When the view is created,
 * the fields are injected, a date-change listener is installed and the cached guidance class is
 * rendered for the current date. Rendering walks every stage of that class and computes the day
 * offset from the stage's setting date to the chosen date. For the first stage day whose offset
 * matches, it adds a summary row followed by one row per item. The fragment is also the adapter's
 * row factory: it builds or refills rows by layout type, and item rows open or close when tapped.
 */
package com.jallara.recovery.android.frags;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.guide.GuideSearchActivity;
import com.jallara.recovery.android.acts.guide.SubjectChooseActivity;
import com.jallara.recovery.android.acts.guide.item.GuideItemActivity;
import com.jallara.recovery.android.biz.GuideBiz;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;
import com.jallara.recovery.android.entity.guide.GuidanceItemLinkVO;
import com.jallara.recovery.android.entity.guide.GuidanceItemVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageDayVO;
import com.jallara.recovery.android.entity.guide.GuidanceStageVO;
import com.jallara.recovery.android.utils.guide.CacheUtil;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.guide.GuidanceItemData;
import com.jallara.recovery.android.views.guide.GuideClassHolder;
import com.jallara.recovery.android.views.guide.UtilListAdapterType;
import com.jallara.recovery.android.views.guide.UtilListViewCreatorTypeInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Passed as the view creator to UtilListAdapterType, so rows are built by createView and
 * updateView here, and getItemViewType picks the row kind.
 */
public class GuideFragment extends Fragment implements UtilListViewCreatorTypeInterface<GuidanceItemData>{
	@InjectView(R.id.headTitle)
	private TextView titleTv;
	@InjectView(R.id.calendarView)
	private CalendarView calendarView;
	@InjectView(R.id.courseList)
	private  ListView courseList;
	@InjectView(R.id.noCourseScroll)
	private ScrollView noCourseScroll;
	/**
	 * Replaced on every sortTheStages call; the item click listener reads and flips expand flags
	 * on whichever adapter is current.
	 */
	private  UtilListAdapterType<GuidanceItemData> adapter;
    /**
     * Holds the selected date; the arrows shift it by a day and the date-change listener
     * overwrites it with the picked day.
     */
    private Calendar mCalendar = Calendar.getInstance(); 
    /**
     * Compared with the newly formatted date so that picking the same day again does not rebuild
     * the list.
     */
    private String  oldDateStr;//点击前的日期字符串
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.nursing_guide_index, container, false);
		// Must run before initData and showOnDepends, because both use the injected views.
		IOCView.injectView(this, view);
		initData();
		showOnDepends();//查看缓存中有无课程
		return view;
	}
	private void initData() {
		String today=GuideBiz.getCurrentDateStr();
		titleTv.setText(today);
		mCalendar.setTime(new Date());
		// Seeded with the current date so a later selection of that same day is recognised as no
		// change.
		oldDateStr=GuideBiz.formatDate(null, mCalendar.getTime());
		calendarView.setOnDateChangeListener(new OnDateChangeListener() {
			@Override
			public void onSelectedDayChange(CalendarView view, int year, int month,
					int dayOfMonth) {
				// CalendarView reports a zero-based month, the same convention Calendar.set
				// expects, so the value is passed on unchanged.
				mCalendar.set(year, month, dayOfMonth);
				titleTv.setText(GuideBiz.formatDate(null, mCalendar.getTime()));
				// The list is rebuilt only when the formatted date differs; the title is refreshed
				// in every case.
				if(!oldDateStr.equals(GuideBiz.formatDate(null, mCalendar.getTime()))){
					showOnDepends();
				}
				oldDateStr=GuideBiz.formatDate(null, mCalendar.getTime());
			}
		});
		calendarView.setDate(new Date().getTime());
	}
	@OnClick(R.id.headTitle)
	public void headTitle(View btn){
		// Toggles the calendar with a shrink or expand animation. fillAfter is false so the end
		// transform is not kept; visibility alone decides the final state.
		if(calendarView.getVisibility()==View.VISIBLE){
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
	@OnClick(R.id.leftArrow)
	public void leftArrow(View btn){
		// Calendar.add rolls over month and year boundaries; for example, the first of a month
		// steps back to the last day of the previous month.
		mCalendar.add(Calendar.DATE, -1);
		calendarView.setDate(mCalendar.getTime().getTime());
	}
	@OnClick(R.id.rightArrow)
	public void rightArrow(View btn){
		mCalendar.add(Calendar.DATE, 1);
		calendarView.setDate(mCalendar.getTime().getTime());
		
	}
	@OnClick(R.id.leftLesson)
	public void leftResult(View btn) {
		// With no cached subject, a centred toast is shown for 3000 ms. Otherwise the chooser
		// opens with isLeftJump set, started from the host activity with request code 20, so the
		// result reaches the activity rather than this fragment.
		if(CacheUtil.getSubject(getActivity()) == null){
			CustomCenterToast.show(this.getActivity(), "当前无课程可选择", 3000);
		}else {
			Intent in=new Intent(getActivity(), SubjectChooseActivity.class);
			in.putExtra("isLeftJump", true);
			getActivity(). startActivityForResult(in, 20);
		}
	}
	@OnClick(R.id.rightSearch)
	public void rightSearch(View btn){
		// Opens the search screen with request code 21, started through the host activity.
		IntentUtils.jumpActivity_ForResult(getActivity(), GuideSearchActivity.class, 21, false);
	}
	
	/**
	 * Switches between the course list and the empty-state scroll view depending on whether a
	 * guidance class is cached.
	 */
	private void showOnDepends() {
		GuidanceClassVO classVO=CacheUtil.getGuidance(getActivity());
		if(classVO==null){
			courseList.setVisibility(View.GONE);
			noCourseScroll.setVisibility(View.VISIBLE);
			return;
		}
		noCourseScroll.setVisibility(View.GONE);
		courseList.setVisibility(View.VISIBLE);
		sortTheStages(classVO,mCalendar.getTime());
		// Re-installed on each call. The tapped row is updated directly while the data's expand
		// flag is flipped, so a recycled row gets the same state back through updateView.
		courseList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(adapter.getItem(position).isExpend()){
					ImageView imgView=(ImageView) view.findViewById(R.id.arrow);
					if(imgView!=null){
						imgView.setBackgroundResource(R.drawable.down_arrow);
					}
					LinearLayout hiddenLayout=(LinearLayout) view.findViewById(R.id.hiddenLayout);
					if(hiddenLayout!=null){
						hiddenLayout.setVisibility(View.GONE);
					}
					adapter.getItem(position).setExpend(false);
				}else{
					ImageView imgView=(ImageView) view.findViewById(R.id.arrow);
					if(imgView!=null){
						imgView.setBackgroundResource(R.drawable.up_arrow);
					}
					LinearLayout hiddenLayout=(LinearLayout) view.findViewById(R.id.hiddenLayout);
					if(hiddenLayout!=null){
						hiddenLayout.setVisibility(View.VISIBLE);
					}
					adapter.getItem(position).setExpend(true);
				}
			}
		});
	}
	/**
	 * Builds a flat list for the given date: one summary row (type 0) per matching stage day,
	 * followed by its item rows (type 1).
	 */
	private  void sortTheStages(GuidanceClassVO classVO,Date date) {
		List<GuidanceItemData> dataList=new ArrayList<GuidanceItemData>();
		for (GuidanceStageVO stage : classVO.getStages()) {
			// The offset chooses the label. Zero gives "当天". A positive n gives "后", then n via
			// GuideBiz.getChineseNumber, then "天". A negative value gives "前" with its absolute
			// value, so -2 is written with 2.
			int inDaysDelta=GuideBiz.daysBetween(GuideBiz.parseDefaultDate(stage.getSettingDate()), date);
			for (GuidanceStageDayVO day : stage.getStageDays()) {
				if(day.getDaysDelta()==inDaysDelta){
					GuidanceItemData data=new GuidanceItemData();
					data.setLayoutType(0);
					data.setClassName(classVO.getName());
					if(inDaysDelta == 0){
						data.setStageAndDay(stage.getName()+"当天");
					}else if(inDaysDelta >0){
						data.setStageAndDay(stage.getName()+"后"+GuideBiz.getChineseNumber(inDaysDelta)+"天");
					}else{
						data.setStageAndDay(stage.getName()+"前"+GuideBiz.getChineseNumber(Math.abs(inDaysDelta))+"天");
					}
					dataList.add(data);
					for (GuidanceItemVO item: day.getItems()) {
						GuidanceItemData data1=new GuidanceItemData();
						data1.setLayoutType(1);
						data1.setIconName(item.getType());
						data1.setItemTitle(item.getTitle());
						data1.setItemContent(item.getContent());
						data1.setLinks(item.getItemlinks());
						dataList.add(data1);
					}
					// Only the first stage day with a matching offset is used per stage; the
					// remaining stages are still scanned, so several summaries can appear.
					break;
				}
			}
		}
		 // A view-type count of 2 matches layout types 0 and 1. The new adapter holds freshly
		 // created data objects, so every row starts collapsed.
		 adapter=new UtilListAdapterType<GuidanceItemData>(LayoutInflater.from(getActivity()), this,2);
		 adapter.add(dataList);
		 courseList.setAdapter(adapter);
	}
	@Override
	public View createView(LayoutInflater inflater, int position,
			final GuidanceItemData data) {
		// Stays null if the layout type is neither 0 nor 1.
		View view=null;
		if(data.getLayoutType()==0){
			view=inflater.inflate(R.layout.nursing_guide_class_item_summary, null);
			TextView nameText=(TextView) view.findViewById(R.id.name);
			TextView timeText=(TextView) view.findViewById(R.id.time);
			nameText.setText(data.getClassName());
			timeText.setText(data.getStageAndDay());
			// The holder keeps the child views so updateView can refill them without looking them
			// up again.
			GuideClassHolder tag=new GuideClassHolder(nameText, timeText);
			view.setTag(tag);
		}else if(data.getLayoutType()==1){
			view=inflater.inflate(R.layout.nursing_guide_class_item_concrete, null);
			TextView typeText=(TextView) view.findViewById(R.id.typeText);
			ImageView typeImg=(ImageView) view.findViewById(R.id.typeImg);
			TextView itemText=(TextView) view.findViewById(R.id.itemText);
			ImageView arrow=(ImageView) view.findViewById(R.id.arrow);
			LinearLayout hiddenLayout=(LinearLayout) view.findViewById(R.id.hiddenLayout);
			typeText.setText(data.getIconName());
			typeImg.setImageResource(data.getIconType());
			itemText.setText(data.getItemTitle());
			TextView contentText = (TextView) hiddenLayout.findViewById(R.id.contentText);
			contentText.setText(data.getItemContent());
			contentText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			LinearLayout itemLayout=(LinearLayout) hiddenLayout.findViewById(R.id.itemLayout);
			// Ensures the container holds only this item's links.
			itemLayout.removeAllViews();
			for (GuidanceItemLinkVO link: data.getLinks()) {
				LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView txt=new TextView(getActivity());
				txt.setText(link.getTitle());
				txt.setTextColor(Color.parseColor("#00acf3"));
				txt.setLayoutParams(params);
				txt.setClickable(true);
				txt.setTextSize(16);
				txt.setPadding(30, 10, 10,10);
				// Copied into a final local so the anonymous listener can use it; data is final
				// for the same reason. The fragment's own startActivityForResult sends the result
				// for code 33 back to this fragment.
				final long  linkId=link.getId();
				txt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getActivity(),GuideItemActivity.class);
						in.putExtra("linkId", linkId);
						in.putExtra("data", data);
						startActivityForResult(in, 33);
					}
				});
				itemLayout.addView(txt);
			}
			
			// The arrow and the hidden section follow the stored flag, so a row rebuilt after
			// scrolling keeps its open or closed state.
			if(data.isExpend()){
				arrow.setBackgroundResource(R.drawable.up_arrow);
				hiddenLayout.setVisibility(View.VISIBLE);
			}else{
				arrow.setBackgroundResource(R.drawable.down_arrow);
				hiddenLayout.setVisibility(View.GONE);
			}
			GuideClassHolder tag=new GuideClassHolder(typeText, typeImg, itemText, arrow, hiddenLayout);
			view.setTag(tag);
		}
		return view;
	}
	@Override
	public View updateView(View view, int position, final GuidanceItemData data) {
		// Relies on the holder set in createView. The adapter passes in a view of the same type
		// because getItemViewType reports the layout type.
		GuideClassHolder tag=(GuideClassHolder) view.getTag();
		if(data.getLayoutType()==0){
			TextView nameText=tag.getNameText();
			TextView timeText=tag.getTimeText();
			nameText.setText(data.getClassName());
			timeText.setText(data.getStageAndDay());
		}else if(data.getLayoutType()==1){
			TextView typeText=tag.getTypeText();
			ImageView typeImg=tag.getTypeImg();
			TextView itemText=tag.getItemText();
			ImageView arrow=tag.getArrow();
			LinearLayout hiddenLayout=tag.getHiddenLayout();
			typeText.setText(data.getIconName());
			typeImg.setImageResource(data.getIconType());
			itemText.setText(data.getItemTitle());
			// Not kept in the holder, so it is looked up on every refill.
			TextView contentText = (TextView) hiddenLayout.findViewById(R.id.contentText);
			contentText.setText(data.getItemContent());
			contentText.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
			LinearLayout itemLayout=(LinearLayout) hiddenLayout.findViewById(R.id.itemLayout);
			// Required here because a recycled row still holds the previous item's link views,
			// which would otherwise pile up.
			itemLayout.removeAllViews();
			for (GuidanceItemLinkVO link: data.getLinks()) {
				LinearLayout.LayoutParams params = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				TextView txt=new TextView(getActivity());
				txt.setText(link.getTitle());
				txt.setTextColor(Color.parseColor("#00acf3"));
				txt.setLayoutParams(params);
				txt.setClickable(true);
				txt.setTextSize(16);
				txt.setPadding(30, 5, 10,5);
				final long  linkId=link.getId();
				txt.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in=new Intent(getActivity(),GuideItemActivity.class);
						in.putExtra("linkId", linkId);
						in.putExtra("data", data);
						startActivityForResult(in, 33);
					}
				});
				itemLayout.addView(txt);
			}
			if(data.isExpend()){
				arrow.setBackgroundResource(R.drawable.up_arrow);
				hiddenLayout.setVisibility(View.VISIBLE);
			}else{
				arrow.setBackgroundResource(R.drawable.down_arrow);
				hiddenLayout.setVisibility(View.GONE);
			}
		}
		return view;
	}
	@Override
	public int getItemViewType(int position) {
		// Layout type 0 or 1 is used directly as the view-type index, within the count of 2 given
		// to the adapter.
		return adapter.getItem(position).getLayoutType();
	}
}
