/*
 * Message centre with three tabs: system (1), activity (2) and my messages (3), all shown in one
 * pull-to-refresh list through a single NewsAdapter. Tabs 1 and 2 call apiServiceUser.getMessage,
 * tagged TAGSYSTEMNEWS, with the tab number as the message type. Tab 3 calls getNewInfo, tagged
 * TAGMYNEWS, with the user id, page and row count. mHandler uses the tag to choose which list type
 * to hand the adapter, along with state so it knows which tab it is drawing. state, page and total
 * are shared between the tab switch, refresh, load-more and the handler.
 */
package com.soldetia.guangxitong.view.activity.news;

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
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.adapter.NewsAdapter;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.MyNewEntity;
import com.soldetia.guangxitong.entity.NewsShowEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.pulltofresh.NRecyclerView;
import com.soldetia.guangxitong.view.custom.pulltofresh.base.BaseLayout;

import org.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 消息中心
 */
public class NewsActivity extends BaseActivity {
    @ViewInject(R.id.mNRecyclerView)
    private NRecyclerView mNRecyclerView;
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.rgGroup)
    private RadioGroup rgGroup;
    @ViewInject(R.id.rbsystemNew)
    private RadioButton rbsystemNew;
    @ViewInject(R.id.rbMynews)
    private RadioButton rbMynews;
    @ViewInject(R.id.rbactivenews)
    private RadioButton rbactivenews;
    @ViewInject(R.id.img1)
    private ImageView img1;
    @ViewInject(R.id.img2)
    private ImageView img2;
    @ViewInject(R.id.img3)
    private ImageView img3;
    /**
     * Created in initView. Shown by dixian and dismissed on each finish message.
     */
    private LoadingProgress loadingProgress;
    /**
     * Empty-state view, inflated only if it does not exist yet, and set as the entry view when a
     * reply has no rows.
     */
    ViewGroup viewGroup;
    /**
     * Selected tab: 1 system, 2 activity, 3 my messages. Refresh and load pass it as the message
     * type for tabs 1 and 2.
     */
    private int state = 1;

    public static void startNewsActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NewsActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_news;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("消息中心");
        // The null check inflates the placeholder once even if initView runs again.
        if (viewGroup == null) {
            viewGroup = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.orderisnull, null);
            TextView textView = (TextView) viewGroup.findViewById(R.id.tvInfo);
            textView.setText("抱歉，暂无消息");
        }
        loadingProgress = LoadingProgress.createDialog(NewsActivity.this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        mNRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mNRecyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts with type 0 and no lists; the handler supplies the real type and list
        // through update.
        newsAdapter = new NewsAdapter(this, 0, null, null);
        mNRecyclerView.setAdapter(newsAdapter);

    }


    @Override
    protected void initDate() {
        // state starts at 1, so the system tab loads first.
        dixian(state);
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(NewsActivity.this, 1);
            }
        });
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // No page reset here, because every case in dixian sets page back to 1 itself.
                switch (checkedId) {
                    case R.id.rbsystemNew: //系统消息
                        state = 1;
                        dixian(state);
                        break;
                    case R.id.rbactivenews: //活动消息
                        state = 2;
                        dixian(state);
                        break;
                    case R.id.rbMynews://我的消息
                        state = 3;
                        dixian(state);
                        break;
                }
            }
        });

        mNRecyclerView.setOnRefreshAndLoadingListener(new BaseLayout.RefreshAndLoadingListener() {
            @Override
            public void refresh() {
                page = 1;
                // Only my messages are paged by page and row; the other two tabs send the tab
                // number and an empty string.
                if (state == 3) {
                    apiServiceUser.getNewInfo(TAGMYNEWS, UtilSP.getLongData(NewsActivity.this, "userid", 0), page, row, mHandler);
                } else {
                    apiServiceUser.getMessage(TAGSYSTEMNEWS, state, "", mHandler);
                }
            }

            @Override
            public void load() {
                // With row 20 and total 35: page 1 gives 20 < 35, so page 2 is requested; page 2
                // gives 40, which is not below 35, so no more is reported. total is whatever the
                // last non-empty reply of either tag set.
                if (page * row < total) {
                    page++;
                    if (state == 3) {
                        apiServiceUser.getNewInfo(TAGMYNEWS, UtilSP.getLongData(NewsActivity.this, "userid", 0), page, row, mHandler);
                    } else {
                        apiServiceUser.getMessage(TAGSYSTEMNEWS, state, "", mHandler);
                    }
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
     * Tags the replies carry back as msg.what. They pick which branch of mHandler parses msg.obj,
     * and as which entity type.
     */
    private final int TAGSYSTEMNEWS = 1;
    private final int TAGMYNEWS = 2;
    /**
     * state2 is the tab of the last successful system/activity response. Either way the next list
     * replaces the rows shown, as NewsAdapter.update takes the list it is given.
     */
    private int page = 1, total = 0, row = 20,state2=1;
    /**
     * My messages loaded so far, page 1 first.
     */
    private ArrayList<MyNewEntity.DataBean.ListBean> myList;

    /**
     * Switches the visible tab: resets page, moves the underline image, recolours the labels,
     * shows loading and requests the tab's first data. Any x other than 1, 2 or 3 does nothing.
     */
    private void dixian(int x) {
        switch (x) {
            case 1: //系统消息
                page = 1;
                img1.setVisibility(View.VISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.INVISIBLE);
                rbsystemNew.setTextColor(getResources().getColor(R.color.colorContentColor));
                rbactivenews.setTextColor(getResources().getColor(R.color.color333333));
                rbMynews.setTextColor(getResources().getColor(R.color.color333333));
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                // The tab number is passed as a literal, matching the case.
                apiServiceUser.getMessage(TAGSYSTEMNEWS, 1, "", mHandler);
                break;
            case 2: //活动消息
                page = 1;
                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.VISIBLE);
                img3.setVisibility(View.INVISIBLE);
                rbsystemNew.setTextColor(getResources().getColor(R.color.color333333));//333333
                rbactivenews.setTextColor(getResources().getColor(R.color.colorContentColor));
                rbMynews.setTextColor(getResources().getColor(R.color.color333333));
                apiServiceUser.getMessage(TAGSYSTEMNEWS, 2, "", mHandler);
                break;
            case 3://我的消息
                page = 1;
                img1.setVisibility(View.INVISIBLE);
                img2.setVisibility(View.INVISIBLE);
                img3.setVisibility(View.VISIBLE);

                if (loadingProgress != null) {
                    loadingProgress.show();
                }
                rbsystemNew.setTextColor(getResources().getColor(R.color.color333333));//333333
                rbactivenews.setTextColor(getResources().getColor(R.color.color333333));
                rbMynews.setTextColor(getResources().getColor(R.color.colorContentColor));
                // page was reset to 1 above, so this always asks for the first page of my
                // messages.
                apiServiceUser.getNewInfo(TAGMYNEWS, UtilSP.getLongData(this, "userid", 0), page, row, mHandler);
                break;

        }

    }


    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * replies update views on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGSYSTEMNEWS://系统消息,活动消息
                    switch (msg.arg1) {
                        case 1://请求成功
                            NewsShowEntity.DataBean dataBean = (NewsShowEntity.DataBean) msg.obj;
                            // A non-empty list hides the placeholder and shows the rows. An empty
                            // list detaches the placeholder and sets it again, leaving total and
                            // the adapter's rows as they were.
                            if (dataBean.getList().size() > 0) {
                                mNRecyclerView.removeView(viewGroup);
                                mNRecyclerView.resetEntryView();
                                total = dataBean.getTotal();
                                // update replaces the rows with this list, on the same tab as after
                                // a switch, so rows are never doubled and two tabs never mixed.
                                if (state2 == state) {
                                    newsAdapter.update(NewsActivity.this, state, dataBean.getList(), null);
                                } else {
                                    // On a tab change the adapter is cleared first, so rows from
                                    // the previous tab do not linger.
                                    newsAdapter.clear();
                                    newsAdapter.update(NewsActivity.this, state, dataBean.getList(), null);
                                }
                                // Remembers which tab this list belongs to, for the comparison on
                                // the next reply.
                                state2 = state;
                            } else {
                                mNRecyclerView.removeView(viewGroup);
                                mNRecyclerView.setEntryView(viewGroup);
                            }
                            break;
                        case 2://请求失败
                            // A failure only shows the error dialog; the rows or placeholder
                            // already shown stay as they are.
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
                        case 4://请求结束
                            // Runs on the finish message, so loading and the refresh spinner end
                            // after both success and failure.
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            if (mNRecyclerView.isRefreshing()) {
                                mNRecyclerView.endRefresh();//停止刷新
                            }
                            break;
                    }
                    break;
                case TAGMYNEWS://我的消息
                    switch (msg.arg1) {
                        case 1://请求成功
                            MyNewEntity.DataBean dataBean1 = (MyNewEntity.DataBean) msg.obj;
                            if (dataBean1.getList().size() > 0) {
                                // total here counts my messages and drives the load-more check
                                // while tab 3 is selected.
                                total = dataBean1.getTotal();
                                mNRecyclerView.removeView(viewGroup);
                                mNRecyclerView.resetEntryView();
                                // Page 1 replaces the rows shown; a later page is added below
                                // them.
                                if (page > 1 && myList != null) {
                                    myList.addAll(dataBean1.getList());
                                } else {
                                    myList = dataBean1.getList();
                                }
                                // The system list is passed as null and myList is the one to draw,
                                // with state telling the adapter which tab is shown.
                                newsAdapter.update(NewsActivity.this, state, null, myList);
                            } else {
                                mNRecyclerView.removeView(viewGroup);
                                mNRecyclerView.setEntryView(viewGroup);
                            }

                            break;
                        case 2://请求失败
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
                        case 4://请求结束
                            if (loadingProgress != null) {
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
    /**
     * One adapter shared by all three tabs; it is created in initView and fed only from mHandler.
     */
    NewsAdapter newsAdapter;


}
