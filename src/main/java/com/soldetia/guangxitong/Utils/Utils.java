/*
 * Static helpers with no shared state: app version lookup, a network check, string masking and
 * checks, number formatting, and time arithmetic on minute-precision strings used by compare_date
 * and getDistanceTimes. setListViewHeightBasedOnChildren sizes a GridView from its rows.
 */
package com.soldetia.guangxitong.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通用工具：版本、网络、格式化、时间
 */
public class Utils {
    /**
     * Minute-precision pattern shared by compare_date and getDistanceTimes; parse ignores any text
     * after the minutes, such as ":ss".
     */
    private static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";

    /** 本地版本号 */
    public static int getAPPVersionCodeFromAPP(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // 0 here and "" in getVersionName mark a failed lookup of the app's own package.
            return 0;
        }
    }

    /** 本地版本名 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /** 是否联网 */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no network, so the null test must come
        // first.
        return info != null && info.isConnected();
    }

    /** 只保留数字，如 "09时" -> "09" */
    public static String passWordFilter(String str) {
        // Input with no digits gives an empty string; a null str throws NullPointerException.
        return str.replaceAll("[^0-9]", "").trim();
    }

    public static boolean isEmail(String email) {
        // matches needs the whole string to fit: a local part of word characters, dots, plus and
        // minus, then a domain with at least one dot. For example, "a.b@x-y.cn" passes and
        // "a@localhost" fails.
        return email.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    /** 手机号中间四位换成* */
    public static String hidePhone(String phone) {
        // Each run of 11 digits keeps 3, stars 4 and keeps 4: "13812345678" becomes "138****5678".
        // Text with no 11-digit run comes back unchanged.
        return phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
    }

    /** 银行卡号只显示后四位 */
    public static String hideCard(String card) {
        // Stars each digit that has four more digits directly after it, so the last four stay:
        // "6222001234" becomes "******1234". Groups split by spaces are left untouched.
        return card.replaceAll("\\d(?=\\d{4})", "*");
    }

    /** 金额保留两位小数，末尾的0不显示：12.5 -> "12.5" */
    public static String getDouble(double value) {
        return format(value, "0.##");
    }

    /** 保留一位小数：3.5 -> "3.5" */
    public static String getDouble2(double value) {
        return format(value, "0.0");
    }

    private static String format(double value, String pattern) {
        // Locale.US symbols keep the decimal separator a "." whatever the device language is.
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        // DecimalFormat rounds HALF_EVEN by default; with HALF_UP, 0.125 under "0.##" gives "0.13"
        // instead of "0.12", and 0.25 under "0.0" gives "0.3".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /** 当前时间 yyyy-MM-dd HH:mm:ss */
    public static String getNowTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 比较两个时间(yyyy-MM-dd HH:mm)：date1晚于date2返回1，早于返回-1，相同或无法解析返回0
     */
    public static int compare_date(String date1, String date2) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(MINUTE_FORMAT, Locale.CHINA);
            // signum folds compareTo to -1, 0 or 1. If either string fails to parse, the result is
            // 0, which cannot be told apart from equal times.
            return Integer.signum(format.parse(date1).compareTo(format.parse(date2)));
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 两个时间(yyyy-MM-dd HH:mm，秒忽略)相差的分钟数
     */
    public static long getDistanceTimes(String time1, String time2) {
        try {
            SimpleDateFormat format = new SimpleDateFormat(MINUTE_FORMAT, Locale.CHINA);
            // The absolute value makes argument order irrelevant, and dividing by 60000 converts
            // milliseconds to minutes: 08:00 and 09:30 on the same day give 90.
            return Math.abs(format.parse(time2).getTime() - format.parse(time1).getTime()) / (60 * 1000);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /** 分钟数转成 x天x小时x分钟 */
    public static String getDateSimple(long mins) {
        long day = mins / (60 * 24);
        long hour = mins % (60 * 24) / 60;
        // For 1505 minutes, day = 1, hour = 65 / 60 = 1 and the remainder is 5, giving "1天1小时5分钟".
        // Once days are shown, hours always appear, so 1445 gives "1天0小时5分钟"; 45 gives only
        // "45分钟".
        return (day > 0 ? day + "天" : "") + (day > 0 || hour > 0 ? hour + "小时" : "") + mins % 60 + "分钟";
    }

    /** 按子项高度设置GridView的高度，使其在滚动布局中完整显示 */
    public static void setListViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // getNumColumns can be below 1 before layout (auto-fit), so the value is clamped to at
        // least 1 to keep the loop step positive.
        int columns = Math.max(1, gridView.getNumColumns());
        int height = 0;
        // Steps one row at a time and measures only the first item of each row as that row's
        // height: 7 items in 3 columns measure items 0, 3 and 6.
        for (int i = 0; i < adapter.getCount(); i += columns) {
            View item = adapter.getView(i, null, gridView);
            // measure(0, 0) is UNSPECIFIED in both directions, so each item reports its natural
            // size.
            item.measure(0, 0);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        // The summed height lets the grid show every row without scrolling itself; getLayoutParams
        // must not be null, so the grid must already be in a layout.
        params.height = height;
        gridView.setLayoutParams(params);
    }
}
