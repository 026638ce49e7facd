/*
 * Lets a survey for one sale be passed in a parcel. writeToParcel writes the five strings in
 * declaration order, and CREATOR reads them back positionally into the constructor, so the two
 * orders must change together.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A satisfaction survey for one in-store sale; saledate is yyyyMMdd, link is the survey page.
 */
data class Survey(
    val storeno: String? = null,
    val storename: String? = null,
    val transactionno: String? = null,
    val saledate: String? = null,
    val link: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(storeno)
        out.writeString(storename)
        out.writeString(transactionno)
        out.writeString(saledate)
        out.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Survey> = object : Parcelable.Creator<Survey> {
            override fun createFromParcel(parcel: Parcel): Survey {
                // Each readString takes the next string, so only the argument order maps values
                // back to storeno, storename, transactionno, saledate and link.
                return Survey(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Survey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
