/*
 * Highlights one of the three order-status tabs at the bottom of the order screen. The constructor
 * keeps the three TextViews, and each call to changeBackgroud restyles all three, so no earlier
 * highlight is left behind.
 */
package com.jallara.recovery.android.biz;

import android.content.Context;
import android.widget.TextView;

import com.jallara.recovery.R;

/**
 * 我的订单界面底部切换按钮业务类
 */

public class OrderBackBiz 
{
	/**
	 * Used only to look up colour resources.
	 */
	private Context context;
	/** 待服务按钮 */
	private TextView wait;
	/** 服务中按钮 */
	private TextView going;
	/** 已完成按钮 */
	private TextView finish;
	
	public OrderBackBiz(Context context, TextView wait, TextView going, TextView finish)
	{
		this.context = context;
		this.wait = wait;
		this.going = going;
		this.finish = finish;
	}
	
	/**
	 * 修改底部按钮的背景
	 */

	public void changeBackgroud(int currenPage) 
	{
		// Page 0 selects the left tab and 1 the middle tab. Any other value, including a negative
		// one, selects the right tab. The selected tab gets white text on a blue drawable, and the
		// other two get the test colour on white.
		if (currenPage == 0) 
		{
			wait.setTextColor(context.getResources().getColor(R.color.white));
			wait.setBackgroundResource(R.drawable.order_left_btn_blue);
			going.setBackgroundResource(R.drawable.order_middle_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.test));
			finish.setBackgroundResource(R.drawable.order_right_btn_white);
			finish.setTextColor(context.getResources().getColor(R.color.test));
		} 
		else if (currenPage == 1) 
		{
			wait.setTextColor(context.getResources().getColor(R.color.test));
			wait.setBackgroundResource(R.drawable.order_left_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.white));
			going.setBackgroundResource(R.drawable.order_middle_btn_blue);
			finish.setBackgroundResource(R.drawable.order_right_btn_white);
			finish.setTextColor(context.getResources().getColor(R.color.test));
		} 
		else 
		{
			finish.setTextColor(context.getResources().getColor(R.color.white));
			finish.setBackgroundResource(R.drawable.order_right_btn_blue);
			going.setBackgroundResource(R.drawable.order_middle_btn_white);
			going.setTextColor(context.getResources().getColor(R.color.test));
			wait.setTextColor(context.getResources().getColor(R.color.test));
			wait.setBackgroundResource(R.drawable.order_left_btn_white);
		}
	}
}
