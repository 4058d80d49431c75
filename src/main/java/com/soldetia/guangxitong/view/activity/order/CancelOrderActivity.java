/*
 * Lets a user cancel a booked order. A picker fills in a cancel reason, and any typed text is
 * appended to it. The cancel button first asks for the order's cancellation rule, and only the
 * handler, on that reply, sends the cancel request. The order arrives as a serialized extra under
 * "orderInfo" and is read in initDate. Both requests go through apiService and answer to mHandler:
 * the what value tells which request replied, and arg1 selects success, an error text to show, or
 * dismissal of the loading dialog. The reason field carries the text built on click over to the
 * later cancel request.
 */
package com.soldetia.guangxitong.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity;
import com.soldetia.guangxitong.entity.OrderListEntity;
import com.soldetia.guangxitong.entity.RuleEntity;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import java.util.ArrayList;

import org.xutils.view.annotation.ViewInject;

/*
 * 取消订单
 * */
public class CancelOrderActivity extends BaseActivity {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    private LoadingProgress loadingProgress;
    private OptionsPickerView mOptions;
    @ViewInject(R.id.tvzeYuanyin)
    private TextView tvzeYuanyin;
    @ViewInject(R.id.etReason)
    private EditText etReason;
    @ViewInject(R.id.btnCancell)
    private Button btnCancell;

    /**
     * Reason labels for the picker; their order must match the options1 index the picker reports,
     * since onOptionsSelect looks the label up by position.
     */
    private ArrayList<String> mList = null;
    /**
     * Message what values that route handler replies: TAGCANCEL for the cancel request, TAGTISHI
     * for the cancellation rule lookup.
     */
    private final int TAGCANCEL = 1;
    private final int TAGTISHI = 2;
    OrderListEntity.DataBean.ListBean listBean;
    DialogCustomUtils dialogCustomUtils;
    /**
     * Built on the cancel click and read later when the cancel request goes out, which may be
     * after the user confirms the rule dialog.
     */
    private String reason = "";

    /**
     * Starts this screen with the caller's bundle as extras; the bundle needs a serializable
     * "orderInfo" entry for initDate, and the zoom animation is applied to the caller.
     */
    public static void startCancelOrderActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, CancelOrderActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }


    @Override
    protected int getContentId() {
        return R.layout.activity_cancel_order;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("取消订单");
        initReasonPicker();
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
        dialogCustomUtils = DialogCustomUtils.getIntance(this);
    }

    @Override
    protected void initDate() {
        // Every cancel click reads listBean's id, so this extra has to be present.
        listBean = (OrderListEntity.DataBean.ListBean) getIntent().getSerializableExtra("orderInfo");
    }

    @Override
    protected void initListeter() {
        tvzeYuanyin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard so that tapping again while the picker is open does not show it a second
                // time.
                if (!mOptions.isShowing()) {
                    mOptions.show();
                }
            }
        });
        btnCancell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verReason()) {
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // The reason is the picked label with any typed text appended directly, with
                    // no separator, e.g. "其他" and "xyz" give "其他xyz".
                    if (TextUtils.isEmpty(etReason.getText().toString())) {
                        reason = tvzeYuanyin.getText().toString();
                    } else {
                        reason = tvzeYuanyin.getText().toString() + etReason.getText().toString();
                    }
                    // Only the rule lookup is sent here; the actual cancel is issued from the
                    // TAGTISHI branch of mHandler.
                    apiService.getCancelRule(TAGTISHI, listBean.getId(), mHandler);
                }
            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(CancelOrderActivity.this, 1);
            }
        });
    }

    /**
     * Returns false and shows a prompt when no reason has been picked; the free-text field is
     * optional.
     */
    private boolean verReason() {
        boolean ver = true;
        if (TextUtils.isEmpty(tvzeYuanyin.getText().toString())) {
            dialog.showDialog("请选择取消原因", "", "", "", true);
            ver = false;
        }
        return ver;
    }

    @Override
    protected int statusColor() {
        return 0;
    }

    /* 取消原因选择器 */
    private void initReasonPicker() {
        mList = new ArrayList<>();
        mList.add("行程有变，暂时不需要用车");
        mList.add("赶时间，换用其他交通方式");
        mList.add("找不到平台预约取车地点");
        mList.add("找不到平台预约车辆");
        mList.add("车辆内外不干净");
        mList.add("其他");
        mOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                tvzeYuanyin.setText(mList.get(options1));
            }
        }).setSubmitColor(getResources().getColor(R.color.colorbtn))
                .setCancelColor(getResources().getColor(R.color.colorbtn))
                .build();
        mOptions.setPicker(mList);
        // Preselects the first wheel entry, but the label field stays empty until the user
        // confirms a choice, so verReason still blocks an unpicked reason.
        mOptions.setSelectOptions(0);
    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGCANCEL:
                    // arg1 1 is handled as success, 2 shows msg.obj as a message, and 4 dismisses
                    // the loading dialog.
                    switch (msg.arg1) {
                        case 1:
                            dialog.showDialog("订单取消成功", "", "", "", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setNegativeButton() {

                                }

                                @Override
                                public void setPositiveButton() {
                                    // The screen closes only after the user acknowledges the
                                    // success dialog.
                                    AnimationUtils.animFade(CancelOrderActivity.this, 1);
                                }
                            });
                            break;
                        case 2:
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;

                    }
                    break;
                case TAGTISHI:
                    switch (msg.arg1) {
                        case 1:
                            RuleEntity ruleEntity = (RuleEntity) msg.obj;
                            // A rule code of "10001" asks for confirmation before cancelling,
                            // showing the rule hours, the message and ruleResult divided by 100
                            // (e.g. 1500 shows as 15); any other code cancels at once.
                            if ("10001".equals(ruleEntity.getCode())) {
                                dialogCustomUtils = DialogCustomUtils.getIntance(CancelOrderActivity.this);
                                dialogCustomUtils.showDialog("超过" + ruleEntity.getData().getRuleHours() + "小时" + ruleEntity.getMessage() + ruleEntity.getData().getRuleResult() / 100 + "元", "", "取消", "确定", false);
                                dialogCustomUtils.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setNegativeButton() {

                                    }

                                    @Override
                                    public void setPositiveButton() {
                                        // The loading dialog is shown again here because the
                                        // request waits on the user's confirmation before it goes
                                        // out.
                                        if (loadingProgress != null) {
                                            loadingProgress.show();
                                        }
                                        apiService.getCancelOrder(TAGCANCEL, listBean.getId(), listBean.getOrderNo(), reason, mHandler);
                                    }
                                });
                            } else {
                                apiService.getCancelOrder(TAGCANCEL, listBean.getId(), listBean.getOrderNo(), reason, mHandler);
                            }
                            break;
                        case 2:
                            dialog.showDialog(msg.obj + "", "", "", "", true);
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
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
        dialogCustomUtils.destroyDialog();
    }
}
