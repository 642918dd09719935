/*
 * Shows a nurse's comments as a paged list that loads ten rows per page, taking the nurse id from
 * the "nurseId" intent extra. The first load runs in onCreate, a pull-down starts again at page 1,
 * and a pull-up asks for the next page. Each response reaches handler, which parses it into nce
 * and then picks resetData when pageNum is 1 or loadMoreData for any later page. pageNum,
 * hasMoreData, list and adapter are shared between the refresh callbacks and the handler, so the
 * page number must match the request that is in flight.
 */
package com.jallara.recovery.android.acts.nurse.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.objsp.framework.http.util.RequestParams;
import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.ioc.view.annotation.event.OnItemClick;
import com.objsp.framework.utils.DateUtils;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.order.LookCommentActivity;
import com.jallara.recovery.android.adapter.CommentListAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.NurseCommentEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * 护士评价列表页面
 */

@ContentView(R.layout.nursing_nurse_comment)
public class NurseCommentActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv;
	private NurseCommentEntity nce;
	private String nurseId;
	private List<NurseCommentEntity> list;
	private CommentListAdapter adapter;

	private int pageNum = 1;
	private boolean hasMoreData = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.nurse_comm_title);
		nurseId = this.getIntent().getStringExtra("nurseId");
		lv = (PullToRefreshListView) findViewById(R.id.comm_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		postComment();
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		// Leaves the page through IntentUtils and passes 24 as its code.
		IntentUtils.jumpActivity_Result(NurseCommentActivity.this, 24);
	}

	@OnItemClick(R.id.comm_list)
	public void onImageItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// 跳转逻辑
		Intent in = new Intent(NurseCommentActivity.this,
				LookCommentActivity.class);
		// Clicked positions are one ahead of list indexes, so position 1 reads list.get(0); the id
		// is sent as a String.
		in.putExtra("commentId", list.get(position - 1).getId() + "");
		startActivityForResult(in, 45);
	}

	private void postComment() {
		RequestParams params = new RequestParams();
		params.put("nurseId", nurseId);
		// pageNum is 1-based, and the fixed page size of 10 must match the size check in
		// loadMoreData.
		params.put("pageNum", pageNum + "");
		params.put("pageSize", "10");
		BaseAsynImpl base = new BaseAsynImpl(NurseCommentActivity.this, params,
				handler);
		base.postServer("http://www.service.example:8080/care-patient/nursing/order/comment/list");
		// The loading dialog is dismissed at the top of handler for every message, including
		// failures.
		loading.show();
	}

	/**
	 * 刷新数据
	 */
	private void resetData() {
		// The first page replaces the whole list and gets a fresh adapter, so rows from earlier
		// pages are dropped.
		list = nce.getPageData();
		adapter = null;
		adapter = new CommentListAdapter(this, list);
		lv.setAdapter(adapter);
	}

	/**
	 * 加载更多
	 */
	private void loadMoreData() {
		// This relies on list already being set by resetData, because pageNum only rises above 1
		// on a pull-up once list is non-null.
		list.addAll(nce.getPageData());
		adapter.notifyDataSetChanged();
		// A short page marks the end: 7 rows set hasMoreData to false. A final page of exactly 10
		// rows needs one more request that returns fewer rows before paging stops.
		if (nce.getPageData().size() < 10) {
			hasMoreData = false;
			lv.onRefreshComplete();
			CustomCenterToast.show(NurseCommentActivity.this, "暂无更多数据", 1000L);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// A pull-down clears the end-of-data flag, so pull-ups can page again after a refresh.
		pageNum = 1;
		hasMoreData = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postComment();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			// 首页尚未加载时，上拉加载首页
			if (list != null)
				pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtils.getDateCN());
			postComment();
		} else {
			// With no more pages, no request is sent; message 94 only makes handler end the
			// refresh animation.
			handler.sendEmptyMessage(94);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// For message 94 obj is null, but that case never reads json.
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			// 先判断json，再做业务处理
			switch (msg.what) {
			// Success (0) and HTTP_FAIL take the same path: when a body is present it is parsed
			// either way.
			case 0:
			case Constants.HTTP_FAIL:// 请求失败
				lv.onRefreshComplete();
				if (json == null) {
					// This undoes the pull-up's increment so the next pull-up asks for the same
					// page again: a failure at page 3 sets it to 2, and the next pull-up requests
					// 3.
					if (pageNum > 1)
						pageNum--;
					CustomCenterToast.show(getApplicationContext(),
							"网络连接有问题...", 3000);
					return;
				}
				nce = MyJsonBiz.strToBean(json.data,
						NurseCommentEntity.class);
				// A response without pageData leaves the list and the page number as they were.
				if (nce.getPageData() == null) {
					return;
				}
				if (pageNum == 1) {
					resetData();
				} else {
					loadMoreData();
				}
				break;
			case 94: { // 没有更多数据 停止刷新
				lv.onRefreshComplete();
			}
				break;
			}
		};
	};
}
