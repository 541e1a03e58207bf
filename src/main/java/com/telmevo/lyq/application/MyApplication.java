/*
 * Application class whose onCreate only delegates to BaseApplication.
 */
package com.telmevo.lyq.application;

import com.telmevo.basemoudle.baseApplication.BaseApplication;

public class MyApplication extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
