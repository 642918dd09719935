/*
 * Collects four star ratings and an optional comment for the order whose id comes from the
 * "orderId" intent extra, then posts them. Checks run in a fixed order, and only the first failure
 * is shown. A reply with code 0 leaves the page through IntentUtils with 54.
 */
package com.jallara.recovery.android.acts.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

/**
 * 订单评价页面
 */

@ContentView(R.layout.nursing_order_comment)
public class CommentActivity extends BaseActivity {

	// 总体评分
	@InjectView(R.id.generalRating)
	private RatingBar generalRating;
	// 专业水平评分
	@InjectView(R.id.specialityRating)
	private RatingBar specialityRating;
	// 服务态度评分
	@InjectView(R.id.attitudeRating)
	private RatingBar attitudeRating;
	// 守时程度评分
	@InjectView(R.id.obeyRating)
	private RatingBar obeyRating;
	// 评论内容
	@InjectView(R.id.contentComment)
	private EditText contentComment;
	/**
	 * Stored untrimmed, so spaces count toward the 200-character limit.
	 */
	private String comment;
	//订单ID
	private String orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.order_detail_mycomm);
		orderId = this.getIntent().getStringExtra("orderId");
	}

	/**
	 * 跳转返回
	 */
	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(CommentActivity.this, 24);
	}

	/**
	 * 提交评价
	 */
	@OnClick(R.id.orderCom_submitBtn)
	public void submitTheComment(View v) {
		// 先验证合法性
		comment = contentComment.getText().toString();
		// A rating of 0 means the stars were never set; the four ratings are checked first, then
		// the comment length.
		if(generalRating.getRating() <= 0){
			CustomToast.show(CommentActivity.this, "总体评价不能为空", 2000);
		}else if(specialityRating.getRating() <= 0 ){
			CustomToast.show(CommentActivity.this, "专业程度不能为空", 2000);
		}else if(attitudeRating.getRating() <= 0){
			CustomToast.show(CommentActivity.this, "服务态度不能为空", 2000);
		}else if(obeyRating.getRating() <= 0){
			CustomToast.show(CommentActivity.this, "守时程度不能为空", 2000);
		}else if(comment.length() > 200){
			CustomToast.show(CommentActivity.this, "评论不能多于200个字符", 2000);
		}else{
			postData();
		}
	}
	
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("comment", comment);
		params.put("orderId", orderId);
		// Math.ceil rounds half stars up and returns a double, so 3.5 stars is sent as "4.0".
		params.put("ratingGeneral", String.valueOf(Math.ceil(generalRating.getRating())) );
		params.put("ratingExpertise", String.valueOf(Math.ceil(specialityRating.getRating())) );
		params.put("ratingAttitude", String.valueOf(Math.ceil(attitudeRating.getRating())) );
		params.put("ratingPunctuality", String.valueOf(Math.ceil(obeyRating.getRating())) );
		BaseAsynImpl base = new BaseAsynImpl(CommentActivity.this,
				params, handler);
		base.postServer("http://www.service.example:8080/care-patient/nursing/order/comment/submit");
		loading.show();
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// 先判断json，再做业务处理
			if (json == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3000);
				return;
			}
			// Only code 0 counts as success; any other code just closes the loading dialog.
			switch (msg.what) {
			case 0: {
				IntentUtils.jumpActivity_Result(CommentActivity.this, 54);
			}
			break;
			}
		};
	};
}
