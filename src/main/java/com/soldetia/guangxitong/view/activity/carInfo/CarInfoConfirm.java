/*
 * Shows a rented car's trip summary before the car is returned, and submits the return once the
 * user enters a payment password. initDate requests the current trip details. The handler copies
 * them into fields and views, and those fields are later sent back unchanged in the return commit.
 * onResume refreshes the wallet balance after a three-second delay. The return button leads to the
 * password popup, then a password check, then the commit. Picking a coupon through
 * onActivityResult lowers zongjianMoney, the payable total. Money values are held in hundredths of
 * a yuan and divided by 100 only for display.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.Utils.UtilsUser;
import com.soldetia.guangxitong.Utils.key.TradePwdPopUtils;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.OBDDetailEntity;
import com.soldetia.guangxitong.entity.ScoreEntity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.activity.mymoney.RechargeActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.VerIDActivity;
import com.soldetia.guangxitong.view.custom.DialogCustom2;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 行程确认界面
 */

public class CarInfoConfirm extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {

    /**
     * Views are injected by xUtils from the layout returned by getContentId; they stay null until
     * the base class performs the injection.
     */
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.tv_orderNum)
    private TextView tv_orderNum;
    @ViewInject(R.id.tv_takeCarTime)
    private TextView tv_takeCarTime;
    @ViewInject(R.id.tv_takeCarPalce)
    private TextView tv_takeCarPalce;
    @ViewInject(R.id.tvMileage)
    private TextView tvMileage;
    @ViewInject(R.id.tvMilMoney)
    private TextView tvMilMoney;
    @ViewInject(R.id.tvMin)
    private TextView tvMin;
    @ViewInject(R.id.tvMinMoney)
    private TextView tvMinMoney;
    @ViewInject(R.id.tvYueMoney)
    private TextView tvYueMoney;
    @ViewInject(R.id.btnHuanche)
    private Button btnHuanche;
    @ViewInject(R.id.tvhuanCarTime)
    private TextView tvhuanCarTime;
    @ViewInject(R.id.tv_wangdian)
    private TextView tv_wangdian;
    @ViewInject(R.id.tvName)
    private TextView tvName;
    @ViewInject(R.id.tvPaizhao)
    private TextView tvPaizhao;
    @ViewInject(R.id.btnRecharge)
    private Button btnRecharge;
    @ViewInject(R.id.tvZongjiPrice)
    private TextView tvZongjiPrice;
    @ViewInject(R.id.tvyidihuanche)
    private TextView tvyidihuanche;
    @ViewInject(R.id.ll)
    private LinearLayout ll_content;
    @ViewInject(R.id.rl_Youhuiquan)
    private RelativeLayout rl_Youhuiquan;
    @ViewInject(R.id.tvyouhuis)
    private TextView tvyouhuis;
    /**
     * Created in initView, so it is non-null for every later callback; the null checks are only
     * defensive.
     */
    LoadingProgress loadingProgress = null;
    TradePwdPopUtils tradePwdPopUtils;
    DialogCustomUtils dialogCustomUtils;
    CountDownTimer countDownTimer;

    /**
     * Request tags are passed as msg.what so that mHandler can tell which of the four API
     * responses a Message belongs to.
     */
    private final int TAGCARDETAIL = 1;
    private final int TAGCONFIRM = 2;
    private final int TAGBLANCE = 3;
    private final int TAGPWD = 4;
    /**
     * Copied from the trip-detail response and sent back as-is in getreturnCarCommit. If the
     * detail request fails, these initial defaults are what get submitted.
     */
    private long carid = 0;
    private String orderNo = "";
    private double runMiles = 0;
    private long carReturnOil = 0;
    private long realReturnPlace = 0;
    private String obdOrderNo = "";
    private long stopMilesAges = 0;
    /**
     * Undiscounted total from the server, kept so that each coupon choice is applied to the
     * original amount rather than an already-discounted one.
     */
    private String consumeAmount = "0";
    private String timelong = "0";
    /**
     * Payable total after any coupon, as a numeric string. It starts as "0" so that
     * Double.parseDouble never fails, even if no detail response ever arrived.
     */
    private String zongjianMoney = "0";
    /**
     * Boxed Doubles stay null when the server omits the mileage or minute charge, and null is then
     * passed through to the commit.
     */
    private Double runMilesMoney;
    private Double timeMoney;
    /**
     * An empty couponid and rePreferentialValue mean no coupon has been chosen; onActivityResult
     * sets both.
     */
    String couponid = "";
    String rePreferentialValue = "";

    /**
     * Static entry point that starts this screen and then applies the zoom transition on the
     * calling activity.
     */
    public static void startCarInfoConfirm(Activity activity) {
        activity.startActivity(new Intent(activity, CarInfoConfirm.class));
        AnimationUtils.animzoom(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_car_info_confirm;
    }

    @Override
    protected void initView() {
        dialogCustomUtils = DialogCustomUtils.getIntance(this);
        mGtoolsBar.setTitle("行程确认");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        loadingProgress = LoadingProgress.createDialog(this);
        // Configures the progress dialog with the loading text only; onResume and the password
        // callback are what actually show it.
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
    }

    @Override
    protected void initDate() {
        // The popup helper and its callback registration must exist before the return button can
        // be tapped, because the click listener calls showPopWindow on it.
        tradePwdPopUtils = new TradePwdPopUtils();
        tradePwdPopUtils.setCallBackTradePwd(this);
        // Trip lookup uses the "userid" and "orderNo" stored in shared preferences, with defaults
        // 0 and "". The response arrives in mHandler under TAGCARDETAIL.
        apiService.getcarCurrentInfo(TAGCARDETAIL, UtilSP.getLongData(this, "userid", 0), UtilSP.getStringData(CarInfoConfirm.this, "orderNo", ""), mHandler);
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(CarInfoConfirm.this, 1);
            }
        });
        btnHuanche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password popup opens only when UtilsUser.isPayPwd returns true. Otherwise
                // this listener does nothing more itself.
                if (UtilsUser.isPayPwd(CarInfoConfirm.this)) {
                    tradePwdPopUtils.showPopWindow(CarInfoConfirm.this, CarInfoConfirm.this, ll_content);
                }
            }
        });
        btnRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RechargeActivity.startRechargeActivity(CarInfoConfirm.this);
            }
        });
        rl_Youhuiquan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 is matched in onActivityResult. The coupon screen receives the
                // undiscounted consumeAmount, not zongjianMoney.
                startActivityForResult(new Intent(CarInfoConfirm.this, YouhuiActivity.class).putExtra("consumeAmount", consumeAmount), 1);
            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * This runs on every resume, including the return from RechargeActivity, so the balance shown
     * reflects a recharge made there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // The balance request fires once, when the 3000 ms timer finishes; onTick is left empty.
        // Its response under TAGBLANCE dismisses the loading dialog shown just above.
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                apiServiceUser.getbalancInfo(TAGBLANCE, UtilSP.getLongData(CarInfoConfirm.this, "userid", 0), mHandler);
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogCustom2.destoryDialog();
        dialogCustomUtils.destroyDialog();
        // countDownTimer is always assigned in onResume, which runs before any destroy that
        // follows a normal start, so cancel stops a balance request that is still pending.
        countDownTimer.cancel();
    }

    /**
     * Called by the popup with the entered password. The check uses the stored "loginName", and
     * the result comes back under TAGPWD.
     */
    @Override
    public void callBaceTradePwd(String pwd) {
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        apiServiceUser.checkPayPassword(TAGPWD, UtilSP.getStringData(this, "loginName", ""), pwd, mHandler);
    }

    /**
     * The popup's other callback opens VerIDActivity instead of checking a password.
     */
    @Override
    public void callFromAtoB() {
        VerIDActivity.startVerIDActivity(this);
    }

    @Override
    public void cancell() {

    }

    /**
     * Each response carries its request tag in msg.what. msg.arg1 is read as 1 for success with
     * the payload in obj, 2 for a failure with a message in obj, and 4 to dismiss the loading
     * dialog.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCARDETAIL:
                    switch (msg.arg1) {
                        case 1:
                            OBDDetailEntity.DataBean data = (OBDDetailEntity.DataBean) msg.obj;
                            // A null payload leaves every field at its previous value and skips
                            // all view updates.
                            if (data != null) {
                                carid = data.getCarId();
                                orderNo = data.getOrderNo();
                                carReturnOil = data.getCarReturnOil();
                                stopMilesAges = data.getStopMilesAges();

                                // Example: consumeAmount "2350" becomes 2350 / 100 = 23.5, which
                                // is passed through Utils.getDouble and shown after "¥". An empty
                                // value leaves consumeAmount and zongjianMoney unchanged.
                                if (!TextUtils.isEmpty(data.getConsumeAmount())) {
                                    consumeAmount = data.getConsumeAmount();
                                    zongjianMoney = consumeAmount;
                                    tvZongjiPrice.setText("¥" + Utils.getDouble(Double.parseDouble(consumeAmount) / 100));
                                } else {
                                    tvZongjiPrice.setText("¥0");
                                }
                                runMiles = data.getRunMiles();
                                if (data.getMinMoney() != null) {
                                    timeMoney = data.getMinMoney().doubleValue();
                                }
                                if (!TextUtils.isEmpty(data.getMileageMoney())) {
                                    runMilesMoney = Double.valueOf(data.getMileageMoney());
                                }

                                // timelong falls back to "0" because it is submitted as the trip
                                // length in minutes.
                                if (!TextUtils.isEmpty(data.getRunMin())) {
                                    timelong = data.getRunMin();
                                } else {
                                    timelong = "0";
                                }
                                if (!TextUtils.isEmpty(data.getObdOrderNo())) {
                                    obdOrderNo = data.getObdOrderNo();
                                }
                                realReturnPlace = data.getRealReturnPlace();
                                if (!TextUtils.isEmpty(data.getOrderNo())) {
                                    tv_orderNum.setText(data.getOrderNo());
                                }
                                if (!TextUtils.isEmpty(data.getTakePlaceNetsiteInfo().getSiteName())) {
                                    tv_takeCarPalce.setText("");
                                    tv_takeCarPalce.setText(data.getTakePlaceNetsiteInfo().getSiteName());
                                }
                                if (!TextUtils.isEmpty(data.getRealTakeTime())) {
                                    tv_takeCarTime.setText(data.getRealTakeTime());
                                }
                                if (!TextUtils.isEmpty(data.getReturnNetsiteInfo().getSiteName())) {
                                    tv_wangdian.setText(data.getReturnNetsiteInfo().getSiteName());
                                }
                                if (!TextUtils.isEmpty(data.getRealReturnTime())) {
                                    tvhuanCarTime.setText(data.getRealReturnTime());
                                }
                                tvMileage.setText(Utils.getDouble(data.getRunMiles()) + "Km");
                                if (!TextUtils.isEmpty(data.getMileageMoney())) {
                                    tvMilMoney.setText(Utils.getDouble(Double.parseDouble(data.getMileageMoney()) / 100) + "元");
                                }
                                if (data.getRunMin() != null) {
                                    tvMin.setText(data.getRunMin() + "分钟");
                                }
                                if (data.getMinMoney() != null) {
                                    // Unlike the mileage charge, the minute charge is not passed
                                    // through Utils.getDouble. For example, 150 is shown as
                                    // "1.5元".
                                    tvMinMoney.setText(data.getMinMoney() / 100.0 + "元");
                                }
                                // The different-site return fee is only displayed here; it is not
                                // added to zongjianMoney in this class.
                                if (data.getErrorRplaceServAmt() != null) {
                                    tvyidihuanche.setText(data.getErrorRplaceServAmt() / 100.0 + "元");
                                } else {
                                    tvyidihuanche.setText("0元");
                                }
                                if (data.getCarInfo() != null) {
                                    if (!TextUtils.isEmpty(data.getCarInfo().getModelName())) {
                                        tvName.setText(data.getCarInfo().getModelName());
                                    }
                                    if (!TextUtils.isEmpty(data.getCarInfo().getCarNum())) {
                                        tvPaizhao.setText(data.getCarInfo().getCarNum());
                                    }
                                }
                            }
                            break;
                        case 2:
                            if (msg.obj != null) {
                                // Server error text is shown in the inherited dialog, whose button
                                // handlers are empty, so closing it changes nothing.
                                dialog.showDialog(msg.obj.toString(), "", "", "确定", false);
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setNegativeButton() {

                                    }

                                    @Override
                                    public void setPositiveButton() {

                                    }
                                });
                            }

                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }

                    break;
                case TAGCONFIRM:
                    switch (msg.arg1) {
                        case 1:
                            // A fresh instance is fetched before the success dialog, and its
                            // confirm button is what sends the user to PageActivity.
                            dialogCustomUtils = DialogCustomUtils.getIntance(CarInfoConfirm.this);
                            dialogCustomUtils.showDialog("还车成功！", "", "", "确定", true);
                            dialogCustomUtils.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setNegativeButton() {

                                }

                                @Override
                                public void setPositiveButton() {
                                    PageActivity.startPageActivity(CarInfoConfirm.this);
                                }
                            });
                            break;
                        case 2:
                            // A failed return is reported only as a toast, so the user can retry
                            // with the return button.
                            Toast.makeText(CarInfoConfirm.this, msg.obj + "", Toast.LENGTH_SHORT).show();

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
                            ScoreEntity.DataBean scoreEntity = (ScoreEntity.DataBean) msg.obj;
                            // For example, a balance of 5000 is shown as 50.0 after
                            // Utils.getDouble, followed by "元".
                            tvYueMoney.setText(Utils.getDouble(scoreEntity.getBalance() / 100.0) + "元");
                            break;
                        case 2:
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setNegativeButton() {

                                }

                                @Override
                                public void setPositiveButton() {

                                }
                            });
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                    }

                    break;
                case TAGPWD:
                    switch (msg.arg1) {
                        // Once the password is accepted, the return is committed with the current
                        // zongjianMoney, coupon fields and trip fields. The TAGPWD branch has no
                        // arg1 4 case, so on success the loading dialog stays up until the
                        // TAGCONFIRM response dismisses it.
                        case 1:
                            if (loadingProgress != null) {
                                loadingProgress.show();
                            }
                            apiService.getreturnCarCommit(TAGCONFIRM, UtilSP.getLongData(CarInfoConfirm.this, "userid", 0), carid, orderNo, obdOrderNo, realReturnPlace, runMiles, Double.parseDouble(zongjianMoney), carReturnOil, stopMilesAges, runMilesMoney, timeMoney, timelong, couponid, rePreferentialValue, mHandler);
                            break;
                        case 2:
                            // A rejected password dismisses the loading dialog here because no
                            // later request will do so.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setNegativeButton() {

                                }

                                @Override
                                public void setPositiveButton() {

                                }
                            });
                            break;
                    }

                    break;
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 2 from the coupon request is handled; any other result leaves the coupon
        // state unchanged.
        if (requestCode == 1 && resultCode == 2) {
            // Restarting from the undiscounted total keeps repeated coupon choices from stacking
            // discounts.
            zongjianMoney = consumeAmount;
            Double yuohuiMoney = data.getDoubleExtra("PreferentialValue", 0);
            // A missing couponid extra gives the int 0, so couponid becomes "0" rather than empty.
            couponid = String.valueOf(data.getIntExtra("couponid", 0));
            LogUtil.d("couponid:" + couponid);
            LogUtil.d("优惠券：" + yuohuiMoney);
            // For example, a value of 500 is shown as "-5.0" and stored as "500.0". A zero value
            // resets the label to "未使用" and clears rePreferentialValue.
            if (yuohuiMoney > 0) {//优惠券不能为负值和0
                tvyouhuis.setText("-" + yuohuiMoney / 100);
                tvyouhuis.setTextColor(getColor(R.color.colorContentColor));
                rePreferentialValue = String.valueOf(yuohuiMoney);
            } else {
                tvyouhuis.setText("未使用");
                rePreferentialValue = "";
                tvyouhuis.setTextColor(getColor(R.color.colorcarfont));
            }
            LogUtil.d("rePreferentialValue:" + rePreferentialValue);
            // Example: a total of 2350 with a coupon of 500 stores the Utils.getDouble result of
            // 1850.0. A coupon of 3000 would go below zero, so the total is clamped to "0".
            if (Double.valueOf(zongjianMoney) - yuohuiMoney <= 0) {
                zongjianMoney = String.valueOf(0);
            } else {
                zongjianMoney = String.valueOf(Utils.getDouble(Double.valueOf(zongjianMoney) - yuohuiMoney));
            }
            // Shown as the total divided by 100 with no rounding helper, so 1850 appears as
            // "¥18.5". zongjianMoney must stay parseable because the commit parses it again.
            tvZongjiPrice.setText("¥" + Double.parseDouble(zongjianMoney) / 100);
        }
    }
}
