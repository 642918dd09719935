/*
 * Shows the patient's notification messages ten at a time in a list that reloads on pull-down and
 * fetches the next page on pull-up. Every server reply comes back through the one handler, which
 * tells list replies from mark-read replies by msg.what. A list reply replaces the rows when it is
 * page 1 and appends to them otherwise. pageNum and hasMoreData are the shared paging state: the
 * pull callbacks set them before postData reads them, and the handler steps pageNum back when a
 * page fails. Tapping a message marks it read and opens the screen for its type.
 */
package com.jallara.recovery.android.acts.user.notice;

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
import com.jallara.recovery.android.acts.order.OrderDetailActivity;
import com.jallara.recovery.android.acts.user.archives.include.MyQuestionActivity;
import com.jallara.recovery.android.acts.user.patient.PatientArchivesActivity;
import com.jallara.recovery.android.adapter.NoticeAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.NoticeEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.Constants;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * @Description: 消息列表
 */

@ContentView(R.layout.nursing_notice)
public class NoticeActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView lv;

	/**
	 * Backing rows; set by resetData and grown by loadMoreData, so it stays null until a page-1
	 * reply is parsed.
	 */
	private List<NoticeEntity> list;

	private NoticeAdapter adapter;

	private NoticeEntity notice;
	
	/**
	 * One-based page number sent as page; raised before a pull-up request and lowered again if
	 * that page fails.
	 */
	private int pageNum = 1;

	/**
	 * Cleared when a page returns fewer than 10 rows; while false, a pull-up only ends the
	 * animation through message 94.
	 */
	private boolean hasMoreData = true;

	/**
	 * msg.what tag for mark-read replies, so the shared handler does not parse them as a page.
	 */
	private static final int READ = 222;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);

		this.setBaseTitle("消息列表");

		lv = (PullToRefreshListView) findViewById(R.id.notice_list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		
		postData();
	}

	@OnClick({ R.id.goBack })
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the system back key takes the same path as the on-screen back
		// button.
		IntentUtils.jumpActivity_Result(this, 36);
	}

	@OnItemClick(R.id.notice_list)
	public void onNoticeItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// List-view positions run one ahead of list indices, so position 1 maps to list.get(0).
		NoticeEntity noticeEntity = list.get(position - 1);
		
		// Sent before the type check, so a message is marked read even when its type opens
		// nothing.
		readData(noticeEntity.getId());

		Intent in = new Intent();
		
		switch (noticeEntity.getMessageType()) {
		case 1:// 订单消息
			in.setClass(NoticeActivity.this, OrderDetailActivity.class);
			in.putExtra("orderId", noticeEntity.getSourceId());// 派单id
			break;
		case 4:// 问卷
			in.setClass(NoticeActivity.this, MyQuestionActivity.class);
			in.putExtra("recordId", noticeEntity.getSourceId());// 档案id
			break;
		case 3:// 档案
			in.setClass(NoticeActivity.this, PatientArchivesActivity.class);
			break;
		// Any type other than 1, 3 or 4 starts no screen.
		default:
			return;
		}

		// Whatever comes back, onActivityResult reloads from page 1.
		startActivityForResult(in, 666);// 传回刷新

	}

	/**
	 * 查询消息列表
	 */
	private void postData() {

		RequestParams params = new RequestParams();
		params.put("page", pageNum + "");
		// With rows fixed at 10, a short page marks the end; for example page 3 returning 4 items
		// clears hasMoreData.
		params.put("rows", "10");
		params.put("targetId", getPatientId()); // 患者id
		params.put("targetType", "2");// 患者消息
		new BaseAsynImpl(NoticeActivity.this, params, handler)
				.postServer("http://www.care-platform.example:8080/care-patient/notifyMessage/queryConditionByPage");
		loading.show();
	}

	/**
	 * 标记消息已读
	 */
	private void readData(int msgId) {

		RequestParams params = new RequestParams();
		params.put("messageId", msgId + "");
		new BaseAsynImpl(NoticeActivity.this, params, handler)
				.postServer("http://www.care-platform.example:8080/care-patient/notifyMessage/modifyMessageHaveReadSate", READ);
		loading.show();
	}

	/**
	 * 加载首页数据
	 */
	private void resetData() {
		// Replaces all earlier pages; the adapter is rebuilt rather than notified.
		list = notice.getResult();
		adapter = null;
		adapter = new NoticeAdapter(getApplicationContext(),
				notice.getResult());
		lv.setAdapter(adapter);
	}

	/**
	 * 加载更多数据
	 */
	private void loadMoreData() {
		// Needs list and adapter from an earlier resetData, since only that method sets them.
		list.addAll(notice.getResult());
		adapter.notifyDataSetChanged();
		// A page of exactly 10 keeps hasMoreData true, so the end shows only when the next page
		// comes back short or empty.
		if (notice.getResult().size() < 10) {
			hasMoreData = false;
			lv.onRefreshComplete();
			CustomCenterToast
					.show(NoticeActivity.this, "暂无更多数据", 1000);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson json = (ServerJson) msg.obj;
			loading.dismiss();
			switch (msg.what) {
			// Sent by onPullUpToRefresh when no pages remain; it only ends the pull animation.
			case 94:
				lv.onRefreshComplete();
				break;
			case Constants.HTTP_ERR:
			case Constants.HTTP_FAIL:// 请求失败：退回未取到的页
				lv.onRefreshComplete();
				// Steps back to the page that was not loaded, so the next pull-up asks for it
				// again; page 1 is never lowered.
				if (pageNum > 1) {
					pageNum--;
				}
				break;
			case 0:
				lv.onRefreshComplete();
				if (json == null) {
					if (pageNum > 1) {
						pageNum--;
					}
					CustomCenterToast
							.show(getApplicationContext(), "网络连接有问题...", 3000);
				} else {
					notice = MyJsonBiz.strToBean(json.data,
							NoticeEntity.class);
					// A reply that parses without a result changes nothing, and pageNum stays
					// where it was.
					if (notice != null && notice.getResult() != null) {
						if (pageNum == 1) { // 第一页，直接加载数据
							resetData();
						} else { // 其它页，执行加载更多
							loadMoreData();
						}
					}
				}
				break;
			case READ:
				// Any mark-read reply restarts paging and reloads page 1.
				pageNum = 1;
				hasMoreData = true;
				postData();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code, including the 666 launch from onNoticeItemClick.
		pageNum = 1;
		hasMoreData = true;
		postData();// 界面刷新数据
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		hasMoreData = true;
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (hasMoreData) {
			// Advanced before the request; the handler lowers it again on failure.
			pageNum++;
			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
					DateUtils.getDateCN());
			postData();
		} else {
			handler.sendEmptyMessage(94);
		}
	}
}
