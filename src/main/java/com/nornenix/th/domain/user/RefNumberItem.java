/*
 * Carries the user's identity number through a Parcel; the protected constructor reads the three
 * fields in the order writeToParcel wrote them, and CREATOR calls it.
 */
package com.nornenix.th.domain.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The identity number on file: refType 1 is a citizen id, 2 a passport (with its expiry date,
 * dd-MM-yyyy HH:mm:ss).
 */
public class RefNumberItem implements Parcelable {
    private Integer refType;
    private String refNumber;
    private String passportExpiryDate;

    public RefNumberItem() {
    }

    protected RefNumberItem(Parcel in) {
        // readValue pairs with writeValue, so a missing refType comes back as null rather than 0.
        refType = (Integer) in.readValue(Integer.class.getClassLoader());
        refNumber = in.readString();
        passportExpiryDate = in.readString();
    }

    public Integer getRefType() {
        return refType;
    }

    public String getRefNumber() {
        return refNumber;
    }

    public String getPassportExpiryDate() {
        return passportExpiryDate;
    }

    /**
     * Both null and "" count as no number.
     */
    public boolean hasRefNumber() {
        return refNumber != null && !refNumber.isEmpty();
    }

    /**
     * Same rule for the expiry date: null or "" gives false.
     */
    public boolean hasExpiryDate() {
        return passportExpiryDate != null && !passportExpiryDate.isEmpty();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(refType);
        out.writeString(refNumber);
        out.writeString(passportExpiryDate);
    }

    public static final Creator<RefNumberItem> CREATOR = new Creator<RefNumberItem>() {
        @Override
        public RefNumberItem createFromParcel(Parcel in) {
            return new RefNumberItem(in);
        }

        @Override
        public RefNumberItem[] newArray(int size) {
            return new RefNumberItem[size];
        }
    };
}
