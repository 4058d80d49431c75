/*
 * Runs the recharge screen, where the user tops up an account from a bound bank card. onResume
 * asks apiServicePay for the user's bound cards. The verification-code link requests an SMS code
 * and then locks itself for 60 seconds. The send button checks the form and opens the
 * trade-password popup. The entered password is checked remotely, and only after it passes is
 * applyRecharge sent. All server replies come back to mHandler, which picks a handler by msg.what.
 * These handlers share the card and SMS-order fields, so the card query and the SMS request must
 * finish before a recharge is submitted.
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
import com.soldetia.guangxitong.entity.HuifuSmsEntity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.VerIDActivity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ViewInject;

//充值
public class RechargeActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    /**
     * Created in initView and shown in initDate and again before the password check. It is
     * dismissed by any result handler that gets arg1 4, or by a rejected password.
     */
    private LoadingProgress loadingProgress = null;
    @ViewInject(R.id.rlweixin)
    private RelativeLayout rlweixin;
    @ViewInject(R.id.cbweixin)
    private CheckBox cbweixin;
    @ViewInject(R.id.rlzeKa)
    private RelativeLayout rlzeKa;
    @ViewInject(R.id.cbcard)
    private CheckBox cbcard;
    @ViewInject(R.id.etMoney)
    private EditText etMoney;
    @ViewInject(R.id.etphone)
    private EditText etphone;
    @ViewInject(R.id.etVerCode)
    private EditText etVerCode;
    @ViewInject(R.id.tvVerCode)
    private TextView tvVerCode;
    @ViewInject(R.id.btnSend)
    private Button btnSend;
    @ViewInject(R.id.ll_content)
    private LinearLayout ll_content;
    @ViewInject(R.id.tvCardnum)
    private TextView tvCardnum;
    @ViewInject(R.id.tvCardName)
    private TextView tvCardName;
    /**
     * Replaced with a fresh getIntance result in the card click handlers and destroyed in
     * onDestroy, so initView must have set it before the screen is destroyed.
     */
    DialogCustomUtils dialogCustomUtils;
    //获取银行卡
    private final int TAGCARD = 1;
    //获取验证码
    private final int TAGVERCODE = 2;
    //充值
    private final int TAGRECHARE = 3;
    //校验交易密码
    private final int TAGPWD = 4;
    /**
     * Built in initDate with this activity as its callback, so popup events arrive at
     * callBaceTradePwd, cancell and callFromAtoB.
     */
    TradePwdPopUtils tradePwdPopUtils;
    /**
     * Stays empty until CardInfo gets a non-empty card list. An empty value is what makes the card
     * row and checkbox offer the bind-card dialog.
     */
    private String bankCardId = "";//id
    /**
     * Filled by verCode when the SMS request succeeds, then passed unchanged to applyRecharge
     * together with smsOrderId. Both are still empty if no code was requested.
     */
    private String smsOrderDate = "";//日期
    private String smsOrderId = "";//orderID
    private String CardName = "";//银行名称
    private String CardNum = "";//银行卡号
    /**
     * Kept in a field so onDestroy can cancel it. A new timer is created on each tap while the
     * link can be clicked.
     */
    private CountDownTimer countDownTimer;

    /**
     * Created by a field initializer, so it binds to the looper of the thread that builds the
     * activity, which is the main thread. This lets every handler below update views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCARD:
                    CardInfo(msg);

                    break;
                case TAGVERCODE:
                    verCode(msg);

                    break;
                case TAGRECHARE:
                    Recharge(msg);
                    break;
                case TAGPWD:
                    // arg1 1 means the password was accepted. The recharge is then submitted with
                    // whatever amount and code are in the fields right now. The loading dialog
                    // stays up until Recharge gets arg1 4.
                    switch (msg.arg1) {
                        case 1:
                            apiServicePay.applyRecharge(TAGRECHARE, UtilSP.getLongData(RechargeActivity.this, "userid", 0), "", bankCardId, etMoney.getText().toString(), etVerCode.getText().toString(), smsOrderDate, smsOrderId, mHandler);
                            break;
                        case 2:
                            // A rejected password ends the flow here, so the loading dialog must
                            // be closed now because no recharge reply will follow.
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };

    /**
     * No extras are needed here, because card data is fetched in onResume and not passed in.
     */
    public static void startRechargeActivity(Activity context) {
        Intent intent = new Intent(context, RechargeActivity.class);
        context.startActivity(intent);
        AnimationUtils.animzoom(context, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        dialogCustomUtils = DialogCustomUtils.getIntance(RechargeActivity.this);
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        mGtoolsBar.setTitle("充值");
        mGtoolsBar.getrightContent().setVisibility(View.VISIBLE);
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        mGtoolsBar.getrightContent().setText("充值记录");
        // Sets a first checkbox state from the stored "isBindBank" flag. CardInfo replaces it once
        // the live card query returns.
        if (UtilSP.getBooleanData(this, "isBindBank", false)) {
            cbcard.setChecked(true);
        } else {
            cbcard.setChecked(false);
        }
    }

    @Override
    protected void initDate() {
        tradePwdPopUtils = new TradePwdPopUtils();
        tradePwdPopUtils.setCallBackTradePwd(RechargeActivity.this);
        // This loading dialog is closed when the card query started in onResume replies with arg1
        // 4.
        if (loadingProgress != null) {
            loadingProgress.show();
        }

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(RechargeActivity.this, 1);
            }
        });
        //跳转到充值记录
        mGtoolsBar.getrightContent().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "recharge" value makes RecordActivity.initDate load the records with
                // inOutType=1.
                Bundle bundle = new Bundle();
                bundle.putString("state", "recharge");
                RecordActivity.startRecordActivity(RechargeActivity.this, bundle);
            }
        });
