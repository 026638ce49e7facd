package com.nornenix.th.domain.promotion

import java.util.ArrayList

/**
 * The product coupons of one category.
 */
data class ListPromotion(
    val category: String? = null,
    val entities: ArrayList<CouponItem> = arrayListOf()
)
