/*
 * Builds an explicit Intent from a module key and a class name, then starts it unless an
 * interceptor blocks the request. Each instance from create() holds one RouterRequest and its own
 * interceptor list, and the chained calls buildRule, withExtra, withInterceptorCallback and
 * addInterceptor all fill that shared state. buildIntent reads the module and class from the rule
 * set by buildRule, so that call has to come before any navigate. Every navigate variant runs
 * isIntercepted first, then checks its target and starts the built intent.
 */
package com.telmevo.basemoudle.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.telmevo.basemoudle.common.Constans;
import com.telmevo.boyikiarounter.Routers.CheckUtils;
import com.telmevo.boyikiarounter.Routers.IRouterManagerService;
import com.telmevo.boyikiarounter.Routers.InterceptorCallback;
import com.telmevo.boyikiarounter.Routers.RouteInterceptor;
import com.telmevo.boyikiarounter.Routers.RouterRequest;
import com.telmevo.boyikiarounter.Routers.Rule;

import java.util.ArrayList;
import java.util.List;

public class RouterHelp implements IRouterManagerService {

    /**
     * Carries the rule, optional extras bundle and optional callback that buildIntent and
     * isIntercepted read.
     */
    private RouterRequest routerRequest ;
    /**
     * Consulted in insertion order by isIntercepted.
     */
    private List<RouteInterceptor> routeInterceptors;

    public static RouterHelp create(){
        return new RouterHelp();
    }
    /**
     * 初始化
     */
    private RouterHelp(){
        routerRequest = new RouterRequest();
        routeInterceptors = new ArrayList<>();
    }

    @Override
    public IRouterManagerService buildRule(String module, String clazzName) {

        // A null or empty module or class name throws a NullPointerException with no message, so
        // the rule is never left half set.
        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(clazzName)) {
            throw new NullPointerException( );
        }
        Rule rule = new Rule(module,clazzName);
        routerRequest.setRule(rule);
        return this;
    }

    @Override
    public void navigate(Context context) {
        // Interception runs before the context check, so interceptors and the callback see the
        // request even when context is null.
        if (isIntercepted()) {
           return;
        }

        CheckUtils.checkNotNull(context);
        context.startActivity(buildIntent(context));

    }

    @Override
    public void navigate(Context context, int flag) {
        if (isIntercepted()) {
            return;
        }
        CheckUtils.checkNotNull(context);
        Intent intent = buildIntent(context);
        intent.addFlags(flag);
        context.startActivity(intent);

    }

    @Override
    public void navigate(Activity context, int requestCode) {
        if (isIntercepted()) {
            return;
        }
        CheckUtils.checkNotNull(context);
        context.startActivityForResult(buildIntent(context),requestCode);
    }

    @Override
    public void navigateForResult(Fragment fragment, int requestCode) {
        if (isIntercepted()) {
            return;
        }
        CheckUtils.checkNotNull(fragment);
        // The intent is started through the fragment, so the result is delivered to that fragment.
        fragment.startActivityForResult(buildIntent(fragment.getContext()),requestCode);
    }

    @Override
    public void navigate(Fragment fragment, int flag) {
        if (isIntercepted()) {
            return;
        }
        CheckUtils.checkNotNull(fragment);
        Intent intent = buildIntent(fragment.getContext());
        intent.addFlags(flag);
        fragment.startActivity(intent);
    }

    /**
     * 其中注意内容为 Constans 中定义的内容，需要大家按照一定的约定书写
     *
     * @param context
     * @return
     */
    private Intent buildIntent(Context context) {
        Intent intent = new Intent();
        String module = routerRequest.getRule().getModule();
        String clazzName = routerRequest.getRule().getClazzName();
        // 由于 setClassName 要求传入完整的包名，因此需要个根据 module 和 clazzName 拼接方法
        if(module.equals(Constans.SHOP_MOUDLE)){
            module = Constans.SHOP_PACAGE_NAME;
        }else if (module.equals(Constans.USER_MOUDLE)) {
            module = Constans.USER_PACAGE_NAME;
        } else if (module.equals(Constans.LOGIN_REGIST_MOUDLE)) {
            module = Constans.LOGIN_REGIST_PACGENAME;
        } else if (module.equals(Constans.APP_MOUDLE)) {
            module = Constans.APP_PACAGE_NAME;
        }
        String path = module + "." + clazzName;
        Log.i("LHT","path "+path);
        // The target package is taken from context, and path is used as the full class name inside
        // it.
        intent.setClassName(context, path);

        // Extras are added only when withExtra was given a non-null bundle.
        if (null != routerRequest.getBundle()) {
            intent.putExtras(routerRequest.getBundle());
        }
        return intent;
    }
    @Override
    public IRouterManagerService withInterceptorCallback(InterceptorCallback callback) {

        // A null callback is ignored and any earlier callback stays in place.
        if (null != callback) {
            routerRequest.setInterceptorCallback(callback);
        }
        return this;
    }

    @Override
    public IRouterManagerService addInterceptor(RouteInterceptor interceptor) {

        if (null != interceptor) {
            routeInterceptors.add(interceptor);
        }
        return this;
    }

    @Override
    public boolean isIntercepted() {

        // With no interceptors, this returns false without calling onContinue.
        if (routeInterceptors == null || routeInterceptors.size() == 0) {
           return false;
        }
        // The first interceptor that returns true stops the loop, so later interceptors are not
        // consulted.
        for (RouteInterceptor interceptor : routeInterceptors) {
            if (interceptor.isIntercepted(routerRequest)) {
                InterceptorCallback interceptorCallback = routerRequest.getInterceptorCallback();
                if (interceptorCallback != null) {
                    interceptorCallback.onIntercept("this router request is intercepted");
                }
                return true;
            }

        }

        // onContinue is reached only when every interceptor let the request pass.
        InterceptorCallback interceptorCallback = routerRequest.getInterceptorCallback();
        if (interceptorCallback != null) {
            interceptorCallback.onContinue();
        }
        return false;
    }

    @Override
    public IRouterManagerService withExtra(Bundle bundle) {

        // A null bundle keeps the earlier one, and a new bundle replaces it.
        if (null != bundle) {
            routerRequest.setBundle(bundle);
        }
        return this;
    }
}
