/*
 * Shows a paged list of comments for the nurse whose id arrives in the launching intent, with
 * pull-to-refresh and load-more. Each refresh or load posts the page number, page size and nurse
 * id to the comment list endpoint, parses the reply with fastjson, and either replaces or appends
 * adapter rows. Tapping a row opens the comment detail screen with that comment's id. The class is
 * also the adapter's view creator, building rows in createView and rebinding reused ones in
 * updateView through a CommentListHolder kept in the row's tag.
 */
package com.jallara.recovery.nurse;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.UIutils.widget.UIListRefAndLoadView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.nurse.holder.CommentListHolder;
import com.jallara.recovery.order.CommentDetailActivity;
import com.jallara.recovery.vo.http.NurseCommentListBean;
import com.jallara.recovery.vo.local.NurseCommentVO;

import java.util.HashMap;
import java.util.Map;

public class AllCommentsActivity extends BaseActivity implements UIListRefAndLoadView.OnRefreshListener,UIListRefAndLoadView.OnLoadListener,UtilListViewCreatorInterface<NurseCommentVO>  {
	
	private UIListRefAndLoadView listView;
	private UtilListAdapter<NurseCommentVO> adapter;
	private static final String GET_NURSE_COMMENTS_URL = WebUrl.getUrl()+"/nursing/order/comment/list";
	/**
	 * Used both as the pageSize request parameter and as the list view's page size, so the two
	 * always agree.
	 */
	private static int ROW_COUNT = 10;

