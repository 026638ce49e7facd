/*
 * Parcelable maintenance flag and image. The nullable Boolean is written as two ints, a presence
 * flag and then 1 or 0 for its value, followed by the image string.
 */
package com.nornenix.th.domain.ma_page

import android.os.Parcel
import android.os.Parcelable

/**
 * Whether the service is under maintenance, and the picture to show meanwhile.
 */
data class MaResponse(
    val is_maintain: Boolean? = null,
    val mobile_image: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (is_maintain == null) 0 else 1)
        is_maintain?.let { out.writeInt(if (it) 1 else 0) }
        out.writeString(mobile_image)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MaResponse> = object : Parcelable.Creator<MaResponse> {
            override fun createFromParcel(parcel: Parcel): MaResponse {
                // For example, is_maintain true writes 1, 1 and reads back true, while null writes
                // only 0 and reads back null.
                val isMaintain = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                return MaResponse(isMaintain, parcel.readString())
            }

            override fun newArray(size: Int): Array<MaResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
