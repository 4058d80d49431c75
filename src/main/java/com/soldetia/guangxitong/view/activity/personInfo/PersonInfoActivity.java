/*
 * Shows and edits the profile passed in the "user" extra. initView fills the name, sex and
 * birthday cells and the avatar, and tapping the avatar opens a camera or gallery chooser. A
 * picked image comes back through takeSuccess, which shows it at once and uploads the compressed
 * file under TAGIMG. mHandler then sends the returned path to editUserinfo under TAGEDIT. The
 * loading dialog opened in takeSuccess is closed by whichever request ends the chain.
 */
package com.soldetia.guangxitong.view.activity.personInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.UtilsFile;
import com.soldetia.guangxitong.Utils.baseUrl;
import com.soldetia.guangxitong.api.apiServiceUser;
import com.soldetia.guangxitong.base.BaseActivity2;
import com.soldetia.guangxitong.entity.UserEntity;
import com.soldetia.guangxitong.view.custom.Cell;
import com.soldetia.guangxitong.view.custom.CircleImageView;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.view.custom.PopuWindowUtils;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人资料
 */
public class PersonInfoActivity extends BaseActivity2 {

    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;//自定义范区
    @ViewInject(R.id.clName)
    private Cell clName;//姓名
    @ViewInject(R.id.clSex)
    private Cell clSex;//性别
    @ViewInject(R.id.clBrith)
    private Cell clBrith;//出生日期
    @ViewInject(R.id.imgPicture)
    private CircleImageView imgPicture;//头像


    private TimePickerView mTimePicker;


    LoadingProgress loadingProgress = null;
    /**
     * Server path of the newly uploaded avatar. When it is empty, the upload has returned no path,
     * and that decides whether the upload's end message or the edit's end message closes the
     * dialog.
     */
    private String touxiang = "";
    private final int TAGIMG = 1;
    private final int TAGEDIT = 2;
    /**
     * Profile received from the caller. If it is null, the cells keep their layout text and no
     * title is set.
     */
    UserEntity.DataBean user = null;
    private PopuWindowUtils popuWindowUtils = null;


    /**
     * TAGIMG messages come from uploadImg and TAGEDIT messages from editUserinfo. In both, arg1 1
     * means success, 2 carries an error text in obj, and 4 ends the request.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGIMG:
                    switch (msg.arg1) {
                        case 1:
                            if (msg.obj != null) {
                                touxiang = (String) msg.obj;
                                // The edit is chained from inside the upload's success, so the
                                // dialog stays open across both requests. Example: the upload
                                // returns a path and touxiang is set, so the upload's arg1 4 is
                                // skipped and the edit's arg1 4 closes the dialog, provided the
                                // success message arrives before the upload's end message.
                                apiServiceUser.editUserinfo(TAGEDIT, UtilSP.getLongData(PersonInfoActivity.this, "userid", 0L), touxiang, mHandler);
                            }
                            break;
                        case 2:
                            // Concatenating with an empty string turns a null error into the text
                            // "null" instead of failing.
                            dialog.showDialog(msg.obj + "", "", "", "确定", true);
                            break;
                        case 4:
                            // Without a path no profile update runs to close the dialog.
                            if (TextUtils.isEmpty(touxiang) && loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case TAGEDIT:
                    switch (msg.arg1) {
                        case 1:
                            dialog.showDialog("修改成功", "", "", "确定", true);
                            break;
                        case 2:
                            dialog.showDialog(msg.obj + "", "", "", "确定", true);
                            break;
                        case 4:
                            if (loadingProgress != null) {
                                loadingProgress.dismiss();
                            }
                            break;
                        default:
                            break;
                    }
                    break;
            }
        }
    };


    /**
     * The bundle is attached as extras so that initView can read "user" from the intent.
     */
    public static void startPersonInfoActivity(Activity activity, Bundle bundle) {
        Intent intent = new Intent(activity, PersonInfoActivity.class)
                .putExtras(bundle);
        activity.startActivity(intent);
        AnimationUtils.animzoom(activity, 0);
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView() {
        // The popup obtained here gets its callbacks in initListeter and is released in onDestroy.
        popuWindowUtils = PopuWindowUtils.getInstance(this);
        user = (UserEntity.DataBean) getIntent().getSerializableExtra("user");
        if (user != null) {
            // The URL is the picture base plus the stored path; Glide falls back to the default
            // avatar if that load fails.
            Glide.with(PersonInfoActivity.this).load(baseUrl.picture + user.getHeadImage()).error(R.mipmap.ic_picture).into(imgPicture);

            mGtoolsBar.setTitle("个人信息");
            clName.setCellTitle("姓名");
            if (user.getUserName() != null) {
                clName.setCellContent(user.getUserName());
            }
            clSex.setCellTitle("性别");
            if (user.getSex() != null) {
                clSex.setCellContent(user.getSex());
            }
            clBrith.setCellTitle("出生日期");
            if (user.getBirthday() != null) {
                clBrith.setCellContent(user.getBirthday());
            }
        }

        // Created here but shown only when a picked image starts uploading.
        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(false, getString(R.string.loading_name));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(PersonInfoActivity.this, 1);

            }
        });
        imgPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only shows the chooser; the choice is handled by the callbacks set on the popup
                // below.
                popuWindowUtils.showPopupWindow();
            }
        });
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.animFade(PersonInfoActivity.this, 1);
            }
        });

        popuWindowUtils.setPopupWindowOnclick(new PopuWindowUtils.IpopupWindow() {
            @Override
            public void cameraOnclick() {
                // Both choices hand the base class's photo helper to CustomHelper, and the result
                // comes back through takeSuccess, takeFail or takeCancel.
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
    protected void onDestroy() {
        super.onDestroy();
        popuWindowUtils.destoryPopupWindow();
    }

    @Override
    protected int statusColor() {
        return 0;
    }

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
        // The local file is shown before the upload, so the new picture appears even if the upload
        // later fails.
        imgPicture.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));
        if (loadingProgress != null) {
            loadingProgress.show();
        }
        LogUtil.d(result.getImage().getCompressPath());
        // Cleared so that a path left from an earlier upload can't keep the dialog open if this
        // upload ends without one.
        touxiang = "";

        // The compressed file, not the original pick, is what gets uploaded.
        apiServiceUser.uploadImg(TAGIMG, UtilsFile.getFilePath(result.getImage().getCompressPath()), mHandler);
    }
}
