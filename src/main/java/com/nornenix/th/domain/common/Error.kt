/*
 * Parcelable form of the error body that Gson maps from code and message. The code and message
 * getters only return the stored fields. The writer puts a presence flag before the code, then
 * writes the message, and CREATOR reads them in that order.
 */
package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Error body the backend answers ({code, message}); also built locally from an HTTP status.
 */
data class Error(
    @SerializedName("code") val errorCode: Int? = null,
    @SerializedName("message") val errorMessage: String? = null
) : Parcelable {

    val code: Int?
        get() = errorCode

    val message: String?
        get() = errorMessage

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        if (errorCode == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(errorCode)
        }
        out.writeString(errorMessage)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Error> = object : Parcelable.Creator<Error> {
            override fun createFromParcel(parcel: Parcel): Error {
                // A 0 flag means no code was written; otherwise the next int is the code, so flag
                // 1 followed by 404 gives errorCode 404.
                val errorCode = if (parcel.readInt() == 0) null else parcel.readInt()
                return Error(errorCode, parcel.readString())
            }

            override fun newArray(size: Int): Array<Error?> {
                return arrayOfNulls(size)
            }
        }
    }
}
