/*
 * Receives incoming link intents and hands their URI to AppSchemeManager. Links with the
 * dynamic-links host are resolved through Firebase Dynamic Links, falling back to the raw intent
 * URI on failure, while other hosts use the raw URI directly. When the splash screen has already
 * launched, handling is posted to the main looper after 400 ms; otherwise SplashScreenActivity is
 * started.
 */
package com.nornenix.th.activities.scheme

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.nornenix.th.activities.splashscreen.SplashScreenActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.manager.AppSchemeManager
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

class SchemeActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.data != null) {
            Log.d(
                "TAG",
                "onCreate: ${intent?.data?.host}"
            )
            // Only this host goes through Firebase resolution, and the resolved link, which may be
            // null, replaces the raw URI as schemeURI.
            if (intent?.data?.host == "universal.links.example") {
                Firebase.dynamicLinks
                    .getDynamicLink(intent)
                    .addOnSuccessListener(
                        this
                    ) { pendingDynamicLinkData ->

                        pendingDynamicLinkData?.let { data ->
                            val deepLink: Uri? = data.link
                            // The URI is stored before the splash check, so it is set before any
                            // delayed handleReceivedURI runs.
                            AppSchemeManager.getInstance().schemeURI = deepLink

                            Log.d(
                                "TAG",
                                "dynamicLinks: $deepLink"
                            )

                            if (AppSchemeManager.getInstance().isSplashScreenLuanch) {
                                Handler(Looper.getMainLooper()).postDelayed({
                                    AppSchemeManager.getInstance().handleReceivedURI(this)
                                }, 400)
                            }
                        }

                    }
                    .addOnFailureListener(
                        this
                    ) { e ->
                        AppSchemeManager.getInstance().schemeURI = intent.data
                        // When resolution fails, the unresolved intent URI is used, with the same
                        // delayed handling.
                        if (AppSchemeManager.getInstance().isSplashScreenLuanch) {
                            Handler(Looper.getMainLooper()).postDelayed({
                                AppSchemeManager.getInstance().handleReceivedURI(this)
                            }, 400)
                        }
                    }
            } else {
                AppSchemeManager.getInstance().schemeURI = intent.data
                if (AppSchemeManager.getInstance().isSplashScreenLuanch) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        AppSchemeManager.getInstance().handleReceivedURI(this)
                    }, 400)
                }
            }
        }

        // This check runs synchronously, so in the Firebase path the splash screen can be started
        // before the link has resolved.
        if (!AppSchemeManager.getInstance().isSplashScreenLuanch) {
            startActivity(SplashScreenActivity.create(this))
        }

        // The activity finishes in every case, including when the intent carries no data.
        finish()
    }
}
