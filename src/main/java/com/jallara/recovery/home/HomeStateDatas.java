/*
 * Keeps app-wide static state for the home screens: the patient contact list with its default
 * entry, a department list, city data, the current city id and server URLs. It also offers static
 * helpers. setHomeStateContact stores the contacts and picks the default, which getDefaultContact
 * then returns. When no default exists and cancel is not allowed, getDefaultContact instead shows
 * a dialog leading to MyAddressActivity. createViewNurse inflates a nurse row and stores a holder
 * in its tag, which updateViewNurse reads back to refill the row. Both use GetNearServerTime to
 * choose which service slot to show.
 */
package com.jallara.recovery.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.jallara.recovery.android.views.RoundImageView;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilNextView;

import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.home.holder.HomeNurserInfoHolder;
import com.jallara.recovery.personal.MyAddressActivity;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.vo.enums.YesNoType;
import com.jallara.recovery.vo.local.CityInfoVO;
import com.jallara.recovery.vo.local.HomeHospitalVO;
import com.jallara.recovery.vo.local.HomeImageVO;
import com.jallara.recovery.vo.local.HomeNurseServiceTimeVO;
import com.jallara.recovery.vo.local.NurseInfoVO;
import com.jallara.recovery.vo.local.PatientContactVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HomeStateDatas {
	
	/**
	 * Public and mutable, shared by every caller. setHomeStateContact replaces it and recomputes
	 * defaultContact at the same time.
	 */
	public static List<PatientContactVO> stateContactList;
	/**
	 * Null means no default contact. It is reset to null whenever setHomeStateContact receives a
	 * non-null list.
	 */
	private static PatientContactVO defaultContact;
	
	private static List<HomeImageVO> mainDptList;
	
	public static List<CityInfoVO> stateCityInfoVOs;
	public static CityInfoVO defaultCityInfoVO;
	
	public static HomeImageVO defaultmainDptVo;
	
	public static String curCityIdString="2";
	
	/**
	 * These static finals are computed once, when the class is initialized, from WebUrl.
	 */
	public static final String BaseUrl = WebUrl.getUrl();

    /**
     * Prefixes to which a file id is appended; createViewNurse builds avatar URLs this way with
     * IMAGE_URL.
     */
    public static final String SIMAGE_URL=WebUrl.getMediaImageUrl()+"/simg/";
	public static final String IMAGE_URL=WebUrl.getMediaImageUrl()+"/img/";
	
	/**
	 * Returns the stored default, or null when none is set. With alowCancel false and no default,
	 * it also shows the address dialog. Dialog.show does not block, so null is still returned at
	 * once and callers must handle null either way.
	 */
	public static PatientContactVO getDefaultContact(Context context,boolean alowCancel) {
		PatientContactVO contact = null;
		if (defaultContact == null) {
			if (!alowCancel) {
				showMyAddressActivity(context);
			}
		}else {
			contact = defaultContact;
		}
		return contact;
	}
	
	/**
	 * The dialog cannot be cancelled and has only a positive button, so the only way on is
	 * MyAddressActivity. It passes a fromNurseIndex flag and the request code
	 * Const.FROM_MY_ADDRESS_BACK_NURSE.
	 */
	public static void showMyAddressActivity(final Context context) {
		
		AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("")
		.setMessage("请先添加或设置默认服务地址")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromNurseIndex", true);
				UtilNextView.nextViewForResult(context, MyAddressActivity.class, bundle, Const.FROM_MY_ADDRESS_BACK_NURSE);
			}
		})
		.setCancelable(false)
		.create();
		
		dialog.show();
		
	}
	/**
	 * Same dialog as showMyAddressActivity plus a negative button whose handler is empty, so
	 * pressing it just closes the dialog. setCancelable(false) still blocks closing by back press
	 * or outside touch.
	 */
	public static void showMyAddressActivityAlowCancel(final Context context) {
		
		AlertDialog dialog = new AlertDialog.Builder(context,AlertDialog.THEME_HOLO_LIGHT)
		.setTitle("")
		.setMessage("请先添加或设置默认服务地址")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("fromNurseIndex", true);
				UtilNextView.nextViewForResult(context, MyAddressActivity.class, bundle, Const.FROM_MY_ADDRESS_BACK_NURSE);
			}
		})
		.setNegativeButton("取消",new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.setCancelable(false)
		.create();
		
		dialog.show();
		
	}
	
	public static void setDefaultContact(PatientContactVO contact) {
		defaultContact = contact;
	}
	
	/**
	 * A null list is ignored and leaves both the list and the default as they were. Otherwise the
	 * list is stored as given and the default is cleared. The first entry whose isDefault equals
	 * YesNoType.YES becomes the default; later YES entries are skipped by the break.
	 */
	public static void setHomeStateContact(List<PatientContactVO> list) {
		if(list!=null){
			stateContactList = list;
			setDefaultContact(null);
			if(stateContactList.size()>0){
				for(PatientContactVO model : stateContactList){
					if(YesNoType.YES.equals(model.getIsDefault())){
						setDefaultContact(model);
						break;
					}
				}
				
			}
			
		}

		
	}
	

	public static List<HomeImageVO> getMainDptList() {
		return mainDptList;
	}

	public static void setMainDptList(List<HomeImageVO> mainDptList) {
		HomeStateDatas.mainDptList = mainDptList;
	}
	
	/**
	 * Copies each city name in list order. A null or empty list gives an empty result.
	 */
	public static List<String> GetNameListByList(List<CityInfoVO> mainDptList) {
		List<String> result = new ArrayList<String>();
		if(mainDptList !=null&& mainDptList.size() >0){
			for(int i=0;i<mainDptList.size();i++){
				result.add(mainDptList.get(i).getCityName());
			}
			
		}
		return result;
	}
	
	/**
	 * Unlike GetNameListByList, puts a fixed label first, so result index i+1 matches input index
	 * i. A null or empty list gives a one-element list.
	 */
	public static List<String> GetNameListByHomeImageVO(List<HomeImageVO> mainDptList) {
		List<String> result = new ArrayList<String>();
		result.add("全部");
		if(mainDptList !=null&& mainDptList.size() >0){
			for(int i=0;i<mainDptList.size();i++){
				result.add(mainDptList.get(i).getName());
			}
			
		}
		return result;
	}
	
	/**
	 * Same shape as GetNameListByHomeImageVO: the fixed label first, then one hospital name per
	 * element.
	 */
	public static List<String> GetNameListByHomeHospitalVO(List<HomeHospitalVO> mainDptList) {
		List<String> result = new ArrayList<String>();
		result.add("全部");
		if(mainDptList !=null&& mainDptList.size() >0){
			for(int i=0;i<mainDptList.size();i++){
				result.add(mainDptList.get(i).getName());
			}
			
		}
		return result;
	}
	
	
   /**
    * Inflates home_nurse_item with no parent, fills its text and avatar from data, and tags the
    * view with a HomeNurserInfoHolder. updateViewNurse depends on that tag, so only views made
    * here should be passed to it.
    */
   public static View createViewNurse(LayoutInflater inflater,int position,
    		NurseInfoVO data,Context context) {
		
		View v = inflater.inflate(R.layout.home_nurse_item, null);
		 TextView nameText = (TextView) v.findViewById(R.id.nurse_name);
		 nameText.setText(data.getName());
		 
	     TextView titleText = (TextView) v.findViewById(R.id.nurse_title);
	     titleText.setText(data.getJobTitle());
	   
		 TextView hosNameText = (TextView) v.findViewById(R.id.nurse_hosName);
		 hosNameText.setText(data.getHospitalName());
		
		 TextView remarkText = (TextView) v.findViewById(R.id.nurse_remark);
		 remarkText.setText(data.getCategoryNameArrStr());
		 TextView nearTimeText = (TextView) v.findViewById(R.id.nurse_nearTime);
		 // A null or empty slot list shows a fixed message. Otherwise the list has at least one
		 // entry, so GetNearServerTime returns non-null and its weekday and time period are shown.
		 if(data.getNurseSeviceTimeList()==null||data.getNurseSeviceTimeList().size()==0){
			 nearTimeText.setText("最近一天内可预约的时间：无可用的预约时间");
		 }else{
			 HomeNurseServiceTimeVO nearVO = HomeStateDatas.GetNearServerTime(data.getNurseSeviceTimeList());
			 nearTimeText.setVisibility(View.VISIBLE);
			 nearTimeText.setText("最近一天内可预约的时间："+nearVO.getWeekDay() + "  " + nearVO.getTimePeriod());
		 }
		
		 RoundImageView dctImg = (RoundImageView) v.findViewById(R.id.dctImg);
		 // The avatar URL is IMAGE_URL followed by the file id, with R.drawable.default_doctor
		 // passed as the default image.
		 ImageLoadUtil.setRoundImage(context, dctImg, IMAGE_URL+data.getAvatarFileId(), R.drawable.default_doctor);
		 HomeNurserInfoHolder tag = new HomeNurserInfoHolder(nameText,titleText,hosNameText,remarkText,nearTimeText,dctImg);
		 v.setTag(tag);
		return v;
	}
	
	
	
    /**
     * Refills a row built by createViewNurse through its tag instead of findViewById. A missing
     * tag causes a NullPointerException, and a tag of another type causes a ClassCastException.
     */
    public static View updateViewNurse(View view,int position,
    		NurseInfoVO data,Context context) {
		
		HomeNurserInfoHolder tag = (HomeNurserInfoHolder) view.getTag();
		 TextView nameText = tag.getNurseNameText();
		 nameText.setText(data.getName());
		 
	     TextView titleText = tag.getNurserTitleText();
	     titleText.setText(data.getJobTitle());
	   
		 TextView hosNameText = tag.getHosNameText();
		 hosNameText.setText(data.getHospitalName());
		
		 TextView remarkText = tag.getRemarkText();
		 remarkText.setText(data.getCategoryNameArrStr());
		 
		 TextView nearTimeText = tag.getNearTimeText();
		 if(data.getNurseSeviceTimeList()==null||data.getNurseSeviceTimeList().size()==0){
			 nearTimeText.setText("最近一天内可预约的时间：无可用的预约时间");
		 }else{
			 HomeNurseServiceTimeVO nearVO = HomeStateDatas.GetNearServerTime(data.getNurseSeviceTimeList());
			 nearTimeText.setVisibility(View.VISIBLE);
			 nearTimeText.setText("最近一天内可预约的时间："+nearVO.getWeekDay() + "  " + nearVO.getTimePeriod());
		 }
		
		RoundImageView dctImg = tag.getDctImg();
		ImageLoadUtil.setRoundImage(context, dctImg, IMAGE_URL+data.getAvatarFileId(), R.drawable.default_doctor);
		return view;
	}
	
	
	/**
	 * Returns null for a null or empty list and the only element for a one-element list. Otherwise
	 * it starts from list.get(0) and replaces the pick with any slot whose weekDayId exceeds Day
	 * and that compareTo ranks lower than the current pick. If no slot qualifies, list.get(0) is
	 * returned whatever its day.
	 */
	public static HomeNurseServiceTimeVO GetNearServerTime(List<HomeNurseServiceTimeVO> list){
		HomeNurseServiceTimeVO resulTimeVO =null;
		if(list==null||list.size()==0){
			
		}else if(list.size()==1){
			resulTimeVO = list.get(0);
		}else{
			Calendar c = Calendar.getInstance(); //时间默认是当前系统时间 .
			// Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so Day runs from 2 to
			// 8. For example, on a Tuesday it is 3 + 1 = 4, so only slots with weekDayId 5 or more
			// can replace the first one. The float is cast back to int in the comparison.
			float Day=c.get(Calendar.DAY_OF_WEEK)+1;
		    resulTimeVO = list.get(0);
			for(HomeNurseServiceTimeVO vo:list){
				if(vo.getWeekDayId()>(int)Day){
					if(vo.compareTo(resulTimeVO)<0){
						resulTimeVO = vo;
					}
				}
			}
			
		}
		
		return resulTimeVO;
		 
	}
	/**
	 * Inside the character class, \: is just an escaped colon. The removed characters are / : * ?
	 * < > | " newline and tab; backslashes are kept. For example, "a/b:c?" becomes "abc". A null
	 * str throws when the matcher is created.
	 */
	public static String stringFilter(String str)throws PatternSyntaxException {  
		String regEx="[/\\:*?<>|\"\n\t]";  //要过滤掉的字符  
	    Pattern p = Pattern.compile(regEx);    
	    Matcher m = p.matcher(str);    
	    return m.replaceAll("");    
	 }  
	public static void HttpFail(Context context){

	}
	
	/**
	 * Treats the argument as seconds since the epoch and multiplies by 1000 to get milliseconds,
	 * so 1 gives one second past the epoch. It logs that date and then builds it again to return.
	 * A null argument throws on unboxing.
	 */
	public static Date ChangeToDateWithSS(Long Secondtimes){
		Log.i("sencondToDate",	new Date(Secondtimes*1000).toString());	
		return new Date(Secondtimes*1000);
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dip2px(Context context, int dpValue) {
		// Multiplies by display density and adds 0.5 before the int cast truncates, which rounds
		// non-negative results to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 +
		// 0.5 = 5px.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
}
