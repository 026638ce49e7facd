package com.nornenix.th.domain.product

import com.nornenix.th.domain.FloatingAds
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.promotion.Promotion
import java.util.ArrayList

/**
 * The shop home: banners, floating ads, promotions and recommended products.
 */
data class Recomment(
    val banners: ArrayList<Banner>? = null,
    val floating_ads: ArrayList<FloatingAds>? = null,
    val promotions: ArrayList<Promotion>? = null,
    val recommended_products: ArrayList<Product>? = null
)
