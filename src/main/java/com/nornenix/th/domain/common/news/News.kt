package com.nornenix.th.domain.common.news

import com.nornenix.th.domain.common.Image
import java.util.Date

/**
 * A news item; url is the page the detail screen opens.
 */
data class News(
    val id: String? = null,
    val name: String? = null,
    val url: String? = null,
    val coverImage: Image? = null,
    val createdAt: Date? = null,
    val startDate: Date? = null,
    val view_count: Int? = null
)
