package com.soldetia.guangxitong.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Home pager: page 0 is the rental page, page 1 (second tab) is not built yet and says so.
 */
public class MyFragAdapter extends FragmentPagerAdapter {
    Fragment retalCartFragment;

    public MyFragAdapter(FragmentManager fm, Fragment retalCartFragment) {
        super(fm);
        this.retalCartFragment = retalCartFragment;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when no fragment for that position exists yet.
        // The same rental fragment instance is returned every time.
        return position == 0 ? retalCartFragment : new QidaiFragment();
    }

    @Override
    public int getCount() {
        // Fixed at two pages. Every position other than 0 gets a QidaiFragment.
        return 2;
    }

    /**
     * The second page: only the "coming soon" title of QidaiActivity.
     */
    public static class QidaiFragment extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView textView = new TextView(getActivity());
            textView.setText("敬请期待");
            textView.setGravity(Gravity.CENTER);
            // Raw pixels, not dp.
            textView.setPadding(0, 120, 0, 120);
            return textView;
        }
    }
}
