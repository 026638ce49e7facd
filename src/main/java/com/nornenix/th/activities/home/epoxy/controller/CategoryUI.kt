package com.nornenix.th.activities.home.epoxy.controller

import com.nornenix.th.domain.product.Categories

/**
 * What CategoryFragment shows: its categories, drawn by CategoryFragmentController.
 */
data class CategoryUI(
    val categories: ArrayList<Categories>? = null
)
