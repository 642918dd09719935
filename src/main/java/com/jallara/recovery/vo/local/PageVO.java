/*
 * Generic page of results: the rows of the current page plus the total row count across all pages,
 * from which a caller can tell whether more pages remain.
 */
package com.jallara.recovery.vo.local;

import java.util.List;

/**
 * 分页数据：pageData 为本页，totalRows 为总条数
 */
public class PageVO<T> {

	private List<T> pageData;
	private int totalRows;

	public List<T> getPageData() {
		return pageData;
	}

	public void setPageData(List<T> pageData) {
		this.pageData = pageData;
	}

	public int getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
}
