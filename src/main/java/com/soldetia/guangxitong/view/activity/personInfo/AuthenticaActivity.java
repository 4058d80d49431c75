/*
 * Collects a name, an ID number and four photos, then submits them for real-name verification.
 * Each image view sets state to choose a slot and opens a camera or gallery popup. takeSuccess
 * previews the picked photo and uploads it, and the upload reply, handled by mHandler under
 * TAGIMG, stores the returned string in the field that state selects. The submit button runs
 * verisEmpty and, if it passes, sends the text fields and the four strings with TAGAOTHEN, whose
 * reply either closes the screen or shows an error. The state field is what ties each photo pick
 * to its later upload reply.
 */
package com.soldetia.guangxitong.view.activity.personInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.UtilsFile;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity2;
import com.soldetia.guangxitong.view.custom.DialogCustomUtils;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.PopuWindowUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 实名认证
 * Use this {@link #startAuthenticaActivity(Activity context)}
 */

public class AuthenticaActivity extends BaseActivity2 {

    /**
     * Slot that the next photo fills: 0 zhengmian, 1 fanmian, 3 jiashizheng, 4 jiashifan; no click
     * sets 2. It is read in takeSuccess and again when the upload reply arrives, so a reply is
     * filed under whatever slot state holds at that moment.
     */
    private int state = 0;
    /**
     * Each of these four strings stays empty until its upload reply succeeds, and verisEmpty
     * blocks submit while any of them is empty.
     */
    private String zhengmian = "";
    private String fanmian = "";
    private String jiashizheng = "";
    private String jiashifan = "";

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;

    @ViewInject(R.id.llRealName)
    private LinearLayout llRealName;

    @ViewInject(R.id.etName)
    private EditText etName;

    @ViewInject(R.id.etID)
    private EditText etID;

    @ViewInject(R.id.imgZhenmian)
    private ImageView imgZhenmian;

    @ViewInject(R.id.imgFanmian)
    private ImageView imgFanmian;

    @ViewInject(R.id.imgJiashizheng)
    private ImageView imgJiashizheng;

    @ViewInject(R.id.imgJiashifan)
    private ImageView imgJiashifan;


    @ViewInject(R.id.btnSend)
    private Button btnSend;

    LoadingProgress loadingProgress = null;

    /**
     * Values for msg.what that let mHandler tell an upload reply (TAGIMG) from a submit reply
     * (TAGAOTHEN).
     */
    private final int TAGIMG = 1;
    private final int TAGAOTHEN = 2;

    DialogCustomUtils dialogCustomUtils;

    PopuWindowUtils popuWindowUtils = null;


    public static void startAuthenticaActivity(Activity context) {
        context.startActivity(new Intent(context, AuthenticaActivity.class));
        AnimationUtils.animzoom(context, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_authentica;
    }

    @Override
    protected void initView() {
        UtilSP.savaBooleanData(AuthenticaActivity.this, "isshow", true);
        mGtoolsBar.setTitle("实名认证");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);
        btnSend.setText("提交");
        loadingProgress = LoadingProgress.createDialog(AuthenticaActivity.this);
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));
        popuWindowUtils = PopuWindowUtils.getInstance(AuthenticaActivity.this);
        dialogCustomUtils = DialogCustomUtils.getIntance(AuthenticaActivity.this);
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(AuthenticaActivity.this, 1);
            }
        });

        // The camera and gallery choices both hand the TakePhoto instance to CustomHelper, and the
        // image comes back through takeSuccess, takeFail or takeCancel. Cancel does nothing, so
        // state keeps the slot last clicked.
        popuWindowUtils.setPopupWindowOnclick(new PopuWindowUtils.IpopupWindow() {
            @Override
            public void cameraOnclick() {
                CustomHelper.setTakePhoto(getTakePhoto());
            }


            @Override
            public void galleryOnclick() {
                CustomHelper.setTakGalleryePhoto(getTakePhoto());
            }

            @Override
            public void cancellOnclick() {

            }
        });


    }

    @Override
    protected int statusColor() {
        return 0;
    }

    @Event({R.id.btnSend, R.id.imgFanmian, R.id.imgZhenmian, R.id.imgJiashifan, R.id.imgJiashizheng})
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.btnSend:
                // The request goes out only when every text field and photo string is filled, and
                // the loading dialog shown here is closed by the TAGAOTHEN reply.
                if (verisEmpty()) {
                    if (loadingProgress != null)
                        loadingProgress.show();

                    // The user id is read from preferences, with 0 when none is stored.
                    apiServiceUser.authentication(TAGAOTHEN, UtilSP.getLongData(AuthenticaActivity.this, "userid", 0), etID.getText().toString(),
                            etName.getText().toString(), zhengmian, fanmian, jiashizheng, jiashifan, mHandler);

                }


                break;
            // Each image case records its slot in state before opening the popup, so that
            // takeSuccess and the upload reply know which view and field to fill.
            case R.id.imgFanmian:
                state = 1;
                popuWindowUtils.showPopupWindow();
                break;
            case R.id.imgZhenmian:
                state = 0;
                popuWindowUtils.showPopupWindow();
                break;
            case R.id.imgJiashifan:
                state = 4;
                popuWindowUtils.showPopupWindow();

                break;
            case R.id.imgJiashizheng:
                state = 3;
                popuWindowUtils.showPopupWindow();
                break;


        }
    }

    /**
     * Returns true only when the name, the ID and all four photo strings are non-empty. Checks run
     * in that order and only the first gap gets a dialog: with a name filled but a blank ID, the
     * ID prompt shows and false is returned without looking at the photos.
     */
    private boolean verisEmpty() {
        boolean isSucees = true;
        if (TextUtils.isEmpty(etName.getText().toString())) {
            isSucees = false;
            dialog.showDialog("请输入姓名", "", "", "确定", true);
        } else if (TextUtils.isEmpty(etID.getText().toString())) {
            isSucees = false;
            dialog.showDialog("请输入身份证号", "", "", "确定", true);
        } else if (TextUtils.isEmpty(zhengmian)) {
            isSucees = false;
            dialog.showDialog("请拍摄身份证正面照片", "", "", "确定", true);
        } else if (TextUtils.isEmpty(fanmian)) {
            isSucees = false;
            dialog.showDialog("请拍摄身份证反面照片", "", "", "确定", true);
        } else if (TextUtils.isEmpty(jiashizheng)) {
            isSucees = false;
            dialog.showDialog("请拍摄驾驶证正面照片", "", "", "确定", true);
        } else if (TextUtils.isEmpty(jiashifan)) {
            isSucees = false;
            dialog.showDialog("请拍摄驾驶证反面照片", "", "", "确定", true);
        }
        return isSucees;

    }

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGIMG:
                    // For an upload reply, arg1 1 stores msg.obj in the field chosen by state, 2
                    // shows msg.obj in a dialog, and 4 closes the loading dialog opened in
                    // takeSuccess. Case 1 itself leaves that dialog open.
                    switch (msg.arg1) {
                        case 1:
                            switch (state) {
                                case 0:
                                    zhengmian = (String) msg.obj;
                                    break;
                                case 1:
                                    fanmian = (String) msg.obj;
                                    break;

                                case 3:
                                    jiashizheng = (String) msg.obj;
                                    break;
                                case 4:
                                    jiashifan = (String) msg.obj;
                                    break;
                            }
                            break;
                        case 2:
                            dialog.showDialog(msg.obj + "", "", "", "确定", true);

                            break;

                        case 4:
                            if (loadingProgress != null)
                                loadingProgress.dismiss();

                            break;

                    }
                    break;
                case TAGAOTHEN:
                    switch (msg.arg1) {
                        case 1:
                            // After a successful submit, auditState is stored as 1 and the
                            // loading dialog closed before the screen closes.
                            UtilSP.savaIntData(AuthenticaActivity.this, "auditState", 1);
                            if (loadingProgress != null)
                                loadingProgress.dismiss();
                            AnimationUtils.animFade(AuthenticaActivity.this, 1);
                            break;
                        // On failure the message is shown when there is one, and the screen stays
                        // open with everything already entered.
                        case 2:
                            if (msg.obj != null)
                                dialog.showDialog(msg.obj + "", "", "", "确定", true);
                            if (loadingProgress != null)
                                loadingProgress.dismiss();


                            break;
                    }
                    break;
            }

        }
    };


    /**
     * Cancel and failure only defer to the base class, so no loading dialog opens and the slot's
     * string keeps its old value.
     */
    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Previews the compressed image in the view for the current slot, then uploads that same
        // file. Only the upload reply sets the string that submit needs, so a preview on its own
        // does not satisfy verisEmpty.
        if (state == 0) {
            imgZhenmian.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        } else if (state == 1) {
            imgFanmian.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        } else if (state == 3) {
            imgJiashizheng.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        } else if (state == 4) {
            imgJiashifan.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        }

        if (loadingProgress != null)
            loadingProgress.show();
        apiServiceUser.uploadImg(TAGIMG, UtilsFile.getFilePath(result.getImage().getCompressPath()), mHandler);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tears down the picker popup that initView obtained.
        popuWindowUtils.destoryPopupWindow();
    }
}
