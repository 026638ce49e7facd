package com.nornenix.th.activities.chat.adapter

import android.view.View
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.BrtMessage
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * A delivery change the pharmacist proposes (the reason is the message text): while it waits the
 * user accepts (and picks the new address) or denies it; then its outcome shows.
 */
class ChangeDeliveryMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<BrtMessage>(itemView, payload) {

    override fun onBind(message: BrtMessage) {
        super.onBind(message)
        // The buttons show only while the status is "waiting". Any status other than accepted or
        // denied, including null, shows the waiting text.
        val waiting = message.status == "waiting"
        itemView.findViewById<TextView>(R.id.change_address_status).text = itemView.context.getString(
            when (message.status) {
                "accepted" -> R.string.chat_change_address_accepted
                "denied" -> R.string.chat_change_address_denied
                else -> R.string.chat_order_waiting
            })
        // If the payload is not a listener, the buttons stay visible but do nothing.
        val listener = payload as? OnChatMessageActionListener
        itemView.findViewById<TextView>(R.id.comfirm_change_address).apply {
            visibility = if (waiting) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onAcceptChangeDelivery(message) }
        }
        itemView.findViewById<TextView>(R.id.cancel_change_address).apply {
            visibility = if (waiting) View.VISIBLE else View.GONE
            setOnClickListener { listener?.onDenyChangeDelivery(message) }
        }
    }
}
