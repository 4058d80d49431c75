/*
 * Shows the wallet: balance, deposit, and links to cards, coupons, invoices, transactions and
 * orders. Each onResume shows the loading dialog and requests the balance. When that request
 * reports arg1 4, the handler requests user info, and the dialog is dismissed when that second
 * request reports arg1 4. The balance reply sets blance and yajin, which the click handlers later
 * pass to the withdrawal and deposit screens. The user-info reply saves the bank-binding flag to
 * preferences.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.ScoreEntity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.activity.order.ChargeInvoiceActivity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.CellImg;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:我的钱包
 */

public class MyMoneyActivity extends BaseActivity {
    //用户信息
    private final int TAGUSERINFO = 1;
    //获取余额
    private final int TAGBLANCE = 2;
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mdeposit)
    private CellImg mdeposit;
    @ViewInject(R.id.mbankCard)
    private CellImg mbankCard;
    @ViewInject(R.id.myouhuiquan)
    private CellImg myouhuiquan;
    @ViewInject(R.id.ciKaiPay)
    private CellImg ciKaiPay;
    @ViewInject(R.id.cijiaoyi)
    private CellImg cijiaoyi;
    @ViewInject(R.id.cifinish)
    private CellImg cifinish;
    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;
    private LoadingProgress loadingProgress;
    /**
     * Both values are in fen and stay 0 until the first balance reply, so a click before then
     * passes 0 on.
     */
    private int yajin = 0;
    private int blance = 0;

    public static void startMyMoneyActivity(Activity activity) {
        activity.startActivity(new Intent(activity, MyMoneyActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_mymoney;
    }

    @Override
    protected void initView() {
        // The loading dialog is created once and shown again on every resume.
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        mGtoolsBar.setTitle("我的钱包");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        mGtoolsBar.getrightContent().setVisibility(View.GONE);
        mdeposit.setCellTitle("押金");
        // The deposit cell hides its right arrow and keeps its content area visible.
        mdeposit.setCellArrayRightVisiblity(false);
        mdeposit.setCellContentVisiblity(true);
        mdeposit.getleftArray().setImageResource(R.mipmap.ic_yajins);
        mbankCard.setCellTitle("银行卡");
        mbankCard.setCellContent("");
        mbankCard.setCellArrayRightVisiblity(false);
        mbankCard.getleftArray().setImageResource(R.mipmap.ic_card);
        myouhuiquan.setCellTitle("优惠券");
        myouhuiquan.setCellContent("");
        myouhuiquan.setCellArrayRightVisiblity(false);
        myouhuiquan.getleftArray().setImageResource(R.mipmap.ic_youhuiquans);
        ciKaiPay.setCellTitle("开发票");
        ciKaiPay.setCellContent("");
        ciKaiPay.getleftArray().setImageResource(R.mipmap.ic_fapiao);
        ciKaiPay.setCellArrayRightVisiblity(false);
        cijiaoyi.setCellTitle("交易明细");
        cijiaoyi.setCellContent("");
        cijiaoyi.getleftArray().setImageResource(R.mipmap.ic_jiaoyimingxi);
        cifinish.setCellTitle("商品订单");
        cifinish.setCellContent("");
        cifinish.getleftArray().setImageResource(R.mipmap.ic_order);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        mdeposit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DepositActivity.startDepositActivity(MyMoneyActivity.this, yajin);
            }
        });
        mbankCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card list opens only when UtilsUser.isBindBank returns true; otherwise this
                // click opens nothing here. The user-info reply refreshes the isBindBank
                // preference on every resume.
                if (UtilsUser.isBindBank(MyMoneyActivity.this)) {
                    BankListCardActivity.startBankListCardActivity(MyMoneyActivity.this);
                }
            }
        });
        myouhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YouhuiQuanActivity.startYouhuiQuanActivity(MyMoneyActivity.this);
            }
        });
        ciKaiPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeInvoiceActivity.startChargeInvoiceActivity(MyMoneyActivity.this);
            }
        });
        cijiaoyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "jiaoyi");
                // RecordActivity receives the string jiaoyi under the key state in a bundle.
                RecordActivity.startRecordActivity(MyMoneyActivity.this, bundle);
            }
        });
        cifinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(MyMoneyActivity.this, "finishhistory");

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(MyMoneyActivity.this, 1);
            }
        });
    }

    /**
     * Built on the main thread, so replies run where views may be changed. what picks the request,
     * and arg1 the outcome: 1 carries data in obj, 2 a message, 4 the end of the request.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGUSERINFO:
                    switch (msg.arg1) {
                        case 1:
                            UserEntity.DataBean user = (UserEntity.DataBean) msg.obj;
                            // When obj is null, the flag saved earlier is left unchanged.
                            if (user != null) {
                                UtilSP.savaBooleanData(MyMoneyActivity.this, "isBindBank", user.isHasBindBankCard());
                            }
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAGBLANCE:
                    switch (msg.arg1) {
                        case 1:
                            ScoreEntity.DataBean dataBean = (ScoreEntity.DataBean) msg.obj;
                            blance = dataBean.getBalance();
                            // The cast to double keeps the cents: 1250 becomes 12.5 before
                            // Utils.getDouble formats it, where integer division would give 12.
                            tvMoney.setText("¥" + Utils.getDouble((double) blance / 100));
                            // The deposit comes from the fbb field of the same reply and is kept
                            // for the deposit screen.
                            yajin = dataBean.getFbb();
                            break;
                        case 2:
                            dialog.showDialog(msg.obj.toString(), "", "", "", true);
                            break;
                        case 4:
                            // The end of the balance request starts the user-info request, keyed
                            // by the stored loginName. The loading dialog stays up until that
                            // second request reports arg1 4.
                            apiServiceUser.getUserInfo(TAGUSERINFO, UtilSP.getStringData(MyMoneyActivity.this, "loginName", ""), mHandler);
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * xUtils binds both buttons to this method by id. Withdrawal receives the last loaded balance,
     * which is 0 if none has arrived yet.
     */
    @Event({R.id.btnRecharge, R.id.btnWithdrawals})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.btnRecharge:
                RechargeActivity.startRechargeActivity(this);
                break;
            case R.id.btnWithdrawals:
                WithdrawalsActivity.startWithdrawalsActivity(this, blance);
                break;
        }
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // Runs on every resume, so coming back from recharge or withdrawal reloads the balance and
        // deposit; userid 0 is sent if none is stored.
        apiServiceUser.getbalancInfo(TAGBLANCE, UtilSP.getLongData(this, "userid", 0), mHandler);
    }
}
