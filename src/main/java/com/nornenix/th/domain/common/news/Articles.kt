/*
 * Parcelable article that nests an Image cover and holds nullable dates and a nullable count.
 * writeToParcel writes id, name, url, a flagged cover, two serialized dates and a flagged view
 * count, and CREATOR reads the same sequence. The nested Image is written by Image's own writer
 * and read by Image.CREATOR, so those two formats must also stay matched.
 */
package com.nornenix.th.domain.common.news

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.common.Image
import java.util.Date

/**
 * A wellness article; url is the page the detail screen opens.
 */
data class Articles(
    val id: String? = null,
    val name: String = "",
    val url: String = "",
    val cover_image: Image? = null,
    val created_at: Date? = null,
    val start_date: Date? = null,
    val view_count: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(url)
        if (cover_image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cover_image.writeToParcel(out, flags)
        }
        out.writeSerializable(created_at)
        out.writeSerializable(start_date)
        // view_count is nullable, so a 0/1 flag comes first; writing a bare int would make null
        // indistinguishable from a real count.
        if (view_count == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(view_count)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Articles> = object : Parcelable.Creator<Articles> {
            override fun createFromParcel(parcel: Parcel): Articles {
                val id = parcel.readString()
                // name and url are non-null here, so a null read falls back to an empty string.
                val name = parcel.readString() ?: ""
                val url = parcel.readString() ?: ""
                val coverImage = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                val createdAt = parcel.readSerializable() as Date?
                val startDate = parcel.readSerializable() as Date?
                val viewCount = if (parcel.readInt() == 0) null else parcel.readInt()
                return Articles(id, name, url, coverImage, createdAt, startDate, viewCount)
            }

            override fun newArray(size: Int): Array<Articles?> {
                return arrayOfNulls(size)
            }
        }
    }
}
