/*
 * Carries one payment record (status, amount, order number and date, all strings) between Android
 * components as a Parcelable. writeToParcel writes the four strings in a fixed order, and the
 * Parcel constructor, reached through CREATOR.createFromParcel, reads them back in that same
 * order. Adding or reordering a field means changing both places together, or values land in the
 * wrong fields.
 */
package com.rensavex.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PayRecord implements Parcelable {

    /**
     * 订单状态
     * 成功：1 失败：-1
     */
    private String status;
    /**
     * 金额
     */
    private String amount;
    /**
     * 订单号
     */
    private String orderNum;
    /**
     * 日期
     */
    private String date;

    /**
     * Leaves all four fields null until the setters run.
     */
    public PayRecord() {

    }

    protected PayRecord(Parcel in) {
        status = in.readString();
        amount = in.readString();
        orderNum = in.readString();
        date = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR when unmarshalling. Both
     * overrides delegate to the helper methods above them, which do the actual work.
     */
    public static final Creator<PayRecord> CREATOR = new Creator<PayRecord>() {
        public PayRecord readRecord(Parcel in) {
            return new PayRecord(in);
        }

        public PayRecord[] newRecordArray(int size) {
            return new PayRecord[size];
        }

        @Override
        public PayRecord createFromParcel(Parcel parcel) {
            return readRecord(parcel);
        }

        @Override
        public PayRecord[] newArray(int size) {
            return newRecordArray(size);
        }
    };

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "PayRecord{" +
                "status='" + status + '\'' +
                ", amount='" + amount + '\'' +
                ", orderNum='" + orderNum + '\'' +
                ", date='" + date + '\'' +
                '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(amount);
        dest.writeString(orderNum);
        dest.writeString(date);
    }
}
