/*
 * Read-only comment held in GoodDetailResult's comment_list: nickname, head_pic, content and an
 * int add_time, with no img or zan fields.
 */
package com.telmevo.shopmoudle.entity;

public class GoodDetailCommintBean {

    private String nickname;
    private String head_pic;
    private String content;
    private int add_time;

    public String getNickname() {
        return nickname;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public String getContent() {
        return content;
    }

    public int getAdd_time() {
        return add_time;
    }
}
