/*
 * Shows the user's notifications in a list and reloads them from NotificationManager when the
 * screen opens and on each pull-to-refresh, replacing all rows each time. The adapter takes two
 * callbacks. A tap on a row opens the detail screen, and a tap on the row's delete text starts a
 * server delete. A delete that succeeds triggers a full reload. Only the latest delete call is
 * kept in callDelete, which is cancelled when a newer delete starts and when the screen is
 * destroyed.
 */
package com.nornenix.th.activities.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.notification.Notification
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.NotificationManager
import kotlinx.android.synthetic.main.activity_notifications.*
import kotlinx.android.synthetic.main.view_list_notification.view.*
import retrofit2.Call
import retrofit2.Response

/**
 * The user's notifications. Listing them marks them as seen, so the badges clear; a row opens
 * NotificationActivity and its delete button removes it on the server.
 */
class NotificationsActivity : AbstractActivity() {

    /**
     * Holds only the most recent delete request, so it can be cancelled by the next delete or by
     * onDestroy.
     */
    private var callDelete: Call<SimpleResponse>? = null

    /**
     * The first lambda handles a tap on a row and the second handles a tap on that row's delete
     * text. Each receives the Notification currently bound to that row.
     */
    private val adapter = NotificationAdapter({
        startActivity(NotificationActivity.create(this, it))
    }, {
        deleteNotification(it)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notifications)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.notifications_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Pull-to-refresh reloads the whole list. The spinner is switched off inside loadData's
        // callback, not here.
        swipeRefreshLayout.setOnRefreshListener {
            loadData()
        }

        loadData()
    }

    private fun loadData() {
        // The callback's page replaces every adapter row, because addAll clears the list first, so
        // repeated loads never duplicate entries.
        NotificationManager.getInstance().getNotification(this, null, true) { page, _ ->
            page?.let {
                adapter.addAll(it.entities ?: ArrayList())
                // The empty view is shown only when the list has zero rows after the replace. A
                // null page leaves the rows and the empty view as they were.
                emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
            }
            // This runs whether or not a page came back, so a failed load still stops the refresh
            // spinner.
            swipeRefreshLayout.isRefreshing = false
        }
    }

    private fun deleteNotification(notification: Notification) {
        // A notification without an id cannot be deleted on the server, so the tap is ignored.
        val id = notification.id ?: return
        // If the user taps delete again before the first call finishes, only the newest request is
        // kept.
        callDelete?.cancel()
        callDelete = apiClient.deleteNotifications(id)
        callDelete?.enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(data: SimpleResponse?) {
                // The list is reloaded from the server instead of the row being removed locally,
                // so the rows match what the server now holds.
                loadData()
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        // Cancelled before the views go away, so the callback does not touch a destroyed screen.
        callDelete?.cancel()
        super.onDestroy()
    }

    companion object {
        fun create(context: Context): Intent {
            return Intent(context, NotificationsActivity::class.java)
        }
    }

    class NotificationAdapter(
        private val onOpen: (Notification) -> Unit,
        private val onDelete: (Notification) -> Unit
    ) : RecyclerView.Adapter<NotificationViewHolder>() {

        /**
         * Owned by the adapter and replaced as a whole by addAll.
         */
        private val items = ArrayList<Notification>()

        /**
         * Despite its name, this replaces the rows rather than appending to them, and then redraws
         * the whole list.
         */
        fun addAll(notifications: List<Notification>) {
            items.clear()
            items.addAll(notifications)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NotificationViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_list_notification, parent, false)
            return NotificationViewHolder(view, onOpen, onDelete)
        }

        override fun onBindViewHolder(holder: NotificationViewHolder, position: Int) {
            holder.bindData(items[position])
        }

        override fun getItemCount(): Int = items.size
    }

    class NotificationViewHolder(
        itemView: View,
        onOpen: (Notification) -> Unit,
        onDelete: (Notification) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are reused by RecyclerView, so this field is overwritten on every bind. Clicks
         * therefore act on whichever notification the row shows at that moment.
         */
        private var notification: Notification? = null

        init {
            // The listeners are attached once when the holder is created and read the field at
            // click time. Before the first bind the field is null and taps do nothing.
            itemView.setOnClickListener { notification?.let(onOpen) }
            itemView.deleteTextView.setOnClickListener { notification?.let(onDelete) }
        }

        fun bindData(notification: Notification) {
            this.notification = notification
            itemView.titleTextView.text = notification.title
            itemView.messageTextView.text = notification.message
        }
    }
}
