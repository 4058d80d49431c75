/*
 * Shows a swipeable banner of four images and reveals a join button only on the last one; tapping
 * that button opens PageActivity with a push-up transition. joinguangGaoActivity is the entry
 * point that starts this screen with a fade. Each time the screen's data step runs, initDate
 * stores the isFirst flag as true.
 */
package com.soldetia.guangxitong.view.activity.initSplash;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class guangGaoActivity extends BaseActivity {

    @ViewInject(R.id.mBGABanner)
    private BGABanner mBGABanner;
    @ViewInject(R.id.imgJion)
    private ImageButton imgJion;

    /**
     * Starts this screen from the given activity, then calls animFade with argument 1 on the
     * calling activity right after startActivity.
     */
    public static void joinguangGaoActivity(Activity context) {
        context.startActivity(new Intent(context, guangGaoActivity.class));

        AnimationUtils.animFade(context, 1);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_guang_gao;
    }

    @Override
    protected void initView() {

        // The four images fill banner positions 0 to 3, so position 3 in the listener below is the
        // fourth and last image.
        mBGABanner.setData(R.mipmap.ic_yidao1, R.mipmap.ic_yidao2, R.mipmap.ic_yidao3, R.mipmap.ic_yidao4);

        mBGABanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // This runs on every scroll callback rather than on page selection, so the button
                // follows the position reported while dragging: 3 shows it, and 0, 1 or 2 hides
                // it.
                if (position == 3) {
                    imgJion.setVisibility(View.VISIBLE);
                } else {
                    imgJion.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDate() {

        // The flag is written without any condition, before the user ever taps join.
        UtilSP.savaBooleanData(this, "isFirst", true);

    }

    @Override
    protected void initListeter() {

    }

    @Event(value = {R.id.imgJion})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.imgJion:
                startActivity(new Intent(this, PageActivity.class));
                AnimationUtils.animPushup(this, 1);
                break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
