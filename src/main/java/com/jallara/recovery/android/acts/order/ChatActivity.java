/*
 * Hosts ChatFragment with this intent's extras and, for any chat type other than 2, runs a
 * countdown that drives the fragment's timer text and progress bar. onCreate reads the length,
 * start flag, nurse id and start time from the intent, and the first onStart uses them to either
 * start the timer or show the not-started state. Timer ticks reach handler as message 0x4, and the
 * end arrives as 0x5, which locks the chat and turns the send button into a link to the message
 * page. activityInstance holds the live activity between onCreate and onDestroy.
 */
package com.jallara.recovery.android.acts.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.nurse.msg.NurseMessageActivity;
import com.jallara.recovery.android.utils.timer.KjCountDownTimer;
import com.jallara.recovery.android.utils.timer.TimerBiz;
import com.jallara.recovery.ease.ui.ChatFragment;

/**
 * 聊天界面
 */
@ContentView(R.layout.em_activity_chat)
public class ChatActivity extends EaseBaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever no chat page exists.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	private String toChatUsername;
	// 护士ID
	private String nurseId = "";
	private String startTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		chatFragment = new ChatFragment();
		// 传入参数
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();

		try {
			// "time" is in seconds: "600" gives 600000 ms. A missing or non-numeric value makes
			// Long.valueOf throw, which sets the length to 0.
			mSetTotalTime = Long.valueOf(getIntent().getStringExtra("time"))
					* 1000;
		} catch (Exception e) {
			mSetTotalTime = 0;
		}
		isStart = getIntent().getBooleanExtra("isStart", false);
		nurseId = getIntent().getStringExtra("nurseId");
		startTime = getIntent().getStringExtra("startTime");
	}

	/**
	 * This default never survives, because onCreate assigns mSetTotalTime in both of its branches.
	 */
	private long mSetTotalTime = 30 * 1000;
	/**
	 * This is the tick length in ms, and it is also the factor that turns the tick count into
	 * progress.
	 */
	private long mSetDownValue = 1000;
	private KjCountDownTimer kJCountDownTimer;
	/**
	 * onStart runs each time the page becomes visible; isFirst makes the timer get built only
	 * once.
	 */
	private boolean isFirst = true;
	private boolean isStart = false;

	@Override
	protected void onStart() {
		super.onStart();
		chatFragment.setChatTitleBackgroud(getResources().getColor(
				R.color.app_style));
		chatFragment.setProgressColor(getResources().getColor(
				R.color.app_style));
		// Chat type 2 gets no timer or progress, and its top area is hidden.
		if (chatFragment.chatType != 2) {
			if (isFirst) {
				isFirst = false;
				chatFragment.getProgress().setMaxCount(mSetTotalTime);
				chatFragment.setHiddenBackgroud(getResources().getColor(
						R.color.white));
				kJCountDownTimer = new KjCountDownTimer(mSetTotalTime,
						mSetDownValue, handler);
				if (isStart) {
					kJCountDownTimer.start();
				} else {
					// When the chat has not started, it opens already locked and shows the booked
					// start time from the intent.
					chatFragment.setOverChat();
					chatFragment.hiddenMenu();
					chatFragment.setTimer("尚未开始");
					chatFragment
							.setBottomTv("本次在线咨询尚未开始\n本次用户预约时间为：" + startTime);
				}
			}
		} else {
			chatFragment.setTopVisible(false);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 点击notification bar进入聊天页面，保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A notification for the same user reuses this page, while any other user finishes it and
		// opens a new one.
		if (toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	public void onBackPressed() {
		chatFragment.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	/******************************** 倒计时 ******************/
	private float time = 0;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				// time counts ticks: after 5 ticks the progress is 5 × 1000 = 5000 ms against a
				// maximum of mSetTotalTime.
				time++;
				chatFragment.setTimer(TimerBiz.formatSecond(msg.obj.toString()));
				chatFragment.getProgress()
						.setCurrentCount(time * mSetDownValue);
				break;
			case UI_KAI_JIANG_ZHONG_MSG:
				chatFragment.setOverChat();
				chatFragment.getSendBtn().setVisibility(View.VISIBLE);
				chatFragment.hiddenMenu();
				chatFragment.setTimer("时间结束，查看聊天记录");
				chatFragment.setBottomTv("本次在线咨询已结束，您可以发起留言咨询或预约其他专家");
				// Once time is up, the send button opens the message page for this nurse with
				// request code 666.
				chatFragment.getSendBtn().setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent in = new Intent(getApplicationContext(),
										NurseMessageActivity.class);
								in.putExtra("nurseId", nurseId);
								startActivityForResult(in, 666);
							}
						});

			default:
				break;
			}
		}
	};

	// 倒计时刷新
	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 0x4;
	// 倒计时结束
	private static final int UI_KAI_JIANG_ZHONG_MSG = 0x5;

}
