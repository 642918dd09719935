// Stand-in for the customised EaseUI's EaseChatFragment: a conversation's messages, an input with a send button,
// a timer bar and the panel shown when a consultation is over.
package com.easemob.easeui.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.EaseConstant;
import com.easemob.easeui.widget.SpringProgressView;

public class EaseChatFragment extends Fragment {

	/** EaseConstant.CHATTYPE_SINGLE or CHATTYPE_GROUP, from the arguments. */
	public int chatType;
	protected String toChatUsername;
	protected EMConversation conversation;

	private TextView titleTv;
	private LinearLayout topLayout;
	private TextView timerTv;
	private SpringProgressView progress;
	private BaseAdapter messageAdapter;
	private ListView messageList;
	private LinearLayout hiddenLayout;
	private TextView bottomTv;
	private Button sendMsgBtn;
	private LinearLayout inputMenu;
	private EditText inputEt;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		chatType = args.getInt(EaseConstant.EXTRA_CHAT_TYPE, EaseConstant.CHATTYPE_SINGLE);
		toChatUsername = args.getString(EaseConstant.EXTRA_USER_ID);
		conversation = EMChatManager.getInstance().getConversationByType(toChatUsername,
				chatType == EaseConstant.CHATTYPE_GROUP ? EMConversation.EMConversationType.GroupChat
						: EMConversation.EMConversationType.Chat);
		conversation.markAllMessagesAsRead();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Context ctx = getActivity();
		int pad = dp(10);
		LinearLayout root = new LinearLayout(ctx);
		root.setOrientation(LinearLayout.VERTICAL);

		titleTv = new TextView(ctx);
		titleTv.setText(toChatUsername);
		titleTv.setTextSize(18);
		titleTv.setTextColor(0xFFFFFFFF);
		titleTv.setGravity(Gravity.CENTER);
		titleTv.setPadding(pad, pad, pad, pad);
		titleTv.setBackgroundColor(0xFF555555);
		root.addView(titleTv);

		topLayout = new LinearLayout(ctx);
		topLayout.setGravity(Gravity.CENTER_VERTICAL);
		topLayout.setPadding(pad, pad, pad, pad);
		timerTv = new TextView(ctx);
		timerTv.setPadding(0, 0, pad, 0);
		topLayout.addView(timerTv);
		progress = new SpringProgressView(ctx);
		topLayout.addView(progress, new LinearLayout.LayoutParams(0, dp(8), 1));
		root.addView(topLayout);

		messageAdapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return conversation.getAllMessages().size();
			}

			@Override
			public Object getItem(int position) {
				return conversation.getAllMessages().get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = convertView == null ? new TextView(parent.getContext()) : (TextView) convertView;
				EMMessage message = conversation.getAllMessages().get(position);
				tv.setPadding(dp(10), dp(8), dp(10), dp(8));
				// Own messages on the right, others' on the left.
				tv.setGravity(TextUtils.equals(message.getFrom(), EMChatManager.getInstance().getCurrentUser()) ? Gravity.END
						: Gravity.START);
				tv.setText(message.getText());
				return tv;
			}
		};
		messageList = new ListView(ctx);
		messageList.setAdapter(messageAdapter);
		root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

		hiddenLayout = new LinearLayout(ctx);
		hiddenLayout.setOrientation(LinearLayout.VERTICAL);
		hiddenLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		hiddenLayout.setPadding(pad, pad, pad, pad);
		hiddenLayout.setVisibility(View.GONE);
		bottomTv = new TextView(ctx);
		bottomTv.setGravity(Gravity.CENTER);
		hiddenLayout.addView(bottomTv);
		sendMsgBtn = new Button(ctx);
		sendMsgBtn.setText("留言咨询");
		sendMsgBtn.setVisibility(View.GONE);
		hiddenLayout.addView(sendMsgBtn);
		root.addView(hiddenLayout);

		inputMenu = new LinearLayout(ctx);
		inputMenu.setGravity(Gravity.CENTER_VERTICAL);
		inputEt = new EditText(ctx);
		inputMenu.addView(inputEt, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		Button sendBtn = new Button(ctx);
		sendBtn.setText("发送");
		sendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendTextMessage(inputEt.getText().toString());
			}
		});
		inputMenu.addView(sendBtn);
		root.addView(inputMenu);
		return root;
	}

	protected void sendTextMessage(String content) {
		if (content.length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		if (chatType == EaseConstant.CHATTYPE_GROUP) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		EMChatManager.getInstance().sendMessage(message);
		inputEt.setText("");
		messageAdapter.notifyDataSetChanged();
		messageList.setSelection(messageAdapter.getCount() - 1);
	}

	public void setChatTitleBackgroud(int color) {
		titleTv.setBackgroundColor(color);
	}

	public void setProgressColor(int color) {
		progress.setColor(color);
	}

	public SpringProgressView getProgress() {
		return progress;
	}

	public void setHiddenBackgroud(int color) {
		hiddenLayout.setBackgroundColor(color);
	}

	/** Shows the panel that closes a consultation. */
	public void setOverChat() {
		hiddenLayout.setVisibility(View.VISIBLE);
	}

	/** Hides the input and its send button. */
	public void hiddenMenu() {
		inputMenu.setVisibility(View.GONE);
	}

	public void setTimer(String text) {
		timerTv.setText(text);
	}

	public void setBottomTv(String text) {
		bottomTv.setText(text);
	}

	public void setTopVisible(boolean visible) {
		topLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/** The button on the closing panel; hidden until the host shows it. */
	public Button getSendBtn() {
		return sendMsgBtn;
	}

	public void onBackPressed() {
		getActivity().finish();
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density);
	}
}
