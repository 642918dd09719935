/*
 * Sets the pull, refreshing and release labels of a pull-to-refresh list, first on the pull-down
 * header proxy (true, false) and then on the pull-up footer proxy (false, true).
 */
package com.jallara.recovery.android.biz;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 上拉、下拉刷新业务类
 */

public class PullRefreshBiz 
{
	/**
	 *  上拉、下拉刷新
	 */

	public static void callService(PullToRefreshListView refresh)
	{
		// 下拉刷新
		refresh.getLoadingLayoutProxy(true,  false).setPullLabel("下拉刷新...");
		refresh.getLoadingLayoutProxy(true,  false).setRefreshingLabel("正在刷新...");
		refresh.getLoadingLayoutProxy(true,  false).setReleaseLabel("松开可以刷新...");
		// 上拉加载更多
		refresh.getLoadingLayoutProxy(false, true).setPullLabel("加载更多...");
		refresh.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		refresh.getLoadingLayoutProxy(false, true).setReleaseLabel("松开加载更多...");
	}
}
