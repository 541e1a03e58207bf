/*
 * A delivery address that can travel between screens as a Parcelable. The Parcel constructor reads
 * the fields in exactly the order writeToParcel writes them, and CREATOR lets Android rebuild an
 * instance from a Parcel.
 */
package com.telmevo.basemoudle.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 收货地址
 */
public class ChooseAddress implements Parcelable {

    private int address_id;
    private String consignee;
    private String mobile;
    private String area;
    private String address;
    /**
     * There is no public constructor and no setter, so apart from reflection these fields are
     * filled only by the Parcel constructor.
     */
    private int is_default;

    public int getAddress_id() {
        return address_id;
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

    public int getIs_default() {
        return is_default;
    }

    /**
     * The read order must match writeToParcel exactly (int, four strings, int); swapping two reads
     * of the same type silently mixes up the fields.
     */
    protected ChooseAddress(Parcel in) {
        address_id = in.readInt();
        consignee = in.readString();
        mobile = in.readString();
        area = in.readString();
        address = in.readString();
        is_default = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(address_id);
        dest.writeString(consignee);
        dest.writeString(mobile);
        dest.writeString(area);
        dest.writeString(address);
        dest.writeInt(is_default);
    }

    @Override
    public int describeContents() {
        // 0 means the contents hold no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this creator; reading a parcelled extra uses it to rebuild instances.
     */
    public static final Creator<ChooseAddress> CREATOR = new Creator<ChooseAddress>() {
        @Override
        public ChooseAddress createFromParcel(Parcel in) {
            return new ChooseAddress(in);
        }

        @Override
        public ChooseAddress[] newArray(int size) {
            return new ChooseAddress[size];
        }
    };
}
