package com.jallara.recovery.swipe;

/**
 * 为每一行创建侧滑菜单项
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
