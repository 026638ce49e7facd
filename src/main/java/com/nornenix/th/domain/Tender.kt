/*
 * Parcels a tender as its code and then its name. CREATOR reads the two strings back in that
 * order, and either one may be null.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * How an order was paid at the till (tender code and its name).
 */
data class Tender(
    val code: String? = null,
    val name: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(code)
        out.writeString(name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Tender> = object : Parcelable.Creator<Tender> {
            override fun createFromParcel(parcel: Parcel): Tender {
                // Swapping these two reads would swap code and name without raising any error.
                return Tender(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Tender?> {
                return arrayOfNulls(size)
            }
        }
    }
}
