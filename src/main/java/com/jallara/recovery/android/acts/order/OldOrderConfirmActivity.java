/*
 * Collects what a nursing order needs and submits it: the patient's default address, an
 * appointment date and period, agreement to a service notice, an optional note and up to three
 * photos. The order result is then handed to a payment screen. Every network call reports to the
 * shared handler, and its message codes drive the sequence: the address-list reply triggers the
 * notice request, and photo uploads run one at a time before the order is posted. Each picked
 * photo is shown, compressed to a file keyed by a random UUID in imgPathMap, and deleted when its
 * slot is cleared or replaced, or when the activity is destroyed. Child screens report back
 * through onActivityResult by request and result code pairs.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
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
import com.jallara.recovery.android.acts.order.time.OrderTimeActivity;
import com.jallara.recovery.android.acts.user.addr.add.AddAddressActivity;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.entity.BookEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.entity.VersionInfo;
import com.jallara.recovery.android.utils.ImageSave;
import com.jallara.recovery.android.utils.TakePhotoUtils;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * The layout is bound here and wired into the fields by IOCView.injectView in onCreate, so no view
 * field may be used before that call.
 */
@ContentView(R.layout.nursing_order_confirm)
public class OldOrderConfirmActivity extends BaseActivity {

	@InjectView(R.id.serviceManText)
	private TextView nameTv;
	@InjectView(R.id.mobileText)
	private TextView phoneTv;
	@InjectView(R.id.addressText)
	private TextView addrTv;
	@InjectView(R.id.timeSelectText)
	private TextView timeTv;
	@InjectView(R.id.serviceItemsText)
	private TextView serviceTv;
	@InjectView(R.id.remarkEdit)
	private EditText noteEt;
	@InjectView(R.id.order_img_1)
	private ImageView img1;
	@InjectView(R.id.order_img_2)
	private ImageView img2;
	@InjectView(R.id.order_img_3)
	private ImageView img3;
	@InjectView(R.id.order_book)
	private TextView bookTv;
	@InjectView(R.id.totalPriceText)
	private TextView priceTv;
	@InjectView(R.id.buyBtn)
	private Button orderBtn;

	/**
	 * Window attributes reused to dim the screen to alpha 0.5 while the photo popup is open; each
	 * popup button sets alpha back to 1.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Default address picked in getDefaultAddress; while it is null, sendOrder refuses to submit.
	 */
	private AddressListEntity ale;
	private PopupWindow pManage;
	private String nurseId;
	/**
	 * Service type code taken from the ServiceType extra; sent as nursingType and compared with
	 * "ONLINE_CONSULTATION".
	 */
	private String state;
	private String price;
	private String desc;
	/**
	 * Keys into imgPathMap for the photo currently in each slot; a new pick overwrites them, and
	 * deletion leaves them set.
	 */
	private String uuid1, uuid2, uuid3;
	private BookEntity be;
	/**
	 * isEmptyBook is set when the notice has no content, which also sets isAgree and makes bookBtn
	 * do nothing.
	 */
	private boolean isEmptyBook, isAgree;
	private String appDate, apptTimePeriodId, apptTimePeriod;
	private List<AddressListEntity> list;
	private ServiceType serviceType;
	/**
	 * Names returned by the image upload for each step of the chain; they stay null when fewer
	 * photos are uploaded and are sent as image1 to image3.
	 */
	private String pic1, pic2, pic3;
	private VersionInfo vi;
	/**
	 * Built in uploadImg in map order and indexed by the upload chain, so files[k] is the k-th
	 * surviving photo.
	 */
	private File[] files;
	/**
	 * Slot that the next picked photo fills; any value other than "img1" or "img2" goes to slot
	 * three.
	 */
	private String chooseImg;
	/**
	 * Snapshot of the map's paths; its size tells the upload handlers when to stop and post the
	 * order.
	 */
	private List<String> imgPathArray = new ArrayList<String>();

	/**
	 * Insertion order decides upload order, not slot number. For example, picking slot 3 and then
	 * slot 1 makes the slot 3 photo files[0], and its returned name goes into pic1.
	 */
	private LinkedHashMap<String, String> imgPathMap = new LinkedHashMap<String, String>();

