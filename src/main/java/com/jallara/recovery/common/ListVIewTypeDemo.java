/*
 * Integer codes 0 through 7 that name the kinds of row a list can show, with 0 marking an optional
 * row and 1 to 7 the first to seventh kinds.
 */
package com.jallara.recovery.common;

public class ListVIewTypeDemo {
	/*
	 * 条目类型:可选
	 */
	public static final int VALUE_ZERO = 0;
	/*
	 * 第一种条目
	 */
	public static final int VALUE_FIRST = 1;
	/*
	 * 第二种条目
	 */
	public static final int VALUE_SECOND = 2;
	/*
	 * 第三种条目
	 */
	public static final int VALUE_THIRD = 3;
	/*
	 * 第4种条目
	 */
	public static final int VALUE_FOURTH = 4;
	
	/*
	 * 第5种条目
	 */
	public static final int VALUE_FIFTH = 5;
	
	/*
	 * 第6种条目
	 */
	public static final int VALUE_SIXTH = 6;
	
	/*
	 * 第7种条目
	 */
	public static final int VALUE_SEVENTH = 7;
}
