/*
 * Shows the ratings and text of one nursing-order comment. onCreate reads the commentId and
 * orderId extras, finds the views, then fetches the detail by comment id when commentId is above
 * zero and by order id otherwise. A successful parse stores the result in detail and calls
 * populateDate, which writes four scores and builds a star row for each with generateStars. An
 * unsuccessful or empty response shows a toast and closes the activity.
 */
package com.jallara.recovery.order;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NursingOrderCommentDetailBean;
import com.jallara.recovery.vo.local.NursingOrderCommentDetailVO;

public class CommentDetailActivity extends BaseActivity {
	
	private static String GET_COMMENT_DEETAIL_BY_COMMENT_ID = WebUrl.getUrl() + "/nursing/order/comment/detail/";
	
	private static String GET_COMMENT_DEETAIL_BY_ORDER_ID = WebUrl.getUrl() + "/nursing/order/comment/detail/by/";
	
	private TextView generalText;
	
	private TextView specialityText;
	
	private TextView attitudeText;
	
	private TextView timeObeyText;
	
	private TextView commentContentText;
	
	private long commentId;
	
	private String orderId;
	
	/**
	 * Only the response callbacks assign this, and populateDate reads it, so populateDate must not
	 * run before one of them has set it.
	 */
	private NursingOrderCommentDetailVO detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_comment_detail_activity);
		// A missing commentId extra reads as 0, which sends onCreate to the order id lookup.
		this.commentId = this.getIntent().getLongExtra("commentId", 0);
		this.orderId = this.getIntent().getStringExtra("orderId");
		this.findViews();
		if(this.commentId > 0){
			this.loadDataByCommentId();
		}else {
			this.loadDataByOrderId();
		}
	}

	private void findViews() {
		this.generalText = (TextView)this.findViewById(R.id.generalText);
		this.specialityText = (TextView)this.findViewById(R.id.specialityText);
		this.attitudeText = (TextView)this.findViewById(R.id.attitudeText);
		this.timeObeyText = (TextView)this.findViewById(R.id.timeObeyText);
		this.commentContentText = (TextView)this.findViewById(R.id.commentContentText);
	}

	private void loadDataByOrderId() {
		HttpUtil.sendGetRequest(this, this.GET_COMMENT_DEETAIL_BY_ORDER_ID + this.orderId, 86400000L, false, new HttpCallback<String>() {
			
			@Override
			public void onFailed(HttpException exception, String msg) {
				
			}
			
			@Override
			public void onSucceed(String result) {
				// An empty body and a body whose success flag is false both end the activity; only
				// the second shows the server's errMsg.
				if(!UtilString.isEmpty(result)){
					NursingOrderCommentDetailBean bean = JSON.parseObject(result, NursingOrderCommentDetailBean.class);
					if(bean.isSuccess()){
						detail = bean.getData();
						populateDate();
					}else {
						Toast.makeText(CommentDetailActivity.this, bean.getErrMsg(), Toast.LENGTH_LONG).show();
						finish();
					}
				}else {
					Toast.makeText(CommentDetailActivity.this, "没有评价数据！", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	private void loadDataByCommentId() {
		// Handled the same way as loadDataByOrderId; only the URL differs, built from the numeric
		// commentId.
		HttpUtil.sendGetRequest(this, this.GET_COMMENT_DEETAIL_BY_COMMENT_ID + this.commentId, 86400000L, false, new HttpCallback<String>() {
			
			@Override
			public void onFailed(HttpException exception, String msg) {
				
			}
			
			@Override
			public void onSucceed(String result) {
				if(!UtilString.isEmpty(result)){
					NursingOrderCommentDetailBean bean = JSON.parseObject(result, NursingOrderCommentDetailBean.class);
					if(bean.isSuccess()){
						detail = bean.getData();
						populateDate();
					}else {
						Toast.makeText(CommentDetailActivity.this, bean.getErrMsg(), Toast.LENGTH_LONG).show();
						finish();
					}
				}else {
					Toast.makeText(CommentDetailActivity.this, "没有评价数据！", Toast.LENGTH_LONG).show();
					finish();
				}
			}
		});
	}

	private void populateDate() {
		this.generalText.setText(this.detail.getRatingGeneral() + "分");
		this.generateStars(R.id.generalLayout, this.detail.getRatingGeneral());
		this.specialityText.setText(this.detail.getRatingExpertise() + "分");
		this.generateStars(R.id.specialityLayout, this.detail.getRatingExpertise());
		this.attitudeText.setText(this.detail.getRatingAttitude() + "分");
		this.generateStars(R.id.attitudeLayout, this.detail.getRatingAttitude());
		this.timeObeyText.setText(this.detail.getRatingPunctuality() + "分");
		this.generateStars(R.id.timeObeyLayout, this.detail.getRatingPunctuality());
		// An empty comment string shows a fixed placeholder text instead of leaving the field
		// blank.
		if(UtilString.isEmpty(this.detail.getComment())){
			this.commentContentText.setText("该用户很懒，没有留下文字评论");
		}else {
			this.commentContentText.setText(this.detail.getComment());
		}
	}

	/**
	 * Splits a 0–5 score into full, half and empty stars. The floored score gives the full count,
	 * the floor of the gap to five gives the empty count, and what is left is at most one half
	 * star. For 3.5 that is 3 full, 1 half and 1 empty; for 4.0 it is 4 full, no half and 1 empty;
	 * any fraction, such as 3.2, shows one half star.
	 */
	private void generateStars(int resourceId, float score) {
		int fullAmount = (int)Math.floor(score);
		int emptyAmount = (int)Math.floor(5 - score);
		int halfAmount = 5 - fullAmount - emptyAmount;
		LinearLayout layout = (LinearLayout)this.findViewById(resourceId);
		ImageView v;
		// One params object is shared by every star view, each sized to its content in width and
		// filling its parent in height.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.FILL_PARENT);
		// Stars are appended to whatever the layout already holds; nothing is removed first, so
		// each call adds five more views for a score in range.
		for(int i =0; i < fullAmount; i++){
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_full);
			v.setLayoutParams(params);
			layout.addView(v);
		}
		for(int j = 0; j < halfAmount; j++){
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_half);
			v.setLayoutParams(params);
			layout.addView(v);
		}
		for(int k = 0; k < emptyAmount; k++){
			v = new ImageView(this);
			v.setImageResource(R.drawable.comment_star_empty);
			v.setLayoutParams(params);
			layout.addView(v);
		}
	}
	
}
