/*
 * GroupFragment asks the server for public groups when its view is created and shows a loading
 * dialog until the reply reaches the handler. The handler keeps the entries that pass isListed,
 * turns each into an EMGroup and binds them to the list through GroupAdapter. Subclasses change
 * which groups appear by overriding isListed, and what a tap does by overriding openGroup. list
 * backs both the adapter and the click lookup, so a row position is also its index in list.
 */
package com.jallara.recovery.android.acts.group.frags;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.easemob.chat.EMGroup;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.group.add.AddGroupActivity;
import com.jallara.recovery.android.adapter.GroupAdapter;
import com.jallara.recovery.android.entity.GroupListEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 公开的群组. Loaded once per instance; GroupListActivity makes a new instance to reload.
 */
public class GroupFragment extends Fragment {
	@InjectView(R.id.list)
	private ListView lv;

	private LoadingDialog loading;
	/**
	 * Filled only on a successful reply, and rows exist only after that, so a click always finds
	 * it set.
	 */
	private List<EMGroup> list;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.em_fragment_groups, container, false);
		IOCView.injectView(this, view);
		loading = new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		postData();
		return view;
	}

	private void postData() {
		new BaseAsynImpl(getActivity(), new RequestParams(), handler).postServer(
				"http://www.nursing-service.example:8080/care-patient/imManager/queryPublicGroup");
		// The dialog is dismissed in the handler for every reply, whether it succeeds or fails.
		loading.show();
	}

	/**
	 * The list's own context is used, because the fragment may be detached by a tab switch
	 * before the reply arrives.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// A null reply counts as a network failure: the toast shows, and the list and adapter
			// are left unchanged.
			if (json == null) {
				CustomCenterToast.show(lv.getContext(), "网络连接有问题...", 3000);
			} else if (msg.what == 0) {
				// Each success builds a new list and a new adapter, and the click handler reads
				// this same list.
				list = new ArrayList<EMGroup>();
				for (GroupListEntity gl : MyJsonBiz.strToList(json.data, GroupListEntity.class)) {
					if (isListed(gl.getGroupId())) {
						// The EMGroup is built locally from the server fields, and its owner holds
						// the founder's name.
						EMGroup group = new EMGroup(gl.getGroupId());
						group.setGroupName(gl.getGroupName());
						group.setOwner(gl.getFounderName());
						group.setDescription(gl.getDescription());
						list.add(group);
					}
				}
				// The 1 is not read by GroupAdapter.
				lv.setAdapter(new GroupAdapter(lv.getContext(), 1, list));
			}
		}
	};

	/**
	 * Whether a public group belongs in this list; here every one does.
	 */
	protected boolean isListed(String groupId) {
		return true;
	}

	@OnItemClick(R.id.list)
	public void onGroupItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter was built from list, so position indexes it directly.
		openGroup(list.get(position));
	}

	/**
	 * 进入群详情信息
	 */
	protected void openGroup(EMGroup group) {
		Intent intent = new Intent(getActivity(), AddGroupActivity.class);
		// The group's four fields, taken from the server entry, are passed on under string keys.
		intent.putExtra("groupId", group.getGroupId());
		intent.putExtra("groupName", group.getGroupName());
		intent.putExtra("founderName", group.getOwner());
		intent.putExtra("description", group.getDescription());
		startActivity(intent);
	}
}
