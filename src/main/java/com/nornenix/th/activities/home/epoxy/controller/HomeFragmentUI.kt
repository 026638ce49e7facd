package com.nornenix.th.activities.home.epoxy.controller

import com.nornenix.th.domain.product.Product

/**
 * What the home feed shows: one banner per section and the products of each section.
 * HomeFragmentController draws it; a section with no products shows no grid.
 */
data class HomeFragmentUI(
    val bannerPhamacyUI: BannerImage? = null,
    val bannerFlashSaleUI: BannerImage? = null,
    val bannerPromotionOfMonth: BannerImage? = null,
    val bannerNewproductUI: BannerImage? = null,
    val bannerClearanceUI: BannerImage? = null,
    val flashSaleUI: List<Product> = emptyList(),
    val promotionOfMonthUI: List<Product> = emptyList(),
    val newProductUI: List<Product> = emptyList(),
    val clearanceUI: List<Product> = emptyList()
) {
    /**
     * The banner above a section: its image and title (epoxy_single_banner binds it).
     */
    data class BannerImage(
        val imageUrl: String? = null,
        val title: String? = null
    )
}
