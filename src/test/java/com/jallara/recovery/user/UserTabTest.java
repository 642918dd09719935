/*
 * Drives the User tab's screens end to end under Robolectric against a local StubServer. Each test
 * starts the server and resets it, logs in, opens a screen and works it through clicks, list taps,
 * swipes, dialogs and popups. It then checks toasts, result codes and the rows the server now
 * holds. The helpers chain screens: open goes from login through MainActivity's User tab, next
 * builds the activity the previous screen last started after checking its class, and back hands a
 * finished screen's result code and intent to its caller, since each activity here is built
 * separately.
 */
package com.jallara.recovery.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.coupon.ActivateCouponActivity;
import com.jallara.recovery.android.acts.coupon.CouponActivity;
import com.jallara.recovery.android.acts.order.OrderDetailActivity;
import com.jallara.recovery.android.acts.user.FeedBackActivity;
import com.jallara.recovery.android.acts.user.addr.AddressListActivity;
import com.jallara.recovery.android.acts.user.addr.add.AddAddressActivity;
import com.jallara.recovery.android.acts.user.addr.add.AddrDetailActivity;
import com.jallara.recovery.android.acts.user.addr.add.BaiduLocationActivity;
import com.jallara.recovery.android.acts.user.archives.include.MyQuestionActivity;
import com.jallara.recovery.android.acts.user.notice.NoticeActivity;
import com.jallara.recovery.android.entity.AddressListEntity;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;
import com.jallara.recovery.android.views.MyDialog;
import com.jallara.recovery.android.wheelview.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Contacts, notices, coupons, feedback. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest extends AppTest {

	/**
	 * Fills and submits LoginActivity, then waits for the screen to finish, which the tests treat
	 * as a completed login; it must run before any user screen is opened, directly or through
	 * open.
	 */
	private static void login() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		await(login::isFinishing);
	}

	/** Logs in, launches the app and taps the User tab's entry with this id. */
	private static <T extends Activity> T open(int entry, Class<T> screen) throws Exception {
		login();
		// A fresh MainActivity is built after login, so the User tab it shows belongs to the
		// logged-in account.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		// The tab's entries may not exist right after the tab click, so the entry is awaited
		// before it is clicked; findViewById would return null until then.
		await(() -> main.findViewById(entry) != null);
		main.findViewById(entry).performClick();
		return next(main, screen);
	}

	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's queue, so each started screen
		// can be claimed once; if nothing was started it is null and the next line throws rather
		// than failing the assertion.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), in.getComponent().getClassName());
		// Building the screen from the very intent that was started carries its extras, such as an
		// order id, into the new activity.
		return Robolectric.buildActivity(screen, in).setup().get();
	}

	/** Hands the finished screen's result to the screen that started it. */
	private static void back(Activity done, Activity to) {
		// A new intent naming the finished class stands for the one the caller started, so the
		// caller's onActivityResult gets the result code and intent the finished screen set.
		shadowOf(to).receiveResult(new Intent(to, done.getClass()), shadowOf(done).getResultCode(),
				shadowOf(done).getResultIntent());
	}

	private static ListView list(Activity a, int id) {
		// The pull-to-refresh widget wraps the real ListView; adapters, rows and clicks all live
		// on the refreshable view, whose position 0 is the pull header.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static void tap(ListView lv, int position) {
		// Position and id are both passed as position; the row view comes fresh from the adapter,
		// so it need not be on screen.
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
	}

	/** Drags the row to the left and taps the menu item it shows (0 修改, 1 删除). */
	private static void swipeAndTap(ListView lv, int pos, int menu) throws Exception {
		// pos is a child index among laid-out rows, not an adapter position, so the row must exist
		// as a child before its coordinates are read.
		await(() -> lv.getChildCount() > pos);
		View row = lv.getChildAt(pos);
		// Down at 90% of the list width, moves to 60% and 10%, up at 10%: a leftward drag of 80%
		// of the width.
		float[] xs = { 0.9f, 0.6f, 0.1f, 0.1f };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			long t = SystemClock.uptimeMillis();
			// Every event sits at the row's vertical middle, so the whole gesture stays on that
			// row.
			MotionEvent e = MotionEvent.obtain(t, t, actions[i], lv.getWidth() * xs[i], row.getTop() + row.getHeight() / 2f, 0);
			lv.dispatchTouchEvent(e);
			e.recycle();
		}
		// A positive scrollX means the row slid left and uncovered its menu, so the swipe was
		// taken as one.
		assertTrue(row.getScrollX() > 0);
		// the row: its content, then the menu
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(menu).performClick();
	}

	@Test
	public void addContactPlacedOnMapEditItAndSwipeToDelete() throws Exception {
		StubServer server = StubServer.start();
		// Reset so the test begins from the same server rows whatever earlier tests changed.
		server.reset();
		AddressListActivity list = open(R.id.user_addrlist_btn, AddressListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.addr_lv);
		await(() -> rows(lv).contains("服务人：李明"));

		list.findViewById(R.id.baseRight).performClick();
		AddAddressActivity add = next(list, AddAddressActivity.class);
		add.findViewById(R.id.birth_btn).performClick();
		// The birthday picker is a dialog, taken as the latest one shown.
		Dialog wheel = ShadowDialog.getLatestDialog();
		((WheelView) wheel.findViewById(R.id.year)).setCurrentItem(1948 - 1900);
		((WheelView) wheel.findViewById(R.id.month)).setCurrentItem(4);
		((WheelView) wheel.findViewById(R.id.day)).setCurrentItem(8);
		// The wheels count from 0 at 1900, January and day 1: year item 48 is 1948, month item 4
		// is 05, day item 8 is 09, so confirming gives 1948-05-09.
		wheel.findViewById(R.id.btn_pos).performClick();
		assertTrue(shows(add.findViewById(R.id.sexBirth), "1948-05-09"));
		// an empty name is refused
		add.findViewById(R.id.add_submit).performClick();
		// The toast is read right after the click, so the name check happens before any request is
		// sent.
		assertEquals("姓名不能为空", toast(CustomToast.class));
		add.findViewById(R.id.sex_btn).performClick();
		// The sex choice is a PopupWindow rather than a dialog, so it comes from the application's
		// shadow.
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView sexes = (ListView) pop.getContentView().findViewById(R.id.pop_list);
		// Both entries must be laid out before item 1 is picked; pop_add then confirms it, giving
		// 女.
		await(() -> sexes.getChildCount() == 2);
		sexes.performItemClick(sexes.getChildAt(1), 1, 1);
		pop.getContentView().findViewById(R.id.pop_add).performClick();
		assertTrue(shows(add.findViewById(R.id.sexText), "女"));
		((EditText) add.findViewById(R.id.nameEdit)).setText("周兰");
		((EditText) add.findViewById(R.id.phoneEdit)).setText("13700000005");
		// type the address, place it on the map
		add.findViewById(R.id.address_btn).performClick();
		AddrDetailActivity detail = next(add, AddrDetailActivity.class);
		((EditText) detail.findViewById(R.id.addressEdit)).setText("瑞金医院住院部");
		detail.findViewById(R.id.right_btn).performClick();
		BaiduLocationActivity map = next(detail, BaiduLocationActivity.class);
		await(() -> map.findViewById(R.id.trueBtn).getVisibility() == View.VISIBLE);
		// a long press moves the mark a little: the nearest known address
		map.findViewById(R.id.bmapView).performLongClick();
		// Runs the main looper's queued tasks so whatever the long press scheduled is done before
		// confirming.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		map.findViewById(R.id.trueBtn).performClick();
		assertEquals(200, shadowOf(map).getResultCode());
		// Results travel back hand to hand in stack order: the map's to the detail screen, whose
		// own result then reaches the add form.
		back(map, detail);
		back(detail, add);
		assertTrue(shows(add.findViewById(R.id.addressEdit), "上海市黄浦区瑞金二路197号"));
		add.findViewById(R.id.add_submit).performClick();
		await(add::isFinishing);
		JSONObject c = server.row("contacts", "name", "周兰");
		assertEquals("FEMALE", c.getString("sex"));
		assertEquals("1948-05-09", c.getString("birthday"));
		// Both coordinates must be within 0.01° of the known address, and the next check requires
		// the latitude to differ from it, so the saved point came from the moved mark.
		assertEquals(31.2120, c.getDoubleValue("geoLat"), 1e-2);
		assertEquals(121.4690, c.getDoubleValue("geoLng"), 1e-2);
		assertTrue(c.getDoubleValue("geoLat") != 31.2120);
		back(add, list);
		// Handing the add form's result back makes the list reload and show the new contact.
		await(() -> rows(lv).contains("服务人：周兰"));

		// the new contact is the last row
		swipeAndTap(lv, 2, 0);
		// Menu item 0 opens the same form as adding, filled from the chosen contact, as its
		// birthday shows.
		AddAddressActivity edit = next(list, AddAddressActivity.class);
		assertTrue(shows(edit.findViewById(R.id.sexBirth), "1948-05-09"));
		((EditText) edit.findViewById(R.id.phoneEdit)).setText("13700000006");
		edit.findViewById(R.id.add_submit).performClick();
		await(edit::isFinishing);
		assertEquals(31.2120, c.getDoubleValue("geoLat"), 1e-2);
		back(edit, list);
		await(() -> rows(lv).contains("13700000006"));

		swipeAndTap(lv, 2, 1);
		// Menu item 1 asks for confirmation first; MyDialog's OK button is reached statically.
		MyDialog.getBtnOk().performClick();
		await(() -> !rows(lv).contains("服务人：周兰"));
		// The contact must be gone from the server, not only from the list.
		assertNull(server.row("contacts", "name", "周兰"));
	}

	@Test
	public void pickContactForAnOrder() throws Exception {
		StubServer.start().reset();
		login();
		// as the order form's contact pick starts it (OrderConfirmActivity.chooseAddress)
		Intent in = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("isOrderJump", true);
		// Built directly with the order-pick extra, without the User tab.
		AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class, in).setup().get();
		ListView lv = (ListView) list.findViewById(R.id.addr_lv);
		await(() -> rows(lv).contains("服务人：李桂英"));
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// In order-pick mode a tap finishes the list at once with result code 184 and the tapped
		// contact as the "address" extra.
		assertTrue(list.isFinishing());
		assertEquals(184, shadowOf(list).getResultCode());
		AddressListEntity picked = (AddressListEntity) shadowOf(list).getResultIntent().getSerializableExtra("address");
		assertEquals("上海市长宁区天山路200号", picked.getAddress());
		// A 1e-6 tolerance checks the coordinate survives serialization unchanged.
		assertEquals(31.21, picked.getGeoLat(), 1e-6);
	}

	@Test
	public void noticesPagedOpenWhatTheyName() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		// Twelve more unread notices, ids 101 to 112, each older than the last, so 通知1 is the
		// newest of them and 通知12 the oldest.
		for (int i = 1; i <= 12; i++) {
			server.table("notices").add(JSONObject.parseObject("{id:" + (100 + i) + ",targetId:1,targetType:2,messageType:1,"
					+ "sourceId:'1002',messageTitle:'通知" + i + "',addDate:" + (1700000000000L - i) + ",messageStatus:1}"));
		}
		NoticeActivity notices = open(R.id.img_right, NoticeActivity.class);
		PullToRefreshListView ptr = (PullToRefreshListView) notices.findViewById(R.id.notice_list);
		ListView lv = ptr.getRefreshableView();
		await(() -> rows(lv).contains("订单提交成功"));
		// page 2, then read one of it: the list reloads from page 1, once per reload, no duplicates
		assertFalse(rows(lv).contains("通知7"));
		// page 2 gets no answer, then an empty one: each pull ends, and the next asks for page 2 again
		for (String reply : new String[] { "drop", "" }) {
			// A fault keyed by the request path replaces its answer: "drop" gives none, "" an
			// empty body.
			server.faults.put("notifyMessage/queryConditionByPage", reply);
			// setRefreshing(false) puts the widget in its refreshing state without scrolling, as a
			// real pull does, so the await can see the screen end it.
			ptr.setRefreshing(false);
			notices.onPullUpToRefresh(ptr);
			await(() -> !ptr.isRefreshing());
		}
		server.faults.remove("notifyMessage/queryConditionByPage");
		notices.onPullUpToRefresh(ptr);
		await(() -> rows(lv).contains("通知12"));
		// Page 2 held only six rows, fewer than ten, so the screen says there is no more data.
		assertEquals("暂无更多数据", toast(CustomCenterToast.class));
		// Header at 0, page 1 at 1 to 10, page 2's 通知7 to 通知12 at 11 to 16: position 16 is 通知12,
		// id 112.
		tap(lv, 16);
		Intent order = shadowOf(notices).getNextStartedActivity();
		// The notice's sourceId becomes the started screen's orderId.
		assertEquals("1002", order.getStringExtra("orderId"));
		// Opening a notice marks it read on the server, messageStatus going from 1 to 2.
		await(() -> server.row("notices", "id", 112).getIntValue("messageStatus") == 2);
		// Result code 24 makes the list reload from page 1, dropping page 2's 通知12.
		shadowOf(notices).receiveResult(order, 24, null);
		await(() -> !rows(lv).contains("通知12"));
		// Lets delayed main-looper tasks run for a second, so a second reload would have added its
		// rows before the count is checked.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// page 1 between the pull header and footer
		assertEquals(12, lv.getAdapter().getCount());

		// row 0 is the pull header; newest first: order, questionnaire, archive, system, 通知1...
		tap(lv, 1);
		order = shadowOf(notices).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("1001", order.getStringExtra("orderId"));
		// read: the reloaded row has no "新" badge
		await(() -> lv.getAdapter().getView(1, null, lv).findViewById(R.id.notice_newmsg).getVisibility() == View.GONE);
		assertEquals(2, server.row("notices", "id", 1).getIntValue("messageStatus"));
		tap(lv, 2);
		// The questionnaire notice opens MyQuestionActivity, whose pull list loads the
		// questionnaires.
		ListView qs = list(next(notices, MyQuestionActivity.class), R.id.list);
		await(() -> rows(qs).contains("伤口随访问卷"));
		// Row 4, the system notice, opens no screen.
		tap(lv, 4);
		assertNull(shadowOf(notices).getNextStartedActivity());
		// a page with an empty entry still shows its other rows
		server.faults.put("notifyMessage/queryConditionByPage", "{\"success\":true,\"data\":{\"result\":[null,"
				+ "{\"messageTitle\":\"空行之后\",\"messageType\":1,\"messageStatus\":1,\"addDate\":1700000000000}]}}");
		// The faulted reply's null entry must be skipped while the row after it still shows.
		notices.onPullDownToRefresh(ptr);
		await(() -> rows(lv).contains("空行之后"));
		// Clears every fault so no canned answer is left behind.
		server.faults.clear();
	}

	@Test
	public void couponsInTwoTabsAndRedeemACode() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		CouponActivity coupons = open(R.id.user_mycoupon_btn, CouponActivity.class);
		ListView lv = list(coupons, R.id.coupon_list);
		// The first tab lists coupons still usable: the 200 one shows, the 50 one does not.
		await(() -> rows(lv).contains("满200.0元使用"));
		assertFalse(rows(lv).contains("满50.0元使用"));
		coupons.findViewById(R.id.coupon_right).performClick();
		// used and expired
		await(() -> rows(lv).contains("满50.0元使用"));
		assertFalse(rows(lv).contains("满200.0元使用"));

		coupons.findViewById(R.id.tv_right).performClick();
		ActivateCouponActivity redeem = next(coupons, ActivateCouponActivity.class);
		EditText code = (EditText) redeem.findViewById(R.id.coupon_code);
		redeem.findViewById(R.id.btn_exchange).performClick();
		// An empty code is refused at once, before any request, with the centre toast.
		assertEquals("兑换码为空哦", toast(CustomCenterToast.class));
		code.setText("NOSUCH");
		redeem.findViewById(R.id.btn_exchange).performClick();
		// An unknown code is refused by the server, so the plain toast comes later and is awaited.
		await(() -> "兑换码无效".equals(toast(CustomToast.class)));
		code.setText("HULI2025");
		redeem.findViewById(R.id.btn_exchange).performClick();
		await(() -> "兑换成功".equals(toast(CustomCenterToast.class)));
		// Back on the first tab, the reload lists the coupon the code just redeemed.
		coupons.findViewById(R.id.coupon_left).performClick();
		await(() -> rows(lv).contains("满150.0元使用"));
	}

	@Test
	public void sendFeedbackAndAnEmptyOneIsRefused() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		FeedBackActivity fb = open(R.id.user_feedback_btn, FeedBackActivity.class);
		fb.findViewById(R.id.userCommRight).performClick();
		// Empty feedback is refused at once, with nothing sent.
		assertEquals("意见反馈内容为空", toast(CustomToast.class));
		((EditText) fb.findViewById(R.id.feedbackEdit)).setText("预约时间希望能更灵活");
		fb.findViewById(R.id.userCommRight).performClick();
		await(fb::isFinishing);
		// A sent feedback finishes the screen with result code 344.
		assertEquals(344, shadowOf(fb).getResultCode());
		// The server stores it under userid "1", the account logged in by login.
		assertEquals("1", server.row("feedback", "content", "预约时间希望能更灵活").getString("userid"));
	}
}
