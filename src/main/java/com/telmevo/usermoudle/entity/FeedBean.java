/*
 * Read-only entry with content, add_time and rep, a list of ReplyBean items that stays null until
 * assigned.
 */
package com.telmevo.usermoudle.entity;

import java.util.List;

public class FeedBean {

    private String content;
    private int add_time;
    private List<ReplyBean> rep;

    public String getContent() {
        return content;
    }

    public int getAdd_time() {
        return add_time;
    }

    public List<ReplyBean> getRep() {
        return rep;
    }
}
