/*
 * Wraps CountDownTimer so that its ticks and its finish reach the Handler given to the
 * constructor; what they display is left to the handler's owner.
 */
package com.jallara.recovery.android.utils.timer;

import android.os.CountDownTimer;
import android.os.Handler;

/**
 * 倒计时：每次计时向 handler 发送 0x4（obj 为剩余秒数），结束时发送 0x5
 */
public class KjCountDownTimer extends CountDownTimer {
	private Handler handler;

	public KjCountDownTimer(long millisInFuture, long countDownInterval, Handler handler) {
		super(millisInFuture, countDownInterval);
		this.handler = handler;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division rounds down, so 2999 ms left is sent as 2; obj is a boxed Long.
		handler.obtainMessage(0x4, millisUntilFinished / 1000).sendToTarget();
	}

	@Override
	public void onFinish() {
		handler.sendEmptyMessage(0x5);
	}
}
