/*
 * Lists public chat groups and lets the user narrow them by hospital and then by nurse, using two
 * pop-up pickers. Each request goes out through BaseAsynImpl and returns to the one shared
 * handler, which dispatches on msg.what: 0 for the group list, HSPT for hospitals and NURSE for
 * nurses. Picker choices are kept in the hspt and nurse fields. Only nurseId is sent with the
 * group query, so a hospital must be chosen and its nurses fetched before a nurse filter can take
 * effect.
 */
package com.jallara.recovery.android.acts.group.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.group.add.AddGroupActivity;
import com.jallara.recovery.android.adapter.GroupAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.GroupListEntity;
import com.jallara.recovery.android.entity.HospitalEntity;
import com.jallara.recovery.android.entity.MyNurseEntity;
import com.jallara.recovery.android.entity.PopEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.CustomPopManager;
import com.jallara.recovery.android.views.CustomToast;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.nursing_group_search)
public class GroupSearchActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Looked up with findViewById in onCreate rather than injected. Both the null-reply branch and
	 * the group branch of the handler call onRefreshComplete on it.
	 */
	private PullToRefreshListView lv;
	
	@InjectView(R.id.chooseHspl)
	private TextView hsptTv;
	@InjectView(R.id.chooseNurse)
	private TextView nurseTv;
	
	/**
	 * Current picker selections. hsptId holds the picked id as text, so the all-hospitals entry
	 * built with id -1 becomes "-1". nurseId stays null until a nurse is picked, and it is the
	 * value postData sends.
	 */
	private String hsptName, nurseName, hsptId, nurseId;
	private List<HospitalEntity> hsptList;
	private List<MyNurseEntity> nurseList;
	/**
	 * Set once the matching list has arrived, so later clicks reopen the picker from the held list
	 * instead of posting again. isPostNurse is cleared whenever a hospital is saved, so the nurse
	 * list is fetched again for the new hospital.
	 */
	private boolean isPostHspt = false, isPostNurse = false;
	/**
	 * One pop-up shared by both pickers; each call to popHspt or popNurse replaces its data and
	 * its click listener.
	 */
	private CustomPopManager pop;
	private List<GroupListEntity> groupList;
	/**
	 * The group list converted to EMGroup objects. It backs the adapter and is indexed by item
	 * clicks.
	 */
	private List<EMGroup> list;
	private GroupAdapter adapter;
	

	/**
	 * Request codes passed to postServer and matched as msg.what in the handler; 0 is handled as
	 * the group list.
	 */
	private static final int HSPT = 221;
	
	private static final int NURSE = 222;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.groupSearch_title);
		pop = new CustomPopManager(this);
		lv = (PullToRefreshListView)findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		hsptTv.setText("全部医院");;
		nurseTv.setText("");
		// On the first load nurseId is still null, so the groups are queried with no nurse filter.
		postData();
	}

	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(GroupSearchActivity.this,
				24);
	}
	
	@OnClick(R.id.chooseHspl)
	public void chooseHspt(View btn) {
		if (!isPostHspt) {
			postAllHspt();
		} else {
			popHspt();
		}
	}
	
	@OnClick(R.id.chooseNurse)
	public void chooseNurse(View btn) {
		// The nurse picker needs a concrete hospital. Null means none has been chosen yet and "-1"
		// is the all-hospitals entry, so both cases show a toast instead.
		if (hsptId == null || "-1".equals(hsptId)) {
			CustomCenterToast.show(GroupSearchActivity.this, "请先选择医院", 3000);
		} else {
			if (!isPostNurse) {
				postNurse();
			} else {
				popNurse();
			}
		}
	}
	
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("nurseId", nurseId);
		new BaseAsynImpl(GroupSearchActivity.this, params, handler).postServer(
		"http://www.nursing-service.example:8080/care-patient/imManager/queryPublicGroup");
		loading.show();
	}
	
	private void postAllHspt() {
		BaseAsynImpl ba = new BaseAsynImpl(GroupSearchActivity.this,
				new RequestParams(), handler);
		ba.postServer("http://www.nursing-service.example:8080/care-patient/search/queryHospital",
				HSPT);
		loading.show();
	}
	
	private void postNurse() {
		// With all hospitals chosen there is no nurse list to fetch, so the groups are reloaded
		// instead.
		if ("-1".equals(hsptId)) {
			postData();
		} else {
			RequestParams params = new RequestParams();
			params.put("hospitalId", hsptId);
			BaseAsynImpl ba = new BaseAsynImpl(GroupSearchActivity.this, params,
					handler);
			ba.postServer("http://www.nursing-service.example:8080/care-patient/search/queryNurseAccount",
					NURSE);
			loading.show();
		}
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			// The loading dialog shown by each post method is dismissed for every reply, whatever
			// its code.
			loading.dismiss();
			// A null reply is treated as a network failure. The pull-to-refresh spinner is stopped
			// so the list does not stay in its refreshing state.
			if (json == null) {
				lv.onRefreshComplete();
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				case 0:
					lv.onRefreshComplete();
					groupList = MyJsonBiz.strToList(json.data, GroupListEntity.class);
					// An empty or unparsed result hides the list view and leaves the previous
					// adapter in place.
					if (groupList == null || groupList.size() == 0) {
						lv.setVisibility(View.GONE);
					} else {
						lv.setVisibility(View.VISIBLE);
						// changeGroupList must run first, because it rebuilds list from groupList
						// and the new adapter is built on that list.
						changeGroupList();
						adapter = new GroupAdapter(getApplicationContext(), 1,list);
						lv.setAdapter(adapter);
					}
					break;
				case HSPT:
					hsptList = MyJsonBiz.strToList(json.data, HospitalEntity.class);
					// Setting the flag here means the hospital list is fetched once per activity.
					// The picker opens straight from the reply.
					isPostHspt = true;
					popHspt();
					break;
				case NURSE:
					nurseList = MyJsonBiz.strToList(json.data,
							MyNurseEntity.class);
					isPostNurse = true;
					popNurse();
					break;
				default:
					break;
				}
			}
		};
	};
	
	//进入群详情信息
	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent intent = new Intent(GroupSearchActivity.this, AddGroupActivity.class);
		// List view positions are one higher than indexes into list, so position 1 maps to
		// list.get(0). founderName is read back from the owner field that changeGroupList set.
		intent.putExtra("groupId", list.get(position-1).getGroupId());
		intent.putExtra("groupName", list.get(position-1).getGroupName());
		intent.putExtra("founderName", list.get(position-1).getOwner());
		intent.putExtra("description", list.get(position-1).getDescription());
		startActivityForResult(intent, 555);
	}
	
	private void popHspt() {
		final List<PopEntity> pList = new ArrayList<PopEntity>();
		if (pList.size() == 0) {
			// This first entry stands for all hospitals. When picked, its id -1 becomes hsptId
			// "-1", which the save handler and chooseNurse treat as no hospital filter.
			pList.add(new PopEntity(-1, "全部医院"));
			for (HospitalEntity he : hsptList) {
				PopEntity pe = new PopEntity();
				pe.setId(he.getId());
				pe.setName(he.getName());
				pList.add(pe);
			}
		}
		pop.changeData(pList);
		pop.showAtLocation(hsptTv, Gravity.BOTTOM,
				0, 0);
		pop.setOnPopupWindowClickListener(new CustomPopManager.OnPopupWindowClickListener() {
			@Override
			public void onSaveClick() {
				// hsptName keeps the last item clicked in any earlier opening, so saving without a
				// new click reuses that choice.
				if (hsptName == null || hsptName.equals("")) {
					CustomToast.show(getApplicationContext(),
							"您尚未选择医院", 2000);
				} else {
					hsptTv.setText(hsptName);
					// Changing hospital clears the nurse label and forces a fresh nurse fetch for
					// the new hospital.
					nurseTv.setText("");
					isPostNurse = false;
					// Choosing all hospitals drops the nurse filter and reloads the groups.
					// Choosing a real hospital fetches its nurses, and that reply opens the nurse
					// picker.
					if ("-1".equals(hsptId)) {
						nurseId = null;
						postData();
					} else {
						postNurse();
					}
				}
			}
			
			@Override
			public void onPopupWindowItemClick(int position) {
				hsptName = pList.get(position).getName();
				// Stores the id as text; for example id 7 becomes "7" and -1 becomes "-1".
				hsptId = "" + pList.get(position).getId();
			}
		});
	}
	
	
	private void popNurse() {
		final List<PopEntity> nList = new ArrayList<PopEntity>();
		if (nList.size() == 0) {
			for (MyNurseEntity me : nurseList) {
				PopEntity pe = new PopEntity();
				pe.setId(me.getId());
				pe.setName(me.getName());
				nList.add(pe);
			}
		}
		pop.changeData(nList);
		pop.showAtLocation(nurseTv, Gravity.BOTTOM,
				0, 0);
		pop.setOnPopupWindowClickListener(new CustomPopManager.OnPopupWindowClickListener() {
			@Override
			public void onSaveClick() {
				// As with hospitals, nurseName persists across openings of the picker.
				if (nurseName == null || nurseName.equals("")) {
					CustomToast.show(getApplicationContext(),
							"您尚未选择护理师", 2000);
				} else {
					nurseTv.setText(nurseName);
					// Reloads the groups with the nurseId set by the item click.
					postData();
				}
			}
				
			
			@Override
			public void onPopupWindowItemClick(int position) {
				nurseName = nList.get(position).getName();
				nurseId = "" + nList.get(position).getId();
			
			}
		});
	}
	
	private void changeGroupList() {
		// Rebuilt fresh on each group reply, so a refresh replaces earlier results rather than
		// appending to them.
		list = new ArrayList<EMGroup>();
		for (GroupListEntity gl : groupList) {
			EMGroup group = new EMGroup(gl.getGroupId());
			group.setGroupName(gl.getGroupName());
			// founderName is stored as the group owner, and onTypeItemClick reads it back with
			// getOwner.
			group.setOwner(gl.getFounderName());
			group.setDescription(gl.getDescription());
			list.add(group);
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull refresh stamps the label with the current date and reloads with whatever nurse
		// filter is currently set.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}
}
