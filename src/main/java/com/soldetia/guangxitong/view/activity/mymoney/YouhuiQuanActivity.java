/*
 * Shows the signed-in user's coupons in a pull-to-refresh list with three tabs: unused, used and
 * expired. The first load and every tab switch go through dixian, which highlights the tab, shows
 * the loading dialog and asks apiServiceUser.userOwnCoupon for page 1, using the user id from
 * shared preferences. Replies arrive on mHandler, which either fills listBeen and the adapter or
 * shows the inflated empty-state view. Refresh and load-more reuse the same request with the
 * shared state and page fields. The total from the last reply decides whether load-more may fetch
 * another page of 20.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.adapter.YouhuiiquanAdapter;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.YouhuiEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.pulltofresh.NRecyclerView;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 优惠券列表
 */
public class YouhuiQuanActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mNRecyclerView)
    private NRecyclerView mNRecyclerView;
    /**
     * Built once in initView; mHandler hands it each new coupon list through update.
     */
    YouhuiiquanAdapter youhuiiquanAdapter;

    @ViewInject(R.id.rgGroup)
    private RadioGroup rgGroup;
    @ViewInject(R.id.rbWeishiyong)
    private RadioButton rbWeishiyong;//未使用
    @ViewInject(R.id.rbYishiyong)
    private RadioButton rbYishiyong;//已使用
    @ViewInject(R.id.rbYiguoqi)
    private RadioButton rbYiguoqi;//已过期
    @ViewInject(R.id.img1)
    private ImageView img1;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.img3)
    private ImageView img3;
    /**
     * Coupon status sent to the server, and also the selected tab: 1 unused, 3 used, 0 expired.
     * Refresh and load read it so they stay on the current tab.
     */
    int state = 1;
    /**
     * Created once in initView. Shown by dixian and dismissed when a reply with arg1 4 arrives.
     */
    LoadingProgress loadingProgress = null;//加载数据特效
    /**
     * Request tag the reply carries back as msg.what; mHandler acts only on this value.
     */
    private final int TAGYOUHUIQUAN = 1;
    /**
     * Empty-state placeholder inflated in initView. It is set as the list's entry view when a
     * reply is empty, null or failed, and removed again once rows arrive.
     */
    ViewGroup view = null;

    /**
     * Starts this screen from any activity, then plays the zoom transition on the caller.
     */
    public static void startYouhuiQuanActivity(Activity activity) {
        activity.startActivity(new Intent(activity, YouhuiQuanActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_youhuiquan;
    }

    @Override
    protected void initView() {
        //若无优惠券时,显示默认页面
        view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.orderisnull, null);
        TextView textView = (TextView) view.findViewById(R.id.tvInfo);
        ImageView imageView = (ImageView) view.findViewById(R.id.imgorderisnull);
        imageView.setImageResource(R.drawable.ic_noyouhuiquan);
        textView.setText("抱歉，您暂无可用优惠券");
        // The null check keeps a single dialog even if initView runs again.
        if (loadingProgress == null) {
            //数据正在加载等待效果
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(true, getString(R.string.loading));
        }
        mGtoolsBar.setTitle("优惠券");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNRecyclerView.setLayoutManager(linearLayoutManager);
        // listBeen is passed as it stands; later rows reach the adapter through update in
        // mHandler.
        youhuiiquanAdapter = new YouhuiiquanAdapter(this, listBeen);
        mNRecyclerView.setAdapter(youhuiiquanAdapter);
        mNRecyclerView.setBackgroundColor(getResources().getColor(R.color.colorbackground));
    }

    @Override
    protected void initDate() {
        // The first load shows the unused tab; page is still 1 from its initializer.
        dixian(1);

    }

    @Override
    protected void initListeter() {
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each case resets page to 1 before loading, so the handler replaces the rows
                // instead of appending the new tab's first page to the old tab's list.
                switch (checkedId) {
                    case R.id.rbWeishiyong: //未使用
                        page = 1;
                        state = 1;
                        dixian(state);
                        break;
                    case R.id.rbYishiyong: //已使用
                        page = 1;
                        state = 3;
                        dixian(state);
                        break;
                    case R.id.rbYiguoqi:     //已过期
                        page = 1;
                        state = 0;
                        dixian(state);
                        break;
                }

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(YouhuiQuanActivity.this, 1);
            }
        });

        mNRecyclerView.setOnRefreshAndLoadingListener(new BaseLayout.RefreshAndLoadingListener() {
            @Override
            public void refresh() {
                // Resetting page makes the reply replace the whole list rather than append to it.
                page = 1;
                apiServiceUser.userOwnCoupon(TAGYOUHUIQUAN, UtilSP.getLongData(YouhuiQuanActivity.this, "userid", 0), state, page, mHandler);
            }

            @Override
            public void load() {
                // Pages hold 20 rows. For example, with total 45: page 1 gives 20 < 45, so page 2
                // is loaded; page 2 gives 40 < 45, so page 3 is loaded; page 3 gives 60, which is
                // not below 45, so the list reports no more.
                if (page * 20 < total) {
                    page++;
                    LogUtil.d("refresh:" + state);
                    apiServiceUser.userOwnCoupon(TAGYOUHUIQUAN, UtilSP.getLongData(YouhuiQuanActivity.this, "userid", 0), state, page, mHandler);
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
     * 切换界面
     */
    private void dixian(int x) {
        // Each case runs the same steps for its tab: show loading, move the underline image,
        // recolour the three labels, then request page 1. Any x other than 1, 3 or 0 does nothing.
        switch (x) {
            case 1://未使用
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);
                rbWeishiyong.setTextColor(getResources().getColor(R.color.colorbtn));
                rbYishiyong.setTextColor(getResources().getColor(R.color.color333333));
                rbYiguoqi.setTextColor(getResources().getColor(R.color.color333333));
                // The page is passed as a literal 1, so callers must also set the page field to 1
                // for the handler to replace rather than append.
                apiServiceUser.userOwnCoupon(TAGYOUHUIQUAN, UtilSP.getLongData(this, "userid", 0), x, 1, mHandler);
                break;
            case 3://已使用
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.INVISIBLE);
                rbWeishiyong.setTextColor(getResources().getColor(R.color.color333333));
                rbYishiyong.setTextColor(getResources().getColor(R.color.colorbtn));
                rbYiguoqi.setTextColor(getResources().getColor(R.color.color333333));
                apiServiceUser.userOwnCoupon(TAGYOUHUIQUAN, UtilSP.getLongData(this, "userid", 0), x, 1, mHandler);
                break;
            case 0://已过期
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.VISIBLE);
                rbWeishiyong.setTextColor(getResources().getColor(R.color.color333333));
                rbYishiyong.setTextColor(getResources().getColor(R.color.color333333));
                rbYiguoqi.setTextColor(getResources().getColor(R.color.colorbtn));
                apiServiceUser.userOwnCoupon(TAGYOUHUIQUAN, UtilSP.getLongData(this, "userid", 0), x, 1, mHandler);
                break;
        }

    }

    /**
     * total comes from the last non-null successful reply. page is the last page requested, and
     * the handler reads it to choose between replace and append.
     */
    int total = 0, page = 1;
    /**
     * Rows currently shown. Later pages are added to this same list in place.
     */
    List<YouhuiEntity.DataBean.ListBean> listBeen;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * replies run on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after onDestroy has no list left to show in.
            if (mNRecyclerView == null) {
                return;
            }
            // arg1 codes: 1 success with data in obj, 2 failure with a message in obj, 4 request
            // finished.
            switch (msg.what) {
                case TAGYOUHUIQUAN:
                    switch (msg.arg1) {
                        case 1://请求成功
                            YouhuiEntity.DataBean youhuiEntity = (YouhuiEntity.DataBean) msg.obj;
                            if (youhuiEntity != null) {
                                // total is stored even when it is 0, so load() then stops asking
                                // for more pages.
                                total = youhuiEntity.getTotal();
                                if (youhuiEntity.getTotal() > 0) {
                                    // The placeholder is detached and the entry view reset before
                                    // rows are shown, so the empty page and the list are not both
                                    // visible.
                                    mNRecyclerView.removeView(view);
                                    mNRecyclerView.resetEntryView();
                                    // Page 1 replaces the rows shown; a later page is added
                                    // below them.
                                    if (page > 1 && listBeen != null) {
                                        listBeen.addAll(youhuiEntity.getList());
                                    } else {
                                        listBeen = youhuiEntity.getList();
                                    }
                                    youhuiiquanAdapter.update(YouhuiQuanActivity.this, listBeen);
                                } else {
                                    mNRecyclerView.setEntryView(view);
                                }
                            } else {
                                // A success with no data is shown the same way as an empty result.
                                mNRecyclerView.setEntryView(view);
                            }
                            break;
                        case 2://请求失败
                            if (msg.obj.toString() != null) {
                                dialog.showDialog(msg.obj + "", "", "", "", true);
                            }
                            // A failure also falls back to the empty placeholder after the error
                            // dialog.
                            mNRecyclerView.setEntryView(view);//加载错误显示默认没有数据占位图
                            break;
                        case 4://请求结束
                            // Runs on the finish message whatever the outcome, so the dialog and
                            // the pull-to-refresh spinner close after both success and failure.
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            if (mNRecyclerView.isRefreshing()) {
                                mNRecyclerView.endRefresh();//停止刷新
                            }
                            break;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The placeholder is detached before the list reference is cleared; the null list is what
        // the handler checks to drop late replies.
        mNRecyclerView.removeView(view);
        mNRecyclerView = null;
    }
}
