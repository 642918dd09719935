/*
 * Coupon list screen with two tabs whose selection is held in isLeft and sent as the request
 * category. postData loads the coupons for the patient and the current tab, and it runs on first
 * open, on a tab switch and on a pull-to-refresh. The handler parses the reply into CouponEntity
 * objects, converts their amounts through changeList and binds them to a new CouponAdapter. The
 * title's right button opens ActivateCouponActivity for a result.
 */
package com.jallara.recovery.android.acts.coupon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.CouponAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.CouponEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * 优惠券
 */
@ContentView(R.layout.nursing_coupon)
public class CouponActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>
{
	@InjectView(R.id.coupon_leftTv)
	private TextView leftTv;
	
	@InjectView(R.id.coupon_leftLine)
	private View leftLine;
	
	@InjectView(R.id.coupon_rightTv)
	private TextView rightTv;
	
	@InjectView(R.id.coupon_rightLine)
	private View rightLine;
	
	/**
	 * True selects the left tab, sent as category "0"; false selects the right tab, sent as "1".
	 */
	private boolean isLeft = true;
	
	private PullToRefreshListView lv;
	private CouponAdapter adapter;
	
	private List<CouponEntity> list;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.coupon_title);
		setRight("兑换");
		
		lv = (PullToRefreshListView)findViewById(R.id.coupon_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		
		// First load uses the default left tab, category "0".
		postData();
	}
	
	@OnClick(R.id.img_left)
	public void goBack(View btn)
	{
		IntentUtils.jumpActivity_Result(CouponActivity.this, 24);
	}
	
	@OnClick(R.id.tv_right)
	public void activateCoupon(View btn)
	{
		IntentUtils.jumpActivity_ForResult(this, ActivateCouponActivity.class, 69, false);
	}
	
	@OnClick(R.id.coupon_left)
	public void leftButton(View btn)
	{
		// Tapping the tab that is already selected does nothing, so no duplicate request is sent.
		if(!isLeft)
		{
			isLeft = true;
			changeBack();
			postData();
		}
	}
	
	@OnClick(R.id.coupon_right)
	public void rightButton(View btn)
	{
		if(isLeft)
		{
			// isLeft must change before changeBack and postData, because both of them read it.
			isLeft = false;
			changeBack();
			postData();
		}
	}
	
	private void postData()
	{
		RequestParams params_first = new RequestParams();
		params_first.put("patientId", getPatientId());
		params_first.put("category", isLeft ? "0" : "1");
		
		new BaseAsynImpl(CouponActivity.this, params_first, handler).postServer("http://api.nursing-service.example:8080/care-patient/coupon/queryCoupon");
		loading.show();
	}
	
	/**
	 * Restyles both tabs from isLeft: the selected one gets the app_style colour and a visible
	 * underline, and the other turns black with its underline gone.
	 */
	private void changeBack()
	{
		if(isLeft)
		{
			leftTv.setTextColor(getResources().getColor(R.color.app_style));
			leftLine.setVisibility(View.VISIBLE);
			rightTv.setTextColor(getResources().getColor(R.color.black));
			rightLine.setVisibility(View.GONE);
		}
		else
		{
			leftTv.setTextColor(getResources().getColor(R.color.black));
			leftLine.setVisibility(View.GONE);
			rightTv.setTextColor(getResources().getColor(R.color.app_style));
			rightLine.setVisibility(View.VISIBLE);
		}
	}
	
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			ServerJson json = (ServerJson)msg.obj;
			loading.dismiss();
			
			switch(msg.what)
			{
			case 0://优惠券
				// The pull indicator is stopped before the null check, so it also stops when the
				// network reply is missing.
				lv.onRefreshComplete();
				if(json == null)
				{
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
					break;
				}
				// If parsing yields null, the previous adapter and its rows stay on screen.
				list = MyJsonBiz.strToList(json.data, CouponEntity.class);
				if(list != null)
				{
					// Conversion must come before the adapter is built so the rows show the
					// converted values; each load parses a fresh list, so no value is converted
					// twice.
					changeList();
					adapter = new CouponAdapter(getApplicationContext(), list);
					lv.setAdapter(adapter);
				}
				break;
			// This code only ends the refresh animation and leaves the list as it was.
			case 94:
				lv.onRefreshComplete();
				break;
			}
		}
	};
	
	private void changeList()
	{
		for(CouponEntity ce : list)
		{
			// Each coupon's amount and expenseAbove are rewritten in place by HandlerBiz.changeBig
			// with argument 1.
			ce.setAmount(HandlerBiz.changeBig(ce.getAmount(), 1));
			ce.setExpenseAbove(HandlerBiz.changeBig(ce.getExpenseAbove(), 1));
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView)
	{
		// Stamps the pull header with the current date label, then reloads whichever tab is
		// selected.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
}
