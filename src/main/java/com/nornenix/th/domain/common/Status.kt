/*
 * Parcelable status and message, written as two strings in that order and read back by CREATOR in
 * the same order through left-to-right argument evaluation.
 */
package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable

/**
 * Outcome of an action (profile edit, order cancel, conversation read).
 */
data class Status(
    val status: String? = null,
    val message: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(status)
        out.writeString(message)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Status> = object : Parcelable.Creator<Status> {
            override fun createFromParcel(parcel: Parcel): Status {
                // Swapping the order would mix up status and message without any error, since both
                // are strings.
                return Status(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<Status?> {
                return arrayOfNulls(size)
            }
        }
    }
}
