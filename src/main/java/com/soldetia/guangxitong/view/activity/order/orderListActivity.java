/*
 * Lists the orders for the user id stored under "userid", one status at a time, with
 * pull-to-refresh and paged loading. Every request goes through apiService.getOrderById with
 * TAGORDER, that id, the current state string, page and row, and each reply arrives as a Message
 * on mHandler. The fields state, page, total and listBeen are shared by the tab listener, the
 * refresh and load callbacks, onResume and the handler. A tab change or refresh resets page to 1,
 * and load advances it while rows remain. The handler records total and either replaces or extends
 * listBeen, then updates the adapter or shows the empty view.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.adapter.OrderAdapter;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.pulltofresh.NRecyclerView;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class orderListActivity extends BaseActivity {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.mNRecyclerView)
    private NRecyclerView mNRecyclerView;
    @ViewInject(R.id.rgMenu)
    private RadioGroup rgMenu;
    @ViewInject(R.id.rbYuyue)
    private RadioButton rbYuyue;
    @ViewInject(R.id.rbGoing)
    private RadioButton rbGoing;
    @ViewInject(R.id.rbCancell)
    private RadioButton rbCancell;
    @ViewInject(R.id.rbFinish)
    private RadioButton rbFinish;
    @ViewInject(R.id.img1)
    private ImageView img1;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.img3)
    private ImageView img3;
    @ViewInject(R.id.img4)
    private ImageView img4;
    /**
     * Created once in initView. It is shown before the first request and before each tab request,
     * and dismissed when the handler gets the request-end message.
     */
    LoadingProgress loadingProgress = null;
    OrderAdapter orderadapter;
    /**
     * Null until the first successful reply. Page 1 replaces the reference with the reply's list;
     * later pages append to it.
     */
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeen = null;
    /**
     * Total row count from the last reply, compared with row * page to decide whether load asks
     * for another page.
     */
    int total = 0;
    /**
     * 1-based page number, sent with each request along with the page size in row.
     */
    int page = 1;
    int row = 20;
    String state = "0";//0 预约中 1进行中 2,3 已完成 -1已取消
    /**
     * Sent with each request and returned in msg.what, so the handler can tell order-list replies
     * apart.
     */
    private final int TAGORDER = 1;
    /**
     * Empty-order view, inflated once with no parent and reused whenever a reply has no rows.
     */
    ViewGroup view = null;


    /**
     * Starts the list with no extras, then plays the zoom animation on the caller.
     */
    public static void startorderActivity(Activity mContext) {
        mContext.startActivity(new Intent(mContext, orderListActivity.class));
        AnimationUtils.animzoom(mContext, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_order;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        // The dialog is built only while the field is null, so a repeated initView reuses it.
        if (loadingProgress == null) {
            loadingProgress = LoadingProgress.createDialog(this);
            loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        }
        // The first tab starts highlighted and its indicator image shown, matching the initial
        // state "0".
        rbYuyue.setTextColor(getResources().getColor(R.color.colorbtn));
        rbGoing.setTextColor(getResources().getColor(R.color.color333333));
        rbCancell.setTextColor(getResources().getColor(R.color.color333333));
        rbFinish.setTextColor(getResources().getColor(R.color.color333333));
        img1.setVisibility(View.VISIBLE);
        img2.setVisibility(View.GONE);
        img3.setVisibility(View.GONE);
        img4.setVisibility(View.GONE);
        mGtoolsBar.setTitle("我的订单");
        mGtoolsBar.getRightArray().setVisibility(View.INVISIBLE);
        mNRecyclerView.setItemAnimator(new DefaultItemAnimator());
        //设置纵向滑动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter is built while listBeen is still null; rows reach it later through update in
        // the handler.
        orderadapter = new OrderAdapter(this, state, listBeen);
        mNRecyclerView.setAdapter(orderadapter);
        if (view == null) {
            view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.orderisnull, null);
        }


    }

    @Override
    protected void initDate() {
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        // The user id comes from UtilSP with 0L as the default when none is stored. The same
        // lookup is repeated for every request.
        apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
    }

    @Override
    protected void initListeter() {
        rgMenu.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Each tab passes its status string to radioButtonColor, which stores it in state.
                // The finished tab sends the two statuses "2,3" as one string.
                switch (i) {
                    case R.id.rbYuyue:
                        radioButtonColor("0");

                        break;
                    case R.id.rbGoing:
                        radioButtonColor("1");
                        break;
                    case R.id.rbCancell:
                        radioButtonColor("-1");
                        break;
                    case R.id.rbFinish:
                        radioButtonColor("2,3");
                        break;

                }

            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.animFade(orderListActivity.this, 1);
            }
        });
        mNRecyclerView.setOnRefreshAndLoadingListener(new BaseLayout.RefreshAndLoadingListener() {
            @Override
            public void refresh() {
                // Refresh clears the list and starts again at page 1.
                page = 1;
                orderadapter.clear();
                apiService.getOrderById(TAGORDER, UtilSP.getLongData(orderListActivity.this, "userid", 0L), state, page, row, mHandler);
            }

            @Override
            public void load() {
                // Asks for the next page only while the rows already covered are fewer than total.
                // With row 20 and total 45, page 2 gives 40 < 45, so page 3 is requested; on page
                // 3, 60 is not below 45, so pullNoMoreEvent is called. page is raised before the
                // reply comes back, so the handler sees page > 1 and appends.
                if (row * page < total) {
                    page++;
                    apiService.getOrderById(TAGORDER, UtilSP.getLongData(orderListActivity.this, "userid", 0L), state, page, row, mHandler);
                } else {
                    mNRecyclerView.pullNoMoreEvent();
                }

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        // Each return to the screen requests the current state's first page again. On first launch
        // this runs right after the request made in initDate, so two requests go out.
        apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mNRecyclerView != null) {
            mNRecyclerView.endRefresh();
        }
        // The field is cleared after stopping the refresh. The handler checks for null before
        // touching the view, as a reply can arrive after this.
        mNRecyclerView = null;
    }

    /**
     * Created while the activity is constructed, so the no-argument Handler binds to the main
     * thread's Looper and handleMessage may touch views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGORDER:
                    switch (msg.arg1) {
                        // msg.obj is cast to OrderListEntity.DataBean here; a null object changes
                        // nothing.
                        case 1://成功
                            //订单列表
                            OrderListEntity.DataBean datalist = (OrderListEntity.DataBean) msg.obj;
                            if (datalist != null) {
                                total = datalist.getTotal();
                                // Page 1 replaces the adapter's data; a later page is added
                                // below the rows shown.
                                if (page > 1 && listBeen != null) {
                                    listBeen.addAll(datalist.getList());
                                } else {
                                    listBeen = (ArrayList<OrderListEntity.DataBean.ListBean>) datalist.getList();
                                }
                                // update receives the whole accumulated listBeen, not only the
                                // newest page, together with the current state.
                                if (datalist.getList().size() > 0) {
                                    if (mNRecyclerView != null && view != null) {
                                        mNRecyclerView.removeView(view);
                                        mNRecyclerView.resetEntryView();
                                    }

                                    orderadapter.update(orderListActivity.this, state, listBeen);
                                } else {
                                    // With no rows, the shared empty view is removed before
                                    // setEntryView, so the one inflated view is detached before it
                                    // is placed again.
                                    if (mNRecyclerView != null && view != null) {
                                        mNRecyclerView.removeView(view);
                                        mNRecyclerView.setEntryView(view);
                                    }
                                }

                            }
                            break;
                        case 2://获取数据失败
                            // msg.obj is turned into text by string concatenation, so any object
                            // can be passed, and null shows as "null".
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
                        case 4://请求结束
                            // Loading and pull-refresh are ended here, by this end-of-request
                            // message, not in the success branch.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            if (mNRecyclerView != null && mNRecyclerView.isRefreshing()) {
                                mNRecyclerView.endRefresh();
                            }
                            break;
                    }
                    break;

            }
        }
    };

    /**
     * Switches the list to a new status; state and page are set first so that the request in each
     * case uses them. Each known status clears the adapter and highlights its own tab in colorbtn
     * while the others turn color333333. It shows only its own indicator image, shows the loading
     * dialog and requests page 1. A string matching no case changes state and page but sends no
     * request.
     */
    private void radioButtonColor(String orderstate) {
        state = orderstate;
        page = 1;
        switch (orderstate) {
            case "0"://预约中
                orderadapter.clear();
                rbYuyue.setTextColor(getResources().getColor(R.color.colorbtn));
                rbGoing.setTextColor(getResources().getColor(R.color.color333333));
                rbCancell.setTextColor(getResources().getColor(R.color.color333333));
                rbFinish.setTextColor(getResources().getColor(R.color.color333333));
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
                break;
            case "1"://进行中
                orderadapter.clear();
                rbYuyue.setTextColor(getResources().getColor(R.color.color333333));
                rbGoing.setTextColor(getResources().getColor(R.color.colorbtn));
                rbCancell.setTextColor(getResources().getColor(R.color.color333333));
                rbFinish.setTextColor(getResources().getColor(R.color.color333333));
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.GONE);
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
                break;
            case "-1"://已取消
                orderadapter.clear();
                rbYuyue.setTextColor(getResources().getColor(R.color.color333333));
                rbGoing.setTextColor(getResources().getColor(R.color.color333333));
                rbCancell.setTextColor(getResources().getColor(R.color.colorbtn));
                rbFinish.setTextColor(getResources().getColor(R.color.color333333));
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.VISIBLE);
                img4.setVisibility(View.GONE);
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
                break;
            case "2,3"://已完成
                orderadapter.clear();
                rbYuyue.setTextColor(getResources().getColor(R.color.color333333));
                rbGoing.setTextColor(getResources().getColor(R.color.color333333));
                rbCancell.setTextColor(getResources().getColor(R.color.color333333));
                rbFinish.setTextColor(getResources().getColor(R.color.colorbtn));
                img1.setVisibility(View.GONE);
                img2.setVisibility(View.GONE);
                img3.setVisibility(View.GONE);
                img4.setVisibility(View.VISIBLE);
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                apiService.getOrderById(TAGORDER, UtilSP.getLongData(this, "userid", 0L), state, page, row, mHandler);
                break;
        }
    }


}
