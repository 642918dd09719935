/*
 * Builds a bottom tab bar on a FragmentTabHost from per-tab arrays that a subclass supplies, then
 * tries to log in with cached credentials and routes tab clicks and activity results. onCreate
 * gets the layout ID and the tab arrays from the abstract hooks, and initView adds one tab per
 * fragment class, wires the restyling listener, and puts a login check on tabs 0, 1 and 3.
 * autoLogin and that check share MyApplication.IS_LOGIN, while the static flags FROM_LOGIN and
 * FROM_BUY_SUCCESS are read in onResume to pick a tab. Photo results pass camera or gallery output
 * through a crop request, whose bitmap is saved and uploaded, and the returned file name is then
 * sent to the server with the patient ID.
 */
package elraRen.UIutils.tabHost.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.UIutils.popupWindow.MyPopupWindowBase;
import com.jallara.recovery.android.views.RoundImageView;
import elraRen.utils.MyApplication;
import elraRen.utils.UtilFile;
import elraRen.utils.UtilMD5;
import elraRen.utils.UtilString;
import elraRen.utils.net.UtilHandlerStr;
import elraRen.utils.net.UtilHandlerUpFiles;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.ActivityReference;
import com.jallara.recovery.MainActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.guide.GuideIndex;
import com.jallara.recovery.nurse.NurseIndex;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.vo.http.BaseVO;
import com.jallara.recovery.vo.http.ImageBean;
import com.jallara.recovery.vo.http.LoginAccountBean;
import com.jallara.recovery.android.entity.guide.GuidanceClassVO;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class UITabActivity extends FragmentActivity {
	/**
	 * Static so that imitateClickTab2 can reach it without an instance; initView assigns it, so it
	 * holds the tab host of the most recently created instance.
	 */
	private static FragmentTabHost mTabHost;
	private LayoutInflater layoutInflater;
	/**
	 * The four arrays are parallel, indexed by tab position; initView loops over
	 * fragmentArray.length and indexes the others with the same index, so each must be at least
	 * that long.
	 */
	private Class fragmentArray[];
	private int mImageViewArray[];
	private int mImageViewArrayEd[];
	private String mTextviewArray[];
	private static final String LOGIN_REQ_URL = WebUrl.getUrl() + "/patient/account/login";
	private static final String UPLOAD_AVATER_URL = WebUrl.getUrl() + "/patient/account/avatar/upload";
	private final String tabTextColorSelected = "#4eb3d7";
	private final String tabTextColorNoSelect = "#595959";
	/**
	 * Starts at creation time, so a back press within 2000 ms of opening the activity finishes it
	 * at once.
	 */
	private long mExitTime = System.currentTimeMillis();
	/**
	 * Set from the name in the image-upload response and sent as fileId by
	 * uploadPatientAvatarInfo.
	 */
	private String userImgFileId;
	private MyPopupWindowBase popup;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Closes the activity held in ActivityReference.mainActivity, if any, before this one sets
		// up.
		if (ActivityReference.mainActivity != null)
			ActivityReference.mainActivity.finish();
		super.onCreate(savedInstanceState);
		setContentView(this.initContentViewID());
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		// initData must run before initView, which reads these arrays; initContentViewID runs
		// before both, and in UITabTemplateActivity it fills the array that the later layout hooks
		// read.
		UITabDemo tabdemo = this.initData();
		this.mTextviewArray = tabdemo.getmTextviewArray();
		this.fragmentArray = tabdemo.getFragmentArray();
		this.mImageViewArray = tabdemo.getmImageViewArray();
		this.mImageViewArrayEd = tabdemo.getmImageViewArrayEd();
		this.initView();
		// Runs after initView because it clicks tab indicators, which exist only once the tabs are
		// added.
		autoLogin();
		ActivityReference.activityList.add(this);
	}

	@Override
	protected void onResume() {
		// Shows tab 0 once after a successful login and clears the flag so later resumes do not
		// switch tabs again.
		if (FROM_LOGIN && MyApplication.IS_LOGIN) {
			this.mTabHost.setCurrentTab(0);
			FROM_LOGIN = false;
		}
		// onActivityResult sets FROM_BUY_SUCCESS for a FROM_PAY_SUCCESS request and runs before
		// onResume, so the activity comes back on tab 1; FROM_BUY_SUCCESS_OrderIndex is left set
		// for other code to read.
		if (FROM_BUY_SUCCESS) {
			FROM_BUY_SUCCESS_OrderIndex = true;
			this.mTabHost.setCurrentTab(1);
			FROM_BUY_SUCCESS = false;
		}
		super.onResume();
	}

	/**
	 * @说明 自动登录
	 */
	private void autoLogin() {
		final String username = CacheUtil.getUsername();
		final String password = CacheUtil.getPassword();
		if (!UtilString.isEmpty(username) && !UtilString.isEmpty(password)) {
			UtilHandlerStr request = new UtilHandlerStr(this);
			Map<String, String> jsonBody = new HashMap<String, String>();
			jsonBody.put("mobileNo", username);
			// The server receives the MD5 hash of the cached password under "password" and the
			// username under "mobileNo".
			jsonBody.put("password", UtilMD5.getMD5Str(password));
			request.netPostLoad(LOGIN_REQ_URL, jsonBody, false, new UtilHandlerStr.CallBackHandlerStr() {

				public void loadContent(String result) {
					LoginAccountBean bean = JSON.parseObject(result, LoginAccountBean.class);
					// On success the credentials and account data are cached and IS_LOGIN is set
					// before clicking tab 0, so the login check on tab 0 passes and switches to
					// it.
					if (bean.isSuccess()) {
						CacheUtil.saveLoginInfo(username, password);
						CacheUtil.saveAccountInfo(bean.getData());
						MyApplication.IS_LOGIN = true;
						UITabActivity.this.imitateClickTab(0);
					} else {
						// IS_LOGIN is cleared before clicking tab 2, which has no login check and
						// keeps the click handling the TabWidget gave it, so it opens without
						// prompting.
						MyApplication.IS_LOGIN = false;
						UITabActivity.this.imitateClickTab(2);
						CacheUtil.clearLoginInfo();
						Toast.makeText(UITabActivity.this, "手机号或密码错误", Toast.LENGTH_SHORT).show();
					}
				}

				public void loadFail() {
					Toast.makeText(UITabActivity.this, "连接错误", Toast.LENGTH_SHORT).show();
				}

				public void networkError() {
					Toast.makeText(UITabActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
				}
			}, true);
		} else {
			// With no cached username or password the user starts logged out on tab 2.
			MyApplication.IS_LOGIN = false;
			this.imitateClickTab(2);
		}
	}

	/**
	 * @说明 初始化视图资源
	 */
	private void initView() {
		this.layoutInflater = LayoutInflater.from(this);
		this.mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		this.mTabHost.setup(this,this.getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;
		for (int i = 0; i < count; i++) {
			// The tab tag is the title text; setTabItemStyle matches tabId against mTextviewArray,
			// so two tabs with the same title would both be drawn as selected.
			TabHost.TabSpec tabSpec = this.mTabHost.newTabSpec(mTextviewArray[i]).setIndicator(this.getTabItemView(i));
			this.mTabHost.addTab(tabSpec, fragmentArray[i], null);
			// Every indicator gets the background from initTabBackground.
			this.mTabHost.getTabWidget().getChildAt(i).setBackgroundResource(this.initTabBackground());
			// Each pass installs an equivalent listener that replaces the previous one; on every
			// change it restyles all indicators.
			this.mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				public void onTabChanged(String tabId) {
					UITabActivity.this.setTabItemStyle(tabId);
				}
			});
		}
		for (int i = 0; i < count; i++) {
			// Tabs 0, 1 and 3 get a listener that replaces the TabWidget's own: when logged out it
			// opens MainActivity with request code Const.FROM_LOGIN instead of switching. With
			// fewer than four tabs, index 3 is simply never reached.
			if (i == 0 || i == 1 || i == 3) {
				// A final copy of i, so the anonymous listener can use it.
				final int k = i;
				this.mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!MyApplication.IS_LOGIN) {
							Intent intent = new Intent(UITabActivity.this, MainActivity.class);
							UITabActivity.this.startActivityForResult(intent, Const.FROM_LOGIN);
						} else {
							mTabHost.setCurrentTab(k);
						}
					}
				});
			}
		}
	}

	/**
	 * @说明主动触发点击导航栏子项事件
	 * @param index
	 *            子项的索引
	 */
	private void imitateClickTab(int index) {
		// callOnClick runs the indicator's current listener, so gated tabs still apply the login
		// check; index must be below the tab count or getChildAt returns null.
		this.mTabHost.getTabWidget().getChildAt(index).callOnClick();
	}

	/**
	 * @说明主动触发点击导航栏子项事件
	 * @param index
	 *            子项的索引
	 */
	public static void imitateClickTab2(int index) {
		// Works only after some instance has run initView and set the static mTabHost.
		UITabActivity.mTabHost.getTabWidget().getChildAt(index).callOnClick();
	}

	/**
	 * 
	 * @说明 设置导航栏样式
	 * @param tabId
	 * @return
	 */
	private int setTabItemStyle(String tabId) {
		// Returns the index whose title equals tabId, or 0 if none does. Example: titles A, B, C
		// with tabId B give index 1 its mImageViewArrayEd icon and the selected color, the others
		// their normal icon and color, and return 1.
		int selected = 0;
		TabWidget tabWidget = this.mTabHost.getTabWidget();
		for (int i = 0; i < tabWidget.getChildCount(); i++) {
			TextView tabtext = (TextView) tabWidget.getChildAt(i).findViewById(R.id.tabtextview);
			ImageView imageView = (ImageView) tabWidget.getChildAt(i).findViewById(R.id.imageview);
			if (tabId.equals(mTextviewArray[i])) {
				selected = i;
				imageView.setImageResource(this.mImageViewArrayEd[i]);
				tabtext.setTextColor(Color.parseColor(tabTextColorSelected));
			} else {
				imageView.setImageResource(this.mImageViewArray[i]);
				tabtext.setTextColor(Color.parseColor(tabTextColorNoSelect));
			}
		}
		return selected;
	}

	/**
	 * @说明 初始化导航栏子项样式
	 * @param index
	 * @return
	 */
	private View getTabItemView(int index) {
		// Inflated without a parent; the tab widget attaches it when the tab is added.
		View view = layoutInflater.inflate(this.initTabItemViewID(), null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);
		TextView textView = (TextView) view.findViewById(R.id.tabtextview);
		textView.setText(mTextviewArray[index]);
		// Tab 0 starts in the selected style because it is the initial current tab, and
		// onTabChanged fires only when the tab changes.
		if (index == 0) {
			textView.setTextColor(Color.parseColor(tabTextColorSelected));
			imageView.setImageResource(this.mImageViewArrayEd[index]);
		}
		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at time t shows the hint; a press at t+1500 finishes, while a press
			// at t+2500 shows the hint again and restarts the window. Returning true stops the
			// default back handling.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Const.NONE is 0, the same value as Activity.RESULT_CANCELED, so cancelled results are
		// ignored.
		if (resultCode == Const.NONE) {
			return;
		}

		// 拍照
		if (requestCode == Const.PHOTO_GRAPH) {
			// The camera result is handled before the null check on data, so it proceeds even when
			// no Intent comes back; the image is read from temp.jpg in the external storage root.
			File picture = new File(Environment.getExternalStorageDirectory() + "/temp.jpg");
			this.startPhotoZoom(Uri.fromFile(picture));
		}

		if (data == null) {
			return;
		}

		// A gallery pick delivers the chosen image's URI in data, which is sent on to cropping.
		if (requestCode == Const.PHOTO_ZOOM) {
			this.startPhotoZoom(data.getData());
		}

		// The crop request asks for return-data, so the cropped bitmap arrives in the extras under
		// "data".
		if (requestCode == Const.PHOTO_RESOULT) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				// The user ID is used as the file name for both the saved file and the upload; the
				// image is shown before the upload finishes.
				final String fileName = String.valueOf(CacheUtil.getUserId());
				final Bitmap photo = extras.getParcelable("data");
				RoundImageView img = (RoundImageView) findViewById(R.id.userImg);
				img.setBitmap(photo);
				File file = UtilFile.saveImgFile(this, photo, fileName);
				UtilHandlerUpFiles.getupFile(this).upFile(file, WebUrl.getMediaImageUrl(), fileName,
						new UtilHandlerUpFiles.HandlerUpFileCallBack() {

							@Override
							public void upContent(String result) {
								// CODE_EX and CODE_NO mark a failed upload; any other result is
								// parsed as JSON and its name becomes the fileId for the second
								// request.
								if (UtilHandlerUpFiles.CODE_EX.equals(result) || UtilHandlerUpFiles.CODE_NO.equals(result)) {
									Toast.makeText(UITabActivity.this, "上传图片失败", Toast.LENGTH_SHORT).show();
								} else {
									ImageBean bean = JSON.parseObject(result, ImageBean.class);
									userImgFileId = bean.getData().getName();
									RoundImageView img = (RoundImageView) findViewById(R.id.userImg);
									img.setBitmap(photo);
									uploadPatientAvatarInfo();
								}
							}

							@Override
							public void upFail() {
							}
						}, true);
			}
		}
		// These three checks compare resultCode, set by the returning activity, and run only when
		// data is not null; the pay check below compares requestCode instead.
		if (resultCode == Const.ZXING) {
			String result = data.getExtras().getString("result");
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		}
		if (resultCode == Const.FROM_GUIDE_SEARCH) {
			this.fromGuideSearch();
		}
		if (resultCode == Const.FROM_MY_ADDRESS_BACK_NURSE) {
			NurseIndex.IS_FROM_ADDRESS = true;
		}
		if (requestCode == Const.FROM_PAY_SUCCESS) {
			this.FROM_BUY_SUCCESS = true;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void fromGuideSearch() {
		// The views are looked up through the activity, so they must be in the current view
		// hierarchy when this runs. With a cached guidance the calendar and empty view are hidden,
		// the list is shown, and GuideIndex.IS_FROM_GUIDE_TIME is set.
		GuidanceClassVO vo = CacheUtil.getGuidance();
		if (vo == null) {
			this.findViewById(R.id.noCourseScroll).setVisibility(View.VISIBLE);
			this.findViewById(R.id.courseList).setVisibility(View.GONE);
		} else {
			this.findViewById(R.id.noCourseScroll).setVisibility(View.GONE);
			ListView courseList = (ListView) findViewById(R.id.courseList);
			CalendarView calendarView = (CalendarView) findViewById(R.id.calendarView);
			calendarView.setVisibility(View.GONE);
			courseList.setVisibility(View.VISIBLE);
			GuideIndex.IS_FROM_GUIDE_TIME = true;
		}
	}

	private void uploadPatientAvatarInfo() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("patientId", String.valueOf(CacheUtil.getUserId()));
		params.put("fileId", this.userImgFileId);
		UtilHandlerStr request = new UtilHandlerStr(this);
		request.netPostLoad(UPLOAD_AVATER_URL, params, false, new UtilHandlerStr.CallBackHandlerStr() {

			public void networkError() {
				Toast.makeText(UITabActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
			}

			public void loadFail() {
				Toast.makeText(UITabActivity.this, "连接错误", Toast.LENGTH_SHORT).show();
			}

			public void loadContent(String result) {
				// An empty response is ignored without any message.
				if (!UtilString.isEmpty(result)) {
					BaseVO vo = JSON.parseObject(result, BaseVO.class);
					if (vo.isSuccess()) {
						AlertUtil.toastShort(UITabActivity.this, "头像上传成功！");
					} else {
						AlertUtil.toastShort(UITabActivity.this, vo.getErrMsg());
					}
				}
			}
		}, false);
	}

	/**
	 * @说明 裁剪图片，结果以 PHOTO_RESOULT 返回
	 * @param uri
	 *            要裁剪的图片
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 200 by 200 pixels, returned as a bitmap in the result
		// extras and delivered to onActivityResult with PHOTO_RESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, Const.IMAGE_UNSPECIFIED);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		intent.putExtra("return-data", true);
		this.startActivityForResult(intent, Const.PHOTO_RESOULT);
	}

	/**
	 * @说明 初始化导航栏
	 * @return
	 */
	public abstract UITabDemo initData();

	/**
	 * @说明 初始化导航栏布局ID
	 * @return
	 */
	public abstract int initContentViewID();

	/**
	 * @说明 初始化导航栏子项样式
	 * @return
	 */
	public abstract int initTabItemViewID();

	/**
	 * @说明 初始化导航栏子项样式
	 * @return
	 */
	public abstract int initSpecialTabItemViewID();

	/**
	 * @说明 初始化导航栏背景
	 * @return
	 */
	public abstract int initTabBackground();

	/**
	 * Request and result codes shared by the startActivityForResult calls and onActivityResult,
	 * plus the image MIME type used for cropping.
	 */
	public class Const {

		/**
		 * 不做
		 */
		public static final int NONE = 0;

		/**
		 * 拍照
		 */
		public static final int PHOTO_GRAPH = 1;

		/**
		 * 用书库文件位图
		 */
		public static final int PHOTO_ZOOM = 2;

		/**
		 * 剪切图片
		 */
		public static final int PHOTO_RESOULT = 3;

		public static final String IMAGE_UNSPECIFIED = "image/*";

		/**
		 * 扫码
		 */
		public static final int ZXING = 4;

		/**
		 * 登录
		 */
		public static final int FROM_LOGIN = 5;

		/**
		 * 指导搜索
		 */
		public static final int FROM_GUIDE_SEARCH = 6;

		/**
		 * 从我的地址返回护理页
		 */
		public static final int FROM_MY_ADDRESS_BACK_NURSE = 7;

		/**
		 * 为支付
		 */
		public static final int FROM_PAY_SUCCESS = 8;

		public static final int FROM_ServiceTimeSet = 9;

		/**
		 * 服务图像
		 */
		public static final int FROM_ServiceOrder_GRAPH = 11;

		/**
		 * 缩放图像
		 */
		public static final int FROM_ServiceOrder_ZOOM = 12;

		/**
		 * 剪切图像
		 */
		public static final int FROM_ServiceOrder_RESOULT = 13;

		/**
		 * 添加信息
		 */
		public static final int FROM_Add_Message = 14;
	}

	/**
	 * Static flags shared across instances and other classes, cleared by onResume once acted on.
	 */
	public static boolean FROM_LOGIN = false;
	public static boolean FROM_BUY_SUCCESS = false;
	public static boolean FROM_BUY_SUCCESS_OrderIndex = false;
}
