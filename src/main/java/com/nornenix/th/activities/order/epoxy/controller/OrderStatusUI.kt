package com.nornenix.th.activities.order.epoxy.controller

import com.nornenix.th.domain.Order
import com.nornenix.th.domain.OrderStatus

/**
 * What the order status list shows: the orders of one tab, or the orders to review, and the tab.
 */
data class OrderStatusUI(
    val data_list: ArrayList<OrderStatus>? = null,
    val review_data: ArrayList<Order>? = null,
    val tab_type: String? = null
)
