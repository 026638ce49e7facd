package com.nornenix.th.domain.cart

import com.nornenix.th.domain.common.Image
import java.util.Date

/**
 * A coupon the user can use in the cart; coupon holds the offer behind it.
 */
data class Coupons(
    val couponno: String? = null,
    val name: String? = null,
    val coupon_value: Float? = null,
    val value_type: String? = null,
    val start: Date? = null,
    val expire: Date? = null,
    val status: Int? = null,
    val coupon: CouponOffer? = null
)

/**
 * The offer of a cart coupon: its value, unit and minimum purchase.
 */
data class CouponOffer(
    val id: String? = null,
    val coupon_value: Float? = null,
    val value_type: String? = null,
    val purchase: Float? = null,
    val coverImage: Image? = null
)

/** A cart coupon and whether it is picked. */
data class CheckCoupons(val isCheck: Boolean? = null, val coupon: Coupons? = null)

/**
 * Changes the cart: adds or removes a product (item_code, qty), applies coupons, redeems points.
 */
data class ApplyPointForm(
    val item_code: String? = null,
    val qty: Int? = null,
    val coupons: ArrayList<String>? = null,
    val point: Int? = null
)
