package com.nornenix.th.domain.truemoney

import android.os.Parcel
import android.os.Parcelable

/**
 * Start of a wallet or card payment: the page to pay on (url) and the wallet linking agreement.
 */
data class RequestOTP(
    val url: String? = null,
    val linking_agreement: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order is url, then linking_agreement, and createFromParcel must read them the same way.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
        out.writeString(linking_agreement)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestOTP> = object : Parcelable.Creator<RequestOTP> {
            override fun createFromParcel(parcel: Parcel): RequestOTP {
                // Arguments run left to right, so the first read is url.
                return RequestOTP(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<RequestOTP?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/** Asks the wallet for an OTP to this phone number. */
data class RequestOTPPaymentForm(val phone: String? = null)

/** The wallet OTP that confirms the payment. */
data class VerifyOTPTruePaymentForm(
    val otp: String? = null,
    val reference: String? = null
)
