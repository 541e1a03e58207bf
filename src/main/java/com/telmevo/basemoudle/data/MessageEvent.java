/*
 * Carries an event code plus one optional value; the one-argument constructor leaves both data and
 * msg null.
 */
package com.telmevo.basemoudle.data;

/**
 * EventBus消息：code区分事件，data/msg携带内容（两者相同）
 */
public class MessageEvent<T> {
    public int code;
    public T data;
    public T msg;

    public MessageEvent(int code) {
        this.code = code;
    }

    public MessageEvent(int code, T data) {
        this.code = code;
        this.data = data;
        this.msg = data;
    }
}
