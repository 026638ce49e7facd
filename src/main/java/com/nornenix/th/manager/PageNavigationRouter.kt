package com.nornenix.th.manager

/**
 * The page that a deep link asked the home tab to show, shared by every screen until cleared
 * with null.
 */
object PageNavigationRouter {

    /**
     * Stays set for every screen until a caller passes null.
     */
    private var pageSize: Int? = null

    val dataPageSize: Int?
        get() = pageSize

    @JvmStatic
    fun setDataPageSize(size: Int?) {
        pageSize = size
    }
}
