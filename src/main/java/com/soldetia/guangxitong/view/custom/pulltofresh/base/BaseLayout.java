package com.soldetia.guangxitong.view.custom.pulltofresh.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;

/**
 * Pull to refresh and load more: from top to bottom a header that grows while the user pulls
 * down, the content (set by the subclass), and the loader footer. Pulling the content down from
 * its top past the header height and letting go starts a refresh; the subclass calls loadMore
 * when its content reaches the end.
 */
public abstract class BaseLayout extends LinearLayout {

    public interface RefreshAndLoadingListener {
        void refresh();

        void load();
    }

    protected View content;
    protected BaseLoaderView loader;
    private final HeaderView header;
    private RefreshAndLoadingListener listener;
    /**
     * Both are on by default.
     */
    private boolean pullRefreshEnable = true, pullLoadEnable = true;
    /** Pull distance (60dp) past which letting go refreshes, and the header height meanwhile. */
    private final int refreshHeight;
    private final int touchSlop;
    private float downY;

    public BaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // Drags shorter than this are left to the content.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new HeaderView(context);
        // The header starts at height 0, so it is hidden.
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnRefreshAndLoadingListener(RefreshAndLoadingListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /**
     * True while a refresh or a load is running. The list screens end both the same way, with
     * endRefresh once their request has finished.
     */
    public boolean isRefreshing() {
        return header.getState() == HeaderStateInterface.REFRESHING
                || loader.getState() == LoaderStateInterface.LOADING_MORE;
    }

    public void endRefresh() {
        // A distance of 0 also sets the header state back to IDLE, which ends a refresh.
        header.setPullDistance(0, refreshHeight);
        // A NO_MORE footer is kept.
        if (loader.getState() == LoaderStateInterface.LOADING_MORE) {
            setLoaderState(LoaderStateInterface.IDLE);
        }
    }

    /** The server has no further page: the footer says so until new data or a refresh. */
    public void pullNoMoreEvent() {
        setLoaderState(LoaderStateInterface.NO_MORE);
    }

    /** Shows the given view (no data, error) in place of the content; a pull still refreshes. */
    public void setEntryView(View view) {
        content.setVisibility(GONE);
        // Adding only once means repeated calls never add the same view twice.
        if (view.getParent() != this) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    /** Shows the content again; the caller removes its entry view. */
    public void resetEntryView() {
        content.setVisibility(VISIBLE);
    }

    /** The footer shows only while it has something to say: loading, or no more data. */
    protected void setLoaderState(int state) {
        loader.setState(state);
        loader.setVisibility(state == LoaderStateInterface.IDLE ? GONE : VISIBLE);
    }

    protected void loadMore() {
        // Needs loading on, a listener, and no refresh or load running.
        if (pullLoadEnable && listener != null && !isRefreshing()) {
            setLoaderState(LoaderStateInterface.LOADING_MORE);
            listener.load();
        }
    }

    private boolean canPull() {
        return pullRefreshEnable && listener != null && !isRefreshing();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records where each gesture starts, for the drag test below.
            downY = ev.getY();
        }
        // Takes over a downward drag only when the content is at its top (or hidden).
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPull() && ev.getY() - downY > touchSlop
                && !(content.getVisibility() == VISIBLE && content.canScrollVertically(-1));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when a pull can run.
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (canPull()) {
                    // Half the finger's travel, so a refresh takes a deliberate pull.
                    header.setPullDistance((int) Math.max(0, (ev.getY() - downY) / 2), refreshHeight);
                }
                // Returning true keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // setPullDistance sets RELEASE_REFRESH once the header reaches refreshHeight.
                if (header.getState() == HeaderStateInterface.RELEASE_REFRESH) {
                    // Holds the header at full height. REFRESHING must come after this call, which
                    // sets the state again.
                    header.setPullDistance(refreshHeight, refreshHeight);
                    header.setState(HeaderStateInterface.REFRESHING);
                    // A refresh clears a NO_MORE footer.
                    setLoaderState(LoaderStateInterface.IDLE);
                    listener.refresh();
                } else if (header.getState() != HeaderStateInterface.REFRESHING) {
                    header.setPullDistance(0, refreshHeight);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /** The header: its height follows the pull and its text tells the state. */
    private static class HeaderView extends TextView implements HeaderStateInterface {
        private int state = IDLE;

        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(0xFF888888);
            setState(IDLE);
        }

        @Override
        public int getState() {
            return state;
        }

        @Override
        public void setState(int state) {
            this.state = state;
            setText(state == REFRESHING ? R.string.refreshing
                    : state == RELEASE_REFRESH ? R.string.release_refresh : R.string.pull_refresh);
        }

        @Override
        public void setPullDistance(int distance, int headerHeight) {
            // Needs layout params, which the header has once the constructor has added it.
            getLayoutParams().height = distance;
            requestLayout();
            // Every call sets the state from the distance, replacing REFRESHING.
            setState(distance >= headerHeight ? RELEASE_REFRESH : IDLE);
        }
    }
}
