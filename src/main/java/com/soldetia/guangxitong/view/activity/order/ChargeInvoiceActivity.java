/*
 * Lists the user's trip orders so several can be picked for one invoice, keeps a running total and
 * count of the picked ones, and passes their ids and amounts to InvoiceActivity. The order list is
 * fetched in onResume and handed to the adapter in mHandler. The adapter reports each check change
 * through IInvoiceCallback, which rebuilds listBeenCheck, money and num. The next button turns
 * listBeenCheck into id and amount lists via getOrderDate, so the callback must have run with at
 * least one checked row before the user can continue. The select-all box drives the adapter, whose
 * changes come back through the same callback.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.adapter.InvoiceAdatper;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IInvoiceCallback;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

//行程开发票
public class ChargeInvoiceActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mRecyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.cbQuanxuan)
    private CheckBox cbQuanxuan;
    @ViewInject(R.id.tvAllMoney)
    private TextView tvAllMoney;
    @ViewInject(R.id.btnNext)
    private Button btnNext;
    @ViewInject(R.id.tvnum)
    private TextView tvnum;
    @ViewInject(R.id.tvHistory)
    private TextView tvHistory;
    @ViewInject(R.id.tvKaipiaoShouming)
    private TextView tvKaipiaoShouming;
    @ViewInject(R.id.rlIsNull)
    private RelativeLayout rlIsNull;

    LoadingProgress loadingProgress = null;
    /**
     * listBeen holds the last fetched page; listBeenCheck holds the checked subset, rebuilt on
     * each adapter callback.
     */
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeen = null;
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeenCheck = null;
    /**
     * Only page 1 with 30 rows is requested; page is not advanced anywhere in this class.
     */
    int page = 1;
    int row = 30;
    private final int TAGORDER = 1;
    InvoiceAdatper invoiceAdatper = null;
    ArrayList<String> orderidList = null;
    ArrayList<String> orderMoneyList = null;
    /**
     * Sum of consumeAmount over the checked rows in the units the server sends; it is shown
     * divided by 100 but passed on undivided.
     */
    double money = 0;
    int num = 0;

    public static void startChargeInvoiceActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChargeInvoiceActivity.class));
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_charge_invoice;
    }

    @Override
    protected void initView() {
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // listBeen is still null here; rows arrive later through update in the handler.
        invoiceAdatper = new InvoiceAdatper(this, listBeen);
        mRecyclerView.setAdapter(invoiceAdatper);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.setTitle("按行程开发票");
        invoiceAdatper.setiInvoiceCallback(new IInvoiceCallback() {
            @Override
            public void Invoice(ArrayList<OrderListEntity.DataBean.ListBean> listBeens, int position) {
                listBeenCheck = new ArrayList<>();
                listBeenCheck.clear();
                money = 0;
                num = 0;
                if (listBeens != null) {

                    for (int i = 0; i < listBeens.size(); i++) {
                        if (listBeens.get(i).ischeck()) {
                            // consumeAmount is a string parsed with Double.valueOf, so a null or
                            // non-numeric amount throws here.
                            money += Double.valueOf(listBeens.get(i).getConsumeAmount());
                            listBeenCheck.add(listBeens.get(i));
                            num++;
                        }
                    }
                    LogUtil.d("金额：" + String.valueOf(money));
                    // Text updates are posted to the main looper; e.g. checked amounts "1500" and
                    // "250" give money 1750, shown as getDouble(17.5), with a count of 2.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            tvAllMoney.setText(Utils.getDouble(money / 100));
                            tvnum.setText("" + num);
                        }
                    });
                } else {
                    // A null list resets the select-all box; if it was checked, unchecking it
                    // fires its listener, which clears the adapter's checks. money and num are
                    // already 0 at this point.
                    cbQuanxuan.setChecked(false);
                    tvAllMoney.setText("" + money);
                    tvnum.setText("" + num);
                }
                LogUtil.d("-----------------!!!!!--------------");
            }
        });
        cbQuanxuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    invoiceAdatper.AllXuanze();
                } else {
                    invoiceAdatper.clearCheckbox();
                }

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(ChargeInvoiceActivity.this, 1);
            }
        });
        tvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(ChargeInvoiceActivity.this, "piaoHistory");
            }
        });
        tvKaipiaoShouming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(ChargeInvoiceActivity.this, "kaipiaoshuoming");
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getOrderDate()) {
                    Bundle bundle = new Bundle();
                    // allMoeny carries the undivided sum, in the same units as the raw strings in
                    // orderMoneyList.
                    bundle.putDouble("allMoeny", money);
                    bundle.putStringArrayList("orderMoneyList", orderMoneyList);
                    bundle.putStringArrayList("orderidList", orderidList);
                    InvoiceActivity.startInvoiceActivity(ChargeInvoiceActivity.this, bundle);

                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the list reloads after coming back from the
        // invoice page; the user id comes from shared preferences, with 0 as the fallback.
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        apiService.getOrderById2(TAGORDER,
                UtilSP.getLongData(this, "userid", 0L),
                page, row, mHandler);
    }

    // 获取用来开票的订单ID和金额
    private Boolean getOrderDate() {

        // Both lists are rebuilt from listBeenCheck each time in the same order, so index i of the
        // id list pairs with index i of the amount list. An empty or unset selection shows a
        // prompt and returns false.
        if (listBeenCheck != null && !listBeenCheck.isEmpty()) {
            orderidList = new ArrayList<>();
            orderidList.clear();
            orderMoneyList = new ArrayList<>();
            orderMoneyList.clear();
            for (int i = 0; i < listBeenCheck.size(); i++) {
                orderidList.add(String.valueOf(listBeenCheck.get(i).getId()));
                orderMoneyList.add(listBeenCheck.get(i).getConsumeAmount());
            }
            return true;
        } else {
            dialog.showDialog("请选择行程订单", "", "", "", true);
            return false;
        }
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGORDER:
                    switch (msg.arg1) {
                        case 1:
                            OrderListEntity.DataBean dataBean = (OrderListEntity.DataBean) msg.obj;
                            if (dataBean != null) {
                                listBeen = (ArrayList<OrderListEntity.DataBean.ListBean>) dataBean.getList();
                                // An empty result hides the list and shows the empty-state layout;
                                // the adapter is not updated in that case, so it keeps its
                                // previous rows.
                                if (dataBean.getList().size() > 0) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    rlIsNull.setVisibility(View.GONE);
                                    invoiceAdatper.update(ChargeInvoiceActivity.this, listBeen);
                                } else {
                                    mRecyclerView.setVisibility(View.GONE);
                                    rlIsNull.setVisibility(View.VISIBLE);
                                }
                            }
                            break;
                        case 2:
                            // arg1 2 shows msg.obj as a message, and 4 dismisses the loading
                            // dialog shown in onResume.
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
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
}
