// 替身：代替 ImmersionBar 的 ImmersionBar，自写。
// 记下链式设置，init 时用到 activity 的窗口上：状态栏颜色和字色、全屏、隐藏状态栏和导航栏、软键盘模式。
package com.gyf.barlibrary;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private int mStatusBarColor;
    private boolean mFullScreen, mDarkFont;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;
    private int mKeyboardMode = -1;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        // A new object is made on every call. The library keeps one instance per activity until
        // destroy() is called.
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = statusBarColor;
        return this;
    }

    public ImmersionBar fullScreen(boolean fullScreen) {
        mFullScreen = fullScreen;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        return keyboardEnable(enable, WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
    }

    public ImmersionBar keyboardEnable(boolean enable, int keyboardMode) {
        mKeyboardMode = enable ? keyboardMode | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE : keyboardMode;
        return this;
    }

    /** 状态栏深色字（alpha 只给不能变字色的老系统用） */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
        // statusAlpha is dropped here. So where dark status-bar text is not available, the bar is
        // not darkened as the library would do.
        mDarkFont = isDarkFont;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (mStatusBarColor != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(mActivity, mStatusBarColor));
        }
        if (mDarkFont) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (mFullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            window.setNavigationBarColor(0);
        }
        if (mBarHide == BarHide.FLAG_HIDE_BAR) {
            flags |= View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        window.getDecorView().setSystemUiVisibility(flags);
        if (mKeyboardMode != -1) {
            window.setSoftInputMode(mKeyboardMode);
        }
    }
}
