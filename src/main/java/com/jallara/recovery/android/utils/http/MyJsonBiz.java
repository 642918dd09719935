/*
 * Wraps fastjson parsing so that a malformed reply becomes a default object or an empty list
 * instead of a JSONException reaching the caller.
 */
package com.jallara.recovery.android.utils.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.jallara.recovery.android.entity.ServerJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述： Json和JavaBean转换相关能<br>
 */
public class MyJsonBiz {
	/**
	 * JSON字符串转换成javaBean对象，用于获取实体接口返回字串中data对象数据,这里要设定传入的对象必须为ServerJson子类
	 * @param data
	 *            返回data数据的json字符串
	 * @param c
	 *            需要转换的类
	 * @return E T实体的对象
	 */
	public static <T extends ServerJson> T strToBean(String data, Class<T> c) {
		T obj = null;
		try {
			obj = JSON.parseObject(data, c);
		} catch (JSONException e) {
			obj = null;
		}
		// On a JSONException or a null parse result, the fallback is a fresh instance from c's
		// no-arg constructor; if that fails, the trace is printed and null is returned.
		if (null == obj) {
			try {
				obj = c.newInstance();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return obj;
	}

	/**
	 * JSON字符串转换成javaBean列表，用于获取实体接口返回字串中data对象数据,这里要设定传入的对象必须为ServerJson子类
	 * @param data
	 *            返回data数据的json字符串
	 * @param c
	 *            需要转换的类
	 * @return ArrayList<T> E T实体列表
	 */
	public static <T extends ServerJson> ArrayList<T> strToList(String data, Class<T> c) {
		List<T> re = null;
		try {
			re = JSON.parseArray(data, c);
		} catch (JSONException e) {
			re = new ArrayList<T>();
		}

		// Copies the result into a new ArrayList to match the return type, and turns a null parse
		// result into an empty list.
		return null != re ? new ArrayList<T>(re) : new ArrayList<T>();
	}

}
