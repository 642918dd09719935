/*
 * Shows one nursing order's details. onCreate reads the order id from the launching intent, and
 * populateData fetches that order by GET and fills in the status, type, nurse, patient, purchase
 * counts, fee, note, up to three service images and either the next-service time or the completion
 * time. The order's status category decides which of the comment and view-comment buttons appears.
 * The click handlers pass the same order id on to the comment, comment-view and service-record
 * screens, or open the phone dialer. A result code of 1 from a child screen reloads the whole
 * page.
 */
package com.jallara.recovery.android.acts.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.order.CommentDetailActivity;
import com.jallara.recovery.order.DoCommentActivity;
import com.jallara.recovery.order.ServiceRecordActivity;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NursingOrderDetailBean;
import com.jallara.recovery.vo.local.NursingOrderDetailVO;

public class OrderDetailActivity extends BaseActivity{

	/**
	 * Read from the "orderId" extra, which the order list sets when a row is tapped; it is
	 * appended to the detail URL and passed on to the comment, comment-view and service-record
	 * screens.
	 */
	private String orderId;
	/**
	 * The order id is appended directly after the trailing slash, so the request URL has the form
	 * prefix + id.
	 */
	private String GET_ORDER_DETAIL = WebUrl.getUrl() + "/nursing/order/detail/";

	/**
	 * Each non-empty image name from the response is appended to this base to form the image URL.
	 */
	public String imgBaseUrl = WebUrl.getMediaImageUrl() + "/img/";
	@ViewInject(R.id.typeText)
	private TextView typeText;
	@ViewInject(R.id.nurseText)
	private TextView nurseText;// 选择护理账号的名称
	@ViewInject(R.id.serviceManText)
	private TextView serviceManText;// 服务人姓名
	@ViewInject(R.id.buyTimesText)
	private TextView buyTimesText;// 购买次数

	@ViewInject(R.id.remainTimesText)
	private TextView remainTimesText;//剩余次数
	@ViewInject(R.id.totalFeeText)
	private TextView totalFeeText;//总费用

	@ViewInject(R.id.nextTimeLine)
	private View nextTimeLine;//下次服务时间分割线
	@ViewInject(R.id.nextTimeText)
	private TextView nextTimeText;// 下次服务时间
	@ViewInject(R.id.nextTimeLayout)
	private RelativeLayout nextTimeLayout;// 下次服务时间

	@ViewInject(R.id.finishTimeLine)
	private View finishTimeLine;//完成护理时间分割线
	@ViewInject(R.id.finishTimeText)
	private TextView finishTimeText;// 完成护理时间
	@ViewInject(R.id.finishTimeLayout)
	private RelativeLayout finishTimeLayout;// 完成护理时间

	@ViewInject(R.id.serviceRemarkTX)
	private TextView serviceRemarkTX;// 服务备注

	@ViewInject(R.id.evaluateBtn)
	private Button evaluateBtn;// 评论
	@ViewInject(R.id.viewBtn)
	private Button viewBtn;// 我的评价
	
	@ViewInject(R.id.serviceImg_1)
	private ImageView serviceImg_1;//服务图片1
	@ViewInject(R.id.serviceImg_2)
	private ImageView serviceImg_2;//服务图片2
	@ViewInject(R.id.serviceImg_3)
	private ImageView serviceImg_3;//服务图片3
	
