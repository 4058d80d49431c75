/*
 * Shows the user's point total. initDate requests the balance with tag TAGBLANCE, and mHandler's
 * reply either writes the point value into tv_Money or shows an error dialog. The title bar's back
 * arrow closes the screen, and its right-hand text opens BrowerActivity with the key "integral".
 */
package com.soldetia.guangxitong.view.activity.personInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.ScoreEntity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.xutils.view.annotation.ViewInject;

/**
 * use this {@link #startIntegralActivity(Activity)}
 */

public class IntegralActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.tv_Money)
    private TextView tv_Money;

    private LoadingProgress loadingProgress;

    /**
     * The msg.what value that mHandler matches to the balance reply.
     */
    private final int TAGBLANCE = 1;

    public static void startIntegralActivity(Activity activity) {
        Intent intent = new Intent(activity, IntegralActivity.class);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_integral;
    }

    @Override
    protected void initView() {

        mGtoolsBar.setTitle("积分");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        // The right-hand text takes the place of the hidden right arrow and acts as the link to
        // the points detail page set up in initListeter.
        mGtoolsBar.getrightContent().setText("积分明细");
        mGtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        loadingProgress = LoadingProgress.createDialog(IntegralActivity.this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));

    }

    @Override
    protected void initDate() {
        // The user id comes from preferences, with 0 when none is stored.
        apiServiceUser.getbalancInfo(TAGBLANCE, UtilSP.getLongData(this, "userid", 0), mHandler);
    }


    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(IntegralActivity.this, 1);
            }
        });


        mGtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(IntegralActivity.this, "integral");
            }
        });

    }

    @Override
    protected int statusColor() {
        return 0;
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGBLANCE:
                    // For a balance reply, arg1 1 carries a ScoreEntity.DataBean whose point is
                    // shown, 2 carries a message for the dialog, and 4 closes the loading dialog.
                    switch (msg.arg1) {
                        case 1:
                            ScoreEntity.DataBean dataBean = (ScoreEntity.DataBean) msg.obj;
                            // Concatenating with an empty string makes setText receive text. An
                            // int passed on its own would be read as a string resource id.
                            tv_Money.setText(dataBean.getPoint() + "");
                            break;
                        case 2:
                            dialog.showDialog(msg.obj + "", "", "", "确定", true);

                            break;

                        case 4:
                            if (loadingProgress != null)
                                loadingProgress.dismiss();
                            break;

                    }
                    break;
            }

        }
    };

}
