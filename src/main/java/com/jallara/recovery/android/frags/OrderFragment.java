/*
 * Shows the patient's nursing orders in a pull-to-refresh list split into three tabs, asking the
 * server for ten rows per page. Every request goes through postData, and the shared handler
 * receives each reply. When pageNum is 1 the reply replaces the list, otherwise it is appended.
 * Each order is then tagged with a chat state from its consultation status and the unread counts
 * of chat conversations. Tab clicks, pull-down and pull-up each reset or advance currenPage,
 * pageNum and hasMoreData before calling postData, so those fields must be set before the request
 * is sent.
 */
package com.jallara.recovery.android.frags;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.images.core.ImageLoader;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.StringUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.order.OrderDetailActivity;
import com.jallara.recovery.android.adapter.OrderAdapter;
import com.jallara.recovery.android.biz.HXMsgListBiz;
import com.jallara.recovery.android.biz.LoginBiz;
import com.jallara.recovery.android.biz.OrderBackBiz;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.OrderEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;
import com.jallara.recovery.android.views.LoadingDialog;

import java.util.List;

/**
 * 订单主界面
 */
public class OrderFragment extends Fragment implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private ImageLoader imageLoader; 
	private OrderBackBiz obb;
	private PullToRefreshListView lv;
	/**
	 * Selected tab index, 0, 1 or 2, sent as the category parameter; it starts at 1, so the middle
	 * tab is loaded first.
	 */
	private int currenPage = 1;
	/**
	 * Page number starting at 1; a failed request for a later page moves it back by one.
	 */
	private int pageNum = 1;
	/**
	 * Cleared when a page returns fewer than ten rows; after that, pull-up only ends the refresh
	 * animation.
	 */
	private boolean hasMoreData = true;
	private OrderAdapter adapter;
	private List<OrderEntity> list;
	private LoadingDialog loading;
	/**
	 * Last parsed reply; resetData and loadMoreData read its result list.
	 */
	private OrderEntity oe;
	@InjectView(R.id.order_wait_btn)
	private TextView wait;
	@InjectView(R.id.order_left_btn)
	private TextView going;
	@InjectView(R.id.order_right_btn)
	private TextView finish;
	@InjectView(R.id.noDataLayout)
	private LinearLayout noData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loading=new LoadingDialog(getActivity());
		loading.setCanceledOnTouchOutside(false);
		imageLoader = ImageLoader.getInstance();
		postData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.nursing_order_index, container,false);
		IOCView.injectView(this, view);
		lv = (PullToRefreshListView) view.findViewById(R.id.order_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		// Built after injection so it receives the three tab views whose backgrounds it switches.
		obb = new OrderBackBiz(getActivity(), wait,going, finish);
		return view;
	}

	@OnClick(R.id.order_wait_btn)
	public void leftWait(View btn) {
		selectItem(0);
	}

	@OnClick(R.id.order_left_btn)
	public void leftGoing(View btn) {
		selectItem(1);
	}

	@OnClick(R.id.order_right_btn)
	public void rightFinish(View btn) {
		selectItem(2);
	}

	/**
	 * Sends the current tab and page and shows the loading dialog; the handler dismisses the
	 * dialog when any reply arrives.
	 */
	private void postData() {
		RequestParams params = new RequestParams();
		params.put("patientId", LoginBiz.getPatientId(getActivity()));
		params.put("category", currenPage + "");
		params.put("page", pageNum + "");
		// The page size of 10 matches the fewer-than-10 end-of-data check in loadMoreData.
		params.put("rows", "10");
		BaseAsynImpl ba = new BaseAsynImpl(getActivity(), params, handler);
		ba.postServer("http://app.example:8080/care-patient/nursing/order/list");
		loading.show();
	}

	private void selectItem(int postion) {
		// Clicking the active tab again does nothing; switching tabs resets paging to page 1, so
		// the reply replaces the list.
		if (currenPage != postion) {
			pageNum = 1;
			hasMoreData = true;
			currenPage = postion;
			obb.changeBackgroud(postion);
			postData();
		}
	}
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// A reply can arrive after the fragment is detached, and without an activity the views
			// and toasts cannot be used.
			if (getActivity() == null) {
				return;
			}
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			// Failure and success share this branch; a null json marks a failure.
			case Constants.HTTP_FAIL:// 网络请求失败
			case 0:
				lv.onRefreshComplete();
				if (json == null) {
					// Undoes the page advance made by onPullUpToRefresh so the same page is asked
					// for again; for example, a failed page 3 leaves pageNum at 2.
					if (pageNum > 1) {
						pageNum--;
					}
					CustomCenterToast.show(getActivity(), "网络连接有问题...", 3000);
					noData.setVisibility(View.VISIBLE);
				} else {
					oe = MyJsonBiz.strToBean(json.data, OrderEntity.class);
					// A reply without a result list leaves the shown list as it is.
					if (oe.getResult() != null) {
						if (pageNum == 1) {
							resetData();
						} else {
							loadMoreData();
						}
					}
				}
				break;
			// Sent by onPullUpToRefresh when hasMoreData is false, only to stop the pull-up
			// spinner.
			case 94:// 没有更多数据了
				lv.onRefreshComplete();
				break;
			}
		}
	};

	@OnItemClick(R.id.order_list)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in = new Intent(getActivity(), OrderDetailActivity.class);
		// Position is offset by one for the header row that the pull-to-refresh list places at
		// index 0, so the first order sits at position 1.
		in.putExtra("orderId", list.get(position - 1).getOrderId());
		in.putExtra("orderStatusName", list.get(position - 1).getNursingOrderStatus().getName());
		// Started through the host activity, so request code 68 comes back to the activity's
		// onActivityResult.
		getActivity().startActivityForResult(in, 68);
	}

	/**
	 * On tab 0 every order gets chat state 0. On the other tabs only orders with service mode 2
	 * change: state 2 when the consultation status is START, 3 otherwise. Other orders keep their
	 * state.
	 */
	private void setChatIcon() {
		for (OrderEntity e : list) {
			//未完成的订单
			if(currenPage == 0){
				e.setChatState(0);
			} else{
				if(e.getServiceType().getServiceMode() == 2){
					//还在时间内，激活聊天按钮
					if(!StringUtils.isEmpty(e.getOnlineConsultationStatus()) &&
							e.getOnlineConsultationStatus().equals("START")){
						e.setChatState(2);
					} else{//过期未读，聊天按钮灰色状态
						e.setChatState(3);
					}
				}
			}
		}
	}
	
	/**
	 * Runs after setChatIcon and overrides an order to state 1 when its consultation status is
	 * START and the conversation named nurse_ plus the nurse's mobile has unread messages.
	 */
	private void hx2ServerList(){
		List<EMConversation> ecl=HXMsgListBiz.loadConversationList();
		for (EMConversation ec : ecl) {
			for (OrderEntity o : list) {
				if(o.getServiceType().getServiceMode() == 2){
					if(ec.getUserName().equals("nurse_" + o.getNurseAccountMobile()) && !StringUtils.isEmpty(o.getOnlineConsultationStatus()) &&
							o.getOnlineConsultationStatus().equals("START") && ec.getUnreadMsgCount() != 0){
						o.setChatState(1);
					}
				}
			}
		}
	}

	private void resetData() {
		list = oe.getResult();
		// 如果是重新载入就new适配器
		adapter = null;
		if (list.size()==0) {
			//无数据的界面
			noData.setVisibility(View.VISIBLE);
			lv.setVisibility(View.GONE);
		}else{
			noData.setVisibility(View.GONE);
			lv.setVisibility(View.VISIBLE);
			
			//聊天icon显示
			setChatIcon();
			//查询未读消息
			hx2ServerList();
			
			adapter = new OrderAdapter(getActivity(), list,imageLoader);
			lv.setAdapter(adapter);
		}
		
	}

	private void loadMoreData() {
		// After appending, the whole list is tagged again, because setChatIcon and hx2ServerList
		// walk every order.
		list.addAll(oe.getResult());
		//聊天icon显示
		setChatIcon();
		//查询未读消息
		hx2ServerList();
		adapter.notifyDataSetChanged();
		// 判断如果返回的数据中的条数小于规定的条数则判断为这已经是最后一页
		if (oe.getResult().size() < 10) {
			hasMoreData = false;
			lv.onRefreshComplete();
			CustomCenterToast.show(getActivity(), "暂无更多数据", 1000);
		}
	}
	
	public void refresh(){
		// Reloads page 1 of the current tab without a pull gesture.
		onPullDownToRefresh(lv);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		hasMoreData = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		// 设置更新时间
		postData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			pageNum = pageNum + 1;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
			// 设置更新时间
			postData();
		} else {
			handler.sendEmptyMessage(94);
		}
	}
}
