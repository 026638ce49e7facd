/*
 * Binds a pharmacist's order summary through chatkit's incoming text holder, then sets the status
 * line and the confirm button from message.status. Only "waiting" counts as open. The payload
 * receives the confirmation when it is an OnChatMessageActionListener.
 */
package com.nornenix.th.activities.chat.adapter

import android.view.View
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.BrtMessage
import com.stfalcon.chatkit.messages.MessageHolders

/**
 * The order a pharmacist summarised (its details are the message text): confirmable while it
 * waits, then shown as confirmed.
 */
class SummaryOrderMessageViewHolder(itemView: View, payload: Any?) : MessageHolders.IncomingTextMessageViewHolder<BrtMessage>(itemView, payload) {

    override fun onBind(message: BrtMessage) {
        super.onBind(message)
        val waiting = message.status == "waiting"
        itemView.findViewById<TextView>(R.id.order_sum_status).text =
            itemView.context.getString(if (waiting) R.string.chat_order_waiting else R.string.chat_order_confirmed)
        val confirm = itemView.findViewById<TextView>(R.id.comfirm_order_phar)
        confirm.visibility = if (waiting) View.VISIBLE else View.GONE
        // With any other payload, tapping does nothing.
        confirm.setOnClickListener { (payload as? OnChatMessageActionListener)?.onConfirmSummaryOrder(message) }
    }
}
