/*
 * Single-method callback that passes one float value to the listener.
 */
package com.soldetia.guangxitong.xInterface;

public interface IonTranslucent {

    void onTranslucent(float a);

}
