package com.nornenix.th.events

import com.google.firebase.messaging.RemoteMessage

/**
 * A push message received while the app is in the foreground, to be shown as an in-app banner.
 */
class InAppNotificationReceiveEvent(val messaging: RemoteMessage, val type: Int, val contentId: String?)
