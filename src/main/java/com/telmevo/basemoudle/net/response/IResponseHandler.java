/*
 * Callback that HttpUtil invokes off the main thread: onResponse on success, onError otherwise.
 */
package com.telmevo.basemoudle.net.response;

/**
 * HttpUtil的回调，在OkHttp的线程里调用
 */
public interface IResponseHandler {

    void onResponse(int statusCode, String body);

    void onError(int statusCode, String error);
}
