package com.nornenix.th.activities.chat

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.CreateMessageForm
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.ConversationMessage
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.Status
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.OnGoingConversationManager

/**
 * A conversation with the pharmacist: its messages, newest last, and a box to send a message.
 * The conversation is marked read when it opens.
 */
open class ChatActivity : AbstractActivity() {
    protected val conversationId: String by lazy { intent.getStringExtra(EXTRA_ID) ?: "" }
    private val messages = arrayListOf<ConversationMessage>()
    private val adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = layoutInflater.inflate(R.layout.view_chat_message, parent, false)
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.messageTextView).text = messages[position].text
        }

        override fun getItemCount() = messages.size
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@ChatActivity)
            adapter = this@ChatActivity.adapter
        }
        findViewById<View>(R.id.sendButton).setOnClickListener { sendMessage() }
        apiClient.readConversation(conversationId).enqueue(object : MainThreadCallback<Status>(this) {
            override fun onSuccess(data: Status?) {
                OnGoingConversationManager.getInstance().triggerClearNewMessage()
            }
        })
        fetchMessages()
    }

    override fun onResume() {
        super.onResume()
        OnGoingConversationManager.getInstance().isChatRoomDisplaying = true
    }

    override fun onPause() {
        OnGoingConversationManager.getInstance().isChatRoomDisplaying = false
        super.onPause()
    }

    protected fun fetchMessages() {
        apiClient.getMessages(conversationId, null).enqueue(object : MainThreadCallback<Page<ConversationMessage>>(this) {
            override fun onSuccess(data: Page<ConversationMessage>?) {
                messages.clear()
                messages.addAll(data?.entities ?: arrayListOf())
                adapter.notifyDataSetChanged()
            }
        })
    }

    private fun sendMessage() {
        val text = findViewById<EditText>(R.id.messageEditText).text.toString().trim()
        if (text.isEmpty()) return
        apiClient.createMessage(conversationId, CreateMessageForm(text = text))
            .enqueue(object : MainThreadCallback<ConversationMessage>(this) {
                override fun onSuccess(data: ConversationMessage?) {
                    findViewById<EditText>(R.id.messageEditText).setText("")
                    data?.let {
                        messages.add(it)
                        adapter.notifyItemInserted(messages.size - 1)
                    }
                }
            })
    }

    companion object {
        const val EXTRA_ID = "EXTRA_ID"
        const val EXTRA_FROM = "EXTRA_FROM"
        const val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"

        fun create(context: Context, conversationId: String?, from: Int, fromNotification: Boolean): Intent {
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_ID, conversationId)
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_FROM_NOTIFICATION, fromNotification)
            }
        }
    }
}
