/*
 * Wraps a nullable product that outside code can read but not set.
 */
package com.nornenix.th.domain

import com.nornenix.th.domain.product.Product

class FlashSaleProduct {
    var product: Product? = null
        private set
}
