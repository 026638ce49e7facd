/*
 * Parcelable pair of tokens, written as two strings with the access token first. CREATOR reads
 * them back in that order through left-to-right argument evaluation, so swapping the writes would
 * swap the tokens without any error.
 */
package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable

/**
 * Tokens handed out after a sign-in or a verified OTP.
 */
data class LoginResponse(
    val accessToken: String? = null,
    val refreshToken: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessToken)
        out.writeString(refreshToken)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LoginResponse> = object : Parcelable.Creator<LoginResponse> {
            override fun createFromParcel(parcel: Parcel): LoginResponse {
                // Either token comes back null if it was written as null.
                return LoginResponse(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<LoginResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
