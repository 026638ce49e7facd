package com.nornenix.th.events

/**
 * Posted when the ongoing pharmacist conversation gets or clears a new-message mark.
 */
class ConversationNewMessageUpdateEvent
