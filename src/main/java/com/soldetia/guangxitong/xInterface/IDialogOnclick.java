/*
 * Two no-argument callbacks, one for the positive dialog button and one for the negative.
 */
package com.soldetia.guangxitong.xInterface;

/**
 * Dialog回调事件
 */

public interface IDialogOnclick {

    void setPositiveButton();

    void setNegativeButton();

}
