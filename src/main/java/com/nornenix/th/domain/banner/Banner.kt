/*
 * Parcels a banner as id, name and url, followed by an optional cover image. CREATOR reads them
 * back in that order. The image's own data is written by its writeToParcel and read by
 * Image.CREATOR.
 */
package com.nornenix.th.domain.banner

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.common.Image

/**
 * A promotion or pharmacy banner; url is the page it opens.
 */
data class Banner(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val coverImage: Image? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(url)
        // An int 0 means there is no cover image and nothing else follows. A 1 means the image's
        // fields come next.
        if (coverImage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            coverImage.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Banner> = object : Parcelable.Creator<Banner> {
            override fun createFromParcel(parcel: Parcel): Banner {
                val id = parcel.readString()
                val name = parcel.readString()
                val url = parcel.readString()
                // Reading the flag before the image keeps the reader's position in step with the
                // writer.
                val coverImage = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                return Banner(id, name, url, coverImage)
            }

            override fun newArray(size: Int): Array<Banner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
