/*
 * Parcelable department with five strings and a flagged catalogue Image icon. The fields are
 * written in declaration order, and CREATOR reads them back in the same order, passing the icon to
 * Image.CREATOR when its flag is 1. Categories writes each Dept through this method, so changing
 * it also changes the Categories format.
 */
package com.nornenix.th.domain.product

import android.os.Parcel
import android.os.Parcelable

/**
 * A product department (sub category) with its icon.
 */
data class Dept(
    val id: String? = null,
    val dept_code: String = "",
    val dept_name: String = "",
    val item_code: String? = null,
    val thumbnail_url: String? = null,
    val icon: Image? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(dept_code)
        out.writeString(dept_name)
        out.writeString(item_code)
        out.writeString(thumbnail_url)
        // The icon flag lets a missing icon take up one int instead of an Image record.
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Dept> = object : Parcelable.Creator<Dept> {
            override fun createFromParcel(parcel: Parcel): Dept {
                val id = parcel.readString()
                // dept_code and dept_name are non-null, so a null read becomes an empty string.
                val deptCode = parcel.readString() ?: ""
                val deptName = parcel.readString() ?: ""
                val itemCode = parcel.readString()
                val thumbnailUrl = parcel.readString()
                val icon = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                return Dept(id, deptCode, deptName, itemCode, thumbnailUrl, icon)
            }

            override fun newArray(size: Int): Array<Dept?> {
                return arrayOfNulls(size)
            }
        }
    }
}