	private long nurseId;
	private int pageNum;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nurse_comment_list_activity);
		
		// Falls back to 0 when the intent carries no nurseId, and 0 is then sent to the server as
		// the id.
		nurseId = getIntent().getLongExtra("nurseId", 0);
		listView = (UIListRefAndLoadView) findViewById(R.id.listView);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		adapter = new UtilListAdapter<NurseCommentVO>(inflater, this);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnLoadListener(this);
		listView.setPageSize(ROW_COUNT);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// List positions are read as one ahead of adapter indices, so position 1 opens
				// item 0 and position equal to the count opens the last item.
				if(position <= adapter.getCount()){
					Bundle bundle = new Bundle();
					bundle.putLong("commentId", adapter.getItem(position-1).getId());							
					UtilNextView.nextView(AllCommentsActivity.this, CommentDetailActivity.class,bundle);
				}
			}
		});
		
		// The first fetch runs as a refresh, so it starts at page 1 with an empty adapter.
		loadData(0);
	}
	/**
	 * A value of 0 means refresh (restart at page 1, replace rows) and 1 means load more (next
	 * page, append rows); only these two are passed.
	 */
	private void loadData(final int refreshOrLoad) {
		UtilHandlerStr request = new UtilHandlerStr(AllCommentsActivity.this);
		Map<String, String> params = new HashMap<String, String>();
		if (refreshOrLoad == 0) {
			pageNum = 1;
		} else {
			// pageNum changes before the reply arrives; a failed request gives it back.
			pageNum++;
		}
		params.put("pageNum", String.valueOf(pageNum));
		params.put("pageSize", String.valueOf(ROW_COUNT));
		params.put("nurseId", String.valueOf(nurseId));
		request.netPostLoad(GET_NURSE_COMMENTS_URL, params, false,
				new UtilHandlerStr.CallBackHandlerStr() {

					@Override
					public void networkError() {
						// Routing network errors through loadFail makes both failure kinds stop
						// the indicators and roll back the page number.
						loadFail();
					}

					@Override
					public void loadFail() {
						// Both completion calls are made because the failure may follow either a
						// refresh or a load.
						listView.onRefreshComplete();
						listView.onLoadComplete();
						if (refreshOrLoad != 0) {
							// Undoes the increment from loadData, so after a failed load of page 3
							// the next load asks for page 3 again.
							pageNum--;
						}
						Toast.makeText(AllCommentsActivity.this, "数据获取失败！",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void loadContent(String result) {

						NurseCommentListBean bean = JSON.parseObject(result,
								NurseCommentListBean.class);
						if (bean != null && bean.isSuccess()) {
							switch (refreshOrLoad) {
							case 0:
								listView.onRefreshComplete();
								listView.onLoadComplete();
								adapter.clear();
								adapter.add(bean.getData()
										.getPageData());
								break;
							case 1:
								listView.onLoadComplete();
								adapter.add(bean.getData()
										.getPageData());
								break;
							}
							// Reports how many rows this page returned, for example 7 after asking
							// for 10.
							listView.setResultSize(bean.getData()
									.getPageData().size());

						} else if (bean == null || bean.getData() == null) {
							// A missing body or data block counts as failure, which also rolls
							// back the page number.
							loadFail();
						} else {
							// The server reported no success but still sent data: the rows are
							// shown as usual, the page number keeps its increment, and the failure
							// toast still appears.
							switch (refreshOrLoad) {
							case 0:
								listView.onRefreshComplete();
								listView.onLoadComplete();
								adapter.clear();
								adapter.add(bean.getData()
										.getPageData());
								break;
							case 1:
								listView.onLoadComplete();
								adapter.add(bean.getData()
										.getPageData());
								break;
							}
							listView.setResultSize(bean.getData()
									.getPageData().size());
							Toast.makeText(AllCommentsActivity.this, "数据获取失败！",
									Toast.LENGTH_SHORT).show();
						}
					}
				}, true);

	}
	@Override
	public View createView(LayoutInflater inflater, int position,NurseCommentVO data) {
		// 将nurse_comment_list_item.xml转换成一个View
		View view = inflater.inflate(R.layout.nurse_comment_list_item, null);
		// Only the row built at position 0 keeps the top split line.
		if (position > 0) {
			view.findViewById(R.id.firstSplitLine).setVisibility(View.GONE);
		}
		
		TextView nameTV = (TextView) view.findViewById(R.id.nameText);
		TextView pointTV = (TextView) view.findViewById(R.id.pointText);
		TextView commentTV = (TextView) view.findViewById(R.id.commentText);
		TextView timeTV = (TextView) view.findViewById(R.id.timeText);
		
		CommentListHolder holder = new CommentListHolder(nameTV,pointTV,commentTV,timeTV);
		// updateView later reads this holder back, so rows it receives must have been built here.
		view.setTag(holder);
		
		nameTV.setText(data.getMobile());
		pointTV.setText(String.valueOf(data.getRatingGeneral()));
		// Empty content is replaced by fixed placeholder text so the row is never blank.
		if(UtilString.isEmpty(data.getContent())){
			commentTV.setText("该用户很懒，没有留下文字评论");
		}else{
			commentTV.setText(data.getContent());
		}
		
		timeTV.setText(data.getCommentTime());

		return view;
	}

	@Override
	public View updateView(View view, int position,NurseCommentVO data) {
		// The tag is assumed to hold the CommentListHolder set in createView.
		CommentListHolder holder = (CommentListHolder) view.getTag();
		view.findViewById(R.id.firstSplitLine).setVisibility(View.GONE);
		
		TextView nameTV = holder.getNameTV();
		TextView pointTV = holder.getPointTV();
		TextView commentTV = holder.getCommentTV();
		TextView timeTV = holder.getTimeTV();
		
		nameTV.setText(data.getMobile());
		pointTV.setText(String.valueOf(data.getRatingGeneral()));
		if(UtilString.isEmpty(data.getContent())){
			commentTV.setText("该用户很懒，没有留下文字评论");
		}else{
			commentTV.setText(data.getContent());
		}
		timeTV.setText(data.getCommentTime());

		return view;
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh restarts from page 1.
		loadData(0);
		
	}

	@Override
	public void onLoad() {
		// Load-more asks for the page after the current one.
		loadData(1);
		
	}

}
