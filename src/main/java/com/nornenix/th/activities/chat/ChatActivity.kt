/*
 * Shows one pharmacist conversation in a chatkit message list. onCreate builds the holders and the
 * adapter, then opens the given id or first looks up the ongoing conversation. openConversation
 * loads the header (a join for a live chat, a plain fetch for history) and, at the same time,
 * reloads messages from the first page. Pages arrive newest first and are appended after the
 * messages already shown, and scrolling to the top asks for nextPageId. Text and uploaded images
 * are posted as new messages. Answers to order summaries and delivery changes come back through
 * OnChatMessageActionListener and reload the list. Event-bus pushes reopen the conversation.
 */
package com.nornenix.th.activities.chat

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.chat.adapter.ChangeDeliveryMessageViewHolder
import com.nornenix.th.activities.chat.adapter.ImageMessageOutComingViewHolder
import com.nornenix.th.activities.chat.adapter.ImageMessageViewHolder
import com.nornenix.th.activities.chat.adapter.OnChatMessageActionListener
import com.nornenix.th.activities.chat.adapter.OutcomingMessageViewHolder
import com.nornenix.th.activities.chat.adapter.ProductMassageOutComingViewHolder
import com.nornenix.th.activities.chat.adapter.ProductMassageViewHolder
import com.nornenix.th.activities.chat.adapter.SummaryOrderMessageViewHolder
import com.nornenix.th.activities.shopping.DeliveryActivity
import com.nornenix.th.domain.BrtMessage
import com.nornenix.th.domain.ConversationQueue
import com.nornenix.th.domain.CreateMessageForm
import com.nornenix.th.domain.PharmacistQuestion
import com.nornenix.th.domain.SummartMessageForm
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.ConversationChangeDelivery
import com.nornenix.th.domain.common.ConversationInformation
import com.nornenix.th.domain.common.ConversationMessage
import com.nornenix.th.domain.common.ConversationSummaryOrder
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Image
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.common.Status
import com.nornenix.th.events.InAppNotificationReceiveEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.ConversationCenterManager
import com.nornenix.th.manager.OnGoingConversationManager
import com.stfalcon.chatkit.commons.models.IUser
import com.stfalcon.chatkit.messages.MessageHolders
import com.stfalcon.chatkit.messages.MessagesListAdapter
import kotlinx.android.synthetic.main.activity_chat.*
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Response

/**
 * A conversation with the pharmacist: its messages (text, image, product, order summary and
 * delivery change), newest at the bottom, and a box to send text or an image. Opening it joins the
 * conversation (the pharmacist's last-seen time marks sent messages read), marks it read and, while
 * no pharmacist has joined yet, shows the place in the queue.
 */
open class ChatActivity : AbstractActivity(), OnChatMessageActionListener {
    /**
     * Set from EXTRA_ID or filled in by fetchOnGoingConversation; every request method returns
     * early while it is null.
     */
    protected var conversationId: String? = null
    /** A live chat joins, reads and sends; a closed one (history) only shows its messages. */
    protected open val live = true
    /**
     * A null value means the oldest page has been reached, which stops the scroll listener from
     * asking for more.
     */
    private var nextPageId: String? = null
    /**
     * Guards against a second page request while one is in flight; both success and error clear
     * it.
     */
    private var loading = false

