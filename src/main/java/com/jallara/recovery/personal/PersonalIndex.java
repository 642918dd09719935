/*
 * Builds the personal-centre screen: it shows the cached account's mobile number and avatar, and
 * wires rows that open the address, fans and feedback screens. The update row reads the installed
 * version name and posts it to the server. If the returned version string differs, a dialog offers
 * a download, and the downloaded APK goes to the installer only when its package name and
 * signatures match the installed app. Tapping the avatar opens a bottom popup that starts camera
 * capture or gallery pick through the host activity. The logout button shows a confirm dialog that
 * clears the login state. onCreateView sets the listeners before the dialog and popup exist, which
 * works because the handlers read them only when clicked.
 */
package com.jallara.recovery.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.UIutils.popupWindow.MyPopupWindowBase;
import elraRen.UIutils.tabHost.view.UITabTemplateActivity;
import com.jallara.recovery.android.views.RoundImageView;
import elraRen.utils.MyApplication;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.ActivityReference;
import com.jallara.recovery.MainActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.nurse.MyFansNurseACT;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.RemoteResourceUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.enums.DeviceType;
import com.jallara.recovery.vo.http.AppVersionBean;
import com.jallara.recovery.vo.local.AppVersion;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class PersonalIndex extends Fragment{
	private Button logoutBtn;
	private TextView mobileText;
	private RoundImageView userImg;
	private AlertDialog.Builder logoutAlert;
	private MyPopupWindowBase imgPopup;
	private LinearLayout addressLayout;
	private LinearLayout fansLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout updateLayout;
	public static boolean IS_BACK=false;
	public static final int LAUNCH_USER_INFO_ACTIVITY_CODE=50;
	/**
	 * The endpoint URLs are built from WebUrl once per instance, when the fields are initialised,
	 * so a later change to the base URL is not seen by an existing fragment.
	 */
	private String GET_VERSION_URL=WebUrl.getUrl()+"/app/version/mostRecent";
	private String GET_NURSE_IMG=WebUrl.getUrl()+"/avatar/simg/patient/";
	/**
	 * The avatar URL is this prefix followed by the cached account's avatar file id.
	 */
	private String IMAGE_URL = WebUrl.getMediaImageUrl()+"/img/";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null root, so layout params on the root element of
		// personal_index have no parent to apply to.
		View v=inflater.inflate(R.layout.personal_index, null);
		RemoteResourceUtil.getMediaUrl(getActivity());
		setListeners(v);
		// The dialog builder and popup are created after setListeners. That order is fine because
		// the click handlers dereference logoutAlert and imgPopup only when the user taps.
		createLogoutAlert();
		initImgPopup();
		return v;
	}
	private void setListeners(View v) {
		logoutBtn=(Button) v.findViewById(R.id.logoutBtn);
		logoutBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				logoutAlert.show();
			}
			});
		mobileText=(TextView) v.findViewById(R.id.mobileText);
		// The mobile number is read from the cached account info, so a logged-in account is
		// expected whenever this view is built.
		mobileText.setText(CacheUtil.getAccountInfo().getMobile());
		
		userImg=(RoundImageView) v.findViewById(R.id.userImg);
		userImg.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgPopup.showAtLocation(v, Gravity.BOTTOM, 0, 0);		
			}
			} );
		ImageLoadUtil.displayImageView(getActivity(), IMAGE_URL + CacheUtil.getAccountInfo().getAvatarFileId(), userImg,R.drawable.default_male);
		addressLayout=(LinearLayout) v.findViewById(R.id.addressLayout);
		addressLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UtilNextView.nextView(getActivity(), MyAddressActivity.class);
			}
			});
		fansLayout=(LinearLayout) v.findViewById(R.id.fansLayout);
		fansLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UtilNextView.nextView(getActivity(), MyFansNurseACT.class);
			}
			});
		feedbackLayout=(LinearLayout) v.findViewById(R.id.feedbackLayout);
		feedbackLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				UtilNextView.nextView(getActivity(), FeedbackActivity.class);
			}
			});
		updateLayout=(LinearLayout) v.findViewById(R.id.updateLayout);
		updateLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				final String versionName;
				try {
					// The installed versionName is looked up by package name. If that lookup
					// throws, the catch below only prints the trace and no request is sent.
					versionName = getActivity().getPackageManager().getPackageInfo("com.jallara.recovery",0).versionName;
					Map<String,String> param=new HashMap<String,String>();
					param.put("appName", "care_patient");
					param.put("type", DeviceType.ANDROID.toString());
					HttpUtil.sendPostRequest(getActivity(), GET_VERSION_URL, param, true, new HttpCallback<String>(){
						@Override
						public void onSucceed(String result) {
							if(!UtilString.isEmpty(result)){					
								AppVersionBean versionBean=JSON.parseObject(result, AppVersionBean.class);
								if(versionBean.isSuccess()){
									final AppVersion version=versionBean.getData();
									// The check is plain string equality, so any difference counts
									// as a new version. For example, server "1.2.0" against
									// installed "1.2" offers an update, and so would an older
									// version from the server.
									if(version.getVersion().equals(versionName)){
										AlertUtil.toastShort(getActivity(), "当前已是最新版本："+versionName);
									}else{
										AlertDialog alertDialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT )
										.setTitle("版本更新")
										.setMessage("有新版本"+version.getVersion()+"是否要下载更新？")
										.setPositiveButton("马上更新", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Every download targets the same fixed path,
											// jallara_download/recovery.apk, under the external
											// storage root.
											HttpUtil.downloadFile(getActivity(), version.getUrl(), Environment.getExternalStorageDirectory()+"/jallara_download/recovery.apk", new HttpCallback<File>(){
												@Override
												public void onStart() {
													AlertUtil.toastShort(getActivity(), "开始下载……");
												}
												@Override
												public void onFailed(HttpException exception, String msg) {
													AlertUtil.toastShort(getActivity(), "下载失败");
												}
												@Override
												public void onSucceed(File file) {
													AlertUtil.toastShort(getActivity(), "下载完成");
													//进入安装界面
													if(file!=null&&file.exists()){
														// The APK is checked by isSignedAsInstalledApp
														// before install. On a mismatch the file is deleted
														// and the same "download failed" toast as a network
														// failure is shown.
														if(!isSignedAsInstalledApp(file)){
															file.delete();
															AlertUtil.toastShort(getActivity(), "下载失败");
															return;
														}
														Intent intent = new Intent(Intent.ACTION_VIEW);
														// The package-archive MIME type on the file URI lets
														// the system package installer handle the APK.
														intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
														startActivity(intent);
													}
												}
											});
											}
										}).setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(	DialogInterface dialog, int which) {}
										}).create();
										alertDialog.show();
									}	
								}else{
									// When the server reports failure, its error message is
									// toasted. An empty response body shows nothing at all.
									AlertUtil.toastShort(getActivity(), versionBean.getErrMsg());
								}
							}
							
						}
						@Override
						public void onFailed(HttpException exception,String msg) {}
					});
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
	}
	public void showAddCommonAddressActivity(View v){
		UtilNextView.nextView(getActivity(), AddAddressActivity.class);
	}
	
	/**
	 * Returns true only when the APK parses, carries at least one signature, and both its package
	 * name and its signature array equal those of the installed package. Arrays.equals compares
	 * element by element, so the count and order of signatures must match too.
	 */
	private boolean isSignedAsInstalledApp(File apk) {
		PackageManager pm = getActivity().getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo("com.jallara.recovery", PackageManager.GET_SIGNATURES);
			return installed.packageName.equals(archive.packageName)
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If the installed package itself cannot be found, the downloaded APK is rejected.
			return false;
		}
	}
	
	private void createLogoutAlert() {
		logoutAlert=new android.app.AlertDialog.Builder(getActivity(),android.app.AlertDialog.THEME_HOLO_LIGHT);
		logoutAlert.setTitle("请确认").setMessage("确认注销退出？");
		logoutAlert.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Login info and IS_LOGIN are cleared before MainActivity is opened, so the flag
				// already reads false when that screen starts.
				CacheUtil.clearLoginInfo();
				MyApplication.IS_LOGIN=false;
				UITabTemplateActivity.imitateClickTab2(2);
				UtilNextView.nextView(getActivity(),MainActivity.class);
			}
		});
		logoutAlert.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	
	}
	private void initImgPopup() {
		// The height is set to MATCH_PARENT, so the popup spans the full height when shown at the
		// bottom.
		imgPopup=new MyPopupWindowBase(getActivity(), R.layout.take_image_popup, R.style.popupWindowAnimationToDown);
		imgPopup.setHeight(LayoutParams.MATCH_PARENT);
		imgPopup.findViewById(R.id.takePictureFromCamera).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 指定调用相机拍照后照片的储存路径
				intent.putExtra(MediaStore.EXTRA_OUTPUT, 
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				// The intent is started on the host activity, so the result arrives in the
				// activity's onActivityResult with Const.PHOTO_GRAPH, not in this fragment. Every
				// capture writes to the same temp.jpg at the external storage root.
				getActivity().startActivityForResult(intent, Const.PHOTO_GRAPH);
				imgPopup.dismiss();
			}
		});
		imgPopup.findViewById(R.id.takePictureFromLib).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,null);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				// The gallery result likewise goes to the host activity, under Const.PHOTO_ZOOM.
				getActivity().startActivityForResult(intent, Const.PHOTO_ZOOM);
				imgPopup.dismiss();
			}
		});
		imgPopup.findViewById(R.id.takePictureCancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				imgPopup.dismiss();
			}
		});
	}
}
