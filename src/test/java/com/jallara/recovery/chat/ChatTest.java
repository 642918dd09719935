/*
 * Drives the app's chat screens end to end under Robolectric, against the stub server and the chat
 * manager's injected messages. The first test plants unread messages before the main screen
 * exists. It then checks the unread marks, opens an order's consultation chat and runs its
 * countdown out on the main looper's clock. The second test searches public groups, filters them
 * through two pop-up choosers, joins one and chats in it from the "my groups" tab. The helpers at
 * the bottom find the right fragment, pick rows in pop-ups, log in and look up views by type and
 * text.
 */
package com.jallara.recovery.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jallara.recovery.AppTest;
import com.jallara.recovery.R;
import com.jallara.recovery.android.MainActivity;
import com.jallara.recovery.android.acts.LoginActivity;
import com.jallara.recovery.android.acts.group.GroupListActivity;
import com.jallara.recovery.android.acts.group.add.AddGroupActivity;
import com.jallara.recovery.android.acts.group.frags.ChatFragment;
import com.jallara.recovery.android.acts.group.search.GroupSearchActivity;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.android.acts.order.ChatActivity;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTest {

	/** Unread marks on the Order and User tabs; the order's chat, its countdown and its end. */
	@Test
	public void orderConsultationChatCountsDownAndEnds() throws Exception {
		// The session must exist before the messages below are injected and before MainActivity is
		// built, since both tests read the logged-in user's orders and groups.
		login();
		// a nurse of an order in consultation and a chat group write while the app is closed
		EMChatManager.getInstance().receiveMessage("nurse_13900000013", "patient_13800000000", "您好，请描述一下伤口情况",
				EMMessage.ChatType.Chat);
		// The group message is what lights the User tab's new-message mark; the single chat above
		// lights the order row's chat icon.
		EMChatManager.getInstance().receiveMessage("nurse_13900000011", "1459000000001", "欢迎入群", EMMessage.ChatType.GroupChat);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		// The mark is checked before switching tabs, while the User tab is the one shown.
		await(() -> main.findViewById(R.id.group_newmsg).isShown());
		main.findViewById(R.id.bottom_order).performClick();
		await(() -> main.findViewById(R.id.order_list) != null);
		// The pull-to-refresh widget wraps a plain ListView; its adapter and rows live on the
		// inner view returned here.
		ListView orders = ((PullToRefreshListView) main.findViewById(R.id.order_list)).getRefreshableView();
		// This await guarantees a matching row exists, so the loop below ends before it asks the
		// adapter past its last position.
		await(() -> rows(orders).contains("2025-05-28 10:00-11:00"));
		View row = null; // order 1003, in consultation
		// Rows are built fresh from position 0 upward until one shows the consultation's time
		// slot, the way the user would spot it.
		for (int i = 0; row == null || !shows(row, "2025-05-28 10:00-11:00"); i++) {
			row = orders.getAdapter().getView(i, null, orders);
		}
		ImageView icon = row.findViewById(R.id.chat_icon);
		// getCreatedFromResId reports which drawable resource the icon was set from, so this tells
		// the new-message icon apart from the plain one.
		assertEquals(R.drawable.chaticon_new, shadowOf(icon.getDrawable()).getCreatedFromResId());

		icon.performClick();
		// Robolectric records the started intent instead of launching it, so the test builds
		// ChatActivity itself from that intent.
		Intent chatIntent = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chatIntent.getComponent().getClassName());
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup().get();
		View screen = chat.getWindow().getDecorView();
		assertTrue(shows(screen, "您好，请描述一下伤口情况"));
		// An empty text pattern makes find return the first EditText in the tree, the message box.
		find(screen, EditText.class, "").setText("伤口有少量渗液");
		find(screen, TextView.class, "发送").performClick();
		// idleFor advances the main looper's clock and runs what is posted in that window, which
		// lets the send and the countdown's ticks happen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(shows(screen, "伤口有少量渗液"));
		// The countdown starts from 1500 s, which is 25:00; two seconds later it reads 24:58, and
		// the pattern 24:5\d allows for a tick more or less.
		assertTrue(find(screen, TextView.class, "24:5\\d").isShown());
		// the 1500 s of the consultation run out: the chat closes and offers a message to the nurse
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1500));
		assertTrue(shows(screen, "时间结束，查看聊天记录"));
		assertFalse(find(screen, EditText.class, "").isShown());
		find(screen, TextView.class, "留言咨询").performClick();
		Intent msg = shadowOf(chat).getNextStartedActivity();
		assertEquals(NurseMessageActivity.class.getName(), msg.getComponent().getClassName());
		// The nurse id passed on is the order's nurse, so the message goes to the same person who
		// ran the chat.
		assertEquals("3", msg.getStringExtra("nurseId"));
	}

	/** Search public groups by hospital and nurse, join one; it shows in my groups and opens its chat. */
	@Test
	public void searchJoinAndChatInGroup() throws Exception {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.bottom_user).performClick();
		await(() -> main.findViewById(R.id.user_chat_btn) != null);
		main.findViewById(R.id.user_chat_btn).performClick();
		GroupListActivity groups = Robolectric.buildActivity(GroupListActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		// Before joining, the account has no groups, so the list has zero rows.
		ListView none = myGroups(groups);
		await(() -> none.getAdapter() != null);
		assertEquals(0, none.getAdapter().getCount());

		// The right header button opens the group search.
		groups.findViewById(R.id.img_right).performClick();
		GroupSearchActivity search = Robolectric.buildActivity(GroupSearchActivity.class,
				shadowOf(groups).getNextStartedActivity()).setup().get();
		PullToRefreshListView ptr = (PullToRefreshListView) search.findViewById(R.id.list);
		ListView found = ptr.getRefreshableView();
		await(() -> rows(found).contains("伤口护理交流群") && rows(found).contains("糖尿病护理交流群"));
		// a pull to refresh that gets no answer stops spinning
		StubServer.start().faults.put("imManager/queryPublicGroup", "drop");
		// The refresh flag is cleared and onRefresh is called directly, which stands in for a pull
		// gesture; the await then proves the failed ask turns the spinner off.
		ptr.setRefreshing(false);
		search.onRefresh(ptr);
		await(() -> !ptr.isRefreshing());
		// Faults are cleared so every later ask in this test gets its normal answer.
		StubServer.start().faults.clear();
		// The hospital chooser is picked first, and its pop-up then offers that hospital's nurses.
		search.findViewById(R.id.chooseHspl).performClick();
		pick("上海仁和医院");
		pick("李娜");
		// Filtering by hospital and nurse drops the wound-care group and keeps the diabetes group.
		await(() -> !rows(found).contains("伤口护理交流群"));
		assertTrue(rows(found).contains("糖尿病护理交流群"));
		assertTrue(shows(search.findViewById(R.id.chooseNurse), "李娜"));
		found.performItemClick(null, 1, 0);
		AddGroupActivity add = Robolectric.buildActivity(AddGroupActivity.class, shadowOf(search).getNextStartedActivity())
				.setup().get();
		View join = add.findViewById(R.id.btn_add_to_group);
		await(join::isEnabled);
		assertTrue(shows(add.findViewById(R.id.tv_admin), "李娜"));
		join.performClick();
		// Joining disables the button, which is why the await waits for it to turn off before
		// checking the toast.
		await(() -> !join.isEnabled());
		assertEquals(add.getString(R.string.Join_the_group_chat), ShadowToast.getTextOfLatestToast());

		// my groups, reloaded by switching tabs, lists it and opens its chat
		groups.findViewById(R.id.group_right).performClick();
		groups.findViewById(R.id.group_left).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView mine = myGroups(groups);
		// The one row's texts appear in this order: group name, owner label, owner name and the
		// group's remaining line.
		await(() -> rows(mine).equals(Arrays.asList("糖尿病护理交流群", "群主：", "李娜", "血糖管理与足部护理")));
		mine.performItemClick(null, 0, 0);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(groups).getNextStartedActivity()).setup().get();
		View screen = chat.getWindow().getDecorView();
		find(screen, EditText.class, "").setText("大家好");
		find(screen, TextView.class, "发送").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(screen, "大家好"));
		// a group chat has no countdown and stays open
		assertTrue(find(screen, EditText.class, "").isShown());
		// 尚未开始 is a countdown state, so its absence together with the visible input box shows no
		// timer runs for a group chat.
		assertFalse(shows(screen, "尚未开始"));
	}

	/** The list of the "my groups" tab (the other tab's fragment stays in the same container, hidden). */
	private static ListView myGroups(GroupListActivity groups) throws InterruptedException {
		// A one-slot array lets the lambda store its find, since a lambda can only capture
		// effectively final locals.
		Fragment[] mine = new Fragment[1];
		await(() -> {
			for (Fragment f : groups.getSupportFragmentManager().getFragments()) {
				// Every fragment is scanned and the last ChatFragment with a view wins; fragments
				// of other types leave the slot unchanged.
				mine[0] = f instanceof ChatFragment && f.getView() != null ? f : mine[0];
			}
			return mine[0] != null;
		});
		return mine[0].getView().findViewById(R.id.list);
	}

	/** Picks a row of the open pop-up list and saves, then waits for what that loads. */
	private static void pick(String name) throws InterruptedException {
		// The array holds the pop-up the lambda reads, so it can be used after the await returns.
		PopupWindow[] pop = new PopupWindow[1];
		// The wait holds until the latest pop-up window is showing and its list already contains
		// the name, because the chooser fills after an async load.
		await(() -> (pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& pop[0].isShowing() && rows((ListView) pop[0].getContentView().findViewById(R.id.pop_list)).contains(name));
		ListView list = pop[0].getContentView().findViewById(R.id.pop_list);
		// The clicked position is the name's index in the row texts, which assumes each pop-up row
		// shows exactly one text.
		list.performItemClick(null, rows(list).indexOf(name), 0);
		// Clicking the pop-up's save button commits the choice; a row click alone does not apply
		// it.
		pop[0].getContentView().findViewById(R.id.pop_add).performClick();
	}

	/**
	 * login() fills in fixed credentials, taps login and returns only once LoginActivity finishes,
	 * which is the sign the login went through.
	 */
	static void login() throws InterruptedException {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((TextView) login.findViewById(R.id.username)).setText("13800000000");
		((TextView) login.findViewById(R.id.password)).setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		await(login::isFinishing);
	}

	/** The first view of this type whose text matches (any text when empty) under root. */
	static <T extends TextView> T find(View root, Class<T> type, String text) {
		// String.matches needs the whole text to match the pattern, so "24:5\d" will not match
		// longer text that merely contains it.
		if (type.isInstance(root) && (text.isEmpty() || ((TextView) root).getText().toString().matches(text))) {
			return type.cast(root);
		}
		// The search is depth-first with the parent checked before its children, so the first
		// match in layout order wins.
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T t = find(((ViewGroup) root).getChildAt(i), type, text);
				if (t != null) {
					return t;
				}
			}
		}
		// No match anywhere under root gives null, which callers then dereference, so a missing
		// view fails the test there.
		return null;
	}
}
