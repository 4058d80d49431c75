/*
 * Shows the activity_qidai placeholder screen with the toolbar title "敬请期待". The class overrides
 * BaseActivity's layout, view, data and listener hooks, and only the title and a toolbar click
 * listener do any work.
 */
package com.soldetia.guangxitong.view.activity.qidai;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class QidaiActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    /**
     * Starts the screen with state stored in the "state" extra, which initView reads, then runs
     * AnimationUtils.animzoom on the calling activity.
     */
    public static void startQidaiActivity(Activity activity, String state){
        activity.startActivity(new Intent(activity,QidaiActivity.class).putExtra("state",state));
         AnimationUtils.animzoom(activity,0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_qidai;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("敬请期待");
        if (getIntent().getStringExtra("state").equals("")){

        }

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        // The listener is set on the whole toolbar, so a tap anywhere on it, not only on its
        // arrow, calls AnimationUtils.animFade on this screen.
        mGtoolsBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(QidaiActivity.this,1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
