/*
 * Read-only reply held in FeedBean's rep list: content and an int add_time.
 */
package com.telmevo.usermoudle.entity;

public class ReplyBean {

    private String content;
    private int add_time;

    public String getContent() {
        return content;
    }

    public int getAdd_time() {
        return add_time;
    }
}
