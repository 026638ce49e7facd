package com.nornenix.th.domain

import java.io.Serializable

/**
 * How an order reaches the user; type is the value the backend knows it by.
 */
enum class ShippingMethod(val type: Int) : Serializable {
    /**
     * type is the number sent to the backend, so changing it changes what the backend receives.
     */
    DELIVERY(1),
    CLICK_AND_COLLECT(2)
}
