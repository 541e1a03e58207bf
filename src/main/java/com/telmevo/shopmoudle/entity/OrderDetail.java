/*
 * Read-only detail of one order: order_sn, status, consignee, mobile, area, address, three amounts
 * and add_time, plus goods_list of the top-level GoodsListBean.
 */
package com.telmevo.shopmoudle.entity;

import java.util.List;

public class OrderDetail {

    private String order_sn;
    private int order_status;
    private String consignee;
    private String mobile;
    private String area;
    private String address;
    /**
     * total_amount, active_price and order_amount are Strings, so any sum or difference needs
     * parsing; none is computed here.
     */
    private String total_amount;
    private String active_price;
    private String order_amount;
    /**
     * add_time is an int, and this class fixes no unit for it.
     */
    private int add_time;
    private List<GoodsListBean> goods_list;

    public String getOrder_sn() {
        return order_sn;
    }

    public int getOrder_status() {
        return order_status;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getActive_price() {
        return active_price;
    }

    public String getOrder_amount() {
        return order_amount;
    }

    public int getAdd_time() {
        return add_time;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }
}
