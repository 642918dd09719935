/*
 * Shows an order confirmation screen for booking a nurse service. It fills in the service, nurse
 * and default contact, and lets the user set a visit count from 1 to 99, pick an appointment slot
 * and attach up to three photos before submitting. Price, count, chosen slot and the request map
 * params are fields shared across the flow. makeSureToBuy fills params, UpLoadImgs adds image keys
 * when photos exist, then ConfirmOrder either posts the order through goPay for a zero total or
 * hands params to the pay screen. onActivityResult receives what the time picker, pay, address,
 * camera, gallery and crop screens send back.
 */
package com.jallara.recovery.nurse;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.UIutils.popupWindow.MyPopupWindowBase;
import elraRen.utils.UtilFile;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilPreferences;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerUpFiles;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.order.OrderPayActivity;
import com.jallara.recovery.android.acts.order.time.OrderTimeActivity;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.home.HomeStateDatas;
import com.jallara.recovery.personal.MyAddressActivity;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.enums.NursingType;
import com.jallara.recovery.vo.http.FundInfoBean;
import com.jallara.recovery.vo.http.ImageListBean;
import com.jallara.recovery.vo.http.TimeSettingPeriodBean;
import com.jallara.recovery.vo.local.HomeNurseServiceTimeVO;
import com.jallara.recovery.vo.local.NurseInfoDetailVO;
import com.jallara.recovery.vo.local.NursingServiceConfigVO;
import com.jallara.recovery.vo.local.PatientContactVO;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单确认界面
 */
public class OrderConfirmActivity extends BaseActivity {
	@ViewInject(R.id.serviceItemsImg)private ImageView serviceItemsImg;
	@ViewInject(R.id.serviceTimeLayout)private RelativeLayout serviceTimeLayout;
	@ViewInject(R.id.serviceItemsText)private TextView serviceItemsText;
	@ViewInject(R.id.nurseNameText)private TextView nurseNameText;
	@ViewInject(R.id.priceText)private TextView priceText;
	@ViewInject(R.id.addressText)private TextView addressText;
	@ViewInject(R.id.mobileText)private TextView mobileText;
	@ViewInject(R.id.timeSelectText)private TextView timeSelectText;
	@ViewInject(R.id.mOrPText)private TextView mOrPText;
	@ViewInject(R.id.remarkEdit)private EditText remarkEdit;
	@ViewInject(R.id.totalPriceText)private TextView totalPriceText;
	@ViewInject(R.id.serviceTimesText)private TextView serviceTimesText;
	@ViewInject(R.id.serviceManText)private TextView serviceManText;
	@ViewInject(R.id.buyBtn)private Button buyBtn;
	//init order Imgs
	@ViewInject(R.id.order_img_1)private ImageView order_img_1;
	@ViewInject(R.id.order_img_2)private ImageView order_img_2;
	@ViewInject(R.id.order_img_3)private ImageView order_img_3;
	@ViewInject(R.id.order_img_4)private ImageView order_img_4;
	
