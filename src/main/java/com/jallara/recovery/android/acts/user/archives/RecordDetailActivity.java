/*
 * Shows one archive record for viewing or editing. The title, content, visibility and up to three
 * image slots are filled from the serializable "entity" extra. When the "canUpdate" extra is true,
 * the user can replace or clear images through a camera/gallery popup and save. Saving uploads
 * each newly picked image one at a time, slot 1 before 2 before 3, with the handler starting the
 * next upload on each reply. After the uploads it posts the record using the server-returned image
 * names. The photo1–photo3 state values (1 loaded, 2 new local file, 0 cleared) are shared by the
 * pick, delete, upload and post steps.
 */
package com.jallara.recovery.android.acts.user.archives;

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
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.entity.ArchivesDetailEntity;
import com.jallara.recovery.android.entity.PhotoEntity;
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
import java.util.UUID;

@ContentView(R.layout.nursing_user_record_detail)
public class RecordDetailActivity extends BaseActivity{

	/**
	 * Window attributes whose alpha is set to 0.5 while the photo popup is open and back to 1 when
	 * any popup button is pressed.
	 */
	private WindowManager.LayoutParams lp;
	private PopupWindow pManage;
	@InjectView(R.id.title)
	private EditText titleEv;
	@InjectView(R.id.intro)
	private EditText introEt;
	@InjectView(R.id.record_img1)
	private ImageView publicImg;
	@InjectView(R.id.record_img2)
	private ImageView privateImg;
	/**
	 * Captured in save() and read later by postData(), which may run only after the chained
	 * uploads finish, so both must be set before uploading starts.
	 */
	private String title;
	private String content;
	private ArchivesDetailEntity entity;
	/**
	 * True means public: postData() sends "1" for public and "3" for private, and setView() turns
	 * a stored followupRight of 3 into private.
	 */
	private boolean isOpen = true;
	@InjectView(R.id.record_img_1)
	private ImageView img1;
	@InjectView(R.id.record_img_2)
	private ImageView img2;
	@InjectView(R.id.record_img_3)
	private ImageView img3;
	@InjectView(R.id.del_img_1)
	private TextView del1;
	@InjectView(R.id.del_img_2)
	private TextView del2;
	@InjectView(R.id.del_img_3)
	private TextView del3;
	/**
	 * Slot state 1 means loaded from the entity (path is the server name or ""). State 2 means a
	 * freshly compressed local file waiting for upload (path is its absolute path and file is
	 * set). State 0 means cleared, so postData() sends "".
	 */
	private PhotoEntity photo1;
	private PhotoEntity photo2;
	private PhotoEntity photo3;
	
	/**
	 * Holds "img1", "img2" or "img3" to say which slot a picker result fills;
	 * addWoundImgShowAndCompress() treats any other value as slot 3.
	 */
	private String chooseImg;
	
	
	/**
	 * 上传相关
	 */
	private VersionInfo vi;
	
	/**
	 * Read from the intent; when false every click handler below does nothing and both text fields
	 * are disabled.
	 */
	private boolean canUpdate = false;
	
