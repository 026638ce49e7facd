/*
 * Lets a CouponItem travel between Android components by writing its fields into a Parcel and
 * rebuilding it in CREATOR. The seven strings go first, then status and cover_image, each behind
 * an int flag that tells the reader whether a value follows, so writeToParcel and createFromParcel
 * must keep the same order.
 */
package com.nornenix.th.domain.promotion

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.common.Image

/**
 * A coupon offered on a product. start and expire are date strings; status tells whether the user
 * can collect it (0), holds it (1), or it is gone (-1, 2, -2).
 */
data class CouponItem(
    val id: String = "",
    val name: String? = null,
    val coupon_value: String? = null,
    val value_type: String? = null,
    val purchase: String? = null,
    val start: String? = null,
    val expire: String? = null,
    val status: Int? = null,
    val cover_image: Image? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(coupon_value)
        out.writeString(value_type)
        out.writeString(purchase)
        out.writeString(start)
        out.writeString(expire)
        // A flag of 0 alone stands for null; otherwise 1 is followed by the value, e.g. status 2
        // is written as 1 then 2.
        if (status == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(status)
        }
        if (cover_image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            cover_image.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponItem> = object : Parcelable.Creator<CouponItem> {
            override fun createFromParcel(parcel: Parcel): CouponItem {
                // readString may yield null, which becomes "" because id is non-null.
                val id = parcel.readString() ?: ""
                val name = parcel.readString()
                val couponValue = parcel.readString()
                val valueType = parcel.readString()
                val purchase = parcel.readString()
                val start = parcel.readString()
                val expire = parcel.readString()
                val status = if (parcel.readInt() == 0) null else parcel.readInt()
                // Reads the image written by cover_image.writeToParcel only when the flag is not
                // 0; a 0 flag leaves nothing more to read for this field.
                val coverImage = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                return CouponItem(id, name, couponValue, valueType, purchase, start, expire, status, coverImage)
            }

            override fun newArray(size: Int): Array<CouponItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
