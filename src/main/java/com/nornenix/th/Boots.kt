/*
 * Keeps the signed-in session and user settings behind one lazily created shared instance, and
 * passes each read and write of token, refresh token, user, locale and tax id straight to a
 * UserPreference. init must run before any of these properties is touched, because the preference
 * object is only created there. On first run, init also defaults the locale to English and applies
 * it. logout empties the notification, coupon and cart managers before wiping the stored
 * preferences.
 */
package com.nornenix.th

import android.content.Context
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.preference.UserPreference
import com.nornenix.th.manager.CartManager
import com.nornenix.th.manager.CouponRedeemManager
import com.nornenix.th.manager.NotificationManager
import com.nornenix.th.utils.LocaleUtils
import java.util.Locale

class Boots {

    private lateinit var userPreference: UserPreference

    fun init(context: Context) {
        userPreference = UserPreference(context)
        // This runs only when no locale is stored yet, such as on first launch, so a language
        // chosen later survives restarts.
        if (currentLocale == null) {
            currentLocale = Locale.ENGLISH
            LocaleUtils.setLocale(context, getInstance().currentLocale?.language)
        }
    }

    var token: String?
        get() {
            return userPreference.token
        }
        set(value) {
            userPreference.token = value
        }

    var refreshToken: String?
        get() {
            return userPreference.refreshToken
        }
        set(value) {
            userPreference.refreshToken = value
        }

    var user: User?
        get() {
            return userPreference.user
        }
        set(value) {
            userPreference.user = value
        }

    var currentLocale: Locale?
        get() = userPreference.currentLocale
        set(value) {
            userPreference.currentLocale = value
        }

    /**
     * True for an activated user and also whenever no token is stored, so a signed-out session
     * counts as verified; a stored token with a null user gives false.
     */
    val isVerified: Boolean
        get() = user?.activate == true || token == null

    fun setShipping(shipping: String?) {
        userPreference.setShipping(shipping)
    }

    var taxId: String?
        get() {
            return userPreference.taxId
        }
        set(value) {
            userPreference.taxId = value
        }

    fun logout() {
        NotificationManager.getInstance().clear()
        CouponRedeemManager.getInstance().clearData()
        CartManager.getInstance().clearData()
        userPreference.clear()
    }

    companion object {

        private var boots: Boots? = null

        @get:JvmName("instance")
        val instance: Boots
            get() = getInstance()

        fun getInstance(): Boots {
            if (boots == null) {
                boots = Boots()
            }
            return boots!!
        }
    }

}
