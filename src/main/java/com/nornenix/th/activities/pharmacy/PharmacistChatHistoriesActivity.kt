/*
 * Shows a scrollable, paged list of the user's past pharmacist consultations and opens the
 * selected one in the chat history screen. onCreate wires the RecyclerView to HistoryAdapter and
 * starts the first load. Pull-to-refresh also reloads from the first page, and scrolling near the
 * end requests the next page. loadData keeps a single request in flight in callHistories. On
 * success it stores the next page id, then either replaces the list (first page) or appends to it.
 * The loading flag stops the scroll listener from asking for the same page again before the
 * current response arrives.
 */
package com.nornenix.th.activities.pharmacy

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
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.framework.http.MainThreadCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import kotlinx.android.synthetic.main.activity_phamacist_chat_histories.*
import kotlinx.android.synthetic.main.view_list_chat_history.view.*
import retrofit2.Call
import retrofit2.Response

class PharmacistChatHistoriesActivity : AbstractActivity() {

    /**
     * The single outstanding page request, kept so that a newer load or onDestroy can cancel it.
     */
    private var callHistories: Call<Page<Conversation>>? = null
    /**
     * Cursor for the next page from the last response; null means there is nothing more to fetch,
     * which stops scroll paging.
     */
    private var nextPageId: String? = null
    private var loading: Boolean = false
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Number of rows from the end of the list at which the next page is requested.
     */
    private val visibleThreshold = 5

    /**
     * Row taps are forwarded through the adapter and view holder to showHistory.
     */
    private val adapter = HistoryAdapter {
        showHistory(it)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_phamacist_chat_histories)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.pharmacist_consult_history)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Example: with 20 items, the next page is requested once the last visible
                // position reaches 15 (20 <= 15 + 5). The request is made only when no load is
                // pending and a next page id exists.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold) && nextPageId != null) {
                    loadData(nextPageId)
                    // Set after the call so further scroll events are ignored until onSuccess or
                    // onError clears it.
                    loading = true
                }
            }
        })
        swipeRefreshLayout.setOnRefreshListener {
            loadData(null)
        }

        loadData(null)
    }

    private fun loadData(nextPageId: String?) {
        // Cancelling first lets a refresh or page load replace an earlier request rather than race
        // with it.
        callHistories?.cancel()
        callHistories = apiClient.getConversations(nextPageId, true)
        callHistories?.enqueue(object : MainThreadCallback<Page<Conversation>>(this) {
            override fun onSuccess(response: Page<Conversation>?) {
                // Overwritten on every success; a response without pagination info sets it to null
                // and ends paging.
                this@PharmacistChatHistoriesActivity.nextPageId = response?.pageInformation?.nextPageId
                loading = false
                var shouldAddAll = true
                response?.entities?.let {
                    // This nextPageId is the parameter, not the field. A null or empty value marks
                    // a first-page or refresh load, so the list is replaced; otherwise the results
                    // are appended.
                    if (nextPageId.isNullOrEmpty()) {
                        adapter.addAll(it)
                    } else {
                        adapter.addLoadMoreItems(it)
                    }
                    shouldAddAll = false
                }
                // A missing response or entity list clears the adapter, so a refresh never leaves
                // stale rows.
                if (shouldAddAll) {
                    adapter.addAll(ArrayList())
                }
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<Page<Conversation>>?, error: Error?) {
                // Clearing the flag lets the scroll listener retry the same page on the next
                // scroll.
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun showHistory(conversation: Conversation?) {
        // Both ids are passed as null when the tapped row has no conversation.
        startActivity(PharmacyChatHistoryActivity.create(this, conversation?.id, conversation?.order_id))
    }

    override fun onDestroy() {
        callHistories?.cancel()
        super.onDestroy()
    }

    companion object {
        fun create(context: Context): Intent {
            return Intent(context, PharmacistChatHistoriesActivity::class.java)
        }
    }

    /**
     * Keeps the bound conversation so the click listener, set once in init, always reports the
     * row's current data after recycling.
     */
    class HistoryViewHolder(
        itemView: View,
        private var completionBlock: ((conversation: Conversation?) -> Unit)?
    ) : RecyclerView.ViewHolder(itemView) {

        private var conversation: Conversation? = null

        init {
            itemView.setOnClickListener {
                completionBlock?.invoke(conversation)
            }
        }

        fun bindData(conversation: Conversation?) {
            this.conversation = conversation
            itemView.titleTextView.text = conversation?.question?.symptom
            itemView.descriptionTextView.text = conversation?.pharmacistName
            conversation?.createdAt?.let {
                // The creation time is formatted in the device's default time zone, for example "5
                // March 2021 14:30". The date text is written only when createdAt is present.
                val sdf = SimpleDateFormat("d MMMM yyyy HH:mm")
                sdf.timeZone = TimeZone.getDefault()
                try {
                    itemView.dateTextView.text = sdf.format(it)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }

    class HistoryAdapter(private val onItemClick: (conversation: Conversation?) -> Unit) : RecyclerView.Adapter<HistoryViewHolder>() {

        private var items = ArrayList<Conversation>()

        /**
         * Replaces the whole list and redraws every row; passing an empty list leaves the adapter
         * empty.
         */
        fun addAll(entities: List<Conversation>) {
            if (items.size > 0) {
                items.clear()
            }
            items.addAll(entities)
            notifyDataSetChanged()
        }

        fun addLoadMoreItems(list: ArrayList<Conversation>?) {
            list?.let {
                // Appending 10 items to 20 existing ones notifies an insert at positions 20
                // through 29. This animates only the new rows instead of redrawing the whole list.
                val positionStart = items.size
                items.addAll(it)
                notifyItemRangeInserted(positionStart, it.size)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
            return HistoryViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_list_chat_history, parent, false), onItemClick)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
            holder.bindData(items[position])
        }
    }
}
