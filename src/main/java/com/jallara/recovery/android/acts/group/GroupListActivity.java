/*
 * Group chat screen with two tabs, "my chat groups" (ChatFragment) and "public groups"
 * (GroupFragment), shown one at a time in R.id.content. Tab clicks update isLeft and then call
 * setTabSelection, which hides both fragments, restyles the tab headers and swaps in a fresh
 * fragment for the chosen tab in a single transaction. The search icon opens GroupSearchActivity
 * for a result.
 */
package com.jallara.recovery.android.acts.group;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.group.frags.ChatFragment;
import com.jallara.recovery.android.acts.group.frags.GroupFragment;
import com.jallara.recovery.android.acts.group.search.GroupSearchActivity;

/**
 * 群聊
 */
@ContentView(R.layout.nursing_group)
public class GroupListActivity extends FragmentActivity
{
	@InjectView(R.id.titleText)
	private TextView titleTv;

	@InjectView(R.id.img_right)
	private ImageButton rightImg;

	@InjectView(R.id.group_leftTv)
	private TextView leftTv;

	@InjectView(R.id.group_leftLine)
	private View leftLine;

	@InjectView(R.id.group_rightTv)
	private TextView rightTv;

	@InjectView(R.id.group_rightLine)
	private View rightLine;

	private FragmentTransaction transaction;

	private FragmentManager fragmentManager;

	/**
	 * isLeft must agree with the tab index passed to setTabSelection, because changeBack styles
	 * the headers from isLeft and not from the index.
	 */
	private boolean isLeft = true;

	private ChatFragment chat;

	private GroupFragment group;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		titleTv.setText(R.string.group_title);
		rightImg.setVisibility(View.VISIBLE);
		rightImg.setImageResource(R.drawable.search_icon);

		fragmentManager = getSupportFragmentManager();
		// Opening the screen builds the chat tab first, which matches the default isLeft of true.
		setTabSelection(0);
	}

	@OnClick(R.id.img_left)
	public void goBack(View btn)
	{
		IntentUtils.jumpActivity_Result(this, 36);
	}

	/**
	 * The back key takes the same exit as the title's back button, with code 36.
	 */
	@Override
	public void onBackPressed()
	{
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@OnClick(R.id.img_right)
	public void searchChatGroup(View btn)
	{
		IntentUtils.jumpActivity_ForResult(this, GroupSearchActivity.class, 55, false);
	}

	@OnClick(R.id.group_left)
	public void leftButton(View btn)
	{
		// Reselecting the current tab is ignored, so its fragment is not rebuilt.
		if (!isLeft)
		{
			isLeft = true;
			setTabSelection(0);
		}
	}

	@OnClick(R.id.group_right)
	public void rightButton(View btn)
	{
		if (isLeft)
		{
			isLeft = false;
			setTabSelection(1);
		}
	}

	/**
	 * Marks the selected tab with app_style text and underline and the other with black text and
	 * the line colour.
	 */
	private void changeBack()
	{
		if (isLeft)
		{
			leftTv.setTextColor(getResources().getColor(R.color.app_style));
			leftLine.setBackgroundResource(R.color.app_style);
			rightTv.setTextColor(getResources().getColor(R.color.black));
			rightLine.setBackgroundResource(R.color.line);
		}
		else
		{
			leftTv.setTextColor(getResources().getColor(R.color.black));
			leftLine.setBackgroundResource(R.color.line);
			rightTv.setTextColor(getResources().getColor(R.color.app_style));
			rightLine.setBackgroundResource(R.color.app_style);
		}
	}

	/**
	 * 设置被选中的Tab
	 * 
	 * @param index
	 */
	private void setTabSelection(int index)
	{
		// A transaction can be committed only once, so a new one is begun on each tab change.
		transaction = fragmentManager.beginTransaction();
		// Both existing fragments are hidden first, so only the one added below stays visible.
		hideFragments(transaction);// 隐藏所有fragment
		changeBack();
		switch (index)
		{
		case 0://我的聊天群组
			if (chat == null)
			{
				chat = new ChatFragment();
				transaction.add(R.id.content, chat);
			}
			else//重新获取数据
			{
				// The old fragment is removed and a new one added, so its data is fetched again.
				// The other tab's fragment stays attached but hidden.
				transaction.remove(chat);
				chat = new ChatFragment();
				transaction.add(R.id.content, chat);
			}
			break;
		case 1://公开的群组
			if (group == null)
			{
				group = new GroupFragment();
				transaction.add(R.id.content, group);
			}
			else//重新获取数据
			{
				transaction.remove(group);
				group = new GroupFragment();
				transaction.add(R.id.content, group);
			}
			break;
		}

		transaction.commit();
	}

	/**
	 * 隐藏所有的Fragment
	 * 
	 * @param transaction
	 */
	private void hideFragments(FragmentTransaction transaction)
	{
		// Both fragments are created lazily, so either may still be null when this runs.
		if (chat != null)
		{
			transaction.hide(chat);
		}
		if (group != null)
		{
			transaction.hide(group);
		}
	}
}
