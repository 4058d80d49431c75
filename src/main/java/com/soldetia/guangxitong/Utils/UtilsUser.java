/*
 * Gatekeeping checks on the user's stored state. Each check reads a flag through UtilSP; when the
 * requirement is unmet, it opens the page that handles it and returns false. isAudit chains onto
 * hasAuthAliZhiMa, so Zhima authorisation is tested, and if missing handled, before the real-name
 * audit state. clearUeserInfo resets the stored values that isLogin, isBindBank and isPayPwd read.
 */
package com.soldetia.guangxitong.Utils;

import android.app.Activity;

import com.soldetia.guangxitong.view.activity.login.loginActivity;
import com.soldetia.guangxitong.view.activity.mymoney.AddBankCardActivity;
import com.soldetia.guangxitong.view.activity.personInfo.AuthenticaActivity;
import com.soldetia.guangxitong.view.activity.setting.paypwdsetting.VerIDActivity;
import com.soldetia.guangxitong.view.activity.zhima.ZhimaActivity;

import org.xutils.common.util.LogUtil;

/**
 * 用户状态检查，未满足时跳转到对应页面
 */
public class UtilsUser {
    /*
    * 判断是否登录
    * */
    public static boolean isLogin(Activity activity) {
        LogUtil.d(UtilSP.getLongData(activity, "userid", 0L).toString());
        // A stored user id of 0, which is also the default when the key is absent, counts as not
        // logged in.
        if (UtilSP.getLongData(activity, "userid", 0L) == 0) {
            loginActivity.startloginActivity(activity);
            return false;
        } else
            return true;
    }

    /*
    * 判断是否绑定银行卡
    * */
    public static boolean isBindBank(Activity activity) {
        LogUtil.d(UtilSP.getBooleanData(activity, "isBindBank", false).toString());
        if (!UtilSP.getBooleanData(activity, "isBindBank", false)) {
            AddBankCardActivity.startAddBankCardActivity(activity);
            return false;
        } else
            return true;
    }

    /*
       *  判断是否设置支付密码
       * */
    public static boolean isPayPwd(Activity activity) {
        if (!UtilSP.getBooleanData(activity, "isPayPwd", false)) {
            VerIDActivity.startVerIDActivity(activity);
            return false;
        } else return true;
    }


    /*
       * 判断是否实名认证
       * */
    public static boolean isAudit(Activity activity) {
        if (!hasAuthAliZhiMa(activity)) {
            return false;
        } else {
            //个人未实名认证
            if (UtilSP.getIntData(activity, "auditState", 0) != 1 && UtilSP.getStringData(activity, "UserType", "").equals("2")) {
                AuthenticaActivity.startAuthenticaActivity(activity);
                return false;
                //企业未实名认证
            } else if (UtilSP.getIntData(activity, "auditState", 0) != 1 && UtilSP.getStringData(activity, "UserType", "").equals("1")) {
                return false;
            } else
                return true;
        }
    }


    /*
    判断是否芝麻授权
     */
    public static boolean hasAuthAliZhiMa(Activity activity) {
        if (!UtilSP.getBooleanData(activity, "hasAuthAliZhiMa", false)) {
            ZhimaActivity.startZhimaActivity(activity);
            return false;
        } else return true;
    }

/**
 * Only these three keys are reset; the Zhima flag, audit state and user type keep their stored
 * values.
 */
public static  void  clearUeserInfo(Activity activity){
    UtilSP.savaLongData(activity,"userid",0L);
    UtilSP.savaBooleanData(activity,"isBindBank", false);
    UtilSP.savaBooleanData(activity,"isPayPwd", false);
}

}
