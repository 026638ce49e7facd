/*
 * Every property reads and writes SharedPreferences directly and holds no copy of its own, so two
 * instances on the same file see the same values.
 */
package com.nornenix.th.framework.preference

import android.content.Context
import android.content.SharedPreferences
import com.nornenix.th.domain.user.User
import com.google.gson.Gson
import java.util.Locale

/**
 * Session values kept in SharedPreferences, so they survive restarts. The user is stored as JSON.
 */
class UserPreference(context: Context) {

    /**
     * applicationContext keeps no screen alive through this object.
     */
    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * apply updates the in-memory preferences at once and writes to disk in the background.
     * Storing null removes the key, so the getter then returns null.
     */
    var token: String?
        get() = preferences.getString(KEY_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_TOKEN, value).apply()

    var refreshToken: String?
        get() = preferences.getString(KEY_REFRESH_TOKEN, null)
        set(value) = preferences.edit().putString(KEY_REFRESH_TOKEN, value).apply()

    var taxId: String?
        get() = preferences.getString(KEY_TAX_ID, null)
        set(value) = preferences.edit().putString(KEY_TAX_ID, value).apply()

    /**
     * Each read parses the JSON into a new User, so changing that object stores nothing until it
     * is assigned back.
     */
    var user: User?
        get() = preferences.getString(KEY_USER, null)?.let { gson.fromJson(it, User::class.java) }
        set(value) = preferences.edit().putString(KEY_USER, value?.let { gson.toJson(it) }).apply()

    /**
     * Only the language is kept: Locale("th", "TH") is saved as "th" and read back as
     * Locale("th"), losing the country.
     */
    var currentLocale: Locale?
        get() = preferences.getString(KEY_LOCALE, null)?.let { Locale(it) }
        set(value) = preferences.edit().putString(KEY_LOCALE, value?.language).apply()

    fun setShipping(shipping: String?) {
        preferences.edit().putString(KEY_SHIPPING, shipping).apply()
    }

    /**
     * Removes the session (tokens, user, tax id, shipping); the chosen language stays.
     */
    fun clear() {
        preferences.edit()
            .remove(KEY_TOKEN)
            .remove(KEY_REFRESH_TOKEN)
            .remove(KEY_USER)
            .remove(KEY_TAX_ID)
            .remove(KEY_SHIPPING)
            .apply()
    }

    companion object {
        /**
         * Renaming the file name or a key loses the values already stored under the old one.
         */
        private const val PREFERENCE_NAME = "user_preference"
        private const val KEY_TOKEN = "token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_TAX_ID = "tax_id"
        private const val KEY_USER = "user"
        private const val KEY_LOCALE = "locale"
        private const val KEY_SHIPPING = "shipping"
    }
}
