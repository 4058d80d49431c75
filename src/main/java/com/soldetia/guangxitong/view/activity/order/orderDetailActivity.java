/*
 * Shows one rental order's details from an order object passed in the launching Intent.
 * startorderDetailActivity starts the screen with the caller's Bundle, and initView gives each
 * Cell a title and a default text. initDate pulls the serialized order out under the key
 * "listBean" and hands it to setDate, which copies its fields into the cells and text views. Money
 * fields arrive in hundredths and are divided by 100 for display; an empty field either leaves its
 * cell unchanged or puts in a fixed fallback text. The back arrow plays AnimationUtils.animFade,
 * and onDestroy calls DialogCustom2's destoryDialog.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.Utils;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.view.custom.Cell;
import com.soldetia.guangxitong.view.custom.DialogCustom2;
import com.soldetia.guangxitong.view.custom.GtoolsBar;

import org.xutils.view.annotation.ViewInject;

public class orderDetailActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.clOrderNum)
    private Cell clOrderNum;
    @ViewInject(R.id.tvCarModelName)
    private TextView tvCarModelName;
    @ViewInject(R.id.tvCarNum)
    private TextView tvCarNum;
    @ViewInject(R.id.tvRealPayMoney)
    private TextView tvRealPayMoney;
    @ViewInject(R.id.clpayTime)
    private Cell clpayTime;
    @ViewInject(R.id.cldeposit)
    private Cell cldeposit;
    @ViewInject(R.id.clFrom)
    private Cell clFrom;
    @ViewInject(R.id.clTo)
    private Cell clTo;
    @ViewInject(R.id.clcardType)
    private Cell clcardType;
    @ViewInject(R.id.clTakeCarTime)
    private Cell clTakeCarTime;
    @ViewInject(R.id.clChargeCarTime)
    private Cell clChargeCarTime;
    @ViewInject(R.id.clTrip)
    private Cell clTrip;
    @ViewInject(R.id.clYouhuiquan)
    private Cell clYouhuiquan;
    @ViewInject(R.id.clyichang)
    private Cell clyichang;
    @ViewInject(R.id.clpayMoney)
    private Cell clpayMoney;
    @ViewInject(R.id.cltripMoney)
    private Cell cltripMoney;
    @ViewInject(R.id.clminTime)
    private Cell clminTime;
    @ViewInject(R.id.clminMoney)
    private Cell clminMoney;

    /**
     * Order read from the Intent in initDate; setDate works from the argument it is given, which
     * is this same object.
     */
    private OrderListEntity.DataBean.ListBean listBean;

    /**
     * The bundle must hold a Serializable OrderListEntity.DataBean.ListBean under the key
     * "listBean", because initDate reads that key and setDate dereferences the result with no null
     * check. The zoom animation runs on the calling activity right after startActivity.
     */
    public static void startorderDetailActivity(Activity mContext, Bundle bundle) {
        mContext.startActivity(new Intent(mContext, orderDetailActivity.class).putExtras(bundle));
        AnimationUtils.animzoom(mContext, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_orderdetail;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        // Titles and default texts for each cell. setDate writes these same cells again, but it
        // skips several of them when the matching order field is empty.
        mGtoolsBar.setTitle("订单详情");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        mGtoolsBar.setTitle("订单详情");
        clOrderNum.setCellTitle("订单编号");
        clOrderNum.setCellArrayRightVisiblity(true);
        clpayTime.setCellTitle("付款时间");
        clpayTime.setCellArrayRightVisiblity(true);
        cldeposit.setCellTitle("押金");
        cldeposit.setCellArrayRightVisiblity(true);
        clFrom.setCellTitle("出发地");
        clFrom.setCellArrayRightVisiblity(true);
        clTo.setCellTitle("目的地");
        clTo.setCellArrayRightVisiblity(true);
        clcardType.setCellTitle("车型");
        clcardType.setCellArrayRightVisiblity(true);
        clTakeCarTime.setCellTitle("提车时间");
        clTakeCarTime.setCellContent("2017-05-06:12:15");
        clTakeCarTime.setCellArrayRightVisiblity(true);
        clChargeCarTime.setCellTitle("还车时间");
        clChargeCarTime.setCellContent("2017-05-06:12:15");
        clChargeCarTime.setCellArrayRightVisiblity(true);
        clTrip.setCellTitle("行驶里程");
        clTrip.setCellContent("40Km");
        clTrip.setCellArrayRightVisiblity(true);

        cltripMoney.setCellTitle("里程金额");
        cltripMoney.setCellContent("40Km");
        cltripMoney.setCellArrayRightVisiblity(true);

        clminTime.setCellTitle("行驶时长");
        clminTime.setCellContent("0分钟");
        clminTime.setCellArrayRightVisiblity(true);

        clminMoney.setCellTitle("时长金额");
        clminMoney.setCellContent("40元");
        clminMoney.setCellArrayRightVisiblity(true);


        clTrip.setCellArrayRightVisiblity(true);
        clYouhuiquan.setCellTitle("优惠券");
        clYouhuiquan.setCellContent("未使用优惠券");
        clYouhuiquan.setCellContentColor(R.color.colorContentColor);
        clYouhuiquan.setCellArrayRightVisiblity(true);
        clyichang.setCellTitle("异地还车");
        clyichang.setCellContent("0元");
        clyichang.setCellArrayRightVisiblity(true);
        clpayMoney.setCellTitle("应付金额");
        clpayMoney.setCellContent("¥");
        clpayMoney.setCellArrayRightVisiblity(true);
        // setDate sets this view again, either from consumeAmount or to this same "¥0".
        tvRealPayMoney.setText("¥0");


    }

    @Override
    protected void initDate() {
        // getExtras() returns null when the Intent carries no extras, so every launch must supply
        // the bundle. A missing key gives a null listBean, which setDate dereferences on its first
        // line.
        listBean = (OrderListEntity.DataBean.ListBean) getIntent().getExtras().getSerializable("listBean");
        setDate(listBean);
    }

    private void setDate(OrderListEntity.DataBean.ListBean listBean) {

        // Model name, plate number and the pay-time cell are filled only when a car object is
        // present; with no car, all four are left untouched.
        if (listBean.getCar() != null) {
            if (!TextUtils.isEmpty(listBean.getCar().getModelName())) {
                tvCarModelName.setText(listBean.getCar().getModelName());
            }
            if (!TextUtils.isEmpty(listBean.getCar().getModelName())) {
                clcardType.setCellContent(listBean.getCar().getModelName());
            }
            if (!TextUtils.isEmpty(listBean.getCar().getCarNum()) ){
                tvCarNum.setText(listBean.getCar().getCarNum());
            }
            // The pay-time cell takes getRealReturnTime, the same value clChargeCarTime gets
            // further down.
            if( !TextUtils.isEmpty(listBean.getRealReturnTime())){
                clpayTime.setCellContent(listBean.getRealReturnTime());
            }

        }

        if (!TextUtils.isEmpty(listBean.getOrderNo())) {
            clOrderNum.setCellContent(listBean.getOrderNo());
        }
        // The pledge is held in hundredths and divided by 100.0 with no further formatting, so
        // 150000 shows as "¥1500.0".
        cldeposit.setCellContent("¥"+listBean.getCashPledge()/100.0);
        // A missing site object shows "未知", but a site that is present with an empty name leaves
        // the cell untouched. The return site below follows the same split.
        if (listBean.getTakePlaceNetSite() != null) {
            if (!TextUtils.isEmpty(listBean.getTakePlaceNetSite().getSiteName())) {
                clFrom.setCellContent(listBean.getTakePlaceNetSite().getSiteName());
            }
        }else{
            clFrom.setCellContent("未知");
        }
        if (listBean.getRealReturnNetSite() != null) {
            if (!TextUtils.isEmpty(listBean.getRealReturnNetSite().getSiteName())) {
                clTo.setCellContent(listBean.getRealReturnNetSite().getSiteName());
            }
        }else{
            clTo.setCellContent("未知");
        }
        if( !TextUtils.isEmpty(listBean.getRealTakeTime())){
            clTakeCarTime.setCellContent(listBean.getRealTakeTime());
        }
        if( !TextUtils.isEmpty(listBean.getRealReturnTime())){
            clChargeCarTime.setCellContent(listBean.getRealReturnTime());
        }
        // The coupon value is a numeric string in hundredths, shown as a negative amount. For
        // example, "500" parses to 500.0 and divides to 5.0, and Utils.getDouble formats that
        // after a "-" prefix. A non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        if( TextUtils.isEmpty(listBean.getRePreferentialValue())){
            clYouhuiquan.setCellContent("未使用");
        }else{
            clYouhuiquan.setCellContent("-"+Utils.getDouble(Double.valueOf(listBean.getRePreferentialValue())/100));
        }
        if( !TextUtils.isEmpty(listBean.getRunMiles())){
            clTrip.setCellContent(listBean.getRunMiles() + "Km");
        }else{
            clTrip.setCellContent("计算中");
        }
        // Mileage and time charges follow the same hundredths rule: "1250" becomes
        // Utils.getDouble(12.5) + "元". An empty value leaves the cell as it was.
        if( !TextUtils.isEmpty(listBean.getMileageMoney())){
            cltripMoney.setCellContent(Utils.getDouble(Double.parseDouble(listBean.getMileageMoney())/100) + "元");
        }
        if( !TextUtils.isEmpty(listBean.getRunMin())){
            clminTime.setCellContent(listBean.getRunMin() + "分钟");
        }
        if( !TextUtils.isEmpty(listBean.getMinMoney())){
            clminMoney.setCellContent(Utils.getDouble(Double.parseDouble(listBean.getMinMoney())/100) + "元");
        }
        // The payable amount adds the coupon back onto consumeAmount before dividing.
        // consumeAmount "2350" and coupon "500" give (2350 + 500) / 100 = 28.5, which is passed
        // through Utils.getDouble. Without a coupon the quotient is shown unformatted, so "2350"
        // gives "¥23.5".
        if (!TextUtils.isEmpty(listBean.getConsumeAmount())) {

            if (!TextUtils.isEmpty(listBean.getRePreferentialValue())) {
                clpayMoney.setCellContent("¥" + Utils.getDouble((Double.valueOf(listBean.getConsumeAmount()) + Double.valueOf(listBean.getRePreferentialValue())) / 100));
            } else {
                clpayMoney.setCellContent("¥" + Double.valueOf(listBean.getConsumeAmount()) / 100);
            }
        }else{
            clpayMoney.setCellContent("¥0.00");
        }
        // getErrorRplaceServAmt returns an object that may be null. Null shows "0元"; otherwise a
        // value such as 300 shows "3.0元".
        if (listBean.getErrorRplaceServAmt() != null) {
            clyichang.setCellContent(listBean.getErrorRplaceServAmt() / 100.0 + "元");
        }else{
            clyichang.setCellContent("0元");
        }
        // The paid amount divides consumeAmount alone by 100.0, so "2350" shows "¥23.5".
        // Integer.parseInt needs a whole-number string here, while the payable cell above parses
        // the same field with Double.valueOf. A value like "2350.0" therefore passes there but
        // throws NumberFormatException here.
        if (!TextUtils.isEmpty(listBean.getConsumeAmount())) {
            tvRealPayMoney.setText("¥" + Integer.parseInt(listBean.getConsumeAmount()) / 100.0);
        }else{
            tvRealPayMoney.setText("¥0");
        }
    }

    @Override
    protected void initListeter() {
        // The toolbar's left arrow only calls AnimationUtils.animFade with this activity and 1;
        // the listener does nothing else.
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.animFade(orderDetailActivity.this, 1);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls DialogCustom2's static destoryDialog after the base class's onDestroy; no
        // reference to this activity is passed.
        DialogCustom2.destoryDialog();
    }
}
