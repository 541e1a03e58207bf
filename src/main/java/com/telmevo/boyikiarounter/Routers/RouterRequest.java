/*
 * Mutable holder that groups a Rule, a Bundle of extras and an InterceptorCallback for one route;
 * each field starts null, and the setters store whatever they get, null included, with no checks.
 */
package com.telmevo.boyikiarounter.Routers;

import android.os.Bundle;

public class RouterRequest {
    private Rule rule;
    private Bundle bundle;
    private InterceptorCallback interceptorCallback;

    public Rule getRule() {
        return rule;
    }

    public void setRule(Rule rule) {
        this.rule = rule;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }

    public InterceptorCallback getInterceptorCallback() {
        return interceptorCallback;
    }

    public void setInterceptorCallback(InterceptorCallback interceptorCallback) {
        this.interceptorCallback = interceptorCallback;
    }
}
