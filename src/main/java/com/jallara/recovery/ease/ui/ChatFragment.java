package com.jallara.recovery.ease.ui;

import com.easemob.easeui.ui.EaseChatFragment;

/**
 * 聊天页面，ChatActivity 通过 EaseChatFragment 的方法控制倒计时与结束状态
 */
public class ChatFragment extends EaseChatFragment {
}
