package com.nornenix.th.domain.home

import com.nornenix.th.domain.product.Product
import java.util.ArrayList

/**
 * A section of the home page, known by its config key: its banner image, title and products.
 */
data class Sectionproduct(
    val key: String? = null,
    val name: String? = null,
    val image: String? = null,
    val products: ArrayList<Product>? = null
)
