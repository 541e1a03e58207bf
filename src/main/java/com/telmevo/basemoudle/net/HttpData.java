/*
 * Generic response wrapper: a status code, a typed payload and message text.
 */
package com.telmevo.basemoudle.net;

public class HttpData<T> {
    public String code;
    public T data;
    public String msg;
}
