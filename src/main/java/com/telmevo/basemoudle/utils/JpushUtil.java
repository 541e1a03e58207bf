/*
 * Shared handler for JPush broadcast intents. Only the notification-opened action is handled, by
 * starting the app's launcher activity in a new task; every other action is ignored.
 */
package com.telmevo.basemoudle.utils;

import android.content.Context;
import android.content.Intent;

import com.telmevo.basemoudle.baseApplication.BaseApplication;

/**
 * 极光推送广播的公共处理：点击通知时打开应用
 */
public class JpushUtil {
    private static final JpushUtil instance = new JpushUtil();

    public static JpushUtil getInstance() {
        return instance;
    }

    public void onReciveAction(Intent intent) {
        if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Context context = BaseApplication.getContext();
            // Null when the package declares no launcher activity, in which case nothing is
            // started.
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                // NEW_TASK is required because the application Context, not an Activity, starts
                // the launch.
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }
}
