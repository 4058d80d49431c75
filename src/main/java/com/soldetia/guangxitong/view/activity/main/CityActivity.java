/*
 * Shows a list of cities and returns the one the user picks to the calling activity, under the
 * extra "picked_city". onCreate runs initData before initView: initData builds the adapter and
 * sends the city query, and initView attaches that adapter to the list and creates the dialog
 * helper. The query reply comes back to mHnadler, which fills the hot and open city lists, pushes
 * them into the adapter along with the city passed in, and dismisses the loading dialog. Tapping a
 * city of type 1 ends the screen with RESULT_OK; any other type only shows a notice.
 */
package com.soldetia.guangxitong.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.entity.CityEntity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.city.adapter.CityListAdapter;
import com.soldetia.guangxitong.view.custom.city.model.City;
import com.soldetia.guangxitong.view.custom.city.view.PinnedSectionListView;

import java.util.List;

public class CityActivity extends AppCompatActivity implements View.OnClickListener {

    private List<City> mhotCities;

    private ViewGroup emptyView;

    private ImageView clearBtn;
    private ImageView backBtn;

    private List<City> mAllCities;
    private CityListAdapter mCityAdapter;
    private PinnedSectionListView mListView;
    private final  int TAGCITY=1;
    LoadingProgress loadingProgress;
    DialogCustomUtils dialogCustomUtils;
    /**
     * The "" start value is replaced in initData by the "city" extra, which is null if the caller
     * did not set it.
     */
    String city="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_list);
        initData();
        initView();

    }
    private void initData() {
        city=getIntent().getStringExtra("city");
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true, getResources().getString(R.string.loading));

        // Both lists are still null here; real data reaches the adapter only through update() when
        // the reply arrives.
        mCityAdapter = new CityListAdapter(this, mAllCities,mhotCities);
        mCityAdapter.setOnCityClickListener(new CityListAdapter.OnCityClickListener() {
            @Override
            public void onCityClick(String name, int type) {
                if (type==1){
                    back(name);
                }else{
                    // dialogCustomUtils is set in initView, which onCreate runs right after
                    // initData, so it exists before any tap can reach this line.
                    dialogCustomUtils.showDialog("提示","当前城市尚未开通服务！","","确定",true);
                }
            }

            @Override
            public void onLocateClick() {
            }
        });
        // The query is sent only if the loading dialog was created, so the dismiss in the reply
        // always has a dialog to close.
        if (loadingProgress!=null){
            loadingProgress.show();
            apiService.queryAlreadyCity(TAGCITY,mHnadler);
        }
    }

    private void initView() {
        mListView = (PinnedSectionListView) findViewById(R.id.listview_all_city);
        mListView.setAdapter(mCityAdapter);
        emptyView = (ViewGroup) findViewById(R.id.empty_view);
        clearBtn = (ImageView) findViewById(R.id.iv_search_clear);
        backBtn = (ImageView) findViewById(R.id.back);
        clearBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        dialogCustomUtils=DialogCustomUtils.getIntance(this);

    }

    /**
     * setResult must come before finish so the caller receives the name under "picked_city".
     */
    private void back(String city) {
        Intent data = new Intent();
        data.putExtra("picked_city", city);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
            // Clearing only hides the clear button and the empty view; the list itself is not
            // changed.
            case R.id.iv_search_clear:
                clearBtn.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                break;
        }

    }

    private Handler mHnadler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case TAGCITY:
                    switch (msg.arg1){
                        case 1:
                            CityEntity.DataBean bean;
                            bean= (CityEntity.DataBean) msg.obj;
                            // A list missing from the reply leaves the field as it was, which is
                            // null on the first reply.
                            if (bean.getHotCitys()!=null){
                                mhotCities =bean.getHotCitys();
                            }
                            if (bean.getOpenCitys()!=null){
                                mAllCities =bean.getOpenCitys();
                            }
                            // The current city from the launching intent is passed along so the
                            // adapter gets it together with the new lists.
                            mCityAdapter.update(CityActivity.this,mhotCities,mAllCities,city);
                            if (loadingProgress!=null){
                                loadingProgress.dismiss();
                            }
                            break;
                        // On failure the dialog is closed but the adapter keeps whatever it held,
                        // which is the empty first state if no reply has succeeded.
                        case 2:
                            if (loadingProgress!=null){
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Releases the dialog helper created in initView along with the screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialogCustomUtils.destroyDialog();
    }
}
