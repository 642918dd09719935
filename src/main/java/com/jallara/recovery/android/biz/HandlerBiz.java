/*
 * Integer codes used as Handler message what values and photo request identifiers, plus two
 * helpers that set a BigDecimal to a given scale with half-up rounding.
 */
package com.jallara.recovery.android.biz;

import java.math.BigDecimal;

public class HandlerBiz {
	/**
	 * Every value in this class is distinct, so a Handler switch can tell them apart; a new code
	 * should avoid the existing ones. NONE through PHOTO_RESOULT take the small values 0 to 3.
	 */
	public static final int NONE = 0; // 是否选择图片标识
	public static final int PHOTO_GRAPH = 1; // 拍照
	public static final int PHOTO_ZOOM = 2; // 缩放
	public static final int PHOTO_RESOULT = 3; // 返回结果
	public static final int CHANGE_HEAD = 420;
	public static final String IMAGE_UNSPECIFIED = "image/*"; // 相册选取
	public static final int UPIMG = 400; // Handler Message标识
	public static final int UPIMG1 = 113; // Handler Message标识
	public static final int UPIMG2 = 114; // Handler Message标识
	public static final int UPIMG3 = 115; // Handler Message标识
	public static final int BANNER = 323; // 图片轮播
	public static final int LUN = 324; // 图片轮播
	public static final int HSPTLIST = 321;
	public static final int NURSELIST = 322;
	public static final int NEWS = 325;
	public static final int TYPE = 328;
	public static final int ADDR = 111;
	public static final int LOGOUT = 74;
	public static final int ORDER = 121;
	public static final int SUBMIT = 123;
	public static final int BOOK = 124;
	public static final int SAVE = 212;
	public static final int DAY_NUM= 213;
	public static final int PLAN= 214;
	public static final int ADD = 443;
	public static final int SCORE = 444;
	public static final int TIME = 446;
	public static final int END = 447;
	public static final int ENDORDER = 445;
	public static final int SEND = 448;
	public static final int CANCLE = 449;
	public static final int PAYEND = 450;
	public static final int PAYCANCLE = 451;
	public static final int DELETE_COUPON = 162;
	public static final int ORDER_COUPON = 163;
	
	
	/**
	 * 直接把小数点保留指定位数（四舍五入）
	 * @param strValue
	 * @param decmalLen
	 * @return
	 */
	public static BigDecimal changeBig(String strValue, int decmalLen) {
		// The string must be a valid decimal or the constructor throws NumberFormatException.
		// Example: "2.345" with length 2 becomes 2.35, and "-2.345" becomes -2.35, since half-up
		// rounds ties away from zero.
		BigDecimal bigValue = new BigDecimal(strValue);
		bigValue = bigValue.setScale(decmalLen, BigDecimal.ROUND_HALF_UP);
		return bigValue;
	}
	
	/**
	 * 直接把小数点保留指定位数（四舍五入）
	 * @param bigDecimal
	 * @param decmalLen
	 * @return
	 */
	public static BigDecimal changeBig(BigDecimal bigDecimal, int decmalLen) {
		// BigDecimal is immutable, so setScale returns a new value and the argument is left
		// unchanged; a null argument throws NullPointerException.
		BigDecimal bigValue = bigDecimal;
		bigValue = bigValue.setScale(decmalLen, BigDecimal.ROUND_HALF_UP);
		return bigValue;
	}
	
}
