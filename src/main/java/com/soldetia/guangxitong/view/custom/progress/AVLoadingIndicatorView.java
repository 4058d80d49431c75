package com.soldetia.guangxitong.view.custom.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Loading indicator of the loading dialog and the list footer: a spinning, indeterminate
 * progress circle.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indeterminate, so it spins with no progress value.
        setIndeterminate(true);
    }
}
