/*
 * Shows the user's purchase history as a list fetched through apiClient.getPurchases(), with
 * pull-to-refresh and a detail screen for each row. loadData cancels any pending request before it
 * enqueues a new one. The callback passes the page's entities to PurchaseHistoryAdapter, which
 * replaces its whole list. The adapter gives each PurchaseHistoryViewHolder the click lambda, so
 * tapping a row calls showDetail with the item last bound to that row. The pending call is kept in
 * callHistories so that a new load or onDestroy can cancel it.
 */
package com.nornenix.th.activities.histories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.purchase.PurchaseHistoryItem
import com.nornenix.th.framework.http.MainThreadCallback
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import kotlinx.android.synthetic.main.activity_purchase_histories.*
import kotlinx.android.synthetic.main.view_list_purchase_history.view.*
import retrofit2.Call
import retrofit2.Response

class PurchaseHistoriesActivity : AbstractActivity() {
    /**
     * The single request in flight; a new load or onDestroy cancels it before its callback can
     * touch the views.
     */
    private var callHistories: Call<Page<PurchaseHistoryItem>>? = null

    /**
     * Row taps come back through this lambda, so each tap opens the detail screen for the tapped
     * item.
     */
    private var adapter = PurchaseHistoryAdapter { showDetail(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_purchase_histories)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.purchase_histories_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        
        // Pull-to-refresh runs the same load; onSuccess and onError turn the spinner off again.
        swipeRefreshLayout.setOnRefreshListener { loadData() }

        loadData()
    }

    private fun loadData() {
        // Cancelling first keeps at most one request pending, so two quick refreshes cannot both
        // fill the list.
        callHistories?.cancel()
        // apply returns the call itself, so callHistories is assigned even when getPurchases
        // returns null; the null check only skips enqueuing.
        callHistories = apiClient.getPurchases().apply {
            if (this != null) {
                enqueue(object : MainThreadCallback<Page<PurchaseHistoryItem>>(
                    this@PurchaseHistoriesActivity,
                    simpleProgressBar
                ) {

                    override fun onSuccess(body: Page<PurchaseHistoryItem>?) {
                        swipeRefreshLayout.isRefreshing = false
                        // If the body or its entities are null, the current rows stay; an empty
                        // list clears them, because addAll replaces the contents.
                        body?.entities?.let {
                            adapter.addAll(it)
                        }
                    }

                    override fun onError(response: Response<Page<PurchaseHistoryItem>>?, error: Error?) {
                        // The base class handles the error first, then the spinner stops and the
                        // error appears in a dialog.
                        super.onError(response, error)
                        swipeRefreshLayout.isRefreshing = false
                        showErrorDialog(error)
                    }

                    override fun onFailure(call: Call<Page<PurchaseHistoryItem>>?, t: Throwable?) {
                        super.onFailure(call, t)
                        // Shows the throwable's localized message in a dialog; that message may be
                        // null.
                        showMessageDialog(t?.localizedMessage)
                    }
                })
            }
        }
    }

    private fun showDetail(item: PurchaseHistoryItem?) {
        startActivity(PurchaseDetailActivity.create(this, item))
    }

    override fun onDestroy() {
        callHistories?.cancel()
        super.onDestroy()
    }

    /**
     * Keeps rows in its own list, and addAll replaces the contents instead of appending, so the
     * list shows only the latest page.
     */
    private class PurchaseHistoryAdapter(private val onItemClick: (PurchaseHistoryItem?) -> Unit) : RecyclerView.Adapter<PurchaseHistoryViewHolder>() {

        private var items = ArrayList<PurchaseHistoryItem>()

        fun addAll(entities: List<PurchaseHistoryItem>) {
            // The clear only matters when rows already exist, and the whole list is then redrawn
            // because any row may have changed.
            if (items.size > 0) {
                items.clear()
            }
            items.addAll(entities)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseHistoryViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.view_list_purchase_history, parent, false)
            return PurchaseHistoryViewHolder(view, onItemClick)
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: PurchaseHistoryViewHolder, position: Int) {
            holder.bindData(items[position])
        }
    }

    /**
     * The click listener is set once in init, and it reads purchaseHistoryItem when tapped, so a
     * recycled view reports the item it currently shows.
     */
    private class PurchaseHistoryViewHolder(itemView: View, private var completionBlock: ((PurchaseHistoryItem?) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

        private var purchaseHistoryItem: PurchaseHistoryItem? = null

        init {
            itemView.setOnClickListener {
                completionBlock?.invoke(purchaseHistoryItem)
            }
        }

        fun bindData(purchaseHistoryItem: PurchaseHistoryItem?) {
            this.purchaseHistoryItem = purchaseHistoryItem

            itemView.titleTextView.text = purchaseHistoryItem?.storename
            // If points are missing, the row shows 0; the value goes into the string resource as a
            // Float format argument.
            itemView.pointTextView.text = itemView.context.getString(R.string.purchase_histories_prefix, purchaseHistoryItem?.transpoints ?: 0f)
            // The date is hidden first, so a recycled row never shows an earlier item's date when
            // this item has no date or an unparseable one.
            itemView.dateTextView.visibility = View.GONE

            purchaseHistoryItem?.transactiondate?.let {
                // The input is year, month, day, hour and minute run together with no separators;
                // the output spells out the month name using the default locale.
                val inputFormat = SimpleDateFormat("yyyyMMddHHmm")
                try {
                    val inputDate = inputFormat.parse(it)
                    val outputFormat = SimpleDateFormat("d MMMM yyyy HH:mm")
                    try {
                        // This point is reached only after parse succeeded, so a malformed date
                        // string leaves the date hidden.
                        itemView.dateTextView.visibility = View.VISIBLE
                        itemView.dateTextView.text = outputFormat.format(inputDate)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }
    }
    
    companion object
}
