package com.nornenix.th.manager

import com.nornenix.th.events.PharmacistLastSeenUpdateEvent
import org.greenrobot.eventbus.EventBus
import java.util.Date

/**
 * The open conversation's pharmacist last-seen time, which marks outgoing messages as read.
 */
class ConversationCenterManager private constructor() {

    /**
     * Setting it tells the message holders through a sticky PharmacistLastSeenUpdateEvent.
     */
    var pharmacistLastSeen: Date? = null
        set(value) {
            field = value
            // Posted on every set, including null or an unchanged date; sticky, so holders
            // registered later still get the latest update.
            EventBus.getDefault().postSticky(PharmacistLastSeenUpdateEvent())
        }

    companion object {
        @get:JvmName("instance")
        val instance = ConversationCenterManager()

        @JvmStatic
        fun getInstance(): ConversationCenterManager = instance
    }
}
