/*
 * Product is the product record that Gson fills from JSON and that Android can pass between
 * components as a Parcelable. The stock helpers pick their stock source from isProductIsFlashSale,
 * which is worked out again on each call from the device clock. isProductAvailableForQty returns a
 * code that getMessageWithProductAvailableType turns into a message. toFirebaseParcelableItem uses
 * trackingPrice for the analytics price. writeToParcel and CREATOR.createFromParcel must read and
 * write the same values in the same order, with a presence int before each nullable non-string
 * value.
 */
package com.nornenix.th.domain.product

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.nornenix.th.R
import com.nornenix.th.domain.FlashSale
import com.nornenix.th.domain.promotion.CouponItem
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.annotations.SerializedName
import java.util.Calendar

/**
 * Every constructor property counts in data-class equals, hashCode and copy, including the mutable
 * dealQty, isFavorite, productNameEN and coupon_items. createFromParcel passes its reads in this
 * parameter order, so adding or moving a property means changing writeToParcel and CREATOR
 * together.
 */
data class Product(
    @SerializedName("id") val id: String,
    @SerializedName("updated_at") val updated_at: String?,
    @SerializedName("created_at") val created_at: String?,
    @SerializedName("item_code") val item_code: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("product_name") val product_name: String?,
    @SerializedName("barcode") val barcode: String?,
    @SerializedName("price") val price: Float?,
    @SerializedName("method") val method: Int?,
    @SerializedName("rating") val rating: Float?,
    @SerializedName("number_of_reviews") val numberOfReviews: String?,
    @SerializedName("mix_match") val mix_match: String?,
    @SerializedName("suggest_info") val suggest_info: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("dept_code") val dept_code: String?,
    @SerializedName("dept") val dept: Dept?,
    @SerializedName("brand_description") val brand_description: String?,
    @SerializedName("group") val group: String?,
    @SerializedName("group_description") val group_description: String?,
    @SerializedName("sub_group_no") val sub_group_no: String?,
    @SerializedName("sub_group_description") val sub_group_description: String?,
    @SerializedName("i_ean_code") val eanCode: String?,
    @SerializedName("i_size") val size: String?,
    @SerializedName("real_price") val real_price: String?,
    @SerializedName("drug_flag") val drug_flag: String?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("image") val image: Image?,
    @SerializedName("images") val images: ArrayList<Image>?,
    @SerializedName("active") val active: String?,
    @SerializedName("sync_at") val sync_at: String?,
    @SerializedName("unit_price") val unitPrice: Float?,
    @SerializedName("deal_price") val dealPrice: Float?,
    @SerializedName("brand_code") val brand_code: String?,
    val availableStock: Int?,
    @SerializedName("indication") val indication: String?,
    @SerializedName("precaution") val precaution: String?,
    @SerializedName("product_administration") val product_administration: String?,
    @SerializedName("key_ingredients") val key_ingredients: String?,
    @SerializedName("type") val type: Int?,
    var dealQty: Int?,
    @SerializedName("flash_sale") val flashSale: FlashSale?,
    @SerializedName("flash_sales") val flashSales: Boolean?,
    @SerializedName("isHotSeller") val isHotSeller: Boolean?,
    @SerializedName("is_favorite") var isFavorite: Boolean?,
    @SerializedName("product_name_en") var productNameEN: String?,
    @SerializedName("coupon_items") var coupon_items: ArrayList<CouponItem>?
) : Parcelable {
    //Check Product Status
    //isProductOutOfStock -> current stock product is 0?
    fun isProductOutOfStock(): Boolean {
        // During an active flash sale only the flash sale's own outOfStock flag counts, and
        // availableStock is ignored.
        return if (this.isProductIsFlashSale) {
            this.flashSale?.outOfStock == true
        } else {
            // A null availableStock is not reported as out of stock here, because null == 0 is
            // false, while isProductAvailableForQty treats the same null as zero stock.
            this.availableStock == 0
        }
    }

    //isProductAvailableForQty -> qty available ?
    fun isProductAvailableForQty(qty: Int): Int {
        // The result is a code: 0 means the quantity is allowed, 1 means not enough stock or
        // flash-sale limit reached, and 2 means over the per-member limit.
        return if (this.isProductIsFlashSale) {
            val soldQTY = this.flashSale?.soldQTY ?: 0
            // Already-sold units count against the limit, e.g. soldQTY 8 and limitQTY 10: qty 3
            // gives 11 > 10 and returns 1, while qty 2 gives 10 and passes on to the member check.
            val qtyTotal = qty + soldQTY
            // A missing limitQTY becomes 0, so any positive qty during a flash sale returns 1.
            val limitQTY = this.flashSale?.limitQTY ?: 0
            val limitMember = this.flashSale?.limitMember
            if (qtyTotal > limitQTY) 1
            else if (this.flashSale?.isMemberLimit == true && limitMember != null) {
                if (qty <= limitMember) 0 else 2
            } else 0
        } else {
            val currentStock = this.availableStock ?: 0
            // A null stock counts as 0, so any qty above zero returns 1, while qty 0 or below
            // returns 0.
            if (qty <= currentStock) 0 else 1
        }
    }

    //check Message With Product Available Type -> availableType == 2 OR 1?
    fun getMessageWithProductAvailableType(context: Context, availableType: Int): String? {
        // Takes the codes from isProductAvailableForQty; 0 and any other value give null, so
        // callers can show a message only when one is returned.
        return when (availableType) {
            1 -> context.getString(R.string.product_not_enough_message)
            2 -> context.getString(R.string.product_limit_member_message)
            else -> null
        }
    }

    //isProductIsFlashSale -> Current is flash sale? Check by flash sale period & flash_sales
    val isProductIsFlashSale: Boolean
        get() {
        // Read on every access, so the result can flip from one call to the next as the clock
        // passes the sale bounds.
        val currTime = Calendar.getInstance().time
        // A missing bound falls back to the current time, and because after and before are strict
        // a missing start or end makes dateIn false, as does a time equal to either bound.
        val flashSaleStart = this.flashSale?.startDateTime ?: currTime
        val flashSaleEnd = this.flashSale?.endDateTime ?: currTime
        val dateIn = currTime.after(flashSaleStart) && currTime.before(flashSaleEnd)
        // Both the flash_sales flag and the time window must hold; a null flashSale always gives
        // false.
        return this.flashSales == true && dateIn
    }

    //all Images -> All images of this product
    fun getAllImages(): ArrayList<Image>? {
        // Returns null only when both sources are absent; a null image with an empty images list
        // gives an empty list, not null.
        if (this.image == null && this.images == null) {
            return null
        }
        // The single image comes first, then the images list in order, and duplicates between them
        // are kept.
        val allImages = ArrayList<Image>()
        this.image?.let { allImages.add(it) }
        this.images?.let { allImages.addAll(it) }
        return allImages
    }

    //tracking Price -> return (dealPrice if greater than 0) or (price)
    fun trackingPrice(): Double {
        // Null prices count as 0.0, and widening Float to Double can add digits, e.g. 0.1f becomes
        // 0.10000000149011612.
        val normalPrice = this.price?.toDouble() ?: 0.0
        val dealPrice = this.dealPrice?.toDouble() ?: 0.0
        // A dealPrice of zero or below falls back to price, e.g. price 120 and dealPrice 99 give
        // 99, while a null dealPrice gives 120.
        return if (dealPrice > 0.0) {
            dealPrice
        } else {
            normalPrice
        }
    }

    // Builds one Firebase Analytics item Bundle; the name comes from productNameEN, null strings
    // are stored as null values, and QUANTITY is left out entirely when qty is null.
    fun toFirebaseParcelableItem(qty: Int? = null): Bundle {
        return Bundle().apply {
            putString(FirebaseAnalytics.Param.ITEM_ID, this@Product.item_code)
            putString(FirebaseAnalytics.Param.ITEM_NAME, this@Product.productNameEN)
            putString(FirebaseAnalytics.Param.ITEM_CATEGORY, this@Product.dept_code)
            putString(FirebaseAnalytics.Param.ITEM_BRAND, this@Product.brand_code)
            putDouble(FirebaseAnalytics.Param.PRICE, this@Product.trackingPrice())
            qty?.let {
                putInt(FirebaseAnalytics.Param.QUANTITY, it)
            }
        }
    }

    // No file descriptors are held, so no special contents flags are reported.
    override fun describeContents(): Int {
        return 0
    }

    // Strings go in directly since writeString accepts null, and every other nullable value is
    // preceded by an int 1 when present or 0 when null, which createFromParcel checks before
    // reading.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.id)
        out.writeString(this.updated_at)
        out.writeString(this.created_at)
        out.writeString(this.item_code)
        out.writeString(this.name)
        out.writeString(this.product_name)
        out.writeString(this.barcode)
        if (this.price == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.price)
        }
        if (this.method == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.method)
        }
        if (this.rating == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.rating)
        }
        out.writeString(this.numberOfReviews)
        out.writeString(this.mix_match)
        out.writeString(this.suggest_info)
        out.writeString(this.description)
        out.writeString(this.dept_code)
        if (this.dept == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Nested Parcelables are written inline without a class name, so the reader must call
            // Dept.CREATOR directly at exactly this position.
            this.dept.writeToParcel(out, flags)
        }
        out.writeString(this.brand_description)
        out.writeString(this.group)
        out.writeString(this.group_description)
        out.writeString(this.sub_group_no)
        out.writeString(this.sub_group_description)
        out.writeString(this.eanCode)
        out.writeString(this.size)
        out.writeString(this.real_price)
        out.writeString(this.drug_flag)
        out.writeString(this.brand)
        if (this.image == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.image.writeToParcel(out, flags)
        }
        if (this.images == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Lists are written as the presence flag, then the element count, then each element
            // inline.
            out.writeInt(this.images.size)
            for (characteristic in this.images) {
                characteristic.writeToParcel(out, flags)
            }
        }
        out.writeString(this.active)
        out.writeString(this.sync_at)
        if (this.unitPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.unitPrice)
        }
        if (this.dealPrice == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeFloat(this.dealPrice)
        }
        out.writeString(this.brand_code)
        if (this.availableStock == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.availableStock)
        }
        out.writeString(this.indication)
        out.writeString(this.precaution)
        out.writeString(this.product_administration)
        out.writeString(this.key_ingredients)
        if (this.type == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(this.type)
        }
        if (this.dealQty == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // dealQty is a var, so the compiler cannot smart-cast it after the null check and the
            // non-null assertion is needed.
            out.writeInt(this.dealQty!!)
        }
        if (this.flashSale == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            this.flashSale.writeToParcel(out, flags)
        }
        if (this.flashSales == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Booleans take two ints, the presence flag and then 1 or 0; the reader turns any
            // nonzero value back into true.
            out.writeInt(if (this.flashSales) 1 else 0)
        }

        if (this.isHotSeller == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (this.isHotSeller) 1 else 0)
        }

        if (this.isFavorite == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // isFavorite is a var, so it is compared with true instead of being smart-cast.
            out.writeInt(if (this.isFavorite == true) 1 else 0)
        }

        out.writeString(this.productNameEN)

        if (this.coupon_items == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Same count-then-elements layout as images, read back by the coupon loop in
            // createFromParcel.
            out.writeInt(this.coupon_items!!.size)
            coupon_items?.forEach {
                it.writeToParcel(out, flags)
            }
        }
    }

    // Naming the companion CREATOR exposes the static CREATOR field that Android looks up to
    // rebuild a Product from a Parcel.
    companion object CREATOR : Parcelable.Creator<Product> {
        override fun createFromParcel(`in`: Parcel): Product {
            // Kotlin evaluates arguments left to right, so each read lines up with the matching
            // write in writeToParcel; readString()!! for id throws if the id string came back
            // null.
            return Product(
                `in`.readString()!!,
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readFloat(),
                if (`in`.readInt() == 0) null else `in`.readInt(),
                if (`in`.readInt() == 0) null else `in`.readFloat(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else Dept.CREATOR.createFromParcel(`in`),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else Image.CREATOR.createFromParcel(`in`),
                if (`in`.readInt() == 0) null else {
                    val images = ArrayList<Image>()
                    // The count is read only after a nonzero presence flag, mirroring the write of
                    // images.
                    val size = `in`.readInt()
                    for (i in 0 until size) {
                        images.add(Image.CREATOR.createFromParcel(`in`))
                    }
                    images
                },
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readFloat(),
                if (`in`.readInt() == 0) null else `in`.readFloat(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readInt(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                if (`in`.readInt() == 0) null else `in`.readInt(),
                if (`in`.readInt() == 0) null else `in`.readInt(),
                if (`in`.readInt() == 0) null else FlashSale.CREATOR.createFromParcel(
                    `in`
                ),
                if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                `in`.readString(),
                if (`in`.readInt() == 0) null else {
                    // Rebuilds coupon_items from the count and inline elements; a null list stays
                    // null rather than empty.
                    val couponItemsList = ArrayList<CouponItem>()
                    val couponItemsLength = `in`.readInt()
                    for (i in 0 until couponItemsLength) {
                        couponItemsList.add(CouponItem.CREATOR.createFromParcel(`in`))
                    }
                    couponItemsList
                }
            )
        }

        /**
         * Android uses this to allocate arrays of Product when unparcelling arrays; every slot
         * starts as null.
         */
        override fun newArray(size: Int): Array<Product?> {
            return arrayOfNulls(size)
        }
    }
}
