/*
 * Collects four photos of the car being returned and uploads them for the current order. Tapping
 * one of the four previews records the side being shot in state and starts capture. takeSuccess
 * then reads state to decide which path field and preview get the compressed image, so state must
 * be set before each capture. The confirm button sends only when all four paths are set, using the
 * order number saved in UtilSP. mHandler shows the upload outcome and, after the success dialog is
 * acknowledged, opens CarInfoConfirm.
 */
package com.soldetia.guangxitong.view.activity.carInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.jph.takephoto.CustomHelper;
import com.jph.takephoto.model.TResult;
import com.soldetia.guangxitong.R;
import com.soldetia.guangxitong.Utils.AnimationUtils;
import com.soldetia.guangxitong.Utils.UtilSP;
import com.soldetia.guangxitong.Utils.UtilsFile;
import com.soldetia.guangxitong.api.apiService;
import com.soldetia.guangxitong.base.BaseActivity2;
import com.soldetia.guangxitong.view.custom.GtoolsBar;
import com.soldetia.guangxitong.view.custom.LoadingProgress;
import com.soldetia.guangxitong.xInterface.IDialogOnclick;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class ChargeCarActivity extends BaseActivity2 {
    @ViewInject(R.id.mGtoolsBar)
    private GtoolsBar mGtoolsBar;
    @ViewInject(R.id.imgzhenmian)
    private ImageView imgZhenmian;
    @ViewInject(R.id.imgzuoce)
    private ImageView imgzuoce;
    @ViewInject(R.id.imgyouce)
    private ImageView imgyouce;
    @ViewInject(R.id.imgbeimian)
    private ImageView imgbeimian;

    private int state = 0;//拍照状态   0 表示正面    1表示背面   2是左侧    3是右侧

    /**
     * Compressed file paths of the four captured photos; each stays null until its side is shot,
     * and a retake simply overwrites it.
     */
    private String zhenmian, zuoce, youce, beimian;
    private final int TAGUPLOADIMG = 0x01;
    /**
     * Created once in initView and reused for every upload; it is shown before the request and
     * hidden only when mHandler receives arg1 4.
     */
    private LoadingProgress loadingProgress = null;

    /**
     * Starts this screen from the caller, then runs AnimationUtils.animzoom with 0 on the caller.
     */
    public static void startChargeCarActivity(Activity activity) {
        activity.startActivity(new Intent(activity, ChargeCarActivity.class));
        AnimationUtils.animzoom(activity, 0);
    }

    //设置状态栏字体颜色
    @Override
    protected int statusColor() {
        return 0;
    }

    @Override
    protected int getContentId() {
        return R.layout.activity_chargecar;
    }

    @Override
    protected void initView() {
        mGtoolsBar.setTitle("还车拍照");
        mGtoolsBar.getRightArray().setVisibility(View.GONE);

        loadingProgress = LoadingProgress.createDialog(this);
        loadingProgress.onWindowFocusChanged(true, getString(R.string.loading_name));
    }

    @Override
    protected void initDate() {

    }

    @Override
    protected void initListeter() {
        mGtoolsBar.getLeftArray().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow leaves through AnimationUtils.animFade with 1, the same call the
                // success dialog makes after opening the confirm screen.
                AnimationUtils.animFade(ChargeCarActivity.this, 1);
            }
        });
    }

    @Event(value = {
            R.id.btnOK,
            R.id.imgbeimian,
            R.id.imgyouce,
            R.id.imgzuoce,
            R.id.imgzhenmian
    })
    private void onclick(View view) {
        // One handler serves the confirm button and the four previews; a preview tap only sets
        // state to its side's code and starts capture, and the photo arrives later in takeSuccess.
        switch (view.getId()) {
            case R.id.btnOK:
                if (verImg()) {
                    if (loadingProgress != null) {
                        loadingProgress.show();
                    }
                    // Stored paths go through UtilsFile.getFilePath before sending; the order
                    // number is read from UtilSP under orderNo and falls back to an empty string
                    // if none was saved.
                    apiService.getuploadCarImg(TAGUPLOADIMG, UtilSP.getStringData(this, "orderNo", ""), UtilsFile.getFilePath(zhenmian), UtilsFile.getFilePath(zuoce),
                            UtilsFile.getFilePath(youce), UtilsFile.getFilePath(beimian), mHandler);
                }
                break;
            case R.id.imgzhenmian:
                state = 0;
                CustomHelper.setTakePhoto(getTakePhoto());
                break;
            case R.id.imgzuoce:
                state = 2;
                CustomHelper.setTakePhoto(getTakePhoto());
                break;
            case R.id.imgyouce:
                state = 3;
                CustomHelper.setTakePhoto(getTakePhoto());

                break;
            case R.id.imgbeimian:
                state = 1;
                CustomHelper.setTakePhoto(getTakePhoto());
                break;
        }
    }

    /**
     * Checks front, left, right and back in that order and stops at the first empty path, so one
     * press shows at most one dialog and true comes back only when all four are set;
     * TextUtils.isEmpty treats null and empty alike.
     */
    private boolean verImg() {
        boolean isTure = false;

        if (TextUtils.isEmpty(zhenmian)) {
            showdialog();
        } else if (TextUtils.isEmpty(zuoce)) {
            showdialog();
        } else if (TextUtils.isEmpty(youce)) {
            showdialog();
        } else if (TextUtils.isEmpty(beimian)) {
            showdialog();
        } else {
            isTure = true;
        }
        return isTure;
    }

    /**
     * A single prompt with empty button callbacks, so closing it just leaves the user on this
     * screen to take the missing photo.
     */
    private void showdialog() {
        dialog.showDialog("请按要求拍摄车辆照片\n否则将无法还车！", "", "", "确定", true);
        dialog.setiDialogOnclick(new IDialogOnclick() {
            @Override
            public void setPositiveButton() {

            }

            @Override
            public void setNegativeButton() {

            }
        });
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed, so replies
     * are handled on the main thread and can update the dialogs directly.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TAGUPLOADIMG://上传车辆照片
                    // arg1 picks the outcome: 1 shows the fixed upload-success text, 2 shows the
                    // text carried in msg.obj, 4 hides the loading dialog, and other values are
                    // ignored.
                    switch (msg.arg1) {
                        case 1:
                            dialog.showDialog("上传成功！", "", "", "确定", true);
                            dialog.setiDialogOnclick(new IDialogOnclick() {
                                @Override
                                public void setPositiveButton() {
                                    // Only the success dialog's positive button moves on, opening
                                    // CarInfoConfirm and then fading this screen out.
                                    CarInfoConfirm.startCarInfoConfirm(ChargeCarActivity.this);
                                    AnimationUtils.animFade(ChargeCarActivity.this, 1);
                                }

                                @Override
                                public void setNegativeButton() {

                                }
                            });
                            break;
                        case 2:
                            // msg.obj must be non-null for arg1 2, because toString is called on
                            // it directly.
                            dialog.showDialog(msg.obj.toString(), "", "", "确定", true);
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

    @Override
    public void takeSuccess(TResult result) {
        // Runs the base class handling first, then keeps the compressed path rather than the
        // original file.
        super.takeSuccess(result);
        LogUtil.d(result.getImage().getCompressPath());

        // A state outside 0 to 3 stores nothing. Example: after tapping the right-side preview,
        // state is 3, so the path goes into youce and imgyouce shows the decoded file.
        if (state == 0) {
            zhenmian = result.getImage().getCompressPath();
            imgZhenmian.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));

        } else if (state == 1) {
            beimian = result.getImage().getCompressPath();
            imgbeimian.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));

        } else if (state == 2) {
            zuoce = result.getImage().getCompressPath();
            imgzuoce.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));

        } else if (state == 3) {
            youce = result.getImage().getCompressPath();
            imgyouce.setImageBitmap(BitmapFactory.decodeFile(result.getImage().getCompressPath()));

        }
    }
}
