/*
 * A member welfare product with an id, name, image, points cost and price. It is Parcelable so it
 * can be passed between screens in an Intent, and the Parcel constructor reads the fields in
 * writeToParcel's order.
 */
package com.telmevo.basemoudle.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会员福利商品
 */
public class FuliData implements Parcelable {

    private int id;
    private String name;
    private String image;
    private int pay_points;
    /**
     * Kept as text exactly as received, while the points cost is an int.
     */
    private String price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public int getPay_points() {
        return pay_points;
    }

    public String getPrice() {
        return price;
    }

    /**
     * The order here (int, string, string, int, string) must match writeToParcel.
     */
    protected FuliData(Parcel in) {
        id = in.readInt();
        name = in.readString();
        image = in.readString();
        pay_points = in.readInt();
        price = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(pay_points);
        dest.writeString(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Rebuilds instances from a Parcel; newArray serves parcelled arrays of this type.
     */
    public static final Creator<FuliData> CREATOR = new Creator<FuliData>() {
        @Override
        public FuliData createFromParcel(Parcel in) {
            return new FuliData(in);
        }

        @Override
        public FuliData[] newArray(int size) {
            return new FuliData[size];
        }
    };
}
