/*
 * Parcelable catalogue image with an id and thumbnail and large URLs, written as three strings.
 * CREATOR reads them in the same order, and Categories and Dept nest this format inside their own
 * parcels, so changing it changes theirs too.
 */
package com.nornenix.th.domain.product

import android.os.Parcel
import android.os.Parcelable

/**
 * A catalogue image (product, brand, dept) in its two sizes.
 */
data class Image(
    val id: String? = null,
    val thumbnail_url: String? = null,
    val large_url: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(thumbnail_url)
        out.writeString(large_url)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                // Null URLs are written as null and read back as null.
                return Image(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
