/*
 * Confirmation screen shown after an archive is submitted. It reads the archive's recordId from
 * its intent, and the detail button opens ArchivesDetailActivity for that record and closes this
 * screen.
 */
package com.jallara.recovery.android.acts.user.archives;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;

/**
 * @name：ArchivesResultActivity
 * @description：提交档案成功
 */
@ContentView(R.layout.nursing_user_archives_result)
public class ArchivesResultActivity extends BaseActivity {
	@InjectView(R.id.archives_img)
	private ImageView img;
	@InjectView(R.id.archives_state)
	private TextView state;
	@InjectView(R.id.archives_desc)
	private TextView desc;

	private boolean result = false;
	private String recordId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.archives_result);
		
		// Both extras default when absent: false for result, null for recordId.
		result = getIntent().getBooleanExtra("result", false);
		recordId = getIntent().getStringExtra("recordId");
	}

	@OnClick(R.id.back)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(this, 24);
	}

	@OnClick(R.id.goArchivesDetail)
	public void goArchivesDetail(View btn) {
		Intent in = new Intent(this, ArchivesDetailActivity.class);
		in.putExtra("recordId", recordId);
		startActivity(in);
		// Finishing here means pressing back from the detail page skips this confirmation.
		finish();
	}

	@OnClick(R.id.goContactsList)
	public void goContactsList(View btn) {

	}
}
