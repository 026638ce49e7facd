/*
 * Parcelable category that nests an Image icon and a list of Dept, alongside the plain
 * ListCategories record. The writer sends three strings, a flagged icon through Image's writer,
 * then a flagged and counted list of departments, each through Dept's writer. CREATOR reads that
 * sequence back through Image.CREATOR and Dept.CREATOR. Image here is the catalogue Image of this
 * package.
 */
package com.nornenix.th.domain.product

import android.os.Parcel
import android.os.Parcelable
import java.util.ArrayList

/**
 * A product category with its departments.
 */
data class Categories(
    val id: String? = null,
    val category_name: String? = null,
    val thumbnail_url: String? = null,
    val icon: Image? = null,
    val depts: ArrayList<Dept>? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(category_name)
        out.writeString(thumbnail_url)
        if (icon == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            icon.writeToParcel(out, flags)
        }
        if (depts == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The department count goes before the records; three depts, for example, write 1, 3
            // and then three Dept records.
            out.writeInt(depts.size)
            depts.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Categories> = object : Parcelable.Creator<Categories> {
            override fun createFromParcel(parcel: Parcel): Categories {
                val id = parcel.readString()
                val categoryName = parcel.readString()
                val thumbnailUrl = parcel.readString()
                val icon = if (parcel.readInt() == 0) null else Image.CREATOR.createFromParcel(parcel)
                // Flag 0 yields null and flag 1 with count 0 yields an empty list, so callers may
                // see either one.
                val depts = if (parcel.readInt() == 0) null else ArrayList<Dept>().apply {
                    repeat(parcel.readInt()) {
                        add(Dept.CREATOR.createFromParcel(parcel))
                    }
                }
                return Categories(id, categoryName, thumbnailUrl, icon, depts)
            }

            override fun newArray(size: Int): Array<Categories?> {
                return arrayOfNulls(size)
            }
        }
    }
}

/**
 * A category of the web category tree with its departments.
 */
data class ListCategories(
    val id: String? = null,
    val category_name: String = "",
    val depts: ArrayList<Dept>? = null
)