    /**
     * Assigned in onCreate before any fetch can run, so every callback can use it.
     */
    private lateinit var adapter: MessagesListAdapter<BrtMessage>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        conversationId = intent.getStringExtra(EXTRA_ID)
        setContentView(R.layout.activity_chat)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each custom content type is chosen by checker from message.type. Incoming and outgoing
        // use the same holder and layout for summaries and delivery changes, and this activity is
        // their payload so their buttons can call back. Product holders get a null payload.
        val holders = MessageHolders()
            .setIncomingTextConfig(MessageHolders.IncomingTextMessageViewHolder::class.java, R.layout.item_chat_incoming_text)
            .setOutcomingTextConfig(OutcomingMessageViewHolder::class.java, R.layout.item_chat_outcoming_text)
            .setIncomingImageConfig(ImageMessageViewHolder::class.java, R.layout.item_chat_incoming_image)
            .setOutcomingImageConfig(ImageMessageOutComingViewHolder::class.java, R.layout.item_chat_outcoming_image)
            .registerContentType(CONTENT_PRODUCT,
                ProductMassageViewHolder::class.java, null, R.layout.item_chat_incoming_product,
                ProductMassageOutComingViewHolder::class.java, null, R.layout.item_chat_outcoming_product, checker)
            .registerContentType(CONTENT_SUMMARY,
                SummaryOrderMessageViewHolder::class.java, this, R.layout.item_chat_summary_order,
                SummaryOrderMessageViewHolder::class.java, this, R.layout.item_chat_summary_order, checker)
            .registerContentType(CONTENT_CHANGE_DELIVERY,
                ChangeDeliveryMessageViewHolder::class.java, this, R.layout.item_chat_change_delivery,
                ChangeDeliveryMessageViewHolder::class.java, this, R.layout.item_chat_change_delivery, checker)
        // The current user's id is the sender id; the adapter puts messages whose user id matches
        // it on the outgoing side.
        adapter = MessagesListAdapter(Boots.getInstance().user?.id, holders, null)
        messagesList.setAdapter(adapter)
        messagesList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The oldest message is at the top: reaching it loads the page before.
                if (!loading && nextPageId != null && !recyclerView.canScrollVertically(-1)) fetchMessages(nextPageId)
            }
        })

        sendIm.setOnClickListener { sendText() }
        open_camera.setOnClickListener {
            // The picked content comes back in onActivityResult under REQUEST_IMAGE.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE)
        }
        view_input.visibility = if (live) View.VISIBLE else View.GONE

        // With no id from the intent, the ongoing conversation is looked up first.
        if (conversationId == null) fetchOnGoingConversation() else openConversation()
    }

    override fun onResume() {
        super.onResume()
        // The flag is true only while a live chat is resumed; onPause clears it before the
        // activity pauses.
        if (live) OnGoingConversationManager.getInstance().isChatRoomDisplaying = true
    }

    override fun onPause() {
        if (live) OnGoingConversationManager.getInstance().isChatRoomDisplaying = false
        super.onPause()
    }

    /** Opened from a push without a conversation id: the user's ongoing conversation. */
    private fun fetchOnGoingConversation() {
        apiClient.getOnGoingConversation().enqueue(object : MainThreadCallback<Conversation>(this) {
            override fun onSuccess(data: Conversation?) {
                conversationId = data?.id
                // If there is no ongoing conversation, nothing is opened and the list stays empty.
                if (conversationId != null) openConversation()
            }
        })
    }

    private fun openConversation() {
        val id = conversationId ?: return
        if (live) {
            // Join and read are sent together, with no order between their replies.
            apiClient.joinConversation(id).enqueue(object : MainThreadCallback<ConversationInformation>(this) {
                override fun onSuccess(data: ConversationInformation?) {
                    // Stored on the shared ConversationCenterManager before the header is drawn.
                    ConversationCenterManager.getInstance().pharmacistLastSeen = data?.pharmacistLastSeen
                    showConversation(data?.conversation)
                }
            })
            apiClient.readConversation(id).enqueue(object : MainThreadCallback<Status>(this) {
                override fun onSuccess(data: Status?) {
                    OnGoingConversationManager.getInstance().triggerClearNewMessage()
                }
            })
        } else {
            apiClient.getConversation(id).enqueue(object : MainThreadCallback<Conversation>(this) {
                override fun onSuccess(data: Conversation?) {
                    showConversation(data)
                }
            })
        }
        // Runs at once rather than waiting for the join, so messages and header load side by side.
        reloadMessages()
    }

    /**
     * The pharmacist's name once one has joined, else the place in the queue; a closed question
     * ends the chat (nothing more can be sent).
     */
    private fun showConversation(conversation: Conversation?) {
        pharmacistNameTextView.text = conversation?.pharmacistName ?: getString(R.string.chat_waiting_pharmacist)
        // Hidden on every call, so a reopen after a pharmacist joins drops the queue line.
        queueTextView.visibility = View.GONE
        if (live && conversation?.pharmacistName == null) {
            apiClient.getConversationQueue().enqueue(object : MainThreadCallback<ConversationQueue>(this) {
                override fun onSuccess(data: ConversationQueue?) {
                    // A missing queue number shows as 0.
                    queueTextView.text = getString(R.string.chat_queue, data?.queue ?: 0)
                    queueTextView.visibility = View.VISIBLE
                }
            })
        }
        val questionId = conversation?.question?.id
        if (live && questionId != null) {
            apiClient.getQuestion(questionId).enqueue(object : MainThreadCallback<PharmacistQuestion>(this) {
                override fun onSuccess(data: PharmacistQuestion?) {
                    // Only an explicit true ends the chat; a null closed keeps the input open.
                    if (data?.closed == true) {
                        view_input.visibility = View.GONE
                        chatEndedTextView.visibility = View.VISIBLE
                    }
                }
            })
        }
    }

    private fun reloadMessages() {
        // Clearing first keeps a reopen after a push from showing the same messages twice.
        adapter.clear()
        fetchMessages(null)
    }

    /** Pages come newest first; each next page holds older messages. */
    private fun fetchMessages(pageId: String?) {
        val id = conversationId ?: return
        loading = true
        apiClient.getMessages(id, pageId).enqueue(object : MainThreadCallback<Page<ConversationMessage>>(this) {
            override fun onSuccess(data: Page<ConversationMessage>?) {
                loading = false
                // Missing page information gives null, which ends paging.
                nextPageId = data?.pageInformation?.nextPageId
                // Passing false keeps each page in the order received, since pages already come
                // newest first and go after the newer messages shown.
                adapter.addToEnd((data?.entities ?: arrayListOf()).map { toBrtMessage(it) }, false)
            }

            override fun onError(response: Response<Page<ConversationMessage>>?, error: Error?) {
                loading = false
            }
        })
    }

    private fun sendText() {
        val text = input.text.toString().trim()
        // Whitespace-only input sends nothing; otherwise the box is emptied before the request
        // goes out.
        if (text.isEmpty()) return
        input.setText("")
        sendMessage(CreateMessageForm(text = text))
    }

    private fun sendMessage(form: CreateMessageForm) {
        val id = conversationId ?: return
        apiClient.createMessage(id, form).enqueue(object : MainThreadCallback<ConversationMessage>(this, simpleProgressBar) {
            override fun onSuccess(data: ConversationMessage?) {
                // addToStart puts the server's copy at the newest end and scrolls to it.
                data?.let { adapter.addToStart(toBrtMessage(it), true) }
            }

            override fun onError(response: Response<ConversationMessage>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /** The picked picture is uploaded, then sent as an image message. */
    private fun sendImage(bytes: ByteArray) {
        // The part is always named "image" with file name image.jpg, whatever the picked file's
        // real type.
        val part = MultipartBody.Part.createFormData("image", "image.jpg", bytes.toRequestBody("image/*".toMediaTypeOrNull()))
        apiClient.uploadImage(part).enqueue(object : MainThreadCallback<Image>(this, simpleProgressBar) {
            override fun onSuccess(data: Image?) {
                // Sending an image takes two requests: the upload returns an Image, and only its
                // id goes into the message.
                data?.id?.let { sendMessage(CreateMessageForm(imageId = it)) }
            }

            override fun onError(response: Response<Image>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onConfirmSummaryOrder(message: BrtMessage) {
        val id = conversationId ?: return
        apiClient.postConfirmSummary(id, SummartMessageForm(message.id))
            .enqueue(object : MainThreadCallback<ConversationSummaryOrder>(this, simpleProgressBar) {
                override fun onSuccess(data: ConversationSummaryOrder?) {
                    // A reload fetches the summary again with its new status, which hides the
                    // confirm button.
                    reloadMessages()
                }

                override fun onError(response: Response<ConversationSummaryOrder>?, error: Error?) {
                    showErrorDialog(error)
                }
            })
    }

    /** Accepting means choosing the new address; it is sent when the address screen returns. */
    override fun onAcceptChangeDelivery(message: BrtMessage) {
        // The message id travels through the address screen and comes back as EXTRA_MESSAGEID,
        // because this activity keeps no pending id of its own.
        startActivityForResult(DeliveryActivity.createFromChat(this, null, message.id, true), REQUEST_CHANGE_DELIVERY)
    }

    override fun onDenyChangeDelivery(message: BrtMessage) {
        val id = conversationId ?: return
        // A message without an id sends nothing.
        apiClient.postDeniedChangeAddress(id, message.id ?: return).enqueue(changeDeliveryCallback())
    }

    private fun acceptChangeDelivery(messageId: String, address: Address) {
        val id = conversationId ?: return
        // Only the address's shipping part is sent.
        apiClient.postAcceptChangeAddress(id, messageId, ConversationChangeDelivery(address.shipping))
            .enqueue(changeDeliveryCallback())
    }

    /**
     * A fresh callback for each request, shared by accept and deny; the reload shows the new
     * outcome.
     */
    private fun changeDeliveryCallback() = object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
        override fun onSuccess(data: SimpleResponse?) {
            reloadMessages()
        }

        override fun onError(response: Response<SimpleResponse>?, error: Error?) {
            showErrorDialog(error)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result or one with no data is ignored for both requests.
        if (resultCode != Activity.RESULT_OK || data == null) return
        when (requestCode) {
            REQUEST_IMAGE -> data.data?.let { uri ->
                contentResolver.openInputStream(uri)?.use { sendImage(it.readBytes()) }
            }
            REQUEST_CHANGE_DELIVERY -> {
                val address = data.getParcelableExtra<Address>("EXTRA_ADDRESS")
                val messageId = data.getStringExtra("EXTRA_MESSAGEID")
                // Both the address and the message id are needed, or nothing is sent.
                if (address != null && messageId != null) acceptChangeDelivery(messageId, address)
            }
        }
    }

    /**
     * A push about this conversation while it is on screen (the banner is not shown then): a new
     * message (5, 8) or the end of the conversation (6) reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationPush(event: InAppNotificationReceiveEvent) {
        // A push with no contentId is treated as about this conversation; history screens ignore
        // pushes.
        if (live && event.type in listOf(5, 6, 8) && (event.contentId == null || event.contentId == conversationId)) {
            openConversation()
        }
    }

    /**
     * Any other message type matches none of the custom types and falls back to the text or image
     * holders.
     */
    private val checker = MessageHolders.ContentChecker<BrtMessage> { message, type ->
        when (type) {
            CONTENT_PRODUCT -> message.type == "product"
            CONTENT_SUMMARY -> message.type == "summary"
            CONTENT_CHANGE_DELIVERY -> message.type == "change_delivery"
            else -> false
        }
    }

    private fun toBrtMessage(message: ConversationMessage): BrtMessage {
        // The user carries only senderId, which the adapter compares with the sender id given at
        // construction.
        return BrtMessage(message.id, message.text, message.imageUrl, message.createdDate,
            IUser { message.senderId }, message.type, message.status)
    }

    companion object {
        const val EXTRA_ID = "EXTRA_ID"
        const val EXTRA_FROM = "EXTRA_FROM"
        const val EXTRA_FROM_NOTIFICATION = "EXTRA_FROM_NOTIFICATION"
        /**
         * The two request codes tell the picker's result from the address screen's.
         */
        private const val REQUEST_IMAGE = 2101
        private const val REQUEST_CHANGE_DELIVERY = 2102
        /**
         * Keys given to registerContentType and matched again in checker; each must differ from
         * the others.
         */
        private const val CONTENT_PRODUCT: Byte = 1
        private const val CONTENT_SUMMARY: Byte = 2
        private const val CONTENT_CHANGE_DELIVERY: Byte = 3

        /** from: 0 the pharmacy tab, 1 a push; fromNotification when opened from a push. */
        fun create(context: Context, conversationId: String?, from: Int, fromNotification: Boolean): Intent {
            // A null conversationId makes the screen open the user's ongoing conversation.
            return Intent(context, ChatActivity::class.java).apply {
                putExtra(EXTRA_ID, conversationId)
                putExtra(EXTRA_FROM, from)
                putExtra(EXTRA_FROM_NOTIFICATION, fromNotification)
            }
        }
    }
}
