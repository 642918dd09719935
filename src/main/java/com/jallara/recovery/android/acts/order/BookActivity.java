/*
 * Shows a notice passed in as the serializable "book" extra and returns the user's agree or
 * decline choice to the caller. The title is set to the loading string first and then replaced by
 * the notice title in setView.
 */
package com.jallara.recovery.android.acts.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.objsp.framework.ioc.IOCView;
import com.objsp.framework.ioc.view.annotation.ContentView;
import com.objsp.framework.ioc.view.annotation.InjectView;
import com.objsp.framework.ioc.view.annotation.event.OnClick;
import com.objsp.framework.utils.IntentUtils;
import com.jallara.recovery.R;
import com.jallara.recovery.android.base.BaseActivity;
import com.jallara.recovery.android.biz.ViewBiz;
import com.jallara.recovery.android.entity.BookEntity;

/**
 * 预约具体信息界面
 */

@ContentView(R.layout.nursing_order_book)
public class BookActivity extends BaseActivity {

	private BookEntity book;
	@InjectView(R.id.bookTv)
	private TextView tv;
	@InjectView(R.id.book_agree)
	private Button agreeBtn;
	@InjectView(R.id.book_unagree)
	private Button unAgreeBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IOCView.injectView(this);
		setBaseTitle(R.string.loading);
		// book must be present: setView reads its fields at once.
		book = (BookEntity) this.getIntent().getSerializableExtra("book");
		setView();
	}

	@OnClick(R.id.btn_left)
	public void goBack(View btn) {
		IntentUtils.jumpActivity_Result(BookActivity.this, 24);
	}

	@OnClick(R.id.book_agree)
	public void agreeBtn(View btn) {
		resultJump(true);
	}

	@OnClick(R.id.book_unagree)
	public void unAgreeBtn(View btn) {
		resultJump(false);
	}

	/**
	 * 设置界面
	 */
	private void setView() {
		setBaseTitle(book.getNoticeTitle());
		ViewBiz.setText(tv, book.getNoticeContent(), "");
	}

	/**
	 * 结果跳转
	 */
	private void resultJump(boolean isAgree) {
		Intent in = new Intent();
		in.putExtra("isAgree", isAgree);
		// Both buttons share result code 83, so the caller can tell the choices apart only by the
		// "isAgree" boolean.
		setResult(83, in);
		finish();
	}
}
