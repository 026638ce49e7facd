/*
 * Passes a pharmacist question between Android components as a parcel. writeToParcel writes id,
 * symptom and closed in that order, and CREATOR reads them back in the same order.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A question sent to the pharmacists; symptom is what the user described, closed is set once the
 * consultation has ended.
 */
data class PharmacistQuestion(
    val id: String? = null,
    val symptom: String? = null,
    val closed: Boolean? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(symptom)
        // writeValue tags the value with its type, so a null closed needs no separate flag.
        out.writeValue(closed)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PharmacistQuestion> = object : Parcelable.Creator<PharmacistQuestion> {
            override fun createFromParcel(parcel: Parcel): PharmacistQuestion {
                // The arguments follow the write order, and the cast keeps a null closed as null.
                return PharmacistQuestion(parcel.readString(), parcel.readString(), parcel.readValue(Boolean::class.java.classLoader) as Boolean?)
            }

            override fun newArray(size: Int): Array<PharmacistQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
