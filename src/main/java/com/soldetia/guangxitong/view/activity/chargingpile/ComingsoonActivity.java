/*
 * Placeholder screen titled for charging piles that shows only a toolbar and loads no data; its
 * back arrow leaves through the fade animation.
 */
package com.soldetia.guangxitong.view.activity.chargingpile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class ComingsoonActivity  extends BaseActivity{

    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;

    public static void startComingsoonActivity(Activity activity){
        activity.startActivity(new Intent(activity,ComingsoonActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_comingsoon;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("充电桩");
    }

    /**
     * There is nothing to fetch for this screen, so the step stays empty.
     */
    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 1, the same argument the other screens give animFade on back.
                AnimationUtils.animFade(ComingsoonActivity.this,1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
