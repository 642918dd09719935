/*
 * Eight integer constants, zero through seven, naming the layout types a list row can take.
 */
package com.jallara.recovery.android.views.guide;

/**
 * 这个类用来定义列表能够显示的类型
 * 
 */
public class ListVIewTypeDemo {

	public static final int VALUE_FIRST = 1;
	public static final int VALUE_SECOND = 2;
	public static final int VALUE_THIRD = 3;
	public static final int VALUE_FOURTH = 4;
	
	public static final int VALUE_FIFTH = 5;
	public static final int VALUE_SIXTH = 6;
	public static final int VALUE_SEVENTH = 7;
	
	public static final int VALUE_ZERO = 0;

}
