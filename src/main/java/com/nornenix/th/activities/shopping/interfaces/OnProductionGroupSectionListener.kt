package com.nornenix.th.activities.shopping.interfaces

import com.nornenix.th.domain.PromotionGroupSection
import com.nornenix.th.domain.product.Product

/**
 * Taps in a promotion group's sections: a product card, its favourite heart (with the card's
 * position) and a section's info icon.
 */
interface OnProductionGroupSectionListener {
    fun onSelectProduct(product: Product?)
    /**
     * integer is the card's position. It and the product may both be null.
     */
    fun onSelectProductFav(product: Product?, integer: Int?)
    fun onSelectSectionInfo(section: PromotionGroupSection?)
}
