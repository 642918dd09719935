/*
 * Screen showing one chat group's name, owner and description, taken from the launching intent,
 * with a button to join it. onCreate fetches the group from the EaseMob server on a worker thread
 * and posts showGroupDetail to the UI thread. showGroupDetail enables the join button when the
 * current user is not a member. addToGroup, again on a worker thread, either applies to join or
 * joins directly, depending on whether the group is members-only.
 */
package com.jallara.recovery.android.acts.group.add;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.exceptions.EaseMobException;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.jallara.recovery.R;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.views.LoadingDialog;

/**
 * 添加群组
 */
@ContentView(R.layout.nursing_group_add)
public class AddGroupActivity extends EaseBaseActivity
{
	private String groupId;
	private String groupName;
	private String founderName;
	private String description;
	/**
	 * Stays null until the background fetch in onCreate succeeds; addToGroup dereferences it
	 * without a check.
	 */
	private EMGroup group;
	private LoadingDialog loading;

	@InjectView(R.id.name)
	private TextView tv_name;

	@InjectView(R.id.loading)
	private ProgressBar progressBar;

	@InjectView(R.id.btn_add_to_group)
	private Button btn_add_group;

	@InjectView(R.id.tv_admin)
	private TextView tv_admin;

	@InjectView(R.id.tv_introduction)
	private TextView tv_introduction;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		loading = new LoadingDialog(this);
		loading.setCanceledOnTouchOutside(false);

		if (getIntent() != null)
		{
			groupId = getIntent().getStringExtra("groupId");
			groupName = getIntent().getStringExtra("groupName");
			founderName = getIntent().getStringExtra("founderName");
			description = getIntent().getStringExtra("description");
			// The name is shown at once from the intent, before the server fetch returns.
			tv_name.setText(groupName);
		}

		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// This server call runs on the worker thread, and all view updates from it are
					// posted back through runOnUiThread.
					group = EMGroupManager.getInstance().getGroupFromServer(groupId);
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							showGroupDetail();
						}
					});

				}
				catch(final EaseMobException e)
				{
					e.printStackTrace();
					// The message is read on the worker thread and captured as final so the UI
					// runnable can use it.
					final String failedGetGroupMsg = getResources().getString(R.string.Failed_to_get_group_chat_information);
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							// On failure the spinner is hidden and the join button is left
							// unchanged.
							progressBar.setVisibility(View.INVISIBLE);
							Toast.makeText(AddGroupActivity.this, failedGetGroupMsg + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 添加组群
	 * 
	 * @param view
	 */
	public void addToGroup(View view)
	{
		// All four messages are resolved before the thread starts and captured as finals for the
		// runnables.
		final String requestJoinMsg = getResources().getString(R.string.Request_to_join);
		final String sendRequestMsg = getResources().getString(R.string.send_the_request_is);
		final String joinGroupMsg = getResources().getString(R.string.Join_the_group_chat);
		final String failedJoinMsg = getResources().getString(R.string.Failed_to_join_the_group_chat);
		// 如果是membersOnly的群，需要申请加入，不能直接join
		loading.show();
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// Members-only groups get a join request with requestJoinMsg; open groups are
					// joined directly.
					if (group.isMembersOnly())
					{
						EMGroupManager.getInstance().applyJoinToGroup(groupId, requestJoinMsg);
					}
					else
					{
						EMGroupManager.getInstance().joinGroup(groupId);
					}
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							loading.dismiss();
							if (group.isMembersOnly())
								Toast.makeText(AddGroupActivity.this, sendRequestMsg, Toast.LENGTH_SHORT).show();
							else
								Toast.makeText(AddGroupActivity.this, joinGroupMsg, Toast.LENGTH_SHORT).show();
							// After a request or join succeeds the button is disabled so it cannot
							// be sent again; on failure it stays enabled for a retry.
							btn_add_group.setEnabled(false);
						}
					});
				}
				catch(final EaseMobException e)
				{
					e.printStackTrace();
					runOnUiThread(new Runnable()
					{
						public void run()
						{
							loading.dismiss();
							Toast.makeText(AddGroupActivity.this, failedJoinMsg + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	private void showGroupDetail()
	{
		progressBar.setVisibility(View.INVISIBLE);
		// The button is enabled only when the current user is not already in the group's member
		// list.
		if (!group.getMembers().contains(EMChatManager.getInstance().getCurrentUser()))
			btn_add_group.setEnabled(true);
		ViewBiz.setText(tv_name, groupName, "");
		ViewBiz.setText(tv_admin, founderName, "");
		ViewBiz.setText(tv_introduction, description, "");
	}

	@Override
	public void back(View view)
	{
		finish();
	}
}
