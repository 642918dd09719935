/*
 * Robolectric tests for the screens in com.jallara.recovery's guide, nurse, order and personal
 * packages, the MainActivity login screen in that package and the elraRen UI templates, each built
 * with the extras its callers pass. Three shadows in the @Config change Robolectric's defaults for
 * TabHost, TabSpec and ImageView so these screens can run. host resets the StubServer, sets the
 * login state and builds the tab host; go builds the activity a screen just started and back
 * returns a child's result to its parent, so tests chain screens by calling them in that order.
 * failedPull makes a path fail or the network vanish during a pull down and checks the toast and
 * that the refresh row goes away. Static state is shared between steps: MyApplication.IS_LOGIN,
 * NurseIndex.IS_FROM_ADDRESS and the server's faults map, which tests clear after each check.
 */
package com.jallara.recovery.old;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.alibaba.fastjson.JSONObject;
import com.jallara.recovery.AppTest;
import com.jallara.recovery.ForgetPasswordActivity;
import com.jallara.recovery.MainActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.UserRegisterActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.android.acts.order.OrderDetailActivity;
import com.jallara.recovery.android.acts.order.OrderPayActivity;
import com.jallara.recovery.android.acts.order.time.OrderTimeActivity;
import com.jallara.recovery.android.acts.user.addr.add.BaiduLocationActivity;
import com.jallara.recovery.android.wheelview.WheelView;
import com.jallara.recovery.guide.ClassLinkItemContentActivity;
import com.jallara.recovery.guide.ClassSearchActivity;
import com.jallara.recovery.guide.ClassSearchResultActivity;
import com.jallara.recovery.guide.ClassSetTimeActivity;
import com.jallara.recovery.guide.GuideIndex;
import com.jallara.recovery.home.HomeStateDatas;
import com.jallara.recovery.nurse.AllCommentsActivity;
import com.jallara.recovery.nurse.MyFansNurseACT;
import com.jallara.recovery.nurse.NurseIndex;
import com.jallara.recovery.nurse.NurseInfDetailActivity;
import com.jallara.recovery.nurse.OrderConfirmActivity;
import com.jallara.recovery.order.CommentDetailActivity;
import com.jallara.recovery.order.DoCommentActivity;
import com.jallara.recovery.order.ServiceRecordActivity;
import com.jallara.recovery.personal.AddAddressActivity;
import com.jallara.recovery.personal.ConfirmAddressActivity;
import com.jallara.recovery.personal.FeedbackActivity;
import com.jallara.recovery.personal.MyAddressActivity;
import com.jallara.recovery.personal.MyMessageAct;
import com.slidingmenu.lib.SlidingMenu;

import elraRen.UIutils.tabHost.view.UITabTemplateActivity;
import elraRen.UIutils.tabHost.viewPager.UITabPageTemplateActivity;
import elraRen.UIutils.viewFlipper.ViewFlipperActivity;
import elraRen.tools.slideMenu.ToolSlideTemplateMenu1;
import elraRen.utils.MyApplication;

import java.util.Calendar;

import java.util.Collections;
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
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The classes from older versions, each started as its old callers start it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { OldVersionTest.TabHostShadow.class, OldVersionTest.TabSpecShadow.class,
		OldVersionTest.ImageViewShadow.class })
public class OldVersionTest extends AppTest {

	/** Robolectric's own TabHost shadow fails on the old hosts: run the platform's TabHost instead. */
	@Implements(TabHost.class)
	public static class TabHostShadow extends org.robolectric.shadows.ShadowViewGroup {
	}

	// Registered in the @Config, this empty shadow takes the place of Robolectric's own TabSpec
	// shadow, so the platform's TabSpec methods run for the tab hosts.
	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** Robolectric's ImageDecoder can't open a file Uri: decode the downloaded file as the device does. */
	@Implements(ImageView.class)
	public static class ImageViewShadow extends org.robolectric.shadows.ShadowView {
		/**
		 * Robolectric injects the ImageView this shadow belongs to, so the replaced method can
		 * call into the real view.
		 */
		@RealObject
		private ImageView real;

		@Implementation
		protected void setImageURI(Uri uri) {
			// Only the Uri's path is used, as a file path; BitmapFactory.decodeFile gives null
			// when the file cannot be decoded, which leaves the view with no bitmap.
			real.setImageBitmap(BitmapFactory.decodeFile(uri.getPath()));
		}
	}

