/*
 * Hosts a BrowserLayout web page chosen by the "state" extra, and for pages that take payment it
 * runs a two-step exchange: first the trade password, then the payment. initView maps state to a
 * URL built from baseUrl, the stored user id, the login name and the location. The toolbar arrow
 * and the back key step back through web history before leaving. When TradePwdPopUtils hands over
 * a password, callBaceTradePwd sends it to apiServiceUser.checkPayPassword; mHandler starts
 * apiServicePay.paymentMoney on success, and a paid reply reloads url with isSuccess=1. The web
 * view, popup, key panel, loading dialog and order fields are public statics shared by every
 * instance.
 */
package com.soldetia.guangxitong.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.Utils.key.TradePwdPopUtils;
import com.soldetia.guangxitong.api.apiServicePay;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.NewsShowEntity;
import com.soldetia.guangxitong.entity.SystemEntity;
import com.soldetia.guangxitong.view.activity.main.PageActivity;
import com.soldetia.guangxitong.view.activity.mymoney.RechargeActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.VerIDActivity;
import com.soldetia.guangxitong.view.custom.BrowserLayout;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;
import com.soldetia.guangxitong.xInterface.WebAppInterface;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class BrowerActivity extends BaseActivity implements TradePwdPopUtils.CallBackTradePwd {
    @ViewInject(R.id.mGtoolsBar) private GtoolsBar mGtoolsBar;
    /**
     * Static, so other classes can reach it and it outlives this instance; initView reassigns it
     * each time the screen is created.
     */
    public static BrowserLayout mBrowerLayout;
    private String state ="";
    public static TradePwdPopUtils pop;
    public static LinearLayout ll_activity_pay_pwd_key;
    /**
     * Page reloaded with "&isSuccess=1" after a successful payment, so it must already hold a
     * query: a url ending in ?id=7 becomes ?id=7&isSuccess=1. This class only reads url, allPrice,
     * orderNo and phone.
     */
    public static String url="";
    /**
     * Values of msg.what in mHandler: TAGPWD marks the password-check reply and TAGPay the payment
     * reply. They equal the 1 and 2 passed to checkPayPassword and paymentMoney.
     */
    private final int TAGPWD =1;
    private final int TAGPay =2;
    /**
     * Read only by the "act" branch, which puts its id into the coupon detail URL as messgeId.
     */
    NewsShowEntity.DataBean.ListBean listBean;
    /**
     * Order data that mHandler logs and sends to paymentMoney once the password check succeeds.
     */
    public static String allPrice="";
    public static String orderNo="";
    public static String phone="";
    /**
     * Shown when a password is submitted. It is dismissed on a password error, on either payment
     * reply and in onDestroy; a successful password check leaves it showing through the payment
     * call.
     */
    public static LoadingProgress loadingProgress=null;

    /**
     * Opens the screen with state in the "state" extra; initView uses it to pick the page, and a
     * value no branch matches loads nothing.
     */
    public static void startBrowerActivity(Activity activity, String state){
        activity.startActivity(new Intent(activity, BrowerActivity.class).putExtra("state",state));
    }
    @Override
    protected int getContentId() {
        return R.layout.activity_brower;
    }

    @Override
    protected void initView() {
        mBrowerLayout = (BrowserLayout) findViewById(R.id.mBrowserLayout);
         // Created before any branch runs, so callBaceTradePwd and mHandler find a dialog to show
         // or dismiss.
         loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true,getString(R.string.loading));


        ll_activity_pay_pwd_key = (LinearLayout) findViewById(R.id.ll_activity_pay_pwd_key);
        pop = new TradePwdPopUtils();
        pop.setCallBackTradePwd(this);
        state=getIntent().getStringExtra("state");
        listBean = (NewsShowEntity.DataBean.ListBean) getIntent().getSerializableExtra("activeNews");
        // Each state maps to one URL. The literals go first in equals, so a missing extra, for
        // which getStringExtra gives null, falls through every branch without loading a page.
        if ("about".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/aboutus");
        }else if ("register".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/showContent?typeNo=2&typeName=注册协议");
        }else if ("guide".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/shows/1");
        }else if ("yajin".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/showContent?typeNo=18&typeName=押金规则");
        }else if ("zifei".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/showContent?typeNo=17&typeName=计费说明");
        }else if ("qustions".equals(state)){          /////帮助文档
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/qustions/0");
        }else if ("act".equals(state)){
            // The coupon URL uses the stored userid, 0 if none, and listBean's id, with orderMoney
            // fixed at 0; the next line logs the same string.
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/coupon/userCoupon/couponDetail?userid="+ UtilSP.getLongData(this,"userid",0L)+"&messgeId="+listBean.getId()+"&orderMoney=0");
            LogUtil.d(baseUrl.baseUrl+"/api/coupon/userCoupon/couponDetail?userid="+ UtilSP.getLongData(this,"userid",0L)+"&messgeId="+listBean.getId()+"&orderMoney=0");
        }else if("piaoHistory".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/receipt/receiptInfo/h5list?userId="+UtilSP.getLongData(this,"userid",0L));
        }else if ("kaipiaoshuoming".equals(state)){
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/api/doc/docManagement/showContent?typeNo=19&typeName=开票说明");
        }else if ("finishhistory".equals(state)){
            // Queries baseUrl2 with the stored login name as phone, an empty type and status=1.
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/syncData/order/selectOrderList?phone="+UtilSP.getStringData(this,"loginName","")+"&type=&status=1");
        } else if ("0".equals(state)){
            LogUtil.d(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=酒店&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=酒店&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.addJavascriptInterface(new WebAppInterface(this),"local_obj");
        }else if ("1".equals(state)){
            LogUtil.d(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=攻略&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName",""));
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=攻略&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName",""));
            mBrowerLayout.addJavascriptInterface(new WebAppInterface(this),"local_obj");
        }else if ("2".equals(state)){
            LogUtil.d(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=美食&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=美食&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.addJavascriptInterface(new WebAppInterface(this),"local_obj");
        }else if ("3".equals(state)){
            LogUtil.d(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=有聊&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=有聊&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.addJavascriptInterface(new WebAppInterface(this),"local_obj");
        }else if ("4".equals(state)){
            LogUtil.d(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=购物&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.loadUrl(baseUrl.baseUrl2+"/h5/merchant/list?longitude="+UtilSP.getStringData(this,"longitude","")+"&latitude="+UtilSP.getStringData(this,"latitude","")+"&type=购物&distance="+baseUrl.distance+"&phone="+UtilSP.getStringData(this,"loginName","")+"&city="+PageActivity.mCity);
            mBrowerLayout.addJavascriptInterface(new WebAppInterface(this),"local_obj");
        }else if ("integral".equals(state)){
            // Lists the stored userid's records, sent as userId, with 0 when none is stored.
            mBrowerLayout.loadUrl(baseUrl.baseUrl+"/integral/integral/h5list?userId="+UtilSP.getLongData(this,"userid",0L));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        // Steps back through web history while there is any, and only once the first page is
        // reached does it leave with animFade.
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mBrowerLayout.canGoBack()){
                    AnimationUtils.animFade(BrowerActivity.this,1);
                }else {
                    mBrowerLayout.goBack();
                }

            }
        });
        // Each page title replaces the toolbar title, and a load error swaps in the bundled asset
        // "no data.html".
        mBrowerLayout.setWebViewTitle(new BrowserLayout.webTitleOnListener() {
            @Override
            public void webTitle(String title) {
                mGtoolsBar.setTitle(title);
            }

            @Override
            public void errorWeb() {
                mBrowerLayout.loadUrl("file:///android_asset/no data.html");
            }
        });
    }


    /**
     * The no-argument Handler constructor binds to the looper of the thread building the activity,
     * which is the main thread, so replies can touch views directly.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Reply to checkPayPassword: arg1 1 starts the payment, and arg1 2 shows msg.obj
                // as the message text in the inherited dialog.
                case TAGPWD:
                    switch (msg.arg1){
                        case 1:///密码成功
                            LogUtil.d("支付密码验证成功");
                            LogUtil.d("Phone:"+phone+"orderNo："+orderNo+"allPrice:"+allPrice);
                            // The 2 equals TAGPay; the loading dialog stays up until that payment
                            // reply dismisses it.
                            apiServicePay.paymentMoney(2,phone,orderNo,allPrice,mHandler);
                            break;
                        case 2:
                                 if (loadingProgress!=null){
                                     loadingProgress.dismiss();
                                 }
                                 // Both buttons get empty handlers, so the single 确定 button only
                                 // closes the dialog.
                                 dialog.showDialog(msg.obj.toString(),"","","确定",true);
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
                // Reply to paymentMoney: arg1 1 means paid, and arg1 2 carries a SystemEntity
                // whose code picks the dialog.
                case TAGPay:
                      switch (msg.arg1){
                          case 1:
                              if (loadingProgress!=null){
                                  loadingProgress.dismiss();
                              }
                              // An empty url means no page to reload, so the web view stays as it
                              // is.
                              if (!TextUtils.isEmpty(url)){
                                  mBrowerLayout.loadUrl(url+"&isSuccess=1");
                              }

                              break;
                          case 2:
                                if (loadingProgress!=null){
                                    loadingProgress.dismiss();
                                }
                              SystemEntity infoEntity =  (SystemEntity) msg.obj;
                              // Code 500000 offers 去充值, which opens RechargeActivity, and 900000
                              // shows the message with one 确定 button. Any other code only
                              // dismisses the loading dialog.
                              if ("500000".equals(infoEntity.getCode())){
                                  dialog.showDialog(infoEntity.getMessage(),"","取消","去充值",false);
                                  dialog.setiDialogOnclick(new IDialogOnclick() {
                                      @Override
                                      public void setNegativeButton() {
                                      }

                                      @Override
                                      public void setPositiveButton() {
                                         RechargeActivity.startRechargeActivity(BrowerActivity.this);
                                      }
                                  });
                              }else if("900000".equals(infoEntity.getCode())){
                                  dialog.showDialog(infoEntity.getMessage(),"","","确定",true);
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

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
       // Back follows the same rule as the toolbar arrow and is taken here; other keys are passed on.
       if (keyCode != KeyEvent.KEYCODE_BACK) {
           return super.onKeyDown(keyCode, event);
       }
       if (!mBrowerLayout.canGoBack()){
           AnimationUtils.animFade(this,1);
       }else {
           mBrowerLayout.goBack();
       }

       // Returning true without calling super keeps the default back handling from also closing
       // the screen.
       return true;
   }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialogs and the web view are released before the static loadingProgress is
        // dismissed; the static fields still point at these objects afterwards.
        mBrowerLayout.dismissDialog();
        mBrowerLayout.ondestory();
        if (loadingProgress != null) {
            loadingProgress.dismiss();
        }
    }

    /**
     * Receives the entered password, shows the loading dialog and sends the stored login name and
     * the password to checkPayPassword with mHandler for the reply. The 1 passed equals TAGPWD.
     */
    @Override
    public void callBaceTradePwd(String pwd) {
    if (loadingProgress!=null){
        loadingProgress.show();
    }
        apiServiceUser.checkPayPassword(1,UtilSP.getStringData(this,"loginName",""),pwd,mHandler);

    }

    @Override
    public void callFromAtoB() {
      // Opens VerIDActivity from the paypwdsetting package.
      VerIDActivity.startVerIDActivity(this);
    }

    @Override
    public void cancell() {

    }


}
