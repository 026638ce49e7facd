package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable

/**
 * A requested OTP: its id (used in the verify path) and the reference shown beside the code.
 */
data class OTPResponse(
    val id: String? = null,
    val reference: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * id comes first, then reference. createFromParcel reads by position, so this order must match
     * or the two values trade places.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(reference)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OTPResponse> = object : Parcelable.Creator<OTPResponse> {
            override fun createFromParcel(parcel: Parcel): OTPResponse {
                return OTPResponse(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<OTPResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
