/*
 * Lists the nurses that the queryNurseByFans endpoint returns for the logged-in patient's id,
 * using HomeStateDatas to build and refresh each row. The list loads once on creation and again on
 * each pull-to-refresh, and every successful answer replaces all rows. Tapping a row opens
 * NurseInfDetailActivity for a result with request code 100. If that screen reports a payment
 * success, this activity passes the same result to its caller and closes.
 */
package com.jallara.recovery.nurse;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import elraRen.UIutils.tabHost.view.UITabActivity;
import elraRen.UIutils.tabHost.view.UITabActivity.Const;
import elraRen.UIutils.widget.UIListRefAndLoadView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.home.HomeStateDatas;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NurseInfoListBean;
import com.jallara.recovery.vo.local.LoginAccountVO;
import com.jallara.recovery.vo.local.NurseInfoVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的关注页面
 *
 */
public class MyFansNurseACT extends BaseActivity implements UIListRefAndLoadView.OnRefreshListener,UtilListViewCreatorInterface<NurseInfoVO>{
	private String GET_Fans_nurse = WebUrl.getUrl() + "/search/queryNurseByFans";
	private String IMAGE_URL =  WebUrl.getMediaImageUrl() + "/simg/";
	@ViewInject(R.id.fans_nurse_lst)
	private UIListRefAndLoadView listView;
	private UtilListAdapter<NurseInfoVO> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_fans_nurse);
		ViewUtils.inject(this);
		adapter = new UtilListAdapter<NurseInfoVO>(LayoutInflater.from(this),this);
		// Each answer is taken as the whole list, so the page size is set as large as an int
		// allows.
		listView.setPageSize(Integer.MAX_VALUE);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index , long arg3) {
				// Items are read at index - 1, so this check keeps that offset index no higher
				// than the last item.
				if (index <= adapter.getCount()) {
					Bundle bundle = new Bundle();
					NurseInfoVO nvInfoVO = adapter.getItem(index-1);
					bundle.putLong("nurseId", nvInfoVO.getId());
					bundle.putInt("distance", nvInfoVO.getDistance());
					UtilNextView.nextViewForResult(MyFansNurseACT.this,
							NurseInfDetailActivity.class, bundle, 100);
				}
			}
		});
		populateNurseInfo();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a payment-success result is acted on; any other result leaves this screen open.
		if (resultCode == Const.FROM_PAY_SUCCESS) {
			// The intent that launched this activity is handed back as the result data, so the
			// caller sees the same extras it sent.
			setResult(Const.FROM_PAY_SUCCESS, getIntent());
			// The static tab flag is set before finish() so the tab host can tell that a purchase
			// went through.
			UITabActivity.FROM_BUY_SUCCESS = true;
			finish();
		}
	}
	private void populateNurseInfo() {
		final LoginAccountVO vo = CacheUtil.getAccountInfo();
			// With no cached account, no request is sent and the list keeps whatever it already
			// shows.
			if (vo != null) {
				Map<String, String> param = new HashMap<String, String>();
				param.put("patientId", String.valueOf(CacheUtil.getUserId()));
				// The patient id is read from CacheUtil, not from the account object just checked.
				HttpUtil.sendPostRequest(this,GET_Fans_nurse,param,true,new HttpCallback<String>() {
					@Override
					public void onSucceed(String result) {
						if (!UtilString.isEmpty(result)) {
							NurseInfoListBean bean = JSON.parseObject(result,
									NurseInfoListBean.class);
							if (bean.isSuccess()) {
								// The refresh indicator is cleared on every answer, the load
								// indicator only on a successful one.
								listView.onRefreshComplete();
								listView.onLoadComplete();
								adapter.clear();
								adapter.add(bean.getData());
								// The result size and the hidden footer make the list show no
								// load-more state after the full list arrives.
								listView.setResultSize(1);
								listView.getFooter().setVisibility(View.GONE);
							} else {
								listView.onRefreshComplete();
								AlertUtil.toastShort(MyFansNurseACT.this,
										bean.getErrMsg());
							}
							// This runs whether the answer was a success or not; an empty data
							// list gives the toast, and a null list gives none.
							if (bean.getData() != null && bean.getData().size() == 0) {
								AlertUtil.toastShort(MyFansNurseACT.this,
										"没有关注的护理师");
							}
						}

					}
					@Override
					public void onFailed(HttpException exception,
							String strMsg) {
						// A failed request only stops the refresh indicator; the old rows stay.
						listView.onRefreshComplete();
					}
				});
			}
		}
	@Override
	public void onRefresh() {
		populateNurseInfo();
	}
	@Override
	public View createView(LayoutInflater inflater, int position, NurseInfoVO data) {
		return HomeStateDatas.createViewNurse(inflater, position, data, this);
	}
	@Override
	public View updateView(View view, int position, NurseInfoVO data) {
		return HomeStateDatas.updateViewNurse(view, position, data, this);
	}
}
