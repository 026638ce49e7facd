/*
 * Holds a tax-invoice address, formats it for display and passes it through parcels. fullName and
 * addressString join the non-empty parts with single spaces. writeToParcel and CREATOR move all
 * sixteen strings in declaration order.
 */
package com.nornenix.th.domain.address

import android.os.Parcel
import android.os.Parcelable

/**
 * An address for tax invoices, identified by taxId.
 */
data class TaxAddress(
    val taxId: String? = null,
    val storeId: String? = null,
    val companyName: String? = null,
    val branch: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val address1: String? = null,
    val address2: String? = null,
    val address3: String? = null,
    val street: String? = null,
    val subDistrict: String? = null,
    val district: String? = null,
    val zipcode: String? = null,
    val mobile: String? = null,
    val email: String? = null,
    val province: String? = null
) : Parcelable {

    /**
     * A tax invoice needs the tax id and the address down to the zipcode.
     */
    val isAddressValid: Boolean
        get() = listOf(taxId, address1, subDistrict, district, province, zipcode).all { !it.isNullOrEmpty() }

    /**
     * Drops null and empty names and joins the rest with a space. First "A" and last "B" give "A
     * B"; first "A" and last "" give "A"; with both missing the result is an empty string.
     */
    fun fullName(): String {
        return listOfNotNull(firstName, lastName).filter { it.isNotEmpty() }.joinToString(" ")
    }

    /**
     * The address parts in reading order, empty parts left out.
     */
    fun addressString(): String {
        // Here province comes before zipcode, although zipcode is declared first. Null and empty
        // parts are skipped, so address1 "12", street "" and zipcode "10110" with nothing else
        // give "12 10110".
        return listOfNotNull(address1, address2, address3, street, subDistrict, district, province, zipcode)
            .filter { it.isNotEmpty() }
            .joinToString(" ")
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(taxId)
        out.writeString(storeId)
        out.writeString(companyName)
        out.writeString(branch)
        out.writeString(firstName)
        out.writeString(lastName)
        out.writeString(address1)
        out.writeString(address2)
        out.writeString(address3)
        out.writeString(street)
        out.writeString(subDistrict)
        out.writeString(district)
        out.writeString(zipcode)
        out.writeString(mobile)
        out.writeString(email)
        out.writeString(province)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TaxAddress> = object : Parcelable.Creator<TaxAddress> {
            // Every field is a plain string, and writeString carries null itself, so no flags are
            // needed. Each readString maps to the constructor argument at the same position as its
            // writeString.
            override fun createFromParcel(parcel: Parcel): TaxAddress {
                return TaxAddress(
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
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TaxAddress?> {
                return arrayOfNulls(size)
            }
        }
    }
}
