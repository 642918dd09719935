/*
 * Robolectric tests that drive the app's order flows end to end against a StubServer: logging in,
 * going from the home screen through a nurse's services to the order form, filling it in,
 * submitting, paying, listing orders and rating them. Each test begins with login(), which resets
 * the server and signs in, so no test sees rows that an earlier test added. Screens are chained
 * through helpers: tap and clickStarts click a view and take the intent it starts, open builds and
 * resumes the activity that intent names, and through runs a whole child screen and feeds its
 * result back to the caller. The assertions then read the server's tables to check what the
 * screens sent.
 */
package com.jallara.recovery.order;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.order.CommentActivity;
import com.jallara.recovery.android.acts.order.OldOrderConfirmActivity;
import com.jallara.recovery.android.acts.order.OrderPayActivity;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.frags.OrderFragment;
import com.jallara.recovery.android.utils.TakePhotoUtils;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;

import java.io.File;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.function.IntSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OrderTest extends AppTest {
	/**
	 * Matches a whole label of two digits, a colon, two digits and a dash followed by anything.
	 * For example "08:00-09:00" matches while "确定" does not, so find(root, SLOT) lands on the
	 * first time-slot row.
	 */
	static final String SLOT = "\\d\\d:\\d\\d-.*";

	/** Fresh server state, logged in as 李明. */
	static StubServer login() throws Exception {
		// The server is reset before the login so that the login runs against seeded data, and the
		// tests can then rely on fixed ids such as patient 1, coupon 1 and order 1004.
		StubServer s = StubServer.start();
		s.reset();
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.username)).setText("13800000000");
		((EditText) a.findViewById(R.id.password)).setText("123456");
		a.findViewById(R.id.login_btn).performClick();
		// The login screen finishing is the only sign the test uses that the session is set up;
		// every flow that follows depends on it.
		await(a::isFinishing);
		return s;
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent in) throws Exception {
		// Builds whatever activity class the intent's component names and passes the intent along,
		// so its extras reach onCreate. setup() then takes the activity to resumed. The intent
		// must be explicit, and T is whatever the caller assigns the result to.
		return Robolectric.buildActivity((Class<T>) Class.forName(in.getComponent().getClassName()), in).setup().get();
	}

	/** Taps the first row showing text and returns what that starts. */
	static Intent tap(Activity act, ListView list, String text) throws Exception {
		// Waits until a row with the text has loaded. The loop below then stops at the first
		// position whose freshly built row view shows that text.
		await(() -> rows(list).contains(text));
		for (int i = 0;; i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				// The click passes the position as both the position and the id.
				list.performItemClick(null, i, i);
				// getNextStartedActivity removes the intent from the shadow's queue, so a later
				// call sees only activities started after this one.
				return shadowOf(act).getNextStartedActivity();
			}
		}
	}

	/** The first TextView under root whose text matches. */
	static TextView find(View root, String regex) {
		// The search is depth-first and checks the parent before its children. String.matches
		// needs the whole text to match, and the method returns null when no TextView under root
		// matches.
		if (root instanceof TextView && ((TextView) root).getText().toString().matches(regex)) {
			return (TextView) root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			TextView t = find(((ViewGroup) root).getChildAt(i), regex);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	static View root(Activity a) {
		// The decor view is the root of the whole window, so searches started from it also cover
		// the title bar and anything else outside the content view.
		return a.getWindow().getDecorView();
	}

	/** Taps the button, lets the screen it starts run, and hands its result back. */
	static Activity through(Activity caller, int button, ThrowingConsumer<Activity> use) throws Exception {
		// The order of steps matters. Click, take the started intent, build that screen, let the
		// caller act on it, and wait for it to finish. Only then is the result code and data that
		// it set delivered to the caller.
		caller.findViewById(button).performClick();
		Intent in = shadowOf(caller).getNextStartedActivity();
		Activity screen = open(in);
		use.accept(screen);
		await(screen::isFinishing);
		// receiveResult matches the request code through the same intent object, which is what
		// makes the caller's onActivityResult run as it would on a device.
		shadowOf(caller).receiveResult(in, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		return screen;
	}

	/**
	 * A consumer that may throw checked exceptions, so that the lambdas passed to through can call
	 * await, tap and open directly.
	 */
	interface ThrowingConsumer<T> {
		void accept(T t) throws Exception;
	}

	/** The first free time slot, then the service notice agreed; returns the slot's text. */
	static String timeAndNotice(Activity oc, int timeBtn, int bookBtn) throws Exception {
		// the form's loading dialog covers it until the service notice has come
		await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getContext() instanceof ContextWrapper w && w.getBaseContext() == oc));
		// A one-element array lets the lambda hand the slot text back, because a captured local
		// must stay effectively final.
		String[] slot = new String[1];
		through(oc, timeBtn, time -> {
			await(() -> find(root(time), SLOT) != null);
			slot[0] = find(root(time), SLOT).getText().toString();
			// The slot is chosen and then confirmed with 确定. Without the confirm, the time screen
			// would not finish and through would keep waiting.
			find(root(time), SLOT).performClick();
			find(root(time), "确定").performClick();
		});
		// Tapping agree is enough for the notice screen to finish and return its result to the
		// form.
		through(oc, bookBtn, book -> book.findViewById(R.id.book_agree).performClick());
		return slot[0];
	}

	/** Home → nurses → 张丽 → the service named → the order confirm screen. */
	static Activity confirm(String service) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.home_top_icon3).performClick();
		// The hospital list is a pull-to-refresh wrapper, and its inner ListView is the view that
		// holds the rows that tap searches.
		Activity nurse = open(tap(main, ((PullToRefreshListView) main.findViewById(R.id.hspt_list)).getRefreshableView(), "张丽"));
		Activity oc = open(tap(nurse, (ListView) nurse.findViewById(R.id.service_list), service));
		// The header reads 李明 once the form has loaded the logged-in patient's default contact.
		await(() -> shows(root(oc), "预约用户：李明"));
		return oc;
	}

	/** Takes a photo of this width with the camera for the photo slot. */
	static void shoot(Activity a, int slot, int width) throws Exception {
		// The image is written to temp.jpg in external storage, and the camera result delivered
		// below carries no data. The only photo the form can pick up is therefore this file.
		File shot = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
		shot.getParentFile().mkdirs();
		// BufferedImage type 1 is TYPE_INT_RGB. The height stays at 30, so changing the width (40,
		// 50) is what makes two shots differ in their bytes.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, 30, 1), "png", shot);
		// Registers MediaScan under the media store's authority so that the form's media lookups
		// resolve inside the test.
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		a.findViewById(slot).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takepic).performClick();
		// Answers the camera intent the form just started with RESULT_OK and null data.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	/** Picks a gallery image for the photo slot whose provider gives no file path. */
	static void pickWithoutPath(Activity a, int slot) {
		Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
		a.findViewById(slot).performClick();
		// frompic is the gallery choice in the photo popup.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.frompic).performClick();
		// MediaScan.query answers every column with null, so this gallery uri has no file path
		// behind it.
		Intent picked = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, picked);
	}

	/** The newest order; its one photo went up once: the compressed last shot. */
	static JSONObject sentOnce(StubServer s) throws Exception {
		// The newest order is taken to be the last row of the orders table.
		JSONObject o = s.table("orders").getJSONObject(s.table("orders").size() - 1);
		// The server's media map is private, so reflection is used to count the uploads it holds.
		java.lang.reflect.Field f = StubServer.class.getDeclaredField("media");
		f.setAccessible(true);
		assertEquals(1, ((Map<?, ?>) f.get(s)).size());
		// Exactly one compressed file may remain in that directory, and its bytes must equal the
		// stored upload named by image1. A replaced or deleted photo therefore must not have been
		// uploaded or left behind.
		File[] kept = TakePhotoUtils.makeFile("recovery360/takePhoto_compress").listFiles();
		assertEquals(1, kept.length);
		assertArrayEquals(Files.readAllBytes(kept[0].toPath()), s.upload(o.getString("image1")));
		return o;
	}

	@Test
	public void bookServiceWithTimeContactCouponPhotoAndNotice() throws Exception {
		StubServer s = login();
		Activity oc = confirm("伤口护理");
		through(oc, R.id.addressSelectBtn, addr -> {
			// The address screen must know it was opened from an order, since the test expects a
			// tapped contact to be returned to the form.
			assertTrue(addr.getIntent().getBooleanExtra("isOrderJump", false));
			tap(addr, (ListView) addr.findViewById(R.id.addr_lv), "服务人：李桂英");
		});
		assertTrue(shows(root(oc), "预约用户：李桂英"));
		through(oc, R.id.couponSelectBtn, coupon -> {
			tap(coupon, (ListView) coupon.findViewById(R.id.coupon_list), "满100.0元使用");
			coupon.findViewById(R.id.sureBtn).performClick();
		});
		// The form shows 100 once the coupon with the 100 threshold has been applied, and the
		// server later records amountPaid as 100.
		await(() -> shows(root(oc), "100"));
		// a photo, then another one in its place
		shoot(oc, R.id.order_addimg_1, 40);
		shoot(oc, R.id.order_addimg_1, 50);
		String slot = timeAndNotice(oc, R.id.timeSelectBtn, R.id.bookSelectBtn);
		assertTrue(shows(root(oc), "已同意"));
		oc.findViewById(R.id.buyBtn).performClick();
		await(oc::isFinishing);
		assertEquals(64, shadowOf(oc).getResultCode());
		JSONObject o = sentOnce(s);
		assertEquals("李桂英", o.getString("patientName"));
		assertEquals("100", o.getBigDecimal("amountPaid").toPlainString());
		assertEquals("USED", s.row("coupons", "id", 1).getString("status"));
		// The chosen slot's label begins with the server's timePeriod text for the period id that
		// the order stored.
		assertTrue(slot.startsWith(s.row("timePeriods", "id", o.get("apptTimePeriodId")).getString("timePeriod")));
	}

	@Test
	public void orderWithoutTimeOrContactIsRefused() throws Exception {
		StubServer s = login();
		int orders = s.table("orders").size();
		Activity oc = confirm("伤口护理");
		oc.findViewById(R.id.buyBtn).performClick();
		// The toast is read straight after the click with no await, so the missing time is
		// rejected before any request is made.
		assertEquals("请选择预约时间", toast(CustomCenterToast.class));
		// no contact: asked to add one, and the order is refused
		s.table("contacts").removeIf(c -> ((JSONObject) c).getIntValue("patientId") == 1);
		// The form is opened again with the same intent, now with no contacts for patient 1, so it
		// loads with nothing to pick.
		Activity none = open(oc.getIntent());
		await(() -> ShadowDialog.getLatestDialog() != null
				&& shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请先设置服务地址"));
		none.findViewById(R.id.buyBtn).performClick();
		assertEquals("您还未设置服务地址", toast(CustomCenterToast.class));
		// The order count is unchanged, so neither refusal reached submitOrder.
		assertEquals(orders, s.table("orders").size());
	}

	@Test
	public void pickWithoutPathIgnoredAndOrderSentAgainAfterAnEmptyAnswer() throws Exception {
		StubServer s = login();
		Activity oc = confirm("伤口护理");
		pickWithoutPath(oc, R.id.order_addimg_1);
		timeAndNotice(oc, R.id.timeSelectBtn, R.id.bookSelectBtn);
		// The fault makes the server give an empty answer to submitOrder. The form must re-enable
		// buy, and the next tap, sent after the fault is cleared, succeeds.
		s.faults.put("order/submitOrder", "");
		oc.findViewById(R.id.buyBtn).performClick();
		await(oc.findViewById(R.id.buyBtn)::isEnabled);
		s.faults.clear();
		oc.findViewById(R.id.buyBtn).performClick();
		await(oc::isFinishing);
		assertEquals(64, shadowOf(oc).getResultCode());
	}

	/** An online consultation confirmed and submitted: the pay screen, tapped to pay. */
	static Activity pay(Activity oc) throws Exception {
		timeAndNotice(oc, R.id.timeSelectBtn, R.id.bookSelectBtn);
		oc.findViewById(R.id.buyBtn).performClick();
		// peek leaves the pay intent queued, so that paidOrderGoesBackToTheOrderTab can still take
		// it with getNextStartedActivity to route the result.
		await(() -> shadowOf(oc).peekNextStartedActivity() != null);
		Activity pay = open(shadowOf(oc).peekNextStartedActivity());
		assertTrue(shows(root(pay), "30元"));
		pay.findViewById(R.id.paybutton).performClick();
		return pay;
	}

	@Test
	public void payAnswersUnpaidAndTheOrderWaitsForPayment() throws Exception {
		StubServer s = login();
		Activity pay = pay(confirm("在线咨询"));
		// Without the PaidTask shadow, the payment does not succeed and the pay screen stays open.
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		// The count is taken after this order was created, so it includes the new INITIATED order
		// as well as any seeded ones.
		long unpaid = s.table("orders").stream().filter(o -> ((JSONObject) o).getIntValue("patientId") == 1
				&& "INITIATED".equals(((JSONObject) o).getString("status"))).count();
		assertEquals("INITIATED", s.table("orders").getJSONObject(s.table("orders").size() - 1).getString("status"));
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_order).performClick();
		// Idling the main looper runs the pending fragment switch before the list is searched.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.order_list)).getRefreshableView();
		await(() -> rows(list).contains("进行中"));
		main.findViewById(R.id.order_wait_btn).performClick();
		// listed with the patient's other unpaid orders
		await(() -> Collections.frequency(rows(list), "待付款") == unpaid);
	}

	/** Alipay answering paid: for the paid run only. */
	@Implements(PayTask.class)
	public static class PaidTask {
		@Implementation
		protected String pay(String orderInfo) {
			// The canned reply that the shadowed PayTask.pay returns in place of the real payment
			// call, which makes the pay screen finish.
			return "resultStatus={9000};memo={};result={}";
		}
	}

	@Test
	@Config(shadows = PaidTask.class)
	public void paidOrderGoesBackToTheOrderTab() throws Exception {
		login();
		Activity oc = confirm("在线咨询");
		Activity pay = pay(oc);
		await(pay::isFinishing);
		// The pay screen's result is handed to the form, which must then finish and start the main
		// screen.
		shadowOf(oc).receiveResult(shadowOf(oc).getNextStartedActivity(), shadowOf(pay).getResultCode(), null);
		assertTrue(oc.isFinishing());
		MainActivity main = open(shadowOf(oc).getNextStartedActivity());
		// Only OrderFragment may be visible on the main screen it opens.
		for (Fragment f : main.getFragmentManager().getFragments()) {
			assertEquals(f instanceof OrderFragment, f.isVisible());
		}
	}

	@Test
	public void oldOrderFormDirect() throws Exception {
		StubServer s = login();
		// The service type is built by hand because the old form is opened directly, without the
		// nurse's list. The price 120 is expected back as payTotal.
		ServiceType st = new ServiceType();
		st.setId(1);
		st.setServiceType("CARE_OUTPATIENT");
		st.setPrice(new BigDecimal(120));
		Intent in = new Intent(RuntimeEnvironment.getApplication(), OldOrderConfirmActivity.class);
		Activity oc = open(in.putExtra("nurseId", "1").putExtra("serviceType", st));
		await(() -> shows(root(oc), "预约用户：李明"));
		// a photo, dropped, and another one
		shoot(oc, R.id.btn_delimage_1, 40);
		oc.findViewById(R.id.dell_image_1).performClick();
		shoot(oc, R.id.btn_delimage_1, 50);
		// The path-less pick comes after the second shot, and sentOnce still finds only that shot
		// uploaded.
		pickWithoutPath(oc, R.id.btn_delimage_1);
		timeAndNotice(oc, R.id.serviceTimeLayout, R.id.bookBtn);
		oc.findViewById(R.id.buyBtn).performClick();
		await(() -> shadowOf(oc).peekNextStartedActivity() != null);
		Intent pay = shadowOf(oc).getNextStartedActivity();
		assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("120", pay.getStringExtra("payTotal"));
		assertEquals("INITIATED", sentOnce(s).getString("status"));
	}

	static void rate(Activity a, float... stars) {
		// The bars are set in this order: general, speciality, attitude and obey. stars needs at
		// least four values.
		int[] bars = { R.id.generalRating, R.id.specialityRating, R.id.attitudeRating, R.id.obeyRating };
		for (int i = 0; i < bars.length; i++) {
			((RatingBar) a.findViewById(bars[i])).setRating(stars[i]);
		}
		((EditText) a.findViewById(R.id.contentComment)).setText("换药很细致");
	}

	@Test
	public void myOrdersDetailRatingAndServiceRecords() throws Exception {
		StubServer s = login();
		// ten more rated orders: 12 under 已完成, two pages
		for (int i = 1; i <= 10; i++) {
			// Each clone of order 1005 gets a new id from 2001 to 2010 and service type 4.
			// Together with the seeded orders, this gives 12 rows under 已完成 across two pages of
			// 10.
			JSONObject o = s.row("orders", "orderId", "1005").clone();
			o.put("orderId", String.valueOf(2000 + i));
			o.put("serviceTypeId", 4);
			s.table("orders").add(o);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_order).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.order_list);
		ListView list = ptr.getRefreshableView();
		await(() -> rows(list).contains("进行中"));
		main.findViewById(R.id.order_right_btn).performClick();
		// Counts the finished orders shown on the 已完成 tab, whether rated or not.
		IntSupplier shown = () -> Collections.frequency(rows(list), "已评价") + Collections.frequency(rows(list), "待评价");
		await(() -> shown.getAsInt() == 10);
		dragUp(ptr, () -> shown.getAsInt() == 12);
		// the second page's online orders get their chat icons too
		int wait = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			ImageView icon = list.getAdapter().getView(i, null, list).findViewById(R.id.chat_icon);
			if (icon != null && icon.getDrawable() != null
					&& shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.chaticon_wait) {
				wait++;
			}
		}
		// Rows are counted whose chat icon was built from chaticon_wait.
		assertEquals(10, wait);
		Intent toDetail = tap(main, list, "待评价");
		Activity detail = open(toDetail);
		await(() -> shows(root(detail), "造口护理"));

		// The records screen lists the order's service visits, such as the 08:00-09:00 visit on
		// 2025-05-20.
		Activity records = open(clickStarts(detail, R.id.serviceRecordLayout));
		await(() -> rows((ListView) records.findViewById(R.id.listView)).contains("2025-05-20 08:00-09:00"));
		assertTrue(rows((ListView) records.findViewById(R.id.listView)).contains("已完成"));

		through(detail, R.id.evaluateBtn, comment -> {
			rate(comment, 4, 5, 3, 4);
			comment.findViewById(R.id.submit).performClick();
		});
		await(() -> detail.findViewById(R.id.viewBtn).isShown());
		assertTrue(shows(root(detail), "已评价"));
		// Attitude was given 3 stars, and the server stores this under order 1004, so the first
		// 待评价 row tapped was order 1004.
		assertEquals(3, s.row("comments", "orderId", "1004").getIntValue("ratingAttitude"));
		Activity look = open(clickStarts(detail, R.id.viewBtn));
		await(() -> shows(root(look), "换药很细致"));
		assertTrue(shows(root(look), "5.0分"));
		// back from the detail the list starts again at its first page
		shadowOf(main).receiveResult(toDetail, 24, null);
		await(() -> shown.getAsInt() != 12);
		assertEquals(10, shown.getAsInt());
		// a pull that gets no answer stops its spinner, and the next pull asks for the same page
		OrderFragment orders = (OrderFragment) main.getFragmentManager().findFragmentById(R.id.tab_container);
		// With "drop", the server gives no answer to the list request. The spinner must stop, and
		// the retry after clearing the fault must bring the count back to 12.
		s.faults.put("nursing/order/list", "drop");
		ptr.setRefreshing();
		orders.onPullUpToRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		s.faults.clear();
		ptr.setRefreshing();
		orders.onPullUpToRefresh(ptr);
		await(() -> shown.getAsInt() == 12);
	}

	/** The order list's answer reaching a tab host the user has left is dropped. */
	@Test
	public void orderListAnswerAfterLeavingIsDropped() throws Exception {
		StubServer s = login();
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		ListView hospitals = ((PullToRefreshListView) c.get().findViewById(R.id.hspt_list)).getRefreshableView();
		await(() -> rows(hospitals).contains("上海仁和医院"));
		// The stub server's monitor is held while the tab is switched and the activity is
		// destroyed. If the server takes that lock to answer, the list reply can only arrive after
		// teardown.
		synchronized (s) {
			c.get().findViewById(R.id.bottom_order).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			c.pause().stop().destroy();
		}
		// The sleep and idle deliver the late reply on the main thread. The test has no assertion
		// and passes as long as nothing throws.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks the view and takes, removing it from the queue, the intent that the click started.
	 */
	static Intent clickStarts(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	@Test
	public void rateOrderDirect() throws Exception {
		StubServer s = login();
		Intent in = new Intent(RuntimeEnvironment.getApplication(), CommentActivity.class);
		Activity c = open(in.putExtra("orderId", "1004"));
		// Submitting before any rating is set shows a toast asking for the overall rating.
		c.findViewById(R.id.orderCom_submitBtn).performClick();
		assertEquals("总体评价不能为空", toast(CustomToast.class));
		rate(c, 5, 4, 4, 3);
		c.findViewById(R.id.orderCom_submitBtn).performClick();
		await(c::isFinishing);
		// After finishing, the screen stores the comment text and the server marks order 1004
		// COMPLETED.
		assertEquals(54, shadowOf(c).getResultCode());
		assertEquals("换药很细致", s.row("comments", "orderId", "1004").getString("comment"));
		assertEquals("COMPLETED", s.row("orders", "orderId", "1004").getString("status"));
	}

	/** The device's media store as far as a camera intent needs it: it scans a file into a uri. */
	public static class MediaScan extends ContentProvider {
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}

		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			// Answers with a single row whose requested columns are all null, which is what leaves
			// a picked image without a path.
			MatrixCursor c = new MatrixCursor(p);
			c.addRow(new Object[p.length]);
			return c;
		}
		/**
		 * The remaining operations do nothing and return null or 0.
		 */
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}
}
