/*
 * Flags rapid repeat clicks by comparing each call's time with the time of the previous call.
 */
package com.soldetia.guangxitong.view.custom.circleMenu;

public class QuickClickChecker {
    private long lastClickTime = 0;
    private int threshold;
    
    public QuickClickChecker(int threshold) {
        this.threshold = threshold;
    }
    
    public boolean isQuick() {
        // For example, with a threshold of 500 and a previous call 300 ms earlier, this returns
        // true. The timestamp is updated on every call, including quick ones.
        boolean ret = System.currentTimeMillis() - lastClickTime <= threshold;
        lastClickTime = System.currentTimeMillis();
        return ret;
    }
}
