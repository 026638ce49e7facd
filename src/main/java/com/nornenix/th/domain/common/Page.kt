package com.nornenix.th.domain.common

import java.util.ArrayList

/**
 * One page of a list answer: the entities and where the paging stands.
 */
data class Page<T>(
    val entities: ArrayList<T>? = null,
    val pageInformation: PageInformation? = null
)

/**
 * numberOfPage comes as a string (callers parse it); nextPageId names the page after this one.
 */
data class PageInformation(
    val page: Int? = null,
    val numberOfPage: String? = null,
    val nextPageId: String? = null
)
