/*
 * Read-only profile of one user: name, head_pic, level and level_name, several int counters,
 * sign_state with sign_total_days, invite_code, three share strings and welfare_lists. Nothing
 * here assigns a field, so ints start at 0, sign_state at false, and the strings and the list at
 * null.
 */
package com.telmevo.usermoudle.entity;

import com.telmevo.basemoudle.data.FuliData;

import java.util.List;

public class UserData {

    private String name;
    private String head_pic;
    /**
     * level is numeric and level_name is text; nothing here keeps the two in step.
     */
    private int level;
    private String level_name;
    private int surplus_total;
    private int pay_points;
    private int coupon_count;
    private int collect_count;
    private int integral;
    private boolean sign_state;
    private int sign_total_days;
    private String invite_code;
    private String share_title;
    private String share_content;
    private String share_url;
    /**
     * The element type FuliData comes from basemoudle.data, so this entity depends on that module.
     */
    private List<FuliData> welfare_lists;

    public String getName() {
        return name;
    }

    public String getHead_pic() {
        return head_pic;
    }

    public int getLevel() {
        return level;
    }

    public String getLevel_name() {
        return level_name;
    }

    public int getSurplus_total() {
        return surplus_total;
    }

    public int getPay_points() {
        return pay_points;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public int getIntegral() {
        return integral;
    }

    public boolean isSign_state() {
        return sign_state;
    }

    public int getSign_total_days() {
        return sign_total_days;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getShare_content() {
        return share_content;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<FuliData> getWelfare_lists() {
        return welfare_lists;
    }
}
