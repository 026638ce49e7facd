package com.nornenix.th.events

import com.google.firebase.messaging.RemoteMessage

/**
 * Posted for every push message received.
 */
class ReceiveNotificationEvent(val messaging: RemoteMessage)
