package com.nornenix.th.manager

/**
 * Sort and coupon filter of the product search, shared between the screens that open it.
 */
object FilterManager {

    /** "price", "bestseller", "popular" or "brand" */
    var orderType: String? = null

    /** "asc" or "desc" */
    var orderBy: String? = null

    /**
     * The Java setter is named assignCouponID so it does not clash with setCouponID below; both
     * set the same field.
     */
    @set:JvmName("assignCouponID")
    var couponID: String? = null

    @JvmStatic
    fun setCouponID(id: String?) {
        couponID = id
    }
}
