/*
 * Covers the patient-archive screens: creating and editing archives, adding follow-up records with
 * camera photos, sharing with a nurse, messaging, questionnaires, and surviving dropped or failing
 * replies, cancelled picks and recreation. Screens are chained by hand: next() builds the screen
 * another one started, and back() returns a finished screen's result code to its parent. The stub
 * server's faults map, keyed by request path, swaps a request's reply for "drop" (no answer) or
 * for a literal JSON body. A test that sets one removes or clears it before the next request of
 * that path. Photos are single-colour PNGs written where the screen reads the camera's file.
 * uploaded() checks the stub received a JPEG of that colour.
 */
package com.jallara.recovery.archive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.user.archives.AddArchivesActivity;
import com.jallara.recovery.android.acts.user.archives.ArchivesDetailActivity;
import com.jallara.recovery.android.acts.user.archives.ArchivesResultActivity;
import com.jallara.recovery.android.acts.user.archives.RecordDetailActivity;
import com.jallara.recovery.android.acts.user.archives.include.MyQuestionActivity;
import com.jallara.recovery.android.acts.user.archives.include.QuestionDetailActivity;
import com.jallara.recovery.android.acts.user.archives.include.SendMessageActivity;
import com.jallara.recovery.android.acts.user.archives.include.UpRecordActivity;
import com.jallara.recovery.android.acts.user.patient.PatientArchivesActivity;
import com.jallara.recovery.android.acts.user.patient.UpArchivesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ArchiveTest extends AppTest {

	/** Builds the activity that {@code from} started last. */
	private static <T extends Activity> T next(Activity from, Class<T> cls) {
		// Consumes the started Intent, so each started screen can be built once.
		Intent in = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), in.getComponent().getClassName());
		return Robolectric.buildActivity(cls, in).setup().get();
	}

	/** Hands a finished screen's result code back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		assertTrue(child.isFinishing());
		// child.getIntent() is the Intent the parent started it with, so it serves as the request
		// Intent.
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), null);
	}

	private static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.list)).getRefreshableView();
	}

	private static void tap(ListView l, String text) throws Exception {
		// Rows load asynchronously, so this waits until the text is listed.
		await(() -> rows(l).contains(text));
		// The loop has no bound of its own; the await above has proved that some row shows the
		// text.
		for (int i = 0;; i++) {
			View row = l.getAdapter().getView(i, null, l);
			if (shows(row, text)) {
				// The row's position doubles as its id.
				l.performItemClick(row, i, i);
				return;
			}
		}
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Picks row i of the shown picker and confirms it. */
	private static void pick(int i) {
		View pop = popup().getContentView();
		((ListView) pop.findViewById(R.id.pop_list)).performItemClick(null, i, i);
		pop.findViewById(R.id.pop_add).performClick();
	}

	/** Taps a photo slot and takes a one-colour photo (a PNG) with the camera. */
	private static void photo(Activity a, int slot, int color) throws Exception {
		// no media provider here to scan the camera's file Uri (Android skips that from API 30 on)
		a.getApplicationInfo().targetSdkVersion = 30;
		a.findViewById(slot).performClick();
		popup().getContentView().findViewById(R.id.takepic).performClick();
		Intent camera = shadowOf(a).getNextStartedActivity();
		// A 64×64 bitmap of one colour keeps the centre-pixel check in near() simple.
		Bitmap bm = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bm.eraseColor(color);
		// mkdirs makes sure the directory exists, so the write below cannot fail for a missing
		// folder.
		Environment.getExternalStorageDirectory().mkdirs();
		// temp.jpg in external storage is where the screen is expected to find the camera's photo.
		try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "temp.jpg"))) {
			// The bytes are a PNG despite the .jpg name; uploaded() later checks for a JPEG, so
			// the app recompresses before uploading.
			bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera answer carries no data; the photo is only the file written above.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
	}

	/** Taps a photo slot, opens the camera and cancels it. */
	private static void cancelCamera(Activity a, int slot) {
		a.findViewById(slot).performClick();
		popup().getContentView().findViewById(R.id.takepic).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
	}

	/** Taps a photo slot and picks a gallery picture whose provider gives no file path. */
	private static void pickPathless(Activity a, int slot) {
		a.findViewById(slot).performClick();
		popup().getContentView().findViewById(R.id.frompic).performClick();
		Uri uri = Uri.parse("content://media/external/images/media/7");
		RoboCursor c = new RoboCursor();
		// One row whose DATA column is null stands for a provider that gives no file path.
		c.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
		c.setResults(new Object[][] { { null } });
		// The cursor is bound to this Uri only, so queries for other Uris are not affected.
		shadowOf(a.getContentResolver()).setCursor(uri, c);
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(uri));
	}

	/** Opens the camera from a photo slot and makes the screen anew before the camera answers. */
	private static <T extends Activity> T recreateWithCamera(ActivityController<T> c, int slot) {
		c.get().findViewById(slot).performClick();
		popup().getContentView().findViewById(R.id.takepic).performClick();
		Intent camera = shadowOf(c.get()).getNextStartedActivity();
		// recreate() destroys the screen and builds a new one; the camera result reaches the new
		// instance.
		T a = c.recreate().get();
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
		return a;
	}

	/** A pull-to-refresh whose request gets this reply (see StubServer.faults) ends its pull. */
	private static void refreshAnswered(String path, String reply, PullToRefreshListView ptr, Runnable pull) throws Exception {
		StubServer.start().faults.put(path, reply);
		// Clears any pull still marked as running, so the await below waits on this pull only.
		ptr.setRefreshing(false);
		pull.run();
		await(() -> !ptr.isRefreshing());
		// Removed after the pull ends, so later requests of this path get normal answers.
		StubServer.start().faults.remove(path);
	}

	/** The waiting dialog is gone. */
	private static boolean waitingGone() {
		return !ShadowDialog.getLatestDialog().isShowing();
	}

	/** The upload under id is the compressed copy (a JPEG) of a photo of this colour. */
	private static void uploaded(String id, int color) throws Exception {
		byte[] b = StubServer.start().upload(id);
		// Masking with 0xFF turns a signed byte such as -1 into 255. Bytes 0xFF and 0xD8 give
		// (0xFF << 8) | 0xD8 = 0xFFD8, the JPEG start-of-image marker.
		assertEquals(0xFFD8, (b[0] & 0xFF) << 8 | b[1] & 0xFF);
		assertTrue(near(BitmapFactory.decodeByteArray(b, 0, b.length), color));
	}

	private static boolean near(Bitmap bm, int color) {
		int p = bm.getPixel(bm.getWidth() / 2, bm.getHeight() / 2);
		// Compares the centre pixel only. The sum of per-channel differences must stay under 60: a
		// pixel of (10, 240, 5) against pure green gives 10 + 15 + 5 = 30 and passes.
		return Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
				+ Math.abs(Color.blue(p) - Color.blue(color)) < 60;
	}

	/** Logs in, then User tab → patient archives. */
	private static PatientArchivesActivity archives() throws Exception {
		// Resets the stub data, logs in with the seeded account, then opens a new main on the User
		// tab.
		StubServer.start().reset();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText("13800000000");
		((EditText) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		await(login::isFinishing);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		// Commits the tab's fragment switch before its patient-record button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.user_patientrecord_btn).performClick();
		PatientArchivesActivity pa = next(main, PatientArchivesActivity.class);
		// Waits for the seeded patient row, so the list has loaded before the caller taps
		// anything.
		await(() -> rows(list(pa)).contains("李明"));
		return pa;
	}

	@Test
	public void createArchiveAddRecordWithPhotoAndSeeIt() throws Exception {
		StubServer s = StubServer.start();
		PatientArchivesActivity pa = archives();
		pa.findViewById(R.id.rightButton).performClick();
		AddArchivesActivity add = next(pa, AddArchivesActivity.class);
		add.findViewById(R.id.creatBtn).performClick();
		// The missing-patient message is a system toast, so it is read through ShadowToast, not
		// the app's toast classes.
		assertTrue(shows(ShadowToast.getLatestToast().getView(), "未选择患者姓名"));
		add.findViewById(R.id.nameLayout).performClick();
		// The patient picker opens only once its data has loaded.
		await(() -> popup() != null && popup().isShowing());
		// Second patient row.
		pick(1);
		assertTrue(((TextView) add.findViewById(R.id.age)).getText().toString().matches("\\d+岁")); // from the birth date
		add.findViewById(R.id.typeLayout).performClick();
		// Third type row.
		pick(2);
		((EditText) add.findViewById(R.id.intro)).setText("产后伤口护理");
		add.findViewById(R.id.creatBtn).performClick();
		await(add::isFinishing);
		// The new archive is found in the stub by the description typed above.
		assertEquals(2, s.row("archives", "patientDisease", "产后伤口护理").getIntValue("contactId"));
		// Handing add's result to the archive list makes it reload with the new archive.
		back(pa, add);
		tap(list(pa), "妇幼");

		ArchivesDetailActivity detail = next(pa, ArchivesDetailActivity.class);
		// Waits until the detail has loaded from the stub.
		await(() -> shows(detail.getWindow().getDecorView(), "李桂英"));
		detail.findViewById(R.id.detail_post).performClick();
		UpRecordActivity up = next(detail, UpRecordActivity.class);
		((EditText) up.findViewById(R.id.record_title)).setText("第一次换药");
		up.findViewById(R.id.right_tv).performClick();
		assertFalse(up.isFinishing()); // no description: refused
		((EditText) up.findViewById(R.id.record_desc)).setText("伤口干燥");
		photo(up, R.id.record_img_1, Color.BLUE);
		photo(up, R.id.record_img_1, Color.GREEN); // replaces the blue one
		up.findViewById(R.id.right_tv).performClick();
		await(up::isFinishing);
		JSONObject f = s.row("followups", "title", "第一次换药");
		// Slot 1 holds the green photo that replaced the blue one.
		uploaded(f.getString("followupImage1"), Color.GREEN);
		// An unused slot is stored as an empty string.
		assertEquals("", f.getString("followupImage2"));
		// The record screen's result makes the detail reload its record list.
		back(detail, up);
		tap(list(detail), "第一次换药");

		ImageView img = (ImageView) next(detail, RecordDetailActivity.class).findViewById(R.id.record_img_1);
		// The record detail loads its picture from the stub, so this waits until it is drawn as a
		// bitmap of the right colour.
		await(() -> img.getDrawable() instanceof BitmapDrawable
				&& near(((BitmapDrawable) img.getDrawable()).getBitmap(), Color.GREEN));
	}

	@Test
	public void resultPageOpensDetailAndOwnRecordSavesPhotosBySlot() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		// Builds the result screen straight from extras, with no login or archive list before it.
		Intent in = new Intent().putExtra("result", true).putExtra("recordId", "1");
		ArchivesResultActivity result = Robolectric.buildActivity(ArchivesResultActivity.class, in).setup().get();
		result.findViewById(R.id.goArchivesDetail).performClick();
		ArchivesDetailActivity detail = next(result, ArchivesDetailActivity.class);
		await(() -> shows(detail.getWindow().getDecorView(), "李明"));
		tap(list(detail), "伤口照片");
		RecordDetailActivity record = next(detail, RecordDetailActivity.class);
		// Each slot keeps its own photo: green in slot 1, blue in slot 2.
		photo(record, R.id.record_img_1, Color.GREEN);
		photo(record, R.id.record_img_2, Color.BLUE);
		record.findViewById(R.id.right).performClick();
		await(record::isFinishing);
		// The saved record screen finishes with code 35.
		assertEquals(35, shadowOf(record).getResultCode());
		// Record id 2 is the seeded record opened from the list.
		JSONObject f = s.row("followups", "id", 2);
		uploaded(f.getString("followupImage1"), Color.GREEN);
		uploaded(f.getString("followupImage2"), Color.BLUE);
		assertEquals("", f.getString("followupImage3"));
		// delete the saved first photo: the record keeps only the second
		Object shown = list(detail).getAdapter();
		back(detail, record);
		await(() -> list(detail).getAdapter() != shown);
		tap(list(detail), "伤口照片");
		RecordDetailActivity again = next(detail, RecordDetailActivity.class);
		// Removes the saved first photo before saving again.
		again.findViewById(R.id.del_img_1).performClick();
		again.findViewById(R.id.right).performClick();
		await(again::isFinishing);
		assertEquals("", f.getString("followupImage1"));
		uploaded(f.getString("followupImage2"), Color.BLUE);
	}

	@Test
	public void editShareMessageAndQuestionnaire() throws Exception {
		StubServer s = StubServer.start();
		PatientArchivesActivity pa = archives();
		ListView l = list(pa);
		// Waits until the list holds more than one archive, since rows 1 and 2 are used below.
		await(() -> rows(l).contains("慢性"));
		// getView builds a fresh row whose buttons the adapter wires, so the click works without
		// the row being laid out.
		l.getAdapter().getView(1, null, l).findViewById(R.id.updateBtn).performClick();
		AddArchivesActivity edit = next(pa, AddArchivesActivity.class);
		EditText intro = (EditText) edit.findViewById(R.id.intro);
		// The edit screen fills the description from the stub, so the text is awaited before it is
		// replaced.
		await(() -> intro.getText().toString().equals("胆囊切除术后伤口愈合不良"));
		intro.setText("伤口已愈合");
		edit.findViewById(R.id.creatBtn).performClick();
		await(edit::isFinishing);
		// The edit screen finishes with code 77 after saving.
		assertEquals(77, shadowOf(edit).getResultCode());
		assertEquals("伤口已愈合", s.row("archives", "recordId", 1).getString("patientDisease"));

		l.getAdapter().getView(2, null, l).findViewById(R.id.uploadBtn).performClick();
		UpArchivesActivity share = next(pa, UpArchivesActivity.class);
		PullToRefreshListView nurses = (PullToRefreshListView) share.findViewById(R.id.list);
		await(() -> rows(nurses.getRefreshableView()).contains("张丽"));
		// A dropped refresh still ends the pull and keeps the loaded rows, which the tap below
		// depends on.
		refreshAnswered("search/queryNurseByFans", "drop", nurses, () -> share.onRefresh(nurses));
		tap(list(share), "张丽");
		share.findViewById(R.id.rightText).performClick();
		await(share::isFinishing);
		assertEquals(33, shadowOf(share).getResultCode());
		// Sharing links record 2 to the chosen nurse in the stub.
		assertEquals(1, s.row("archiveNurses", "recordId", 2).getIntValue("nurseId"));
		// a nurse list with an empty entry still shows its other rows
		s.faults.put("search/queryNurseByFans", "{\"success\":true,\"data\":[null,{\"name\":\"空行之后\"}]}");
		// A new share screen is built from the old one's Intent, so it loads the list again under
		// the fault.
		ListView again = list(Robolectric.buildActivity(UpArchivesActivity.class, share.getIntent()).setup().get());
		await(() -> rows(again).contains("空行之后"));
		s.faults.clear();

		tap(l, "伤口");
		ArchivesDetailActivity detail = next(pa, ArchivesDetailActivity.class);
		detail.findViewById(R.id.detail_sendMsg).performClick();
		SendMessageActivity msg = next(detail, SendMessageActivity.class);
		await(() -> {
			msg.findViewById(R.id.nurse).performClick(); // nothing to pick until the nurses have loaded
			return popup() != null && popup().isShowing();
		});
		// First nurse in the picker.
		pick(0);
		((EditText) msg.findViewById(R.id.title)).setText("换药时间");
		((EditText) msg.findViewById(R.id.content)).setText("明天上午可以吗？");
		msg.findViewById(R.id.submit_btn).performClick();
		await(msg::isFinishing);
		JSONObject n = s.row("notices", "messageContent", "明天上午可以吗？");
		// The message is sent to the first nurse with target type 1.
		assertEquals(1, n.getIntValue("targetId"));
		assertEquals(1, n.getIntValue("targetType"));

		detail.findViewById(R.id.detail_question).performClick();
		MyQuestionActivity mq = next(detail, MyQuestionActivity.class);
		tap(list(mq), "伤口随访问卷");
		WebView wv = (WebView) next(mq, QuestionDetailActivity.class).findViewById(R.id.webview_main);
		// The questionnaire page URL is built on the stub's base address with the questionnaire
		// ids.
		assertEquals(s.base + "/care-patient/questionnaire/h5?qriId=1&opFlag=1&questionId=1",
				shadowOf(wv).getLastLoadedUrl());
	}

	@Test
	public void detailAndRecordOutliveFailedRepliesCancelledPicksAndRecreation() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		// Built straight from a recordId extra, with no login or list before it.
		ArchivesDetailActivity detail = Robolectric.buildActivity(ArchivesDetailActivity.class,
				new Intent().putExtra("recordId", "1")).setup().get();
		await(() -> rows(list(detail)).contains("伤口照片"));
		// a refresh with no answer, then one with no archive in it: the pull ends, the rows stay and open
		PullToRefreshListView ptr = (PullToRefreshListView) detail.findViewById(R.id.list);
		refreshAnswered("pcr/queryByDetail", "drop", ptr, () -> detail.onRefresh(ptr));
		refreshAnswered("pcr/queryByDetail", "{\"success\":true}", ptr, () -> detail.onRefresh(ptr));
		detail.findViewById(R.id.detail_question).performClick();
		MyQuestionActivity mq = next(detail, MyQuestionActivity.class);
		PullToRefreshListView qs = (PullToRefreshListView) mq.findViewById(R.id.list);
		await(() -> rows(qs.getRefreshableView()).contains("伤口随访问卷"));
		refreshAnswered("questionnaire/myQuestionnaireList", "drop", qs, () -> mq.onRefresh(qs));

		tap(list(detail), "伤口照片");
		// Kept as a controller so the screen can be recreated below.
		ActivityController<RecordDetailActivity> rc = Robolectric.buildActivity(RecordDetailActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup();
		// This blue photo is lost when the screen is recreated.
		photo(rc.get(), R.id.record_img_1, Color.BLUE);
		// made anew while the camera is open: the photo lands in slot 2 (the one in slot 1 is lost with the old screen)
		RecordDetailActivity record = recreateWithCamera(rc, R.id.record_img_2);
		// a cancelled camera and a gallery picture with no path leave their slots empty
		cancelCamera(record, R.id.record_img_1);
		pickPathless(record, R.id.record_img3);
		// the save gets no answer: the waiting dialog goes, and saving again saves the record
		s.faults.put("fi/updateAndSaveUpdateRecord", "drop");
		record.findViewById(R.id.right).performClick();
		// After the dropped save, the waiting dialog must be dismissed for the user to try again.
		await(ArchiveTest::waitingGone);
		s.faults.remove("fi/updateAndSaveUpdateRecord");
		record.findViewById(R.id.right).performClick();
		await(record::isFinishing);
		JSONObject f = s.row("followups", "id", 2);
		// Slot 1 is empty: its photo went with the old screen, and the camera was then cancelled
		// for that slot.
		assertEquals("", f.getString("followupImage1"));
		uploaded(f.getString("followupImage2"), Color.BLUE);
		// The slot whose gallery pick had no path stays empty.
		assertEquals("", f.getString("followupImage3"));
	}

	@Test
	public void newRecordOutlivesFailedUploadsCancelledPicksAndRecreation() throws Exception {
		StubServer s = StubServer.start();
		s.reset();
		ActivityController<UpRecordActivity> c = Robolectric.buildActivity(UpRecordActivity.class,
				new Intent().putExtra("recordId", "1")).setup();
		// This blue photo goes with the old screen; the photo taken during recreation fills slot 1
		// again.
		photo(c.get(), R.id.record_img_1, Color.BLUE);
		// made anew while the camera is open: the photo lands in slot 1
		UpRecordActivity up = recreateWithCamera(c, R.id.record_img_1);
		// a cancelled camera and a gallery picture with no path leave their slots empty
		cancelCamera(up, R.id.record_img3);
		pickPathless(up, R.id.record_img_2);
		((EditText) up.findViewById(R.id.record_title)).setText("第二次换药");
		((EditText) up.findViewById(R.id.record_desc)).setText("渗液减少");
		// the upload gets no answer, then an error: the waiting dialog goes each time
		for (String reply : new String[] { "drop", "{\"success\":false,\"errMsg\":\"上传失败\"}" }) {
			// The same slot is tried with each failing reply in turn: first no answer, then an
			// error body.
			s.faults.put("care-media/image", reply);
			up.findViewById(R.id.right_tv).performClick();
			await(ArchiveTest::waitingGone);
		}
		// With the fault gone, the next save uploads and finishes the screen.
		s.faults.remove("care-media/image");
		up.findViewById(R.id.right_tv).performClick();
		await(up::isFinishing);
		JSONObject f = s.row("followups", "title", "第二次换药");
		// Slot 1 holds the blue photo taken while the screen was recreated.
		uploaded(f.getString("followupImage1"), Color.BLUE);
		assertEquals("", f.getString("followupImage2"));
		// The cancelled camera slot and the pathless gallery slot are both stored empty.
		assertEquals("", f.getString("followupImage3"));
	}
}
