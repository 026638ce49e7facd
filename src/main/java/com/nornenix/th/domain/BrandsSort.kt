package com.nornenix.th.domain

import com.nornenix.th.domain.product.Image

/**
 * A row of the A-Z brand list: a brand, or (isSection) the letter heading a group of brands.
 */
data class BrandsSort(
    val name: String? = null,
    val image: Image? = null,
    val code: String? = null,
    val isSection: Boolean? = null
)
