/*
 * Cart line with goods data and a float member_goods_price. Only goods_num and state have setters,
 * so the quantity and the state flag can change in place while the rest stays as loaded.
 */
package com.telmevo.shopmoudle.entity;

public class ShopCart {

    private int id;
    private int goods_id;
    private String goods_name;
    private int goods_num;
    private float member_goods_price;
    private String original_img;
    private String subtitle;
    /**
     * false on a new instance until setState is called.
     */
    private boolean state;

    public int getId() {
        return id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
    }

    public float getMember_goods_price() {
        return member_goods_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
