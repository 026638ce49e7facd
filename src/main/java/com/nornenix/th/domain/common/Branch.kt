/*
 * Describes a store branch, builds its phone and business-hour text for display, and passes it
 * through parcels. The text helpers return an empty string when the data they need is missing. The
 * parcel code writes each nullable number and the phone list behind an int flag, and CREATOR reads
 * them back in the same order.
 */
package com.nornenix.th.domain.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.R
import java.util.ArrayList

/**
 * A store branch (click and collect, pharmacy). distance is in metres from the searched point.
 */
data class Branch(
    val id: String? = null,
    val branchName: String? = null,
    val fullAddress: String? = null,
    val latitude: Double? = null,
    val longitude: Double? = null,
    val distance: Float? = null,
    val openTime: String? = null,
    val closeTime: String? = null,
    val phoneList: ArrayList<String>? = null
) : Parcelable {

    fun havePhoneNumbers(): Boolean {
        return !phoneList.isNullOrEmpty()
    }

    /**
     * The !! runs only after havePhoneNumbers has found a non-empty list. The numbers are joined
     * with ", " before they go into the format string, so ["021", "022"] becomes "021, 022".
     */
    fun getPhoneNumbersText(context: Context): String {
        return if (havePhoneNumbers()) {
            context.getString(R.string.branch_phone_numbers_format, phoneList!!.joinToString(", "))
        } else {
            ""
        }
    }

    /**
     * Both times must be non-empty, or the result is empty. They go into the format string exactly
     * as they are, without parsing.
     */
    fun getBusinessHourText(context: Context): String {
        return if (openTime.isNullOrEmpty() || closeTime.isNullOrEmpty()) {
            ""
        } else {
            context.getString(R.string.branch_business_hour_format, openTime, closeTime)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(branchName)
        out.writeString(fullAddress)
        // Each nullable number gets a 0/1 flag first. The value is written only after a 1, as a
        // double for the coordinates and as a float for distance.
        if (latitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(latitude)
        }
        if (longitude == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeDouble(longitude)
        }
        if (distance == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(distance)
        }
        out.writeString(openTime)
        out.writeString(closeTime)
        // A null list writes only 0. An empty list writes 1 and then an empty string list, so the
        // two stay distinct after reading.
        if (phoneList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeStringList(phoneList)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Branch> = object : Parcelable.Creator<Branch> {
            override fun createFromParcel(parcel: Parcel): Branch {
                val id = parcel.readString()
                val branchName = parcel.readString()
                val fullAddress = parcel.readString()
                val latitude = if (parcel.readInt() == 0) null else parcel.readDouble()
                val longitude = if (parcel.readInt() == 0) null else parcel.readDouble()
                val distance = if (parcel.readInt() == 0) null else parcel.readFloat()
                val openTime = parcel.readString()
                val closeTime = parcel.readString()
                // readStringList fills the new empty list in place.
                val phoneList = if (parcel.readInt() == 0) null else ArrayList<String>().apply {
                    parcel.readStringList(this)
                }
                return Branch(id, branchName, fullAddress, latitude, longitude, distance, openTime, closeTime, phoneList)
            }

            override fun newArray(size: Int): Array<Branch?> {
                return arrayOfNulls(size)
            }
        }
    }
}
