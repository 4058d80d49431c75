/*
 * A Robolectric test drives NRecyclerView with synthesized touch drags and records which of its
 * listener callbacks fire, in order. A 12-row adapter is attached, the view becomes the activity
 * content and the main looper is idled so pending layout work runs; then a downward drag at the
 * top must refresh, upward drags must reach the end and load, and pullNoMoreEvent must switch the
 * footer text. drag sends a down, ten moves and an up, then idles the looper so work the view
 * posted runs before the next assertion.
 */
package com.soldetia.guangxitong.view.custom.pulltofresh;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The list screens' flow: pull down to refresh, scroll to the end to load, then no more. */
@RunWith(RobolectricTestRunner.class)
public class NRecyclerViewTest {
    private final List<String> calls = new ArrayList<>();

    @Test
    public void pullRefreshesAndScrollingToTheEndLoadsTheNextPage() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        NRecyclerView list = new NRecyclerView(activity, null);
        list.setLayoutManager(new LinearLayoutManager(activity));
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                // 12 rows of 100 px give 1200 px of content for the drags to scroll through.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 12;
            }
        };
        list.setAdapter(adapter);
        list.setOnRefreshAndLoadingListener(new BaseLayout.RefreshAndLoadingListener() {
            @Override
            public void refresh() {
                calls.add("refresh");
            }

            @Override
            public void load() {
                calls.add("load");
            }
        });
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();

        // Pulling from y 50 to 450 drags 400 px down while the list is at its top.
        drag(list, 50, 450);
        assertEquals(asList("refresh"), calls);
        assertTrue(list.isRefreshing());
        list.endRefresh();
        assertFalse(list.isRefreshing());

        // Each drag scrolls 350 px up; the loop stops once load is recorded and gives up after 20
        // drags, so a missing load fails the assertion instead of looping forever.
        for (int i = 0; i < 20 && calls.size() < 2; i++) {
            drag(list, 400, 50);
        }
        assertEquals(asList("refresh", "load"), calls);
        TextView state = (TextView) list.findViewById(R.id.loader_state);
        assertEquals(activity.getString(R.string.loading), state.getText().toString());
        adapter.notifyDataSetChanged(); // the next page arrived
        assertFalse(list.isRefreshing());

        // At the end of the list a downward drag scrolls back instead of refreshing.
        drag(list, 50, 450);
        assertEquals(2, calls.size());
        for (int i = 0; i < 20 && calls.size() < 3; i++) {
            drag(list, 400, 50);
        }
        list.pullNoMoreEvent();
        assertEquals(activity.getString(R.string.no_more), state.getText().toString());
        // The footer holding the state text, two levels up, must be visible after no-more.
        assertEquals(View.VISIBLE, ((View) state.getParent().getParent()).getVisibility());
    }

    /** A slow finger drag: no fling follows. */
    private static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            // Worked numbers for 50 to 450: moves at y 90, 130 and so on up to 450, 100 ms apart.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        // The finger rests a further second at toY before lifting, so the release velocity is
        // about zero.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
