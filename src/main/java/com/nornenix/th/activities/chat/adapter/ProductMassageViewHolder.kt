/*
 * View holder for incoming product messages. It binds the message text through ChatKit's incoming
 * text holder and then loads the message's imageUrl into incomingImageView via ImageLoaderUtils.
 * It is open for subclassing.
 */
package com.nornenix.th.activities.chat.adapter

import android.view.View
import android.widget.ImageView

import com.nornenix.th.R
import com.nornenix.th.domain.BrtMessage
import com.nornenix.th.utils.ImageLoaderUtils
import com.stfalcon.chatkit.messages.MessageHolders

open class ProductMassageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<BrtMessage>(itemView, payload) {

    override fun onBind(message: BrtMessage) {
        super.onBind(message)

        val context = itemView.context
        val imageUrl = message.imageUrl
        val imageView = itemView.findViewById<ImageView>(R.id.incomingImageView)
        ImageLoaderUtils.loadImage(context, imageUrl, imageView, true)
    }
}
