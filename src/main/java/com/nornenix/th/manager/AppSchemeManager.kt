package com.nornenix.th.manager

import android.app.Activity
import android.net.Uri

/**
 * Keeps a deep link received by SchemeActivity until the home screen can open it.
 */
class AppSchemeManager private constructor() {

    var schemeURI: Uri? = null

    /**
     * Set once the splash screen has shown home; from then on links are handled at once.
     */
    var splashScreenLuanch: Boolean = false

    val isSplashScreenLuanch: Boolean
        get() = splashScreenLuanch

    /**
     * Opens the screen the kept link points to (via NavigationRouter) and forgets the link.
     */
    fun handleReceivedURI(activity: Activity) {
        val uri = schemeURI ?: return
        // Cleared before routing so a second call never opens the same link again.
        schemeURI = null
        // A link the router cannot turn into an intent is dropped without opening anything.
        NavigationRouter.getInstance().getActivityIntentRoute(activity, uri.toString())?.let {
            activity.startActivity(it)
        }
    }

    companion object {
        @get:JvmName("instance")
        val instance = AppSchemeManager()

        @JvmStatic
        fun getInstance(): AppSchemeManager = instance
    }
}
