/*
 * Searches service sites and shows them as a list, plus a grid of hot label names. Searches start
 * in three places: initDate sends the stored longitude and latitude with PageActivity.mCity, the
 * search button sends the typed keyword, and a tap on a grid label sends that label. Each one
 * shows the loading dialog and calls apiService.getNetsiteInfo with TAG_SEARCH and mHandler. All
 * replies come back to mHandler, which refreshes the label grid and the site adapter. initView
 * must create grid before initListeter registers its listener on it.
 */
package com.soldetia.guangxitong.view.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.adapter.GridSpotAdapter;
import com.soldetia.guangxitong.adapter.ScenicSpotAdapter;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.NetsiteEntity;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.pulltofresh.NRecyclerView;
import com.soldetia.guangxitong.xInterface.IGridSpotOnListeter;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

public class SearchActivity extends BaseActivity {

    @ViewInject(R.id.imgback)
    private ImageView imgback;
    @ViewInject(R.id.etsearch)
    private EditText etsearch;
    @ViewInject(R.id.tvserch)
    private TextView tvserch;

    LoadingProgress loadingProgres = null;
    @ViewInject(R.id.mGridView)
    private GridView mGridView;
    ArrayList<NetsiteEntity.DataBean.SiteListBean.ListBean> listwangdian;

    @ViewInject(R.id.mNRecyclerView)
    private NRecyclerView mNRecyclerView;

    /**
     * Uses startActivityForResult with request code 1, so the caller can handle this screen's
     * result in onActivityResult; startSearchActivity2 is the same launch without a result.
     */
    public static void startSearchActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SearchActivity.class),1);
        AnimationUtils.animzoom(activity, 0);
    }
    public static void startSearchActivity2(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_search;
    }

    /**
     * Every request here sends this value, so mHandler receives all replies in its TAG_SEARCH
     * branch.
     */
    private final int TAG_SEARCH = 1;
    private final int TAG_LEABEL = 2;

    @Override
    protected void initDate() {
        if (loadingProgres != null) {
            loadingProgres.show();
        }
        // Keyword and label are sent empty, so this first request relies on the saved coordinates
        // (an empty string when never saved) and the current city.
        apiService.getNetsiteInfo(TAG_SEARCH,
                UtilSP.getStringData(this, "longitude", ""),
                UtilSP.getStringData(this, "latitude", ""), "", "",
                PageActivity.mCity,
                mHandler);
    }

    GridSpotAdapter grid;
    ViewGroup view = null;
    ScenicSpotAdapter scenicSpotAdapter = null;
    @Override
    protected void initView() {
        loadingProgres = LoadingProgress.createDialog(this);
        loadingProgres.onWindowFocusChanged(false,getString(R.string.loading_name));

        // attachToRoot is false, so this error view is only built here and appears only when
        // mHandler passes it to setEntryView.
        view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.pull_errorview, (ViewGroup) findViewById(android.R.id.content), false);
        Utils.setListViewHeightBasedOnChildren(mGridView);
        grid=new GridSpotAdapter(this,arrayList);
        mGridView.setAdapter(grid);
        // Holds the label names that the grid listener indexes by tapped position and that
        // mHandler refills after each successful reply.
        arrayList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mNRecyclerView.setLayoutManager(layoutManager);
        mNRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Refresh and load-more are both turned off, so each search replaces the whole list in one
        // request with no paging.
        mNRecyclerView.setPullRefreshEnable(false);
        mNRecyclerView.setPullLoadEnable(false);
        scenicSpotAdapter = new ScenicSpotAdapter(this, listwangdian);
        mNRecyclerView.setAdapter(scenicSpotAdapter);
    }

    @Override
    protected void initListeter() {
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.animFade(SearchActivity.this, 1);
            }
        });
        tvserch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank keyword sends no request and shows the inherited prompt dialog instead.
                if (!TextUtils.isEmpty(etsearch.getText().toString())) {
                    if (loadingProgres != null) {
                        loadingProgres.show();
                    }
                    // The keyword goes in the fifth argument, with coordinates, label and city
                    // left empty.
                    apiService.getNetsiteInfo(TAG_SEARCH, "",
                            "", "",
                            etsearch.getText().toString() == null ? "" : etsearch.getText().toString(),
                            "",
                            mHandler);
                } else {
                    dialog.showDialog("请输入关键字", "", "", "确定", true);
                }
            }
        });
        grid.setiGridSpotOnListeter(new IGridSpotOnListeter() {
            @Override
            public void OnGridSpotOnListeter(TextView str,int i) {
                // The tapped label's TextView is kept in tvbg, which mHandler passes to
                // grid.updata after the reply.
                tvbg=str;
                if(tvbg!=null){
                    tvbg.setBackgroundResource(R.drawable.btnwangdian2);
                }

                if (loadingProgres != null) {
                    loadingProgres.show();
                }
                // The label is read by the tapped position i, so arrayList must be in the same
                // order as the grid items.
                apiService.getNetsiteInfo(TAG_SEARCH, "",
                        "", arrayList.get(i),
                        "", "",
                        mHandler);
            }
        });
    }

    TextView tvbg=null;
    private ArrayList<String> arrayList;
    /**
     * Built while the activity is constructed on the main thread, so it uses the main looper and
     * can touch views directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAG_SEARCH:
                    // arg1 carries the request status: 1 success, 2 failure, 4 finished.
                    switch (msg.arg1) {
                        //请求成功
                        case 1:
                            NetsiteEntity.DataBean databean = (NetsiteEntity.DataBean) msg.obj;
                            //热门搜索标签
                            if (databean.getLabelNameSite() != null&&databean.getLabelNameSite().size()>0) {
                                // Labels are replaced only when the reply has some, and blank
                                // names are skipped; for example, names "A", "", "B" leave
                                // arrayList as "A", "B". A reply with no labels keeps the previous
                                // ones.
                                arrayList.clear();
                                for(int i=0;i<databean.getLabelNameSite().size();i++){
                                    if(!TextUtils.isEmpty(databean.getLabelNameSite().get(i).getLabelName())){
                                        arrayList.add(databean.getLabelNameSite().get(i).getLabelName());
                                    }
                                }
                            }
                            // Runs on every success, so the grid is redrawn even when the labels
                            // did not change.
                            grid.updata(SearchActivity.this,arrayList,tvbg);

                            //列表
                            if (databean.getSiteList().getList().size()>0) {
                                // With results, the error view is removed and the adapter is
                                // cleared before refilling, so old and new sites never mix; an
                                // empty list shows the error view instead.
                                mNRecyclerView.removeView(SearchActivity.this.view);
                                mNRecyclerView.resetEntryView();
                                //可以搜名称 标签 热门
                                //获取景点点列表
                                listwangdian = (ArrayList<NetsiteEntity.DataBean.SiteListBean.ListBean>) databean.getSiteList().getList();
                                scenicSpotAdapter.clear();
                                scenicSpotAdapter.updata(SearchActivity.this, listwangdian);
                            } else {
                                mNRecyclerView.setEntryView(SearchActivity.this.view);
                            }

                            break;
                        //请求失败
                        case 2:
                            // A failed request shows the same error view as an empty result.
                            mNRecyclerView.setEntryView(SearchActivity.this.view);
                            break;
                        //请求结束
                        case 4:
                            // Status 4 follows both success and failure, so the loading dialog is
                            // closed here in either case.
                            if (loadingProgres != null) {
                                loadingProgres.dismiss();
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
}
