package com.telmevo.basemoudle.data;

public class HttpData<T> {
    public String code;
    public T data;
    public String msg;
}
