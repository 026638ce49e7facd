package com.nornenix.th.domain

import com.stfalcon.chatkit.commons.models.IMessage
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.commons.models.MessageContentType
import java.util.Date

/**
 * A chat message as the chat list shows it: text, an optional image, when it was sent and by whom.
 * type is the conversation message type (text, image, product, summary, change_delivery) and
 * status the state of a summary order or a delivery change.
 */
class BrtMessage(
    private val messageId: String? = null,
    private val messageText: String? = null,
    private val image: String? = null,
    val createdDate: Date? = null,
    private val sender: IUser? = null,
    val type: String? = null,
    val status: String? = null
) : MessageContentType.Image {

    override fun getId(): String? = messageId

    override fun getText(): String? = messageText

    /**
     * Required by MessageContentType.Image. The stored image is returned unchanged, so a message
     * without one gives null.
     */
    override fun getImageUrl(): String? = image

    /**
     * The sender is returned as given, so null passes through to the chat list.
     */
    override fun getUser(): IUser? = sender

    override fun getCreatedAt(): Date? = createdDate
}
