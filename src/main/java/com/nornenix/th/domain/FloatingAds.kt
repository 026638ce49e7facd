/*
 * Carries a start-up ad through Android parcels. writeToParcel lays the fields down in a fixed
 * order, and CREATOR.createFromParcel reads them back in that same order. The nullable image and
 * timeout each come after an int flag: 0 means null and 1 means a value follows.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.product.Image

/**
 * A full-screen ad shown at start; timeout is how many seconds it stays.
 */
data class FloatingAds(
    val id: String? = null,
    val url: String? = null,
    val image: Image? = null,
    val timeout: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(url)
        // A flag of 0 has nothing after it. A flag of 1 is followed by the image's own parcel
        // data, which the reader hands to Image.CREATOR.
        if (image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            image.writeToParcel(out, flags)
        }
        if (timeout == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(timeout)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FloatingAds> = object : Parcelable.Creator<FloatingAds> {
            override fun createFromParcel(parcel: Parcel): FloatingAds {
                val id = parcel.readString()
                val url = parcel.readString()
                val image = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                // The flag is read before the int, so a missing timeout uses one int and a present
                // one uses two.
                val timeout = if (parcel.readInt() == 0) null else parcel.readInt()
                return FloatingAds(id, url, image, timeout)
            }

            override fun newArray(size: Int): Array<FloatingAds?> {
                return arrayOfNulls(size)
            }
        }
    }
}
