/*
 * Lets the user add a follow-up record: a title, a description, a public or private choice and up
 * to three photos taken with the camera or picked from the gallery. Each chosen photo is
 * compressed into a file named by a fresh UUID, and the slot fields uuid1, uuid2 and uuid3 key
 * those files in imgPathMap. Saving uploads the files one at a time. The handler takes each upload
 * reply, stores the returned name, and starts the next upload or, after the last one, posts the
 * record. Compressed files are deleted when a slot is replaced or cleared, and when the activity
 * is destroyed.
 */
package com.jallara.recovery.android.acts.user.archives.include;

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
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.VersionInfo;
import com.jallara.recovery.android.utils.ImageSave;
import com.jallara.recovery.android.utils.TakePhotoUtils;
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

@ContentView(R.layout.nursing_user_archives_uprecord)
public class UpRecordActivity extends BaseActivity {
	@InjectView(R.id.record_title)
	private EditText titleEv;
	@InjectView(R.id.record_desc)
	private EditText descEv;
	@InjectView(R.id.record_date)
	private TextView dateTv;
	@InjectView(R.id.record_img1)
	private ImageView publicImg;
	@InjectView(R.id.record_img2)
	private ImageView privateImg;
	@InjectView(R.id.record_img_1)
	private ImageView img1;
	@InjectView(R.id.record_img_2)
	private ImageView img2;
	@InjectView(R.id.record_img_3)
	private ImageView img3;
	/**
	 * Public by default; postData sends "1" while this is true and "3" once privateLayout sets it
	 * false.
	 */
	private boolean isOpen = true;
	private PopupWindow pManage;
	private WindowManager.LayoutParams lp;
	/**
	 * uuid1 to uuid3 hold each slot's key into imgPathMap, with null marking an empty slot.
	 * chooseImg names the slot ("img1", "img2" or "img3") that the next camera or gallery result
	 * is written to.
	 */
	private String uuid1, uuid2, uuid3, chooseImg;
	private List<String> imgPathArray = new ArrayList<String>();
	/**
	 * Maps each slot's UUID to the path of its compressed file. Insertion order decides upload
	 * order, so the first file uploaded is the earliest entry still held, not necessarily slot
	 * one.
	 */
	private LinkedHashMap<String, String> imgPathMap = new LinkedHashMap<String, String>();
	/**
	 * Snapshot built by uploadImg; the handler indexes it as files[1] and files[2] to chain the
	 * later uploads.
	 */
	private File[] files;
	private String recordId, title, content, followupImage1, followupImage2,
			followupImage3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.upFile);
		setRight("保存");
		dateTv.setText(DateUtils.getDateEN());
		recordId = getIntent().getStringExtra("recordId");
		// The camera or gallery activity can run while this one is recreated, so the target slot
		// is restored here for onActivityResult to use.
		if (savedInstanceState != null) {
			chooseImg = savedInstanceState.getString("chooseImg");
		}

		pManage = new PopupWindow(this);// 照相弹出窗口
		lp = this.getWindow().getAttributes();
	}

	@OnClick({ R.id.activity_back })
	public void goBack(View btn) {
		// Leaves with 24, while a successful save leaves with 32 from the handler.
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick({ R.id.right_tv })
	public void rightBtn(View btn) {
		title = titleEv.getText().toString().trim();
		content = descEv.getText().toString().trim();
		// Both fields must be non-empty after trimming. For example, a title of "   " becomes ""
		// and the toast is shown instead.
		if (!title.equals("") && !content.equals("")) {
			if (imgPathMap.size() == 0) {
				// Without images the record is posted at once, and true makes postData show the
				// loading dialog itself.
				postData(true);
			} else {
				loading.show();
				uploadImg();
			}
		} else {
			CustomCenterToast.show(UpRecordActivity.this, "标题或描述未填写", 3000L);
		}
	}

	@OnClick({ R.id.record_img_1 })
	public void chooseImg1(View btn) {
		chooseImg = "img1";
		initPopWindow();
	}

	@OnClick({ R.id.record_img_2 })
	public void chooseImg2(View btn) {
		chooseImg = "img2";
		initPopWindow();
	}

	@OnClick({ R.id.record_img3 })
	public void chooseImg3(View btn) {
		chooseImg = "img3";
		initPopWindow();
	}

	@OnClick({ R.id.iv_patIntro_img_cb_1 })
	public void delImg1(View btn) {
		img1.setImageResource(R.drawable.default_order_img);
		if (uuid1 != null) {
			// The slot's image is reset first. The map entry goes only if the file is actually
			// deleted, but the slot key is cleared either way.
			File file = new File(imgPathMap.get(uuid1));
			if (file.delete()) {
				imgPathMap.remove(uuid1);
			}
			uuid1 = null;

		}
	}

	@OnClick({ R.id.iv_patIntro_img_cb_2 })
	public void delImg2(View btn) {
		img2.setImageResource(R.drawable.default_order_img);
		if (uuid2 != null) {
			File file = new File(imgPathMap.get(uuid2));
			if (file.delete()) {
				imgPathMap.remove(uuid2);
			}
			uuid2 = null;
		}
	}

	@OnClick({ R.id.iv_patIntro_img_cb_3 })
	public void delImg3(View btn) {
		img3.setImageResource(R.drawable.default_order_img);
		if (uuid3 != null) {
			File file = new File(imgPathMap.get(uuid3));
			if (file.delete()) {
				imgPathMap.remove(uuid3);
			}
			uuid3 = null;
		}
	}

	@OnClick({ R.id.record_is_open })
	public void publicLayout(View btn) {
		publicImg.setImageResource(R.drawable.round_check);
		privateImg.setImageResource(R.drawable.round_uncheck);
		isOpen = true;
	}

	@OnClick({ R.id.record_is_private })
	public void privateLayout(View btn) {
		publicImg.setImageResource(R.drawable.round_uncheck);
		privateImg.setImageResource(R.drawable.round_check);
		isOpen = false;
	}

	private VersionInfo vi;
	/**
	 * Drives the save sequence. UPIMG1 to UPIMG3 are upload replies, and what 0 is treated as the
	 * reply to the record post. A null reply dismisses the loading dialog and stops the chain.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			if (serverJson == null) {
				loading.dismiss();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...",
						3 * 1000L);
			} else {
				switch (msg.what) {
				case HandlerBiz.UPIMG1:// 图片上传
					vi = MyJsonBiz.strToBean(serverJson.data, VersionInfo.class);
					followupImage1 = vi.getName();
					// imgPathArray.size() tells how many uploads the chain needs. With two photos,
					// UPIMG1 starts files[1], and UPIMG2 then sees size 2 and posts the record.
					if (imgPathArray.size() == 1) {
						postData(false);
					} else {
						upImagePost(files[1], HandlerBiz.UPIMG2);
					}
					break;
				case HandlerBiz.UPIMG2:// 图片上传
					vi = MyJsonBiz.strToBean(serverJson.data, VersionInfo.class);
					followupImage2 = vi.getName();
					if (imgPathArray.size() == 2) {
						postData(false);
					} else {
						upImagePost(files[2], HandlerBiz.UPIMG3);
					}
					break;
				case HandlerBiz.UPIMG3:// 图片上传
					vi = MyJsonBiz.strToBean(serverJson.data, VersionInfo.class);
					followupImage3 = vi.getName();
					// The third upload is always the last, because at most three slots can hold
					// images.
					postData(false);
					break;
				case 0:// 添加记录
					loading.dismiss();
					// On failure the dialog closes but the screen stays, so the user can save
					// again.
					if (serverJson.isSuccess()) {
						IntentUtils.jumpActivity_Result(UpRecordActivity.this,
								32);
					}
					break;
				default:
					loading.dismiss();
					break;
				}
			}
		}
	};

	/**
	 * postnum becomes the message what of the reply, which routes it to the matching case in the
	 * handler.
	 */
	private void upImagePost(File file, int postnum) {
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new BaseAsynImpl(UpRecordActivity.this, params, handler).postServer(
				"http://www.care-service.example:8080/care-media/image", postnum);
	}

	/**
	 * isShow is false when called from the upload chain, where the loading dialog is already
	 * showing. Image names not set by an upload are sent as they stand, null if no upload has ever
	 * filled them.
	 */
	private void postData(boolean isShow) {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("title", title);
		params.put("content", content);
		params.put("followupType", "2");
		params.put("followupRight", isOpen?"1":"3");// 是否公开
		params.put("followupImage1", followupImage1);
		params.put("followupImage2", followupImage2);
		params.put("followupImage3", followupImage3);
		new BaseAsynImpl(UpRecordActivity.this, params, handler).postServer("http://www.care-service.example:8080/care-patient/followupInfo/add");
		if (isShow) {
			loading.show();
		}
	}

	private void initPopWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.nursing_takephoto_pop,null);
		pManage = new PopupWindow(popupView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		// Dims the activity window behind the popup. Each of the three buttons restores alpha 1
		// when it dismisses the popup.
		lp.alpha = 0.5f;
		UpRecordActivity.this.getWindow().setAttributes(lp);
		popupView.findViewById(R.id.takepic).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full photo to temp.jpg in external storage, and
						// onActivityResult reads it back under request code 1.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(intent, 1);
						pManage.dismiss();
						lp.alpha = 1f;
						UpRecordActivity.this.getWindow().setAttributes(lp);
					}
		});
		popupView.findViewById(R.id.frompic).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");
						// Request code 2 is resolved to a file path in onActivityResult through
						// getImgPathFromUri.
						startActivityForResult(intent, 2);
						pManage.dismiss();
						lp.alpha = 1f;
						UpRecordActivity.this.getWindow().setAttributes(lp);
					}
				});
		popupView.findViewById(R.id.cancel).setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						pManage.dismiss();
						lp.alpha = 1f;
						UpRecordActivity.this.getWindow().setAttributes(lp);
					}
				});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Rebuilds imgPathArray and files from the map values in insertion order, then starts only the
	 * first upload. The handler continues from there.
	 */
	private void uploadImg() {
		imgPathArray.clear();
		Iterator<String> iterator = imgPathMap.keySet().iterator();
		while (iterator.hasNext()) {
			imgPathArray.add(imgPathMap.get(iterator.next()));
		}
		files = new File[imgPathArray.size()];
		for (int i = 0; i < files.length; i++) {
			files[i] = new File(imgPathArray.get(i));
		}
		// An empty map starts nothing here. rightBtn only calls this when the map is non-empty.
		if (imgPathArray.size() != 0) {// 上传文件
			loading.show();
			upImagePost(files[0], HandlerBiz.UPIMG1);
		}
	}

	// 获取图片路径 响应startActivityForResult
	private String getImgPathFromUri(Uri uri) {
		// Returns null when the query yields no rows, and the caller then ignores the result.
		String res = null;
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

	// 在图片显示和压缩图片
	private void addWoundImgShowAndCompress(File file) {
		Bitmap newBitmap = ImageSave
				.getSmallBitmap(file.getAbsolutePath(), 30);
		// Any chooseImg other than "img1" or "img2" falls through to slot three.
		String uuid = "";
		if (chooseImg.equals("img1")) {
			img1.setImageBitmap(newBitmap);
			uuid = UUID.randomUUID().toString();
			// The slot's previous compressed file is deleted before the new key is assigned, so a
			// replaced photo never stays in the map.
			if (uuid1 != null) delCurrImg(uuid1);
			uuid1 = uuid;

		} else if (chooseImg.equals("img2")) {
			img2.setImageBitmap(newBitmap);
			uuid = UUID.randomUUID().toString();
			if (uuid2 != null) delCurrImg(uuid2);
			uuid2 = uuid;
		} else {
			img3.setImageBitmap(newBitmap);
			uuid = UUID.randomUUID().toString();
			if (uuid3 != null) delCurrImg(uuid3);
			uuid3 = uuid;
		}
		try {
			// The compressed bitmap is written under a UUID-named file, and only a successful
			// write adds it to imgPathMap for upload.
			File dir = TakePhotoUtils.makeFile("recovery360/takePhoto_compress");
			File compressFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(newBitmap, compressFile.getAbsolutePath());
			imgPathMap.put(uuid, compressFile.getAbsolutePath());
		} catch (IOException e) {
			e.printStackTrace();
			// 未能保存压缩图，不上传：清空这一格
			if (chooseImg.equals("img1")) {
				img1.setImageResource(R.drawable.default_order_img);
				uuid1 = null;
			} else if (chooseImg.equals("img2")) {
				img2.setImageResource(R.drawable.default_order_img);
				uuid2 = null;
			} else {
				img3.setImageResource(R.drawable.default_order_img);
				uuid3 = null;
			}
		}
	}

	/**
	 * Removes the map entry only after a successful delete, so a file that fails to delete stays
	 * listed and will still be uploaded.
	 */
	public void delCurrImg(String uuid) {
		File file = new File(imgPathMap.get(uuid));
		if (file.delete()) {
			imgPathMap.remove(uuid);
		}
	}

	private void clearAllCache() {
		if (uuid1 != null) {
			delCurrImg(uuid1);
		}
		if (uuid2 != null) {
			delCurrImg(uuid2);
		}
		if (uuid3 != null) {
			delCurrImg(uuid3);
		}
	}

	@Override
	protected void onDestroy() {
		// Deletes the compressed files of all filled slots so they do not pile up in storage.
		clearAllCache();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("chooseImg", chooseImg);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		File sourceFile;
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// A cancelled capture leaves the slot unchanged and returns before the gallery check
			// below.
			if (resultCode != RESULT_OK) {
				return;
			}
			sourceFile = new File(Environment.getExternalStorageDirectory()
					+ "/temp.jpg");
			addWoundImgShowAndCompress(sourceFile);
			break;
		}
		// Gallery results need the returned URI, so a null Intent skips code 2 entirely.
		if (data != null) {
			switch (requestCode) {
			case 2:
				String sourceImgPath = getImgPathFromUri(data.getData());
				if (sourceImgPath == null) {
					return;
				}
				sourceFile = new File(sourceImgPath);
				addWoundImgShowAndCompress(sourceFile);
				break;
			}
		}
	}
}
