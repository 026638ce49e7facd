/*
 * Lets the profile-change form pass through a Parcel. writeToParcel writes all sixteen fields as
 * strings, and CREATOR passes sixteen readString calls positionally to the constructor, so the two
 * lists must stay in the same order.
 */
package com.nornenix.th.domain.user.form

import android.os.Parcel
import android.os.Parcelable

/**
 * The profile changes to confirm by OTP. district is the sub-district, amphoe the district and
 * city the province; refId is the citizen id or passport number.
 */
data class EditProfileRequestVerifyForm(
    val prefix: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address: String? = null,
    val address2: String? = null,
    val street: String? = null,
    val district: String? = null,
    val amphoe: String? = null,
    val city: String? = null,
    val zipcode: String? = null,
    val dateOfBirth: String? = null,
    val refId: String? = null,
    val email: String? = null,
    val birthDay: String? = null,
    val sex: String? = null,
    val passportExpiryDate: String? = null
) : Parcelable {

    /**
     * 0 means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here is the parcel format: prefix, the names, the address lines, the three
     * area levels, zipcode, dateOfBirth, refId, email, birthDay, sex, passportExpiryDate.
     * writeString accepts null, so absent fields round-trip as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(prefix)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(address)
        out.writeString(address2)
        out.writeString(street)
        out.writeString(district)
        out.writeString(amphoe)
        out.writeString(city)
        out.writeString(zipcode)
        out.writeString(dateOfBirth)
        out.writeString(refId)
        out.writeString(email)
        out.writeString(birthDay)
        out.writeString(sex)
        out.writeString(passportExpiryDate)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<EditProfileRequestVerifyForm> = object : Parcelable.Creator<EditProfileRequestVerifyForm> {
            override fun createFromParcel(parcel: Parcel): EditProfileRequestVerifyForm {
                // Each readString fills the next constructor parameter. Swapping two writes, e.g.
                // dateOfBirth and birthDay, would swap those values without any error, since every
                // slot is a String.
                return EditProfileRequestVerifyForm(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            // Arrays for Parcel's list and array reads start filled with null.
            override fun newArray(size: Int): Array<EditProfileRequestVerifyForm?> {
                return arrayOfNulls(size)
            }
        }
    }
}
