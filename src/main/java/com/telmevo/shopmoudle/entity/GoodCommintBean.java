/*
 * Comment entry with nickname, head_pic, content, add_time, an img list and a zan flag and count.
 * Only is_zan and zan_num have setters, and nothing here keeps them consistent, so code that flips
 * is_zan must adjust zan_num itself.
 */
package com.telmevo.shopmoudle.entity;

import java.util.List;

public class GoodCommintBean {

    private int comment_id;
    private String nickname;
    private String head_pic;
    private String content;
    private int add_time;
    private List<String> img;
    private boolean is_zan;
    private int zan_num;

    public int getComment_id() {
        return comment_id;
    }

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

    public List<String> getImg() {
        return img;
    }

    public boolean isIs_zan() {
        return is_zan;
    }

    public void setIs_zan(boolean is_zan) {
        this.is_zan = is_zan;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }
}
