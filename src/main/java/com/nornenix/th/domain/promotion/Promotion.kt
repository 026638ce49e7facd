/*
 * Lets a Promotion travel between Android components through a Parcel. writeToParcel writes the
 * nineteen fields in constructor order, and CREATOR reads them back positionally in the same
 * order, so adding, removing or reordering a field means changing both. The nullable numbers and
 * the Boolean go through writeValue, which tags each value with its type so null survives, and
 * both images go through writeParcelable.
 */
package com.nornenix.th.domain.promotion

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.common.Image

/**
 * A coupon offer (promotion). start and expire are yyyy-MM-dd'T'HH:mm:ss, usedDate yyyyMMdd;
 * limit is how many coupons exist, numberOfCoupon how many are taken; offerType "snatch burn
 * points" costs offerPoints points.
 */
data class Promotion(
    val id: String = "",
    val name: String? = null,
    val condition: String? = null,
    val product: String? = null,
    val coupon_value: String? = null,
    val value_type: String? = null,
    val ecouponcode: String? = null,
    val ecoupongroupcode: String? = null,
    val start: String? = null,
    val expire: String? = null,
    val usedDate: String? = null,
    val limit: Int? = null,
    val numberOfCoupon: Int? = null,
    val offerPoints: Float? = null,
    val offerType: String? = null,
    val redeemed: Boolean? = null,
    val thumbnailUrl: String? = null,
    val cover_image: Image? = null,
    val coverImage: Image? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(condition)
        out.writeString(product)
        out.writeString(coupon_value)
        out.writeString(value_type)
        out.writeString(ecouponcode)
        out.writeString(ecoupongroupcode)
        out.writeString(start)
        out.writeString(expire)
        out.writeString(usedDate)
        // writeValue records a type tag before the value, so readValue can rebuild either null or
        // the boxed number; writeInt could not hold null.
        out.writeValue(limit)
        out.writeValue(numberOfCoupon)
        out.writeValue(offerPoints)
        out.writeString(offerType)
        out.writeValue(redeemed)
        out.writeString(thumbnailUrl)
        // writeParcelable writes a null marker, or else the class name and then the image's own
        // fields; cover_image and coverImage each go through this.
        out.writeParcelable(cover_image, flags)
        out.writeParcelable(coverImage, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Promotion> = object : Parcelable.Creator<Promotion> {
            override fun createFromParcel(parcel: Parcel): Promotion {
                // The class loader lets readValue and readParcelable find the classes named in the
                // parcel, such as Image.
                val loader = Promotion::class.java.classLoader
                // Arguments are positional and follow the write order: id, the ten strings from
                // name to usedDate, limit, numberOfCoupon, offerPoints, offerType, redeemed,
                // thumbnailUrl, then the two images.
                return Promotion(
                    parcel.readString() ?: "",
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
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Int?,
                    parcel.readValue(loader) as Float?,
                    parcel.readString(),
                    parcel.readValue(loader) as Boolean?,
                    parcel.readString(),
                    parcel.readParcelable(loader),
                    parcel.readParcelable(loader)
                )
            }

            override fun newArray(size: Int): Array<Promotion?> {
                return arrayOfNulls(size)
            }
        }
    }
}
