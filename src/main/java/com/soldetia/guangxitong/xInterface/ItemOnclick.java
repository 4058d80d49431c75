/*
 * Item click callback that gives the clicked view and a view id.
 */
package com.soldetia.guangxitong.xInterface;

import android.view.View;

public interface ItemOnclick {

    void ItemOnclick(View view, int viewid);

}
