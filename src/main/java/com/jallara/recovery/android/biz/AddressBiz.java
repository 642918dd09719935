/*
 * Validates four address form fields in order. For the first empty one it shows a two-second toast
 * and returns false; it returns true when all four are non-empty.
 */
package com.jallara.recovery.android.biz;

import android.content.Context;

import com.jallara.recovery.android.views.CustomToast;

public class AddressBiz{
	/**
	 * 姓名，性别，地址，联系电话检查
	 */
	public static boolean check(Context context,String name,String gender,String addr,String telephone){
		// Null fields throw NullPointerException, and whitespace-only values pass because only
		// length is checked.
		if(name.length()==0){
			CustomToast.show(context, "姓名不能为空", 2000L);
			return false;
		}else if(gender.length()==0){
			CustomToast.show(context, "性别不能为空", 2000L);
			return false;
		}else if(addr.length()==0){
			CustomToast.show(context, "地址不能为空", 2000L);
			return false;
		}else if(telephone.length()==0){
			CustomToast.show(context, "联系电话不能为空", 2000L);
			return false;
		}
		return true;
		
	}
	

}
