/*
 * Shows the service appointments of one order as a list. onCreate reads the order id from the
 * launching intent and attaches a UtilListAdapter that uses this activity as its row builder.
 * loadData then sends a GET request, parses the JSON reply and gives it to the adapter. createView
 * inflates a row and stores a ServiceRecordHolder in its tag, and updateView reads that tag back
 * to refill a row. Both apply the same text, color and divider rules.
 */
package com.jallara.recovery.order;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import elraRen.utils.UtilString;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;
import elraRen.utils.net.UtilHandlerStr;

import com.alibaba.fastjson.JSON;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.order.holder.ServiceRecordHolder;
import com.jallara.recovery.vo.enums.NursingOrderAppointmentStatus;
import com.jallara.recovery.vo.http.NursingOrderAppointmentListBean;
import com.jallara.recovery.vo.local.NursingOrderAppointmentVO;

public class ServiceRecordActivity extends BaseActivity implements UtilListViewCreatorInterface<NursingOrderAppointmentVO> {
	private ListView listView;
	private UtilListAdapter<NursingOrderAppointmentVO> adapter;
	/**
	 * The order id is appended as is, so id 57 requests .../list/by/57.
	 */
	private static String GET_SERVICE_RECORDS=WebUrl.getUrl()+"/nursing/order/appointment/list/by/";
	private String orderId;
	/**
	 * These are hex strings for Color.parseColor: DOING_COLOR is used for APPOINTED records and
	 * DONE_COLOR for every other status.
	 */
	private static String DONE_COLOR="#222222";
	private static String DOING_COLOR="#00baa2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_service_record_list_activity);
		orderId=getIntent().getStringExtra("orderId");
		adapter=new UtilListAdapter<NursingOrderAppointmentVO>(getLayoutInflater(), this);
		listView=(ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		// Loading starts after the adapter is attached, so records from the callback reach the
		// visible list.
		loadData();
	}
	
	private void loadData(){
		UtilHandlerStr commonUtilHandler=new UtilHandlerStr(this);
		commonUtilHandler.netGetLoad(GET_SERVICE_RECORDS+orderId, false, new UtilHandlerStr.CallBackHandlerStr() {
			
			@Override
			public void networkError() {}
			
			@Override
			public void loadFail() {}
			
			@Override
			public void loadContent(String result) {
				// An empty reply is ignored, and parsed data reaches the adapter only when its
				// success flag is set.
				if(!UtilString.isEmpty(result)){
					NursingOrderAppointmentListBean datas=JSON.parseObject(result,NursingOrderAppointmentListBean.class);
					if(datas.isSuccess()){
						adapter.add(datas.getData());
					}
				}
			}
		});
	}

	@Override
	public View createView(LayoutInflater inflater, int position, NursingOrderAppointmentVO data) {
		View view=inflater.inflate(R.layout.order_service_record_list_item, null);
		TextView timePeriod=(TextView) view.findViewById(R.id.timePeriod);
		TextView status=(TextView) view.findViewById(R.id.status);
		View bottomSplit=view.findViewById(R.id.bottomSplit);
		view.setTag(new ServiceRecordHolder(timePeriod,status,bottomSplit));
		timePeriod.setText(data.getApptDate()+" "+data.getTimePeriod());
		status.setText(data.getApptStatusName());
		// equals is called on the enum's name, so a null status name does not throw and falls
		// through to DONE_COLOR.
		if(NursingOrderAppointmentStatus.APPOINTED.getName().equals(data.getApptStatusName())){
			status.setTextColor(Color.parseColor(DOING_COLOR));
		}else{
			status.setTextColor(Color.parseColor(DONE_COLOR));
		}
		// Only the last row hides its divider: with three records, position 2 equals getCount()
		// minus 1. INVISIBLE keeps the divider's space so row heights match.
		if(position==adapter.getCount()-1){
			bottomSplit.setVisibility(View.INVISIBLE);
		}else{
			bottomSplit.setVisibility(View.VISIBLE);
		}
		return view;
	}

	@Override
	public View updateView(View view, int position, NursingOrderAppointmentVO data) {
		// Needs the holder tag set in createView to reach the row's widgets.
		ServiceRecordHolder holder=(ServiceRecordHolder) view.getTag();
		TextView timePeriod=holder.getTimePeriod();
		TextView status=holder.getStatus();
		View bottomSplit=holder.getBottomSplit();
		timePeriod.setText(data.getApptDate()+" "+data.getTimePeriod());
		status.setText(data.getApptStatusName());
		if(NursingOrderAppointmentStatus.APPOINTED.getName().equals(data.getApptStatusName())){
			status.setTextColor(Color.parseColor(DOING_COLOR));
		}else{
			status.setTextColor(Color.parseColor(DONE_COLOR));
		}
		// Visibility is set in both branches because the view passed in keeps whatever state it
		// had before.
		if(position==adapter.getCount()-1){
			bottomSplit.setVisibility(View.INVISIBLE);
		}else{
			bottomSplit.setVisibility(View.VISIBLE);
		}
		return view;
	}

}
