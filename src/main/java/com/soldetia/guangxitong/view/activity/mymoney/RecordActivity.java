/*
 * Shows one of three account record lists inside an embedded browser, chosen by the "state" extra.
 * "drawals" loads funds records with inOutType=2, "recharge" loads them with inOutType=1, and
 * "jiaoyi" loads transaction records. Any other value sets no title and loads nothing.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class RecordActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mBrowserLayout)
    private BrowserLayout mBrowserLayout;

    /**
     * The bundle must carry a "state" string, because initDate reads it from the intent extras.
     */
    public static void startRecordActivity(Activity context, Bundle bundle) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
        AnimationUtils.animzoom(context, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_record;
    }

    @Override
    protected void initView() {
        // Both callbacks are empty, so the page title and load errors do not change the toolbar.
        mBrowserLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String title) {

            }

            @Override
            public void errorWeb() {

            }
        });
    }

    @Override
    protected void initDate() {
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        // The bundle is the one attached by startRecordActivity.
        Bundle state = getIntent().getExtras();
        String recordType = state.getString("state");
        if ("drawals".equals(recordType)) {
            mGtoolsBar.setTitle("提现记录");
            // The list is requested as one page of up to 1000 rows. The user id comes from
            // preferences and falls back to 0 when it is missing.
            mBrowserLayout.loadUrl(baseUrl.baseUrl + "/api/acct/fundsRecords?pageNum=1&pageSize=1000&"
                    + "userId=" + UtilSP.getLongData(this, "userid", 0) + "&inOutType=2");
        } else if ("recharge".equals(recordType)) {
            mGtoolsBar.setTitle("充值记录");
            mBrowserLayout.loadUrl(baseUrl.baseUrl + "/api/acct/fundsRecords?pageNum=1&pageSize=1000&"
                    + "userId=" + UtilSP.getLongData(this, "userid", 0) + "&inOutType=1");
        } else if ("jiaoyi".equals(recordType)) {
            mGtoolsBar.setTitle("交易记录");
            mBrowserLayout.loadUrl(baseUrl.baseUrl + "/api/acct/transactRecord?"
                    + "userId=" + UtilSP.getLongData(this, "userid", 0));
        }
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(RecordActivity.this, 1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
