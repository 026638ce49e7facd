/*
 * Moves a delivery address through Android parcels. writeToParcel writes twelve strings, then a
 * flagged defaultvalue, then latitude, longitude and address_line. CREATOR reads the same sequence
 * straight into the constructor's positional arguments. latitude, longitude and address_line are
 * var, so they can still be set on an instance after it has been built, including one read from a
 * parcel.
 */
package com.nornenix.th.domain.address

import android.os.Parcel
import android.os.Parcelable

/**
 * A delivery address. shipping is its id; location is "home" or "office"; defaultvalue is 1 for
 * the default address; latitude and longitude are decimal strings, address_line the searched place.
 */
data class Address(
    val shipping: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address: String? = null,
    val address2: String? = null,
    val street: String? = null,
    val subDistrict: String? = null,
    val district: String? = null,
    val zipcode: String? = null,
    val mobile: String? = null,
    val province: String? = null,
    val location: String? = null,
    val defaultvalue: Int? = null,
    var latitude: String? = null,
    var longitude: String? = null,
    var address_line: String? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(shipping)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(address)
        out.writeString(address2)
        out.writeString(street)
        out.writeString(subDistrict)
        out.writeString(district)
        out.writeString(zipcode)
        out.writeString(mobile)
        out.writeString(province)
        out.writeString(location)
        // defaultvalue is an Int?, so an int flag comes first: 0 with nothing after it for null,
        // otherwise 1 followed by the value. A defaultvalue of 0 therefore writes 1 and then 0,
        // which keeps it apart from null.
        if (defaultvalue == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(defaultvalue)
        }
        out.writeString(latitude)
        out.writeString(longitude)
        out.writeString(address_line)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Address> = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address {
                // The arguments follow the write order exactly. The thirteenth argument reads the
                // flag and only then the int, so the three strings after it stay in step with the
                // writer.
                return Address(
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
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Address?> {
                return arrayOfNulls(size)
            }
        }
    }
}
