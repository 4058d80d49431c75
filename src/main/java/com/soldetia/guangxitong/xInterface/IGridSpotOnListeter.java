/*
 * Single-method callback that receives a TextView together with an int value.
 */
package com.soldetia.guangxitong.xInterface;

import android.widget.TextView;

public interface IGridSpotOnListeter {

    void OnGridSpotOnListeter(TextView v, int p);

}
