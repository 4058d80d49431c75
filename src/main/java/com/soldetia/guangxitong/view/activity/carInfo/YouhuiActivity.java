/*
 * Shows the user's available coupons for a given spend amount in a pull-to-refresh list. initDate,
 * refresh and load all call apiServiceUser.getAvailableCoupon with mHandler as the callback. The
 * handler then either replaces or extends listBeen, depending on the current page, and hands it to
 * the adapter. page and total are shared between the listeners and the handler: page is set before
 * a request goes out and is read again when its reply arrives. A reply with no rows shows a
 * prebuilt empty-state view instead of the list.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.adapter.YouhuiiAdapter;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.YouhuiEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.pulltofresh.NRecyclerView;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券
 */
public class YouhuiActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mNRecyclerView)  private NRecyclerView mNRecyclerView;

    /**
     * Created at most once, in initView. initDate shows it and the handler hides it on an arg1 4
     * message.
     */
    LoadingProgress loadingProgress = null;
    YouhuiiAdapter youhuiiquanAdapter;
    List<YouhuiEntity.DataBean.ListBean> listBeen;
    /**
     * Sent as the request tag and returned in msg.arg1, which routes a coupon reply to its branch
     * in the handler.
     */
    private final int TAGYOUHUIQUAN = 0x01;
    /**
     * Empty-state view, inflated once in initView and reused by every setEntryView call.
     */
    ViewGroup view = null;
    /**
     * Row count the server reports. It is only updated when above zero, and load uses it to decide
     * whether another page exists.
     */
    int total = 0;
    int page = 1;

    /**
     * The amount travels as a string extra and is later parsed with Double.valueOf, so callers
     * must pass a numeric string. Null or non-numeric text throws when a request is built.
     */
    public static void startYouhuiActivity(Activity activity, String consumeAmount) {
        activity.startActivity(new Intent(activity, YouhuiActivity.class).putExtra("consumeAmount", consumeAmount));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_youhui;
    }

    @Override
    protected void initView() {
        view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.orderisnull, null);
        ((ImageView) view.findViewById(R.id.imgorderisnull)).setImageResource(R.drawable.ic_noyouhuiquan);
        ((TextView) view.findViewById(R.id.tvInfo)).setText("抱歉，您暂无可用优惠券");

        if(loadingProgress==null){
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, getString(R.string.loading));
        }

        mGtoolsBar.setTitle("优惠券");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNRecyclerView.setLayoutManager(linearLayoutManager);
        // listBeen is still null at this point; rows arrive later through update in the handler.
        youhuiiquanAdapter = new YouhuiiAdapter(this, listBeen);
        mNRecyclerView.setAdapter(youhuiiquanAdapter);
        mNRecyclerView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
    }

    /**
     * 获取可用的优惠券
     */
    @Override
    protected void initDate() {
        // The dialog exists only if initView has already run.
        if(loadingProgress!=null){
            loadingProgress.show();
        }
        apiServiceUser.getAvailableCoupon(TAGYOUHUIQUAN,
                UtilSP.getLongData(this, "userid", 0L),
                Double.valueOf(this.getIntent().getStringExtra("consumeAmount")),
                "6", page, mHandler);
    }


    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(YouhuiActivity.this, 1);
            }
        });
        mNRecyclerView.setOnRefreshAndLoadingListener(new BaseLayout.RefreshAndLoadingListener() {
            @Override
            public void refresh() {
                // Resetting page before the request makes the handler replace the list rather than
                // append to it.
                page = 1;
                apiServiceUser.getAvailableCoupon(TAGYOUHUIQUAN,
                        UtilSP.getLongData(YouhuiActivity.this, "userid", 0L),
                        Double.valueOf(YouhuiActivity.this.getIntent().getStringExtra("consumeAmount")),
                        "1", page, mHandler);
            }

            @Override
            public void load() {
                // Each page is treated as 20 rows. With total 45, page 1 gives 20 < 45 and
                // requests page 2, and page 2 gives 40 < 45 and requests page 3. On page 3, 60 is
                // not below 45, so no more is signalled.
                if (page * 20 < total) {
                    page++;
                    apiServiceUser.getAvailableCoupon(TAGYOUHUIQUAN,
                            UtilSP.getLongData(YouhuiActivity.this, "userid", 0L),
                            Double.valueOf(YouhuiActivity.this.getIntent().getStringExtra("consumeAmount")),
                            "1", page, mHandler);
                } else {
                    mNRecyclerView.pullNoMoreEvent();
                }

            }
        });
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * Built with the no-argument constructor on the thread that creates the activity, so replies
     * run on that thread's looper and can touch views. Only msg.what 1 is handled; other values
     * fall through.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // arg1 1 carries coupon data, 2 shows the empty view, and 4 hides the spinner
                    // and ends a running refresh.
                    switch (msg.arg1) {
                        case TAGYOUHUIQUAN:
                            YouhuiEntity.DataBean youhuiEntity = ((YouhuiEntity.DataBean) msg.obj);
                            if (youhuiEntity != null) {
                                if ((youhuiEntity.getTotal()) > 0) {
                                    // Takes down the empty-state view an earlier reply may have
                                    // set before rows are shown.
                                    mNRecyclerView.removeView(view);
                                    mNRecyclerView.resetEntryView();
                                    total = youhuiEntity.getTotal();
                                    // Page 1 replaces the rows shown; a later page is added
                                    // below them.
                                    if (page > 1 && listBeen != null) {
                                        listBeen.addAll(youhuiEntity.getList());
                                    } else {
                                        listBeen = youhuiEntity.getList();
                                    }
                                    youhuiiquanAdapter.update(YouhuiActivity.this, listBeen);
                                } else {
                                    // A zero total shows the empty view but leaves total, listBeen
                                    // and the adapter as they were.
                                    mNRecyclerView.setEntryView(view);
                                }
                            } else {
                                mNRecyclerView.setEntryView(view);
                            }
                            break;
                        case 2:
                            mNRecyclerView.setEntryView(view);
                            break;
                        case 4:
                            // Runs on each arg1 4 reply, whether the request came from initDate,
                            // refresh or load.
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            if (mNRecyclerView.isRefreshing()) {
                                mNRecyclerView.endRefresh();
                            }
                            break;
                    }
                    break;
            }
        }
    };
}