//        微信支付,暂不支持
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
//        银行卡支付
        rlzeKa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no card, the user is offered binding. Otherwise the checkbox is toggled,
                // which fires the cbcard listener below and updates the labels.
                if (TextUtils.isEmpty(bankCardId)) {
                    dialogCustomUtils = DialogCustomUtils.getIntance(RechargeActivity.this);
                    dialogCustomUtils.showDialog("温馨提示", "您暂未绑定银行卡", "取消", "绑卡", false);
                    dialogCustomUtils.setiDialogOnclick(new IDialogOnclick() {
                        @Override
                        public void setPositiveButton() {
                            AddBankCardActivity.startAddBankCardActivity(RechargeActivity.this);
                        }

                        @Override
                        public void setNegativeButton() {
                            // Cancelling the bind dialog undoes the tick, so the form cannot pass
                            // verInfo without a card.
                            cbcard.setChecked(false);
                        }
                    });
                } else {
                    cbcard.setChecked(!cbcard.isChecked());
                }
            }
        });
        cbcard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A check with no card opens the bind dialog but leaves the box ticked until the
                // user cancels. The card labels are filled in only when CardInfo has stored them.
                if (isChecked) {
                    if (TextUtils.isEmpty(bankCardId)) {
                        dialogCustomUtils = DialogCustomUtils.getIntance(RechargeActivity.this);
                        dialogCustomUtils.showDialog("您暂未绑定银行卡", "", "取消", "绑卡", false);
                        dialogCustomUtils.setiDialogOnclick(new IDialogOnclick() {
                            @Override
                            public void setPositiveButton() {
                                AddBankCardActivity.startAddBankCardActivity(RechargeActivity.this);
                            }

                            @Override
                            public void setNegativeButton() {
                                cbcard.setChecked(false);
                            }
                        });

                    }
                    if (!TextUtils.isEmpty(CardName))
                        tvCardName.setText(CardName);
                    if (!TextUtils.isEmpty(CardNum))
                        tvCardnum.setText(Utils.hideCard(CardNum));
                } else {
                    // Unticking puts back the placeholder labels that CardInfo also uses when the
                    // user has no cards.
                    tvCardnum.setText("从银行卡");
                    tvCardName.setText("提现到银行卡");
                }

            }
        });
        tvVerCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The exact 11-character length is enforced later,
                // in verInfo.
                if (TextUtils.isEmpty(etphone.getText().toString())) {
                    dialog.showDialog("请输入手机号", "", "", "确定", true);
                } else {

                    // The request goes out before the countdown starts, and the countdown runs
                    // whether or not the request succeeds.
                    apiServicePay.verCodeHuifu(TAGVERCODE, etphone.getText().toString(), UtilSP.getLongData(RechargeActivity.this, "userid", 0), mHandler);
                    //60秒倒计时,期间不可重新获取
                    countDownTimer = new CountDownTimer(1000 * 60, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tvVerCode.setText("(" + (millisUntilFinished / 1000) + ")后重试");
                            tvVerCode.setTextColor(getResources().getColor(R.color.colorcccccc));
                            tvVerCode.setClickable(false);
                            tvVerCode.setAlpha(0.4f);
                        }

                        @Override
                        public void onFinish() {
                            // Puts back the text, colour, clickability and full opacity that
                            // onTick changed.
                            tvVerCode.setText("重新获取");
                            tvVerCode.setTextColor(getResources().getColor(R.color.colorbtn));
                            tvVerCode.setClickable(true);
                            tvVerCode.setAlpha(1f);
                        }
                    }.start();

                }

            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is validated first and the password popup opens second. When
                // UtilsUser.isPayPwd returns false, this listener does nothing more.
                if (verInfo()) {
                    if (UtilsUser.isPayPwd(RechargeActivity.this)) {
                        tradePwdPopUtils.showPopWindow(RechargeActivity.this, RechargeActivity.this, ll_content);
                    }
                }
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also cancels a running countdown so its onTick does not touch this screen's views after
        // destroy.
        dialogCustomUtils.destroyDialog();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so a card bound through AddBankCardActivity shows up
        // when the user comes back.
        apiServicePay.queryUserBindBankCard(TAGCARD, UtilSP.getLongData(this, "userid", 0), mHandler);
    }

    //验证
    private boolean verInfo() {
        boolean isOks = true;
        //1,判断金额
        if (TextUtils.isEmpty(etMoney.getText().toString())) {
            dialog.showDialog("请输入充值金额！", "", "", "确定", true);
            isOks = false;
        } else {
            // An optional leading plus, 1 to 16 integer digits and up to two decimals. "150" and
            // "+150.5" match; "150.555", "-150" and "1,000" do not.
            String regex = "^([+]?\\d{1,16})(\\.\\d{1,2})?$";
            boolean mats = Pattern.compile(regex).matcher(etMoney.getText().toString()).find();
            if (!mats) {
                dialog.showDialog("充值金额不规范！", "", "", "确定", true);
                isOks = false;
            } else if (Double.valueOf(etMoney.getText().toString()) <= 100) {
                dialog.showDialog("充值金额应大于100元!", "", "", "确定", true);
                isOks = false;
            } else if (etphone.getText().toString().length() != 11) {
                dialog.showDialog("请输入手机号码！", "", "", "确定", true);
                isOks = false;
            } else if (TextUtils.isEmpty(etVerCode.getText().toString())) {
                dialog.showDialog("请输入验证码！", "", "", "确定", true);
                isOks = false;
            } else if (!cbcard.isChecked()) {
                dialog.showDialog("请选择充值方式！", "", "", "确定", true);
                isOks = false;
            }
        }
        return isOks;
    }

    @Override
    public void callBaceTradePwd(String inputedTradePwd) {
        if (loadingProgress != null) {
            loadingProgress.show();
        }
//                判断交易密码
        apiServiceUser.checkPayPassword(TAGPWD, UtilSP.getStringData(RechargeActivity.this, "loginName", ""), inputedTradePwd, mHandler);

    }

    @Override
    public void cancell() {

    }


    @Override
    public void callFromAtoB() {
        VerIDActivity.startVerIDActivity(RechargeActivity.this);
    }

    //查询银行卡
    public void CardInfo(Message msg) {

        switch (msg.arg1) {
            case 1:
                //    获取list
                ArrayList<CardEntity.DataBean> cardlist = (ArrayList<CardEntity.DataBean>) msg.obj;
                if (cardlist != null) {
                    if (cardlist.size() > 0) {
                        //        设置银行卡名称和卡号
                        CardName = cardlist.get(0).getBankName();
                        CardNum = cardlist.get(0).getBankCardNo();
                        bankCardId = cardlist.get(0).getBankCardId();
                        // Ticking the box also fires the cbcard listener, which sets the same
                        // labels.
                        cbcard.setChecked(true);
                        if (!TextUtils.isEmpty(CardNum))
                            tvCardnum.setText(Utils.hideCard(CardNum));
                        if (!TextUtils.isEmpty(CardName))
                            tvCardName.setText(CardName);
                    } else {
                        // An empty list unticks the box and puts back the placeholder labels.
                        cbcard.setChecked(false);
                        tvCardnum.setText("从银行卡");
                        tvCardName.setText("提现到银行卡");
                    }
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

    //获取短信
    public void verCode(Message msg) {

        switch (msg.arg1) {
            case 1:
                // On arg1 1, obj must be a HuifuSmsEntity.DataBean. Its order date and id are
                // stored for the later applyRecharge call.
                HuifuSmsEntity.DataBean smsEntity = (HuifuSmsEntity.DataBean) msg.obj;
                smsOrderDate = smsEntity.getOrder_date();
                smsOrderId = smsEntity.getOrder_id();
                break;
            case 2:
                // Failure shows a fixed message and does not use msg.obj.
                dialog.showDialog("发送失败", "", "", "确定", true);
                break;
            case 4:
                if (loadingProgress != null) {
                    loadingProgress.dismiss();
                }
                break;
        }

    }

    //    充值
    private void Recharge(Message msg) {
        switch (msg.arg1) {
            case 1:
                // The positive button calls AnimationUtils.animzoom with 1, the same helper that
                // startRechargeActivity calls with 0.
                dialog.showDialog("充值申请已提交！", getResources().getString(R.string.kefu), "", "确定", true);
                dialog.setiDialogOnclick(new IDialogOnclick() {
                    @Override
                    public void setPositiveButton() {
                        AnimationUtils.animzoom(RechargeActivity.this, 1);
                    }

                    @Override
                    public void setNegativeButton() {

                    }
                });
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
}
