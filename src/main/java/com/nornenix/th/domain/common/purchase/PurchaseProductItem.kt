package com.nornenix.th.domain.common.purchase

/**
 * One line of an in-store purchase.
 */
data class PurchaseProductItem(
    val itemcode: String? = null,
    val itemname: String? = null,
    val qty: Int? = null,
    val amount: Float? = null
)
