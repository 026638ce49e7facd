/*
 * Callback receiving the conversation a pharmacy screen reports as created, possibly null.
 */
package com.nornenix.th.activities.pharmacy.interfaces

import com.nornenix.th.domain.common.Conversation

interface OnPharmacyActivityResult {
    fun onCreatedConversation(conversation: Conversation?)
}
