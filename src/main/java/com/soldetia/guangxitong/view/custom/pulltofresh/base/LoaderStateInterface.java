/*
 * Defines four loader state codes, 0x0021 to 0x0024, apart from the header's 0x0012 to 0x0015,
 * plus state accessors.
 */
package com.soldetia.guangxitong.view.custom.pulltofresh.base;

public interface LoaderStateInterface {
	public final static int IDLE = 0x0021; // 空闲状态
	public final static int RELEASE_LOAD_MORE = 0x0022; // 释放加载更多状态
	public final static int LOADING_MORE = 0x0023; // 正在加载更多状态
	public final static int NO_MORE = 0x0024; // 没有更多的数据状态
	int getState();
	void setState(int state);
}
