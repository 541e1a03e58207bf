/*
 * Turns HttpUtil's string callbacks into typed results. The constructor captures T from the
 * subclass's generic superclass, and onResponse parses the body with Gson on the network thread.
 * Success and failure are both posted to the main thread, where onSuccess or onFailure runs,
 * followed by onDissWaitDialog. A parsed HttpData carrying the re-login code first clears the
 * token and opens the main screen.
 */
package com.telmevo.basemoudle.net.response;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.telmevo.basemoudle.baseApplication.BaseApplication;
import com.telmevo.basemoudle.common.Constans;
import com.telmevo.basemoudle.net.HttpData;
import com.telmevo.basemoudle.utils.SharedPreferencesUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 用Gson把返回内容解析成泛型类型，在主线程回调
 */
public abstract class GsonResponseHandler<T> implements IResponseHandler {
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Type mType;

    public GsonResponseHandler() {
        // Works only when a subclass fixes T, for example new GsonResponseHandler<HttpData>(){}; a
        // raw subclass fails here with ClassCastException.
        mType = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    public abstract void onSuccess(int statusCode, T response);

    public void onFailure(int statusCode, String error) {
    }

    /**
     * Runs on the main thread after every onSuccess or onFailure, so a subclass can close its
     * loading dialog in one place.
     */
    protected void onDissWaitDialog() {
    }

    @Override
    public void onResponse(final int statusCode, String body) {
        final T result;
        try {
            result = new Gson().fromJson(body, mType);
        } catch (Exception e) {
            // Parse errors go through onError, so they reach onFailure on the main thread just
            // like network errors.
            onError(statusCode, "数据解析失败: " + body);
            return;
        }
        if (result == null) {
            // Gson yields null when there is no JSON content to parse; that case is reported as a
            // failure instead of being passed to onSuccess.
            onError(statusCode, "数据为空");
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The re-login redirect does not stop delivery: onSuccess still receives the
                // result afterwards.
                if (result instanceof HttpData && Constans.HTTP_LOGIN_AGAIN.equals(((HttpData) result).code)) {
                    loginAgain(((HttpData) result).msg);
                }
                onSuccess(statusCode, result);
                onDissWaitDialog();
            }
        });
    }

    @Override
    public void onError(final int statusCode, final String error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(statusCode, error);
                onDissWaitDialog();
            }
        });
    }

    /**
     * 令牌失效：清除令牌，回到首页弹出重新登录对话框
     */
    private void loginAgain(String msg) {
        Context context = BaseApplication.getContext();
        SharedPreferencesUtil.getInstance().remove(context, Constans.USER_TOKEN);
        Intent intent = new Intent();
        // The activity is named by a string, so its class need not be visible to this module at
        // compile time.
        intent.setClassName(Constans.APP_PACAGE_NAME, Constans.APP_PACAGE_NAME + ".activity.MainActivity");
        // NEW_TASK is needed because the application Context, not an Activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("msg", msg);
        context.startActivity(intent);
    }
}
