/*
 * Read-only model holding two lists, banner_lists and rec_goods_lists, whose elements are the two
 * static nested beans below; both lists stay null until assigned from outside.
 */
package com.telmevo.lyq.entity;

import java.util.List;

public class HomeGood {

    private List<BannerListsBean> banner_lists;
    private List<RecGoodsListsBean> rec_goods_lists;

    public List<BannerListsBean> getBanner_lists() {
        return banner_lists;
    }

    public List<RecGoodsListsBean> getRec_goods_lists() {
        return rec_goods_lists;
    }

    /**
     * One banner entry: ad_name, ad_code and ad_link, all plain strings.
     */
    public static class BannerListsBean {

        private String ad_name;
        private String ad_code;
        private String ad_link;

        public String getAd_name() {
            return ad_name;
        }

        public String getAd_code() {
            return ad_code;
        }

        public String getAd_link() {
            return ad_link;
        }
    }

    public static class RecGoodsListsBean {

        /**
         * goods_id, sales_sum and comment_count are ints and read 0 when unset.
         */
        private int goods_id;
        private String goods_name;
        private String subtitle;
        private String original_img;
        /**
         * shop_price is a String here, unlike the float in GoodDetailResult, so any arithmetic on
         * it needs parsing first.
         */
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
}
