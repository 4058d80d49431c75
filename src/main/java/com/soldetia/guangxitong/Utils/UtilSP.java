/*
 * Wraps one private SharedPreferences file, named by NAME, with typed static save and get pairs.
 * Every write goes through apply, so it reaches disk in the background while reads in the same
 * process see it at once.
 */
package com.soldetia.guangxitong.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 存取（用户信息、订单状态等）
 */
public class UtilSP {
    private static final String NAME = "guangxitong";

    /**
     * Looks the file up on each call; any Context of the app works, since the file belongs to the
     * app, not to a screen.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void savaData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    /**
     * Reading a key with a getter of another type than the one it was saved with throws
     * ClassCastException.
     */
    public static String getStringData(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void savaLongData(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }

    /**
     * getLong returns a primitive that is boxed here, so the Long is never null; the same holds
     * for getBooleanData.
     */
    public static Long getLongData(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void savaBooleanData(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static Boolean getBooleanData(Context context, String key, boolean defValue) {
        return sp(context).getBoolean(key, defValue);
    }

    public static void savaIntData(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getIntData(Context context, String key, int defValue) {
        return sp(context).getInt(key, defValue);
    }
}
