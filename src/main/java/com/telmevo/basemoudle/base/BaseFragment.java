/*
 * Base for fragments, built like BaseActivity. onCreate hands any arguments to getArgumentData,
 * and onCreateView inflates getLayoutResId() into rootView, then calls initView and
 * finishCreateView in that order before returning the view. Because f() searches rootView, it
 * works only from initView onward. Toasts and the waiting dialog use the host activity, results
 * pass through onActivityResultMethod, and EventBus is unregistered in onDestroy.
 */
package com.telmevo.basemoudle.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.telmevo.basemoudle.R;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.utils.EventBusUtils;
import com.telmevo.basemoudle.widget.WaitingDataDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Fragment的基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Set in onCreateView, so f() throws NullPointerException if it is called before then.
     */
    private View rootView;
    /**
     * Built on the first showWaitDialog call with the host activity as its context, then reused.
     */
    private WaitingDataDialog waitingDataDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArgumentData is only called when arguments were set, so overrides never receive null.
        if (getArguments() != null) {
            getArgumentData(getArguments());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(getLayoutResId(), container, false);
        initView(rootView);
        // Runs after initView, so the views found there already exist when the saved state is
        // applied.
        finishCreateView(savedInstanceState);
        return rootView;
    }

    protected abstract int getLayoutResId();

    protected abstract void initView(View view);

    protected abstract void finishCreateView(Bundle state);

    /**
     * 读取setArguments传入的参数
     */
    protected void getArgumentData(Bundle data) {
    }

    protected <T extends View> T f(int id) {
        return rootView.findViewById(id);
    }

    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    public void showNetError() {
        showToast(R.string.http_net_error);
    }

    public void showWaitDialog() {
        if (waitingDataDialog == null) {
            waitingDataDialog = new WaitingDataDialog(getActivity());
        }
        if (!waitingDataDialog.isShowing()) {
            waitingDataDialog.show();
        }
    }

    public void hideWaitDialog() {
        if (waitingDataDialog != null && waitingDataDialog.isShowing()) {
            waitingDataDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //只把答了 RESULT_OK 的结果交给界面，按返回键回来的不算
        if (resultCode == Constans.RESULT_OK) {
            onActivityResultMethod(requestCode, resultCode, data);
        }
    }

    /**
     * Does nothing by default; override it to handle results that passed the code filter in
     * onActivityResult.
     */
    protected void onActivityResultMethod(int requestCode, int resultCode, @Nullable Intent data) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注册了EventBus的界面关闭时注销
        if (EventBus.getDefault().isRegistered(this)) {
            EventBusUtils.unregister(this);
        }
    }
}
