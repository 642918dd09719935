/*
 * Checks the main screen: that launch fills the Home list and banners from the stub server, that
 * each bottom tab shows only its own fragment, and that a paid-order flag, a scan result and two
 * back presses are handled. Every step runs on a MainActivity built by Robolectric, and
 * asynchronous answers are awaited through AppTest.
 */
package com.jallara.recovery.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.guide.GuideSearchActivity;
import com.jallara.recovery.android.frags.GuideFragment;
import com.jallara.recovery.android.frags.HomeFragment;
import com.jallara.recovery.android.frags.OrderFragment;
import com.jallara.recovery.android.frags.UserFragment;
import com.jallara.recovery.zxing.android.CaptureActivity;
import com.objsp.framework.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTest {

	@Test
	public void launchShowsHomeFilledFromServerAndTabsSwitch() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pull-to-refresh wrapper's inner ListView holds the adapter that rows() reads.
		ListView list = ((PullToRefreshListView) main.findViewById(R.id.hspt_list)).getRefreshableView();
		// hospitals of the default city (上海), then the welfare news page
		await(() -> rows(list).contains("上海仁和医院"));
		assertTrue(rows(list).contains("上海康宁医院"));
		// A hospital of another city must not be listed.
		assertFalse(rows(list).contains("北京安华医院"));
		ViewPager banners = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(3, banners.getAdapter().getCount());
		// The fourth top icon switches the same list to the news page.
		main.findViewById(R.id.home_top_icon4).performClick();
		await(() -> rows(list).contains("PICC导管居家维护要点"));

		// tabs and shown are index-aligned; Home comes last, so main ends on its first tab.
		int[] tabs = { R.id.bottom_guide, R.id.bottom_order, R.id.bottom_user, R.id.bottom_home };
		Class<?>[] shown = { GuideFragment.class, OrderFragment.class, UserFragment.class,
				HomeFragment.class };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			// Idling commits the fragment transaction the click posted.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
				// Each fragment must be visible exactly when it belongs to the clicked tab; its
				// class name labels any failure.
				assertEquals(f.getClass().getSimpleName(), f.getClass() == shown[i], f.isVisible());
			}
		}
	}

	@Test
	public void paidOrderScanResultAndBackTwice() throws Exception {
		// The flag is set before main is created, so main opens on the Order tab, as checked next.
		PreferencesUtils.putBoolean(RuntimeEnvironment.getApplication(), "isPaySuccess", true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (android.app.Fragment f : main.getFragmentManager().getFragments()) {
			assertEquals(f instanceof OrderFragment, f.isVisible());
		}
		main.findViewById(R.id.bottom_home).performClick();
		main.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// The scan's "result" text is passed on to the guide search as its isScanJump extra.
		shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "HIP2024"));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(GuideSearchActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("HIP2024", next.getStringExtra("isScanJump"));

		// The first back press leaves main open; a second right after it finishes main.
		main.onBackPressed();
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}
}