	// Logged out, the host opens on the guide tab; a click on the nursing tab leaves it there and
	// starts the login screen, and the login result switches the host to the nursing tab.
	@Test
	public void tabHostAsksLoginOnGatedTab() throws Exception {
		ActivityController<UITabTemplateActivity> c = host(false);
		UITabTemplateActivity tabs = c.get();
		FragmentTabHost host = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
		// not logged in: the guide tab, the only one without the gate
		await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof GuideIndex);
		// Tab index 2 is the guide tab, the tab the host falls back to while logged out.
		assertEquals(2, host.getCurrentTab());
		assertTrue(shows(host.getTabWidget(), "护理"));
		// Clicking the gated tab does not switch tabs; it only starts the login screen, which go
		// reads next.
		host.getTabWidget().getChildAt(0).performClick();
		assertEquals(2, host.getCurrentTab());
		MainActivity login = go(tabs, MainActivity.class);
		login(login, "13800000000", "123456");
		// The result is delivered between pause and resume, as when the login screen closes on a
		// device; the switch to tab 0 is checked after the resume.
		c.pause();
		back(tabs, login);
		c.resume();
		await(() -> tabs.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof NurseIndex);
		assertEquals(0, host.getCurrentTab());
	}

	@Test
	public void registerResetPasswordAndLogin() throws Exception {
		StubServer server = StubServer.start();
		server.reset();
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		// With both fields empty the login is refused locally with a toast.
		click(login, "登录");
		assertEquals("手机号或密码不能为空", ShadowToast.getTextOfLatestToast());
		click(login, "注册");
		UserRegisterActivity reg = go(login, UserRegisterActivity.class);
		// A null skips a field, so the code field is left empty until a code has been issued.
		fill(reg, "13700000007", null, "abc123", "abc123");
		// no answer to the code request: its wait dialog closes with the failure
		server.faults.put("verifyCode/13700000007", "drop");
		click(reg, "发送验证码");
		// The dialog is taken right after the click, while it is the latest shown, so it can be
		// checked as closed after the failure.
		Dialog sending = ShadowDialog.getLatestDialog();
		await(() -> "发送验证码失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sending.isShowing());
		// an empty answer: the failure too, and the button can send again
		server.faults.put("verifyCode/13700000007", "");
		// The toast is reset so the wait cannot succeed on the previous failure toast with the
		// same text.
		ShadowToast.reset();
		click(reg, "发送验证码");
		await(() -> "发送验证码失败！".equals(ShadowToast.getTextOfLatestToast()));
		server.faults.remove("verifyCode/13700000007");
		click(reg, "发送验证码");
		await(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
		// A code the server did not issue must be refused with a wrong-code toast and leave the
		// screen open.
		fill(reg, null, "000000", null, null);
		click(reg, "注册");
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The server keeps the code it issued for registration, so the test reads the real code
		// instead of guessing.
		fill(reg, null, server.verifyCode("reg", "13700000007"), null, null);
		click(reg, "注册");
		await(reg::isFinishing);
		click(login, "忘记密码");
		ForgetPasswordActivity reset = go(login, ForgetPasswordActivity.class);
		fill(reset, "13700000007", null, "xyz789", "xyz789");
		// no network, then an empty answer: the button can send again
		NetworkInfo on = network(null);
		ShadowToast.reset();
		click(reset, "发送验证码");
		network(on);
		assertEquals("发送验证码失败！", ShadowToast.getTextOfLatestToast());
		server.faults.put("resetpwd/verifyCode/13700000007", "");
		ShadowToast.reset();
		click(reset, "发送验证码");
		await(() -> "发送验证码失败！".equals(ShadowToast.getTextOfLatestToast()));
		server.faults.remove("resetpwd/verifyCode/13700000007");
		click(reset, "发送验证码");
		// The wait ends once the server has issued a reset code, which the next line then reads.
		await(() -> server.verifyCode("reset", "13700000007") != null);
		fill(reset, null, server.verifyCode("reset", "13700000007"), null, null);
		click(reset, "重置密码");
		await(reset::isFinishing);
		// IS_LOGIN is cleared first so the check below can only pass because this login set it.
		MyApplication.IS_LOGIN = false;
		login(login, "13700000007", "xyz789");
		assertTrue(MyApplication.IS_LOGIN);
	}

	// One logged-in session walks the nurse list, a nurse's detail with follow, messages and
	// comments, the followed nurses, a change of default address and a message from a second
	// account.
	@Test
	public void nurseListDetailFollowMessagesComments() throws Exception {
		ActivityController<UITabTemplateActivity> c = host(true);
		UITabTemplateActivity tabs = c.get();
		// The list view is inflated only once the nursing tab's fragment is up, so its existence
		// is checked before it is cast and read.
		await(() -> tabs.findViewById(R.id.listView) != null && rows((ListView) tabs.findViewById(R.id.listView)).contains("张丽"));
		ListView list = (ListView) tabs.findViewById(R.id.listView);
		assertTrue(shows(tabs.getWindow().getDecorView(), "上海市徐汇区漕溪北路88号"));
		// A FAILED body must show its errMsg as the toast, while a dropped request shows the
		// connection-error toast instead.
		failedPull(list, "nursing/nurse/around/list", FAILED, "查询失败");
		failedPull(list, "nursing/nurse/around/list", "drop", "连接出错");
		// The click passes a null view and id 0, so the screen must rely on the position alone.
		list.performItemClick(null, rowOf(list, "张丽"), 0);
		NurseInfDetailActivity detail = go(tabs, NurseInfDetailActivity.class);
		// The follow button gets its listener only once the follow state has loaded, so clicking
		// it before would do nothing.
		await(() -> shows(detail.findViewById(R.id.nurseNameText), "张丽")
				&& shows(detail.findViewById(R.id.nurse_info_comm_add), "留言咨询（2）")
				&& detail.findViewById(R.id.addfans).hasOnClickListeners());
		// patient 1 follows nurse 1 in the seed: unfollow, follow again
		detail.findViewById(R.id.addfans).performClick();
		await(() -> "取消关注成功!".equals(ShadowToast.getTextOfLatestToast()));
		// The seed's only fans row for patient 1 is the follow being removed here, so none must
		// remain.
		assertEquals(null, StubServer.start().row("fans", "patientId", 1));
		detail.findViewById(R.id.addfans).performClick();
		await(() -> "关注成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, StubServer.start().row("fans", "patientId", 1).getIntValue("nurseId"));

		detail.findViewById(R.id.nurse_info_comm_more).performClick();
		MyMessageAct messages = go(detail, MyMessageAct.class);
		await(() -> rows((ListView) messages.findViewById(R.id.nurse_comm_more_lst)).contains("请问换药后可以洗澡吗？"));
		failedPull((ListView) messages.findViewById(R.id.nurse_comm_more_lst), "advisoryMessage/queryByNurseId", FAILED, "查询失败");
		detail.findViewById(R.id.moreCommentsText).performClick();
		AllCommentsActivity all = go(detail, AllCommentsActivity.class);
		ListView cl = (ListView) all.findViewById(R.id.listView);
		await(() -> rows(cl).contains("准时上门，讲解细致。"));
		// A FAILED body, an empty body and no network at all must all end in the same data-failure
		// toast.
		failedPull(cl, "nursing/order/comment/list", FAILED, "数据获取失败！");
		failedPull(cl, "nursing/order/comment/list", "", "数据获取失败！");
		failedPull(cl, null, null, "数据获取失败！");
		// the next page fails, then comes when asked again: the 11th comment
		StubServer.start().faults.put("nursing/order/comment/list", "drop");
		ShadowToast.reset();
		dragUp(cl, () -> "数据获取失败！".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.start().faults.remove("nursing/order/comment/list");
		dragUp(cl, () -> rows(cl).contains("很好。"));
		// the followed nurses (PersonalIndex opens this with no extras)
		MyFansNurseACT fans = Robolectric.buildActivity(MyFansNurseACT.class).setup().get();
		ListView fl = (ListView) fans.findViewById(R.id.fans_nurse_lst);
		await(() -> rows(fl).contains("张丽"));
		failedPull(fl, "search/queryNurseByFans", FAILED, "查询失败");
		failedPull(fl, "search/queryNurseByFans", "drop", "连接出错");
		fl.performItemClick(null, rowOf(fl, "张丽"), 0);
		// The nurse id is passed as a long extra; the default 0 would show it missing.
		assertEquals(1, shadowOf(fans).getNextStartedActivity().getLongExtra("nurseId", 0));

		// another default address from the list's address button: the nurses are looked up there
		tabs.findViewById(R.id.addressBtn).performClick();
		MyAddressActivity addresses = go(tabs, MyAddressActivity.class);
		ListView al = (ListView) addresses.findViewById(R.id.listView);
		// The wait needs more than one child on screen, so the row picked next is laid out and has
		// a top to aim the touch at.
		await(() -> al.getChildCount() > 1);
		View row = al.getChildAt(rowOf(al, "服务人：李桂英"));
		// A touch down inside the row comes before the click, as in a real tap, so the list sees a
		// touch on that row.
		al.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, row.getTop() + 5, 0));
		al.performItemClick(row, rowOf(al, "服务人：李桂英"), 0);
		await(addresses::isFinishing);
		assertEquals("YES", StubServer.start().row("contacts", "name", "李桂英").getString("isDefault"));
		// The address list's result is delivered between pause and resume so the host rereads the
		// new default address on resume.
		c.pause();
		back(tabs, addresses);
		c.resume();
		await(() -> shows(tabs.findViewById(R.id.addressText), "上海市长宁区天山路200号"));
		// the contacts fail to load again: the nurse list stays
		StubServer.start().faults.put("patient/contact/list/1", "drop");
		ShadowToast.reset();
		c.pause();
		// The flag is set while paused so the resume reloads the contacts, and with the contacts
		// path dropped that reload fails with the connection toast.
		NurseIndex.IS_FROM_ADDRESS = true;
		c.resume();
		await(() -> "连接出错".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.start().faults.remove("patient/contact/list/1");
		assertTrue(list.isShown() && rows(list).contains("张丽"));
		// 王芳 logs in on the old path: her message is stored under her id
		login(Robolectric.buildActivity(MainActivity.class).setup().get(), "13900000001", "654321");
		detail.findViewById(R.id.nurse_info_comm_add).performClick();
		NurseMessageActivity add = go(detail, NurseMessageActivity.class);
		((EditText) add.findViewById(R.id.add_act_Test)).setText("伤口有点痒");
		add.findViewById(R.id.add_act_subBtn).performClick();
		await(add::isFinishing);
		// Patient 2 is the second account, so the message is stored under the account logged in
		// last, not the first one.
		assertEquals(2, StubServer.start().row("messages", "messageContent", "伤口有点痒").getIntValue("patientId"));
	}

	@Test
	public void orderFormPhotoContactTimeAndPay() throws Exception {
		StubServer server = StubServer.start();
		// Only the reset and the cached login from host are needed here; the tab host it returns
		// is not used.
		host(true);
		HomeStateDatas.setDefaultContact(null); // a fresh start knows no default address yet
		// The detail screen reads the nurse id as a long and the distance as an int, the types its
		// callers pass.
		Intent toDetail = new Intent().putExtra("nurseId", 1L).putExtra("distance", 0);
		NurseInfDetailActivity detail = Robolectric.buildActivity(NurseInfDetailActivity.class, toDetail).setup().get();
		// The outpatient row gets its tag only once the nurse's services have loaded, so a click
		// before would start nothing.
		await(() -> detail.findViewById(R.id.care_outpatient_ll).getTag() != null);
		detail.findViewById(R.id.care_outpatient_ll).performClick();
		Intent toForm = shadowOf(detail).getNextStartedActivity();
		// no default address yet: it asks, opens the address list, and closes on its result 7
		OrderConfirmActivity first = Robolectric.buildActivity(OrderConfirmActivity.class, toForm).setup().get();
		// The alert asks about the missing default address; its positive button starts the address
		// list.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		MyAddressActivity addresses = go(first, MyAddressActivity.class);
		await(() -> rows((ListView) addresses.findViewById(R.id.listView)).contains("服务人：李明"));
		click(addresses, "返回");
		back(first, addresses);
		assertTrue(first.isFinishing());

		// The same Intent builds a second order form, now with a default address known, so no
		// alert is shown.
		OrderConfirmActivity form = Robolectric.buildActivity(OrderConfirmActivity.class, toForm).setup().get();
		assertTrue(shows(form.findViewById(R.id.addressText), "服务地址：上海市徐汇区漕溪北路88号"));
		form.findViewById(R.id.buyBtn).performClick();
		assertEquals("服务时间不能为空", ShadowToast.getTextOfLatestToast());
		// One press of plus takes the count from one visit to two, which doubles the total to
		// 240.0; the stored order later shows apptTotal 2.
		form.findViewById(R.id.plusMOrP).performClick();
		assertTrue(shows(form.findViewById(R.id.totalPriceText), "￥240.0"));
		// a photo from the gallery, cropped
		form.findViewById(R.id.order_img_1).performClick();
		photo(form);
		// The second photo slot is shown only after the first slot has a photo.
		assertEquals(View.VISIBLE, form.findViewById(R.id.order_img_2).getVisibility());
		// the time, from the joined time screen
		form.findViewById(R.id.serviceTimeLayout).performClick();
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		OrderTimeActivity time = go(form, OrderTimeActivity.class);
		// The first clickable text matching two digits, a colon and two digits is taken as a free
		// time slot, whatever the day.
		String slot = ((TextView) find(time.getWindow().getDecorView(), "\\d\\d:\\d\\d.*")).getText().toString();
		click(time, slot);
		click(time, "确定");
		back(form, time);
		String when = ((TextView) form.findViewById(R.id.timeSelectText)).getText().toString();
		// The assertion message is the chosen text, so a failure shows what the form displays.
		assertTrue(when, when.endsWith(slot));

		// no answer to the photos' upload: its dialog closes and the button comes back
		server.faults.put("care-media/images", "drop");
		form.findViewById(R.id.buyBtn).performClick();
		Dialog uploading = ShadowDialog.getLatestDialog();
		// The buy button is disabled during the upload and is enabled again when the dropped
		// upload fails.
		await(() -> form.findViewById(R.id.buyBtn).isEnabled());
		assertFalse(uploading.isShowing());
		server.faults.remove("care-media/images");
		// The size before the purchase is the index the new order gets in the orders table.
		int before = server.table("orders").size();
		form.findViewById(R.id.buyBtn).performClick();
		await(() -> shadowOf(form).peekNextStartedActivity() != null);
		OrderPayActivity pay = go(form, OrderPayActivity.class);
		pay.findViewById(R.id.paybutton).performClick();
		// The payment step ends with the failure toast here; the order itself has already been
		// stored.
		await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject o = (JSONObject) server.table("orders").get(before);
		assertEquals(2, o.getIntValue("apptTotal"));
		// image1 holds the uploaded photo's id, so it must not be empty.
		assertFalse(o.getString("image1").isEmpty());
		// The chosen time text begins with the stored appointment date, so the date must be a
		// prefix of it.
		assertTrue(when.startsWith(o.getString("apptDate")));
		// the app's order list shows it among the patient's unpaid orders
		assertEquals("INITIATED", o.getString("status"));
		// Every unpaid order of patient 1 is counted, not just the new one, since the app's unpaid
		// filter shows them all.
		long unpaid = server.table("orders").stream().filter(r -> ((JSONObject) r).getIntValue("patientId") == 1
				&& "INITIATED".equals(((JSONObject) r).getString("status"))).count();
		// The app's own login store is filled for the same account, so its order tab loads this
		// patient's orders.
		LoginBiz.saveLogin(form, "李明", "1", "13800000000");// the same account, logged in to the app
		com.jallara.recovery.android.MainActivity app = Robolectric
				.buildActivity(com.jallara.recovery.android.MainActivity.class).setup().get();
		app.findViewById(R.id.bottom_order).performClick();
		idle();
		ListView orders = ((PullToRefreshListView) app.findViewById(R.id.order_list)).getRefreshableView();
		await(() -> rows(orders).contains("进行中"));
		app.findViewById(R.id.order_wait_btn).performClick();
		// The unpaid filter must show exactly as many unpaid labels as the server holds unpaid
		// orders for the patient.
		await(() -> Collections.frequency(rows(orders), "待付款") == unpaid);
	}

	@Test
	public void orderListDetailRecordsAndRating() throws Exception {
		UITabTemplateActivity tabs = host(true).get();
		// two more orders under 进行中: six, two pages of five
		for (String id : new String[] { "2001", "2002" }) {
			JSONObject o = StubServer.start().row("orders", "orderId", "1003").clone();
			o.put("orderId", id);
			StubServer.start().table("orders").add(o);
		}
		FragmentTabHost host = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
		// After its login answer the host opens tab 0; the test waits for that before choosing the
		// orders tab, since a tab chosen earlier would be replaced.
		await(() -> host.getCurrentTab() == 0);
		host.getTabWidget().getChildAt(1).performClick();
		await(() -> tabs.findViewById(R.id.noDataLayout) != null);
		ListView list = (ListView) tabs.findViewById(R.id.listView);
		// Both status labels are counted because the six orders listed carry one label or the
		// other.
		IntSupplier shown = () -> Collections.frequency(rows(list), "未付款") + Collections.frequency(rows(list), "进行中");
		// The first page holds five; the sixth appears only after the drag up loads page two.
		await(() -> shown.getAsInt() == 5);
		dragUp(list, () -> shown.getAsInt() == 6);
		assertTrue(rows(list).contains("未付款"));
		StubServer.start().faults.put("nursing/order/listNew", FAILED);
		// The filter views are found by their tags "1" and "2"; with the order list path failing,
		// the first filter shows the query-failure toast.
		tabs.getWindow().getDecorView().findViewWithTag("1").performClick();
		await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
		StubServer.start().faults.remove("nursing/order/listNew");
		tabs.getWindow().getDecorView().findViewWithTag("2").performClick();
		await(() -> rows(list).contains("李桂英"));
		list.performItemClick(null, rowOf(list, "李桂英"), 0);
		OrderDetailActivity detail = go(tabs, OrderDetailActivity.class);
		// The evaluate button becomes visible only once the order's details have loaded, so later
		// clicks on the detail act on a loaded order.
		await(() -> detail.findViewById(R.id.evaluateBtn).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.serviceRecordLayout).performClick();
		ServiceRecordActivity records = go(detail, ServiceRecordActivity.class);
		await(() -> rows((ListView) records.findViewById(R.id.listView)).contains("已完成"));

		detail.findViewById(R.id.evaluateBtn).performClick();
		DoCommentActivity rate = go(detail, DoCommentActivity.class);
		// With no ratings set the submit is refused locally with a toast.
		rate.findViewById(R.id.submit).performClick();
		assertEquals("总体评价不能为空", ShadowToast.getTextOfLatestToast());
		for (int id : new int[] { R.id.generalRating, R.id.specialityRating, R.id.attitudeRating, R.id.obeyRating }) {
			((RatingBar) rate.findViewById(id)).setRating(4);
		}
		rate.findViewById(R.id.submit).performClick();
		await(rate::isFinishing);
		// The four ratings of 4 are stored for order 1004, the order opened from the list.
		assertEquals(4f, StubServer.start().row("comments", "orderId", "1004").getFloatValue("ratingGeneral"), 0);
		// Delivering the rating screen's result makes the detail reload, which turns on the button
		// for reading the comment.
		back(detail, rate);
		await(() -> detail.findViewById(R.id.viewBtn).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.viewBtn).performClick();
		CommentDetailActivity read = go(detail, CommentDetailActivity.class);
		await(() -> shows(read.getWindow().getDecorView(), "4.0分"));
	}

	@Test
	public void guideSearchChooseSetDatesAndReadLink() throws Exception {
		ActivityController<UITabTemplateActivity> c = host(false);
		UITabTemplateActivity tabs = c.get();
		// Logged out and with no course chosen, the guide tab shows its no-course view, which must
		// be visible before searching.
		await(() -> tabs.findViewById(R.id.noCourseScroll) != null && tabs.findViewById(R.id.noCourseScroll).isShown());
		tabs.findViewById(R.id.searchIcon).performClick();
		ClassSearchActivity search = go(tabs, ClassSearchActivity.class);
		click(search, "搜索");
		// An empty course code is refused locally with a toast.
		assertEquals("课程代码不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.serialNoEdit)).setText("HIP2024");
		// no answer to the search: its wait dialog closes
		StubServer.start().faults.put("list/get/HIP2024", "drop");
		click(search, "搜索");
		// The dialog is taken while it is the latest shown, so its closing can be checked after
		// the dropped search.
		Dialog searching = ShadowDialog.getLatestDialog();
		await(() -> !searching.isShowing());
		StubServer.start().faults.remove("list/get/HIP2024");
		click(search, "搜索");
		await(() -> shadowOf(search).peekNextStartedActivity() != null);
		ClassSearchResultActivity result = go(search, ClassSearchResultActivity.class);
		ListView courses = (ListView) result.findViewById(R.id.listView);
		// The search for this code lists two courses, and the first row is the one chosen below.
		await(() -> courses.getChildCount() == 2);
		click(result, "确定");
		// Confirming with no course chosen is refused with a toast.
		assertEquals("请选择一门课程", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(courses.getChildAt(0), "髋关节置换术后康复"));
		courses.performItemClick(courses.getChildAt(0), 0, 0);
		click(result, "确定");
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// the surgery was yesterday, discharge today
		ClassSetTimeActivity time = go(result, ClassSetTimeActivity.class);
		LinearLayout stages = (LinearLayout) time.findViewById(R.id.timeLineLayout);
		// The set-time screen lays out one row per stage; row 1 holds the date of the surgery.
		await(() -> stages.getChildCount() == 3);
		((ViewGroup) stages.getChildAt(1)).getChildAt(0).performClick();
		// The date picker is set to the day before the current day, which the reloaded guide list
		// shows as its day-one entry.
		Calendar d = Calendar.getInstance();
		d.add(Calendar.DAY_OF_MONTH, -1);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(d.get(Calendar.YEAR), d.get(Calendar.MONTH), d.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Results are handed back along the chain time, result, search, then tabs, with the last
		// one between pause and resume so the guide tab reloads.
		click(time, "确定");
		back(result, time);
		back(search, result);
		c.pause();
		back(tabs, search);
		c.resume();
		ListView day = (ListView) tabs.findViewById(R.id.courseList);
		await(() -> rows(day).contains("手术后一天"));
		assertTrue(rows(day).contains("术后用药") && rows(day).contains("出院当天"));
		int row = rowOf(day, "术后用药");
		// The row's view is rebuilt by the adapter, and the clickable link text is looked up
		// inside it.
		find(day.getAdapter().getView(row, null, day), "术后体位").performClick();
		ClassLinkItemContentActivity link = go(tabs, ClassLinkItemContentActivity.class);
		await(() -> shows(link.getWindow().getDecorView(), "平卧时两腿间放置软枕，保持外展中立位。"));
		// a course chosen far down the list is cleared when one at the top is chosen
		JSONObject many = new JSONObject();
		many.put("code", "ALL");
		many.put("classIds", Collections.nCopies(24, 101));
		StubServer.start().table("guidanceCourses").add(many);
		ClassSearchActivity search2 = Robolectric.buildActivity(ClassSearchActivity.class).setup().get();
		((EditText) search2.findViewById(R.id.serialNoEdit)).setText("ALL");
		click(search2, "搜索");
		await(() -> shadowOf(search2).peekNextStartedActivity() != null);
		ListView lv = (ListView) go(search2, ClassSearchResultActivity.class).findViewById(R.id.listView);
		lv.setSelection(23);
		await(() -> lv.getLastVisiblePosition() == 23);
		// Scrolled to the end, the first visible position is the row clicked next, which must
		// scroll out of view later.
		int far = lv.getFirstVisiblePosition();
		lv.performItemClick(lv.getChildAt(0), far, 0);
		lv.setSelection(0);
		// Back at the top with fewer children than far, the far row's view has been recycled for
		// another row.
		await(() -> lv.getFirstVisiblePosition() == 0 && lv.getChildCount() <= far);
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		lv.setSelection(23);
		await(() -> lv.getLastVisiblePosition() == 23);
		// The far row's child index is its position minus the first visible one; its tag must show
		// it was unselected when the top row was chosen.
		assertEquals("unselect", lv.getChildAt(far - lv.getFirstVisiblePosition()).findViewById(R.id.imgView).getTag());
	}

	@Test
	public void personalAvatarVersionFeedbackAddressesLogout() throws Exception {
		StubServer server = StubServer.start();
		UITabTemplateActivity tabs = host(true).get();
		FragmentTabHost host = (FragmentTabHost) tabs.findViewById(android.R.id.tabhost);
		// The host opens tab 0 after its login answer, so the test waits for that before switching
		// to the personal tab.
		await(() -> host.getCurrentTab() == 0);
		host.getTabWidget().getChildAt(3).performClick();
		// The logout button exists only once the personal tab's fragment is inflated.
		await(() -> tabs.findViewById(R.id.logoutBtn) != null);
		assertTrue(shows(tabs.findViewById(R.id.mobileText), "13800000000"));
		// no answer to the avatar's upload: its dialog closes
		server.faults.put("care-media/image", "drop");
		tabs.findViewById(R.id.userImg).performClick();
		photo(tabs);
		// The dialog is taken after the photo has been handed back, while it is the upload's, and
		// must close when the upload gets no answer.
		Dialog uploading = ShadowDialog.getLatestDialog();
		await(() -> !uploading.isShowing());
		server.faults.remove("care-media/image");
		// avatar: gallery, crop, upload
		tabs.findViewById(R.id.userImg).performClick();
		photo(tabs);
		await(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The avatar id now stored for account 1 must name an upload the server holds.
		assertTrue(server.upload(server.row("accounts", "id", 1).getString("avatarFileId")) != null);
		tabs.findViewById(R.id.updateLayout).performClick();
		// The update prompt is an alert whose message is compared once it has been shown.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "有新版本2.1.6是否要下载更新？".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		tabs.findViewById(R.id.feedbackLayout).performClick();
		FeedbackActivity feedback = go(tabs, FeedbackActivity.class);
		// An empty feedback text is refused locally with a toast.
		click(feedback, "提交");
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		((EditText) feedback.findViewById(R.id.feedbackEdit)).setText("上门护士很专业，预约流程可以再简化一些。");
		click(feedback, "提交");
		await(feedback::isFinishing);
		// The feedback is stored under the user id as the String "1".
		assertEquals("上门护士很专业，预约流程可以再简化一些。", server.row("feedback", "userid", "1").getString("content"));

		// addresses: add one (sex from the wheel, place confirmed on the map), delete it by swipe
		tabs.findViewById(R.id.addressLayout).performClick();
		MyAddressActivity list = go(tabs, MyAddressActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listView);
		await(() -> rows(lv).contains("服务人：李明"));
		click(list, "添加");
		AddAddressActivity add = go(list, AddAddressActivity.class);
		((EditText) add.findViewById(R.id.nameEdit)).setText("周兰");
		((EditText) add.findViewById(R.id.phoneEdit)).setText("13700000005");
		click(add, "保存");
		// Name and phone alone are refused with an empty-address toast.
		assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.sexText).performClick();
		// The sex picker opens in a popup window, read from the application's latest popup.
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) pop.findViewById(R.id.wheel)).setCurrentItem(1);
		pop.findViewById(R.id.save).performClick();
		add.findViewById(R.id.addressEdit).performClick();
		ConfirmAddressActivity confirm = go(add, ConfirmAddressActivity.class);
		((EditText) confirm.findViewById(R.id.addressEdit)).setText("瑞金医院住院部");
		click(confirm, "在地图上确认");
		BaiduLocationActivity map = go(confirm, BaiduLocationActivity.class);
		await(() -> map.findViewById(R.id.trueBtn).getVisibility() == View.VISIBLE);
		map.findViewById(R.id.trueBtn).performClick();
		back(confirm, map);
		back(add, confirm);
		click(add, "保存");
		await(add::isFinishing);
		// Wheel item 1 is stored as FEMALE.
		assertEquals("FEMALE", server.row("contacts", "name", "周兰").getString("sex"));
		back(list, add);
		await(() -> rows(lv).contains("服务人：周兰"));
		int pos = rowOf(lv, "服务人：周兰");
		// The row must be laid out before its top and height can place the swipe.
		await(() -> lv.getChildCount() > pos);
		View row = lv.getChildAt(pos);
		// The swipe runs across the middle of the row's height.
		float y = row.getTop() + row.getHeight() / 2f;
		// The swipe starts at 90 % of the list width and moves left through 60 % to 10 %, which
		// opens the row's delete button for the click below.
		int[] xs = { 90, 60, 10, 10 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], lv.getWidth() * xs[i] / 100f, y, 0));
		}
		((ViewGroup) ((ViewGroup) row).getChildAt(1)).getChildAt(0).performClick();
		// The delete request removes the contact row on the server.
		await(() -> server.row("contacts", "name", "周兰") == null);

		// logout: back to the guide tab, the old login opens
		tabs.findViewById(R.id.logoutBtn).performClick();
		// The logout is confirmed on the alert, and the looper is idled so its posted work has run
		// before the checks.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(MyApplication.IS_LOGIN);
		// After logout the host falls back to tab 2, the guide tab, and starts the login screen.
		assertEquals(2, host.getCurrentTab());
		assertEquals(MainActivity.class.getName(), shadowOf(tabs).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void flipperPagerTabsAndSlideMenu() throws Exception {
		ViewFlipperActivity flipper = Robolectric.buildActivity(ViewFlipperActivity.class).setup().get();
		ViewFlipper pages = (ViewFlipper) flipper.findViewById(R.id.viewFlipper);
		assertTrue(shows(pages.getCurrentView(), "0"));
		click(flipper, "下一页");
		assertTrue(shows(pages.getCurrentView(), "1"));
		// Two steps back from the page showing 1 go to the page showing 0 and then wrap round to
		// the page showing 2.
		click(flipper, "上一页");
		click(flipper, "上一页");
		assertTrue(shows(pages.getCurrentView(), "2"));
		// a swipe to the right turns to the next page
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
		flipper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 300, 0));
		assertEquals("右滑", ShadowToast.getTextOfLatestToast());
		assertTrue(shows(pages.getCurrentView(), "0"));

		// its first page is the nurse list, which needs a logged-in user
		host(true);
		UITabPageTemplateActivity paged = Robolectric.buildActivity(UITabPageTemplateActivity.class).setup().get();
		FragmentTabHost host = (FragmentTabHost) paged.findViewById(android.R.id.tabhost);
		ViewPager pager = (ViewPager) paged.findViewById(R.id.realtabcontent);
		// Choosing tab 2 must move the pager to page 2, and moving the pager to page 1 must move
		// the tab host to tab 1.
		host.getTabWidget().getChildAt(2).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		idle();
		assertEquals(1, host.getCurrentTab());

		ToolSlideTemplateMenu1 slide = Robolectric.buildActivity(ToolSlideTemplateMenu1.class).setup().get();
		// The SlidingMenu is the first child of the content view, so it is taken from there.
		SlidingMenu sliding = (SlidingMenu) ((ViewGroup) slide.findViewById(android.R.id.content)).getChildAt(0);
		// Each click on the menu text toggles the menu, so two clicks open and close it.
		click(slide, "菜单");
		assertTrue(sliding.isMenuShowing());
		click(slide, "菜单");
		assertFalse(sliding.isMenuShowing());
	}

	/** The old tab host; logged in, it logs in again with the account the old login cached and opens tab 0 on the answer. */
	private static ActivityController<UITabTemplateActivity> host(boolean loggedIn) throws Exception {
		// Every call resets the server and clears IS_LOGIN, so each host starts from the seed data
		// and logged out unless the login below runs.
		StubServer.start().reset();
		MyApplication.IS_LOGIN = false;
		if (loggedIn) {
			login(Robolectric.buildActivity(MainActivity.class).setup().get(), "13800000000", "123456");
		}
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // GuideIndex's calendar starts today
		// Dialogs already shown are counted so the first dialog the host shows can be found by
		// index, whatever was shown earlier.
		int dialogs = ShadowDialog.getShownDialogs().size();
		ActivityController<UITabTemplateActivity> c = Robolectric.buildActivity(UITabTemplateActivity.class).setup();
		if (loggedIn) {
			// the first dialog it shows is its login's, closed by the answer that opens tab 0: a tab chosen before is left
			Dialog login = ShadowDialog.getShownDialogs().get(dialogs);
			await(() -> !login.isShowing());
		}
		return c;
	}

	/** A failed answer with no data. */
	private static final String FAILED = "{\"success\":false,\"errMsg\":\"查询失败\",\"data\":null}";

	/** Pulls the list down to refresh while path answers body ("drop": no answer; no path: no network): the toast shows and the pull ends. */
	private static void failedPull(ListView list, String path, String body, String toast) throws Exception {
		// With no path the failure comes from removing the network; the old network is kept to be
		// restored at the end.
		NetworkInfo on = path == null ? network(null) : null;
		if (path != null) {
			StubServer.start().faults.put(path, body);
		}
		ShadowToast.reset();
		// The drag starts at the list's top centre, one pixel down.
		float x = list.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
		// Ten moves, 20 ms apart, step down by a height / 11 each, from 1 / 11 to 10 / 11 of the
		// height; for a list 1100 pixels high that is 100 to 1000.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, list.getHeight() * i / 11f, 0));
		}
		// The up event is 220 ms after the down, at the last move's height, which ends the pull
		// and starts the refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, list.getHeight() * 10 / 11f, 0));
		// With a path the refreshing row must show; with no network the check is skipped, as the
		// refresh may end before this line.
		assertTrue(path == null || rows(list).contains("正在刷新..."));
		// The toast is reset before the drag, so only this failure can satisfy the wait.
		await(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		if (path == null) {
			network(on);
		} else {
			StubServer.start().faults.remove(path);
		}
		// The refreshing row must be gone once the failure has been shown.
		assertFalse(rows(list).contains("正在刷新..."));
	}

	/** Sets the device's network (null: none); answers the one it had. */
	private static NetworkInfo network(NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is read before it is replaced, so callers can pass it back later to
		// restore it.
		NetworkInfo was = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(info);
		return was;
	}

	/** Logs in on the old login screen, which answers result 5. */
	private static void login(MainActivity login, String mobile, String password) throws Exception {
		((EditText) login.findViewById(R.id.username)).setText(mobile);
		((EditText) login.findViewById(R.id.password)).setText(password);
		click(login, "登录");
		await(login::isFinishing);
		// Result code 5 is the login screen's answer for a successful login; a refused login fails
		// here.
		assertEquals(5, shadowOf(login).getResultCode());
	}

	private static void fill(Activity a, String mobile, String code, String pwd, String again) {
		// The four fields are set in this order, and a null text leaves its field as it is, so
		// callers can fill the code after it has been issued.
		int[] ids = { R.id.username, R.id.verifyCode, R.id.password, R.id.passwordAgain };
		String[] texts = { mobile, code, pwd, again };
		for (int i = 0; i < ids.length; i++) {
			if (texts[i] != null) {
				((EditText) a.findViewById(ids[i])).setText(texts[i]);
			}
		}
	}

	/** Picks a gallery photo in the open take_image_popup and hands back its crop. */
	private static void photo(Activity a) {
		// The popup's gallery option starts the picker, which gets a content Uri back; the screen
		// then starts its crop, which gets a 20 by 20 bitmap in the "data" extra.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.takePictureFromLib).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Bitmap photo = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	/** Builds the activity the screen started last. */
	private static <T extends Activity> T go(Activity from, Class<T> cls) {
		// The started Intent is consumed here; if the screen started a different activity the
		// assertion fails before anything is built.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	/** Hands the result the child set back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		// The child's own Intent is the one its parent started, because go built it from that
		// Intent, so the parent receives the result for its original request.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	private static void idle() {
		// Runs every task posted to the main looper, so work posted by a click or dialog has
		// finished before the next check.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks the clickable text of the screen matching this pattern (the old layouts bind clicks by onClick). */
	private static void click(Activity a, String text) {
		// The text is a regular expression matched with String.matches, so it must match the whole
		// text; the first match in a depth-first search is clicked.
		View v = find(a.getWindow().getDecorView(), text);
		assertTrue(text, v != null);
		v.performClick();
	}

	private static View find(View root, String text) {
		// EditTexts are skipped so typed text never matches, and only clickable views count, since
		// the layouts bind clicks through onClick.
		if (root instanceof TextView && !(root instanceof EditText) && root.isClickable()
				&& ((TextView) root).getText().toString().matches(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = find(((ViewGroup) root).getChildAt(i), text);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	/** The list position (header row counted) of the first row showing this text. */
	private static int rowOf(ListView list, String text) {
		// Unlike a lookup that gives -1, a missing row fails the test with the text as the
		// message, and a null adapter fails with an exception.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return i;
			}
		}
		throw new AssertionError(text);
	}
}
