/*
 * Order summary: id, status, goods count, total_amount as a String and goods_list of OrderBean
 * items.
 */
package com.telmevo.shopmoudle.entity;

import java.util.List;

public class AllOrder {

    private int order_id;
    private int order_status;
    private int count_goods_num;
    private String total_amount;
    private List<OrderBean> goods_list;

    public int getOrder_id() {
        return order_id;
    }

    public int getOrder_status() {
        return order_status;
    }

    /**
     * The only setter here, so a caller can change a loaded order's status in place without
     * replacing the object.
     */
    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getCount_goods_num() {
        return count_goods_num;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public List<OrderBean> getGoods_list() {
        return goods_list;
    }
}
