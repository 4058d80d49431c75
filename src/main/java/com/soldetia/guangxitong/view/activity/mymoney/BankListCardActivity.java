/*
 * Shows the user's bound bank card and lets them unbind it after SMS verification. initDate
 * requests the card list, and the first card fills the card views and supplies bankCardId. The
 * code button requests an SMS and saves the order date and id from the reply. The commit button
 * sends the typed code together with those three saved values. Every reply comes back through
 * mHandler, which routes by the request tag in what and then by the outcome in arg1.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.api.apiServicePay;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.CardEntity;
import com.soldetia.guangxitong.entity.HuifuSmsEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/**
 * @Description:银行卡设置
 */

public class BankListCardActivity extends BaseActivity {
    //银行卡信息
    private final int TAGCARD = 1;
    //验证码
    private static final int VERCODE = 2;
    //解绑定银行卡
    private static final int TAGUNBINDCARD = 3;
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.imgPic)
    private ImageView imgPic;
    @ViewInject(R.id.tvCardName)
    private TextView tvCardName;
    @ViewInject(R.id.tvCardNum)
    private TextView tvCardNum;
    @ViewInject(R.id.tvCardType)
    private TextView tvCardType;
    @ViewInject(R.id.tvjiebang)
    private TextView tvjiebang;
    @ViewInject(R.id.lljiebang)
    private LinearLayout lljiebang;
    @ViewInject(R.id.tvgetVerCode)
    private TextView tvgetVerCode;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etVerCode)
    private EditText etVerCode;
    @ViewInject(R.id.btnCommit)
    private Button btnCommit;
    /**
     * Tracks whether the unbind panel is open; each tap on tvjiebang flips it and shows or hides
     * lljiebang to match.
     */
    private boolean isShow = false;
    private LoadingProgress loadingProgress = null;
    /**
     * Set from the first card in the list reply and sent unchanged with the unbind request; it
     * stays an empty string until that reply arrives.
     */
    private String bankCardId = "";
    /**
     * The SMS request reply fills this and smsOrderId, and both travel with the code in the unbind
     * request; a later code request overwrites them.
     */
    private String smsOrderDate = "";
    private String smsOrderId = "";
    /**
     * Holds only the most recently started countdown, which is the one onDestroy cancels.
     */
    private CountDownTimer countDownTimer;

    /**
     * Opens the screen with the zoom transition; the screens in this package pass 0 to these
     * animation helpers when entering and 1 when leaving.
     */
    public static void startBankListCardActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BankListCardActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_banklist_card;
    }

    @Override
    protected void initView() {
        // The loading dialog is created once here and reused by every show and dismiss call below.
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        mGtoolsBar.setTitle("银行卡");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
    }

    @Override
    protected void initDate() {
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // The loading dialog shown above is dismissed only when the card reply handler receives
        // arg1 4; userid falls back to 0 if none is stored.
        apiServicePay.queryUserBindBankCard(TAGCARD, UtilSP.getLongData(this, "userid", 0), mHandler);
    }

    @Override
    protected void initListeter() {
        // 返回监听
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(BankListCardActivity.this, 1);
            }
        });
        // 绑定解绑
        tvjiebang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isShow = !isShow;
                if (isShow) {
                    lljiebang.setVisibility(View.VISIBLE);
                } else {
                    lljiebang.setVisibility(View.GONE);
                }
            }
        });
        // 获取验证码
        tvgetVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty phone field only the prompt appears: no request is sent and no
                // countdown starts.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    dialog.showDialog("请输入手机号", "", "", "确定", true);
                } else {
                    apiServicePay.verCodeHuifu(VERCODE, etPhone.getText().toString(), UtilSP.getLongData(BankListCardActivity.this, "userid", 0), mHandler);
                    // The countdown starts as soon as the request is sent, without waiting for its
                    // reply. It runs for 60 000 ms with a tick every 1 000 ms, and integer
                    // division sets the label, so millisUntilFinished 42 300 shows 42.
                    countDownTimer = new CountDownTimer(60 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvgetVerCode.setText("(" + millisUntilFinished / 1000 + ")后重试");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorcccccc));
                            // The label is made unclickable on every tick, so no second code
                            // request can start while the countdown runs.
                            tvgetVerCode.setClickable(false);
                            tvgetVerCode.setAlpha(0.4f);
                        }

                        @Override
                        public void onFinish() {
                            // When the countdown ends, the label, colour, click handling and
                            // opacity go back to their ready state.
                            tvgetVerCode.setText("重新获取");
                            tvgetVerCode.setTextColor(getResources().getColor(R.color.colorbtn));
                            tvgetVerCode.setClickable(true);
                            tvgetVerCode.setAlpha(1f);
                        }
                    }.start();
                }
            }
        });
        // 解绑提交
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verInfo only checks that the fields are not empty. If the SMS reply has not
                // arrived yet, the order date and id are still empty strings when sent.
                if (verInfo()) {
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    apiServicePay.unbindBankCard(TAGUNBINDCARD,
                            UtilSP.getLongData(BankListCardActivity.this,
                                    "userid",
                                    0),
                            etVerCode.getText().toString(),
                            bankCardId,
                            smsOrderDate,
                            smsOrderId,
                            mHandler);
                }
            }
        });
    }

    // 解绑前检查手机号和验证码是否已填写
    private boolean verInfo() {
        // The phone is checked first, so when both fields are empty only the phone prompt is
        // shown.
        boolean flag = true;
        if (TextUtils.isEmpty(etPhone.getText().toString())) {
            dialog.showDialog("请输入手机号", "", "", "确定", true);
            flag = false;
        } else if (TextUtils.isEmpty(etVerCode.getText().toString())) {
            dialog.showDialog("请输入验证码", "", "", "确定", true);
            flag = false;
        }
        return flag;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the countdown keeps its callbacks from updating the label after the screen is
        // destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * The no-argument Handler is bound to the looper of the thread that builds the activity, which
     * is the main thread, so the replies can update views. what selects which request replied.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCARD:
                    CardInfo(msg);
                    break;
                case VERCODE:
                    verCode(msg);
                    break;
                case TAGUNBINDCARD:
                    unBindCard(msg);
                    break;
            }
        }
    };

    // 银行卡信息
    public void CardInfo(Message msg) {
        // arg1 1 carries the card list in obj, 2 carries a message text shown in a dialog, and 4
        // closes the loading dialog.
        switch (msg.arg1) {
            case 1:
                // Only the first card is used; an empty list leaves the card fields blank.
                ArrayList<CardEntity.DataBean> list = (ArrayList<CardEntity.DataBean>) msg.obj;
                if (list != null && list.size() > 0) {
                    // Glide shows ic_cardyuan in place of the bank icon if the icon fails to load.
                    Glide.with(this).load(list.get(0).getBankIcon()).error(R.mipmap.ic_cardyuan).into(imgPic);
                    tvCardName.setText(list.get(0).getBankName());
                    // The card number is passed through Utils.hideCard before it is displayed.
                    tvCardNum.setText(Utils.hideCard(list.get(0).getBankCardNo()));
                    tvCardType.setText(list.get(0).getBankType());
                    bankCardId = list.get(0).getBankCardId();
                }
                break;
            case 2:
                dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    // 获取验证码
    public void verCode(Message msg) {
        switch (msg.arg1) {
            case 1:
                // Keeps the order date and id so the unbind request can send them along with the
                // code.
                HuifuSmsEntity.DataBean smsEntity = (HuifuSmsEntity.DataBean) msg.obj;
                smsOrderDate = smsEntity.getOrder_date();
                smsOrderId = smsEntity.getOrder_id();
                break;
            case 2:
                // The reply text is shown with the typed phone number appended to it.
                dialog.showDialog(msg.obj.toString() + etPhone.getText().toString(), "", "", "确定", true);
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    // 解绑银行卡
    public void unBindCard(Message msg) {
        switch (msg.arg1) {
            case 1:
                dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                // After a successful unbind, the dialog's positive button leaves the screen with
                // the same call the back arrow uses; the negative button does nothing.
                dialog.setiDialogOnclick(new IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        AnimationUtils.animFade(BankListCardActivity.this, 1);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                break;
            case 2:
                // On failure the loading dialog is closed here as well as when arg1 4 arrives.
                dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }
}
