/*
 * Parcelable header of an in-store purchase. Strings are written as plain strings, while the
 * nullable terminal, transno and transpoints each get a 0/1 flag before their value. CREATOR reads
 * in the same sequence, so the flag read and the value read for each field must stay together.
 */
package com.nornenix.th.domain.common.purchase

import android.os.Parcel
import android.os.Parcelable

/**
 * One in-store purchase; transactiondate is yyyyMMddHHmm. storeno, terminal, transno and
 * transactiondate identify it when its lines are fetched.
 */
data class PurchaseHistoryItem(
    val storeno: String? = null,
    val storename: String? = null,
    val terminal: Int? = null,
    val transno: Int? = null,
    val transactiondate: String? = null,
    val transpoints: Float? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(storeno)
        out.writeString(storename)
        // Terminal 3, for example, writes 1 then 3, while a null terminal writes only 0, so the
        // next read is the transno flag.
        if (terminal == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(terminal)
        }
        if (transno == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(transno)
        }
        out.writeString(transactiondate)
        if (transpoints == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // transpoints is written as a float, and CREATOR reads it with readFloat to match.
            out.writeFloat(transpoints)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseHistoryItem> = object : Parcelable.Creator<PurchaseHistoryItem> {
            override fun createFromParcel(parcel: Parcel): PurchaseHistoryItem {
                val storeno = parcel.readString()
                val storename = parcel.readString()
                // Each flag is read before its value, and a 0 flag skips the value read entirely.
                val terminal = if (parcel.readInt() == 0) null else parcel.readInt()
                val transno = if (parcel.readInt() == 0) null else parcel.readInt()
                val transactiondate = parcel.readString()
                val transpoints = if (parcel.readInt() == 0) null else parcel.readFloat()
                return PurchaseHistoryItem(storeno, storename, terminal, transno, transactiondate, transpoints)
            }

            override fun newArray(size: Int): Array<PurchaseHistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
