/*
 * Declares four header state codes, 0x0012 to 0x0015, with accessors for the state and for
 * reporting pull distance against header height.
 */
package com.soldetia.guangxitong.view.custom.pulltofresh.base;

public interface HeaderStateInterface {
    public final static int IDLE = 0x0012; // 空闲状态
    public final static int REFRESHING = 0x0013; // 正在刷新状态
    public final static int RELEASE_REFRESH = 0x0014; // 松开刷新状态
    public final static int NO_UPDATE = 0x0015; // 没有数据更新的状态

    int getState();

    void setState(int state);

    void setPullDistance(int distance, int headerHeight);
}
