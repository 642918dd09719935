/*
 * Order lifecycle states, each carrying a category number, a short label and a longer description;
 * getStatusByCategory groups the states by that number.
 */
package com.jallara.recovery.vo.enums;

import java.util.ArrayList;
import java.util.List;

public enum NursingOrderStatus {

	COMPLETED(3,"已评价","订单已评价，流程完成"), // c3
	FULFILLED(2,"待评价","订单已经完成，但尚未评价"), // c2
	INITIATED(1,"未付款","订单已创建，但尚未付款"), // c1
	PAID(1,"进行中","订单已付款，进行中"), // c1
	PAY_FAIL(1,"支付失败","支付失败，订单结束"), // c1
	REFUNDED(3,"退款成功","退款成功(收到支付系统退款反馈)"), // c3
	REFUNDING(1,"退款中","退款中"), // c1
	REFUND_FAIL(3,"退款失败","退款失败(收到支付系统退款反馈)"), // c3
	REFUND_REQUESTED(1,"退款申请中","退款申请中") ; // c1

	private String desc;
	private String name;
	private int category;

	public String getName(){
		return name;
	}

	public int getCategory(){
		return category;
	}

	private NursingOrderStatus(int category,String name,String desc){
		this.desc = desc;
		this.name=name;
		this.category=category;
	}

	public String getDesc(){
		return this.desc;
	}

	/**
	 * Scans values() in declaration order and collects every state whose category matches, so 1
	 * yields INITIATED, PAID, PAY_FAIL, REFUNDING and REFUND_REQUESTED; an unused number such as 0
	 * gives a new empty list, never null.
	 */
	public static List<NursingOrderStatus> getStatusByCategory(int category){
		List<NursingOrderStatus> result = new ArrayList<NursingOrderStatus>();
		for (NursingOrderStatus item:values()) {
			if (item.getCategory()==category) {
				result.add(item);
			}
		}
		return result;
	}


	
}
