package com.nornenix.th.domain.common

/**
 * Plain acknowledgement of a request that returns no entity.
 */
data class SimpleResponse(
    val status: String? = null,
    val message: String? = null
)