	/**
	 * All replies arrive here and dismiss the loading dialog first; msg.obj is the parsed reply,
	 * and the code treats null as a network failure.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			// Code 0 is the reply to the address-list request from getData, which passes no code;
			// on success it picks the default address and then asks for the service notice.
			case 0:
				if (json == null) {
					CustomCenterToast.show(OldOrderConfirmActivity.this.getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					list = MyJsonBiz.strToList(json.data, AddressListEntity.class);
					getDefaultAddress();
					postBook();
				}
				break;
			case HandlerBiz.ADDR:
				jumpAddAddress();
				break;
			// Each upload reply stores the returned name, then either posts the order or uploads
			// the next file. With two photos, UPIMG1 stores pic1, finds size 2 not 1 and sends
			// files[1] as UPIMG2; UPIMG2 stores pic2, finds size 2 and calls postData.
			case HandlerBiz.UPIMG1:
				if (json == null) {
					CustomCenterToast.show(OldOrderConfirmActivity.this.getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
					pic1 = vi.getName();
					if (imgPathArray.size() == 1) {
						postData();
					} else
						upImagePost(files[1], HandlerBiz.UPIMG2);
				}
				break;
			case HandlerBiz.UPIMG2:
				if (json == null) {
					CustomCenterToast.show(OldOrderConfirmActivity.this.getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
					pic2 = vi.getName();
					if (imgPathArray.size() == 2) {
						postData();
					} else
						upImagePost(files[2], HandlerBiz.UPIMG3);
				}
				break;
			// The third reply posts the order without checking the size.
			case HandlerBiz.UPIMG3:
				if (json == null) {
					CustomCenterToast.show(OldOrderConfirmActivity.this.getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					vi = MyJsonBiz.strToBean(json.data, VersionInfo.class);
					pic3 = vi.getName();
					postData();
				}
				break;
			// Order info returned by the server goes to the payment screen; without it, the
			// activity leaves through IntentUtils with code 64.
			case HandlerBiz.ORDER:
				if (json.data != null)
					toOrderPay(json.data);
				else {
					IntentUtils.jumpActivity_Result(OldOrderConfirmActivity.this, 64);
				}
				break;
			// A notice with empty content leaves nothing to agree to, so agreement is granted
			// automatically and shown as agreed.
			case HandlerBiz.BOOK:
				be = MyJsonBiz.strToBean(json.data, BookEntity.class);
				if (StringUtils.isEmpty(be.getNoticeContent())) {
					isEmptyBook = true;
					isAgree = true;
					bookTv.setText("已同意");
				}
				break;
			}

		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		pManage = new PopupWindow(this);

		lp = getWindow().getAttributes();

		if (getIntent() != null) {
			this.setBaseTitle(R.string.order_confirm_title);
			nurseId = getIntent().getStringExtra("nurseId");
			serviceType = (ServiceType) getIntent().getSerializableExtra("serviceType");
			state = serviceType.getServiceType();
			// Concatenation turns the price into the string that is shown and later sent as both
			// amountDue and amountPaid.
			price = serviceType.getPrice() + "";
			desc = serviceType.getServiceDescription();
			initServerText();
			getData(true);
		}

	}

	// 初始化服务文本
	private void initServerText() {
		// The description is set first and replaced for online consultation, where the button also
		// reads as a pay action.
		serviceTv.setText(desc);

		if (state.equals("ONLINE_CONSULTATION")) {
			serviceTv.setText(R.string.order_confirm_onlinetv);
			orderBtn.setText(R.string.order_confirm_pay);
		}
		priceTv.setText("¥ " + price);
	}

	@OnClick(R.id.baseback)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.serviceTimeLayout)
	public void chooseServiceTime(View btn) {
		Intent in = new Intent(this, OrderTimeActivity.class);
		in.putExtra("nurseId", nurseId);
		in.putExtra("nursingType", state);
		startActivityForResult(in, 86);
	}

	@OnClick(R.id.btn_delimage_1)
	public void addImage1(View btn) {
		chooseImg = "img1";
		initPopWindow();
	}

	@OnClick(R.id.btn_delimage_2)
	public void addImage2(View btn) {
		chooseImg = "img2";
		initPopWindow();
	}

	@OnClick(R.id.btn_delimage_3)
	public void addImage3(View btn) {
		chooseImg = "img3";
		initPopWindow();
	}

	@OnClick(R.id.dell_image_1)
	public void delImage1(View btn) {
		img1.setImageResource(R.drawable.default_order_img);
		if (uuid1 != null)
			clearItemCache(uuid1);
	}

	@OnClick(R.id.dell_image_2)
	public void delImage2(View btn) {
		img2.setImageResource(R.drawable.default_order_img);
		if (uuid2 != null)
			clearItemCache(uuid2);
	}

	@OnClick(R.id.dell_image_3)
	public void delImage3(View btn) {
		img3.setImageResource(R.drawable.default_order_img);
		if (uuid3 != null)
			clearItemCache(uuid3);
	}

	@OnClick(R.id.buyBtn)
	public void sendOrder(View btn) {
		if (ale == null) {
			CustomCenterToast.show(this, "您还未设置服务地址", 3000);
		} else if (appDate == null) {
			CustomCenterToast.show(this, "请选择预约时间", 3000);
		} else if (!isAgree) {
			CustomCenterToast.show(this, "服务告知书未同意", 3000);
		} else {
			if (imgPathMap.size() == 0) {
				postData();
			} else {
				uploadImg();
			}

		}

	}

	@OnClick(R.id.bookBtn)
	public void bookBtn(View btn) {
		if (!isEmptyBook) {
			Intent in = new Intent(this, BookActivity.class);
			in.putExtra("book", be);
			startActivityForResult(in, 82);
		}
	}

	// 获取数据
	private void getData(boolean isShowLoading) {
		// No message code is passed, so the reply arrives as code 0. isShowLoading is false when
		// the list is refreshed after an address is added.
		BaseAsyn ba = new BaseAsynImpl(this, new RequestParams(), handler);
		ba.getServer("http://www.care-service.example:8080/care-patient/patient/contact/list/" + getPatientId());
		if (isShowLoading) {
			loading.show();
		}
	}

	private void postBook() {
		// Asks for the valid notice of this service by its id; the reply comes back as BOOK.
		RequestParams params = new RequestParams();
		params.put("serviceId", serviceType.getId() + "");
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://www.care-service.example:8080/care-patient/serviceNotice/queryValidInfo", HandlerBiz.BOOK);
	}

	private void upImagePost(File file, int postnum) {
		// postnum picks the handler case that continues the chain. If the file is missing, the
		// exception is only printed and the request is still sent.
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://www.care-service.example:8080/care-media/image", postnum);
	}

	private void postData() {
		// Builds the order from the default address, note, nurse, type, price, chosen time and
		// uploaded image names, with apptTotal fixed at "1" and couponId at "0".
		RequestParams params = new RequestParams();
		params.put("patientId", getPatientId());
		params.put("patientName", ale.getName());
		params.put("patientSex", ale.getSex());
		params.put("patientPhone", ale.getPhone());
		params.put("patientAddress", ale.getAddress());
		params.put("patientGeoLat", String.valueOf(ale.getGeoLat()));
		params.put("patientGeoLng", String.valueOf(ale.getGeoLng()));
		params.put("patientNote", noteEt.getText().toString().trim());
		params.put("nurseId", nurseId);
		params.put("nursingType", state);
		params.put("apptTotal", "1");
		params.put("amountDue", price);
		params.put("amountPaid", price);
		params.put("couponId", "0");
		params.put("appDate", appDate);
		params.put("apptTimePeriodId", apptTimePeriodId);
		params.put("image1", pic1);
		params.put("image2", pic2);
		params.put("image3", pic3);

		BaseAsyn ba = new BaseAsynImpl(this, params, handler);
		ba.postServer("http://www.care-service.example:8080/care-patient/nursing/order/applyNew", HandlerBiz.ORDER);
		// When reached from the upload chain, the handler has already dismissed the upload's
		// dialog, so it is shown again for the order post.
		loading.show();
	}

	/**
	 * 填充默认地址
	 */
	private void getDefaultAddress() {
		// An empty or missing list opens a dialog whose confirm sends ADDR to the handler, leading
		// to jumpAddAddress. Otherwise the first address marked "YES" is used; if none is marked,
		// ale stays null.
		if (list == null || list.size() == 0) {
			DialogBiz.customDialog(this, false, "请先设置服务地址", handler, HandlerBiz.ADDR);
		} else {
			for (AddressListEntity ae : list) {
				if (ae.getIsDefault().equals("YES")) {
					ale = ae;
					nameTv.setText("预约用户：" + ae.getName());
					phoneTv.setText(ae.getPhone());
					addrTv.setText(ae.getAddress());
					break;
				}
			}
		}
	}

