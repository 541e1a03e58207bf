/*
 * Read-only goods line used in OrderDetail's goods_list, with goods_price as a String and
 * is_comment as an int; it is a different class from DeliveryBean's nested GoodsListBean of the
 * same simple name.
 */
package com.telmevo.shopmoudle.entity;

public class GoodsListBean {

    private int goods_id;
    private String goods_name;
    private String goods_last_name;
    private String original_img;
    private String goods_price;
    private int goods_num;
    private int is_comment;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_last_name() {
        return goods_last_name;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public int getIs_comment() {
        return is_comment;
    }
}
