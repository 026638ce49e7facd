package com.nornenix.th.domain

import com.stfalcon.chatkit.commons.models.IMessage
import java.util.Date

/**
 * A chat message as the chat list shows it: text, an optional image and when it was sent.
 */
class BrtMessage(
    private val messageId: String? = null,
    private val messageText: String? = null,
    val imageUrl: String? = null,
    val createdDate: Date? = null
) : IMessage {

    override fun getId(): String? = messageId

    override fun getText(): String? = messageText

    override fun getCreatedAt(): Date? = createdDate
}