	/**
	 * Receives server replies; msg.what selects which request answered, and a null body is treated
	 * as a network failure in every case.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			ServerJson response = (ServerJson)msg.obj;
			if(response == null){
				loading.dismiss();
				CustomCenterToast.show(getApplicationContext(),"网络连接有问题...",3000);
				return;
			}
			switch (msg.what) {
			case 0:
				loading.dismiss();
				if(response.isSuccess()){
					// A successful save finishes through IntentUtils with result code 35; a failed
					// one only hides the loading dialog.
					IntentUtils.jumpActivity_Result(RecordDetailActivity.this, 35);
				}
				break;
			case HandlerBiz.UPIMG1:
				// Parses the upload reply, deletes the local compressed file and clears uuid and
				// file only if the delete succeeds. It then replaces the path with the server name
				// so postData() sends that name. Slot 2 is uploaded next if it has a file, else
				// slot 3, else the record is posted.
				vi = MyJsonBiz.strToBean(response.data, VersionInfo.class);
				File file = new File(photo1.getPath());
				if(file.delete()){
					photo1.setUuid(null);
					photo1.setFile(null);
				}
				photo1.setPath(vi.getName());
				if(photo2.getFile() != null || photo3.getFile() != null){
					if(photo2.getFile() != null){
						upImagePost(photo2.getFile(),HandlerBiz.UPIMG2);
					}else {
						upImagePost(photo3.getFile(),HandlerBiz.UPIMG3);
					}
				}else {
					postData(false);
				}
				break;
			case HandlerBiz.UPIMG2:
				// Same as slot 1, except only slot 3 can still be pending.
				vi = MyJsonBiz.strToBean(response.data, VersionInfo.class);
				File file1 = new File(photo2.getPath());
				if(file1.delete()){
					photo2.setUuid(null);
					photo2.setFile(null);
				}
				photo2.setPath(vi.getName());
				if(photo3.getFile() != null){
					upImagePost(photo3.getFile(),HandlerBiz.UPIMG3);
				}else {
					postData(false);
				}
				break;
			case HandlerBiz.UPIMG3:
				// Last slot in the chain, so the record is posted straight after storing the
				// server name.
				vi = MyJsonBiz.strToBean(response.data, VersionInfo.class);
				File file2 = new File(photo3.getPath());
				if(file2.delete()){
					photo3.setUuid(null);
					photo3.setFile(null);
				}
				photo3.setPath(vi.getName());
				postData(false);
				break;
			// Any other reply code only hides the loading dialog.
			default:
				loading.dismiss();
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle("记录详情");
		pManage = new PopupWindow(this);
		lp = getWindow().getAttributes();
		canUpdate  = getIntent().getBooleanExtra("canUpdate", false);
		entity = (ArchivesDetailEntity) getIntent().getSerializableExtra("entity");
		photo1 = new PhotoEntity();
		photo2 = new PhotoEntity();
		photo3 = new PhotoEntity();
		// Restoring the chosen slot lets a camera or gallery result still reach the right image
		// after the activity is recreated.
		if(savedInstanceState != null){
			chooseImg = savedInstanceState.getString("chooseImg");
		}
		setView();
		if(canUpdate){
			setRight("保存");
		}else {
			titleEv.setEnabled(false);
			introEt.setEnabled(false);
		}
	}

	private void setView() {
		if(entity!=null){
			titleEv.setText(entity.getTitle());
			introEt.setText(entity.getContent());
			// Image 1 being present marks the record public first; a followupRight of 3 then
			// overrides this after the images are set.
			if(!StringUtils.isEmpty(entity.getFollowupImage1())){
				changePublic(true);
			}
			setImagesValues();
			if(entity.getFollowupRight()==3){
				changePublic(false);
			}
		}
	}

	private void setImagesValues() {
		// Every slot gets its mark (1–3) and state 1 whether or not an image exists, with "" as
		// the path when empty. Thumbnails load from the small-image address plus the stored name.
		if(!StringUtils.isEmpty(entity.getFollowupImage1())){
			photo1.setPath(entity.getFollowupImage1());
			photo1.setMark(1);
			photo1.setState(1);
			imageLoader.displayImage("http://www.nursing-care.example:8080/care-media/image/simg/" + entity.getFollowupImage1(), img1);
		}else {
			photo1.setMark(1);
			photo1.setState(1);
			photo1.setPath("");
		}
		if(!StringUtils.isEmpty(entity.getFollowupImage2())){
			photo2.setPath(entity.getFollowupImage2());
			imageLoader.displayImage("http://www.nursing-care.example:8080/care-media/image/simg/" + entity.getFollowupImage2(), img2);
			photo2.setMark(2);
			photo2.setState(1);
		}else {
			photo2.setMark(2);
			photo2.setState(1);
			photo2.setPath("");
		}
		if(!StringUtils.isEmpty(entity.getFollowupImage3())){
			photo3.setPath(entity.getFollowupImage3());
			imageLoader.displayImage("http://www.nursing-care.example:8080/care-media/image/simg/" + entity.getFollowupImage3(), img3);
			photo3.setMark(3);
			photo3.setState(1);
		}else {
			photo3.setMark(3);
			photo3.setState(1);
			photo3.setPath("");
		}
	}
	
	@OnClick(R.id.back)
	public void goBack(View btn){
		// Leaving without saving passes result code 24.
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	@OnClick(R.id.right)
	public void save(View btn){
		title = titleEv.getText().toString().trim();
		content  = introEt.getText().toString().trim();
		if(canUpdate){
			// With no slot in state 2, the record is posted at once and postData(true) shows the
			// loading dialog itself. Example: photo1 state 1, photo2 state 2, photo3 state 0 gives
			// uploadImg() → upload slot 2 → handler finds no slot-3 file → postData(false).
			if(photo1.getState()!=2 && photo2.getState()!=2 && photo3.getState()!=2){
				postData(true);
			}else {
				//有任何一张图片需要上传,则loading
				loading.show();
				uploadImg();
			}
		}
	}
	
	private void uploadImg() {
		// 上传图片
		if(photo1.getFile() != null){
			loading.show();
			upImagePost(photo1.getFile(), HandlerBiz.UPIMG1);
		}else if(photo2.getFile()!=null){
			loading.show();
			upImagePost(photo2.getFile(), HandlerBiz.UPIMG2);
		}else if(photo3.getFile()!=null){
			loading.show();
			upImagePost(photo3.getFile(), HandlerBiz.UPIMG3);
		}else {
			//图片已上传过（上次保存失败），直接保存记录
			postData(false);
		}
	}

	@OnClick(R.id.record_img_1)
	public void recordImg1(View btn){
		if(canUpdate){
			chooseImg = "img1";
			initPopWindow();
		}
	}

	@OnClick(R.id.record_img_2)
	public void recordImg2(View btn){
		if(canUpdate){
			chooseImg = "img2";
			initPopWindow();
		}
	}

	@OnClick(R.id.record_img3)
	public void recordImg3(View btn){
		if(canUpdate){
			chooseImg = "img3";
			initPopWindow();
		}
	}
	
	@OnClick(R.id.del_img_1)
		public void deletePic1(View btn){
		// State 0 makes postData() send "" for this slot. The local file is deleted only when a
		// uuid exists, that is for an image picked in this session. A server image keeps its path
		// but is still sent as "".
		if(canUpdate){
			photo1.setState(0);
			img1.setImageResource(R.drawable.default_order_img);
			if(!StringUtils.isEmpty(photo1.getUuid())){
				File file = new File(photo1.getPath());
				if(file.delete()){
					photo1.setPath("");
					photo1.setUuid(null);
					photo1.setFile(null);
				}
			}
		}
	}
	
	@OnClick(R.id.del_img_2)
	public void deletePic2(View btn){
		if(canUpdate){
			photo2.setState(0);
			img2.setImageResource(R.drawable.default_order_img);
			if(!StringUtils.isEmpty(photo2.getUuid())){
				File file = new File(photo2.getPath());
				if(file.delete()){
					photo2.setPath("");
					photo2.setUuid(null);
					photo2.setFile(null);
				}
			}
		}
	}
	
	@OnClick(R.id.del_img_3)
	public void deletePic3(View btn){
		if(canUpdate){
			photo3.setState(0);
			img3.setImageResource(R.drawable.default_order_img);
			if(!StringUtils.isEmpty(photo3.getUuid())){
				File file = new File(photo3.getPath());
				if(file.delete()){
					photo3.setPath("");
					photo3.setUuid(null);
					photo3.setFile(null);
				}
			}
		}
	}
	
	@OnClick(R.id.publicLayout)
	public void publicLayout(View btn){
		if(canUpdate){
			changePublic(true);
		}
	}
	
	@OnClick(R.id.privateLayout)
	public void privateLayout(View btn){
		if(canUpdate){
			changePublic(false);
		}
	}
	
	/**
	 * Swaps the two radio images and updates isOpen, which postData() turns into followupRight.
	 */
	private void changePublic(boolean isPublic) {
			if(isPublic){
				publicImg.setImageResource(R.drawable.round_check);
				privateImg.setImageResource(R.drawable.round_uncheck);
				isOpen=true;
			}else {
				publicImg.setImageResource(R.drawable.round_uncheck);
				privateImg.setImageResource(R.drawable.round_check);
				isOpen=false;
			}  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the camera: the photo is read from temp.jpg in external storage, where
		// initPopWindow() told the camera to write. The returned intent is not used.
		if(requestCode == 1){
			if(resultCode != RESULT_OK){
				return;
			}
			File sourceFile = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			addWoundImgShowAndCompress(sourceFile);
		}
		if (data != null) {
			// Request 2 is the gallery: the content URI is resolved to a file path, and nothing
			// happens if no path is found.
			if(requestCode==2){
				String sourceImgPath = getImgPathFromUri(data.getData());
				if(sourceImgPath == null){
					return;
				}
				File sourceFile = new File(sourceImgPath);
				addWoundImgShowAndCompress(sourceFile);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so onCreate() can restore the target slot after the camera returns to a recreated
		// activity.
		outState.putString("chooseImg", chooseImg);
	}
	
	/**
	 * Sends the file with an "app" field to the media server. postnum goes to BaseAsynImpl with
	 * the handler, and handleMessage() switches on the same UPIMG codes to find the replying slot.
	 */
	private void upImagePost(File file,int postnum) {
		// 上传图片到文件服务器
		RequestParams params = new RequestParams();
		try {
			params.put("app", "mobileclinic");
			params.put("file", file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		new BaseAsynImpl(RecordDetailActivity.this,params,handler).postServer("http://www.nursing-care.example:8080/care-media/image", postnum);
	}

	private void postData(boolean isShow) {
		// 修改记录
		RequestParams params  = new RequestParams();
		// Cleared slots send "". Others send their path, which after the upload chain is the
		// server name and for untouched slots is the entity's name or "".
		params.put("id", entity.getId()+"");
		params.put("title", title);
		params.put("content", content);
		params.put("followupRight", isOpen?"1":"3");
		params.put("followupImage1", photo1.getState()==0?"":photo1.getPath());
		params.put("followupImage2", photo2.getState()==0?"":photo2.getPath());
		params.put("followupImage3", photo3.getState()==0?"":photo3.getPath());
		new BaseAsynImpl(RecordDetailActivity.this,params,handler).postServer("http://www.nursing-care.example:8080/care-patient/fi/updateAndSaveUpdateRecord");
		// The loading dialog appears only after the request is dispatched, and only when the
		// caller has not already shown it.
		if(isShow)loading.show();
	}
	
	
	/**
	 * Builds a new bottom popup on each call and dims the window. Camera, gallery and cancel each
	 * dismiss it and restore full alpha.
	 */
	private void initPopWindow() {
		View popupView = getLayoutInflater().inflate(R.layout.nursing_takephoto_pop, null);
		pManage = new PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		pManage.setFocusable(true);
		pManage.setOutsideTouchable(false);
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		//拍照
		popupView.findViewById(R.id.takepic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes to a fixed file, so onActivityResult() reads it from there
				// rather than from the result intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent, 1);
				pManage.dismiss();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		//手机相册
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
		//返回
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
	
	/**
	 * Reads the DATA column of the first row; returns null when the query has no rows, and the
	 * caller then stops.
	 */
	private String getImgPathFromUri(Uri uri) {
		String res = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}
	
	/**
	 * Makes a reduced bitmap, saves it as <random uuid>.jpg in the compress folder and shows it in
	 * the chosen slot. It deletes that slot's previous file only when it was a local state-2 file,
	 * never a server image. The slot is then set to state 2 with the new file so save() will
	 * upload it.
	 */
	private void addWoundImgShowAndCompress(File file) {
		Bitmap bm = ImageSave.getSmallBitmap(file.getAbsolutePath(), 30);
		String uuid = UUID.randomUUID().toString();
		try {
			File dir = TakePhotoUtils.makeFile("recovery360/takePhoto_compress");
			File targetFile = new File(dir, uuid + ".jpg");
			ImageSave.saveBitmapFile(bm, targetFile.getAbsolutePath());
			
			if(chooseImg.equals("img1")){
				img1.setImageBitmap(bm);
				//如果之前有路径,则删除之前的图片
				if(!StringUtils.isEmpty(photo1.getPath())){
					if(photo1.getState()==2){
						File fileDel1 = new File(photo1.getPath());
						fileDel1.delete();
					}
					
				}
				photo1.setState(2);
				photo1.setUuid(uuid);
				photo1.setMark(1);
				photo1.setPath(targetFile.getAbsolutePath());
				photo1.setFile(targetFile);
			}else if(chooseImg.equals("img2")){
				img2.setImageBitmap(bm);
				if(!StringUtils.isEmpty(photo2.getPath())){
					if(photo2.getState()==2){
						File fileDel1 = new File(photo2.getPath());
						fileDel1.delete();
					}
				}
				photo2.setState(2);
				photo2.setUuid(uuid);
				photo2.setMark(2);
				photo2.setPath(targetFile.getAbsolutePath());
				photo2.setFile(targetFile);
			}else {
				img3.setImageBitmap(bm);
				if(!StringUtils.isEmpty(photo3.getPath())){
					if(photo3.getState()==2){
						File fileDel1 = new File(photo3.getPath());
						fileDel1.delete();
					}
				}
				photo3.setState(2);
				photo3.setUuid(uuid);
				photo3.setMark(3);
				photo3.setPath(targetFile.getAbsolutePath());
				photo3.setFile(targetFile);
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
}
