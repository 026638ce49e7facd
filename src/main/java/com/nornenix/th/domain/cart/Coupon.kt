/*
 * Coupon value passed between Android components as a Parcelable: writeToParcel writes the number,
 * the optional amount and the type in order, and the Parcel constructor, called through CREATOR,
 * reads them back in that same order.
 */
package com.nornenix.th.domain.cart

import android.os.Parcel
import android.os.Parcelable

data class Coupon(private val couponno: String?,
                  private val amount: Double?,
                  private val type: String?
): Parcelable {




    constructor(parcel: Parcel) : this(
        parcel.readString(),
        // A non-zero flag marks that an amount follows
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(couponno)
        // Parcel has no nullable double, so a 1 or 0 flag comes first; for example, null writes
        // only 0, and 5.0 writes 1 then 5.0.
        if (amount != null) {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Coupon> {
        override fun createFromParcel(parcel: Parcel): Coupon {
            return Coupon(parcel)
        }

        override fun newArray(size: Int): Array<Coupon?> {
            return arrayOfNulls(size)
        }
    }

}
