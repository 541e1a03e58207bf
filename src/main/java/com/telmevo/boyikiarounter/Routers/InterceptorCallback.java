package com.telmevo.boyikiarounter.Routers;

public interface InterceptorCallback {

    /**
     * Called when the router is intercepted
     * 当路由被拦截的时候调用
     *
     * @param response
     */
    void onIntercept(Object response);

    /**
     * Called when the router needs to continue.
     * 当拦截器失效时,执行后续操作的时候调用
     */
    void onContinue();
}
