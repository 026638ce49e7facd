/*
 * Turns three app actions into standard Firebase Analytics events: sign-up, product search and
 * completed payment. Each call takes the FirebaseAnalytics instance for the given context and logs
 * the event with a bundle of parameters.
 */
package com.nornenix.th.manager

import android.content.Context
import android.os.Bundle
import com.nornenix.th.domain.Order
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics events to Firebase Analytics.
 */
class AppAnalyticsManager private constructor() {

    fun trackCompleteRegistration(context: Context) {
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SIGN_UP, Bundle())
    }

    fun trackSearchProduct(context: Context, text: String) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.SEARCH_TERM, text)
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SEARCH, bundle)
    }

    fun trackPaymentSuccess(context: Context, order: Order?) {
        val bundle = Bundle()
        bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, order?.orderId)
        // A null order or a null total logs a value of 0.0. A null order also logs a null
        // transaction id.
        bundle.putDouble(FirebaseAnalytics.Param.VALUE, order?.total?.toDouble() ?: 0.0)
        bundle.putString(FirebaseAnalytics.Param.CURRENCY, "THB")
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }

    companion object {
        @get:JvmName("instance")
        val instance = AppAnalyticsManager()

        @JvmStatic
        fun getInstance(): AppAnalyticsManager = instance
    }
}
