package com.nornenix.th.domain.common

import java.util.Date

/** Opening hours of the pharmacist chat; open tells whether it is open now. */
data class ConversationWorkHour(
    val open: Boolean? = null,
    val openTime: String? = null,
    val closeTime: String? = null
)

/** Answer of joining a conversation. */
data class ConversationInformation(
    val conversation: Conversation? = null,
    val pharmacistLastSeen: Date? = null
)

/**
 * One chat message. type is text, image, product, summary (an order the pharmacist summarised) or
 * change_delivery (a delivery change the pharmacist proposes); status is waiting, confirmed,
 * accepted or denied for the last two.
 */
data class ConversationMessage(
    val id: String? = null,
    val text: String? = null,
    val imageUrl: String? = null,
    val senderId: String? = null,
    val createdDate: Date? = null,
    val type: String? = null,
    val status: String? = null
)

/** The address a pharmacist proposes to deliver a summarised order to, accepted by the user. */
data class ConversationChangeDelivery(val shipping: String? = null)

/** The order a pharmacist summarised in the chat, as confirmed. */
data class ConversationSummaryOrder(
    val id: String? = null,
    val orderId: String? = null
)
