/*
 * Reuses ChatActivity with live set to false, and builds the intent with the conversation id under
 * ChatActivity's EXTRA_ID and the order id under its own key.
 */
package com.nornenix.th.activities.pharmacy

import android.content.Context
import android.content.Intent
import com.nornenix.th.activities.chat.ChatActivity

/**
 * A closed conversation: its messages only, with nothing to send.
 */
class PharmacyChatHistoryActivity : ChatActivity() {
    override val live = false

    companion object {
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        fun create(context: Context, conversationId: String?, orderId: String?): Intent {
            return Intent(context, PharmacyChatHistoryActivity::class.java).apply {
                putExtra(EXTRA_ID, conversationId)
                putExtra(EXTRA_ORDER_ID, orderId)
            }
        }
    }
}
