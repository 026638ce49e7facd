package com.nornenix.th.domain.common.news

import java.util.ArrayList

/**
 * The wellness home: one featured article and the categories with their articles.
 */
data class AllArticle(
    val featured_article: Articles? = null,
    val data: ArrayList<DataArticle>? = null
)
