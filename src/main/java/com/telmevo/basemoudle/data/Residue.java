/*
 * A product left undelivered. The server fills the name, subtitle, image and total num, while snum
 * holds the count the user picks and is changed through setSnum.
 */
package com.telmevo.basemoudle.data;

/**
 * 剩余未配送的商品
 */
public class Residue {

    private int goods_id;//随送水订单的list一起提交
    private String goods_name;
    private String subtitle;
    private String original_img;
    private int num;
    private int snum;//选择配送的数量

    public String getGoods_name() {
        return goods_name;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public int getNum() {
        return num;
    }

    public int getSnum() {
        return snum;
    }

    /**
     * Stores the chosen count as given; nothing here compares it with num.
     */
    public void setSnum(int snum) {
        this.snum = snum;
    }
}
