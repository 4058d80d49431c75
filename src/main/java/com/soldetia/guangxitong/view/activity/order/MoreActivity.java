/*
 * Lets the user edit the invoice remark, address and bank fields that InvoiceActivity sends as
 * optional extras. The fields are pre-filled from the launch Intent, and the submit button returns
 * all three under the same keys with result code 2. InvoiceActivity accepts only that request and
 * result pair, so the back arrow, which sets no result, leaves the caller's values unchanged.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class MoreActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.et_beizhu)
    private EditText et_beizhu;

    @ViewInject(R.id.et_address)
    private EditText et_address;

    @ViewInject(R.id.et_kaihuhang)
    private EditText et_kaihuhang;

    @ViewInject(R.id.btnSubmit)
    private Button btnSubmit;

    /**
     * Starts the screen for result with request code 2, which InvoiceActivity's onActivityResult
     * checks for.
     */
    public static void startMoreActivity(Activity activity, String beizhu, String address, String kaihuhang) {
        activity.startActivityForResult(new Intent(activity, MoreActivity.class)
                        .putExtra("beizhu", beizhu)
                        .putExtra("address", address)
                        .putExtra("kaihuhang", kaihuhang)
                , 2);
        AnimationUtils.animFade(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("开具发票");
    }

    @Override
    protected void initDate() {

        // The keys must match the ones startMoreActivity writes and the submit button returns.
        et_beizhu.setText(getIntent().getStringExtra("beizhu"));
        et_address.setText(getIntent().getStringExtra("address"));
        et_kaihuhang.setText(getIntent().getStringExtra("kaihuhang"));
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(MoreActivity.this, 1);
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();

                intent.putExtra("beizhu", et_beizhu.getText().toString());
                intent.putExtra("address", et_address.getText().toString());
                intent.putExtra("kaihuhang", et_kaihuhang.getText().toString());

                // The result code must stay 2 to match the check in
                // InvoiceActivity.onActivityResult; all three fields are returned, even when they
                // are empty.
                setResult(2, intent);

                AnimationUtils.animFade(MoreActivity.this, 1);
            }
        });
    }


    @Override
    protected int statusColor() {
        return 0;
    }
}
