/*
 * Parcelable image with an id and two URLs, written as three strings in the order id, thumbnail,
 * large. CREATOR reads them back in that order because Kotlin evaluates the constructor arguments
 * left to right.
 */
package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable

/**
 * An uploaded or profile image in its two sizes.
 */
data class Image(
    val id: String? = null,
    val thumbnailUrl: String? = null,
    val largeUrl: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // This order must match the order of the reads in CREATOR.
        out.writeString(id)
        out.writeString(thumbnailUrl)
        out.writeString(largeUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Image> = object : Parcelable.Creator<Image> {
            override fun createFromParcel(parcel: Parcel): Image {
                return Image(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Image?> {
                return arrayOfNulls(size)
            }
        }
    }
}
