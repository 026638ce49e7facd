/*
 * Screen that only inflates the activity_chat_histories layout on creation and adds nothing beyond
 * what AbstractActivity provides.
 */
package com.nornenix.th.activities.chat

import android.os.Bundle

import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

class ChatHistoriesActivity : AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat_histories)
    }
}
