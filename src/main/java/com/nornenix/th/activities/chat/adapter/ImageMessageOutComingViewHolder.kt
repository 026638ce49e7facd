/*
 * View holder for outgoing image chat messages: it loads the message image into the bubble and
 * shows a read label when the pharmacist was last seen after the message was created. The holder
 * subscribes to the default EventBus only while its item view is attached to a window. Both onBind
 * and each PharmacistLastSeenUpdateEvent run the same updateReadUI check. onBind stores the bound
 * message so later events compare against it, and updateReadUI reads the last-seen date from the
 * ConversationCenterManager singleton.
 */
package com.nornenix.th.activities.chat.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.domain.BrtMessage
import com.nornenix.th.events.PharmacistLastSeenUpdateEvent
import com.nornenix.th.manager.ConversationCenterManager
import com.nornenix.th.utils.ImageLoaderUtils
import com.stfalcon.chatkit.messages.MessageHolders

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageMessageOutComingViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingImageMessageViewHolder<BrtMessage>(itemView, payload) {

    /**
     * Last bound message, kept so event callbacks can re-check its read state; null until the
     * first onBind.
     */
    private var message: BrtMessage? = null

    init {
        // Registered only while the item view is attached, so detached holders stop receiving
        // last-seen events.
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // EventBus rejects registering the same subscriber twice, so this check guards a
                // view that is reattached while still registered.
                if (!EventBus.getDefault().isRegistered(this@ImageMessageOutComingViewHolder)) {
                    EventBus.getDefault().register(this@ImageMessageOutComingViewHolder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@ImageMessageOutComingViewHolder)
            }
        })
    }

    override fun onBind(message: BrtMessage) {
        super.onBind(message)

        this.message = message
        val context = itemView.context
        val imageUrl = message.imageUrl
        val imageView = itemView.findViewById<ImageView>(R.id.outComingImageView)
        ImageLoaderUtils.loadImage(context, imageUrl, imageView, true)

        updateReadUI()

    }

    /**
     * Sticky, so a holder that registers after the last event was posted still receives that event
     * at once, on the main thread, and refreshes its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPharmacistLastSeenUpdateEvent(event: PharmacistLastSeenUpdateEvent) {
        updateReadUI()
    }

    private fun updateReadUI() {
        // Hidden first, so a recycled holder never keeps the label from its previous message or
        // shows it when no last-seen date exists.
        itemView.findViewById<TextView>(R.id.readLabel).visibility = View.GONE

        if (ConversationCenterManager.getInstance().pharmacistLastSeen != null) {
            val now = Calendar.getInstance().time
            var lastSeenDate = now

            val pharmacistLastSeen = ConversationCenterManager.getInstance().pharmacistLastSeen
            if (pharmacistLastSeen != null) {
                lastSeenDate = pharmacistLastSeen
            }

            var messageDate = now

            val createdDate = message?.createdDate
            if (createdDate != null) {
                messageDate = createdDate
            }

            // The comparison is strictly later: last seen at 10:05 against a message from 10:00
            // shows the label, and equal times hide it. A null createdDate falls back to the
            // current time, so the label then shows only if last seen is later than now.
            itemView.findViewById<TextView>(R.id.readLabel).visibility = if(lastSeenDate.compareTo(messageDate) > 0) View.VISIBLE else View.GONE
        }
    }
}
