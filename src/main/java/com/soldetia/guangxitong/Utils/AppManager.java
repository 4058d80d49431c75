/*
 * Keeps one process-wide stack of live activities: BaseActivity and BaseActivity2 push each screen
 * when it is created and call finishActivity when it is destroyed, and exitApplication finishes
 * every screen still held.
 */
package com.soldetia.guangxitong.Utils;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * 打开的Activity栈，BaseActivity创建时加入、销毁时移出；退出时全部关闭
 */
public class AppManager {
    /**
     * Static, so every AppManager instance shares this one stack.
     */
    private static Stack<Activity> activityStack = new Stack<>();
    private static AppManager instance;

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void finishActivity(Activity activity) {
        activityStack.remove(activity);
        // Removal comes first either way; the isFinishing check lets onDestroy call this without
        // finishing a screen twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 关闭所有打开的Activity（进程保留，退出登录后还要打开登录页）
     */
    public void exitApplication(Context context) {
        for (Activity activity : activityStack) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop rather than inside it, because removing from a Stack while
        // iterating it throws ConcurrentModificationException.
        activityStack.clear();
    }
}
