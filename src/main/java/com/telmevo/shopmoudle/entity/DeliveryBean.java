/*
 * Delivery record read by DeliveryActivity, which turns getId into the id string sent to
 * deleteDeliverOrder; send_time stays an unparsed String.
 */
package com.telmevo.shopmoudle.entity;

import java.util.List;

public class DeliveryBean {

    private int id;
    private int status;
    private String send_time;
    private List<GoodsListBean> goods_list;

    public int getId() {
        return id;
    }

    public int getStatus() {
        return status;
    }

    public String getSend_time() {
        return send_time;
    }

    public List<GoodsListBean> getGoods_list() {
        return goods_list;
    }

    /**
     * Nested, and distinct from the top-level GoodsListBean in this package; inside DeliveryBean
     * the simple name refers to this one.
     */
    public static class GoodsListBean {

        private String goods_name;
        private String subtitle;
        private String original_img;
        private int send_num;

        public String getGoods_name() {
            return goods_name;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getOriginal_img() {
            return original_img;
        }

        public int getSend_num() {
            return send_num;
        }
    }
}
