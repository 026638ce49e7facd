/*
 * Callbacks an order row fires when its detail or review action is picked; the order may be null.
 */
package com.nornenix.th.activities.shoppinghistory.interfaces

import com.nornenix.th.domain.Order

interface OnSelectShoppingClickListenner {
    fun onSelectDetail(order: Order?)
    fun onSelectReview(order: Order?)
}
