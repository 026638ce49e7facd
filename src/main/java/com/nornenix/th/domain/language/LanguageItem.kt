package com.nornenix.th.domain.language

import java.util.Locale

/**
 * A language the app can be shown in.
 */
data class LanguageItem(
    val name: String? = null,
    val locale: Locale? = null
)
