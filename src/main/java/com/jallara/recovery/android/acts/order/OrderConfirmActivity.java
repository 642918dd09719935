/*
 * Runs the order confirmation screen for a service type and nurse passed in the starting intent.
 * It fetches related order info from the server, then lets the user pick a time, an address, a
 * coupon, agreement to a service notice and up to three photos, and finally submits the order.
 * Every network reply and dialog choice comes back through the single `handler`, chosen by
 * `msg.what`. Sub-screens are started for a result and fill the shared fields that `postOrderData`
 * reads: `appDate`, `ae`, `coupon`, `isAgree` and `pic1` to `pic3`. Photos are compressed into
 * files tracked by `imgPathMap` and the `uuid` slots, and those files are deleted in `onDestroy`.
 */
package com.jallara.recovery.android.acts.order;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.PreferencesUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.order.time.OrderTimeActivity;
import com.jallara.recovery.android.acts.user.addr.AddressListActivity;
import com.jallara.recovery.android.acts.user.addr.add.AddAddressActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.entity.BookEntity;
import com.jallara.recovery.android.entity.CouponEntity;
import com.jallara.recovery.android.entity.OrderDetail2Entity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.entity.VersionInfo;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.ImageSave;
import com.jallara.recovery.android.utils.TakePhotoUtils;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

@ContentView(R.layout.nursing_order_confirm2)
public class OrderConfirmActivity extends BaseActivity {

	@InjectView(R.id.serviceDescription)
	private TextView descTv;
	@InjectView(R.id.order_img_1)
	private ImageView img1;
	@InjectView(R.id.order_img_2)
	private ImageView img2;
	@InjectView(R.id.order_img_3)
	private ImageView img3;
	@InjectView(R.id.attention)
	private TextView attentionTv;
	@InjectView(R.id.suitablePeople)
	private TextView suitableTv;
	@InjectView(R.id.serviceTime)
	private TextView serviceTimeTv;
	@InjectView(R.id.price)
	private TextView priceTv;
	@InjectView(R.id.buyCount)
	private TextView countTv;

	@InjectView(R.id.serviceManText)
	private TextView nameTv;
	@InjectView(R.id.mobileText)
	private TextView phoneTv;
	@InjectView(R.id.addressText)
	private TextView addrTv;

	@InjectView(R.id.timeSelectText)
	private TextView timeTv;
	@InjectView(R.id.buyBtn)
	private Button orderBtn;
	@InjectView(R.id.bookSelectText)
	private TextView bookTv;
	@InjectView(R.id.couponSelectText)
	private TextView couponTv;

	@InjectView(R.id.remarkEdit)
	private EditText remarkEdit;// 备注

	@InjectView(R.id.payPrice)
	private TextView payPriceTv;
	@InjectView(R.id.aliPrice)
	private TextView aliPriceTv;
	@InjectView(R.id.couponImg)
	private ImageView couponImg;

	/**
	 * Each uuid is the `imgPathMap` key of the compressed photo in that slot; null means the slot
	 * holds no photo.
	 */
	private String uuid1;
	private String uuid2;
	private String uuid3;

	private ServiceType serviceType;
	private String nurseId;

	/**
	 * Stays null until the time screen returns, and `sendOrder` refuses to submit while it is
	 * null.
	 */
	private String appDate;// 选择后的日期
	private String apptTimePeriod;
	private String apptTimePeriodId;// 时间段ID

	/**
	 * Set from the notice screen's result, or set to true automatically when the server returns
	 * empty notice content.
	 */
	private boolean isAgree = false;// 是否同意告知书
	/**
	 * When true, the notice button no longer opens the notice screen.
	 */
	private boolean isEmptyBook = false;// 是否为空
	private BookEntity be;

	private CouponEntity coupon;// 优惠价
	/**
	 * The server's payable amount as a string, compared with the full price to tell whether a
	 * coupon took effect.
	 */
	private String totalPay; // 返回可用优惠后的最终价格

	/**
	 * Address picked from the list screen; while null, `postOrderData` falls back to the contact
	 * inside `ode`.
	 */
	private AddressListEntity ae;// 地址

