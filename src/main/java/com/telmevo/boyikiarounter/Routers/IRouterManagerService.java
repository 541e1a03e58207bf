/*
 * Fluent routing contract: buildRule, withExtra, addInterceptor and withInterceptorCallback return
 * the service type so calls can chain and end in a navigate variant, chosen by Context, Activity
 * or Fragment and by an int named flag or requestCode.
 */
package com.telmevo.boyikiarounter.Routers;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface IRouterManagerService {

    IRouterManagerService buildRule(String module, String clazzName);

    void navigate(Context context);

    void navigate(Context context, int flag);

    void navigate(Activity context, int requestCode);

    void navigateForResult(Fragment fragment, int requestCode);

    void navigate(Fragment fragment, int flag);

    IRouterManagerService withInterceptorCallback(InterceptorCallback callback);

    IRouterManagerService addInterceptor(RouteInterceptor interceptor);

    boolean isIntercepted();

    IRouterManagerService withExtra(Bundle bundle);
}
