/*
 * Collects invoice details for a set of orders and submits them through apiService.createInvoice,
 * with the result coming back as messages on mHandler. The launching Intent must carry the total
 * ("allMoeny"), the order ids and the per-order amounts as strings. initView parses province.json
 * into the three index-aligned lists that the region picker reads, so it must run before any tap
 * on rlAddress. The optional remark, address and bank fields are edited in MoreActivity and
 * returned through onActivityResult with request and result code 2. valiate gates each submission
 * and also sets taitouType, which is then sent with the request.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.GetJsonDataUtil;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.bean.JsonBean;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.view.activity.setting.BrowerActivity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 开发票
 */

public class InvoiceActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.tvMoney)
    private TextView tvMoney;


    @ViewInject(R.id.cbPerson)
    private CheckBox cbPerson;
    @ViewInject(R.id.cbgongsi)
    private CheckBox cbgongsi;
    @ViewInject(R.id.etEmail)
    private EditText etEmail;
    @ViewInject(R.id.etTaitou)
    private EditText etTaitou;
    @ViewInject(R.id.etShibiehao)
    private EditText etShibiehao;


    @ViewInject(R.id.rlGongsi)
    private RelativeLayout rlGongsi;
    @ViewInject(R.id.tvGongsi)
    private TextView tvGongsi;

    @ViewInject(R.id.rlPerson)
    private RelativeLayout rlPerson;
    @ViewInject(R.id.tvPerson)
    private TextView tvPerson;


    @ViewInject(R.id.rlAddress)
    private RelativeLayout rlAddress;

    @ViewInject(R.id.tvaddress)
    private TextView tvaddress;
    @ViewInject(R.id.etAddress)
    private EditText etAddress;

    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etShoujian)
    private EditText etShoujian;

    @ViewInject(R.id.rlMore)
    private RelativeLayout rlMore;

    @ViewInject(R.id.btnSend)
    private Button btnSend;

    @ViewInject(R.id.rlInvoiceType)
    private RelativeLayout rlInvoiceType;
    @ViewInject(R.id.imgMoney)
    private ImageView imgMoney;
    @ViewInject(R.id.tvinfopay)
    private TextView tvinfopay;

    @ViewInject(R.id.tvshouming)
    private TextView tvshouming;

    @ViewInject(R.id.tv_Fuwu)
    private TextView tv_Fuwu;


    /**
     * Not read anywhere in this class; orders arrive as the parallel id and amount lists instead.
     */
    private ArrayList<OrderListEntity.DataBean.ListBean> listBeenCheck = null;

    /**
     * Optional extras filled only from MoreActivity's result; empty strings until then, and sent
     * as they stand with the invoice.
     */
    String beizhu = "";
    String address = "";
    String kaihuhang = "";

    LoadingProgress loadingProgress = null;


    /**
     * Used both as the msg.what passed to createInvoice and as the case label in mHandler, so the
     * two must stay equal.
     */
    private final int TAGCREATEINVOICE = 1;

    ArrayList<Double> orderMoneyList = null;
    ArrayList<String> orderIdList = null;

    OptionsPickerView optionsPickerView = null;

    /**
     * 1 for the company heading, 2 for the personal one; overwritten by valiate before every send.
     */
    private int taitouType = 1;
    /**
     * Set in initDate from the total and sent unchanged as the delivery option.
     */
    private int youhuiType = 1;


    /**
     * Copies the whole bundle into the Intent, so the caller's bundle must hold the keys that
     * initDate and the submit handler read.
     */
    public static void startInvoiceActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, InvoiceActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_invoice;
    }

    @Override
    protected void initView() {
        initJsonData();

        mGtoolsBar.setTitle("开具发票");

        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading));
    }

    @Override
    protected void initDate() {
        // The extra is divided by 100 only for display, while the submit handler sends the
        // undivided value; for example, 25000 shows as "250.0" and selects 包邮.
        tvMoney.setText(String.valueOf(getIntent().getDoubleExtra("allMoeny", 0) / 100));
        // The 200 threshold is compared against the displayed figure in yuan.
        // youhuiType 1 means 包邮 and 0 means 货到付款, and this value is sent as-is with the request.
        if (getIntent().getDoubleExtra("allMoeny", 0) / 100 >= 200) {
            imgMoney.setImageResource(R.mipmap.ic_bao);
            tvinfopay.setText("包邮");
            youhuiType = 1;
        } else {
            imgMoney.setImageResource(R.mipmap.ic_huodaofukuan);
            tvinfopay.setText("货到付款");
            youhuiType = 0;
        }


        orderMoneyList = new ArrayList<Double>();
        orderIdList = new ArrayList<String>();
        // The list built on the line above is replaced by the Intent extra here.
        orderIdList = getIntent().getStringArrayListExtra("orderidList");

        // The amounts arrive as strings and are parsed one by one, so a missing extra makes size()
        // throw and a non-numeric entry makes Double.valueOf throw.
        ArrayList<String> ordermoenyList = getIntent().getStringArrayListExtra("orderMoneyList");
        for (int i = 0; i < ordermoenyList.size(); i++) {
            orderMoneyList.add(Double.valueOf(ordermoenyList.get(i)));
            LogUtil.d("金额" + i + ordermoenyList.get(i));
        }

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(InvoiceActivity.this, 1);
            }
        });


        // Keeps the two heading checkboxes mutually exclusive. Unchecking one checks the other,
        // and the nested setChecked call stops, because setting a box to the state it already has
        // fires no further change.
        cbPerson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbgongsi.setChecked(false);
                } else {
                    cbgongsi.setChecked(true);
                }
            }
        });

        cbgongsi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cbPerson.setChecked(false);
                } else {
                    cbPerson.setChecked(true);
                }
            }
        });

        rlMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current values so MoreActivity opens pre-filled; the edited values
                // come back in onActivityResult.
                MoreActivity.startMoreActivity(InvoiceActivity.this, beizhu, address, kaihuhang);
            }
        });

        tvshouming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowerActivity.startBrowerActivity(InvoiceActivity.this, "piaoHistory");
            }
        });

        rlAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new picker is built on every tap from the lists that initJsonData filled.
                initOptionPicker();
            }
        });


        //开票
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless every check passes; valiate has already shown the message
                // for the first failing field.
                if (valiate()) {
                    if (null != loadingProgress) {
                        loadingProgress.show();
                    }

                    // The user id defaults to 0 when none is stored. The address is the picker's
                    // region text joined directly with the typed street, and the total is the raw
                    // extra, not the figure shown on screen.
                    apiService.createInvoice(TAGCREATEINVOICE, UtilSP.getLongData(InvoiceActivity.this, "userid", 0L),
                            etShibiehao.getText().toString(),
                            getIntent().getDoubleExtra("allMoeny", 0),
                            etTaitou.getText().toString(),
                            tvaddress.getText().toString() + etAddress.getText().toString(),
                            etShoujian.getText().toString(),
                            etPhone.getText().toString(),
                            youhuiType,
                            taitouType,
                            orderIdList,
                            orderMoneyList,
                            etEmail.getText().toString(),
                            beizhu,
                            address,
                            kaihuhang,
                            mHandler
                    );
                }
            }
        });
    }

    /**
     * Checks the fields in a fixed order and shows a dialog only for the first one that fails. As
     * a side effect it sets taitouType from the checkboxes; if neither box is checked, the
     * previous value stays, but the method returns false.
     */
    private Boolean valiate() {
        Boolean isback = true;

        if (cbgongsi.isChecked()) {
            taitouType = 1;
        }
        if (cbPerson.isChecked()) {
            taitouType = 2;
        }

        if (!cbgongsi.isChecked() && !cbPerson.isChecked()) {
            dialog.showDialog("请选择抬头类型", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(etTaitou.getText().toString())) {
            dialog.showDialog("请输入发票抬头", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(etShibiehao.getText().toString())) {
            dialog.showDialog("请输入纳税人识别号", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(etShoujian.getText().toString())) {
            dialog.showDialog("请输入收件人", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(etPhone.getText().toString())) {
            dialog.showDialog("请输入联系电话", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(tvaddress.getText().toString())) {
            dialog.showDialog("请选择地区", "", "", "", true);
            isback = false;
        } else if (TextUtils.isEmpty(etEmail.getText().toString())) {
            dialog.showDialog("请输入电子邮箱", "", "", "", true);
            isback = false;
        }
        else if (!Utils.isEmail(etEmail.getText().toString())) {
            dialog.showDialog("请输入的电子邮箱不正确", "", "", "", true);
            isback = false;
        }

        return isback;
    }


    @Override
    protected int statusColor() {
        return 0;
    }

    /**
     * msg.what selects the request and arg1 its outcome: 1 shows the success dialog, 2 shows
     * msg.obj as the message, and 4 hides the loading dialog. Cases 1 and 2 leave the progress
     * dialog as it is.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCREATEINVOICE:
                    switch (msg.arg1) {
                        case 1:
                            dialog.showDialog("开票成功", "", "",
                                    "", true);
                            // The listener is set after showDialog, so it governs the buttons of
                            // this success dialog; its positive button runs the same
                            // animFade(this, 1) call as the back arrow.
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                    AnimationUtils.animFade(InvoiceActivity.this, 1);
                                }

                                @Override
                                public void setNegativeButton() {
                                }
                            });
                            break;
                        case 2:
                            dialog.showDialog("" + msg.obj, "", "", "", true);
                            break;
                        case 4:
                            // loadingProgress is created in initView, so it exists here; the
                            // isShowing check avoids dismissing a dialog that is not shown.
                            if (loadingProgress.isShowing()) {
                                loadingProgress.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The three returned indices address the parallel lists. The names are concatenated with no
     * separator, and a city without areas contributes the empty string added in initJsonData, so
     * the text then ends at the city name.
     */
    private void initOptionPicker() {//条件选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options1Items.get(options1).getPickerViewText()
                        + options2Items.get(options1).get(options2)
                        + options3Items.get(options1).get(options2).get(options3);

                tvaddress.setText(tx);
            }
        })
                .setTitleSize(18)
                .setSubCalSize(16)
                .setSubmitColor(getResources().getColor(R.color.colorContentColor))
                .setSubCalSize(16)
                .setCancelColor(getResources().getColor(R.color.colorContentColor))
                .setTitleText("城市选择")
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .build();

        // setPicker needs options2Items.get(i) and options3Items.get(i) to line up with
        // options1Items.get(i); initJsonData builds them together to keep that alignment.
        pvOptions.setPicker(options1Items, options2Items, options3Items);
        pvOptions.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from startMoreActivity and result code 2 from MoreActivity's submit
        // button. Leaving MoreActivity any other way fails this test, so the stored values are
        // kept and a null data Intent is never read.
        if (requestCode == 2 && resultCode == 2) {
            beizhu = data.getStringExtra("beizhu");
            address = data.getStringExtra("address");
            kaihuhang = data.getStringExtra("kaihuhang");

            LogUtil.d("beizhu:" + beizhu + "address:" + address + "kaihuhang:" + kaihuhang);
        }
    }

    /*
    -------------------------------条件筛选        所需方法
    * */

    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    /**
     * Index i holds the city names of province i in options1Items.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Index [i][c] holds the area names of city c in province i, with at least one entry per city.
     */
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    /**
     * Appends to options2Items and options3Items while replacing options1Items, so a second call
     * would break the index alignment; it runs once, from initView.
     */
    private void initJsonData() {//解析数据
        String JsonData = new GetJsonDataUtil().getJson(this, "province.json");//获取assets目录下的json文件数据

        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体

        /**
         * 添加省份数据
         *
         * 注意：如果是添加的JavaBean实体，则实体类需要实现 IPickerViewData 接口，
         * PickerView会通过getPickerViewText方法获取字符串显示出来。
         */
        options1Items = jsonBean;

        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            for (int c = 0; c < jsonBean.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String CityName = jsonBean.get(i).getCityList().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止三个选项长度不匹配
                if (jsonBean.get(i).getCityList().get(c).getArea() == null
                        || jsonBean.get(i).getCityList().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCityList().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCityList().get(c).getArea().get(d);

                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
    }

    /**
     * Converts each array element to a JsonBean through Gson. Any exception, such as malformed or
     * null input or a non-object element, is caught, and the beans parsed before it are returned,
     * so the picker may receive fewer provinces or an empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
