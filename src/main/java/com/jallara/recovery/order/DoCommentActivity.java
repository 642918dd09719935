/*
 * Collects four star ratings and an optional text comment for one order and posts them to the
 * comment submit URL. onCreate reads orderId from the intent after ViewUtils.inject fills the
 * annotated view fields; submitTheComment checks the input and, once it passes, sends the request.
 * A successful reply returns result code 1, sets OrderIndex.NEED_REFRESH and closes the activity.
 */
package com.jallara.recovery.order;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.BaseVO;

import java.util.HashMap;
import java.util.Map;

public class DoCommentActivity extends BaseActivity {
	
	private static final String DO_COMMENT_URL = WebUrl.getUrl() + "/nursing/order/comment/submit";
	
	@ViewInject(R.id.generalRating)
	private RatingBar generalRating;
	
	@ViewInject(R.id.attitudeRating)
	private RatingBar attitudeRating;
	
	@ViewInject(R.id.specialityRating)
	private RatingBar specialityRating;
	
	@ViewInject(R.id.contentComment)
	private EditText contentComment;
	
	@ViewInject(R.id.obeyRating)
	private RatingBar obeyRating;
	
	private String orderId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.order_do_comment_activity);
		// This must come after setContentView, because the @ViewInject fields are looked up in the
		// layout just set; before this call they are null.
		ViewUtils.inject(this);
		this.orderId = this.getIntent().getStringExtra("orderId");
	}
	
	@OnClick(R.id.submit)
	public void submitTheComment(View v){
		String comment = this.contentComment.getText().toString();
		// The checks run in this order and only the first failure is shown; a rating of exactly 0
		// counts as missing.
		if(this.generalRating.getRating() <=0){
			AlertUtil.toastShort(this, "总体评价不能为空");
		}else if(this.specialityRating.getRating() <=0){
			AlertUtil.toastShort(this, "专业程度不能为空");
		}else if(this.attitudeRating.getRating() <=0){
			AlertUtil.toastShort(this, "服务态度不能为空");
		}else if(this.obeyRating.getRating() <=0){
			AlertUtil.toastShort(this, "守时程度不能为空");
		}else if(comment.length() > 200){
			AlertUtil.toastShort(this, "评论不能多于200个字符");
		}else {
			Map<String,String> params = new HashMap<String, String>();
			params.put("comment", comment);
			params.put("orderId", this.orderId);
			// Math.ceil rounds a half-star rating up and returns a double, so 3.5 is sent as "4.0"
			// and 3.0 as "3.0".
			params.put("ratingGeneral", String.valueOf(Math.ceil(this.generalRating.getRating())));
			params.put("ratingExpertise", String.valueOf(Math.ceil(this.specialityRating.getRating())));
			params.put("ratingAttitude", String.valueOf(Math.ceil(this.attitudeRating.getRating())));
			params.put("ratingPunctuality", String.valueOf(Math.ceil(this.obeyRating.getRating())));
			HttpUtil.sendPostRequest(this, this.DO_COMMENT_URL, params, true, new HttpCallback<String>() {
				
				@Override
				public void onFailed(HttpException exception, String msg) {
					
				}
				
				@Override
				public void onSucceed(String result) {
					if(!UtilString.isEmpty(result)){
						BaseVO vo = JSON.parseObject(result, BaseVO.class);
						if(vo.isSuccess()){
							AlertUtil.toastShort(DoCommentActivity.this, "评论成功");
							setResult(1, getIntent());
							// Sets a static flag on OrderIndex rather than passing data back;
							// result code 1 is returned with the activity's own starting intent.
							OrderIndex.NEED_REFRESH = true;
							finish();
						}else {
							AlertUtil.toastShort(DoCommentActivity.this, vo.getErrMsg());
						}
					}
				}
			});
		}
	}

}
