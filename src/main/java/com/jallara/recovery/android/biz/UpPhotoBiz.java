/*
 * Handles three photo slots: it offers camera or gallery, previews and compresses the chosen
 * image, and posts the files to an upload endpoint. initPopWindow starts the camera with request
 * code 1 or the gallery with request code 2. addWoundImgShowAndCompress shows a chosen file in the
 * slot named by mark and appends a PhotoEntity to the caller's list. uploadImg then posts each
 * file in that list and tags each post by the photo's slot mark.
 */
package com.jallara.recovery.android.biz;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.objsp.framework.http.util.RequestParams;
import com.jallara.recovery.R;
import com.jallara.recovery.android.entity.PhotoEntity;
import com.jallara.recovery.android.utils.ImageSave;
import com.jallara.recovery.android.utils.TakePhotoUtils;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 上传照片业务类
 */

public class UpPhotoBiz {

	private Activity act;
	/**
	 * These are the activity's own window attributes, changed in place to dim the screen and then
	 * restore it.
	 */
	private WindowManager.LayoutParams lp;
	private PopupWindow pManage;
	private Handler handler;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private LoadingDialog loading;
	// 待上传的照片文件
	private File[] files;

	public UpPhotoBiz(Activity act, Handler handler, ImageView img1,
			ImageView img2, ImageView img3, LoadingDialog loading) {
		this.act = act;
		this.handler = handler;
		this.img1 = img1;
		this.img2 = img2;
		this.img3 = img3;
		this.loading = loading;
		pManage = new PopupWindow(act);
		lp = act.getWindow().getAttributes();
	}
	/**
	 * 上传图片
	 * 
	 * @param file
	 * @param postnum
	 */
	private void upImagePost(File file, int postnum) {
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BaseAsynImpl asynImpl = new BaseAsynImpl(act, params, handler);
		asynImpl.postServer("http://media.example:8080/care-media/image",
				postnum);
	}

	/**
	 * 初始化PopWindow
	 */
	public void initPopWindow() {
		View popupView = act.getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);

		pManage = new PopupWindow(popupView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		// Dims the activity to half opacity while the chooser is open. Each of the three buttons
		// dismisses the chooser and sets the opacity back to 1.
		lp.alpha = 0.5f;
		act.getWindow().setAttributes(lp);
		popupView.findViewById(R.id.takepic).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes its picture to temp.jpg in the external storage root,
						// and the result comes back with request code 1.
						intent.putExtra(
								MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(Environment
										.getExternalStorageDirectory(), "temp.jpg")));
						act.startActivityForResult(intent, 1);
						pManage.dismiss();
						lp.alpha = 1f;
						act.getWindow().setAttributes(lp);
					}
				});
		popupView.findViewById(R.id.frompic).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Gallery picks come back with request code 2 and a content URI that
						// getImgPathFromUri can turn into a file path.
						act.startActivityForResult(intent, 2);
						pManage.dismiss();
						lp.alpha = 1f;
						act.getWindow().setAttributes(lp);
					}
				});
		popupView.findViewById(R.id.cancel).setOnClickListener(
				new OnClickListener() {
					public void onClick(View v) {
						pManage.dismiss();
						lp.alpha = 1;
						act.getWindow().setAttributes(lp);
					}
				});
		pManage.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 上传图片
	 * 
	 * @param imgList
	 */
	public void uploadImg(List<PhotoEntity> imgList) {
		// files is rebuilt on every call in list order, so files[i] is the file of imgList.get(i).
		files = new File[imgList.size()];

		for (int i = 0; i < files.length; i++) {
			files[i] = new File(imgList.get(i).getPath());
		}
		// An empty list leaves files empty and shows no loading dialog.
		if (imgList.size() != 0) {
			loading.show();

			// 按列表位置取对应的文件，按标记区分上传结果
			int index = 0;
			for (PhotoEntity pe : imgList) {
				// Marks 1 and 2 get their own codes. Any other mark, including 3, is tagged
				// UPIMG3.
				if (pe.getMark() == 1) {
					upImagePost(files[index], HandlerBiz.UPIMG1);
				} else if (pe.getMark() == 2) {
					upImagePost(files[index], HandlerBiz.UPIMG2);
				} else {
					upImagePost(files[index], HandlerBiz.UPIMG3);
				}
				index++;
			}
		}
	}
	

	/**
	 * 通过URI得到图片路径
	 * 
	 * @param uri
	 * @return
	 */
	public String getImgPathFromUri(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = act.getContentResolver()
				.query(uri, proj, null, null, null);
		// Returns null when the query gives no rows; only the DATA column of the first row is
		// read.
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	/**
	 * 设置选择图片的显示以及图片的压缩
	 * 
	 * @param file
	 * @param imgList
	 * @param mark
	 */
	public void addWoundImgShowAndCompress(File file,
			List<PhotoEntity> imgList, String mark) {

		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);// 压缩图片
		PhotoEntity photo = new PhotoEntity();
		// 标记有选择照片的按钮图片处于上传照片的状态
		photo.setState(2);
		
		// The path briefly holds a random UUID, which serves below as a unique file name such as
		// <uuid>.jpg.
		photo.setPath(UUID.randomUUID().toString());
		if (mark.equals("img1")) {
			img1.setImageBitmap(bm);
			photo.setMark(1);
		} else if (mark.equals("img2")) {
			img2.setImageBitmap(bm);
			photo.setMark(2);

		} else {
			img3.setImageBitmap(bm);
			photo.setMark(3);
		}
		try {
			// 这里面存的只是压缩过后的图片
			//将不同uuid的图片存放在同一个文件夹下
			File f  = TakePhotoUtils.makeFile("recovery360"+File.separator+"takePhoto_compress");
			File targetFile = new File(f, photo.getPath() + ".jpg");

			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			photo.setPath(targetFile.getAbsolutePath());
			// The entry is added only after the save succeeds. On IOException the slot still shows
			// the preview, but the list gets no entry, so that photo is not uploaded.
			imgList.add(photo);

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除uuid对应路径的图片，删除成功后从map中移除
	 * @param imgPathMap
	 * @param uuid
	 * 
	 */

	private void delCurrImg(LinkedHashMap<String, String> imgPathMap, String uuid) {
		
		// uuid must be a key in imgPathMap, because a missing key passes a null path to new File,
		// which throws.
		File file = new File(imgPathMap.get(uuid));
		// When the delete fails, the map entry stays in place.
		if (file.delete()) {
			imgPathMap.remove(uuid);
		}
	}

	/**
	 * 清除所有缓存的图片
	 * 
	 * @param imgList
	 * @param imgPathMap
	 */
	public void clearAllCache(List<PhotoEntity> imgList,
			LinkedHashMap<String, String> imgPathMap) {
		for (PhotoEntity pe : imgList) {
			// Photos without a uuid are skipped, and their files are left alone.
			if (pe.getUuid() != null) {
				delCurrImg(imgPathMap, pe.getUuid());
			}
		}
	}
}
