package com.nornenix.th.domain.common

import java.util.ArrayList

/**
 * Paging wrapper of the branch search: the entities, the page and how many pages there are.
 */
data class Pagination<T>(
    val entities: ArrayList<T>? = null,
    val pageInformation: PaginationInformation? = null
)

/**
 * Unlike PageInformation, numberOfPage here is typed as a number, not a string.
 */
data class PaginationInformation(
    val page: Int? = null,
    val numberOfPage: Int? = null
)
