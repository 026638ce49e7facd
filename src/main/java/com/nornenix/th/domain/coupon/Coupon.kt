/*
 * Parcelable coupon that nests a Promotion, plus a plain CouponRedeemHistoryItem record. The
 * writer sends id, code, the start and expire dates as serialized values, status, then a flagged
 * Promotion written by Promotion's own writer. CREATOR reads the same sequence and hands the
 * promotion to Promotion.CREATOR. CouponRedeemHistoryItem is not Parcelable.
 */
package com.nornenix.th.domain.coupon

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.promotion.Promotion
import java.util.Date

/**
 * A coupon the user holds: its e-coupon code (shown as QR), validity and the promotion it is from.
 */
data class Coupon(
    val id: String? = null,
    val ecouponcode: String? = null,
    val start: Date? = null,
    val expire: Date? = null,
    val status: String? = null,
    val coupon: Promotion? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(ecouponcode)
        // writeSerializable accepts null, so the dates need no flag, and the reads cast them back
        // to Date?.
        out.writeSerializable(start)
        out.writeSerializable(expire)
        out.writeString(status)
        if (coupon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            coupon.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Coupon> = object : Parcelable.Creator<Coupon> {
            override fun createFromParcel(parcel: Parcel): Coupon {
                val id = parcel.readString()
                val ecouponcode = parcel.readString()
                val start = parcel.readSerializable() as Date?
                val expire = parcel.readSerializable() as Date?
                val status = parcel.readString()
                // Flag 0 means no promotion follows; any other value hands the rest of this record
                // to Promotion.CREATOR, which must read exactly what Promotion's writer wrote.
                val coupon = if (parcel.readInt() == 0) null else Promotion.CREATOR.createFromParcel(parcel)
                return Coupon(id, ecouponcode, start, expire, status, coupon)
            }

            override fun newArray(size: Int): Array<Coupon?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * A coupon redeemed with points, and when.
 */
data class CouponRedeemHistoryItem(
    val id: String? = null,
    val name: String? = null,
    val points: Int? = null,
    val redeemedAt: Date? = null
)
