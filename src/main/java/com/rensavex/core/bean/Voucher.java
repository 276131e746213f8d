/*
 * Models one voucher and can be passed through a Parcel. The constructor that takes a Parcel reads
 * the fields in the same order that writeToParcel writes them. Several getters are alternate
 * names: bill backs getOriginAmount and getMaxAmount, and balance backs getBalance, getValue and
 * getAmount.
 */
package com.rensavex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 代金券. balance 为可抵扣金额(折扣券为折扣), bill 为面值(最高抵扣金额)
 */
public class Voucher implements Parcelable {
    private int type;
    private int state;
    private String cid;
    private String title;
    private String bill;
    private String balance;
    private String date;
    private String description;

    public Voucher() {
    }

    /**
     * The read order must match writeToParcel exactly: two ints, then six strings. Reordering
     * either side alone shifts every later value into the wrong field.
     */
    protected Voucher(Parcel in) {
        type = in.readInt();
        state = in.readInt();
        cid = in.readString();
        title = in.readString();
        bill = in.readString();
        balance = in.readString();
        date = in.readString();
        description = in.readString();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild the object, and newArray is used to
     * allocate typed arrays.
     */
    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel in) {
            return new Voucher(in);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };

    @Override
    public int describeContents() {
        // This returns 0 because the parcel carries only ints and strings, with no file
        // descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(state);
        dest.writeString(cid);
        dest.writeString(title);
        dest.writeString(bill);
        dest.writeString(balance);
        dest.writeString(date);
        dest.writeString(description);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The voucher id returned here is the value given to setCid.
     */
    public String getVoucherId() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginAmount() {
        return bill;
    }

    /**
     * getMaxAmount and getOriginAmount both return bill, the face value.
     */
    public String getMaxAmount() {
        return bill;
    }

    public void setBill(String bill) {
        this.bill = bill;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * getValue, getAmount and getBalance all return the same balance string.
     */
    public String getValue() {
        return balance;
    }

    public String getAmount() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The expiry time returned here is the value given to setDate.
     */
    public String getExpireTime() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
