/*
 * Keeps the application Context in a static field for code that has no Context of its own, and
 * initialises JPush and JShare when the process starts.
 */
package com.telmevo.basemoudle.baseApplication;

import android.app.Application;
import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

public class BaseApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        //极光推送、极光分享
        JPushInterface.init(this);
        JShareInterface.init(this);
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
