/*
 * Parcels a coupon applied to a cart or an order. It writes three strings, then amount behind a
 * presence flag, and CREATOR reads them back in the same order into the constructor.
 */
package com.nornenix.th.domain.cart

import android.os.Parcel
import android.os.Parcelable

/**
 * A coupon applied to a cart or order, with the amount it took off.
 */
data class CartCoupon(
    val couponno: String? = null,
    val name: String? = null,
    val value_type: String? = null,
    val amount: Float? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(couponno)
        out.writeString(name)
        out.writeString(value_type)
        // amount is a Float?, so 0 marks null and 1 is followed by the float. An amount of 0.0
        // writes 1 and then 0.0, which keeps zero apart from null.
        if (amount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(amount)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartCoupon> = object : Parcelable.Creator<CartCoupon> {
            override fun createFromParcel(parcel: Parcel): CartCoupon {
                val couponno = parcel.readString()
                val name = parcel.readString()
                val valueType = parcel.readString()
                // The flag is read first, and the float only when the flag is not 0.
                val amount = if (parcel.readInt() == 0) null else parcel.readFloat()
                return CartCoupon(couponno, name, valueType, amount)
            }

            override fun newArray(size: Int): Array<CartCoupon?> {
                return arrayOfNulls(size)
            }
        }
    }
}
