/*
 * Carries a nullable list of image providers and an optional error message across a Parcel.
 * writeToParcel writes a presence flag, then the list size and each item as Serializable, then the
 * message. createFromParcel must read the fields back in exactly that order, or every later field
 * is misread.
 */
package com.nornenix.th.domain

import android.os.Parcel
import android.os.Parcelable

data class CreateFileProviderResult(val fileProvider: ArrayList<ImageProvider>?, private val errorMessage: String?) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateFileProviderResult> = object : Parcelable.Creator<CreateFileProviderResult> {
            override fun newArray(size: Int): Array<CreateFileProviderResult?> {
                return arrayOfNulls(size)
            }

            override fun createFromParcel(parcel: Parcel): CreateFileProviderResult {
                // A leading 0 marks a null list; otherwise the size and the items follow
                val fileProvider: ArrayList<ImageProvider>?
                if (parcel.readInt() == 0) {
                    fileProvider = null

                } else {
                    val size = parcel.readInt()
                    val list : ArrayList<ImageProvider> = ArrayList(size)
                    // Reads size items back with readSerializable, mirroring the forEach in
                    // writeToParcel.
                    repeat(size){ list.add(parcel.readSerializable() as ImageProvider)}
                    fileProvider = list
                }

                val errorMessage = parcel.readString()
                return CreateFileProviderResult(fileProvider, errorMessage)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * With a two-item list the output is 1, 2, item, item, then the message; a null list writes
     * only 0 and the message.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {

        if (fileProvider == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(fileProvider.size)
            fileProvider.forEach {
                out.writeSerializable(it)
            }
        }
        out.writeString(errorMessage)
    }

}