	/**
	 * Snapshot of `imgPathMap` values taken by `uploadImg`; its size tells the upload chain when
	 * the last image is done.
	 */
	private List<String> imgPathArray = new ArrayList<String>();
	/**
	 * Holds the same paths as `File` objects, index for index with `imgPathArray`.
	 */
	private File[] files;
	/**
	 * Read when the camera or gallery result arrives; `"img1"` and `"img2"` pick those slots, and
	 * any other value falls to slot 3.
	 */
	private String chooseImg;// 判断加号
	/**
	 * Insertion order decides upload order, not slot order. For example, if photos are added to
	 * slot 3 and then slot 1, `files[0]` is slot 3's image and its uploaded name goes into `pic1`.
	 */
	private LinkedHashMap<String, String> imgPathMap = new LinkedHashMap<String, String>();

	/**
	 * Names returned by the upload server; a value stays null when fewer images were uploaded, and
	 * it is sent as is.
	 */
	private String pic1;
	private String pic2;
	private String pic3;

	private PopupWindow pManage;
	/**
	 * Window attributes reused to dim the window to 0.5 while the photo popup is shown and to
	 * restore it to 1 afterwards.
	 */
	private WindowManager.LayoutParams lp;

	private static final int LOGIN = 66;
	/**
	 * Null until the first related-info reply is parsed; `sendOrder` checks it before anything
	 * else.
	 */
	private OrderDetail2Entity ode;
	private VersionInfo vi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the `@InjectView` fields, so it must run before any view field is used, such as
		// `orderBtn` in `initServerText`.
		IOCView.injectView(this);
		pManage = new PopupWindow(this);
		lp = getWindow().getAttributes();
		if (getIntent() != null) {
			setBaseTitle(R.string.order_confirm_title);
			nurseId = getIntent().getStringExtra("nurseId");
			serviceType = (ServiceType) getIntent().getSerializableExtra(
					"serviceType");
			// Reads `serviceType`, so it must follow the extraction of the intent extra above.
			initServerText();
			// Without a login, the dialog posts `LOGIN` to the handler, which opens the login
			// screen; a later result code 42 triggers `postData(true)`.
			if (!isLogin()) {
				DialogBiz.customDialog(this, false, "尚未登录，现在登录吗", handler,
						LOGIN);
			} else {
				postData(true);
			}
		}
	}

	private void initServerText() {
		// Service mode 2 switches the button to its pay label; other modes keep the layout's text.
		if (serviceType.getServiceMode() == 2) {
			orderBtn.setText(R.string.order_confirm_pay);
		}
	}

	@OnClick(R.id.topBackBtn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.timeSelectBtn)
	public void chooseServiceTime(View btn) {
		Intent in = new Intent(this, OrderTimeActivity.class);
		in.putExtra("nurseId", nurseId);
		in.putExtra("nursingType", serviceType.getServiceType());
		// `onActivityResult` reads the chosen date and period only when this request returns
		// result code 68.
		startActivityForResult(in, 86);
	}

	@OnClick(R.id.order_addimg_1)
	public void addImage1(View btn) {
		// Only records the target slot; the image itself arrives later through `onActivityResult`.
		chooseImg = "img1";
		initPopWindow();
	}

	@OnClick(R.id.order_addimg_2)
	public void addImage2(View btn) {
		chooseImg = "img2";
		initPopWindow();

	}

	@OnClick(R.id.order_addimg_3)
	public void addImage3(View btn) {
		chooseImg = "img3";
		initPopWindow();

	}

	@OnClick(R.id.order_delimg_1)
	public void delImage1(View btn) {
		// Also called with a null view by `addWoundImgShowAndCompress` to clear a slot before
		// refilling it. The map entry is removed only if the file delete succeeds, but the slot's
		// uuid is cleared either way.
		img1.setImageResource(R.drawable.default_order_img);
		if (uuid1 != null) {
			File file = new File(imgPathMap.get(uuid1));
			if (file.delete())
				imgPathMap.remove(uuid1);

			uuid1 = null;
		}
	}

	@OnClick(R.id.order_delimg_2)
	public void delImage2(View btn) {
		img2.setImageResource(R.drawable.default_order_img);
		if (uuid2 != null) {
			File file = new File(imgPathMap.get(uuid2));
			if (file.delete())
				imgPathMap.remove(uuid2);

			uuid2 = null;
		}
	}

	@OnClick(R.id.order_delimg_3)
	public void delImage3(View btn) {
		img3.setImageResource(R.drawable.default_order_img);
		if (uuid3 != null) {
			File file = new File(imgPathMap.get(uuid3));
			if (file.delete())
				imgPathMap.remove(uuid3);

			uuid3 = null;
		}
	}

	@OnClick(R.id.buyBtn)
	public void sendOrder(View btn) {
		// Checks run in order: contact phone, then chosen time, then notice agreement. The phone
		// is taken from `ode`'s contact, not from an address picked through `ae`.
		if (ode != null && ode.getPatientContact() != null) {
			if (StringUtils.isEmpty(ode.getPatientContact().getPhone())) {
				CustomCenterToast.show(this, "您还未设置服务地址", 3000);
			} else if (appDate == null) {
				CustomCenterToast.show(this, "请选择预约时间", 3000);
			} else if (!isAgree) {
				CustomCenterToast.show(this, "服务告知书未同意", 3000);
			} else {
				// Disabled to stop double submits; it is re-enabled on HTTP error or failure, on a
				// null reply to the first request, and on any activity result.
				orderBtn.setEnabled(false);
				// With no photos the order is sent at once; otherwise the upload chain sends it
				// after the last image.
				if (imgPathMap.size() == 0) {
					postOrderData(true);
				} else {
					uploadImg();
				}
			}
		} else {
			CustomCenterToast.show(this, "您还未设置服务地址", 3000);
		}
	}

	@OnClick(R.id.bookSelectBtn)
	public void bookBtn(View btn) {
		if (!isEmptyBook) {
			Intent in = new Intent(this, BookActivity.class);
			in.putExtra("book", be);
			startActivityForResult(in, 82);
		}
	}

	@OnClick(R.id.addressSelectBtn)
	public void chooseAddress(View btn) {
		Intent in = new Intent(this, AddressListActivity.class);
		in.putExtra("isOrderJump", true);
		startActivityForResult(in, 183);
	}

	@OnClick(R.id.couponSelectBtn)
	public void chooseCoupon(View btn) {
		Intent in = new Intent(this, OrderCouponActivity.class);
		// The coupon screen's result code 189 brings back the chosen coupon, which is then priced
		// by `oprationCoupon`.
		in.putExtra("price", "" + ode.getServiceType().getPrice());
		startActivityForResult(in, 188);
	}

	@OnClick(R.id.couponImg)
	public void deleteCouponImg(View btn) {
		// Confirming posts `DELETE_COUPON`, which asks the server to price with coupon id -1.
		DialogBiz.customDialog(this, false, "确定移除优惠券", handler, HandlerBiz.DELETE_COUPON);
	}

	/********************* 网络数据 **********************/

	private void postData(boolean b) {
		// `b` controls the loading indicator, so the refresh after adding an address
		// (`postData(false)`) runs without it.
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		params.put("serviceTypeId", serviceType.getId() + "");
		params.put("nurseId", nurseId);
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care-app.example:8080/care-patient"
						+ "/serviceType/getRelateInfo");

		if (b)
			loading.show();
	}

	private void postBook() {
		// Only called from `setView` when a patient contact exists; the reply arrives as
		// `HandlerBiz.BOOK`.
		RequestParams params = new RequestParams();
		params.put("serviceId", serviceType.getId() + "");
		new BaseAsynImpl(this, params, handler).postServer("http://www.care-app.example:8080/care-patient"
				+ "/serviceNotice/queryValidInfo", HandlerBiz.BOOK);
	}

	private void oprationCoupon(int couponId) {
		// The reply is the amount actually payable, which the `ORDER_COUPON` case compares against
		// the full price.
		RequestParams params = new RequestParams();
		params.put("serviceTypePrice", ode.getServiceType().getPrice() + "");
		params.put("couponId", couponId + "");
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care-app.example:8080/care-patient"
						+ "/coupon/getActualPaid", HandlerBiz.ORDER_COUPON);
		loading.show();
	}

	private void upImagePost(File file, int postnum) {
		// `postnum` becomes the reply's message code and picks the next step of the upload chain.
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new BaseAsynImpl(this, params, handler).postServer(
				"http://www.care-app.example:8080/care-media" + "/image", postnum);
	}

	private void postOrderData(boolean b) {
		// `amountPaid` is read from the displayed price text, so whatever the coupon step last
		// showed is what gets submitted. `b` is false when called from the upload chain, because
		// loading was already shown there.
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());

		// A picked address overrides the server-supplied contact for every patient field.
		if (ae != null) {// 获取服务地址
			params.put("patientName", ae.getName());
			params.put("patientSex", ae.getSex());
			params.put("patientPhone", ae.getPhone());
			params.put("patientAddress", ae.getAddress());

			params.put("patientGeoLat", String.valueOf(ae.getGeoLat()));
			params.put("patientGeoLng", String.valueOf(ae.getGeoLng()));
		} else {
			params.put("patientName", ode.getPatientContact().getName());
			params.put("patientSex", ode.getPatientContact().getSex());
			params.put("patientPhone", ode.getPatientContact().getPhone());
			params.put("patientAddress", ode.getPatientContact().getAddress());

			params.put("patientGeoLat", String.valueOf(ode.getPatientContact()
					.getGeoLat()));
			params.put("patientGeoLng", String.valueOf(ode.getPatientContact()
					.getGeoLng()));
		}

		params.put("patientNote", remarkEdit.getText().toString().trim());
		params.put("nurseId", nurseId);
		params.put("nursingType", serviceType.getServiceType());
		params.put("apptTotal", "1");
		params.put("amountDue", ode.getServiceType().getPrice() + "");
		params.put("amountPaid", aliPriceTv.getText().toString().trim());
		// With no coupon an empty string is sent rather than an id.
		params.put("couponId",
				coupon == null ? "" : coupon.getId() + "");
		params.put("appDate", appDate);
		params.put("apptTimePeriodId", apptTimePeriodId);
		params.put("image1", pic1);
		params.put("image2", pic2);
		params.put("image3", pic3);
		new BaseAsynImpl(this, params, handler).postServer(
				"http://www.care-app.example:8080/care-patient" + "/nursing/order/submitOrder", HandlerBiz.ORDER);
		if (b)
			loading.show();
	}

	/**
	 * One handler serves server replies, dialog confirmations and the upload chain; `msg.obj` is
	 * cast to `ServerJson` on every message, including dialog ones.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			switch (msg.what) {
			case 0:
				// A null reply means the request got no usable answer, so loading is stopped and
				// submitting is allowed again.
				if (json == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000);
					loading.dismiss();
					orderBtn.setEnabled(true);
					return;
				}
				ode = MyJsonBiz.strToBean(json.data, OrderDetail2Entity.class);
				if (ode != null) {
					setView();
				}
				break;
			case HandlerBiz.BOOK:
				loading.dismiss();
				be = MyJsonBiz.strToBean(json.data, BookEntity.class);
				// Empty notice content counts as agreed and locks the notice button, so
				// `sendOrder` won't block on it.
				if (StringUtils.isEmpty(be.getNoticeContent())) {
					isEmptyBook = true;
					isAgree = true;
					bookTv.setText("无");
				}
				break;
			case Constants.HTTP_ERR:
				loading.dismiss();
				orderBtn.setEnabled(true);
				break;
			case Constants.HTTP_FAIL:
				loading.dismiss();
				orderBtn.setEnabled(true);
				break;
			case LOGIN:
				IntentUtils.jumpActivity_ForResult(OrderConfirmActivity.this,
						LoginActivity.class, 88, false);
				break;
			case HandlerBiz.ADDR:
				jumpAddAddress();
				break;
			// Each upload step stores the returned name, then submits if it was the last file or
			// uploads the next one. With two photos, `UPIMG1` stores `pic1` and sees size 2, not
			// 1, so it uploads `files[1]`; `UPIMG2` stores `pic2`, sees size 2 and submits.
			case HandlerBiz.UPIMG1:
				if (json == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000);
					return;
				}
				vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
				pic1 = vi.getName();
				if (imgPathArray.size() == 1) {
					postOrderData(false);
					return;
				}
				upImagePost(files[1], HandlerBiz.UPIMG2);
				break;
			case HandlerBiz.UPIMG2:
				if (json == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000);
					return;
				}
				vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
				pic2 = vi.getName();
				if (imgPathArray.size() == 2) {
					postOrderData(false);
					return;
				}
				upImagePost(files[2], HandlerBiz.UPIMG3);
				break;
			case HandlerBiz.UPIMG3:
				if (json == null) {
					CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
							3000);
					return;
				}
				vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
				pic3 = vi.getName();
				postOrderData(false);
				break;
			case HandlerBiz.ORDER:
				loading.dismiss();
				// Non-null reply data is handed to the payment screen as the order info; otherwise
				// the screen closes with result code 64.
				if (json.data != null) {
					toOrderPay(json.data);// 去订单支付
					return;
				}
				IntentUtils.jumpActivity_Result(OrderConfirmActivity.this, 64);
				break;
			case HandlerBiz.DELETE_COUPON:// 删除优惠券
				oprationCoupon(-1);
				break;
			case HandlerBiz.ORDER_COUPON:// 处理优惠卷
				loading.dismiss();
				totalPay = json.data;
				// A total equal to the full price means no discount, so the coupon is cleared and
				// the arrow icon returns. For example, with price 100 a coupon reply of "90" shows
				// the discount, while the removal request with id -1 replying "100" clears it.
				if (totalPay.equals(ode.getServiceType().getPrice() + "")) {
					coupon = null;
					couponTv.setText("");
					ViewBiz.setText(aliPriceTv, ode.getServiceType().getPrice()
							+ "", "");
					couponImg.setImageResource(R.drawable.right_arrows);
				} else {
					ViewBiz.setText(couponTv, "优惠 " + coupon.getAmount() + " 元 （满 "
							+ coupon.getExpenseAbove() + " 元使用）", "");
					ViewBiz.setText(aliPriceTv, totalPay, "");
					couponImg.setImageResource(R.drawable.img_del_icon);
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Fills the service details from `ode`. With a contact it goes on to fetch the notice; without
	 * one it prompts through `ADDR`, which opens the add-address screen whose result code 76
	 * triggers a silent refresh.
	 */
	private void setView() {
		ViewBiz.setText(countTv,
				ode.getServiceType().getBuyCount() + "人做过", "");
		ViewBiz.setText(priceTv, "¥：" + ode.getServiceType().getPrice(), "");
		ViewBiz.setText(descTv, ode.getServiceType().getServiceDescription(), "");
		ViewBiz.setText(serviceTimeTv, "耗时："
				+ ode.getServiceType().getServiceTime() + "分钟", "");
		ViewBiz.setText(suitableTv, "适用人群："
				+ ode.getServiceType().getSuitablePeople(), "");
		ViewBiz.setText(attentionTv, "注意事项："
				+ ode.getServiceType().getAttention(), "");
		if (ode.getPatientContact() != null) {
			ViewBiz.setText(nameTv, "预约用户："
					+ ode.getPatientContact().getName(), "");
			ViewBiz.setText(phoneTv, ode.getPatientContact().getPhone(), "");
			ViewBiz.setText(addrTv, ode.getPatientContact().getAddress(), "");
			postBook();
		} else {
			loading.dismiss();
			DialogBiz.customDialog(this, false, "请先设置服务地址", handler, HandlerBiz.ADDR);
		}
		ViewBiz.setText(payPriceTv, ode.getServiceType().getPrice().toString(),
				"");
		// Leaves the payable price alone when a coupon is already applied, so a refresh doesn't
		// overwrite the discounted amount.
		if (coupon == null)
			ViewBiz.setText(aliPriceTv, ode.getServiceType().getPrice()
					.toString(), "");
	}

	private void jumpAddAddress() {// 新增服务地址
		IntentUtils.jumpActivity_ForResult(this, AddAddressActivity.class, 88,
				false);
	}

	private void toOrderPay(String json) {// 去订单支付
		Intent in = new Intent(this, OrderPayActivity.class);
		in.putExtra("orderconfirm", true);
		// The full price is passed, not the discounted amount shown in `aliPriceTv`.
		in.putExtra("payTotal", ode.getServiceType().getPrice() + "");
		in.putExtra("orderInfo", json);
		startActivityForResult(in, 94);
	}

	/********************** ImageUpload ***********************/

	private void initPopWindow() {
		View popupView = getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);
		// A new popup is built on every tap, replacing the one created in `onCreate`.
		pManage = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);

		popupView.findViewById(R.id.takepic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The camera writes to a fixed `temp.jpg` on external storage, which
						// `onActivityResult` reads back for request code 1.
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
						startActivityForResult(intent, 1);
						pManage.dismiss();
						
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});

		popupView.findViewById(R.id.frompic).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The gallery result comes back as a content URI, and `getImgPathFromUri`
						// turns it into a file path for request code 2.
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 2);
						pManage.dismiss();
						
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});

		popupView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pManage.dismiss();
						
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});

		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	// 上传逻辑
	private void uploadImg() {
		// Rebuilt from the map on each submit, so photos deleted since the last attempt are not
		// uploaded.
		imgPathArray.clear();
		Iterator<String> it = imgPathMap.keySet().iterator();
		while (it.hasNext()) {
			imgPathArray.add(imgPathMap.get(it.next()));
		}
		files = new File[imgPathArray.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(imgPathArray.get(i));
		}
		// `sendOrder` only calls this with a non-empty map, but the guard keeps `files[0]` from
		// being read on an empty array.
		if (imgPathArray.size() != 0) {
			loading.show();
			upImagePost(files[0], HandlerBiz.UPIMG1);
		}
	}

	private String getImgPathFromUri(Uri uri) {
		String res = null;
		// Returns the first row's file-path column, or null when the query finds no row; the
		// caller then ignores the pick.
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	// 添加伤口照片
	private void addWoundImgShowAndCompress(File file) { // 将图片显示到界面上
		String uuid;
		// The previous photo in the slot is deleted first, and a fresh random uuid names both the
		// map key and the compressed file `uuid.jpg`.
		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		if (chooseImg.equals("img1")) {
			delImage1(null);
			img1.setImageBitmap(bm);
			uuid = uuid1 = UUID.randomUUID().toString();
		} else if (chooseImg.equals("img2")) {
			delImage2(null);
			img2.setImageBitmap(bm);
			uuid = uuid2 = UUID.randomUUID().toString();
		} else {
			delImage3(null);
			img3.setImageBitmap(bm);
			uuid = uuid3 = UUID.randomUUID().toString();
		}

		try {
			File dir = TakePhotoUtils.makeFile("recovery360/takePhoto_compress");
			File targetFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			// The path is recorded only after the bitmap was written without an `IOException`.
			imgPathMap.put(uuid, targetFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	// 删除指定图片的压缩文件并移出集合
	public void delCurrImg(String uuid) {
		// Like `delImage1`, the entry leaves the map only when the file delete succeeds.
		File file = new File(imgPathMap.get(uuid));
		if (file.delete())
			imgPathMap.remove(uuid);
	}

	// 清除单张图片缓存
	@SuppressWarnings("unused")
	private void clearItemCache(String uuid) {
		delCurrImg(uuid);
	}

	// 清除所有缓存数据
	private void clearAllCache() {
		// Removes every compressed file still tied to a slot; `onDestroy` calls this so temporary
		// images don't outlive the screen.
		if (uuid1 != null)
			delCurrImg(uuid1);
		if (uuid2 != null)
			delCurrImg(uuid2);
		if (uuid3 != null)
			delCurrImg(uuid3);
	}

	@Override
	protected void onDestroy() {
		clearAllCache();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning screen, including a cancelled one, re-enables the submit button.
		orderBtn.setEnabled(true);

		if (requestCode == 86 && resultCode == 68) {
			appDate = data.getStringExtra("appDate");
			apptTimePeriodId = data.getStringExtra("apptTimePeriodId");
			apptTimePeriod = data.getStringExtra("apptTimePeriod");
			timeTv.setText(appDate + " " + apptTimePeriod);
		} else if (requestCode == 88 && resultCode == 76) {// 新增地址
			CustomCenterToast.show(this, "新增服务地址成功", 3000);
			postData(false);
		} else if (requestCode == 82 && resultCode == 83) {
			// The notice screen's answer replaces any earlier one, so the user can withdraw
			// agreement.
			isAgree = data.getBooleanExtra("isAgree", false);
			if (isAgree) {
				bookTv.setText("已同意");
			} else {
				bookTv.setText("未同意");
			}
		} else if (requestCode == 94 && resultCode == 89) {// 订单支付成功
			PreferencesUtils.putBoolean(this, "isPaySuccess", true);
			IntentUtils.jumpActivity(this, MainActivity.class, true);
		} else if (requestCode == 188 && resultCode == 189) {// 更改优惠券
			// The price is re-requested from the server right away; the displayed total changes
			// only when that reply arrives.
			coupon = (CouponEntity) data.getSerializableExtra("coupon");
			oprationCoupon(coupon.getId());
		} else if (requestCode == 183 && resultCode == 184) {// 更改地址
			ae = (AddressListEntity) data.getSerializableExtra("address");
			if (ae != null) {
				ViewBiz.setText(nameTv, "预约用户：" + ae.getName(), "");
				ViewBiz.setText(phoneTv, ae.getPhone(), "");
				ViewBiz.setText(addrTv, ae.getAddress(), "");
			}
		} else if (resultCode == 42) {
			CustomToast.show(this, "登陆成功，正在刷新", 3000);
			postData(true);
		}

		// Photo results are handled after the checks above; request code 1 needs no data, while
		// request code 2 needs the returned URI.
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1) {
				File sourceFile = new File(Environment
						.getExternalStorageDirectory() + "/temp.jpg");
				addWoundImgShowAndCompress(sourceFile);
			}
			if (data != null) {
				if (requestCode == 2) {
					String sourceImgPath = getImgPathFromUri(data.getData());
					if (sourceImgPath == null)
						return;
					File sourceFile = new File(sourceImgPath);
					addWoundImgShowAndCompress(sourceFile);
				}
			}
		}
	}
}
