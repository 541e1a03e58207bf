/*
 * Base for screens. onCreate sets the content view from getlayoutId(), creates the ImmersionBar,
 * applies setStatusBar and only then calls initView, so subclasses can look up views with f()
 * inside initView. It also shares toast helpers and a lazily created waiting dialog. Activity
 * results are filtered down to onActivityResultMethod, and the screen is unregistered from
 * EventBus when it is destroyed.
 */
package com.telmevo.basemoudle.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.telmevo.basemoudle.R;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.widget.WaitingDataDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity的基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Created in onCreate before setStatusBar runs, so a subclass that overrides setStatusBar can
     * chain more settings on it.
     */
    protected ImmersionBar mImmersionBar;
    /**
     * Null until the first showWaitDialog call, then reused for the activity's whole life.
     */
    private WaitingDataDialog waitingDataDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initView, because f() finds no views until the layout is set.
        setContentView(getlayoutId());
        mImmersionBar = ImmersionBar.with(this);
        setStatusBar();
        initView(savedInstanceState);
    }

    protected abstract int getlayoutId();

    protected abstract void initView(Bundle savedInstanceState);

    /**
     * 设置状态栏
     */
    protected void setStatusBar() {
        // Override to change the style; the default paints the status bar white.
        mImmersionBar.statusBarColor(R.color.white).init();
    }

    /**
     * The generic return lets callers assign to any View subtype without a cast; a mismatched type
     * fails with ClassCastException at the assignment, and an absent id yields null.
     */
    protected <T extends View> T f(int id) {
        return findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
    }

    public void showNetErrorToast() {
        showToast(R.string.http_net_error);
    }

    /**
     * Repeated calls still show only one dialog, because the instance is reused and show() is
     * skipped while it is visible.
     */
    public void showWaitDialog() {
        if (waitingDataDialog == null) {
            waitingDataDialog = new WaitingDataDialog(this);
        }
        if (!waitingDataDialog.isShowing()) {
            waitingDataDialog.show();
        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void hideWaitDialog() {
        if (waitingDataDialog != null && waitingDataDialog.isShowing()) {
            waitingDataDialog.dismiss();
        }
    }

    /**
     * 隐藏软键盘
     */
    public void hideKeyboard() {
        // The keyboard is hidden through the focused view's window token, so with no focused view
        // it is left as it is.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只把答了 RESULT_OK 的结果交给界面，按返回键回来的不算
        if (resultCode == Constans.RESULT_OK) {
            onActivityResultMethod(requestCode, resultCode, data);
        }
    }

    /**
     * Hook for subclasses that does nothing by default; data may be null.
     */
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注册了EventBus的界面关闭时注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }
}
