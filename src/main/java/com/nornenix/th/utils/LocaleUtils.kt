package com.nornenix.th.utils

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleUtils {

    /**
     * Applies the language to the context's resources and returns a context configured with it
     * (for attachBaseContext). A null language leaves the context as it is.
     */
    @JvmStatic
    fun setLocale(context: Context, language: String?): Context {
        if (language == null) {
            return context
        }
        val locale = Locale(language)
        // This also changes the process-wide default locale, so formatting anywhere in the app
        // follows this language.
        Locale.setDefault(locale)
        // Works on a copy, so the context's current configuration object is not changed in place.
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        @Suppress("DEPRECATION")
        context.resources.updateConfiguration(configuration, context.resources.displayMetrics)
        // Callers must use the returned context; the locale holds only for resources read through
        // it.
        return context.createConfigurationContext(configuration)
    }
}
