/*
 * Carries a booking in progress between Android components as a Parcelable: start and end dates,
 * booking data, two estimate results, a driver ID and a kilometre count. writeToParcel and the
 * Parcel constructor must handle fields in exactly the same order, since the parcel holds no field
 * names; CREATOR is how Android rebuilds instances.
 */
package com.zendavio.basebookingapp.tools;

import android.os.Parcel;
import android.os.Parcelable;

import com.zendavio.cocosoftrestapi.entities.BookingData;
import com.zendavio.cocosoftrestapi.entities.CostEstimateResult;
import com.zendavio.cocosoftrestapi.entities.c2_25.EstimateResult;

import java.util.Date;

public class BookDataWrapper implements Parcelable {

    private Date start;
    private Date end;
    private BookingData bookingData;
    private CostEstimateResult costEstimateResult;
    private EstimateResult estimateResult;
    private String driverId;
    private int km;

    public BookDataWrapper(Date start, Date end, BookingData bookingData, CostEstimateResult costEstimateResult, EstimateResult estimateResult, String driverId, int km) {
        this.start = start;
        this.end = end;
        this.bookingData = bookingData;
        this.costEstimateResult = costEstimateResult;
        this.estimateResult = estimateResult;
        this.driverId = driverId;
        this.km = km;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getDefaultBookingTypeId() {
        // Falls back to -1 when the lookup throws, for example when bookingData or its default
        // booking type is null.
        int bookingTypeId = -1;

        try {
            bookingTypeId = bookingData.getDefaultBookingType().getId();
        } catch (Exception e) {}

        return bookingTypeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1 and read back as null; a date whose time is exactly -1 ms
        // would also come back as null.
        dest.writeLong(this.start != null ? this.start.getTime() : -1);
        dest.writeLong(this.end != null ? this.end.getTime() : -1);
        // BookingData and CostEstimateResult go through Java serialization, while EstimateResult
        // is written as a Parcelable with the caller's flags.
        dest.writeSerializable(this.bookingData);
        dest.writeSerializable(this.costEstimateResult);
        dest.writeParcelable(this.estimateResult, flags);
        dest.writeString(this.driverId);
        dest.writeInt(this.km);
    }

    public CostEstimateResult getCostEstimateResult() {
        return costEstimateResult;
    }

    public BookingData getBookingData() {
        return bookingData;
    }

    public Date getStart() {
        return start;
    }

    public Date getEnd() {
        return end;
    }

    public String getDriverId() {
        return driverId;
    }

    public int getKm() {
        return km;
    }

    protected BookDataWrapper(Parcel in) {
        long tmpStart = in.readLong();
        this.start = tmpStart == -1 ? null : new Date(tmpStart);
        long tmpEnd = in.readLong();
        this.end = tmpEnd == -1 ? null : new Date(tmpEnd);
        // Reads mirror the writes one for one; adding or moving a field means changing both
        // methods at the same position.
        this.bookingData = (BookingData) in.readSerializable();
        this.costEstimateResult = (CostEstimateResult) in.readSerializable();
        // The class loader of EstimateResult is passed so the nested Parcelable can be
        // instantiated.
        this.estimateResult = in.readParcelable(EstimateResult.class.getClassLoader());
        this.driverId = in.readString();
        this.km = in.readInt();
    }

    public static final Parcelable.Creator<BookDataWrapper> CREATOR = new Parcelable.Creator<BookDataWrapper>() {
        @Override
        public BookDataWrapper createFromParcel(Parcel source) {
            return new BookDataWrapper(source);
        }

        @Override
        public BookDataWrapper[] newArray(int size) {
            return new BookDataWrapper[size];
        }
    };

    public EstimateResult getEstimateResult() {
        return estimateResult;
    }

    public void setEstimateResult(EstimateResult estimateResult) {
        this.estimateResult = estimateResult;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setEnd(Date end) {
        this.end = end;
    }

    public void setBookingData(BookingData bookingData) {
        this.bookingData = bookingData;
    }

    public void setCostEstimateResult(CostEstimateResult costEstimateResult) {
        this.costEstimateResult = costEstimateResult;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public void setKm(int km) {
        this.km = km;
    }
}
