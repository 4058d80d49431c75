/*
 * Callback telling the listener whether the browser is able to go back.
 */
package com.soldetia.guangxitong.xInterface;

public interface XCBrowserBackListener {

    void canBack(boolean isOk);

}
