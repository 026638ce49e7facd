package com.nornenix.th.domain.product

import java.util.ArrayList

/**
 * The user's search history (texts searched before).
 */
data class History(val history: ArrayList<String>? = null)

/** Saves a searched text to the history. */
data class PostHistoryForm(val text: String? = null)
