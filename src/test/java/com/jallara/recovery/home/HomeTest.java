/*
 * Exercises the Home tab and the screens it opens under Robolectric: the hospital, nurse, service
 * and news pages, city and department choosers, banner packages with their filters, the dial and
 * scan buttons, and replies that fail or arrive late. Small helpers open the next started
 * activity, tap a row by its text and hand a chooser's result back to MainActivity. Server replies
 * are replaced or held back through the stub server's faults map, keyed by request path. Two tests
 * also synchronize on the server object to hold its answers until the app's asks are made.
 */
package com.jallara.recovery.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.home.CategoryNurseActivity;
import com.jallara.recovery.android.acts.home.CityChooseActivity;
import com.jallara.recovery.android.acts.home.HomeTypeActivity;
import com.jallara.recovery.android.acts.home.HospitalActivity;
import com.jallara.recovery.android.acts.home.NewsH5Activity;
import com.jallara.recovery.android.acts.home.banner.BannerItemActivity;
import com.jallara.recovery.android.acts.home.banner.BannerNurseActivity;
import com.jallara.recovery.android.acts.order.OrderConfirmActivity;
import com.jallara.recovery.android.entity.ServiceType;
import com.jallara.recovery.android.frags.HomeFragment;
import com.jallara.recovery.zxing.android.CaptureActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

	/**
	 * launch() returns only once the hospital list shows a known hospital, so each test starts
	 * from a loaded first page.
	 */
	private static MainActivity launch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		await(() -> rows(list(main, R.id.hspt_list)).contains("上海仁和医院"));
		return main;
	}

	/**
	 * The home lists are pull-to-refresh widgets; the inner ListView carries the adapter and takes
	 * item clicks.
	 */
	private static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/** Taps the first row showing this text. */
	private static void tap(AbsListView l, String text) {
		// Each row view is built fresh from the adapter, with no convertView, just to read its
		// text; the click then goes to the list at that position.
		for (int i = 0; i < l.getAdapter().getCount(); i++) {
			if (shows(l.getAdapter().getView(i, null, l), text)) {
				l.performItemClick(null, i, 0);
				return;
			}
		}
		// A missing text fails the test here instead of clicking the wrong row.
		throw new AssertionError("no row " + text);
	}

	/**
	 * open() checks that the last started intent targets the expected class before building that
	 * activity from it.
	 */
	private static <T extends Activity> T open(Activity from, Class<T> c) {
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(c.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(c, in).setup().get();
	}

	/** Picks a row in a chooser the fragment started and hands the chooser's result back. */
	private static void choose(MainActivity main, Class<? extends Activity> c, String text) throws Exception {
		// The chooser was started for a result, so the request is read back together with its
		// intent.
		IntentForResult req = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(c.getName(), req.intent.getComponent().getClassName());
		Activity a = Robolectric.buildActivity(c, req.intent).setup().get();
		// Both the city chooser and the department chooser keep their rows in a list with the
		// city_list id.
		ListView l = list(a, R.id.city_list);
		await(() -> rows(l).contains(text));
		tap(l, text);
		// Robolectric does not pass the result on by itself, so the chooser's code and data are
		// handed to MainActivity with the same intent it started.
		shadowOf(main).receiveResult(req.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
	}

	@Test
	public void newsGridOpensH5Page() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.home_top_icon4).performClick();
		ListView l = list(main, R.id.hspt_list);
		await(() -> rows(l).contains("PICC导管居家维护要点"));
		// a row shows its flags ("PICC,科普") as a grid of chips
		GridView chips = (GridView) l.getAdapter().getView(2, null, l).findViewById(R.id.h5_gv);
		assertEquals(2, chips.getAdapter().getCount());
		assertTrue(shows(chips.getAdapter().getView(1, null, chips), "科普"));
		tap(l, "PICC导管居家维护要点");
		NewsH5Activity h5 = open(main, NewsH5Activity.class);
		String url = shadowOf((WebView) h5.findViewById(R.id.webview_main)).getLastLoadedUrl();
		// The loaded URL is the news base string resource followed by the news id 2 and then "&".
		assertTrue(url, url.startsWith(h5.getString(R.string.case_h5_news) + "2&"));
	}

	@Test
	public void cityAndDepartmentChangeTheLists() throws Exception {
		// nurses chosen before the first hospital list arrives (the server answers after both asks): they stay shown
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		// The server object's monitor is held while the activity is set up and the nurse page is
		// tapped, so by the existing comment's account both asks are made before any answer.
		synchronized (StubServer.start()) {
			c.setup().get().findViewById(R.id.home_top_icon3).performClick();
		}
		MainActivity main = c.get();
		ListView l = list(main, R.id.hspt_list);
		// HomeFragment sits in the tab container and is found through the framework fragment
		// manager.
		Object home = main.getFragmentManager().findFragmentById(R.id.tab_container);
		// The hsptList field turns non-null when the hospital answer has arrived, and the nurse
		// rows must still be showing after it.
		await(() -> ReflectionHelpers.getField(home, "hsptList") != null && rows(l).contains("张丽"));
		main.findViewById(R.id.nurse_choose_type).performClick();
		choose(main, HomeTypeActivity.class, "母婴护理");
		// Choosing 母婴护理 reloads the nurses: 张丽 leaves and 王静 stays.
		await(() -> !rows(l).contains("张丽"));
		assertTrue(rows(l).contains("王静"));
		assertTrue(shows(main.findViewById(R.id.home_nurse_dpts), "母婴护理"));

		main.findViewById(R.id.home_top_icon1).performClick();
		// Page 1 lists hospitals for the current city, so changing the city must swap them.
		await(() -> rows(l).contains("上海仁和医院"));
		main.findViewById(R.id.choose_city).performClick();
		choose(main, CityChooseActivity.class, "北京");
		await(() -> rows(l).contains("北京安华医院"));
		assertFalse(rows(l).contains("上海仁和医院"));
		assertEquals("北京", ((TextView) main.findViewById(R.id.cityName)).getText().toString());
	}

	@Test
	public void hospitalClinicNurses() throws Exception {
		MainActivity main = launch();
		tap(list(main, R.id.hspt_list), "上海仁和医院");
		HospitalActivity h = open(main, HospitalActivity.class);
		GridView gv = (GridView) h.findViewById(R.id.hspt_gv);
		// The hospital has 3 clinics, and the grid shows them once its adapter is set.
		await(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 3);
		tap(gv, "PICC");
		CategoryNurseActivity c = open(h, CategoryNurseActivity.class);
		ListView nurses = (ListView) c.findViewById(R.id.nurse_list);
		await(() -> rows(nurses).contains("张丽"));
		// The PICC clinic lists 张丽 but not 李娜.
		assertFalse(rows(nurses).contains("李娜"));
		// the clinics get no answer: the loading dialog goes
		StubServer.start().faults.put("search/queryNurseClinic", "drop");
		tap(list(main, R.id.hspt_list), "上海仁和医院");
		// The same hospital is opened again, this time with the clinic query failing.
		open(main, HospitalActivity.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		StubServer.start().faults.clear();
	}

	/** Opens a filter pop-up of the package list, picks a row and saves. */
	private static void filter(Activity b, int chooser, String text) throws Exception {
		// filter() opens a chooser pop-up, optionally taps a row and always saves; a null text
		// saves with nothing chosen.
		b.findViewById(chooser).performClick();
		// Pop-ups load their rows asynchronously, so the wait is for the newest one to be showing.
		await(() -> shadowOf(b.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(b.getApplication()).getLatestPopupWindow().isShowing());
		PopupWindow pop = shadowOf(b.getApplication()).getLatestPopupWindow();
		if (text != null) {
			tap((ListView) pop.getContentView().findViewById(R.id.pop_list), text);
		}
		pop.getContentView().findViewById(R.id.pop_add).performClick();
	}

	@Test
	public void bannerPackagesFilterToNursesAndOrder() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.home_top_icon2).performClick();
		// Page 2 shows the service tiles once the service parts have loaded.
		await(() -> shows(main.findViewById(R.id.new_model), "伤口护理"));
		main.findViewById(R.id.index_pic_img6).performClick();
		BannerItemActivity b = open(main, BannerItemActivity.class);
		ListView l = list(b, R.id.list);
		// The online package list is loaded before the mode is switched.
		await(() -> rows(l).contains("在线咨询"));
		// tile 6 is an online package; switch to meeting mode, then filter by hospital and type
		b.findViewById(R.id.service_meetting).performClick();
		// Meeting mode lists both the wound care and the PICC packages.
		await(() -> rows(l).contains("伤口护理") && rows(l).contains("PICC维护"));
		// the switch reset the type: saving the filter with none chosen keeps 全部服务
		filter(b, R.id.choose_type_rr, null);
		// Saving an empty type filter keeps the label at 全部服务.
		assertTrue(shows(b.findViewById(R.id.banner_type), "全部服务"));
		// a pull to refresh that gets no answer stops spinning; the hospitals first get none either,
		// and the next tap asks again
		StubServer.start().faults.put("serviceNurseMapping/searchAll", "drop");
		StubServer.start().faults.put("search/queryHospital", "drop");
		PullToRefreshListView ptr = (PullToRefreshListView) b.findViewById(R.id.list);
		ptr.setRefreshing(false);
		b.onRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		// The hospital chooser's first ask fails and only its dialog closes; the filter call after
		// clearing faults must then ask again and get the list.
		b.findViewById(R.id.choose_hspt_rr).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		StubServer.start().faults.clear();
		filter(b, R.id.choose_hspt_rr, "上海康宁医院");
		// Filtering by 上海康宁医院 drops PICC维护 and keeps 母婴上门护理.
		await(() -> !rows(l).contains("PICC维护"));
		assertTrue(rows(l).contains("母婴上门护理"));
		assertTrue(shows(b.findViewById(R.id.banner_hspt), "上海康宁医院"));
		filter(b, R.id.choose_type_rr, "伤口护理");
		await(() -> !rows(l).contains("母婴上门护理"));
		assertTrue(shows(b.findViewById(R.id.banner_type), "伤口护理"));

		tap(l, "伤口护理");
		// The package row opens its nurse list, and tapping a nurse goes to order confirmation.
		BannerNurseActivity n = open(b, BannerNurseActivity.class);
		ListView nl = list(n, R.id.list);
		await(() -> rows(nl).contains("王静"));
		tap(nl, "王静");
		Intent order = shadowOf(n).getNextStartedActivity();
		assertEquals(OrderConfirmActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("3", order.getStringExtra("nurseId"));
		ServiceType st = (ServiceType) order.getSerializableExtra("serviceType");
		// The service type's id, mode and type are joined with spaces so all three are checked in
		// one assertion.
		assertEquals("1 1 CARE_OUTPATIENT", st.getId() + " " + st.getServiceMode() + " " + st.getServiceType());
		// a nurse list with an empty entry still shows its other rows
		StubServer.start().faults.put("serviceNurseMapping/queryNurseAccount", "{\"success\":true,\"data\":[null,{\"name\":\"空行之后\"}]}");
		// A new nurse screen is built from the same intent, so it asks again and gets the reply
		// with the null entry.
		ListView again = list(Robolectric.buildActivity(BannerNurseActivity.class, n.getIntent()).setup().get(), R.id.list);
		await(() -> rows(again).contains("空行之后"));
		StubServer.start().faults.clear();
	}

	@Test
	public void callDialsAndScanReturnsDecodedText() throws Exception {
		MainActivity main = launch();
		main.findViewById(R.id.call).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial intent only pre-fills the number from the string resource; it does not place a
		// call.
		assertEquals("tel:" + main.getString(R.string.call_phone), dial.getDataString());

		CaptureActivity cap = Robolectric.buildActivity(CaptureActivity.class).setup().get();
		SurfaceView sv = (SurfaceView) cap.findViewById(R.id.preview_view);
		// The callbacks are copied first, so a callback that adds or removes holders during
		// surfaceCreated cannot disturb the loop.
		for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf(sv).getFakeSurfaceHolder().getCallbacks())) {
			cb.surfaceCreated(sv.getHolder());
		}
		// The frame size comes from the camera's preview size, and the frames below must match it.
		Camera.Size size = Camera.open().getParameters().getPreviewSize();
		// An NV21 frame holds width × height luma bytes plus half as many chroma bytes, so a
		// 640×480 preview gives 460800 bytes; this all-zero frame holds no code and must not
		// finish the activity.
		cap.onPreviewFrame(new byte[size.width * size.height * 3 / 2], null);
		assertFalse(cap.isFinishing());
		// A QR code for HIP2024 is drawn at the full preview size so the decoder finds it.
		BitMatrix m = new QRCodeWriter().encode("HIP2024", BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] yuv = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++) {
			for (int x = 0; x < size.width; x++) {
				// Only the luma plane is filled: a dark module becomes 0 and a light one 255,
				// while the chroma bytes stay zero, which a luminance-based decode ignores.
				yuv[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		cap.onPreviewFrame(yuv, null);
		assertTrue(cap.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(cap).getResultCode());
		// The decoded text comes back under the result extra with RESULT_OK.
		assertEquals("HIP2024", shadowOf(cap).getResultIntent().getStringExtra("result"));
	}

	/** Answers reaching a Home tab the user has left are dropped. */
	@Test
	public void answersAfterLeavingAreDropped() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		synchronized (StubServer.start()) {
			// Holding the server's monitor until after destroy keeps the answers from being
			// handled while the tab is still alive.
			c.setup().pause().stop().destroy();
		}
		// The sleep gives the held answers time to arrive, and idling the main looper runs their
		// callbacks; the test passes if none of them throws.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Failed asks close the dialog and the spinner, leave no rows of another page to tap, and are asked again. */
	@Test
	public void failedRequestsCloseTheDialogAndAskAgain() throws Exception {
		MainActivity main = launch();
		StubServer s = StubServer.start();
		// HomeFragment's loading dialog is private, so it is read through reflection to watch it
		// close.
		HomeFragment home = (HomeFragment) main.getFragmentManager().findFragmentById(R.id.tab_container);
		Dialog loading = ReflectionHelpers.getField(home, "loading");
		PullToRefreshListView ptr = (PullToRefreshListView) main.findViewById(R.id.hspt_list);
		ListView l = ptr.getRefreshableView();
		// no answer for the nurses: the dialog goes, and no hospital rows stay on the nurse page
		s.faults.put("search/queryNurseAccount", "drop");
		main.findViewById(R.id.home_top_icon3).performClick();
		await(() -> !loading.isShowing());
		// A failed nurse ask must not leave the page-1 hospital rows under the nurse page.
		assertFalse(rows(l).contains("上海仁和医院"));
		// The refresh flag is set and onRefresh is called directly, which stands in for a pull;
		// both the spinner and the dialog must end.
		ptr.setRefreshing();
		home.onRefresh(ptr);
		await(() -> !ptr.isRefreshing() && !loading.isShowing());
		// the service parts fail: a tile opens nothing, and page 2 asks again when shown again
		s.faults.put("servicePart/queryServicePart", "drop");
		main.findViewById(R.id.home_top_icon2).performClick();
		await(() -> !loading.isShowing());
		main.findViewById(R.id.index_pic_img1).performClick();
		// With the service parts failed, tile 1 has nothing to open, so no activity starts.
		assertNull(shadowOf(main).getNextStartedActivity());
		// the news fail too: page 4 asks again when shown again
		s.faults.put("news/listNews", "drop");
		main.findViewById(R.id.home_top_icon4).performClick();
		await(() -> !loading.isShowing());
		// Faults are cleared before pages 2 and 4 are shown again, so their repeat asks succeed.
		s.faults.clear();
		main.findViewById(R.id.home_top_icon2).performClick();
		await(() -> shows(main.findViewById(R.id.new_model), "伤口护理"));
		main.findViewById(R.id.home_top_icon4).performClick();
		await(() -> rows(l).contains("PICC导管居家维护要点"));
		// a news list with an empty entry still shows its other rows
		s.faults.put("news/listNews", "{\"success\":true,\"data\":{\"content\":[null,"
				+ "{\"newsId\":9,\"title\":\"空行之后\",\"createTime\":1700000000000,\"flags\":\"科普\"}]}}");
		// This reply holds a null entry before a valid news row; the refresh must still list the
		// valid one.
		ptr.setRefreshing();
		home.onRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		assertTrue(rows(l).contains("空行之后"));
		s.faults.clear();
	}
}
