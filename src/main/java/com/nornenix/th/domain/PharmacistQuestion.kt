package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable

/**
 * A question sent to the pharmacists; symptom is what the user described.
 */
data class PharmacistQuestion(
    val id: String? = null,
    val symptom: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(symptom)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PharmacistQuestion> = object : Parcelable.Creator<PharmacistQuestion> {
            override fun createFromParcel(parcel: Parcel): PharmacistQuestion {
                return PharmacistQuestion(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<PharmacistQuestion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
