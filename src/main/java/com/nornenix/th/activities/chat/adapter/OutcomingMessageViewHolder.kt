/*
 * View holder for outgoing text chat messages that toggles a read label. It compares the
 * pharmacist's last-seen date from the ConversationCenterManager singleton with the bound
 * message's creation date. It registers with the default EventBus on attach and unregisters on
 * detach, so only attached holders react to PharmacistLastSeenUpdateEvent. Both onBind and each
 * event call updateReadUI, which depends on the message stored by onBind.
 */
package com.nornenix.th.activities.chat.adapter

import android.view.View
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.domain.BrtMessage
import com.nornenix.th.events.PharmacistLastSeenUpdateEvent
import com.nornenix.th.manager.ConversationCenterManager
import com.stfalcon.chatkit.messages.MessageHolders

import java.util.Calendar

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class OutcomingMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<BrtMessage>(itemView, payload) {

    /**
     * Set by onBind. While it is null, updateReadUI compares the last-seen date against the
     * current time.
     */
    private var message: BrtMessage? = null

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                EventBus.getDefault().register(this@OutcomingMessageViewHolder)
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@OutcomingMessageViewHolder)
            }
        })
    }

    override fun onBind(message: BrtMessage) {
        super.onBind(message)

        this.message = message
        updateReadUI()
    }

    /**
     * Sticky delivery means a newly registered holder immediately receives the latest posted event
     * and refreshes its label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPharmacistLastSeenUpdateEvent(event: PharmacistLastSeenUpdateEvent) {
        updateReadUI()
    }

    private fun updateReadUI() {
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

            // The label shows only when last seen is strictly after creation. For example, seen at
            // 09:31 against a 09:30 message shows it, and seen at 09:30 hides it.
            itemView.findViewById<TextView>(R.id.readLabel).visibility = if(lastSeenDate.compareTo(messageDate) > 0) View.VISIBLE else View.GONE
        }
    }
}
