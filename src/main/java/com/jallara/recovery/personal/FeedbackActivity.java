/*
 * Sends user feedback text to the server. submitFeedback checks the text length, fills the params
 * map with the user id from CacheUtil, the content and an empty attachment field, then posts it. A
 * success reply hides the keyboard and closes the screen; a non-success reply shows the server's
 * error message.
 */
package com.jallara.recovery.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.vo.http.BaseVO;

import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {
	public final static String ADD_FEEDBACK = WebUrl.getUrl()+"/feedback/add";
	private EditText feedbackEdit;
	Map<String, String> params = new HashMap<String, String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_feedback_activity);
		feedbackEdit = (EditText)findViewById(R.id.feedbackEdit);
	}
	
	public void submitFeedback(View v){
		String content = feedbackEdit.getText().toString();
		if(UtilString.isEmpty(content)){
			AlertUtil.toastShort(this, "请输入反馈内容");
			return ;
		}else if(UtilString.getCharCount(content) < 10 || UtilString.getCharCount(content) >200){
			Toast.makeText(this, "反馈内容请控制在10-200字之间", Toast.LENGTH_LONG).show();
			return ;
		}
		params.put("userid", String.valueOf(CacheUtil.getUserId()));
		params.put("content", content);
		// Sent as an empty value, so the key is present on every post.
		params.put("attachpics", "");//不附带图片
		UtilHandlerStr utilHandler = new UtilHandlerStr(this);
		utilHandler.netPostLoad(ADD_FEEDBACK, params, false, new UtilHandlerStr.CallBackHandlerStr() {
			
			@Override
			public void networkError() {
				
			}
			
			@Override
			public void loadFail() {
				
			}
			
			@Override
			public void loadContent(String result) {
				// An empty reply leaves the screen open with no message.
				if(!UtilString.isEmpty(result)){
					BaseVO vo = JSON.parseObject(result, BaseVO.class);
					if(vo.isSuccess()){
						AlertUtil.toastShort(FeedbackActivity.this, "意见反馈成功！");
						AlertUtil.hideSoftInput(FeedbackActivity.this, feedbackEdit);
						finish();
					}else{
						AlertUtil.toastShort(FeedbackActivity.this, vo.getErrMsg());
					}
				}
			}
		}, false);
	}
}
