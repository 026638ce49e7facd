package com.nornenix.th.manager

import com.nornenix.th.events.ConversationNewMessageUpdateEvent
import org.greenrobot.eventbus.EventBus

/**
 * State of the ongoing pharmacist conversation: whether a message came in that the user has not
 * seen, and whether the chat room is on screen (then no banner is shown).
 */
class OnGoingConversationManager private constructor() {

    var hasNewMessage: Boolean = false
        private set

    var isChatRoomDisplaying: Boolean = false

    fun triggerNewMessageCome() {
        hasNewMessage = true
        // Posted, not sticky: only current subscribers are told, and a screen created later must
        // read hasNewMessage.
        EventBus.getDefault().post(ConversationNewMessageUpdateEvent())
    }

    fun triggerClearNewMessage() {
        hasNewMessage = false
        EventBus.getDefault().post(ConversationNewMessageUpdateEvent())
    }

    /**
     * The pharmacist closed the conversation: nothing is left to read in it.
     */
    fun triggerConversationEnd() {
        // Has the same effect as triggerClearNewMessage.
        hasNewMessage = false
        EventBus.getDefault().post(ConversationNewMessageUpdateEvent())
    }

    companion object {
        @get:JvmName("instance")
        val instance = OnGoingConversationManager()

        @JvmStatic
        fun getInstance(): OnGoingConversationManager = instance
    }
}
