/*
 * Base for the app's activities. onCreate prepares the shared ImageLoader and a LoadingDialog that
 * touching outside cannot dismiss. The title helpers look up title_back, titleText, img_left,
 * img_right and rightText, so those views must exist in the subclass layout after setContentView.
 * The other helpers read login state, user name and patient id from PreferencesUtils through the
 * AppApplication instance, and check connectivity through CheckNetWork.
 */
package com.jallara.recovery.android.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.utils.CheckNetWork;
import com.objsp.framework.utils.PreferencesUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.views.LoadingDialog;

public class BaseActivity extends Activity {
	protected LinearLayout left;
	protected TextView titleTv, rightTv;
	protected ImageButton leftImg, rightImg;
	/**
	 * Read when the activity object is constructed, so it is null if AppApplication.onCreate has
	 * not yet run.
	 */
	protected AppApplication mApp = AppApplication.getInstance();
	protected LoadingDialog loading;
	protected static BaseActivity base;// 单例
	protected ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		loading = new LoadingDialog(BaseActivity.this);
		loading.setCanceledOnTouchOutside(false);
	}

	/**
	 * 单例实现
	 * 
	 */
	public static BaseActivity getInstance() {
		// The cached object is created with new rather than started by the system, so onCreate
		// never runs on it: imageLoader and loading stay null and the findViewById-based setters
		// cannot be used. getImageLoader fills imageLoader lazily for this case.
		if (base == null) {
			base = new BaseActivity();
		}
		return base;
	}

	/**
	 * 获取加载图片对象
	 * 
	 */
	public ImageLoader getImageLoader() {
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance();
		}
		return imageLoader;
	}

	/**
	 * 左边按钮显示与隐藏设置
	 * 
	 * @param isVisible
	 */
	public void setLeftVisible(boolean isVisible) {
		left = (LinearLayout) findViewById(R.id.title_back);
		if (isVisible) {
			left.setVisibility(View.VISIBLE);
		} else {
			left.setVisibility(View.GONE);
		}
	}

	/**
	 * 标题内容设置
	 * 
	 * @param obj
	 */
	public void setBaseTitle(Object obj) {
		titleTv = (TextView) findViewById(R.id.titleText);
		// An Integer is taken as a string resource id; any other value is cast to String, so
		// another type throws ClassCastException.
		if (obj instanceof Integer) {
			titleTv.setText((Integer) obj);
		} else {
			titleTv.setText((String) obj);
		}
	}

	/**
	 * 标题左边内容设置
	 * 
	 * @param obj
	 */
	public void setLeft(Object obj) {
		left = (LinearLayout) findViewById(R.id.title_back);
		leftImg = (ImageButton) findViewById(R.id.img_left);
		// An Integer shows img_left with that drawable; any other value, null included, only makes
		// the title_back container visible.
		if (obj instanceof Integer) {
			leftImg.setVisibility(View.VISIBLE);
			leftImg.setImageResource((Integer) obj);
		} else {
			left.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 标题右边内容设置
	 * 
	 * @param obj
	 */
	public void setRight(Object obj) {
		rightTv = (TextView) findViewById(R.id.rightText);
		rightImg = (ImageButton) findViewById(R.id.img_right);
		// An Integer shows img_right with that drawable; otherwise rightText is shown with the
		// value cast to String.
		if (obj instanceof Integer) {
			rightImg.setVisibility(View.VISIBLE);
			rightImg.setImageResource((Integer) obj);
		} else {
			rightTv.setVisibility(View.VISIBLE);
			rightTv.setText((String) obj);
		}
	}

	/**
	 * 判断是否登录
	 * 
	 * @return
	 */
	public boolean isLogin() {
		boolean isLogin = PreferencesUtils.getBoolean(mApp, "isLogin",
				false);
		// A stored name equal to the user_name string resource counts as no real user, so login
		// needs both the isLogin flag and a different name. With no stored name, the
		// Constants.USER_NAME default is the value compared.
		boolean isNotUser = PreferencesUtils
				.getString(mApp, "userName", Constants.USER_NAME)
				.equals(mApp.getString(R.string.user_name));
		return isLogin && !isNotUser;
	}

	/**
	 * 获取用户编码
	 * 
	 * @return
	 */
	public String getUserName() {
		String userName = PreferencesUtils.getString(mApp, "userName",
				Constants.USER_NAME);
		// An empty stored value is returned as ""; otherwise the stored name, or the
		// Constants.USER_NAME default, is returned.
		if (StringUtils.isEmpty(userName) || userName.equals("")) {
			userName = "";
		}
		return userName;
	}

	/**
	 * 获取病人编码
	 * 
	 * @return
	 */
	public String getPatientId() {
		String patientId = PreferencesUtils.getString(mApp, "patientId",
				"");
		if (StringUtils.isEmpty(patientId) || patientId.equals("")) {
			patientId = "";
		}
		return patientId;
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return
	 */
	public boolean getNetWork() {
		// Only an APN type of -1 counts as no network; any other value counts as available.
		if (CheckNetWork.getAPNType(mApp) == -1) {
			return false;
		}
		return true;
	}
}
