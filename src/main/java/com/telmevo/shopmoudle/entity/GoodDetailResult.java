/*
 * Full goods detail: base fields, share_url, goods_content, a gallery of image beans and a list of
 * GoodDetailCommintBean comments. Every field is read-only, and the lists stay null until
 * assigned.
 */
package com.telmevo.shopmoudle.entity;

import java.util.List;

public class GoodDetailResult {

    private int goods_id;
    private String goods_name;
    /**
     * A float here, while HomeGood and CollectData carry shop_price as a String.
     */
    private float shop_price;
    private String original_img;
    private String subtitle;
    private int sales_sum;
    private int comment_count;
    /**
     * collect is an int, not a boolean, and this class fixes no meaning for its values.
     */
    private int collect;
    private String share_url;
    private String goods_content;
    private List<GoodsImageListBean> goods_image_list;
    private List<GoodDetailCommintBean> comment_list;

    public int getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public float getShop_price() {
        return shop_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getSales_sum() {
        return sales_sum;
    }

    public int getComment_count() {
        return comment_count;
    }

    public int getCollect() {
        return collect;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public List<GoodsImageListBean> getGoods_image_list() {
        return goods_image_list;
    }

    public List<GoodDetailCommintBean> getComment_list() {
        return comment_list;
    }

    /**
     * Nested bean holding one image_url for each gallery image.
     */
    public static class GoodsImageListBean {

        private String image_url;

        public String getImage_url() {
            return image_url;
        }
    }
}
