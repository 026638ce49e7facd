package com.nornenix.th.activities.chat.adapter

import com.nornenix.th.domain.BrtMessage

/**
 * What the chat does when the user answers a pharmacist's order summary or delivery change; the
 * holders get it as their payload.
 */
interface OnChatMessageActionListener {
    /**
     * Each callback receives the tapped message; its id names the summary or proposal being
     * answered.
     */
    fun onConfirmSummaryOrder(message: BrtMessage)
    fun onAcceptChangeDelivery(message: BrtMessage)
    fun onDenyChangeDelivery(message: BrtMessage)
}
