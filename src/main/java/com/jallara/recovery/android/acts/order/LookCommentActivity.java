/*
 * Shows the scores and text of one nursing-order comment. onCreate picks a lookup key from the
 * intent, and getData or getCommentData starts an asynchronous GET that reports to the shared
 * handler, showing the loading dialog meanwhile. The handler parses the reply into ce.
 * populateDate then writes each score with a "分" suffix and builds a star row for it through
 * generateStars.
 */
package com.jallara.recovery.android.acts.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.CommentEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

/**
 * 查看评价
 *
 */
@ContentView(R.layout.nursing_order_look_comment)
public class LookCommentActivity extends BaseActivity {
	/**
	 * Only one key is used per screen: when both extras are present, orderId wins and commentId is
	 * ignored.
	 */
	private String orderId;
	private String commentId;

	@InjectView(R.id.specialityText)
	private TextView specialityText;// 专业度
	@InjectView(R.id.attitudeText)
	private TextView attitudeText;// 服务态度
	@InjectView(R.id.timeObeyText)
	private TextView timeObeyText;// 时间履约
	@InjectView(R.id.commentContentText)
	private TextView commentContentText;
	@InjectView(R.id.generalText)
	private TextView generalText;
	
	private CommentEntity ce;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before the handler fills the annotated TextView fields.
		IOCView.injectView(this);
		setBaseTitle(R.string.order_detail_comm);
		orderId = getIntent().getStringExtra("orderId");
		commentId = getIntent().getStringExtra("commentId");
		if (orderId != null) {
			getData();
		} else {
			getCommentData();
		}
	}
	
	@OnClick(R.id.backBtn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	/**
	 * Dismisses the loading dialog for every message. A null reply shows a network-problem toast
	 * for 3000 ms. Only what 0 is parsed, and a null parse result leaves the screen unchanged.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			loading.dismiss();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3 * 1000);
			} else {
				switch (msg.what) {
				case 0:
					ce = MyJsonBiz.strToBean(serverJson.data, CommentEntity.class);
					if (ce != null) {
						populateDate();
					}
					break;
				default:
					break;
				}
			}
		}

	};
	
	private void getData() {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://care.example:8080/care-patient/nursing/order/comment/detail/by/" + orderId);
		loading.show();
	}
	
	private void getCommentData() {
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://care.example:8080/care-patient/nursing/order/comment/detail/" + commentId);
		loading.show();
	}
	
	private void populateDate() {
		ViewBiz.setText(generalText, ce.getRatingGeneral() + "分", "");
		generateStars(R.id.generalLayout, ce.getRatingGeneral());
		ViewBiz.setText(specialityText, ce.getRatingExpertise() + "分", "");
		generateStars(R.id.specialityLayout, ce.getRatingExpertise());
		ViewBiz.setText(attitudeText, ce.getRatingAttitude() + "分", "");
		generateStars(R.id.attitudeLayout, ce.getRatingAttitude());
		ViewBiz.setText(timeObeyText, ce.getRatingPunctuality() + "分", "");
		generateStars(R.id.timeObeyLayout, ce.getRatingPunctuality());
		ViewBiz.setText(commentContentText, ce.getComment(), "该用户很懒，没有留下文字评论");
	}
	
	/**
	 * Splits a score into full, half and empty stars that add up to five for scores from 0 to 5.
	 * For example, 3.5 gives floor(3.5)=3 full, floor(1.5)=1 empty and 5-3-1=1 half. Any
	 * fractional part therefore yields exactly one half star, while 4.0 gives 4 full, 1 empty and
	 * no half.
	 */
	private void generateStars(int resourceId, float score) {
		int fullAmount = (int) Math.floor(score);
		int emptyAmount = (int) Math.floor(5 - score);
		int halfAmount = 5 - fullAmount - emptyAmount;
		// New stars are appended to whatever the layout already holds, so calling this twice for
		// one layout doubles its row.
		LinearLayout layout = (LinearLayout) findViewById(resourceId);
		// One params object is shared by every star, so all stars get the same wrap-content width
		// and parent-matching height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageView v;
		for (int i = 0; i < fullAmount; i++) {
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_full);
			v.setLayoutParams(params);
			layout.addView(v);
		}
		for (int i = 0; i < halfAmount; i++) {
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_half);
			v.setLayoutParams(params);
			layout.addView(v);
		}
		for (int i = 0; i < emptyAmount; i++) {
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_empty);
			v.setLayoutParams(params);
			layout.addView(v);
		}
	}

}
