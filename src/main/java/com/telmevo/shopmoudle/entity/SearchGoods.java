/*
 * Read-only search result item with the same fields as a goods listing plus a comment count. The
 * price is kept as text, and the two counts read as 0 when never set.
 */
package com.telmevo.shopmoudle.entity;

public class SearchGoods {

    private int goods_id;
    private String goods_name;
    private String subtitle;
    private String original_img;
    private String shop_price;
    private int sales_sum;
    private int comment_count;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getShop_price() {
        return shop_price;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public int getComment_count() {
        return comment_count;
    }
}
