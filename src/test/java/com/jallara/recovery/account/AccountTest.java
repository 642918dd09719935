/*
 * Drives the account screens end to end against the in-JVM stub server: log in, register and reset
 * with a verify code, change password, avatar upload, log out, and the version check with its
 * download. Robolectric does not carry out screen changes, so the test plays them by hand. next()
 * takes the Intent a screen started, keeps it in last and builds that activity. receiveResult
 * later hands a result code back to the starting screen through the same Intent. server and main
 * are set only by userTab(), which loginScreen() and loggedIn() call first. Checks read toasts,
 * preferences and the stub server's rows.
 */
package com.jallara.recovery.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;

import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.PasswordActivity;
import com.jallara.recovery.android.acts.RegisterActivity;
import com.jallara.recovery.android.acts.UpdatePasswordActivity;
import com.jallara.recovery.android.acts.version.VersionActivity;
import com.jallara.recovery.android.service.DownloadService;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;
import com.objsp.framework.utils.MD5;
import com.objsp.framework.utils.PreferencesUtils;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTest {
	/**
	 * Reassigned on each userTab() call; the tests read verify codes, rows and faults through it.
	 */
	private StubServer server;
	private MainActivity main;
	/**
	 * Overwritten by every next() call, so a test that needs an older Intent must copy it first
	 * (see toChange).
	 */
	private Intent last;

	@Test
	public void logInSilentReloginAndLoggedInElsewhere() throws Exception {
		LoginActivity login = loginScreen();
		// The toast is read straight after the click, with no waiting, so the empty-mobile check
		// runs on the click itself.
		click(login, R.id.login_btn);
		assertEquals("手机号不能为空", toast(CustomToast.class));
		// The login button being enabled again is taken as the sign that the wrong-password answer
		// has been handled.
		logIn(login, "13800000000", "000000", () -> login.findViewById(R.id.login_btn).isEnabled());
		assertEquals("手机号或密码错误", toast(CustomToast.class));
		// no answer at all: the button comes back for another try
		server.faults.put("patient/account/login1", "drop");
		logIn(login, "13800000000", "123456", () -> login.findViewById(R.id.login_btn).isEnabled());
		// The network failure uses the centred toast class, so it is read through that class's
		// static text view.
		assertEquals("网络连接有问题...", toast(CustomCenterToast.class));
		server.faults.clear();
		// A successful login finishes the login screen, so finishing is the wait condition here.
		logIn(login, "13800000000", "123456", login::isFinishing);
		assertEquals(42, shadowOf(login).getResultCode());
		// last is the Intent main used to open this login screen in logout(); receiving code 42
		// through it makes main refresh as logged in.
		shadowOf(main).receiveResult(last, 42, null);
		idle();
		assertTrue(shows(main.findViewById(R.id.mobileText), "13800000000"));
		// the User tab fetches the new account's unread notices
		await(() -> shows(main.findViewById(R.id.msgText), "3"));
		assertEquals("1", PreferencesUtils.getString(main, "patientId"));
		// Kept so that a new key after the next request proves that a silent login happened.
		String key = PreferencesUtils.getString(main, "sessionKey");
		// over 28 minutes later the next request first logs in again, silently
		PreferencesUtils.putLong(main, "lastLoginSessionKey", System.currentTimeMillis() - 1800000L);
		// The version check is used as "the next request" because its success ends with main
		// finishing and VersionActivity started, which the next two lines check.
		click(main, R.id.user_updateversion_btn);
		await(main::isFinishing);
		assertEquals(VersionActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotEquals(key, PreferencesUtils.getString(main, "sessionKey"));
		// logged in elsewhere: the next request logs out and opens the login screen with its dialog
		userTab();
		server.supersede("13800000000");
		click(main, R.id.user_updateversion_btn);
		await(main::isFinishing);
		// next() stores the login Intent in last, whose isAreaLogined flag is checked below.
		LoginActivity area = next(main, LoginActivity.class);
		assertTrue(last.getBooleanExtra("isAreaLogined", false));
		assertFalse(PreferencesUtils.getBoolean(main, "isLogin", false));
		assertTrue(shows(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv), "检测到用户异地登录"));
		logIn(area, "13800000000", "123456", area::isFinishing);
		// After this login the screen starts MainActivity itself, rather than only returning code
		// 42 as at the first login.
		assertEquals(MainActivity.class.getName(), shadowOf(area).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerWithVerifyCodeThenLogIn() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.goRegister);
		RegisterActivity reg = next(login, RegisterActivity.class);
		// The code is sent under purpose "reg"; codeForm waits until the stub has issued one for
		// this mobile.
		codeForm(reg, "reg", "13700000002", "abcdef");
		// A one-digit code differs from the one issued, so the stub rejects it.
		type(reg, R.id.verifyCode, "0");
		click(reg, R.id.submit);
		await(() -> reg.findViewById(R.id.submit).isEnabled());
		assertEquals("验证码错误", toast(CustomToast.class));
		// The stub's issued code is typed back, as a user would type it from the SMS.
		type(reg, R.id.verifyCode, server.verifyCode("reg", "13700000002"));
		click(reg, R.id.submit);
		await(reg::isFinishing);
		assertEquals(66, shadowOf(reg).getResultCode());
		// The stub keeps the MD5 of the password; the app's own MD5 helper makes the expected
		// value.
		assertEquals(MD5.encode("abcdef"), server.row("accounts", "mobile", "13700000002").getString("password"));
		// Handing code 66 to the login screen is what shows the registration toast checked next.
		shadowOf(login).receiveResult(last, 66, null);
		assertEquals("恭喜您注册用户成功", toast(CustomCenterToast.class));
		logIn(login, "13700000002", "abcdef", login::isFinishing);
		assertEquals(42, shadowOf(login).getResultCode());
	}

	@Test
	public void resetPasswordWithVerifyCode() throws Exception {
		LoginActivity login = loginScreen();
		click(login, R.id.goResetPassword);
		PasswordActivity reset = next(login, PasswordActivity.class);
		// The purpose "reset" keeps this code apart from registration codes for the same mobile.
		codeForm(reset, "reset", "13900000001", "111222");
		type(reset, R.id.verifyCode, server.verifyCode("reset", "13900000001"));
		click(reset, R.id.submit);
		await(reset::isFinishing);
		assertEquals(67, shadowOf(reset).getResultCode());
		// The stub row now holds the MD5 of the new password.
		assertEquals(MD5.encode("111222"), server.row("accounts", "mobile", "13900000001").getString("password"));
		// Code 67 handed back makes the login screen show the password-change toast.
		shadowOf(login).receiveResult(last, 67, null);
		assertEquals("恭喜您修改密码成功", toast(CustomCenterToast.class));
	}

	@Test
	public void changePasswordThenLogInAgain() throws Exception {
		// loginScreen() resets the stub data, so this logs in with the account's seeded password.
		loggedIn("13900000001", "654321");
		click(main, R.id.user_changepwd_btn);
		UpdatePasswordActivity u = next(main, UpdatePasswordActivity.class);
		// Copied because next() at the login step overwrites last, and main's result must go
		// through this Intent.
		Intent toChange = last;
		type(u, R.id.username, "13900000001");
		// A wrong old password first, to check the refusal toast.
		type(u, R.id.oldPassword, "123456");
		type(u, R.id.password, "777888");
		type(u, R.id.passwordAgain, "777888");
		click(u, R.id.submit);
		await(() -> u.findViewById(R.id.submit).isEnabled());
		assertEquals("原密码错误", toast(CustomToast.class));
		type(u, R.id.oldPassword, "654321");
		click(u, R.id.submit);
		// On success the change screen opens another screen instead of finishing, so the wait is
		// on a started activity.
		await(() -> shadowOf(u).peekNextStartedActivity() != null);
		assertEquals(MD5.encode("777888"), server.row("accounts", "mobile", "13900000001").getString("password"));
		assertFalse(PreferencesUtils.getBoolean(u, "isLogin", false));
		LoginActivity login = next(u, LoginActivity.class);
		// left without logging in: the User tab shows nobody
		login.onBackPressed();
		// The login screen's back result is passed on to the change screen, which then sets 40 as
		// its own result.
		shadowOf(u).receiveResult(last, shadowOf(login).getResultCode(), null);
		assertEquals(40, shadowOf(u).getResultCode());
		shadowOf(main).receiveResult(toChange, 40, null);
		idle();
		assertTrue(shows(main.findViewById(R.id.mobileText), "未登录"));
		// last is the Intent the change screen used to open the login screen; the screen left by
		// Back is replaced with a new one built from it.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, last).setup().get();
		logIn(again, "13900000001", "777888", again::isFinishing);
		assertEquals(42, shadowOf(again).getResultCode());
	}

	@Test
	public void changeAvatarThenLogOut() throws Exception {
		loggedIn("13800000000", "123456");
		// The avatar tap opens a popup in its own window; inWindow finds the gallery button there.
		click(main, R.id.userImg);
		inWindow(R.id.frompic).performClick();
		Intent pick = shadowOf(main).getNextStartedActivity();
		// a pick the gallery gives no file path for is ignored, as a cancelled one
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/999")));
		// No crop request was started, so the pick was dropped.
		assertNull(shadowOf(main).getNextStartedActivity());
		ContentValues photo = new ContentValues();
		photo.put(MediaStore.Images.Media.DISPLAY_NAME, "7.jpg");
		photo.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting a row into the media store gives a Uri the app can resolve, unlike the one
		// above.
		Intent picked = new Intent().setData(main.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo));
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, picked);
		// A resolvable pick leads on to a crop request.
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		// The crop answer carries the cropped bitmap in the "data" extra.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		// The seeded avatar id changes once the upload and the account update have both reached
		// the stub.
		await(() -> !"img-user1".equals(server.row("accounts", "id", 1).getString("avatarFileId")));
		String id = server.row("accounts", "id", 1).getString("avatarFileId");
		// The stub keeps the uploaded bytes under the new id.
		assertNotNull(server.upload(id));
		// The app stores the new id in its preferences once the server answers.
		await(() -> id.equals(PreferencesUtils.getString(main, "userImg")));

		LoginActivity login = logout();
		assertTrue(last.getBooleanExtra("isLogout", false));
		assertFalse(PreferencesUtils.getBoolean(main, "isLogin", false));
		// The default "" lets an absent key and an empty one both pass.
		assertEquals("", PreferencesUtils.getString(main, "sessionKey", ""));
		// left without logging in: Home, and the User tab shows nobody
		login.onBackPressed();
		// The Back result from login goes to main through last, the Intent main used for it.
		shadowOf(main).receiveResult(last, shadowOf(login).getResultCode(), null);
		idle();
		click(main, R.id.bottom_user);
		idle();
		assertTrue(shows(main.findViewById(R.id.mobileText), "未登录"));
	}

	@Test
	public void checkVersionAndDownloadApk() throws Exception {
		userTab();
		// Setting the stub's version to a low value makes the check answer with the up-to-date
		// dialog instead of opening a screen.
		server.db().getJSONObject("version").put("version", "0.0.1");
		click(main, R.id.user_updateversion_btn);
		await(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已经是最新的版本"));
		// reset() brings back the seeded version, so the next check opens VersionActivity.
		server.reset();
		click(main, R.id.user_updateversion_btn);
		await(main::isFinishing);
		VersionActivity v = next(main, VersionActivity.class);
		assertTrue(shows(v.findViewById(R.id.version), "2.1.6"));
		// Robolectric does not create services for bindService. The service is built by hand and
		// its binder registered for this component, so the screen's binding connects to it.
		DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(v, DownloadService.class), service.onBind(null));
		click(v, R.id.updateButton);
		// The update button also starts the service, not only binds to it.
		assertEquals(DownloadService.class.getName(), shadowOf(v).getNextStartedService().getComponent().getClassName());
		NotificationManager nm = v.getSystemService(NotificationManager.class);
		idle();
		// One notification is shown while the download runs.
		assertEquals(1, shadowOf(nm).size());
		// The installer is started from the application context, so it is looked for on the
		// application shadow.
		await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The downloaded apk lands in the app's external cache directory.
		assertEquals(app.getExternalCacheDir(), apk.getParentFile());
		assertTrue(apk.length() > 0);
		// The progress notification is removed once the download is done.
		assertEquals(0, shadowOf(nm).size());
		// a screen gone before its connection arrives still lets go of its binding
		ActivityController<VersionActivity> gone = Robolectric.buildActivity(VersionActivity.class, last).setup();
		click(gone.get(), R.id.updateButton);
		// No looper turn runs between the click and destroy, so the service connection has not
		// been delivered yet.
		gone.destroy();
		// The screen's private conn field is read by reflection to check that this very connection
		// was unbound.
		assertTrue(shadowOf(app).getUnboundServiceConnections().contains(ReflectionHelpers.getField(gone.get(), "conn")));
	}

	private static void idle() {
		// idle() runs only the tasks already due and does not move the clock, unlike await's
		// idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** The screen the activity started last, built from its Intent (kept in last). */
	private <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity removes the Intent from the shadow's queue, so each started
		// screen can be taken only once.
		last = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), last.getComponent().getClassName());
		return Robolectric.buildActivity(type, last).setup().get();
	}

	private void userTab() throws Exception {
		// Refreshes server from the running stub before building a fresh main.
		server = StubServer.start();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.bottom_user);
		// Runs the fragment switch the tab click posted.
		idle();
	}

	/** Log out on the User tab and confirm: the login screen. */
	private LoginActivity logout() {
		click(main, R.id.user_logout_btn);
		// Confirms the logout in the dialog it opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		idle();
		return next(main, LoginActivity.class);
	}

	private LoginActivity loginScreen() throws Exception {
		// Resetting the stub data first means each test starts from the seeded accounts, whatever
		// earlier tests changed.
		StubServer.start().reset();
		userTab();
		return logout();
	}

	private static void logIn(LoginActivity login, String mobile, String password, BooleanSupplier done) throws Exception {
		type(login, R.id.username, mobile);
		type(login, R.id.password, password);
		click(login, R.id.login_btn);
		// done tells which outcome to wait for: finishing on success, the button enabled again on
		// a refusal.
		await(done);
	}

	private void loggedIn(String mobile, String password) throws Exception {
		LoginActivity login = loginScreen();
		logIn(login, mobile, password, login::isFinishing);
		// Hands main the success code 42 through the Intent it used for the login screen, as a
		// real return would.
		shadowOf(main).receiveResult(last, 42, null);
		idle();
	}

	/** Register / reset form: mobile, a verify code sent to it, the password twice. */
	private void codeForm(Activity a, String purpose, String mobile, String password) throws Exception {
		type(a, R.id.username, mobile);
		click(a, R.id.btn_send_code);
		// Waits for the stub to have issued a code for this purpose and mobile before the password
		// fields are filled.
		await(() -> server.verifyCode(purpose, mobile) != null);
		type(a, R.id.password, password);
		type(a, R.id.passwordAgain, password);
	}

	/** A view in the newest window that has it (a popup's). */
	private static View inWindow(int id) {
		List<View> vs = WindowManagerGlobal.getInstance().getWindowViews();
		// Scans from the newest window back, so a popup is found before the activity window under
		// it; null if no window has the id.
		for (int i = vs.size() - 1; i >= 0; i--) {
			if (vs.get(i).findViewById(id) != null) {
				return vs.get(i).findViewById(id);
			}
		}
		return null;
	}
}
