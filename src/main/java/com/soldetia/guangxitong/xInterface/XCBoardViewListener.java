/*
 * Listener with two no-argument callbacks, one for cancel and one for dismiss.
 */
package com.soldetia.guangxitong.xInterface;

public interface XCBoardViewListener {

    void onCancel();

    void onDismiss();

}
