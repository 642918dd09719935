/*
 * Lets the user look up guidance classes by a serial code. The code is checked and sent as a GET
 * path segment. On success the parsed list goes to ClassSearchResultActivity, started for a
 * result. When any later screen in that flow returns the FROM_GUIDE_SEARCH result code, this
 * screen passes the same code to its own caller and closes, so the whole search stack unwinds
 * together.
 */
package com.jallara.recovery.guide;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.vo.http.guide.GuidanceClassBriefListBean;

/**
 * 导航课程搜索
 */
public class ClassSearchActivity extends BaseActivity {

	private String GET_CLASSES_URKL=WebUrl.getUrl()+"/guidance/class/list/get/";
	private EditText serialNoEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_class_search_activity);
		serialNoEdit=(EditText)findViewById(R.id.serialNoEdit);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only this result code triggers the unwinding; other results fall through to the default
		// handling.
		if(resultCode==Const.FROM_GUIDE_SEARCH){
			this.setResult(Const.FROM_GUIDE_SEARCH,getIntent());
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	public void searchClass(View v){
		final String serialNo=serialNoEdit.getText().toString();
		// The keyboard is hidden before validating, so it is gone whether or not the toast
		// appears.
		AlertUtil.hideSoftInput(this, serialNoEdit);
		if(UtilString.isEmpty(serialNo)){
			AlertUtil.toastShort(this, "课程代码不能为空！");
		}else{
			UtilHandlerStr utilHander =new UtilHandlerStr(this);
			utilHander.netGetLoad(GET_CLASSES_URKL+serialNo, false, new UtilHandlerStr.CallBackHandlerStr() {
				
				@Override
				public void networkError() {
					
				}
				
				@Override
				public void loadFail() {
					
				}
				
				@Override
				public void loadContent(String result) {
					if (!TextUtils.isEmpty(result)) {
						GuidanceClassBriefListBean bean=JSON.parseObject(result, GuidanceClassBriefListBean.class);
						if(bean.isSuccess()){
							Bundle bundle=new Bundle();
							// The whole parsed bean travels under the "classes" key, which
							// ClassSearchResultActivity reads back as a serializable extra.
							bundle.putSerializable("classes", bean);
							UtilNextView.nextViewForResult(ClassSearchActivity.this, ClassSearchResultActivity.class, bundle,Const.FROM_GUIDE_SEARCH);
						}else{
							AlertUtil.toastShort(ClassSearchActivity.this, bean.getErrMsg());
						}
						
					}
				}
			});
		}
	}
	
	@Override
	public void goBack(View v) {
		// Hides the keyboard using the window's root view, so it works no matter which field holds
		// focus.
		AlertUtil.hideSoftInput(this, getWindow().getDecorView().getRootView());
		super.goBack(v);
	}
}
