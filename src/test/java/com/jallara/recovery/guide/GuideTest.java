/*
 * Walks the Guide tab under Robolectric. The flow goes from a course code through course choice
 * and the wheel date picker for stage dates, to the day's item list, its day arrows and a
 * swipeable item page. Results passed between chained activities are handed back by hand, because
 * activities built by the test are not linked. The second test covers answers that lack a stage
 * list or never arrive. Both tests replace server replies through the stub server's faults map,
 * keyed by request path.
 */
package com.jallara.recovery.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.guide.GuideSearchActivity;
import com.jallara.recovery.android.acts.guide.SubjectChooseActivity;
import com.jallara.recovery.android.acts.guide.item.GuideItemActivity;
import com.jallara.recovery.android.acts.guide.time.SettingTimeActivity;
import com.jallara.recovery.android.acts.image.ImageDragActivity;
import com.jallara.recovery.android.biz.GuideBiz;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomToast;
import com.jallara.recovery.android.wheelview.WheelView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GuideTest extends AppTest {

	/** Code → course → stage dates with the wheel picker → the day's items → an item, swiped. */
	@Test
	public void pickCourseSetDatesReadAndSwipeItems() throws Exception {
		// No login happens here, so the Guide tab starts with no courses.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_guide).performClick();
		// The no-course view is shown, which is why the left button below has nothing to choose
		// from.
		await(() -> main.findViewById(R.id.noCourseScroll).isShown());
		main.findViewById(R.id.leftLesson).performClick();
		assertEquals("当前无课程可选择", toast(CustomCenterToast.class));
		// With no course, the left button only toasts and starts no activity.
		assertNull(shadowOf(main).getNextStartedActivity());
		main.findViewById(R.id.rightSearch).performClick();
		Intent searchIntent = shadowOf(main).getNextStartedActivity();
		GuideSearchActivity search = Robolectric.buildActivity(GuideSearchActivity.class, searchIntent).setup().get();

		// an unknown code shows the server's message and goes nowhere
		((TextView) search.findViewById(R.id.serialNoEdit)).setText("NOPE");
		search.findViewById(R.id.search).performClick();
		// The toast text comes from the server's reply, which arrives after the click, hence the
		// await.
		await(() -> "未找到该课程代码".equals(toast(CustomToast.class)));
		assertNull(shadowOf(search).getNextStartedActivity());

		((TextView) search.findViewById(R.id.serialNoEdit)).setText("HIP2024");
		search.findViewById(R.id.search).performClick();
		// next() waits for the started intent, because the search answer is asynchronous.
		Intent chooseIntent = next(search);
		SubjectChooseActivity choose = Robolectric.buildActivity(SubjectChooseActivity.class, chooseIntent).setup().get();
		ListView courses = choose.findViewById(R.id.guide_lv);
		// The code matches two courses, and the list shows them in this order.
		assertEquals("[髋关节置换术后康复, 髋关节置换术后居家护理]", rows(courses).toString());
		courses.performItemClick(null, 0, 0);
		choose.findViewById(R.id.choose_it).performClick();
		// Choosing a course asks for confirmation in a dialog, and only its okay button moves on.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_okay).performClick();
		Intent timeIntent = next(choose);
		// Row 0 was chosen, and its course id 101 travels to the stage screen as the subId extra.
		assertEquals("101", timeIntent.getStringExtra("subId"));

		SettingTimeActivity time = Robolectric.buildActivity(SettingTimeActivity.class, timeIntent).setup().get();
		ListView stages = time.findViewById(R.id.choose_lv);
		// The stage rows are filled from a download, so the adapter may not exist yet.
		await(() -> stages.getAdapter() != null);
		// the surgery was yesterday: set it with the wheel date picker
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, -1);
		// %tF formats the date as year-month-day, the form the stage rows display.
		String yesterday = String.format("%tF", day);
		stages.performItemClick(null, 0, 0);
		// The wheels are set by index: the year wheel starts at 1900, so year Y is item Y − 1900;
		// the month wheel takes the zero-based Calendar month as is; the day wheel is zero-based,
		// so day 15 is item 14.
		Dialog picker = ShadowDialog.getLatestDialog();
		((WheelView) picker.findViewById(R.id.year)).setCurrentItem(day.get(Calendar.YEAR) - 1900);
		((WheelView) picker.findViewById(R.id.month)).setCurrentItem(day.get(Calendar.MONTH));
		((WheelView) picker.findViewById(R.id.day)).setCurrentItem(day.get(Calendar.DAY_OF_MONTH) - 1);
		picker.findViewById(R.id.btn_pos).performClick();
		// After the picker, the surgery row shows yesterday and the discharge row shows today.
		assertEquals("[手术, " + yesterday + ", 出院, " + String.format("%tF", Calendar.getInstance()) + "]",
				rows(stages).toString());
		time.findViewById(R.id.saveBtn).performClick();
		// Saving sets result code 28 on the stage screen; the test reads it rather than waiting
		// for delivery.
		assertEquals(28, shadowOf(time).getResultCode());
		// the chain closes and the Guide tab shows today's items
		shadowOf(choose).receiveResult(timeIntent, 28, null);
		shadowOf(search).receiveResult(chooseIntent, 28, null);
		shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), null);
		await(() -> main.findViewById(R.id.courseList).isShown());
		ListView items = main.findViewById(R.id.courseList);
		// Today's items from both courses appear as one flat list of texts: course, stage day,
		// group heading, then the item titles.
		assertEquals("[髋关节置换术后康复, 手术后一天, 用药, 术后用药, 按时服用抗凝药物。, 术后体位, "
				+ "髋关节置换术后康复, 出院当天, 交通, 出院回家, 乘车时保持髋关节屈曲不超过90度。, 出院用药, 康复操]",
				rows(items).toString());
		// a stage day 100 days out reads 一百, with no 零 left over
		assertEquals("一百", GuideBiz.getChineseNumber(100));

		// the arrows switch days: nothing is due tomorrow
		String today = rows(items).toString();
		main.findViewById(R.id.rightArrow).performClick();
		// day still holds yesterday, so adding 2 makes it tomorrow, the date the header should
		// show after one right arrow.
		day.add(Calendar.DATE, 2);
		await(() -> shows(main.findViewById(R.id.headTitle), String.format("%tF", day)) && rows(items).isEmpty());
		main.findViewById(R.id.leftArrow).performClick();
		// Going back one day must reproduce today's rows exactly, compared as one string.
		await(() -> rows(items).toString().equals(today));
		// the courses found last time can be chosen again
		main.findViewById(R.id.leftLesson).performClick();
		Intent again = shadowOf(main).getNextStartedActivity();
		// The isLeftJump extra makes the chooser use the course list cached from the last search
		// instead of asking for a code.
		assertTrue(again.getBooleanExtra("isLeftJump", false));
		ListView cached = Robolectric.buildActivity(SubjectChooseActivity.class, again).setup().get().findViewById(R.id.guide_lv);
		assertEquals("[髋关节置换术后康复, 髋关节置换术后居家护理]", rows(cached).toString());

		// a row the list recycles for another item still hands over the item's links for swiping
		View row = items.getAdapter().getView(1, null, items);
		row = items.getAdapter().getView(3, row, items);
		LinearLayout links = row.findViewById(R.id.itemLayout);
		links.getChildAt(0).performClick();
		Intent itemIntent = shadowOf(main).getNextStartedActivity();
		// Link 5003 is the first link in row 3.
		assertEquals(5003L, itemIntent.getLongExtra("linkId", 0));
		GuideItemActivity item = Robolectric.buildActivity(GuideItemActivity.class, itemIntent).setup().get();
		// The item text loads after the activity starts, hence the await.
		await(() -> shows(item.getWindow().getDecorView(), "遵医嘱服用抗凝药及止痛药，不可自行停药。"));
		assertTrue(shows(item.findViewById(R.id.titleText), "出院用药"));
		View page = item.findViewById(R.id.fsv);
		// Swiping from x 500 to 100 moves to the next item in the day's list, and the swipe back
		// from 100 to 500 returns to the first.
		swipe(page, 500, 100);
		await(() -> shows(item.findViewById(R.id.txtView), "踝泵运动、股四头肌收缩，每组10次，每天3组。"));
		assertTrue(shows(item.findViewById(R.id.titleText), "康复操"));
		swipe(page, 100, 500);
		await(() -> shows(item.findViewById(R.id.titleText), "出院用药"));
		// a double tap opens the photo
		long t = SystemClock.uptimeMillis();
		// Two down/up pairs land 100 ms apart at the same point, each lifted 30 ms after it went
		// down, which counts as a double tap.
		for (int i = 0; i < 2; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 200, 200, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 200, 200, 0));
		}
		Intent photo = shadowOf(item).getNextStartedActivity();
		assertEquals(ImageDragActivity.class.getName(), photo.getComponent().getClassName());
		// The photo id passed on is built from the link id 5003.
		assertEquals("img-link5003", photo.getStringExtra("imgId"));
	}

	@Test
	public void courseWithoutStagesAndItemNotYetLoaded() throws Exception {
		StubServer s = StubServer.start();
		// a course whose stage list is absent: the screen stays, with no rows
		s.faults.put("class/detail/download/101", "{\"success\":true,\"data\":{\"id\":101}}");
		// The JSON set just above is returned for course 101's detail; its data holds only an id,
		// so no stage list exists to show.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SettingTimeActivity.class);
		SettingTimeActivity time = Robolectric.buildActivity(SettingTimeActivity.class, in.putExtra("subId", "101")).setup().get();
		// The loading dialog closing is the sign the answer was handled.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Without stages no adapter is ever set, and the screen stays open.
		assertNull(((ListView) time.findViewById(R.id.choose_lv)).getAdapter());
		// an item whose detail gets no answer: a double tap opens nothing
		s.faults.put("link/detail/get/5003", "drop");
		in = new Intent(RuntimeEnvironment.getApplication(), GuideItemActivity.class);
		// Link 5003's detail gets no answer, so the page has no image to open.
		GuideItemActivity item = Robolectric.buildActivity(GuideItemActivity.class, in.putExtra("linkId", 5003L)).setup().get();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Faults are cleared only after the dialog has closed, so the dropped ask has already
		// happened.
		s.faults.clear();
		View page = item.findViewById(R.id.fsv);
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < 2; i++) {
			page.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100, MotionEvent.ACTION_DOWN, 200, 200, 0));
			page.dispatchTouchEvent(MotionEvent.obtain(t + i * 100, t + i * 100 + 30, MotionEvent.ACTION_UP, 200, 200, 0));
		}
		// The same double tap that opens the photo in the first test starts nothing here.
		assertNull(shadowOf(item).getNextStartedActivity());
	}

	/**
	 * next() waits until the activity has started something and returns that intent, for flows
	 * where the start follows an async answer.
	 */
	private static Intent next(Activity a) throws InterruptedException {
		Intent[] in = new Intent[1];
		await(() -> (in[0] = shadowOf(a).getNextStartedActivity()) != null);
		return in[0];
	}

	/**
	 * swipe() sends down, a move to the midpoint and up, 50 ms apart at y = 200, so the view sees
	 * a horizontal drag across the given span.
	 */
	private static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 200, 0));
	}
}
