package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * Pick-up of an order at a branch: the branch, the code shown at the counter and when it is ready.
 */
data class ClickAndCollect(
    val branchId: String? = null,
    val code: String? = null,
    val readyAt: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order createFromParcel reads them. readyAt goes as a Serializable
     * Date, so a null date comes back as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(branchId)
        out.writeString(code)
        out.writeSerializable(readyAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ClickAndCollect> = object : Parcelable.Creator<ClickAndCollect> {
            override fun createFromParcel(parcel: Parcel): ClickAndCollect {
                // Reads in the write order: branchId, code, readyAt.
                return ClickAndCollect(parcel.readString(), parcel.readString(), parcel.readSerializable() as Date?)
            }

            override fun newArray(size: Int): Array<ClickAndCollect?> {
                return arrayOfNulls(size)
            }
        }
    }
}