	/**
	 * Service, nurse and contact data read once in onCreate; populateData, selectTime and
	 * makeSureToBuy all dereference them without null checks.
	 */
	private NurseInfoDetailVO nurseInfo;
	private PatientContactVO defaultContact;
	NursingServiceConfigVO nursingServiceConfig;
	/**
	 * Unit price from the service config and the total for serviceNumber visits, rounded to two
	 * decimals through decimalFormat.
	 */
	private float price,totalPrice;
	private String GET_NURSE_SERVICE_TIME = WebUrl.getUrl()+"/serviceTime/getByAppointment";//预约时间URL
	private String APPLY_THE_ORDER=WebUrl.getUrl()+"/nursing/order/applyNew"; //申请订单URL
	/**
	 * Visit count, kept in step with the text of mOrPText by the minus and plus handlers.
	 */
	private int serviceNumber=1;
	private String apptDate="";
	private String timePeriod="";
	/**
	 * Stays -1 until the time picker returns a slot; makeSureToBuy refuses to submit while it is
	 * -1.
	 */
	private int apptTimePeriodId=-1;
	/**
	 * Rounds totals to two decimals before parsing back to float: price 35.5 times 3 gives 106.5,
	 * formatted "106.50", parsed to 106.5 and shown as "￥106.5".
	 */
	DecimalFormat decimalFormat=new DecimalFormat(".00");
	/**
	 * Order request fields, rebuilt on each buy tap and then read by UpLoadImgs, ConfirmOrder and
	 * goPay.
	 */
	Map<String, String> params = new HashMap<String, String>();
	//上传图片订单服务图片
	private MyPopupWindowBase imgPopup;
	/**
	 * Attached photos in display order: index 0 shows in order_img_2, index 1 in order_img_3,
	 * index 2 in order_img_4; created lazily when the first cropped photo arrives.
	 */
	private List<Bitmap> orderImgs;
	/**
	 * Which image slot was tapped: 1 is the add button order_img_1, which appends; 2 to 4 replace
	 * orderImgs index 0 to 2.
	 */
	private int imgClickIndex=0;
	boolean isLongClick=false;//按钮长点击
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurse_confirm_order_activity);
		defaultContact = HomeStateDatas.getDefaultContact(this, false);
		nurseInfo = (NurseInfoDetailVO) getIntent().getSerializableExtra("nurseInfo");
		nursingServiceConfig=(NursingServiceConfigVO)getIntent().getSerializableExtra("NursingServiceConfigVO");
		// Injection must run before InitiAll, because populateData writes into the injected views.
		ViewUtils.inject(this);
		// Without a default contact nothing is filled in and the image listeners and popup are
		// never set up.
		if(defaultContact!=null){
			InitiAll();
		}
	}
   private void InitiAll(){
	   populateData();
	   initImgPopup();
   }
	/**
	* 修改地址
	* */
	   @OnClick(R.id.addressLayout)
	public void showMyAddressActivity(View view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("fromNurseIndex", true);
		UtilNextView.nextViewForResult(this, MyAddressActivity.class, bundle, Const.FROM_MY_ADDRESS_BACK_NURSE);
	}

	private void populateData(){
		price=nursingServiceConfig.getPrice().floatValue();
		// Initial total for the starting count of one visit.
		totalPrice=Float.valueOf(decimalFormat.format(serviceNumber*price));
		// Picks the service icon by nursing type; a type matching none of the three keeps the
		// layout's default image.
		if (nursingServiceConfig.getNursingType().equals(NursingType.CARE_OUTPATIENT)) {
			serviceItemsImg.setImageResource(R.drawable.care_outpatient_icon);
		}
		if (nursingServiceConfig.getNursingType().equals(NursingType.MEET_CONSULTATION)) {
			serviceItemsImg.setImageResource(R.drawable.meet_consultion_icon);
		}
		if (nursingServiceConfig.getNursingType().equals(NursingType.ONLINE_CONSULTATION)) {
			serviceItemsImg.setImageResource(R.drawable.online_consultation_icon);
		}
		serviceItemsText.setText(nursingServiceConfig.getNursingType().getDesc());
		nurseNameText.setText("护理师："+nurseInfo.getName());
		// Shows the raw unit price, unlike the totals, which go through decimalFormat.
		priceText.setText(String.valueOf(nursingServiceConfig.getPrice().floatValue()));
		serviceManText.setText("服务人："+defaultContact.getName());
		addressText.setText("服务地址："+defaultContact.getAddress());
		mobileText.setText(defaultContact.getPhone());
		serviceTimesText.setText("共"+serviceNumber+"次服务，合计：");
		totalPriceText.setText("￥"+String.valueOf(totalPrice));
	}
	/**
	 * 减少购买次数
	 * @param view
	 */
	@OnClick(R.id.minusMOrP)
	public void minusMOrP(View view) {
		// Reads the count back from the displayed text, so this text must always hold a plain
		// integer.
		int currentMOrP = Integer.valueOf(mOrPText.getText().toString());
		final int MINIMUM_MOREP = 1;
		// A count of 1 is the floor; tapping minus at 1 changes nothing.
		if (currentMOrP > MINIMUM_MOREP) {
			//最少购买一份
			currentMOrP--;
			//重新计算总费用
			this.serviceNumber=currentMOrP;
			totalPrice=Float.valueOf(decimalFormat.format(serviceNumber*price));
			mOrPText.setText(String.valueOf(serviceNumber));
			serviceTimesText.setText("共"+serviceNumber+"次服务，合计：");
			totalPriceText.setText("￥"+String.valueOf(totalPrice));
		}
	}

	/**
	 * 增加购买次数
	 * @param view
	 */
	@OnClick(R.id.plusMOrP)
	public void plusMOrP(View view) {
		
		int currentMOrP = Integer.valueOf(mOrPText.getText().toString());
		final int MAX_MOREP = 99;
		// At 99 the tap is ignored, so the total never exceeds 99 times the unit price.
		if(currentMOrP<MAX_MOREP){
			//最多购买99份
			currentMOrP++;
			//重新计算总费用
			this.serviceNumber=currentMOrP;
			totalPrice=Float.valueOf(decimalFormat.format(serviceNumber*price));
			mOrPText.setText(String.valueOf(serviceNumber));
			serviceTimesText.setText("共"+serviceNumber+"次服务，合计：");
			totalPriceText.setText("￥"+String.valueOf(totalPrice));
		}
	}
	
	/**
	 * 服务时间选择
	 * @param view
	 */
	@OnClick(R.id.serviceTimeLayout)
	public void selectTime(View view) {
		
		Map<String, String> param = new HashMap<String, String>();
		// Asks the server for this nurse's bookable slots for the chosen nursing type, sent as the
		// enum constant name.
		param.put("nurseId", String.valueOf(nurseInfo.getId()));
		param.put("nursingType", nursingServiceConfig.getNursingType().name());
		HttpUtil.sendPostRequest(OrderConfirmActivity.this, GET_NURSE_SERVICE_TIME, param, true,
				new HttpCallback<String>() {
					@Override
					public void onSucceed(String result) {
						if(!UtilString.isEmpty(result)){
							TimeSettingPeriodBean bean=JSON.parseObject(result, TimeSettingPeriodBean.class);
							if (bean.isSuccess()) {
								List<HomeNurseServiceTimeVO> list=bean.getData();								
								// Drops slots whose start time has already passed; the index steps
								// back after each removal so the entry that shifts into slot i is
								// still checked.
								for(int i=0;i<list.size();i++){
									HomeNurseServiceTimeVO vo=list.get(i);
									// Takes the first five characters of the period, its start
									// time, so a period beginning "09:00" is compared as the
									// slot's date at 09:00.
									String str=vo.getDate()+" "+vo.getTimePeriod().substring(0, 5);
									Date dateNow=new Date();
									SimpleDateFormat formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm");
									Date date;
									try {
										date = formatter.parse(str);
										if(dateNow.compareTo(date)>0){
											list.remove(vo);
											i=i-1;
										}
									} catch (ParseException e) {
										// A slot whose date or time fails to parse is kept in the
										// list.
										e.printStackTrace();
									}
								}
								// No remaining slots means the picker is not opened and the user
								// only sees a toast.
								if(bean.getData().size()==0){
									AlertUtil.toastShort(OrderConfirmActivity.this, "该护士很忙，暂时没有服务时间");
									return;
								}
								Bundle bundle = new Bundle();
								bundle.putString("nurseId", String.valueOf(nurseInfo.getId()));
								// Passes the current selection so the picker can start from it;
								// before any choice these are -1 and an empty date.
								bundle.putInt("apptTimePeriodId", apptTimePeriodId);
								bundle.putString("appDate", apptDate);
								bundle.putSerializable("timePeriods",(Serializable)bean.getData());
								UtilNextView.nextViewForResult(OrderConfirmActivity.this,
										OrderTimeActivity.class, bundle, Const.FROM_ServiceTimeSet);
							}else{
								Toast.makeText(OrderConfirmActivity.this, bean.getErrMsg(), Toast.LENGTH_SHORT).show();
							}
						}
					}
					@Override
					public void onFailed(HttpException exception, String msg) {
					}
				});
	}

	@OnClick(R.id.buyBtn)
	public void makeSureToBuy(View view) {
		// A slot must be chosen first; apptTimePeriodId is only set by the time picker result.
		if(apptTimePeriodId==-1){
			AlertUtil.toastShort(this, "服务时间不能为空");
		}else{
			// A new map on every tap, so image keys from an earlier attempt are not reused.
			params=new HashMap<String, String>();
			params.put("patientId", String.valueOf(CacheUtil.getUserId()));//健康e通ID
			params.put("patientName", defaultContact.getName());//服务人
			params.put("patientSex", defaultContact.getSex().toString());
			params.put("patientPhone", defaultContact.getPhone());
			params.put("patientAddress", defaultContact.getAddress());
			params.put("patientGeoLat", String.valueOf(defaultContact.getGeoLat()));
			params.put("patientGeoLng", String.valueOf(defaultContact.getGeoLng()));
			params.put("patientNote", remarkEdit.getText().toString());//备注
			
			params.put("nurseId", String.valueOf(nurseInfo.getId()));//护士ID
			params.put("nursingType", nursingServiceConfig.getNursingType().toString());
			params.put("apptTotal", String.valueOf(serviceNumber));//服务次数
			
			params.put("amountDue", String.valueOf(totalPrice));//支付前金额
			params.put("amountPaid", String.valueOf(totalPrice));//支付后金额
			params.put("couponId", "0");
			
			params.put("appDate", apptDate);//服务时间
			params.put("apptTimePeriodId", String.valueOf(apptTimePeriodId));//时间段Id
			// Disabled to block repeat submissions; every failure path below re-enables it, as
			// does ConfirmOrder before opening the pay screen.
			if(buyBtn.isEnabled()){
				buyBtn.setEnabled(false);
			}
			// Photos are uploaded first so their server names can be added to params before the
			// order goes out.
			if(orderImgs!=null&&orderImgs.size()>0){
				UpLoadImgs();
			}else{
				ConfirmOrder();
			}
		}
	}
	
	/**
	 * 确认订单
	 */
	private void ConfirmOrder(){
		// A zero total skips the pay screen and submits the order straight to the server.
		if(totalPrice<=0){
			goPay();
		}else{
			if(!buyBtn.isEnabled()){
				buyBtn.setEnabled(true);
			}
			String paramss = JSON.toJSONString(params);
			// The pay screen gets the order fields through preferences under this key, not through
			// the intent, whose bundle is empty.
			UtilPreferences.savePreferences("OrderConfirmActivity", "pay-params", paramss);
			// Request code 100; a result code of 89 coming back is handled in onActivityResult.
			UtilNextView.nextViewForResult(this, OrderPayActivity.class, new Bundle(), 100);
		}
	}
	/**
	 * 去支付
	 */
	public void goPay(){
		// Submits params as the order; on success this screen closes with FROM_PAY_SUCCESS, just
		// as after a paid order.
		HttpUtil.sendPostRequest(OrderConfirmActivity.this, APPLY_THE_ORDER, params, true,
				new HttpCallback<String>() {
					@Override
					public void onSucceed(String result) {
						if(!UtilString.isEmpty(result)){
							FundInfoBean bean=JSON.parseObject(result, FundInfoBean.class);
							if(bean.isSuccess()){
								AlertUtil.toastShort(OrderConfirmActivity.this, "支付成功，返回订单页面查看");
								setResult(Const.FROM_PAY_SUCCESS, getIntent());
								finish();
							 }else{
								 AlertUtil.toastShort(OrderConfirmActivity.this, bean.getErrMsg());
								 if(!buyBtn.isEnabled()){
									 buyBtn.setEnabled(true);
								 }
							 }
						}
					}
					@Override
					public void onFailed(HttpException exception, String msg) {
						if(!buyBtn.isEnabled()){
							buyBtn.setEnabled(true);
						}
					}
				});
	}
	/**
	 * 上传照片
	 */
	private void UpLoadImgs(){
		// Each photo is written to a file named user id plus "orderImage" plus its 1-based
		// position, so user 42 gets "42orderImage1", "42orderImage2" and so on.
		String nameBase=String.valueOf(CacheUtil.getUserId())+"orderImage";
		if(orderImgs==null||orderImgs.size()==0){
			return;
		}
		List<File> fileList=new ArrayList<File>();
		for(int i=0;i<orderImgs.size();i++){
			fileList.add(UtilFile.saveImgFile(this, orderImgs.get(i), nameBase+String.valueOf(i+1)));
		}
		File[] files=new File[fileList.size()];
		fileList.toArray(files);
		UtilHandlerUpFiles.getupFile(this).upFiles(files, WebUrl.getMediaImagesUrl(), "mobileclinic", new UtilHandlerUpFiles.HandlerUpFileCallBack() {
			@Override
			public void upFail() {
				if(!buyBtn.isEnabled()){
					buyBtn.setEnabled(true);
				}
			}
			@Override
			public void upContent(String result) {
				// The uploader signals failure with these two codes instead of a JSON body, so
				// they are checked before parsing.
				if(UtilHandlerUpFiles.CODE_EX.equals(result)||UtilHandlerUpFiles.CODE_NO.equals(result)){
					Toast.makeText(OrderConfirmActivity.this,  "上传图片失败", Toast.LENGTH_SHORT).show();
					if(!buyBtn.isEnabled()){
						buyBtn.setEnabled(true);
					}
					return;
				}
				ImageListBean bean=JSON.parseObject(result, ImageListBean.class);
				if(bean.isSuccess()){
					// Adds image1, image2 and so on to params, in the order the server lists the
					// uploaded files.
					for(int i=0;i<bean.getData().size();i++){
						params.put("image"+String.valueOf(i+1), bean.getData().get(i).getName());
					}
					ConfirmOrder();
				}else{
					if(!buyBtn.isEnabled()){
						buyBtn.setEnabled(true);
					}
				}
			}
		}, true);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the time picker (request 9) returning result 68 updates the chosen date, period and
		// id.
		if (requestCode == Const.FROM_ServiceTimeSet && resultCode == 68) {
			apptDate=data.getStringExtra("appDate");
			timePeriod=data.getStringExtra("apptTimePeriod");
			apptTimePeriodId=Integer.parseInt(data.getStringExtra("apptTimePeriodId"));
			if(!UtilString.isEmpty(apptDate)){
				timeSelectText.setText(apptDate+" "+timePeriod);
			}else{
				timeSelectText.setText("未选择");
			}
		}
		// Result code 89 means the pay screen completed the order. It is passed back to the caller
		// as 8 and this screen closes, matching goPay's success path.
		if(resultCode==89){
			setResult(Const.FROM_PAY_SUCCESS, getIntent());
			finish();
		}

		// Returning from the address screen with this result code closes this screen.
		if(resultCode==Const.FROM_MY_ADDRESS_BACK_NURSE){//修改地址成功
			requestCode = 0;
			finish();
		}
		switch (requestCode) {
		// Camera capture with EXTRA_OUTPUT writes the photo to temp.jpg and need not return data,
		// so this case sits outside the data null check and reopens that file for cropping.
		case Const.FROM_ServiceOrder_GRAPH:
			File picture = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			startPhotoZoomServiceOrder(Uri.fromFile(picture));
			break;
		}
		if (data != null) {
			switch (requestCode) {
			// A picked gallery image goes to the cropper, whose result comes back under
			// FROM_ServiceOrder_RESOULT.
			case Const.FROM_ServiceOrder_ZOOM:
				startPhotoZoomServiceOrder(data.getData());
				break;
			case Const.FROM_ServiceOrder_RESOULT:
				requestCode = 0;
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The cropper sends its 200 by 200 bitmap back in the "data" extra because
					// return-data was requested.
					Bitmap photo = extras.getParcelable("data");
					if(orderImgs==null){
						orderImgs=new ArrayList<Bitmap>();
					}
					// The add button appends. At three photos it is hidden, so no more than three
					// can be attached, and the shown slots are redrawn from the list.
					if(imgClickIndex==1){
						if(orderImgs.size()==0){
							orderImgs.add(photo);
							order_img_2.setImageBitmap(photo);
							order_img_1.setVisibility(View.VISIBLE);
							order_img_2.setVisibility(View.VISIBLE);
							order_img_3.setVisibility(View.GONE);
							order_img_4.setVisibility(View.GONE);
						}else
						if(orderImgs.size()==1){
							orderImgs.add(photo);
							order_img_2.setImageBitmap(orderImgs.get(0));
							order_img_3.setImageBitmap(photo);
							order_img_1.setVisibility(View.VISIBLE);
							order_img_2.setVisibility(View.VISIBLE);
							order_img_3.setVisibility(View.VISIBLE);
							order_img_4.setVisibility(View.GONE);
						}else
						if(orderImgs.size()==2){
							orderImgs.add(photo);
							order_img_2.setImageBitmap(orderImgs.get(0));
							order_img_3.setImageBitmap(orderImgs.get(1));
							order_img_4.setImageBitmap(photo);
							order_img_1.setVisibility(View.GONE);
							order_img_2.setVisibility(View.VISIBLE);
							order_img_3.setVisibility(View.VISIBLE);
							order_img_4.setVisibility(View.VISIBLE);
						}
					}
					// Tapping a filled slot replaces that photo in place without changing the list
					// size.
					if(imgClickIndex==2){
						orderImgs.set(0, photo);
						order_img_2.setImageBitmap(photo);
					}
					if(imgClickIndex==3){
						orderImgs.set(1, photo);
						order_img_3.setImageBitmap(photo);
					}
					if(imgClickIndex==4){
						orderImgs.set(2, photo);
						order_img_4.setImageBitmap(photo);
					}
				}
				break;
			}

			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	/**
	 * @功能描述 : 裁剪图片
	 */
	private void startPhotoZoomServiceOrder(Uri uri) {
		// Asks a crop activity for a square 200 by 200 crop returned inline as a bitmap rather
		// than saved to a file.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, Const.FROM_ServiceOrder_RESOULT);
	}
	/**
	 * 选择照片弹出框
	 */
	private void initImgPopup() {
		// Each filled slot opens the photo popup on tap and removes its photo on long press; the
		// add button only opens the popup.
		order_img_4.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgClickIndex=4;
				imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		order_img_4.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// Removes the photo at this slot's list index, after which RestImgView redraws
				// every slot from the shortened list.
				orderImgs.remove(2);
				RestImgView();
				return true;
			}
		});
		order_img_3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgClickIndex=3;
				imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		order_img_3.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				orderImgs.remove(1);
				RestImgView();
				return true;
			}
		});
		order_img_2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgClickIndex=2;
				imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		order_img_2.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				orderImgs.remove(0);
				RestImgView();
				return true;
			}
		});
		order_img_1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				imgClickIndex=1;
				imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			}
		});
		
		// Built after the listeners above, which is fine because they only use imgPopup when a
		// slot is tapped.
		imgPopup = new MyPopupWindowBase(this, R.layout.take_image_popup,
				R.style.popupWindowAnimationToDown);
		imgPopup.setHeight(LayoutParams.MATCH_PARENT);
		imgPopup.findViewById(R.id.takePictureFromCamera).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to the same temp.jpg path that onActivityResult reads
						// back for cropping.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
						startActivityForResult(intent, Const.FROM_ServiceOrder_GRAPH);
						imgPopup.dismiss();
					}
				});
		imgPopup.findViewById(R.id.takePictureFromLib).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Gallery picks return under FROM_ServiceOrder_ZOOM and are then sent to
						// the cropper.
						startActivityForResult(intent, Const.FROM_ServiceOrder_ZOOM);
						imgPopup.dismiss();
					}
				});
		imgPopup.findViewById(R.id.takePictureCancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						imgPopup.dismiss();
					}
				});
	}
	/**
	 * 根据照片 刷新页面
	 */
	private void RestImgView(){
		// Shows one slot per photo, with the add button visible until three photos are attached.
		if(orderImgs.size()==0){
			order_img_1.setVisibility(View.VISIBLE);
			order_img_2.setVisibility(View.GONE);
			order_img_3.setVisibility(View.GONE);
			order_img_4.setVisibility(View.GONE);
		}if(orderImgs.size()==1){
			order_img_1.setVisibility(View.VISIBLE);
			order_img_2.setVisibility(View.VISIBLE);
			order_img_2.setImageBitmap(orderImgs.get(0));
			order_img_3.setVisibility(View.GONE);
			order_img_4.setVisibility(View.GONE);
		}else if(orderImgs.size()==2){
			order_img_1.setVisibility(View.VISIBLE);
			order_img_2.setVisibility(View.VISIBLE);
			order_img_2.setImageBitmap(orderImgs.get(0));
			order_img_3.setVisibility(View.VISIBLE);
			order_img_3.setImageBitmap(orderImgs.get(1));
			order_img_4.setVisibility(View.GONE);
		}else if(orderImgs.size()==3){
			order_img_1.setVisibility(View.GONE);
			order_img_2.setVisibility(View.VISIBLE);
			order_img_2.setImageBitmap(orderImgs.get(0));
			order_img_3.setVisibility(View.VISIBLE);
			order_img_3.setImageBitmap(orderImgs.get(1));
			order_img_4.setVisibility(View.VISIBLE);
			order_img_4.setImageBitmap(orderImgs.get(2));
		}
	}
}
