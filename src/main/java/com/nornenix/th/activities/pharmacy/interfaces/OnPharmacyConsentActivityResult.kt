/*
 * Callback receiving the conversation the pharmacy consent screen created, possibly null.
 */
package com.nornenix.th.activities.pharmacy.interfaces

import com.nornenix.th.domain.common.Conversation

interface OnPharmacyConsentActivityResult {
    fun onCreatedConversation(conversation: Conversation?)
}
