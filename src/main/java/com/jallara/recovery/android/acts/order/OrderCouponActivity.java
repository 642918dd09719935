/*
 * OrderCouponActivity fetches the patient's coupons and shows only those whose minimum spend is at
 * most the order price passed in as the "price" string. The user toggles a single selection, and
 * confirming returns the chosen CouponEntity. list is shared by the adapter, the item click
 * handler and the confirm button. The handler refills list in place rather than replacing it, so
 * notifyDataSetChanged shows the new content.
 */
package com.jallara.recovery.android.acts.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.adapter.OrderCouponAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.entity.CouponEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.ServerActions;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 下单时选择优惠券：列出满足订单金额的可用优惠券，选中后返回 189 + "coupon"
 */
@ContentView(R.layout.nursing_coupon_use2order)
public class OrderCouponActivity extends BaseActivity {

	@InjectView(R.id.coupon_list)
	private ListView lv;

	/**
	 * The adapter holds this same instance, which is why the handler clears and refills it instead
	 * of assigning a new list.
	 */
	private List<CouponEntity> list = new ArrayList<CouponEntity>();
	private OrderCouponAdapter adapter;
	/**
	 * The extra must be a decimal string: new BigDecimal throws NumberFormatException on bad text
	 * and NullPointerException when the extra is absent.
	 */
	private BigDecimal price;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("使用优惠券");
		price = new BigDecimal(getIntent().getStringExtra("price"));
		adapter = new OrderCouponAdapter(this, list);
		lv.setAdapter(adapter);
		postData();
	}

	@OnClick(R.id.title_back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnItemClick(R.id.coupon_list)
	public void chooseCoupon(AdapterView<?> parent, View view, int position, long id) {
		CouponEntity ce = list.get(position);
		// The new state is read before every coupon is cleared. Tapping the selected coupon
		// therefore deselects it, while tapping another one moves the selection.
		boolean select = !ce.isSelect();
		for (CouponEntity c : list) {
			c.setSelect(false);
		}
		ce.setSelect(select);
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.sureBtn)
	public void sure(View btn) {
		// chooseCoupon keeps at most one coupon selected, so the first match found is the only
		// one.
		for (CouponEntity ce : list) {
			if (ce.isSelect()) {
				Intent in = new Intent();
				in.putExtra("coupon", ce);
				setResult(189, in);
				finish();
				return;
			}
		}
		// With nothing selected, a toast shows and the screen stays open.
		CustomCenterToast.show(getApplicationContext(), "请选择优惠券", 3000);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		params.put("category", "0");
		new BaseAsynImpl(this, params, handler).postServer(ServerActions.COUPON_LIST);
		loading.show();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// On any non-zero what, only the dialog is closed and the list keeps its earlier
			// content.
			if (msg.what != 0) {
				return;
			}
			// The list is cleared before refilling, so a repeated reply does not duplicate rows.
			list.clear();
			for (CouponEntity ce : MyJsonBiz.strToList(json.data, CouponEntity.class)) {
				// 只列出订单金额满足使用条件的优惠券
				if (ce.getExpenseAbove().compareTo(price) <= 0) {
					// Only kept coupons are converted for display, and this happens after the
					// filter.
					ce.setAmount(HandlerBiz.changeBig(ce.getAmount(), 1));
					ce.setExpenseAbove(HandlerBiz.changeBig(ce.getExpenseAbove(), 1));
					list.add(ce);
				}
			}
			adapter.notifyDataSetChanged();
		}
	};
}