	private void jumpAddAddress() {
		// Request 88; result 76 shows a toast and reloads the list without the loading dialog.
		IntentUtils.jumpActivity_ForResult(this, AddAddressActivity.class, 88, false);
	}

	private void toOrderPay(String orderInfo) {
		// Request 94; result 89 stores isPaySuccess and jumps to MainActivity.
		Intent in = new Intent(this, OrderPayActivity.class);
		in.putExtra("orderconfirm", true);
		in.putExtra("payTotal", price);
		in.putExtra("orderInfo", orderInfo);
		startActivityForResult(in, 94);
	}

	private void initPopWindow() {
		// A new popup is built on each call. The camera option uses request 1, the gallery option
		// uses request 2, and cancel just closes; every option restores full window alpha.
		View popupView = getLayoutInflater().inflate(R.layout.nursing_takephoto_pop, null);
		pManage = new PopupWindow(popupView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		popupView.findViewById(R.id.takepic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to a fixed temp.jpg in external storage, and onActivityResult
				// reads the same path for request 1.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 1);
				pManage.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupView.findViewById(R.id.frompic).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK, null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent, 2);
				pManage.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		popupView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pManage.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	private void uploadImg() {
		// Rebuilds the path snapshot and file array from the map, then starts the chain with
		// files[0] as UPIMG1; with an empty map nothing is sent.
		imgPathArray.clear();
		Iterator<String> iter = imgPathMap.keySet().iterator();
		while (iter.hasNext()) {
			String key = iter.next();
			imgPathArray.add(imgPathMap.get(key));
		}
		files = new File[imgPathArray.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(imgPathArray.get(i));
		}
		if (imgPathArray.size() != 0) {
			loading.show();
			upImagePost(files[0], HandlerBiz.UPIMG1);
		}
	}

	private String getImgPathFromUri(Uri uri) {
		// Queries the picked content URI for its file path column and returns null when the cursor
		// has no first row.
		String[] proj = { MediaStore.Audio.Media.DATA };// 查询媒体库中的文件路径列
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);// uri指向数据的地址
		int column_index = 0;
		String res = null;

		if (cursor.moveToFirst()) {
			column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);// 获得图片在文件系统中的绝对路径
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;

	}

	private void addWoundImgShowAndCompress(File file) {
		// Decodes a reduced bitmap, clears the slot's previous file, shows the new image and gives
		// the slot a fresh UUID. It then saves the bitmap as uuid.jpg in the compress folder and
		// records the path. If saving throws, the image is shown but never added to the map, so it
		// is not uploaded.
		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		String uuid = "";
		if (chooseImg.equals("img1")) {
			delImage1(null);
			img1.setImageBitmap(bm);
			uuid1 = UUID.randomUUID().toString();
			uuid = uuid1;
		} else if (chooseImg.equals("img2")) {
			delImage2(null);
			img2.setImageBitmap(bm);
			uuid2 = UUID.randomUUID().toString();
			uuid = uuid2;
		} else {
			delImage3(null);
			img3.setImageBitmap(bm);
			uuid3 = UUID.randomUUID().toString();
			uuid = uuid3;
		}
		try {
			File dir = TakePhotoUtils.makeFile("recovery360/takePhoto_compress");
			File targetFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			imgPathMap.put(uuid, targetFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除缓存图片.
	 * 
	 * @param uuid
	 *            the image key
	 */
	public void delCurrImg(String uuid) {
		// An unknown key does nothing, and the map entry is removed only when the file was
		// actually deleted.
		String path = imgPathMap.get(uuid);
		if (path == null)
			return;
		File file = new File(path);
		if (file.delete()) {
			imgPathMap.remove(uuid);
		}
	}

	private void clearItemCache(String uuid) {
		delCurrImg(uuid);
	}

	private void clearAllCache() {
		// Deletes the last cached file of each slot; it is called from onDestroy so compressed
		// copies do not outlive the screen.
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
		// Child-screen results are handled first, then photo results. A cancel stops only the
		// photo handling.
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 86 && resultCode == 68) {
			appDate = data.getStringExtra("appDate");
			apptTimePeriodId = data.getStringExtra("apptTimePeriodId");
			apptTimePeriod = data.getStringExtra("apptTimePeriod");
			timeTv.setText(appDate + " " + apptTimePeriod);
		} else if (requestCode == 88 && resultCode == 76) {
			CustomCenterToast.show(this, "新增服务地址成功", 3000);
			getData(false);
		} else if (requestCode == 82 && resultCode == 83) {
			isAgree = data.getBooleanExtra("isAgree", false);
			if (isAgree)
				bookTv.setText("已同意");
			else
				bookTv.setText("未同意");
		} else if (requestCode == 94 && resultCode == 89) {
			PreferencesUtils.putBoolean(this, "isPaySuccess", true);
			IntentUtils.jumpActivity(this, MainActivity.class, true);
		}

		// 取消时不处理图片结果
		if (resultCode == RESULT_CANCELED)
			return;
		if (requestCode == 1) {
			// The camera result is read from the fixed file before the null-data check, because a
			// capture with an output URI may return no data Intent.
			File sourceFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			addWoundImgShowAndCompress(sourceFile);
		}
		if (data == null)
			return;
		if (requestCode == 2) {

			String sourceImgPath = getImgPathFromUri(data.getData());
			if (sourceImgPath == null)
				return;

			File sourceFile = new File(sourceImgPath);
			addWoundImgShowAndCompress(sourceFile);
		}

	}
}
