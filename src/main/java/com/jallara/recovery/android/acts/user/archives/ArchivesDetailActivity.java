/*
 * Shows one archive: the patient's basic details plus a pull-to-refresh list of follow-up records.
 * postData requests the detail by recordId at start, on each pull and after sub-screens report a
 * change. The shared Handler fills the header and rebuilds the adapter from the reply. Tapping a
 * row opens RecordDetailActivity, and the other buttons launch upload, question and message
 * screens for the same record.
 */
package com.jallara.recovery.android.acts.user.archives;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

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
import com.jallara.recovery.android.acts.user.archives.include.MyQuestionActivity;
import com.jallara.recovery.android.acts.user.archives.include.SendMessageActivity;
import com.jallara.recovery.android.acts.user.archives.include.UpRecordActivity;
import com.jallara.recovery.android.adapter.ArchivesDetailAdapter;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.PullRefreshBiz;
import com.jallara.recovery.android.biz.RecordBiz;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.ArchivesDetailEntity;
import com.jallara.recovery.android.entity.ServerJson;
import com.jallara.recovery.android.utils.http.MyJsonBiz;
import com.jallara.recovery.android.utils.http.impl.BaseAsynImpl;
import com.jallara.recovery.android.views.CustomCenterToast;

import java.text.SimpleDateFormat;

/**
 * @name：ArchivesDetailActivity
 * @description：档案详情页
 */
@ContentView(R.layout.nursing_user_archives_detail)
public class ArchivesDetailActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	@InjectView(R.id.detail_name)
	private TextView nameTv;
	@InjectView(R.id.detail_age)
	private TextView ageTv;
	@InjectView(R.id.detail_gender)
	private TextView genderTv;
	@InjectView(R.id.detail_diag)
	private TextView diagTv;
	@InjectView(R.id.detail_date)
	private TextView dateTv;

	/**
	 * Found by findViewById rather than injected, and given this activity as its refresh listener.
	 */
	private PullToRefreshListView lv;
	/**
	 * Stays null until a reply holds at least one follow-up, and is replaced by each later
	 * non-empty reply.
	 */
	private ArchivesDetailAdapter adapter;
	private ArchivesDetailEntity ade;
	private String recordId;

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ServerJson serverJson = (ServerJson) msg.obj;
			// Both the dialog and the pull-to-refresh spinner are stopped on every reply,
			// including a failed one.
			loading.dismiss();
			lv.onRefreshComplete();
			if (serverJson == null) {
				CustomCenterToast.show(getApplicationContext(), "网络连接有问题...", 3000);
			} else {
				switch (msg.what) {
				case 0:
					ade = MyJsonBiz.strToBean(serverJson.data, ArchivesDetailEntity.class);
					// A reply without a detail section leaves the screen unchanged.
					if (ade != null && ade.getDetail() != null) {
						setView();
						// An empty follow-up list leaves any adapter already set in place, so rows
						// from an earlier load stay shown.
						if (ade.getFollowupList().size() != 0) {
							adapter = new ArchivesDetailAdapter(ArchivesDetailActivity.this,
									ade.getFollowupList(), imageLoader);
							lv.setAdapter(adapter);
						}
					}
					break;

				default:
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.archives_detail_title);

		lv = (PullToRefreshListView) this.findViewById(R.id.list);
		lv.setOnRefreshListener(this);
		PullRefreshBiz.callService(lv);

		recordId = getIntent().getStringExtra("recordId");
		postData();
	}

	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.detail_post)
	public void uploadRecord(View btn) {
		jump(UpRecordActivity.class, 313);
	}

	@OnClick(R.id.detail_question)
	public void myQuestion(View btn) {
		jump(MyQuestionActivity.class, 314);
	}

	@OnClick(R.id.detail_sendMsg)
	public void sendMessage(View btn) {
		IntentUtils.jumpActivity_ForResult(this, SendMessageActivity.class, 315, false);
	}

	/**
	 * Starts a sub-screen for this archive, passing recordId so it works on the same record; num
	 * is its request code.
	 */
	private void jump(Class clazz, int num) {
		Intent in = new Intent(this, clazz);
		in.putExtra("recordId", recordId);
		startActivityForResult(in, num);
	}

	private void postData() {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		new BaseAsynImpl(this, params, handler)
				.postServer("http://www.care-server.example:8080/care-patient/pcr/queryByDetail");
		loading.show();
	}

	/**
	 * @description：显示档案基本信息
	 */
	private void setView() {
		ViewBiz.setText(nameTv, ade.getDetail().getName(), "");
		ViewBiz.setText(ageTv, ade.getDetail().getAge() + "岁", "");
		ViewBiz.setText(genderTv, ade.getDetail().getSex().equals("MALE") ? "男" : "女", "");
		ViewBiz.setText(diagTv, RecordBiz.getType(ade.getDetail().getRecordType()), "");
		// The add date is shown as year-month-day, for example 2019-03-05.
		ViewBiz.setText(dateTv, DateUtils.getTime(ade.getDetail().getAddDate(), new SimpleDateFormat("yyyy-MM-dd")),
				"");
	}

	@OnItemClick(R.id.list)
	public void onTypeItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position is offset by one from the adapter index, so tapping position 1 reads
		// follow-up 0.
		ArchivesDetailEntity entity = (ArchivesDetailEntity) adapter.getItem(position - 1);
		int followupType = entity.getFollowupType();
		Intent in = new Intent(this, RecordDetailActivity.class);
		// Follow-ups of type 1 open read-only; every other type may be edited.
		in.putExtra("canUpdate", followupType == 1 ? false : true);
		in.putExtra("entity", entity);
		startActivityForResult(in, 316);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.getDateCN());
		postData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Upload (32) and edit (35) results reload the archive so the list shows the change; a
		// sent message (38) only shows a toast.
		switch (resultCode) {
		case 32:
			CustomCenterToast.show(this, "上传记录成功", 3000);
			postData();
			break;
		case 35:
			CustomCenterToast.show(this, "修改记录成功", 3000);
			postData();
			break;
		case 38:
			CustomCenterToast.show(this, "发送消息成功", 3000);
			break;
		default:
			break;
		}
	}
}
