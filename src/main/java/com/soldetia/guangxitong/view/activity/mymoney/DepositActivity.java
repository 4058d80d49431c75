/*
 * Shows a deposit amount handed over by the caller and opens the deposit rules page from the
 * toolbar's right-hand text. The amount comes only from the intent extra; the screen makes no
 * request of its own.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description:押金
 */

public class DepositActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.tvyajin)
    private TextView tvyajin;

    /**
     * yajin comes from MyMoneyActivity, which holds 0 until its balance reply arrives; getIntExtra
     * also gives 0 when the extra is absent.
     */
    public static void startDepositActivity(Activity activity, int yajin) {
        activity.startActivity(new Intent(activity, DepositActivity.class).putExtra("yajin", yajin));
        AnimationUtils.animFade(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_deposit;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("押金");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        // The right-hand arrow is hidden and the text slot is shown in its place, so it can act as
        // the link to the rules.
        mGtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mGtoolsBar.getrightContent().setText("押金规则");
        // The extra is an int in fen: 19950 shows as "¥199.5".
        tvyajin.setText("¥" + Utils.getDouble(getIntent().getIntExtra("yajin", 0) / 100.0));
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves with the zoom transition, while the screen was opened with
                // the fade.
                AnimationUtils.animzoom(DepositActivity.this, 1);
            }
        });
        mGtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the browser screen with the key yajin to show the deposit rules.
                BrowerActivity.startBrowerActivity(DepositActivity.this, "yajin");
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }
}
