package com.nornenix.th.domain.product

/**
 * A product brand.
 */
data class Brands(
    val id: String? = null,
    val brand_code: String = "",
    val brand_name: String = "",
    val image: Image? = null,
    val thumbnail_url: String? = null,
    val large_url: String? = null
)
