/*
 * Shows one sub-lesson of a guidance class: the link id from the intent is appended to the detail
 * URL and fetched. The returned title and text fill the page. An image, built from the media base
 * URL and the picture file id, is loaded only when that id is present.
 */
package com.jallara.recovery.guide;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import elraRen.utils.UtilString;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.jallara.recovery.BaseActivity;
import com.jallara.recovery.R;
import com.jallara.recovery.common.WebUrl;
import com.jallara.recovery.util.AlertUtil;
import com.jallara.recovery.util.ImageLoadUtil;
import com.jallara.recovery.util.http.HttpCallback;
import com.jallara.recovery.util.http.HttpUtil;
import com.jallara.recovery.vo.http.guide.GuidanceItemLinkDetailBean;

public class ClassLinkItemContentActivity extends BaseActivity {
	private TextView headTitle;
	// 子课程标题
	private TextView linkTitle;

	// 子课程详细内容
	private ImageView imgView;
	private TextView txtView;

	/**
	 * Base path; the numeric link id is appended as the final segment.
	 */
	private String GET_LINK_ITEM_CONTENT = WebUrl.getUrl()
			+ "/guidance/class/link/detail/get/";
	private String IMAGE_URL = WebUrl.getMediaImageUrl() + "/img/";
	private long id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_class_link_detail_activity);
		// With no "linkId" extra the id is 0, so the request asks for link 0.
		id = this.getIntent().getLongExtra("linkId", 0);
		findViewAndPopulate();
	}

	private void findViewAndPopulate() {
		headTitle = (TextView) findViewById(R.id.headTitle);

		linkTitle = (TextView) findViewById(R.id.linkTitle);
		imgView = (ImageView) findViewById(R.id.imgView);
		txtView = (TextView) findViewById(R.id.txtView);

		// The numeric argument is 3600 × 1000 = 3,600,000 ms, one hour.
		HttpUtil.sendGetRequest(this, GET_LINK_ITEM_CONTENT + id,
				3600 * 1000L, false, new HttpCallback<String>() {

					@Override
					public void onSucceed(String result) {
						// Nothing is shown for an empty body; a parsed reply that is not
						// successful shows its error message instead.
						if (!UtilString.isEmpty(result)) {
							GuidanceItemLinkDetailBean bean = JSON.parseObject(
									result, GuidanceItemLinkDetailBean.class);
							if (bean.isSuccess()) {
								// A successful reply without data leaves the screen empty without
								// error.
								if(bean.getData()!=null){
									linkTitle.setText(bean.getData().getTitle());
									txtView.setText(bean.getData().getContent());
									if (!UtilString.isEmpty(bean.getData()
											.getPicFileId())) {
										// The image URL is the media base plus "/img/" plus the
										// file id; the drawable given is passed to the loader
										// along with the view.
										ImageLoadUtil
												.displayImageView(
														ClassLinkItemContentActivity.this,
														IMAGE_URL
																+ bean.getData()
																		.getPicFileId(),
														imgView, R.drawable.default_male);
									}
								}
								
							} else {
								AlertUtil.toastShort(
										ClassLinkItemContentActivity.this,
										bean.getErrMsg());
							}
						}
					}

					@Override
					public void onFailed(HttpException exception, String msg) {
					}
				});

	}
}
