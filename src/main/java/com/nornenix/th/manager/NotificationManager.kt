package com.nornenix.th.manager

import android.content.Context
import com.nornenix.th.domain.api.ApiClient
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.notification.Notification
import com.nornenix.th.framework.application.BootsApplication
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.framework.http.ProgressBarOwn
import com.nornenix.th.framework.services.ServiceLocator
import com.google.firebase.messaging.FirebaseMessaging
import retrofit2.Call
import retrofit2.Response

/**
 * The user's notifications: the push on/off setting with its FCM topic subscription, and the
 * unread count for the badges. A notification counts as unread until the list has been seen
 * (getNotification with markAsRead).
 */
class NotificationManager private constructor() {

    private val preferences
        get() = BootsApplication.instance.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)

    /**
     * Push is on until the user turns it off. Setting this does not change the topic subscription;
     * subscribeFCMIfNeeded does.
     */
    var enableNotification: Boolean
        get() = preferences.getBoolean(KEY_ENABLE, true)
        set(value) = preferences.edit().putBoolean(KEY_ENABLE, value).apply()

    var unread: Int = 0
        private set

    private var callNotifications: Call<Page<Notification>>? = null

    /**
     * Subscribes to or unsubscribes from the FCM topic when it does not match enableNotification.
     */
    fun subscribeFCMIfNeeded() {
        // Records the last topic change that succeeded, so a failed subscribe or unsubscribe is
        // tried again on the next call.
        val subscribed = preferences.getBoolean(KEY_SUBSCRIBED, false)
        if (enableNotification && !subscribed) {
            FirebaseMessaging.getInstance().subscribeToTopic(TOPIC).addOnSuccessListener {
                // Marked only on success; a failure leaves the flag false for the next try.
                preferences.edit().putBoolean(KEY_SUBSCRIBED, true).apply()
            }
        } else if (!enableNotification && subscribed) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(TOPIC).addOnSuccessListener {
                preferences.edit().putBoolean(KEY_SUBSCRIBED, false).apply()
            }
        }
    }

    /**
     * Fetches GET notifications and updates unread; with markAsRead every fetched notification
     * counts as seen. The callback gets the page or the error.
     */
    fun getNotification(
        context: Context,
        progressBar: ProgressBarOwn?,
        markAsRead: Boolean,
        callback: ((Page<Notification>?, Error?) -> Unit)?
    ) {
        // The earlier fetch is cancelled so only the newest answer sets unread and reaches a
        // callback.
        callNotifications?.cancel()
        callNotifications = ServiceLocator.getInstance().getService(ApiClient::class.java).getNotifications()
        callNotifications?.enqueue(object : MainThreadCallback<Page<Notification>>(context, progressBar) {
            override fun onSuccess(data: Page<Notification>?) {
                // Counts only the notifications in the fetched page; an empty or missing page
                // counts as 0.
                val count = data?.entities?.size ?: 0
                if (markAsRead) {
                    // Stores the fetched count as seen, so unread becomes 0 below.
                    preferences.edit().putInt(KEY_SEEN, count).apply()
                }
                // For example, 12 fetched with 9 seen gives 3 unread; 5 fetched with 9 seen gives
                // 0, not -4.
                unread = (count - preferences.getInt(KEY_SEEN, 0)).coerceAtLeast(0)
                // Called after unread is updated, so the callback sees the new count.
                callback?.invoke(data, null)
            }

            override fun onError(response: Response<Page<Notification>>?, error: Error?) {
                // On an error, unread keeps its earlier value.
                callback?.invoke(null, error)
            }
        })
    }

    /**
     * Forgets the count on logout; the push setting stays.
     */
    fun clear() {
        callNotifications?.cancel()
        unread = 0
        // The push setting and the subscription flag stay, so the topic is not changed on logout.
        preferences.edit().remove(KEY_SEEN).apply()
    }

    companion object {
        private const val PREFERENCE_NAME = "notification_preference"
        private const val KEY_ENABLE = "enable_notification"
        private const val KEY_SUBSCRIBED = "subscribed"
        private const val KEY_SEEN = "seen_count"
        private const val TOPIC = "all"

        @get:JvmName("instance")
        val instance = NotificationManager()

        @JvmStatic
        fun getInstance(): NotificationManager = instance
    }
}
