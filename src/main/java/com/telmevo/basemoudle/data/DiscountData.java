/*
 * Coupon data passed as a Serializable. It is read-only except for isExpand, a local flag that a
 * list can toggle to show or hide the coupon's rules.
 */
package com.telmevo.basemoudle.data;

import java.io.Serializable;

/**
 * 优惠券
 */
public class DiscountData implements Serializable {

    private int id;//优惠券发送ID，提交订单时的coupon_id
    private String money;
    private String condition;//满多少可用，空为无门槛
    private String use_scope;
    private long use_end_time;
    private String content;
    /**
     * Not sent by the server, so it is false after parsing; as a non-transient field it travels
     * with the object when serialized.
     */
    private boolean isExpand;//规则是否展开，本地状态

    public int getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getCondition() {
        return condition;
    }

    public String getUse_scope() {
        return use_scope;
    }

    public long getUse_end_time() {
        return use_end_time;
    }

    public String getContent() {
        return content;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }
}
