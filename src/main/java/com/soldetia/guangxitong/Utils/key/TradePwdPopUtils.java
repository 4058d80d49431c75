package com.soldetia.guangxitong.Utils.key;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldetia.guangxitong.R;

/**
 * 交易密码弹出框: a six-digit password entry with its own number pad, rising from the bottom of
 * the screen. The sixth digit closes it and hands the password to the caller; 取消 closes it, and
 * 忘记密码 closes it and asks the caller to start the password reset.
 */
public class TradePwdPopUtils {

    public interface CallBackTradePwd {
        /** 六位密码输入完成 */
        void callBaceTradePwd(String pwd);

        /** 忘记密码 */
        void callFromAtoB();

        /** 取消输入 */
        void cancell();
    }

    /**
     * Read row by row into a 4×3 pad, so this order sets the layout. onClick tells keys apart by
     * these labels, so renaming one changes what it does.
     */
    private static final String[] KEYS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "取消", "0", "删除"};
    private CallBackTradePwd callBackTradePwd;
    private PopupWindow popupWindow;
    /**
     * Cleared whenever the popup opens, and never longer than six.
     */
    private final StringBuilder pwd = new StringBuilder();
    private TextView tvPwd;

    /**
     * Must be set before showPopWindow, since every exit path calls it.
     */
    public void setCallBackTradePwd(CallBackTradePwd callBackTradePwd) {
        this.callBackTradePwd = callBackTradePwd;
    }

    /** Opens the popup at the bottom of parent's window; a second call while it is up does nothing. */
    public void showPopWindow(final Activity activity, Context context, View parent) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.pop_trade_pwd, null);
        tvPwd = (TextView) view.findViewById(R.id.tvPwd);
        // A new popup starts empty even if the last one closed mid-entry.
        pwd.setLength(0);
        showPwd();
        View.OnClickListener onKey = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keys are identified by their label text, not by id.
                String key = ((Button) v).getText().toString();
                if ("取消".equals(key)) {
                    // Dismissing first runs the dismiss listener, so the dim is lifted before the
                    // caller reacts.
                    popupWindow.dismiss();
                    callBackTradePwd.cancell();
                    return;
                }
                if ("删除".equals(key)) {
                    if (pwd.length() > 0) {
                        pwd.deleteCharAt(pwd.length() - 1);
                    }
                } else if (pwd.length() < 6) {
                    pwd.append(key);
                }
                showPwd();
                // The password is handed over only when exactly six digits are in. 删除 can never
                // reach this point.
                if (pwd.length() == 6) {
                    popupWindow.dismiss();
                    callBackTradePwd.callBaceTradePwd(pwd.toString());
                }
            }
        };
        LinearLayout llKeys = (LinearLayout) view.findViewById(R.id.llKeys);
        for (int row = 0; row < 4; row++) {
            LinearLayout keys = new LinearLayout(context);
            for (int col = 0; col < 3; col++) {
                Button key = new Button(context);
                key.setText(KEYS[row * 3 + col]);
                key.setOnClickListener(onKey);
                // Zero width with weight 1 gives each of the three keys an equal share of the row.
                keys.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            llKeys.addView(keys);
        }
        view.findViewById(R.id.tvForget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                callBackTradePwd.callFromAtoB();
            }
        });

        // Focusable, so the popup takes input while it is showing.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // The screen behind is dimmed while the popup is up.
        setAlpha(activity, 0.4f);
        // Every dismiss, whether by key, by 忘记密码 or any other way, restores full opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setAlpha(activity, 1f);
            }
        });
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /** One filled dot for each digit typed, an open one for each still to come. */
    private void showPwd() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            dots.append(i < pwd.length() ? "● " : "○ ");
        }
        // Two digits typed gives "● ● ○ ○ ○ ○". The trim drops the last space.
        tvPwd.setText(dots.toString().trim());
    }

    /**
     * Changes the alpha of the whole activity window, which is what dims the screen.
     */
    private void setAlpha(Activity activity, float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }
}
