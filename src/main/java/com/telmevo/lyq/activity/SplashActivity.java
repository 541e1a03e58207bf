/*
 * Shows a full-screen splash, then routes to the guide on first launch or to the main screen
 * otherwise. The timer task runs off the main thread and switches to the UI thread to count down
 * and start the next screen. onDestroy cancels both the task and the timer so that no tick fires
 * after the activity is gone.
 */
package com.telmevo.lyq.activity;

import android.content.Intent;
import android.os.Bundle;

import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.telmevo.basemoudle.base.BaseActivity;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;
import com.telmevo.lyq.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity {
    private int duration = 2;

    @Override
    protected int getlayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        // First tick after one second, then every second until cancelled.
        timer.schedule(task, 1000, 1000);
    }

    @Override
    protected void setStatusBar() {
        // 隐藏状态栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true).init();
    }
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    duration--;
                    // duration starts at 2, so the first tick lowers it to 1, which already passes
                    // duration<2; the timer is cancelled and the jump happens about one second
                    // after start.
                    if(duration<2){
                        timer.cancel();
                        jumpActivity();
                    }
                }
            });
        }
    };
    private void jumpActivity(){
        // APP_ISFIRST defaults to true, so the guide shows when the flag was never written, and it
        // is set to false before leaving so the guide shows only once.
        if((boolean)SharedPreferencesUtil.getInstance().get(this, Constans.APP_ISFIRST,true)){
            SharedPreferencesUtil.getInstance().put(this,Constans.APP_ISFIRST,false);
            startActivity(new Intent(this,GuideActivity.class));
        }else {
            startActivity(new Intent(this,MainActivity.class));
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        task.cancel();
        task=null;
        timer.cancel();
    }
}
