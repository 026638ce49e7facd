package com.nornenix.th.domain.cart

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.domain.product.Product

/**
 * One line of a cart or an order: the product and its quantity.
 */
data class Products(
    val item_code: String? = null,
    val name: String? = null,
    val thumbnail_url: String? = null,
    val qty: Int? = null,
    val product: Product? = null
) : Parcelable {

    /**
     * The product's deal suggestion (for example a mix and match offer) while the quantity has
     * not reached the deal quantity yet; null once it has, or when there is none.
     */
    fun getSuggestInfo(context: Context, qty: Int): String? {
        // Uses the qty argument, not this line's own qty field.
        val suggestInfo = product?.suggest_info
        if (suggestInfo.isNullOrEmpty()) {
            return null
        }
        val dealQty = product?.dealQty
        // Example: with dealQty 3, qty 2 gives the suggestion, while qty 3 or more gives null.
        // Without a dealQty the suggestion shows whenever there is one.
        return if (dealQty != null && qty >= dealQty) null else suggestInfo
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(item_code)
        out.writeString(name)
        out.writeString(thumbnail_url)
        if (qty == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(qty)
        }
        // The product is parcelled inline after a flag. Product.CREATOR must read exactly what
        // Product.writeToParcel writes, or every later read shifts.
        if (product == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            product.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Products> = object : Parcelable.Creator<Products> {
            override fun createFromParcel(parcel: Parcel): Products {
                val itemCode = parcel.readString()
                val name = parcel.readString()
                val thumbnailUrl = parcel.readString()
                val qty = if (parcel.readInt() == 0) null else parcel.readInt()
                val product = if (parcel.readInt() == 0) null else Product.CREATOR.createFromParcel(parcel)
                return Products(itemCode, name, thumbnailUrl, qty, product)
            }

            override fun newArray(size: Int): Array<Products?> {
                return arrayOfNulls(size)
            }
        }
    }
}
