/*
 * Same page shape as PageVO under the property names result and total; each field is stored and
 * returned as given.
 */
package com.jallara.recovery.vo.local;

import java.util.List;

/**
 * 分页数据：result 为本页，total 为总条数
 */
public class PageVOBad<T> {

	private List<T> result;
	private int total;

	public List<T> getResult() {
		return result;
	}

	public void setResult(List<T> result) {
		this.result = result;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
