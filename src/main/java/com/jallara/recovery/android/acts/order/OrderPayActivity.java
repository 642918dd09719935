package com.jallara.recovery.android.acts.order;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.utils.UtilPreferences;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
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
import com.jallara.recovery.vo.http.FundInfoBean;
import com.jallara.recovery.vo.http.pay.AlipayGetSummaryBean;
import com.jallara.recovery.vo.http.pay.PayResult;
import com.jallara.recovery.vo.local.FundInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Pays for a nursing order in two server steps, the first skipped when the caller has already
 * submitted the order ("orderconfirm"). It then hands the signed order string to the Alipay SDK
 * on a worker thread, and the result comes back through mHandler.
 */
public class OrderPayActivity extends BaseActivity {

	private String APPLY_THE_ORDER = WebUrl.getUrl() + "/nursing/order/applyNew";

	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * This initializer runs when the instance is constructed, so without "orderconfirm" the
	 * "pay-params" entry under "OrderConfirmActivity" must already be saved before this activity
	 * starts.
	 */
	private String json = UtilPreferences.getPreferences(
			"OrderConfirmActivity", "pay-params");
	private Map<String, String> params = new HashMap<String, String>();
	@ViewInject(R.id.totalFeeText)
	private TextView totalFeeText;
	@ViewInject(R.id.payFeeText)
	private TextView payFeeText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurse_order_pay_activity);
		ViewUtils.inject(this);
		// From the app's order confirm the order is already submitted: orderInfo holds its pay
		// data and payTotal the amount, so the saved apply params are not used.
		if (getIntent().getBooleanExtra("orderconfirm", false)) {
			totalFeeText.setText(getIntent().getStringExtra("payTotal") + "元");
			payFeeText.setText(getIntent().getStringExtra("payTotal") + "元");
			return;
		}
		// The parsed map replaces the empty one and is later posted unchanged to the apply URL. A
		// missing amountDue or amountPaid is shown as "null元".
		params = JSON.parseObject(json,
				new TypeReference<Map<String, String>>() {
				});
		totalFeeText.setText(params.get("amountDue") + "元");
		payFeeText.setText(params.get("amountPaid") + "元");
	}

	@OnClick({ R.id.paybutton })
	public void goPay(View v) {
		if (getIntent().getBooleanExtra("orderconfirm", false)) {
			getSummary(JSON.parseObject(getIntent().getStringExtra("orderInfo"), FundInfo.class));
			return;
		}
		// The first request applies the order. Its data supplies the partner sign, the serial
		// number and the pay-platform base URL that the second request needs.
		HttpUtil.sendPostRequest(OrderPayActivity.this, APPLY_THE_ORDER,
				params, true, new HttpCallback<String>() {
					@Override
					public void onFailed(HttpException exception, String msg) {

					}

					public void onSucceed(String result) {
						if (!UtilString.isEmpty(result)) {
							FundInfoBean bean = JSON.parseObject(result,
									FundInfoBean.class);
							if (bean.isSuccess()) {
								getSummary(bean.getData());
							} else {
								AlertUtil.toastShort(OrderPayActivity.this,
										bean.getErrMsg());
							}
						}

					}

				});

	}

	/**
	 * Asks the pay platform for the signed order string of an applied order and hands it to
	 * Alipay.
	 */
	private void getSummary(final FundInfo info) {
		// This local map shadows the params field, so none of the apply
		// parameters are sent to the payment platform.
		Map<String, String> params = new HashMap<String, String>();
		params.put("pay_platform", "1003");
		params.put("partner_sign",
				info.getPartnerSign());
		params.put("trade_no", info.getFmSerialNo());
		HttpUtil.sendPostRequest(OrderPayActivity.this,
				info.getPayPlatformUrl()
						+ "/payment/getSummary",
				params, false,
				new HttpCallback<String>() {

					@Override
					public void onFailed(
							HttpException exception,
							String msg) {

					}

					public void onSucceed(String result) {
						if (!UtilString.isEmpty(result)) {
							AlipayGetSummaryBean beanIn=JSON.parseObject(result, AlipayGetSummaryBean.class);
							String payInfo=beanIn.getOrder_info();
							try {
								// Appends sign and sign_type as quoted pairs, with
								// the signature URL-encoded as UTF-8, to match the
								// format of order_info.
								payInfo+="&sign=\""+URLEncoder.encode(beanIn.getThird_pary_sign(), "utf-8")+"\"&sign_type=\"RSA\"";
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							System.out.println(payInfo);
							final String info=payInfo;
							// PayTask.pay blocks while the Alipay flow runs, so
							// it is called off the main thread and its result
							// string is posted back as SDK_PAY_FLAG.
							Runnable payRunnable = new Runnable() {
								
								@Override
								public void run() {
									PayTask alipay = new PayTask(OrderPayActivity.this);
									String result = alipay.pay(info);
									Message msg = new Message();
									msg.what = SDK_PAY_FLAG;
									msg.obj = result;
									mHandler.sendMessage(msg);
								}
							};
							Thread payThread = new Thread(payRunnable);
							payThread.start();
						}
					}
				});
	}

	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs where
	 * toasts and finish() are allowed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus==9000 代表支付成功
				System.out.println(resultStatus);
				if (TextUtils.equals(resultStatus, "9000")) {
					AlertUtil.toastShort(OrderPayActivity.this, "支付成功");
					// Only the 9000 status returns result code 89 and closes the page. For 8000 and
					// all other statuses the page stays open.
					setResult(89, getIntent());
					finish();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					AlertUtil.toastShort(OrderPayActivity.this, "支付结果确认中");
				} else {
					AlertUtil.toastShort(OrderPayActivity.this, "支付失败");
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(OrderPayActivity.this,
						"检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
}
