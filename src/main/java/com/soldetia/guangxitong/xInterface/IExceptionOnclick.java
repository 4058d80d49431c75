/*
 * Click and long-click callbacks, each passing the view, a view id and a position.
 */
package com.soldetia.guangxitong.xInterface;

import android.view.View;

public interface IExceptionOnclick {

    void setOnClickListener(View v, int viewid, int position);

    void setOnLongClickListener(View v, int viewid, int position);

}
