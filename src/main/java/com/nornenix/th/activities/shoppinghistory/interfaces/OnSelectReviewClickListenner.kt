/*
 * Callbacks for a review row: one to edit an existing product review, one to write a new one.
 */
package com.nornenix.th.activities.shoppinghistory.interfaces

import com.nornenix.th.domain.product.OrderProductReview

interface OnSelectReviewClickListenner {
    fun onSelectEditReviewProduct(orderID: String, productID: String, itemsReview: OrderProductReview)
    fun onSelectReviewProduct(orderID: String, productID: String)
}
