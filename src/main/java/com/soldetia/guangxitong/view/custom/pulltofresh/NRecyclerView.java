/*
 * Gives BaseLayout a RecyclerView as the content between the header and the loader footer, and
 * turns reaching the bottom of the list into loadMore. The adapter observer hides the footer when
 * the adapter reports that its data has changed.
 */
package com.soldetia.guangxitong.view.custom.pulltofresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.LoaderStateInterface;
import com.soldetia.guangxitong.view.custom.pulltofresh.impl.LoaderView;

/**
 * A RecyclerView with pull to refresh and load more: scrolling up to the end of the list loads
 * the next page.
 */
public class NRecyclerView extends BaseLayout {
    private final RecyclerView recyclerView;

    public NRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setOverScrollMode(OVER_SCROLL_NEVER);
        // BaseLayout reads content to decide whether a downward drag may start a pull, and hides
        // it behind an entry view.
        content = recyclerView;
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        loader = new LoaderView(context);
        addView(loader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setLoaderState(LoaderStateInterface.IDLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Fires on every downward scroll step at the end; loadMore ignores calls while a
                // refresh or load runs, so only the first one starts a load.
                if (dy > 0 && !rv.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    /** New data in the adapter ends a load and clears a no-more mark. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only a whole-data change (notifyDataSetChanged) resets the footer; range notifications
        // such as item inserts leave it as it is.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                setLoaderState(LoaderStateInterface.IDLE);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }
}
