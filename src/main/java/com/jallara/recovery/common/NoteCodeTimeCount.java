/*
 * Drives the countdown on a "send code" button, keeping it unclickable and showing the seconds
 * left while ticking, then restoring its label, background and clickability when time runs out.
 */
package com.jallara.recovery.common;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮倒计时
 */
public class NoteCodeTimeCount extends CountDownTimer{
	private Button btn;
	private int selectedbg;
	private int noselectbg;
	/**
	 * Takes the idle background before the ticking one; a 0 for either skips that background
	 * change.
	 */
	public NoteCodeTimeCount(Button btn,long millisInFuture, long countDownInterval,int noselectbg,int selectedbg) {

		super(millisInFuture, countDownInterval);
		this.btn=btn;
		this.noselectbg=noselectbg;
		this.selectedbg=selectedbg;
	}
	@Override
	public void onFinish() {
		btn.setText("发送验证码");
		if(noselectbg!=0){
			btn.setBackgroundResource(noselectbg);
		}
		btn.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);
		if(selectedbg!=0){
			btn.setBackgroundResource(selectedbg);
		}
		btn.setTextColor(Color.parseColor("#ffffff"));
		// Whole seconds are shown by truncation, e.g. 59500 ms left gives "重新发送59秒".
		btn.setText("重新发送" + millisUntilFinished / 1000 + "秒");
	}
	

}
