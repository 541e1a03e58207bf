/*
 * Goods line of an order that can be passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the same nine fields in the same order and
 * with the same types, and CREATOR joins them when a Parcel is read back.
 */
package com.telmevo.shopmoudle.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderBean implements Parcelable {

    private int id;
    private int goods_id;
    private String goods_name;
    private int goods_num;
    private float member_goods_price;
    private String original_img;
    private String subtitle;
    /**
     * The only field with a getter but no setter; in this class only the Parcel constructor
     * assigns it.
     */
    private String goods_subtitle;
    private int is_comment;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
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

    public void setMember_goods_price(float member_goods_price) {
        this.member_goods_price = member_goods_price;
    }

    public String getOriginal_img() {
        return original_img;
    }

    public void setOriginal_img(String original_img) {
        this.original_img = original_img;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getGoods_subtitle() {
        return goods_subtitle;
    }

    public int getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(int is_comment) {
        this.is_comment = is_comment;
    }

    @Override
    public int describeContents() {
        // 0 means none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.goods_id);
        // writeString accepts null, and readString returns it as null.
        dest.writeString(this.goods_name);
        dest.writeInt(this.goods_num);
        dest.writeFloat(this.member_goods_price);
        dest.writeString(this.original_img);
        dest.writeString(this.subtitle);
        dest.writeString(this.goods_subtitle);
        dest.writeInt(this.is_comment);
    }

    /**
     * Declared because the Parcel constructor would otherwise leave the class without a
     * no-argument one.
     */
    public OrderBean() {
    }

    protected OrderBean(Parcel in) {
        this.id = in.readInt();
        this.goods_id = in.readInt();
        this.goods_name = in.readString();
        this.goods_num = in.readInt();
        this.member_goods_price = in.readFloat();
        this.original_img = in.readString();
        this.subtitle = in.readString();
        this.goods_subtitle = in.readString();
        this.is_comment = in.readInt();
    }

    /**
     * Android finds this by the name CREATOR, so it must stay public static final.
     */
    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            // Returns an array of null slots for the Parcel to fill.
            return new OrderBean[size];
        }
    };
}
