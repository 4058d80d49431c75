/*
 * Shows the activity_hotel layout and lets the toolbar's left arrow leave the screen through
 * AnimationUtils.animFade. startHotelActivity is the entry point and passes a state string in the
 * "state" extra. Unlike QidaiActivity and settingActivity, this launch runs no animzoom
 * transition.
 */
package com.soldetia.guangxitong.view.activity.recommend;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class HotelActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGroolsBar;
    @ViewInject(R.id.imgContent) private ImageView imgContent;
    public static void startHotelActivity(Activity activity,String state){
        activity.startActivity(new Intent(activity,HotelActivity.class).putExtra("state",state));
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_hotel;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        // Only the view returned by getLeftArray gets a listener, so taps elsewhere on the toolbar
        // do nothing in this class.
        mGroolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(HotelActivity.this,1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
