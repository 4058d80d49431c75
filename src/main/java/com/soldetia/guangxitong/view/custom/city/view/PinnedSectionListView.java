package com.soldetia.guangxitong.view.custom.city.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The city list. Its section rows (the letters) come from the adapter and scroll with the list;
 * they are not pinned to the top.
 */
public class PinnedSectionListView extends ListView {
    /**
     * Only the layout-file constructor exists.
     */
    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