	@ViewInject(R.id.serviceRecordLayout)
	private RelativeLayout serviceRecordLayout;// 服务回访记录
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_detail_activity);
		// Injection must follow setContentView, because the annotated fields are looked up in the
		// inflated layout; populateData then relies on them.
		ViewUtils.inject(this);

		orderId = getIntent().getStringExtra("orderId");
		
		//填入数据
		populateData();
	}

	@ViewInject(R.id.statusText)
	private TextView statusText;//订单状态
	
	
	private void populateData() {
		
		// Fills every section of the page from the response, and runs again whenever
		// onActivityResult sees result code 1.
		HttpUtil.sendGetRequest(this, GET_ORDER_DETAIL+orderId, 2000L, false, new HttpCallback<String>() {
			
			@Override
			public void onSucceed(String result) {
				// An empty body leaves the page untouched, with no message shown.
				if(UtilString.isEmpty(result)){
					return;
				}
				NursingOrderDetailBean nursingOrderDetailBean = JSON.parseObject(result, NursingOrderDetailBean.class);
				if(nursingOrderDetailBean.isSuccess()){
					NursingOrderDetailVO data = nursingOrderDetailBean.getData();
					statusText.setText(data.getOrderStatusName());//状态
					typeText.setText(data.getNursingTypeName());//名称
					nurseText.setText(data.getNurseName());//护理账号
					serviceManText.setText(data.getPatientName());
					buyTimesText.setText(data.getApptTotal()+"次");//购买次数
					serviceRemarkTX.setText(data.getPatientNote());//备注
					if(UtilString.isEmpty(data.getPatientNote())){
					    serviceRemarkTX.setText("无");
					}
					//隐藏图片显示
					serviceImg_1.setVisibility(View.GONE);
					serviceImg_2.setVisibility(View.GONE);
					serviceImg_3.setVisibility(View.GONE);
					//图片显示
					if(!UtilString.isEmpty(data.getImage1())){
						// All three slots are hidden first, and each is shown only when its image
						// name is non-empty, so a reload never leaves a slot visible from earlier
						// data; the default order image is the placeholder.
						serviceImg_1.setVisibility(View.VISIBLE);
						ImageLoadUtil.displayImageView(OrderDetailActivity.this,imgBaseUrl + data.getImage1(),serviceImg_1,R.drawable.default_order_img);
					}
					if(!UtilString.isEmpty(data.getImage2())){
						serviceImg_2.setVisibility(View.VISIBLE);
						ImageLoadUtil.displayImageView(OrderDetailActivity.this,imgBaseUrl + data.getImage2(),serviceImg_2,R.drawable.default_order_img);
					}
					if(!UtilString.isEmpty(data.getImage3())){
						serviceImg_3.setVisibility(View.VISIBLE);
						ImageLoadUtil.displayImageView(OrderDetailActivity.this,imgBaseUrl + data.getImage3(),serviceImg_3,R.drawable.default_order_img);
					}
					
					remainTimesText.setText(data.getApptRemaining()+"次");
					// The amount is shown as a float after the yuan sign, so an amount of 120
					// displays as ￥120.0.
					totalFeeText.setText("￥"+data.getAmountDue().floatValue());
					
					// The next-service row is used only when both date and period are non-empty; a
					// date with an empty period falls to the else branch and shows the completion
					// time. The unused row and its divider are hidden.
					if(!UtilString.isEmpty(data.getApptDate()) && !UtilString.isEmpty(data.getTimePeriod())){
						nextTimeText.setText(data.getApptDate() + " "+ data.getTimePeriod());
						finishTimeLayout.setVisibility(TextView.GONE);
						finishTimeLine.setVisibility(View.GONE);
					}else{
						finishTimeText.setText(data.getCompleteTime());
						nextTimeLayout.setVisibility(TextView.GONE);
						nextTimeLine.setVisibility(View.GONE);
					}
					//评论
					if(data.getOrderStatus().getCategory() == 2){
						// Status category 2 shows only the comment button, category 3 shows only
						// the view-comment button, and any other category hides both.
						evaluateBtn.setVisibility(View.VISIBLE);
						viewBtn.setVisibility(View.GONE);
					}else if(data.getOrderStatus().getCategory() == 3){
						evaluateBtn.setVisibility(View.GONE);
						viewBtn.setVisibility(View.VISIBLE);
					}else{
						evaluateBtn.setVisibility(View.GONE);
						viewBtn.setVisibility(View.GONE);
					}
				}else{
					// On an unsuccessful response the server's error message is shown as a short
					// toast, and the fields keep their previous values.
					AlertUtil.toastShort(OrderDetailActivity.this,nursingOrderDetailBean.getErrMsg());
				}
			}
			@Override
			public void onFailed(HttpException exception, String msg) {

			}

		});
	
	}
	
	@OnClick(R.id.evaluateBtn)
	public void evaluate(View view){
		Bundle bundle = new Bundle();
		bundle.putString("orderId", orderId);
		// Request code 1 opens the comment screen for a result; see onActivityResult.
		UtilNextView.nextViewForResult(this, DoCommentActivity.class,bundle,1);
	}
	
	@OnClick(R.id.viewBtn)
	public void viewComment(View view){
		Bundle bundle = new Bundle();
		bundle.putString("orderId",orderId);
		UtilNextView.nextView(this, CommentDetailActivity.class, bundle);
	}
	// 拨打电话
	@OnClick(R.id.phoneCallIcon)
	public void makePhoneCall(View view) {
		// ACTION_DIAL opens the dialer with the number from the string resource filled in, and the
		// user still has to place the call.
		Uri uri = Uri.parse("tel:"+this.getString(R.string.PhoneCallNum));
		Intent intent = new Intent(Intent.ACTION_DIAL,uri);
		startActivity(intent);
	}
	@OnClick(R.id.serviceRecordLayout)
	public void showServiceRecords(View view){
		Bundle bundle = new Bundle();
		bundle.putString("orderId",orderId);
		UtilNextView.nextView(this, ServiceRecordActivity.class, bundle);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so any child that returns 1 triggers a full reload of
		// the order, which also refreshes the status and the comment buttons.
		if (resultCode == 1) {
			//更新页面数据
			populateData();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	

}
