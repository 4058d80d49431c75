/*
 * Lets the user report a problem with the car by joining checked reasons and a typed note into one
 * description, optionally with up to nine photos. The grid's backing list mixes photo paths
 * (String) with one trailing placeholder icon id (Integer) that acts as the add button. Each
 * capture swaps the placeholder for the new path and, below the cap, puts it back. On confirm,
 * getExInfo rebuilds mExContent and list2 from the current views, and the request goes out with
 * the stored car id and order number. mHandler then shows the outcome.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.adapter.ExceptionAdapter;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity2;
import com.soldetia.guangxitong.view.custom.CGridView;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;
import com.soldetia.guangxitong.xInterface.IExceptionOnclick;

import java.util.ArrayList;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

public class ExceptionCarActivity extends BaseActivity2 {
    @ViewInject(R.id.tvNum)
    private TextView tvNum;
    @ViewInject(R.id.tvCarNum)
    private TextView tvCarNum;
    @ViewInject(R.id.mGridView)
    private CGridView mGridView;
    /**
     * Draws list in mGridView and reports cell taps through IExceptionOnclick; takeSuccess hands
     * it the changed list after every photo.
     */
    ExceptionAdapter exceptionadadpter = null;

    @ViewInject(R.id.img_left)
    private ImageView img_left;
    @ViewInject(R.id.btnConfirm)
    private Button btnConfirm;

    @ViewInject(R.id.cbCarsun)
    private CheckBox cbCarsun;
    @ViewInject(R.id.cbCarguanEx)
    private CheckBox cbCarguanEx;
    @ViewInject(R.id.cbCarchaungEx)
    private CheckBox cbCarchaungEx;
    @ViewInject(R.id.cbother)
    private CheckBox cbother;
    @ViewInject(R.id.etExInfo)
    private EditText etExInfo;

    /**
     * Grid data: String paths of taken photos in capture order, followed by the Integer
     * placeholder while fewer than nine photos exist.
     */
    ArrayList<Object> list;
    /**
     * Only the String entries of list, rebuilt by getExInfo before each send; it can be empty,
     * since a report may be sent without photos.
     */
    ArrayList<String> list2;
    /**
     * Comma-joined report text built by getExInfo; while it is empty, confirm shows a toast and
     * sends nothing.
     */
    String mExContent;

    LoadingProgress loadingProgress = null;

    /**
     * The plate text travels as the carnum extra and is read back in initView to fill tvCarNum.
     */
    public static void startExceptionCarActivity(Activity activity, String carnum) {
        activity.startActivity(new Intent(activity, ExceptionCarActivity.class).putExtra("carnum", carnum));
        AnimationUtils.animFade(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_exception_car;
    }

    //设置状态栏字体颜色
    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected void initView() {
        tvCarNum.setText(getIntent().getStringExtra("carnum"));

        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading));

        list = new ArrayList<>();
        // Set before the placeholder is added, so the counter starts at (0/9).
        tvNum.setText("(" + list.size() + "/9" + ")");
        if (list.size() == 0) {
            // list was just created empty, so the placeholder is always added here and the grid
            // opens with a single add cell.
            list.add(R.mipmap.ic_shangchuan);
        }
        exceptionadadpter = new ExceptionAdapter(list, this);
        exceptionadadpter.setiExceptionOnclick(new IExceptionOnclick() {
            @Override
            public void setOnClickListener(View view, int posiyion, int size) {
                // Only a tap on the last cell while it is the add button opens the camera. Taps on
                // photos, including a ninth one in the last cell, do nothing.
                if (posiyion == size - 1 && list.get(posiyion) instanceof Integer) {
                    //打开相机
                    CustomHelper.setTakePhoto(getTakePhoto());
                }

            }

            @Override
            public void setOnLongClickListener(View view, int position, int size) {

            }
        });
        mGridView.setAdapter(exceptionadadpter);

    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        img_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(ExceptionCarActivity.this, 1);
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExInfo();
                // getExInfo must run first because it refreshes both mExContent and list2 from the
                // current checkboxes, text field and photos.
                if (TextUtils.isEmpty(mExContent)) {
                    Toast.makeText(ExceptionCarActivity.this, "请对您遇到的问题详细描述！", Toast.LENGTH_SHORT).show();
                } else {

                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // Car id and order number come from UtilSP, defaulting to 0 and an empty
                    // string; the loading dialog stays up until mHandler receives arg1 4.
                    apiService.getExceptionCar(TAGEXCEPTION, UtilSP.getLongData(ExceptionCarActivity.this, "carid", 0L),
                            UtilSP.getStringData(ExceptionCarActivity.this, "orderNo", ""), mExContent, list2, mHandler);

                }
            }
        });
    }

    /**
     * Joins the checked labels in the fixed order cbCarsun, cbCarchaungEx, cbCarguanEx, cbother,
     * then the typed detail, with a comma only between non-empty pieces. Example: with cbCarsun
     * and cbother checked and the field holding "wiper broken", the result is label1,label2,wiper
     * broken. With nothing checked and an empty field, it stays empty.
     */
    private void getExInfo() {
        mExContent = "";
        //CheckBox
        if (cbCarsun.isChecked()) {
            mExContent = cbCarsun.getText().toString();
        }
        if (cbCarchaungEx.isChecked()) {
            if (TextUtils.isEmpty(mExContent)) {
                mExContent = cbCarchaungEx.getText().toString();
            } else {
                mExContent = mExContent + "," + cbCarchaungEx.getText().toString();
            }
        }

        if (cbCarguanEx.isChecked()) {
            if (TextUtils.isEmpty(mExContent)) {
                mExContent = cbCarguanEx.getText().toString();
            } else {
                mExContent += "," + cbCarguanEx.getText().toString();
            }
        }

        if (cbother.isChecked()) {
            if (TextUtils.isEmpty(mExContent)) {
                mExContent = cbother.getText().toString();//其他
            } else {
                mExContent = mExContent + "," + cbother.getText().toString();//其他
            }
        }

        if (TextUtils.isEmpty(mExContent)) {
            if (!TextUtils.isEmpty(etExInfo.getText().toString())) {
                mExContent = etExInfo.getText().toString();//详情
            }
        } else {
            if (!TextUtils.isEmpty(etExInfo.getText().toString())) {
                mExContent = mExContent + "," + etExInfo.getText().toString();//详情
            }
        }
        LogUtil.d(mExContent);

        list2 = new ArrayList<>();
        list2.clear();
        // The instanceof check skips the Integer placeholder so that only photo paths are sent.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof String) {
                list2.add((String) list.get(i));
            }
        }
    }

    /**
     * msg.what tag for the report request; mHandler routes replies by comparing against it.
     */
    private final int TAGEXCEPTION = 0x01;
    /**
     * Created with the no-argument constructor during activity construction, so messages are
     * handled on the main thread and may update views.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGEXCEPTION://上传车辆检测有问题
                    // arg1 1 shows the fixed confirmation, 2 shows msg.obj as text, and 4 hides
                    // the loading dialog; on this screen the positive button of both the 1 and 2
                    // dialogs fades the screen out.
                    switch (msg.arg1) {
                        case 1:
                            dialog.showDialog("申报成功", "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                    AnimationUtils.animFade(ExceptionCarActivity.this, 1);
                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                            break;
                        case 2:
                            if (msg.obj.toString() != null) {
                                dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
                                dialog.setiDialogOnclick(new IDialogOnclick() {
                                    @Override
                                    public void setPositiveButton() {
                                        AnimationUtils.animFade(ExceptionCarActivity.this, 1);

                                    }

                                    @Override
                                    public void setNegativeButton() {

                                    }
                                });
                            }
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
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    /**
     * Runs the base class handling first; each successful capture adds exactly one path to list.
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // The count is read before the list changes but still matches the photo total afterwards,
        // because the placeholder counted now is replaced by the new photo. Example: two photos
        // plus the placeholder is size 3, which shows (3/9), and the list then holds three photos
        // plus the placeholder.
        tvNum.setText("(" + list.size() + "/9" + ")");
        // At size 9, eight photos plus the placeholder, the new photo replaces the placeholder and
        // no new placeholder is added. That caps the grid at 9 photos, and after that the last
        // cell is a photo, which no longer opens the camera.
        if (list.size() == 9) {
            list.remove(list.size() - 1);
            list.add(result.getImage().getCompressPath());
            LogUtil.d("list.size():" + list.size());
            for (int i = 0; i < list.size(); i++) {
                LogUtil.d("picture[" + i + "]" + list.get(i));
            }
        } else {

            // Below the cap, the trailing placeholder is replaced by the new path and then put
            // back after it, so the add cell stays last and the list grows by one.
            list.remove(list.size() - 1);
            list.add(result.getImage().getCompressPath());
            list.add(R.mipmap.ic_shangchuan);
            LogUtil.d("list.size():" + list.size());
        }


        // Hands the modified list to the adapter so the grid reflects the new photo.
        exceptionadadpter.update(list, this);
    }

}
