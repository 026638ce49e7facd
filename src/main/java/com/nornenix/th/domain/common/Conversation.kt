/*
 * Carries a pharmacist conversation between Android components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and CREATOR reads them back in that same order, so adding or
 * moving a field means changing both sides together. The nested question is written by
 * PharmacistQuestion's own writer and read by its CREATOR, behind a presence flag.
 */
package com.nornenix.th.domain.common

import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.PharmacistQuestion
import java.util.Date

/**
 * A chat with a pharmacist about one question; order_id is set once an order came out of it.
 */
data class Conversation(
    val id: String? = null,
    val question: PharmacistQuestion? = null,
    val pharmacistName: String? = null,
    val order_id: String? = null,
    val createdAt: Date? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        // A 0 or 1 flag comes before the question so the reader knows whether PharmacistQuestion
        // data follows; without it, a null question would cause the next string to be misread.
        if (question == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            question.writeToParcel(out, flags)
        }
        out.writeString(pharmacistName)
        out.writeString(order_id)
        out.writeSerializable(createdAt)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Conversation> = object : Parcelable.Creator<Conversation> {
            override fun createFromParcel(parcel: Parcel): Conversation {
                val id = parcel.readString()
                val question = if (parcel.readInt() == 0) null else PharmacistQuestion.CREATOR.createFromParcel(parcel)
                val pharmacistName = parcel.readString()
                val orderId = parcel.readString()
                // A null createdAt goes through writeSerializable and comes back null, so the date
                // needs no flag.
                val createdAt = parcel.readSerializable() as Date?
                return Conversation(id, question, pharmacistName, orderId, createdAt)
            }

            override fun newArray(size: Int): Array<Conversation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
