package com.nornenix.th.activities.searchproduct.epoxy.controller

import com.nornenix.th.domain.product.Categories

/**
 * What the search filter shows: the price range as [start, end] (the controller's fields and slider
 * write into this list in place), the categories to pick from with the picked one, and the name of
 * the picked brand.
 */
data class searchFilterProductUI(
    val priceRange: MutableList<Float> = mutableListOf(10f, 5000f),
    val catUI: List<Categories> = emptyList(),
    val selectedCat: Categories? = null,
    val selectBrand: String? = null
)
