/*
 * Shows the logged-in patient's profile page: avatar, phone, unread notice count and a group-chat
 * badge, plus buttons that open other screens for result. One handler takes every server reply and
 * dialog callback and branches on msg.what. Case 0 parses a version reply, UPIMG handles the image
 * upload, CHANGE_HEAD the avatar binding, NOTICE the unread count and LOGOUT the confirm dialog.
 * Changing the avatar runs as a chain. The popup starts the camera (code 1) or the gallery (code
 * 2), and both lead to a 200 by 200 crop (code 3). The cropped bitmap is uploaded, its returned
 * name is bound to the account, and the name is then saved and shown.
 */
package com.jallara.recovery.android.frags;

import android.app.Fragment;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.objsp.framework.utils.PreferencesUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.UpdatePasswordActivity;
import com.jallara.recovery.android.acts.coupon.CouponActivity;
import com.jallara.recovery.android.acts.group.GroupListActivity;
import com.jallara.recovery.android.acts.user.FeedBackActivity;
import com.jallara.recovery.android.acts.user.FollowNurseActivity;
import com.jallara.recovery.android.acts.user.addr.AddressListActivity;
import com.jallara.recovery.android.acts.user.notice.NoticeActivity;
import com.jallara.recovery.android.acts.user.patient.PatientArchivesActivity;
import com.jallara.recovery.android.acts.version.VersionActivity;
import com.jallara.recovery.android.biz.DialogBiz;
import com.jallara.recovery.android.biz.HandlerBiz;
import com.jallara.recovery.android.biz.HXBiz;
import com.jallara.recovery.android.biz.HXMsgListBiz;
import com.jallara.recovery.android.biz.ImageLoaderBiz;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.android.biz.VersionBiz;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.entity.VersionInfo;
import com.jallara.recovery.android.utils.ImageSave;
import com.jallara.recovery.android.utils.http.BaseAsyn;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/** 个人中心 */
public class UserFragment extends Fragment {
	// 标题栏
	@InjectView(R.id.title_back)
	private LinearLayout leftBtn;
	@InjectView(R.id.titleText)
	private TextView titleTv;
	@InjectView(R.id.img_right)
	private ImageButton right;
	/**
	 * Shows the unread notice count; it is left blank when the server returns 0.
	 */
	@InjectView(R.id.msgText)
	private TextView noticeTv;
	// 用户详细信息
	@InjectView(R.id.userImg)
	private ImageView userImg;
	@InjectView(R.id.mobileText)
	private TextView mobile;
	@InjectView(R.id.group_newmsg)
	private TextView groupMsg;
	private ImageLoader imageLoader;
	private PopupWindow pop;
	/**
	 * The activity window's attributes, used to dim the window to alpha 0.5 while the photo popup
	 * is open and to restore it to 1.
	 */
	private WindowManager.LayoutParams lp;
	/**
	 * Parsed reply shared by the version check and the image upload; the upload path reads only
	 * its name.
	 */
	private VersionInfo info;
	private VersionBiz vb;
	private LoadingDialog loading;
	/**
	 * what code for the unread-count reply, which goes to the same handler as the other requests.
	 */
	private static final int NOTICE = 414;
	/**
	 * Read from preferences in onCreateView; used in the saved file name and in the avatar binding
	 * request.
	 */
	private String patientId;
	/**
	 * Server name of the uploaded image, set by the UPIMG branch and read by toChangeHead and
	 * toSetImage.
	 */
	private String picName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		// Fetches the unread count as soon as the fragment is created.
		postMSGData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.nursing_user_index, container,
				false);
		IOCView.injectView(this, view);
		leftBtn.setVisibility(View.GONE);
		titleTv.setText(R.string.index_foot_user);
		vb = new VersionBiz(getActivity());
		// Held by reference, so changing its alpha and setting it again dims or restores the
		// window.
		lp = getActivity().getWindow().getAttributes();
		patientId = PreferencesUtils.getString(getActivity(),
				"patientId");
		initView();
		return view;
	}

	private void initView() {
		noticeTv.setVisibility(View.VISIBLE);
		// Avatar, phone and the notice button are filled in only when logged in; otherwise the
		// layout defaults stay.
		if (LoginBiz.getLogin(getActivity())) {
			String headerPath = PreferencesUtils.getString(getActivity(),
					"userImg");
			ImageLoaderBiz.loaderImage(imageLoader, "http://app.example:8080/care-media/image/simg/"
					+ headerPath, userImg, R.drawable.default_male);

			mobile.setText(PreferencesUtils.getString(getActivity(),
					"patientPhone"));
			right.setVisibility(View.VISIBLE);
			right.setImageResource(R.drawable.notice_icon);
		}
	}

	// 消息中心
	@OnClick(R.id.img_right)
	public void toNotice(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				NoticeActivity.class, 107, false);
	}

	// 修改头像
	@OnClick(R.id.userImg)
	public void changeHeader(View btn) {
		initPopWindow();
	}

	// 地址管理
	@OnClick(R.id.user_addrlist_btn)
	public void toAddrList(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				AddressListActivity.class, 41, false);
	}

	// 我的护士
	@OnClick(R.id.user_messurenurse_btn)
	public void toMyNurse(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				FollowNurseActivity.class, 42, false);
	}

	// 聊天列表
	@OnClick(R.id.user_chat_btn)
	public void toChatList(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				GroupListActivity.class, 46, false);
	}

	// 我的病历
	@OnClick(R.id.user_patientrecord_btn)
	public void patientRecord(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				PatientArchivesActivity.class, 48,
				false);
	}

	// 我的优惠券
	@OnClick(R.id.user_mycoupon_btn)
	public void toMyCoupon(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				CouponActivity.class, 44, false);
	}

	// 意见反馈
	@OnClick(R.id.user_feedback_btn)
	public void toFeedBack(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				FeedBackActivity.class, 43, false);
	}

	// 更改密码
	@OnClick(R.id.user_changepwd_btn)
	public void changePwd(View btn) {
		IntentUtils.jumpActivity_ForResult(getActivity(),
				UpdatePasswordActivity.class, 45, false);
	}

	// 检测更新
	@OnClick(R.id.user_updateversion_btn)
	public void uploadVersion(View btn) {
		checkVersion();
	}

	// 注销用户
	@OnClick(R.id.user_logout_btn)
	public void exitLogin(View btn) {
		// The confirm dialog posts HandlerBiz.LOGOUT to the handler, which calls toLogin.
		DialogBiz.customDialog(getActivity(), false, "确定注销用户", handler,
				HandlerBiz.LOGOUT);
	}

	// 检测版本更新
	private void checkVersion() {
		RequestParams params = new RequestParams();
		params.put("appName", "care_patient");
		params.put("type", "ANDROID");
		BaseAsyn ba = new BaseAsynImpl(getActivity(), params, handler);
		loading.show();
		ba.postServer("http://app.example:8080/care-patient/app/version/mostRecent");
	}

	// 获取个人消息
	private void postMSGData() {
		RequestParams params = new RequestParams();
		params.put("targetId", PreferencesUtils.getString(getActivity(),
				"patientId"));
		params.put("targetType", 2 + "");
		BaseAsynImpl ba = new BaseAsynImpl(getActivity(), params, handler);
		ba.getServer("http://app.example:8080/care-patient/notifyMessage/queryUnreadCount", NOTICE);
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// Runs for every message, including dialog callbacks for which no loading dialog was
			// shown.
			loading.dismiss();
			switch (msg.what) {
			case 0:
				if (json == null) {
					CustomCenterToast.show(getActivity(), "网络连接有问题...",
							3000);
				} else {
					info = MyJsonBiz.strToBean(json.data, VersionInfo.class);
					toVersion();
				}
				break;
			case HandlerBiz.LOGOUT:
				toLogin();
				break;
			case HandlerBiz.UPIMG:
				if (json == null) {
					CustomCenterToast.show(getActivity(), "网络连接有问题...",
							3000);
				} else {
					info = MyJsonBiz.strToBean(json.data,
							VersionInfo.class);
					// The upload reply is parsed as VersionInfo only to read the stored image
					// name.
					picName = info.getName();
					toChangeHead();
				}
				break;
			// 上传头像
			case HandlerBiz.CHANGE_HEAD:
				toSetImage();
				break;
			case NOTICE:// 获取消息数量
				if (json != null) {
					// For example, data "3" shows 3, while "0" clears the text.
					noticeTv.setText("0".equals(json.data) ? "" : json.data);
				}
				break;
			}
		}
	};

	private void toVersion() {
		boolean flag = false;
		// If the comparison throws, flag stays false and the up-to-date dialog is shown.
		try {
			flag = vb.equalsVersionCode(info.getVersion());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A true result opens VersionActivity with the version info and finishes the host
		// activity.
		if (flag) {
			jump(flag);
		} else {
			DialogBiz
					.customDialog(getActivity(), true, "已经是最新的版本", null, 0);
		}
	}

	private void jump(boolean ver) {
		if (ver) {
			Intent intent = new Intent(getActivity(), VersionActivity.class);
			intent.putExtra("update", info);
			startActivity(intent);
			getActivity().finish();
		}
	}

	/** 弹出图片选择框 */
	private void initPopWindow() {
		View popupView = getActivity().getLayoutInflater().inflate(
				R.layout.nursing_takephoto_pop, null);
		pop = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		pop.setFocusable(true);
		pop.setOutsideTouchable(false);
		// Dims the host window while the popup is open; each of the three buttons sets alpha back
		// to 1.
		lp.alpha = 0.5f;
		getActivity().getWindow().setAttributes(lp);

		// 拍照
		popupView.findViewById(R.id.takepic).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full photo to temp.jpg on external storage, and
						// onActivityResult reads that file for code 1.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri
								.fromFile(new File(Environment
										.getExternalStorageDirectory(),
										"temp.jpg")));
						startActivityForResult(intent, 1);
						pop.dismiss();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
		// 从相册中选择
		popupView.findViewById(R.id.frompic).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						startActivityForResult(intent, 2);
						pop.dismiss();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
		// 取消按钮
		popupView.findViewById(R.id.cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View arg0) {
						// 销毁弹出框
						pop.dismiss();
						lp.alpha = 1f;
						getActivity().getWindow().setAttributes(lp);
					}
				});
		// Anchored to the bottom of the screen with no offset.
		pop.showAtLocation(popupView, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 0 is a cancelled result, so nothing further is done.
		if (resultCode == 0) {
			return;
		} else {
			// 摄像头
			if (requestCode == 1) {
				File picture = new File(Environment
						.getExternalStorageDirectory() + "/" + "temp.jpg");
				startPhotoZoom(Uri.fromFile(picture));
			}
			if (data != null) {
				// 获取图片
				if (requestCode == 2) {
					// 取得原图途径
					String sourceImgPath = getImgPathFromUri(data.getData());
					// A null path, for example when the query returns no row, ends the flow.
					if (sourceImgPath == null) {
						return;
					}
					File sourceFile = new File(sourceImgPath);
					startPhotoZoom(Uri.fromFile(sourceFile));
				}
				// 对图片处理
				if (requestCode == 3) {
					Bundle extras = data.getExtras();
					if (extras != null) {
						// The file name is fixed per patient; for example, patient 12 gives
						// recovery_user12.
						String fileName = "recovery_user" + patientId;
						Bitmap photo = extras.getParcelable("data");
						// 向环信环境设置头像图片
						HXBiz.updateHead(photo);
						File file = ImageSave.saveImgFile(getActivity(), photo,
								fileName);
						RequestParams params = new RequestParams();
						try {
							params.put("app", "mobileclinic");
							params.put("file", file);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						BaseAsynImpl ba = new BaseAsynImpl(getActivity(), params,
								handler);
						// The reply arrives as UPIMG and continues the chain in toChangeHead.
						ba.postServer("http://app.example:8080/care-media/image",
								HandlerBiz.UPIMG);
						loading.show();
					}
				}
			}
		}
	}

	// 头像图片裁剪
	private void startPhotoZoom(Uri uri) {
		// Asks a crop activity for a square 200 by 200 image returned inline as the data extra,
		// which the code 3 branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	// 取得原图途径
	private String getImgPathFromUri(Uri uri) {
		// Returns the file path from the media DATA column of the first row, or null when the
		// cursor has no rows.
		String res = null;
		String[] proj = new String[] { MediaStore.Images.Media.DATA };
		Cursor cursor = getActivity().getContentResolver().query(uri, proj,
				null, null, null);
		if (cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(proj[0]);
			res = cursor.getString(column_index);
		}
		cursor.close();
		return res;
	}

	// 修改头像
	private void toChangeHead() {
		// Shown before the binding request, once the image upload has returned.
		CustomCenterToast.show(getActivity(), "上传头像成功，请稍等", 2000);
		RequestParams params = new RequestParams();
		params.put("patientId", patientId);
		params.put("fileId", picName);
		BaseAsynImpl ba = new BaseAsynImpl(getActivity(), params, handler);
		// The reply arrives as CHANGE_HEAD, which stores and shows the new image.
		ba.postServer("http://app.example:8080/care-patient/patient/account/avatar/upload", HandlerBiz.CHANGE_HEAD);
	}

	// 设置图片
	private void toSetImage() {
		// Saved under userImg so initView loads the new avatar the next time the view is created.
		PreferencesUtils.putString(getActivity(), "userImg", picName);
		ImageLoaderBiz.loaderImage(imageLoader, "http://app.example:8080/care-media/image/simg/" + picName,
				userImg, R.drawable.default_male);
	}

	// 登出系统
	private void toLogin() {
		LoginBiz.Logout(getActivity());
		Intent in = new Intent(getActivity(), LoginActivity.class);
		in.putExtra("isLogout", true);
		// Local login data is cleared first; the login screen then starts through the activity
		// with code 41 and isLogout set to true.
		getActivity().startActivityForResult(in, 41);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The badge is hidden first and shown again if any group conversation has unread messages,
		// so it matches the current state on each resume.
		setGroupMsg(false);
		List<EMConversation> ecl = HXMsgListBiz.loadConversationList();
		for (EMConversation ec : ecl) {
			if (ec.getUnreadMsgCount() != 0
					&& ec.getType() == EMConversation.EMConversationType.GroupChat) {
				setGroupMsg(true);
			}
		}
	}

	private void setGroupMsg(boolean isMsg) {
		if (isMsg) {
			groupMsg.setVisibility(View.VISIBLE);
		} else {
			groupMsg.setVisibility(View.GONE);
		}
	}
}
