/*
 * Binds a bank card to the logged-in user. initView shows the loading dialog and fetches the
 * user's info, and mHandler prefills name, phone and ID number, locking each field that has a
 * value. Tapping the bank field fetches the supported banks and opens a picker whose choice sets
 * bankCode. The commit button runs verInfo and, if it passes, sends bindBankCard; a success opens
 * BindResultActivity. Every request goes through mHandler, keyed by a tag in msg.what and a status
 * in arg1.
 */
package com.soldetia.guangxitong.view.activity.mymoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.api.apiServicePay;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.BankTypeEntity;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class AddBankCardActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.etUserID)
    private EditText etUserID;
    @ViewInject(R.id.etName)
    private EditText etName;
    @ViewInject(R.id.etPhone)
    private EditText etPhone;
    @ViewInject(R.id.etBankNo)
    private EditText etBankNo;
    @ViewInject(R.id.tvBank)
    private TextView tvBank;
    private OptionsPickerView mOptions;
    /**
     * These tags separate the three kinds of reply in mHandler; arg1 then gives 1 for success, 2
     * for failure and 4 for finished.
     */
    private final int TAGQUERYBANKTYPE = 1;
    private final int TAGBINDCARD = 2;
    private final int TAGUSERINFO = 3;
    public static void startAddBankCardActivity(Activity activity) {
        activity.startActivity(new Intent(activity, AddBankCardActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_add_bank_card;
    }

    /**
     * Bank types from the last query. The picker's selected index reads both this list and mList,
     * so they must stay in the same order.
     */
    ArrayList<BankTypeEntity.DataBean> dataBean;

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("绑定快捷银行卡");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        loadingProgress = LoadingProgress.createDialog(this);
        // The dialog is created and shown before the user-info request, and status 4 of that reply
        // closes it.
        loadingProgress.onWindowFocusChanged(true,getString(R.string.loading_name));
        if(loadingProgress != null){
            loadingProgress.show();
        }

        // Uses the saved loginName, or an empty string if none is stored.
        apiServiceUser.getUserInfo(TAGUSERINFO, UtilSP.getStringData(this,"loginName",""), mHandler);
    }

    @Override
    protected void initDate() {
    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.animFade(AddBankCardActivity.this, 1);
            }
        });
    }

    /**
     * xUtils routes clicks on both views to this method, which tells them apart by view id.
     */
    @Event(value={R.id.btnCommit,R.id.tvBank})
    private void onclick(View view){
        switch (view.getId()){
            case R.id.tvBank:
                if(loadingProgress != null){
                    loadingProgress.show();
                }
                // Each tap fetches the bank list again and rebuilds the picker from the new reply.
                apiServicePay.querySupportedBank(TAGQUERYBANKTYPE, mHandler);
                break;
            case R.id.btnCommit:
              if(verInfo()){
                  if(loadingProgress != null){
                      loadingProgress.show();
                  }
                  //绑定银行卡
                  apiServicePay.bindBankCard(TAGBINDCARD,
                          UtilSP.getLongData(AddBankCardActivity.this,"userid",0L),
                          bankCode,
                          etPhone.getText().toString(),
                          etBankNo.getText().toString(),
                          etUserID.getText().toString(),
                          etName.getText().toString(),
                          "","",mHandler);
              }
                break;
        }
    }
    private LoadingProgress loadingProgress = null;
    /**
     * Bank names in the same order as dataBean, used as the picker's single column.
     */
    private ArrayList<String> mList = new ArrayList<>();
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGQUERYBANKTYPE:
                    switch (msg.arg1) {
                        //请求成功
                        case 1:
                            if(dataBean!=null){
                                // Clearing the names first keeps a repeat tap from appending them
                                // twice; for example, two replies of 3 banks would otherwise give
                                // the picker 6 entries.
                                dataBean.clear();
                                mList.clear();
                            }
                            dataBean = (ArrayList<BankTypeEntity.DataBean>) msg.obj;

                            // A null reply does nothing. An empty list shows a "no bank types"
                            // dialog and no picker.
                            if (dataBean != null) {
                                if (dataBean.size() > 0) {
                                    for(int i=0;i<dataBean.size();i++){
                                        mList.add(dataBean.get(i).getBankName());
                                    }
                                    initBank(mList);
                                } else {
                                    dialog.showDialog("暂无银行卡类型", "", "", "确定", true);
                                }
                            }
                            break;
                        //请求失败
                        case 2:
                            // The failure reply's message becomes the dialog text.
                            dialog.showDialog(msg.obj+"", "", "", "确定", true);
                            break;
                        //请求结束
                        case 4:
                            // The dialog is dismissed only if it is still showing.
                            if(loadingProgress.isShowing()){
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                case TAGBINDCARD:
                    switch (msg.arg1){
                        case 1:
                            if(msg.obj != null){
                                // The reply text is passed to the result screen, and then this
                                // screen gets the same animFade call the back arrow uses.
                                BindResultActivity.startBindResultActivity(AddBankCardActivity.this,msg.obj.toString());
                                AnimationUtils.animFade(AddBankCardActivity.this, 1);
                            }
                            break;
                        case 2:
                            // The listener's two callbacks are empty, so the buttons add nothing
                            // beyond the dialog's own behavior.
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", false);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                }
                                @Override
                                public void setNegativeButton() {
                                }
                            });
                            break;
                        case 4:
                            if(loadingProgress != null){
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
                //请求用户信息
                case TAGUSERINFO:
                    switch (msg.arg1){
                        case 1:
                            // Only non-empty values are filled in and disabled. A user with a name
                            // but no ID number gets a locked name field and an editable ID field.
                            // A failure status matches no case, so every field stays editable.
                            UserEntity.DataBean datauserInfo = (UserEntity.DataBean) msg.obj;
                            if (datauserInfo != null) {
                                if(!TextUtils.isEmpty(datauserInfo.getUserName())){
                                    etName.setText(datauserInfo.getUserName()+"");
                                    etName.setEnabled(false);
                                }
                                if(!TextUtils.isEmpty(datauserInfo.getLoginName())){
                                    etPhone.setText(datauserInfo.getLoginName()+"");
                                    etPhone.setEnabled(false);
                                }
                                if(!TextUtils.isEmpty(datauserInfo.getCertiNo())){
                                    etUserID.setText(datauserInfo.getCertiNo()+"");
                                    etUserID.setEnabled(false);
                                }
                            }
                            break;
                        case 4:
                            if(loadingProgress != null){
                                loadingProgress.dismiss();
                            }
                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Checks run in a fixed order: bank type, card number, card format, name, phone, ID. The first
     * failure shows its own message and stops, so the user sees one problem at a time.
     */
    private boolean verInfo() {
        if(TextUtils.isEmpty(bankCode)){
            dialog.showDialog("请选择银行卡类型", "", "", "确定", true);
            return false;
        }
        if(TextUtils.isEmpty(etBankNo.getText().toString())){
            dialog.showDialog("请输入银行卡号", "", "", "确定", true);
            return false;
        }
        // The pattern is anchored and accepts exactly 16 or 19 digits. A 16-digit number passes,
        // while 17 digits or digits with spaces fail.
        Pattern p = Pattern.compile("^(\\d{16}|\\d{19})$");
        Matcher m = p.matcher(etBankNo.getText().toString());
        if(!m.find()){
            dialog.showDialog("银行卡号格式输入有误", "", "", "确定", true);
            return false;
        }
        if(TextUtils.isEmpty(etName.getText().toString())){
            dialog.showDialog("请输入姓名", "", "", "确定", true);
            return false;
        }
        if(TextUtils.isEmpty(etPhone.getText().toString())){
            dialog.showDialog("请输入银行卡预留手机号", "", "", "确定", true);
            return false;
        }
        if(TextUtils.isEmpty(etUserID.getText().toString())){
            dialog.showDialog("请输入身份证号", "", "", "确定", true);
            return false;
        }
        return true;
    }
    /**
     * Stays empty until the user picks a bank, which makes verInfo stop at its first check.
     */
    private String bankCode = "";
    @Override
    protected int statusColor() {
        return 0;
    }

    private void initBank(final ArrayList<String> mList) {
        mOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                bankCode = dataBean.get(options1).getBankCode();
                // Only the first picker level is used. options1 indexes both dataBean for the code
                // and mList for the displayed name.
                tvBank.setText(mList.get(options1));
                LogUtil.d("mList:" + mList.get(options1) + "databean:" + bankCode);
            }
        })
                .setCancelColor(R.color.color_fengexian)
                .build();
        mOptions.setPicker(mList);
        // The picker opens with the first bank preselected, but nothing changes until the user
        // confirms a choice.
        mOptions.setSelectOptions(0);
        mOptions.show();
    }
}
