/*
 * Lists the current user's nursing orders in one of two categories, chosen by a pair of tabs, with
 * pull-down refresh and pull-up paging. Every fetch goes through getOrders, which keeps a
 * one-based page number and posts the user id, page size, page and category. It then either
 * replaces the adapter's rows on a refresh or appends to them on a load. The fragment also builds
 * the adapter's rows through createView and updateView, and a tapped row opens the order detail
 * screen with that order's id. A public static flag, checked in onResume, triggers a reload from
 * page one.
 */
package com.jallara.recovery.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elraRen.UIutils.tabHost.view.UITabActivity;
import com.jallara.recovery.android.views.RoundImageView;
import elraRen.UIutils.widget.UIListRefAndLoadView;
import elraRen.utils.UtilNextView;
import elraRen.utils.UtilString;
import elraRen.utils.myAdapter.UtilListAdapter;
import elraRen.utils.myAdapter.UtilListViewCreatorInterface;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.R;
import com.jallara.recovery.android.acts.order.OrderDetailActivity;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.order.holder.OrderListHolder;
import com.jallara.recovery.util.CacheUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.RemoteResourceUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NursingOrderListBean;
import com.jallara.recovery.vo.local.NursingOrderVO;

import java.util.HashMap;
import java.util.Map;

public class OrderIndex extends Fragment implements UIListRefAndLoadView.OnRefreshListener,
        UIListRefAndLoadView.OnLoadListener, UtilListViewCreatorInterface<NursingOrderVO> {
    /**
     * The list endpoint, posted with the patient id, page size, page number and selected category.
     */
    private String REQ_URL = WebUrl.getUrl() + "/nursing/order/listNew";
    /**
     * A non-empty avatar file id is appended to this base to build each row's image URL.
     */
    private String IMG_URL = WebUrl.getMediaUrl() + "/image/img/";
    private UIListRefAndLoadView listView;
    private UtilListAdapter<NursingOrderVO> adapter;

    /**
     * Sent as the rows parameter and also handed to listView through setPageSize.
     */
    private static int PAGE_SIZE = 5;// 每次最大拉取数据量

    /**
     * Holds 1 or 2, matching the tags of the two tab views, and is sent as the category parameter,
     * so it must be set before getOrders runs.
     */
    private int currentSelected = 1;// 当前选择
    /**
     * Index 0 holds the view tagged "1" and index 1 the view tagged "2".
     */
    private TextView[] selectTextViews = new TextView[2];
    private String colorUnSelect = "#888888";

    private LinearLayout noDataLayout;
    /**
     * When true at onResume, the list reloads from page one and the flag is cleared.
     */
    public static boolean NEED_REFRESH = false;
    /**
     * One-based page counter shared by refresh and load-more; getOrders resets or advances it.
     */
    private int pageNum;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.order_index, null);
        RemoteResourceUtil.getMediaUrl(getActivity());
        // coming from a successful purchase: show the first list and clear the flag
        if(UITabActivity.FROM_BUY_SUCCESS_OrderIndex){
        	currentSelected = 1;
        	UITabActivity.FROM_BUY_SUCCESS_OrderIndex = false;
        }
        selectTextViews[0] = (TextView) v.findViewWithTag("1");
        selectTextViews[1] = (TextView) v.findViewWithTag("2");
        // Both tab views must be found first, because setListeners styles them and attaches their
        // click handlers.
        setListeners();

        noDataLayout = (LinearLayout) v.findViewById(R.id.noDataLayout);
        listView = (UIListRefAndLoadView) v.findViewById(R.id.listView);
        adapter = new UtilListAdapter<NursingOrderVO>(inflater, this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLoadListener(this);
        listView.setPageSize(PAGE_SIZE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int count = adapter.getCount();
                // The adapter index is the position minus one, so tapping position 1 opens the
                // first loaded order; its id goes to the detail screen as the "orderId" extra.
                if (position <= count) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", adapter.getItem(position - 1).getId());
                    UtilNextView.nextView(getActivity(), OrderDetailActivity.class, bundle);
                }
            }
        });
        // The first load fetches page one of the current category.
        initData();
        return v;
    }

    @Override
    public void onResume() {
        if (NEED_REFRESH) {
            initData();
            // Negating the flag, which is true here, clears it once the reload request has been
            // sent.
            NEED_REFRESH = !NEED_REFRESH;
        }
        super.onResume();
    }

    private void initData() {
        getOrders(0);
    }

    /**
     * Paints the two tabs for the current selection and then attaches one click handler per tab.
     * The selected tab gets white text on a blue background and the other gets grey text on white.
     */
    private void setListeners() {
        if (currentSelected == 1) {
            selectTextViews[0].setTextColor(Color.WHITE);
            selectTextViews[0].setBackgroundResource(R.drawable.comm_left_round_corner_blue);
            selectTextViews[1].setTextColor(Color.parseColor(colorUnSelect));
            selectTextViews[1].setBackgroundResource(R.drawable.comm_right_round_corner_white);
        }
        if (currentSelected == 2) {
            selectTextViews[0].setTextColor(Color.parseColor(colorUnSelect));
            selectTextViews[0].setBackgroundResource(R.drawable.comm_left_round_corner_white);
            selectTextViews[1].setTextColor(Color.WHITE);
            selectTextViews[1].setBackgroundResource(R.drawable.comm_right_round_corner_blue);
        }

        for (TextView tv : selectTextViews) {
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tab is identified by its string tag parsed as an int. currentSelected is
                    // updated before getOrders, so the request carries the new category, and the
                    // list restarts at page one.
                    int tag = Integer.valueOf((String) v.getTag());
                    if (tag == 1) {
                        currentSelected = tag;
                        getOrders(0);
                        selectTextViews[0].setTextColor(Color.WHITE);
                        selectTextViews[0].setBackgroundResource(R.drawable.comm_left_round_corner_blue);
                        selectTextViews[1].setTextColor(Color.parseColor(colorUnSelect));
                        selectTextViews[1].setBackgroundResource(R.drawable.comm_right_round_corner_white);
                    } else if (tag == 2) {
                        currentSelected = tag;
                        getOrders(0);
                        selectTextViews[0].setTextColor(Color.parseColor(colorUnSelect));
                        selectTextViews[0].setBackgroundResource(R.drawable.comm_left_round_corner_white);
                        selectTextViews[1].setTextColor(Color.WHITE);
                        selectTextViews[1].setBackgroundResource(R.drawable.comm_right_round_corner_blue);
                    }
                }
            });
        }
    }


    /**
     * 0 means refresh and 1 means load more. A refresh resets pageNum to 1 and a load increments
     * it, so a refresh followed by two loads requests pages 1, 2 and 3.
     */
    private void getOrders(final int refreshOrLoad) {
        Map<String, String> params = new HashMap<String, String>();
        // The user id from CacheUtil is sent as the patient id.
        params.put("patientId", String.valueOf(CacheUtil.getUserId()));
        params.put("rows", String.valueOf(PAGE_SIZE));
        if (refreshOrLoad == 0) {
            pageNum = 1;
        } else {
            pageNum += 1;
        }
        params.put("page", String.valueOf(pageNum));

        params.put("category", String.valueOf(currentSelected));

        HttpUtil.sendPostRequest(this.getActivity(), REQ_URL, params, false, new HttpCallback<String>() {

            @Override
            public void onSucceed(String result) {
                // An empty body is ignored: the list keeps its rows, and no refresh or load
                // indicator is completed here.
                if (!UtilString.isEmpty(result)) {
                    NursingOrderListBean nursingOrderListBean = JSON.parseObject(result, NursingOrderListBean.class);
                    if (nursingOrderListBean.isSuccess()) {
                        switch (refreshOrLoad) {
                            case 0:
                                // A total of 0 swaps the list for the empty-state layout;
                                // otherwise the adapter's contents are replaced by this page.
                                if (nursingOrderListBean.getData().getTotal() == 0) {
                                    listView.setVisibility(LinearLayout.GONE);
                                    noDataLayout.setVisibility(LinearLayout.VISIBLE);
                                } else {
                                    listView.setVisibility(LinearLayout.VISIBLE);
                                    noDataLayout.setVisibility(LinearLayout.GONE);
                                    listView.onRefreshComplete();
                                    listView.onLoadComplete();
                                    adapter.clear();
                                    adapter.add(nursingOrderListBean.getData().getResult());
                                }
                                // Every refresh passes the number of rows in this page to
                                // listView, and the footer is hidden afterwards.
                                listView.setResultSize(nursingOrderListBean.getData().getResult().size());
                                listView.getFooter().setVisibility(View.GONE);
                                break;
                            // A load appends the page to the rows already in the adapter instead
                            // of clearing them.
                            case 1:
                                listView.setVisibility(LinearLayout.VISIBLE);
                                noDataLayout.setVisibility(LinearLayout.GONE);
                                listView.onLoadComplete();
                                adapter.add(nursingOrderListBean.getData().getResult());
                                listView.setResultSize(nursingOrderListBean.getData().getResult().size());
                                break;
                        }
                    } else if (nursingOrderListBean.getData() == null) {
                        onFailed(null, nursingOrderListBean.getErrMsg());
                    } else {
                        //0刷新，1加载更多
                        switch (refreshOrLoad) {
                            // An unsuccessful response that still carries data is applied like a
                            // success, replacing the rows on a refresh or appending them on a
                            // load, and the error message is then shown as a long toast.
                            case 0:
                                listView.onRefreshComplete();
                                listView.onLoadComplete();
                                adapter.clear();
                                adapter.add(nursingOrderListBean.getData().getResult());
                                break;
                            case 1:
                                listView.onLoadComplete();
                                adapter.add(nursingOrderListBean.getData().getResult());
                                break;
                        }
                        listView.setResultSize(nursingOrderListBean.getData().getResult().size());
                        Toast.makeText(getActivity(), nursingOrderListBean.getErrMsg(), Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onFailed(HttpException exception, String msg) {
                // Both indicators are completed because the failure may come from either a refresh
                // or a load, and a result size of 1 is passed to listView on every failure.
                listView.onRefreshComplete();
                listView.onLoadComplete();
                listView.setResultSize(1);
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
            }

        });


    }

    /**
     * Builds a new row: its views are found once and stored in an OrderListHolder tag, so
     * updateView can reuse them without further lookups.
     */
    @Override
    public View createView(LayoutInflater inflater, int position, NursingOrderVO data) {
        View view = inflater.inflate(R.layout.order_list_item, null);
        RoundImageView nurseIV = (RoundImageView) view.findViewById(R.id.nurseImg);
        TextView productNameTV = (TextView) view.findViewById(R.id.productName);
        TextView productStatusTV = (TextView) view.findViewById(R.id.productStatus);
        TextView buyTimesTV = (TextView) view.findViewById(R.id.buyTimes);
        TextView remainTimesTV = (TextView) view.findViewById(R.id.remainTimes);
        TextView timeTV = (TextView) view.findViewById(R.id.timeText);
        TextView serviceManText = (TextView) view.findViewById(R.id.serviceManText);
        view.setTag(new OrderListHolder(nurseIV, productNameTV, productStatusTV, buyTimesTV, remainTimesTV, timeTV, serviceManText));
        if (!UtilString.isEmpty(data.getNurseAvatarFileId())) {
            // The avatar loads from IMG_URL with the default doctor image as placeholder, and a
            // missing avatar id shows that default image directly.
            ImageLoadUtil.displayImageView(getActivity(), IMG_URL + data.getNurseAvatarFileId(), nurseIV, R.drawable.default_doctor);
        } else {
            nurseIV.setSrc(R.drawable.default_doctor);
        }
        productNameTV.setText(data.getNursingTypeName());
        productStatusTV.setText(data.getOrderStatusName());
        buyTimesTV.setText("购买次数：" + data.getApptTotal() + "次");
        remainTimesTV.setText("剩余次数：" + data.getApptRemaining() + "次");
        serviceManText.setText(data.getPatientName());
        // Rows with no appointment date show the completion time. Otherwise the date and period
        // are joined by a space, and because only the date is checked, an empty period leaves a
        // trailing space.
        if (UtilString.isEmpty(data.getApptDate())) {
            timeTV.setText(data.getCompleteTime());
        } else {
            timeTV.setText(data.getApptDate() + " " + data.getTimePeriod());
        }

        return view;
    }

    @Override
    public View updateView(View view, int position, NursingOrderVO data) {

        OrderListHolder holder = (OrderListHolder) view.getTag();
        RoundImageView nurseIV = holder.getNurseIV();
        TextView productNameTV = holder.getProductNameTV();
        TextView productStatusTV = holder.getProductStatusTV();
        TextView buyTimesTV = holder.getBuyTimesTV();
        TextView remainTimesTV = holder.getRemainTimesTV();
        TextView timeTV = holder.getTimeTV();
        TextView serviceManText = holder.getServiceManText();

        if (!UtilString.isEmpty(data.getNurseAvatarFileId())) {
            ImageLoadUtil.setImageView(getActivity(), nurseIV, IMG_URL + data.getNurseAvatarFileId());
        } else {
            nurseIV.setSrc(R.drawable.default_doctor);
        }
        productNameTV.setText(data.getNursingTypeName());
        productStatusTV.setText(data.getOrderStatusName());
        buyTimesTV.setText("购买次数：" + data.getApptTotal() + "次");
        remainTimesTV.setText("剩余次数：" + data.getApptRemaining() + "次");
        serviceManText.setText(data.getPatientName());
        if (UtilString.isEmpty(data.getApptDate())) {
            timeTV.setText(data.getCompleteTime());
        } else {
            timeTV.setText(data.getApptDate() + " " + data.getTimePeriod());
        }

        return view;
    }

    @Override
    public void onLoad() {
        // A pull-up load asks for the next page of the current category.
        getOrders(1);
    }

    @Override
    public void onRefresh() {
        // A pull-down refresh restarts at page one of the current category.
        getOrders(0);
    }

}
