/*
 * MainActivity hosts four tab fragments under a bottom bar and switches among them by hiding the
 * shown one and showing or adding the chosen one. Because of this, each fragment is built once in
 * onCreate and keeps its state across switches. current records the shown tab, and showTab also
 * swaps the four footer icons between their selected and default images. onActivityResult routes
 * results by request code: it turns a scan into a search, swaps in fresh guide or user tabs, or
 * refreshes orders. onResume consumes a stored flag to jump to the order tab, and leaving the app
 * takes two back presses within 2 seconds.
 */
package com.jallara.recovery.android;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.guide.GuideSearchActivity;
import com.jallara.recovery.android.frags.GuideFragment;
import com.jallara.recovery.android.frags.HomeFragment;
import com.jallara.recovery.android.frags.OrderFragment;
import com.jallara.recovery.android.frags.UserFragment;
import com.jallara.recovery.android.views.CustomCenterToast;

/**
 * 主界面：底部四个标签（首页、指导、订单、我的），承载四个 Fragment，并接收它们经由
 * getActivity().startActivityForResult 发出的请求的结果。
 */
@ContentView(R.layout.nursing_main)
public class MainActivity extends Activity {
	/**
	 * These values index frags, DEFAULT_IMG, SELECT_IMG and the imgs array in showTab, so all four
	 * arrays must keep this same order.
	 */
	private static final int HOME = 0, GUIDE = 1, ORDER = 2, USER = 3;
	private static final int[] DEFAULT_IMG = { R.drawable.footer_home_default,
			R.drawable.footer_guide_default, R.drawable.footer_order_default,
			R.drawable.footer_user_default };
	private static final int[] SELECT_IMG = { R.drawable.footer_home_select,
			R.drawable.footer_guide_select, R.drawable.footer_order_select,
			R.drawable.footer_user_select };
	@InjectView(R.id.bottom_home_img)
	private ImageView homeImg;
	@InjectView(R.id.bottom_guide_img)
	private ImageView guideImg;
	@InjectView(R.id.bottom_order_img)
	private ImageView orderImg;
	@InjectView(R.id.bottom_user_img)
	private ImageView userImg;
	private Fragment[] frags;
	/**
	 * Holds -1 until the first showTab, which then has nothing to hide.
	 */
	private int current = -1;
	/**
	 * Starts at 0, so the first back press is always more than 2000 ms later and shows the hint.
	 */
	private long backTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		// This single set is reused by showTab and is replaced per tab only by reload.
		frags = new Fragment[] { new HomeFragment(), new GuideFragment(),
				new OrderFragment(), new UserFragment() };
		showTab(HOME);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 订单支付成功后回到主界面：显示订单标签
		if (PreferencesUtils.getBoolean(this, "isPaySuccess", false)) {
			// The flag is cleared before switching, so one successful payment causes only one
			// jump.
			PreferencesUtils.putBoolean(this, "isPaySuccess", false);
			showTab(ORDER);
		}
	}

	@OnClick(R.id.bottom_home)
	public void home(View v) {
		showTab(HOME);
	}

	@OnClick(R.id.bottom_guide)
	public void guide(View v) {
		showTab(GUIDE);
	}

	@OnClick(R.id.bottom_order)
	public void order(View v) {
		showTab(ORDER);
	}

	@OnClick(R.id.bottom_user)
	public void user(View v) {
		showTab(USER);
	}

	private void showTab(int index) {
		// Selecting the tab already shown starts no transaction and leaves the icons as they are.
		if (index == current) {
			return;
		}
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		if (current >= 0) {
			ft.hide(frags[current]);
		}
		// A tab's first visit adds it to the container, and later visits show the hidden instance.
		if (frags[index].isAdded()) {
			ft.show(frags[index]);
		} else {
			ft.add(R.id.tab_container, frags[index]);
		}
		// commitAllowingStateLoss avoids the IllegalStateException that commit throws after the
		// state is saved. This matters here because showTab also runs from onResume and
		// onActivityResult.
		ft.commitAllowingStateLoss();
		current = index;
		// Index i gives the icon pair for tab i, so exactly the chosen tab shows its selected
		// image.
		ImageView[] imgs = { homeImg, guideImg, orderImg, userImg };
		for (int i = 0; i < imgs.length; i++) {
			imgs[i].setImageResource(i == index ? SELECT_IMG[i] : DEFAULT_IMG[i]);
		}
	}

	/** 换上新建的标签页，使其重新读取数据 */
	private void reload(int index) {
		// A tab that was never added is left alone, because it loads fresh when it is first shown.
		if (frags[index].isAdded()) {
			Fragment old = frags[index];
			// The replacement is a new instance of the same class, built with no arguments.
			frags[index] = Fragment.instantiate(this, old.getClass().getName());
			FragmentTransaction ft = getFragmentManager().beginTransaction()
					.remove(old).add(R.id.tab_container, frags[index]);
			// A rebuilt tab that is not current is hidden, so only one tab stays visible.
			if (index != current) {
				ft.hide(frags[index]);
			}
			ft.commitAllowingStateLoss();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:// 扫描二维码的结果：按课程编号查找
			if (resultCode == RESULT_OK && data != null) {
				Intent in = new Intent(this, GuideSearchActivity.class);
				in.putExtra("isScanJump", data.getStringExtra("result"));
				// This search is started as request 21, so its result comes back to the
				// course-search case below.
				startActivityForResult(in, 21);
			}
			break;
		case 20:// 选择课程
		case 21:// 搜索课程
			// showTab runs first so that current is GUIDE. Then reload does not hide the new guide
			// instance.
			if (resultCode == 28) {
				showTab(GUIDE);
				reload(GUIDE);
			}
			break;
		case 68:// 订单详情
			((OrderFragment) frags[ORDER]).refresh();
			break;
		case 41:// 退出登录后重新登录
		case 45:// 修改密码后重新登录
			reload(USER);
			// For example, request 41 with result 42 keeps the current tab, and request 41 with
			// any other result shows home. Request 45 never changes the tab; it only rebuilds the
			// user page.
			if (requestCode == 41 && resultCode != 42) {
				showTab(HOME);
			}
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// 两次返回退出
		if (System.currentTimeMillis() - backTime > 2000) {
			// If a press comes more than 2000 ms after the last hint, it records the time and
			// shows the hint again. For example, presses at t and t+1500 finish the activity,
			// while t and t+2500 only show the hint twice.
			backTime = System.currentTimeMillis();
			CustomCenterToast.show(this, "再按一次退出程序", 2000);
		} else {
			finish();
		}
	}
}
