/*
 * Withdraws the user's balance to a bound bank card. The screen starts with the available balance
 * in its intent extra, and every onResume asks for the bound cards. The reply fills the shared
 * card fields that the click listeners and the final request read. Sending runs in this order:
 * verInfo, then the trade-password popup, then a server password check tagged TAGPWD, then
 * applyWithdrawals tagged TAGWITH. Each network reply comes back through mHandler, routed by
 * msg.what to a handler. In those handlers arg1 1 means success, 2 means failure with a message in
 * obj, and 4 dismisses the loading dialog.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.Utils.key.TradePwdPopUtils;
import com.soldetia.guangxitong.api.apiServicePay;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.CardEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;

public class WithdrawalsActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {

    /**
     * The Withdrawals extra is read back in initView and divided by 100.0 before formatting, so
     * passing 12345 displays 123.45.
     */
    public static void startWithdrawalsActivity(Activity mContext, int Withdrawals) {
        mContext.startActivity(new Intent(mContext,
                WithdrawalsActivity.class).putExtra("Withdrawals", Withdrawals));
        AnimationUtils.animzoom(mContext, 0);
    }

    /**
     * Tags passed to each request as its message `what`, so mHandler can tell which call a reply
     * belongs to.
     */
    private final int TAGWITH = 1;
    private final int TAGCARD = 2;
    private final int TAGVERCODE = 3;
    private final int TAGPWD = 4;
    private LoadingProgress loadingProgress;

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.btnSend)
    private Button btnSend;
    @ViewInject(R.id.etMoney)
    private EditText etMoney;
    @ViewInject(R.id.etVerCode)
    private EditText etVerCode;
    @ViewInject(R.id.tvVerCode)
    private TextView tvVerCode;
    @ViewInject(R.id.tvMoney)
    TextView tvMoney;
    @ViewInject(R.id.cbweixin)
    private CheckBox cbweixin;
    @ViewInject(R.id.cbcard)
    private CheckBox cbcard;
    @ViewInject(R.id.rlweixin)
    private RelativeLayout rlweixin;
    @ViewInject(R.id.rlzeKa)
    private RelativeLayout rlzeKa;
    @ViewInject(R.id.tvCardnum)
    private TextView tvCardnum;
    @ViewInject(R.id.tvCardName)
    private TextView tvCardName;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;

    /**
     * All card fields start empty and are set only in CardInfo; the listeners treat an empty
     * bankCardId as "no card bound".
     */
    private String bankCardId = "";
    private String bankCardNo = "";
    private String CardName = "";
    private String CardNum = "";
    private String blance = "";
    TradePwdPopUtils tradePwdPopUtils;
    private CountDownTimer countDownTimer;

    @Override
    protected int getContentId() {
        return R.layout.activity_withdrawals;
    }

    @Override
    protected void initView() {
        // One loading dialog serves the whole screen: it is shown in callBaceTradePwd and
        // dismissed when any reply arrives with arg1 4.
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        // Registering this activity as the callback routes the password typed in the popup to
        // callBaceTradePwd and a dismissal to cancell.
        tradePwdPopUtils = new TradePwdPopUtils();
        tradePwdPopUtils.setCallBackTradePwd(this);
        //标题
        mGtoolsBar.setTitle("提现");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        mGtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mGtoolsBar.getrightContent().setText("提现记录");
        //提交
        btnSend.setText("提现");
        //可用余额
        blance = Utils.getDouble(getIntent().getIntExtra("Withdrawals", 0) / 100.0);

        tvMoney.setText("¥" + blance);
        //充值方式
        if (UtilSP.getBooleanData(this, "isBindBank", false)) {
            cbcard.setChecked(true);
            if (!TextUtils.isEmpty(CardNum)) {
                tvCardnum.setText(Utils.hideCard(CardNum));
            }

        } else {
            cbcard.setChecked(false);
        }


    }

    @Override
    protected void initDate() {


    }

    @Override
    protected void initListeter() {
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password popup opens only if verInfo passes and UtilsUser.isPayPwd returns
                // true; when either fails, the click goes no further here.
                if (verInfo()) {
                    if (UtilsUser.isPayPwd(WithdrawalsActivity.this)) {
                        tradePwdPopUtils.showPopWindow(WithdrawalsActivity.this, WithdrawalsActivity.this, ll_content);
                    }
                }

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(WithdrawalsActivity.this, 1);

            }
        });
        mGtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("state", "drawals");
                RecordActivity.startRecordActivity(WithdrawalsActivity.this, bundle);
            }
        });
        //============微信充值
        rlweixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.showDialog("敬请期待", "", "", "确定", true);

            }
        });
        cbweixin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                dialog.showDialog("敬请期待", "", "", "确定", true);

            }
        });
        //验证码
        tvVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code request and the countdown start together, so the 60-second lock applies
                // even if sending fails; a failure is reported later by verCode.
                apiServiceUser.verCodeService(TAGVERCODE, UtilSP.getStringData(WithdrawalsActivity.this, "loginName", ""), "66", mHandler);

                // The timer ticks every second for 60 seconds; with 45000 ms left it shows
                // "(45)后重试", and the label stays unclickable until onFinish restores it.
                countDownTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
                    @Override
                    public void onTick(long l) {
                        tvVerCode.setText("(" + l / 1000 + ")后重试");
                        tvVerCode.setTextColor(getResources().getColor(R.color.colorcccccc));
                        tvVerCode.setClickable(false);
                        tvVerCode.setAlpha(0.4f);
                    }

                    @Override
                    public void onFinish() {
                        tvVerCode.setText("重新获取");
                        tvVerCode.setTextColor(getResources().getColor(R.color.colorbtn));
                        tvVerCode.setClickable(true);
                        tvVerCode.setAlpha(1f);
                    }
                };
                countDownTimer.start();
            }
        });
        //===============银行卡充值
        rlzeKa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card id, both dialog buttons leave the checkbox unchecked, and "绑卡"
                // opens AddBankCardActivity. On return, onResume fetches the card again.
                if (TextUtils.isEmpty(bankCardId)) {
                    dialog.showDialog("温馨提示", "您暂未绑定银行卡", "取消", "绑卡", false);
                    dialog.setiDialogOnclick(new IDialogOnclick() {
                        @Override
                        public void setPositiveButton() {
                            cbcard.setChecked(false);
                            AddBankCardActivity.startAddBankCardActivity(WithdrawalsActivity.this);
                        }

                        @Override
                        public void setNegativeButton() {
                            cbcard.setChecked(false);

                        }
                    });
                } else {
                    // Toggling here fires the cbcard listener below, which updates the card
                    // labels.
                    cbcard.setChecked(cbcard.isChecked() ? false : true);
                }


            }
        });
        cbcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking with no card shows the bind dialog, then falls through to the label
                // updates. Those are skipped while CardName and CardNum are still empty.
                if (isChecked) {
                    if (TextUtils.isEmpty(bankCardId)) {

                        dialog.showDialog("您暂未绑定银行卡", "", "取消", "绑卡", false);
                        dialog.setiDialogOnclick(new IDialogOnclick() {
                            @Override
                            public void setPositiveButton() {
                                cbcard.setChecked(false);
                                AddBankCardActivity.startAddBankCardActivity(WithdrawalsActivity.this);
                            }

                            @Override
                            public void setNegativeButton() {
                                cbcard.setChecked(false);

                            }
                        });

                    }
                    if (!TextUtils.isEmpty(CardName)) {
                        tvCardName.setText(CardName);
                    }
                    if (!TextUtils.isEmpty(CardNum)) {
                        tvCardnum.setText(Utils.hideCard(CardNum));
                    }

                } else {
                    // Unchecking restores the placeholder labels, so a card is never shown while
                    // none is selected.
                    tvCardName.setText("从银行卡");
                    tvCardnum.setText("请选择银行卡");
                }

            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from touching tvVerCode after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Checks run in this order and stop at the first failure: the amount is present, the amount has
     * a valid format, the amount is above 10, the verification code is present, and a bank card is
     * selected.
     */
    private boolean verInfo() {
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            dialog.showDialog("请输入充值金额", "", "", "确定", true);
            return false;
        } else {
            // Accepts an optional "+", 1 to 16 digits and at most two decimals. "+20.5" passes,
            // while "12.345", "-5" and ".5" fail.
            String regex = "^([+]?\\d{1,16})(\\.\\d{1,2})?$";
            Pattern pattern = Pattern.compile(regex);
            boolean b = pattern.matcher(etMoney.getText().toString()).find();
            if (!b) {
                dialog.showDialog("充值金额不规范", "", "", "确定", true);
                return false;

            } else if (Double.valueOf(etMoney.getText().toString()) <= 10) {
                dialog.showDialog("提现金额应大于10元!", "", "", "确定", true);
                return false;

            }
        }
        if (TextUtils.isEmpty(etVerCode.getText().toString())) {
            dialog.showDialog("请输入验证码", "", "", "确定", true);
            return false;
        }
        if (!cbcard.isChecked()) {
            dialog.showDialog("请选择充值方式", "", "", "确定", true);
            return false;
        }


        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The card query runs on every resume, not only the first, so a card bound in
        // AddBankCardActivity appears on return.
        apiServicePay.queryUserBindBankCard(TAGCARD, UtilSP.getLongData(this, "userid", 0), mHandler);

    }

    /**
     * Dispatches on the request tag in msg.what first, then on the outcome code in msg.arg1; a
     * reply with an unknown tag or code is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // TAGWITH is the tag passed to applyWithdrawals().
                case TAGWITH:
                    Withdrawals(msg);
                    break;
                case TAGCARD:
                    CardInfo(msg);
                    break;
                case TAGVERCODE:
                    verCode(msg);
                    break;
                case TAGPWD:
                    switch (msg.arg1) {
                        case 1:

                            // The withdrawal request is sent only after the server has accepted
                            // the trade password, and it carries TAGWITH so that its reply is
                            // routed to Withdrawals(). The amount goes as the raw text from
                            // etMoney, which verInfo() has already checked.
                            apiServicePay.applyWithdrawals(TAGWITH, UtilSP.getLongData(WithdrawalsActivity.this, "userid", 0), bankCardId, bankCardNo, UtilSP.getStringData(WithdrawalsActivity.this, "loginName", ""), etMoney.getText().toString(), "", etVerCode.getText().toString(), mHandler);
                            break;
                        case 2:
                            // Password check failed; the server's message in obj is shown, and the
                            // withdrawal is not sent.
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", true);

                            break;
                        // The loader opened in callBaceTradePwd is closed here, once the password
                        // check finishes.
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;


            }

        }
    };

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Only the first card in the list is used. Its card number fills both CardNum, for display,
     * and bankCardNo, which is sent with the withdrawal.
     */
    public void CardInfo(Message msg) {
        ArrayList<CardEntity.DataBean> dataModels;
        switch (msg.arg1) {
            case 1:
                dataModels = (ArrayList<CardEntity.DataBean>) msg.obj;
                if (dataModels != null && dataModels.size() > 0) {
                    CardName = dataModels.get(0).getBankName();
                    CardNum = dataModels.get(0).getBankCardNo();
                    bankCardId = dataModels.get(0).getBankCardId();
                    bankCardNo = dataModels.get(0).getBankCardNo();
                    // The fields are assigned before setChecked(true), so the cbcard listener sees
                    // a filled bankCardId. With a non-empty id it skips the bind dialog. The box
                    // is ticked only when the "isBindBank" preference is true.
                    if (UtilSP.getBooleanData(this, "isBindBank", false)) {
                        cbcard.setChecked(true);
                        if (!TextUtils.isEmpty(CardNum)) {
                            tvCardnum.setText(Utils.hideCard(CardNum));
                        }
                        if (!TextUtils.isEmpty(CardName)) {
                            tvCardName.setText(CardName);
                        }

                    }

                }
                break;
            case 2:
                dialog.showDialog(msg.obj + "", "", "", "确定", true);

                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * Success needs no handling here, since the countdown started when the code was requested;
     * only failure and completion are handled.
     */
    public void verCode(Message msg) {
        switch (msg.arg1) {

            case 2:
                dialog.showDialog("发送失败", "", "", "确定", true);
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }

    /**
     * Handles the reply to applyWithdrawals. On success, pressing the dialog's confirm button
     * calls AnimationUtils.animzoom with 1; on failure the server's message is shown.
     */
    private void Withdrawals(Message msg) {
        switch (msg.arg1) {

            case 1:
                dialog.showDialog("提现成功", "", "", "确定", true);
                dialog.setiDialogOnclick(new IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        AnimationUtils.animzoom(WithdrawalsActivity.this, 1);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
                break;
            case 2:
                dialog.showDialog(msg.obj + "", "", "", "确定", true);
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }
    }


    /**
     * Closing the password popup without entering a password leaves the screen as it is; no
     * request is made.
     */
    @Override
    public void cancell() {

    }

    /**
     * The loader covers the password check. A TAGPWD reply with arg1 1 sends the withdrawal, and
     * one with arg1 4 hides the loader.
     */
    @Override
    public void callBaceTradePwd(String pwd) {
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        apiServiceUser.checkPayPassword(TAGPWD, UtilSP.getStringData(this, "loginName", ""), pwd, mHandler);
    }

    @Override
    public void callFromAtoB() {

    }
}
