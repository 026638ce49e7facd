package com.nornenix.th.activities.searchproduct.epoxy.controller

import com.nornenix.th.domain.BrandsSort
import com.nornenix.th.domain.product.Brands

/**
 * What the brand list shows: the brands as loaded, the same brands sorted under letter headers,
 * and the popular brands drawn above them.
 */
data class brandSelectUI(
    val brands: ArrayList<Brands>? = null,
    val sections: ArrayList<BrandsSort>? = null,
    val popular: ArrayList<Brands>? = null
)
