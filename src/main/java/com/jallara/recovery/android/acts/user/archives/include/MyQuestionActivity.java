/*
 * Shows a pull-to-refresh list of questionnaires for the record id passed in the launching intent,
 * and opens the detail screen for a tapped entry. onCreate wires the list, reads recordId and
 * sends the first request through postData; every pull reaches onRefresh, which calls postData
 * again. Each reply arrives on handler, which stops the loading dialog and the pull animation and,
 * for what 0, parses the data into list and attaches a fresh adapter. Item clicks read from that
 * same list field to fill the extras for the detail screen.
 */
package com.jallara.recovery.android.acts.user.archives.include;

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
import com.jallara.recovery.android.adapter.QuestionAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.entity.QuestionEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.util.List;

/**
 * 
 * @ClassName MyQuestionActivity
 * @Description 我的问卷
 */
@ContentView(R.layout.nursing_user_archives_myquestion)
public class MyQuestionActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{

	private PullToRefreshListView lv;// 列表
	private QuestionAdapter adapter;// 适配器 
	private List<QuestionEntity> list;// 数据列表
	/**
	 * Record id from the launching intent; it is sent with every list request, including
	 * refreshes.
	 */
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.archives_detail_exm);
		lv = (PullToRefreshListView) findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);
		recordId = getIntent().getStringExtra("recordId");
		postData();
	}

	// 返回
	@OnClick(R.id.title_back_btn)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}
	
	/**
	 * 联网
	 */
	private void postData(){
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		new BaseAsynImpl(this, params, handler).postServer("http://www.care-service.example:8080/care-patient/questionnaire/myQuestionnaireList");
		loading.show();
	}

	// 问卷列表项的点击事件（列表带头部，位置减一）
	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		Intent in =new Intent(MyQuestionActivity.this, QuestionDetailActivity.class);
		// Questionnaires with isOver 0 open with opFlag "1" and all others with "0"; the detail
		// screen passes this flag into its page address.
		if(list.get(position-1).getIsOver()==0){
			in.putExtra("opFlag", "1");
		}else{
			in.putExtra("opFlag", "0");
		}
		// The ids are turned into strings with +"" because the detail screen reads every extra
		// with getStringExtra.
		in.putExtra("questionId", list.get(position-1).getQuestionId()+"");
		in.putExtra("qriId", list.get(position-1).getQriId()+"");
		in.putExtra("url", list.get(position-1).getqHttpUrl());
		startActivityForResult(in, 331);
	}

	// 联网接口
	private Handler handler = new Handler() {
		// 必须实现的方法
		public void handleMessage(Message msg) {
			ServerJson result = (ServerJson) msg.obj;
			// Both the dialog and the pull animation are stopped before the null check, so they
			// end on a failed request as well as a good one.
			loading.dismiss();
			lv.onRefreshComplete();
			// 判断是否是断网或服务器返回数据错误
			if (result == null) {
				CustomCenterToast.show(getApplicationContext(),
						"网络连接有问题...", 3000L);
			} else {
				switch (msg.what) {
				case 0:
					//刷新
					list = MyJsonBiz.strToList(result.data, QuestionEntity.class);
					if(list!=null){
						adapter =new QuestionAdapter(MyQuestionActivity.this, list);
						lv.setAdapter(adapter);
					}
					
					break;
				default:
					break;
				}
			}
		};
	};

	//回调
	@Override
	public void onRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		// The last-updated label is stamped with the current date when the pull starts, before the
		// request is sent.
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
				DateUtils.getDateCN());
		postData();
	}
}
