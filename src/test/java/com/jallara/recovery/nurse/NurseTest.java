/*
 * Robolectric tests that drive the nurse screens through their real activities against a
 * StubServer, checking both what the screens show and the rows the server stores. openNurse walks
 * from the home screen through the nurse list to one nurse's profile. tap finds a list row by its
 * text, clicks it and returns the Intent the click started, and the next activity is built from
 * that Intent. logIn fills the login screen and hands its result back to the screen that started
 * it, which is what makes that screen reload. Each test starts and resets the server first, so
 * every test begins from the seed data; fault entries added for a path are cleared again once the
 * failure has been checked.
 */
package com.jallara.recovery.nurse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.image.ImageDragActivity;
import com.jallara.recovery.android.acts.nurse.NurseActivity;
import com.jallara.recovery.android.acts.nurse.comm.NurseCommentActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageListActivity;
import com.jallara.recovery.android.acts.order.LookCommentActivity;
import com.jallara.recovery.android.acts.order.OrderConfirmActivity;
import com.jallara.recovery.android.acts.user.FollowNurseActivity;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;
import com.jallara.recovery.android.views.DragImageView;
import com.jallara.recovery.android.views.MyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NurseTest extends AppTest {

	/** Index of the first row of a list whose views show this text (header rows count). */
	static int row(ListView list, String text) {
		// getView is called with a null convertView, so a fresh view is built for every position
		// and rows scrolled off screen are checked too. A null adapter means the list has not
		// loaded yet, and the method gives -1 just as when no row matches.
		ListAdapter a = list.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			if (shows(a.getView(i, null, list), text)) {
				return i;
			}
		}
		return -1;
	}

	/** Taps the row showing text and returns what it starts. */
	static Intent tap(Activity act, ListView list, String text) throws Exception {
		// The list fills asynchronously, so the row index is looked up again only after the wait
		// succeeds; looking it up before the wait could give -1 and an out-of-range getView.
		await(() -> row(list, text) >= 0);
		int i = row(list, text);
		// The position doubles as the item id, and a freshly built row view stands in for the
		// on-screen child, which may not be laid out.
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		// getNextStartedActivity consumes the started Intent, so a second call would not see the
		// same one again.
		return shadowOf(act).getNextStartedActivity();
	}

	/** Home → nurses page → the nurse 张丽. */
	static NurseActivity openNurse() throws Exception {
		// The third top icon switches the same MainActivity to the nurse list, which is why the
		// list is looked up on main rather than on a new activity.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_top_icon3).performClick();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.hspt_list)).getRefreshableView();
		Intent in = tap(main, list, "张丽");
		NurseActivity nurse = Robolectric.buildActivity(NurseActivity.class, in).setup().get();
		// The hospital text only appears once the profile's request has answered, so the caller
		// gets a loaded profile.
		await(() -> shows(nurse.getWindow().getDecorView(), "上海仁和医院"));
		return nurse;
	}

	static JSONObject fan(StubServer s, int patient, int nurse) {
		// Scans the whole fans table for the row pairing both ids, giving null when the pair is
		// absent; tests use the null to check that an unfollow deleted the row.
		for (Object o : s.table("fans")) {
			JSONObject f = (JSONObject) o;
			if (f.getIntValue("patientId") == patient && f.getIntValue("nurseId") == nurse) {
				return f;
			}
		}
		return null;
	}

	/** Logs in on the LoginActivity the caller started and hands its result back. */
	static void logIn(Activity caller, Intent in, String phone, String pwd) throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, in).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(pwd);
		login.findViewById(R.id.login_btn).performClick();
		// The login screen finishes itself once the server accepts the account, so the result code
		// is read only after that.
		await(login::isFinishing);
		// A null caller is used when the login screen was built by hand and no screen waits for
		// it; otherwise the result code is delivered with no data Intent, as the caller's reload
		// needs only the code.
		if (caller != null) {
			shadowOf(caller).receiveResult(in, shadowOf(login).getResultCode(), null);
		}
	}

	/**
	 * The profile first loads logged out, then the follow button forces a login; after it the
	 * follow state is toggled twice against the server's fans table, then a service and the photo
	 * are opened.
	 */
	@Test
	public void profileLoginFollowUnfollowAndPhoto() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		NurseActivity nurse = openNurse();
		View root = nurse.getWindow().getDecorView();
		// logged out: nobody's follow state (the comments load after it)
		TextView follow = (TextView) nurse.findViewById(R.id.distanceText);
		ListView comments = (ListView) nurse.findViewById(R.id.comm_list);
		// The comments load after the follow state, so once the comment adapter is set the follow
		// button's text is final and can be asserted.
		await(() -> comments.getAdapter() != null);
		assertEquals("+ 关注", follow.getText().toString());
		ListView services = (ListView) nurse.findViewById(R.id.service_list);
		await(() -> rows(services).contains("120元/次"));
		nurse.findViewById(R.id.nursing_introduction_btn).performClick();
		assertTrue(shows(root, "从事伤口造口护理8年，国际造口治疗师。"));
		nurse.findViewById(R.id.nursing_certificate_btn).performClick();
		assertTrue(shows(root, "护士执业证书；国际造口治疗师证书"));
		// not logged in: follow asks to log in
		nurse.findViewById(R.id.distanceText).performClick();
		// The dialog's OK button is fetched statically from MyDialog, and the main looper is then
		// idled so the posted start of LoginActivity has run before it is read.
		MyDialog.getBtnOk().performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent login = shadowOf(nurse).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// The current adapter is kept so a different adapter instance can signal that the profile
		// reloaded after the login result.
		Object shown = comments.getAdapter();
		logIn(nurse, login, "13900000001", "654321");
		// the profile reloads (the comments come after the follow state): 王芳 doesn't follow 张丽
		await(() -> comments.getAdapter() != shown);
		assertEquals("+ 关注", follow.getText().toString());
		follow.performClick();
		await(() -> "取消关注".equals(follow.getText().toString()));
		assertEquals("关注成功", toast(CustomCenterToast.class));
		// Patient 2 is the account just logged in and nurse 1 is the profile shown, so this row
		// exists only while the follow holds.
		assertNotNull(fan(s, 2, 1));
		follow.performClick();
		await(() -> "+ 关注".equals(follow.getText().toString()));
		assertNull(fan(s, 2, 1));
		// logged in, a service opens the order form
		Intent order = tap(nurse, services, "120元/次");
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		// The extra is a Serializable ServiceType, and the service at this price is the one with
		// id 1.
		assertEquals(1, ((ServiceType) order.getSerializableExtra("serviceType")).getId());
		// the photo full-screen
		nurse.findViewById(R.id.dctImg).performClick();
		Intent photo = shadowOf(nurse).getNextStartedActivity();
		assertEquals("img-nurse1", photo.getStringExtra("imgId"));
		ImageDragActivity image = Robolectric.buildActivity(ImageDragActivity.class, photo).setup().get();
		DragImageView view = (DragImageView) image.findViewById(R.id.popupImage);
		await(() -> view.getDrawable() != null);
		// a tap closes it
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 105, 102, 0));
		assertTrue(image.isFinishing());
	}

	@Test
	public void allCommentsPagedAndOneWithItsStars() throws Exception {
		StubServer.start().reset();
		NurseActivity nurse = openNurse();
		nurse.findViewById(R.id.nurse_info_comm_look).performClick();
		Intent in = shadowOf(nurse).getNextStartedActivity();
		NurseCommentActivity comm = Robolectric.buildActivity(NurseCommentActivity.class, in).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) comm.findViewById(R.id.comm_list);
		ListView list = ptr.getRefreshableView();
		await(() -> rows(list).contains("准时上门，讲解细致。"));
		assertTrue(rows(list).contains("139****0001"));
		// The first page stops before this comment; only the drag up that loads the next page
		// brings it in.
		assertFalse(rows(list).contains("很好。"));
		dragUp(ptr, () -> rows(list).contains("很好。"));
		Intent look = tap(comm, list, "一般。");
		// The comment id travels as a String extra, not a number.
		assertEquals("11", look.getStringExtra("commentId"));
		LookCommentActivity one = Robolectric.buildActivity(LookCommentActivity.class, look).setup().get();
		View root = one.getWindow().getDecorView();
		await(() -> shows(root, "一般。"));
		assertTrue(shows(root, "4.0分"));
		assertEquals(5, ((ViewGroup) one.findViewById(R.id.generalLayout)).getChildCount());
	}

	@Test
	public void commentsPulledUpAfterTheFirstPageFailedStartAtPageOne() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		NurseActivity nurse = openNurse();
		nurse.findViewById(R.id.nurse_info_comm_look).performClick();
		// The fault is set after the click but before the activity is built, so the very first
		// page request of the comment screen gets no answer.
		s.faults.put("order/comment/list", "drop");
		NurseCommentActivity comm = Robolectric.buildActivity(NurseCommentActivity.class,
				shadowOf(nurse).getNextStartedActivity()).setup().get();
		// The load dialog closing marks that the dropped request has been handled, so the fault
		// can be cleared without the first page slipping through.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		s.faults.clear();
		PullToRefreshListView ptr = (PullToRefreshListView) comm.findViewById(R.id.comm_list);
		// A pull up after the failed first load must ask for page one; seeing the first page's
		// comment proves it did not skip ahead.
		comm.onPullUpToRefresh(ptr);
		await(() -> rows(ptr.getRefreshableView()).contains("准时上门，讲解细致。"));
		// the second page gets no answer: the spinner stops and the next pull asks for it again
		s.faults.put("order/comment/list", "drop");
		ptr.setRefreshing(false);
		comm.onPullUpToRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		s.faults.clear();
		comm.onPullUpToRefresh(ptr);
		await(() -> rows(ptr.getRefreshableView()).contains("很好。"));
	}

	@Test
	public void writeMessageAndSeeItListedEmptyRefused() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		NurseActivity nurse = openNurse();
		nurse.findViewById(R.id.nurse_info_comm_add).performClick();
		Intent in = shadowOf(nurse).getNextStartedActivity();
		NurseMessageActivity add = Robolectric.buildActivity(NurseMessageActivity.class, in).setup().get();
		// An empty message is refused locally with a toast, before any request.
		add.findViewById(R.id.add_act_subBtn).performClick();
		assertEquals("留言不能为空", toast(CustomToast.class));
		((EditText) add.findViewById(R.id.add_act_Test)).setText("换药后多久可以洗澡？");
		add.findViewById(R.id.add_act_subBtn).performClick();
		await(add::isFinishing);
		// Result code 211 is what tells the profile that a message was added; the messages table
		// gains one row, for three in all.
		assertEquals(211, shadowOf(add).getResultCode());
		assertEquals(3, s.table("messages").size());
		// Delivering 211 to the profile makes it reload the message count, which the next wait
		// checks.
		shadowOf(nurse).receiveResult(in, 211, null);
		await(() -> shows(nurse.getWindow().getDecorView(), "留言咨询（3）"));
		nurse.findViewById(R.id.nurse_info_comm_more).performClick();
		NurseMessageListActivity msgs = Robolectric.buildActivity(NurseMessageListActivity.class,
				shadowOf(nurse).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) msgs.findViewById(R.id.msg_list)).getRefreshableView();
		await(() -> rows(list).contains("换药后多久可以洗澡？"));
		assertTrue(rows(list).contains("建议先拍照上传，我看一下情况。"));
		// a pull to refresh that gets no answer stops spinning
		s.faults.put("advisoryMessage/queryByNurseId", "drop");
		PullToRefreshListView ptr = (PullToRefreshListView) msgs.findViewById(R.id.msg_list);
		ptr.setRefreshing(false);
		msgs.onRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		s.faults.clear();
	}

	@Test
	public void followedNursesFromUserTab() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Switching to the user tab posts work to the main looper, so it is idled before the
		// followed list is opened.
		main.findViewById(R.id.bottom_user).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// logged out: nobody's nurses
		ListView none = followed(main).getRefreshableView();
		await(() -> none.getAdapter() != null);
		assertEquals(-1, row(none, "张丽"));
		// patient 1 follows 张丽 in the seed data
		logIn(null, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), "13800000000", "123456");
		PullToRefreshListView ptr = followed(main);
		// The list's context is the FollowNurseActivity built by followed(), which is needed to
		// read the started Intent and to refresh it.
		FollowNurseActivity follows = (FollowNurseActivity) ptr.getContext();
		ListView list = ptr.getRefreshableView();
		Intent in = tap(follows, list, "张丽");
		// The nurse id travels as a String extra here.
		assertEquals("1", in.getStringExtra("nurseId"));
		NurseActivity nurse = Robolectric.buildActivity(NurseActivity.class, in).setup().get();
		TextView follow = (TextView) nurse.findViewById(R.id.distanceText);
		await(() -> "取消关注".equals(follow.getText().toString()));
		follow.performClick();
		await(() -> fan(s, 1, 1) == null);
		// The list does not reload by itself after the unfollow on another screen, so a refresh is
		// called directly before checking the row is gone.
		follows.onRefresh(ptr);
		await(() -> row(list, "张丽") < 0);
	}

	/** 我的 → 我关注的护士: its list. */
	private static PullToRefreshListView followed(MainActivity main) {
		// Each call builds a new FollowNurseActivity from the Intent the user tab's button
		// started, so the list reflects the login state at that moment.
		main.findViewById(R.id.user_messurenurse_btn).performClick();
		FollowNurseActivity follows = Robolectric.buildActivity(FollowNurseActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		return (PullToRefreshListView) follows.findViewById(R.id.nurse_lv);
	}
}
