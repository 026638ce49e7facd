package com.nornenix.th.domain.product

import com.nornenix.th.domain.cart.Products

/**
 * A customer's review of one product; the name is shown censored.
 */
data class ProductReview(
    val id: String? = null,
    val itemCode: String? = null,
    val rating: Int? = null,
    val text: String? = null,
    val censorName: String? = null,
    val createdAtText: String? = null,
    val profileImage: com.nornenix.th.domain.common.Image? = null
)

/**
 * The rating summary of one product.
 */
data class OverAllProductReview(
    val average_rating: Float? = null,
    val numberOfReviews: String? = null
)

/**
 * An order line together with the user's review of it, if written.
 */
data class OrderProductReview(
    val product: Products? = null,
    val itemsReview: ProductReview? = null
)

/**
 * A review the user writes or edits for one product of an order.
 */
data class Review(
    val id: String? = null,
    val itemCode: String? = null,
    val rating: Int? = null,
    val text: String? = null
)
