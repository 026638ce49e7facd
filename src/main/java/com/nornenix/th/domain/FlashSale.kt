/*
 * Holds a product's flash sale and derives from it the share of stock sold and the end time in
 * epoch milliseconds. It is passed between components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must keep the same field order, and every nullable Int or Boolean is
 * written as a presence flag followed by its value.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A product's flash sale: its time window, stock limit (limitQTY, of which soldQTY are sold) and,
 * when isMemberLimit, the most one member may buy (limitMember).
 */
data class FlashSale(
    val id: String? = null,
    val startDateTime: Date? = null,
    val endDateTime: Date? = null,
    val limitQTY: Int? = null,
    val soldQTY: Int? = null,
    val isMemberLimit: Boolean? = null,
    val limitMember: Int? = null,
    val outOfStock: Boolean? = null
) : Parcelable {

    /**
     * Share of the stock limit already sold, from 0.0 to 1.0; 0.0 without a limit.
     */
    val soldProgress: Double
        get() {
            val limit = limitQTY ?: 0
            // A null or non-positive limit returns 0.0 before any division, and a null soldQTY
            // counts as 0. Example: limitQTY 50 and soldQTY 20 give 20.0 / 50 = 0.4.
            return if (limit <= 0) 0.0 else (soldQTY ?: 0).toDouble() / limit
        }

    /**
     * Epoch milliseconds of endDateTime, or null when there is no end date.
     */
    val endTimeMilliSec: Long?
        get() = endDateTime?.time

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeSerializable(startDateTime)
        out.writeSerializable(endDateTime)
        writeInt(out, limitQTY)
        writeInt(out, soldQTY)
        // Booleans become 1 or 0 before the helper adds its own presence flag, so true is written
        // as 1, 1 and null as a lone 0.
        writeInt(out, isMemberLimit?.let { if (it) 1 else 0 })
        writeInt(out, limitMember)
        writeInt(out, outOfStock?.let { if (it) 1 else 0 })
    }

    private fun writeInt(out: Parcel, value: Int?) {
        // Null writes only the 0 flag; the reader sees that 0 and reads no value, which keeps the
        // later fields aligned.
        if (value == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FlashSale> = object : Parcelable.Creator<FlashSale> {
            override fun createFromParcel(parcel: Parcel): FlashSale {
                val id = parcel.readString()
                // The cast to Date? lets a date that was written as null come back as null.
                val startDateTime = parcel.readSerializable() as Date?
                val endDateTime = parcel.readSerializable() as Date?
                val limitQTY = if (parcel.readInt() == 0) null else parcel.readInt()
                val soldQTY = if (parcel.readInt() == 0) null else parcel.readInt()
                // A stored 0 is read back as false, and any other value as true.
                val isMemberLimit = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                val limitMember = if (parcel.readInt() == 0) null else parcel.readInt()
                val outOfStock = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                return FlashSale(id, startDateTime, endDateTime, limitQTY, soldQTY, isMemberLimit, limitMember, outOfStock)
            }

            override fun newArray(size: Int): Array<FlashSale?> {
                return arrayOfNulls(size)
            }
        }
    }
}
