/*
 * Lists the messages left for a nurse, each with the patient's avatar, patient id, message text,
 * reply and reply time, and reloads them on pull-to-refresh. onCreate injects the list view
 * through ViewUtils and attaches a UtilListAdapter that uses this activity's createView and
 * updateView to build and rebind rows. It then calls populateData, which onRefresh also calls.
 * populateData posts the nurse id from the "nurseInfo" extra and, on success, replaces the
 * adapter's content with the returned messages.
 */
package com.jallara.recovery.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import elraRen.UIutils.widget.UIListRefAndLoadView;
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
import com.jallara.recovery.nurse.holder.NurseMessageHolder;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.NurseMessageBean;
import com.jallara.recovery.vo.local.NurseInfoDetailVO;
import com.jallara.recovery.vo.local.NurseMessageVO;

import java.util.HashMap;
import java.util.Map;

/**
 * 实现列表更多页面
 *
 */

public class MyMessageAct extends BaseActivity implements
        UIListRefAndLoadView.OnRefreshListener,
        UtilListViewCreatorInterface<NurseMessageVO> {

    /**
     * Filled in by ViewUtils.inject in onCreate, so it must not be used before that call.
     */
    @ViewInject(R.id.nurse_comm_more_lst)
    UIListRefAndLoadView listView;
    private UtilListAdapter<NurseMessageVO> adapter;
    private String query_URL = WebUrl.getUrl() + "/advisoryMessage/queryByNurseId";
    /**
     * Avatar URLs are this prefix plus the patient id. For example, patient 42 gives IMAGE_URL +
     * "42".
     */
    private String IMAGE_URL = WebUrl.getMediaImageUrl() + "/simg/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nurse_comm_more);
        ViewUtils.inject(this);

        // No paging parameters are sent in populateData. The page size is set as large as an int
        // allows, and each request fetches the full list.
        listView.setPageSize(Integer.MAX_VALUE);
        adapter = new UtilListAdapter<NurseMessageVO>(getLayoutInflater(), this);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        populateData();
    }

    private void populateData() {
        Map<String, String> param = new HashMap<String, String>();
        // The nurse comes from the "nurseInfo" extra of the nurse detail screen.
        param.put("nurseId",
                String.valueOf(((NurseInfoDetailVO) getIntent().getSerializableExtra("nurseInfo")).getId()));
        // The nurse id is read from the intent again on every call, so a refresh reuses the same
        // nurse.
        HttpUtil.sendPostRequest(this, query_URL, param, false,
                new HttpCallback<String>() {
                    @Override
                    public void onFailed(HttpException exception, String msg) {
                        // A failure only stops the refresh indicator, so the list keeps its
                        // previous content.
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onSucceed(String result) {
                        // An empty response is ignored without touching the list or the
                        // indicators.
                        if (!UtilString.isEmpty(result)) {
                            NurseMessageBean bean = JSON.parseObject(result, NurseMessageBean.class);

                            if (bean.isSuccess()) {
                                listView.onRefreshComplete();
                                listView.onLoadComplete();
                                // The adapter is cleared before adding, so a refresh replaces rows
                                // instead of appending duplicates.
                                adapter.clear();
                                adapter.add(bean.getData());
                                listView.setResultSize(1);
                                listView.getFooter().setVisibility(View.GONE);
                            } else {
                                listView.onRefreshComplete();
                                AlertUtil
                                        .toastShort(MyMessageAct.this, bean.getErrMsg());

                            }
                            // This check runs after both branches. A non-null empty list shows a
                            // toast; a null list shows nothing.
                            if (bean.getData() != null && bean.getData().size() == 0) {

                                AlertUtil
                                        .toastShort(MyMessageAct.this, "\u60a8\u8fd8\u6ca1\u6709\u53d1\u8868\u7559\u8a00");
                            }
                        }
                    }
                });

    }

    @Override
    public View createView(LayoutInflater inflater, int position, NurseMessageVO data) {
        // Inflates a row, binds every field, and stores a NurseMessageHolder in the tag so
        // updateView can rebind without findViewById.
        View v = inflater.inflate(R.layout.nurse_comm_more_item, null);
        ImageView dctImg = (ImageView) v
                .findViewById(R.id.message_img);
        ImageLoadUtil.displayImageView(MyMessageAct.this, IMAGE_URL + data.getPatientId(), dctImg, R.drawable.default_male);
        TextView message_name_Text = (TextView) v
                .findViewById(R.id.message_name);
        message_name_Text.setText(String.valueOf(data.getPatientId()));
        TextView message_txt_Text = (TextView) v
                .findViewById(R.id.message_txt);
        message_txt_Text.setText(data.getMessageContent());
        TextView message_re_txt_Text = (TextView) v
                .findViewById(R.id.message_re_txt);
        // A null reply shows a fixed placeholder text instead.
        if (data.getReplyContent() != null) {
            message_re_txt_Text.setText(data.getReplyContent());
        } else {
            message_re_txt_Text.setText("\u5c1a\u672a\u56de\u590d");
        }
        TextView message_time_Text = (TextView) v
                .findViewById(R.id.message_time);
        // The reply time is shown through String.valueOf with no formatting.
        message_time_Text.setText(String.valueOf(data.getReplyTime()));
        NurseMessageHolder tag = new NurseMessageHolder(message_name_Text,
                message_txt_Text, message_re_txt_Text,
                message_time_Text, dctImg);
        v.setTag(tag);
        return v;
    }

    @Override
    public View updateView(View view, int position, NurseMessageVO data) {
        // Depends on the tag set in createView, so every view passed in here must come from
        // createView.
        NurseMessageHolder tag = (NurseMessageHolder) view.getTag();
        //反馈者的信息
        TextView message_name_Text = tag.getMessage_name_Text();
        message_name_Text.setText(String.valueOf(data.getPatientId()));
        //消息内容
        TextView message_txt_Text = tag.getMessage_txt_Text();
        message_txt_Text.setText(data.getMessageContent());
        //回复
        TextView message_re_txt_Text = tag.getMessage_re_txt_Text();
        if (data.getReplyContent() != null) {
            message_re_txt_Text.setText(data.getReplyContent());
        } else {
            message_re_txt_Text.setText("\u5c1a\u672a\u56de\u590d");
        }
        //回复时间
        TextView message_time_Text = tag.getMessage_time_Text();
        message_time_Text.setText(String.valueOf(data.getReplyTime()));
        //头像
        ImageView dctImg = tag.getDctImg();
        ImageLoadUtil.displayImageView(MyMessageAct.this, IMAGE_URL + data.getPatientId(), dctImg, R.drawable.default_male);
        return view;
    }


    @Override
    public void onRefresh() {
        // A pull-to-refresh fetches the whole list again.
        populateData();

    }


}
