package com.nornenix.th.domain.cart

import com.nornenix.th.domain.CartItemInfo
import java.util.ArrayList

/**
 * The user's cart with its amounts; errorItemInfos tells which lines cannot be bought as they are.
 */
data class Cart(
    val id: String? = null,
    val items: ArrayList<Products>? = null,
    val freeProduct: ArrayList<Products>? = null,
    val coupons: ArrayList<CartCoupon>? = null,
    val subtotal: Float? = null,
    val discount: Float? = null,
    val coupon: Float? = null,
    val redeem: Float? = null,
    val deliveryFee: Float? = null,
    val total: Float? = null,
    val maxpoints: Float? = null,
    val memberpoints: Float? = null,
    val is_medicine: Boolean? = null,
    val errorItemInfos: ArrayList<CartItemInfo>? = null
)
