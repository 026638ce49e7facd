/*
 * Parcelable notification, written as the id, title and message strings followed by a serialized
 * creation date. CREATOR rebuilds it with a single constructor call whose arguments are evaluated
 * left to right, which keeps the reads in the write order.
 */
package com.nornenix.th.domain.notification

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A message sent to the user.
 */
data class Notification(
    val id: String? = null,
    val title: String? = null,
    val message: String? = null,
    val createdAt: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(title)
        out.writeString(message)
        // A null date passes through writeSerializable and comes back null, so no flag is needed.
        out.writeSerializable(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notification> = object : Parcelable.Creator<Notification> {
            override fun createFromParcel(parcel: Parcel): Notification {
                return Notification(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readSerializable() as Date?)
            }

            override fun newArray(size: Int): Array<Notification?> {
                return arrayOfNulls(size)
            }
        }
    }
}
