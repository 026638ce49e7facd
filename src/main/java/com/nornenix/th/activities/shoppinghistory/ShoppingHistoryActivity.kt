/*
 * Lists the user's orders page by page and sends each one to a follow-up screen. onCreate builds a
 * HistoryAdapter whose callbacks open the review screen or a payment screen, then requests the
 * first page. getHistory fetches a page and hands it to addAll for a first page or to
 * addLoadMoreItems for later pages. The scroll listener and the request callbacks share nextPageId
 * and loading, so a further page is requested only when a cursor exists and no load is in flight.
 * Pull-to-refresh and an OK result from either payment screen restart from the first page.
 */
package com.nornenix.th.activities.shoppinghistory

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.PaymentActivity
import com.nornenix.th.activities.shopping.PaymentSuccessActivity
import com.nornenix.th.activities.shoppinghistory.adapter.HistoryAdapter
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectShoppingClickListenner
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_shopping_history.*
import retrofit2.Call
import retrofit2.Response

class ShoppingHistoryActivity: AbstractActivity() {

    /**
     * Cursor for the next page, taken from the last response; while it is null the scroll listener
     * requests nothing.
     */
    private var nextPageId: String? = null
    /**
     * Holds the in-flight request so the next call to getHistory can cancel it first.
     */
    private var callShoppingHistory: Call<Page<Order>>? = null
    lateinit var historyAdapter: HistoryAdapter
    /**
     * Set when a load-more request starts and cleared on success or error, so the scroll listener
     * does not request the same page again while one is pending.
     */
    private var loading = false

    //Scroll bottom
    private var totalItemCount = 0
    private var lastVisibleItem = 0
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private val visibleThreshold = 5

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_history)
        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.shoping_history)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        historyAdapter = HistoryAdapter(object : OnSelectShoppingClickListenner {
            override fun onSelectReview(order: Order?) {
                goReview(order?.id.toString())
            }

            override fun onSelectDetail(order: Order?) {
                Log.d("TAG", "Send Order:${order?.status}")
                showHistoryDetail(order)
            }
        })
        recycle_history.layoutManager = LinearLayoutManager(this)
        recycle_history.adapter = historyAdapter

        val linearLayoutManager = recycle_history.layoutManager as LinearLayoutManager

        recycle_history.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // Example: with 20 items and row 15 the last visible one, 20 <= 15 + 5, so the
                // next page is fetched if nextPageId is set.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    nextPageId?.let {
                        getHistory(it)
                        loading = true
                    }
                }
            }
        })

        // Refresh passes null, so the response goes through addAll instead of being appended.
        refreshingLayout.setOnRefreshListener {
            getHistory(null)
        }
        getHistory(null)
    }

    private fun goReview(orderID: String) {
        startActivity(ShoppingReviewActivity.create(this@ShoppingHistoryActivity, orderID))
    }

    /**
     * Chooses a screen by order status: 0 or 1 opens PaymentActivity with request 220; 2 to 6, -1
     * and -2 open the success screen; -3 does so only when paymentChannel is 4. Any other status,
     * or a null order, opens nothing.
     */
    private fun showHistoryDetail(order: Order?) {
        if (order?.status == 1 || order?.status == 0) {
            val intent = Intent(this@ShoppingHistoryActivity, PaymentActivity::class.java)
            intent.putExtra("Orderid", order?.id)
            startActivityForResult(intent, 220)
        } else if (order?.status == 2 || order?.status == 3 || order?.status == 4
                || order?.status == 5 || order?.status == 6) {
            openPaymentSuccess(order)
        } else if (order?.status == -3) {
            if(order?.paymentChannel == 4){
                openPaymentSuccess(order)
            }
        } else if (order?.status == -1 || order?.status == -2) {
            openPaymentSuccess(order)
        }
    }

    /**
     * Uses request 221 so that onActivityResult can reload the list when this screen returns OK.
     */
    private fun openPaymentSuccess(order: Order?) {
        val intent = Intent(this@ShoppingHistoryActivity, PaymentSuccessActivity::class.java)
        intent.putExtra("id", order?.id)
        intent.putExtra("page", "History")
        intent.putExtra("statusOrder", "")
        intent.putExtra("backtohome", "no")
        startActivityForResult(intent, 221)
    }

    private fun getHistory(pageId: String?) {
        // Cancelling first lets a refresh replace a pending load-more, so only the newest
        // request's response reaches the adapter.
        this.callShoppingHistory?.cancel()
        this.callShoppingHistory = apiClient.getOrders(pageId)
        this.callShoppingHistory?.enqueue(object: MainThreadCallback<Page<Order>>(this@ShoppingHistoryActivity, simpleProgressBar) {
            override fun onSuccess(page: Page<Order>?) {

                // Saved before the adapter update; a missing pageInformation leaves it null, which
                // ends paging.
                this@ShoppingHistoryActivity.nextPageId = page?.pageInformation?.nextPageId
                loading = false
                var isProcessed = false
                // A null or empty pageId marks a first-page load, so its items go to addAll; any
                // other pageId appends them.
                page?.entities?.let { order ->
                    if (pageId.isNullOrEmpty()) {
                        historyAdapter.addAll(order)
                        isProcessed = true
                    } else {
                        historyAdapter.addLoadMoreItems(order)
                        isProcessed = true
                    }
                }
                // When the page has no entities, the adapter still receives an empty list through
                // addAll.
                if (!isProcessed) {
                    historyAdapter.addAll(ArrayList())
                }
                refreshingLayout.isRefreshing = false
            }

            // Clears loading so a later scroll can retry, and stops the refresh spinner before
            // showing the error.
            override fun onError(response: Response<Page<Order>>?, e: Error?) {
                loading = false
                refreshingLayout.isRefreshing = false
                showErrorDialog(e)

            }

        })
    }

    /**
     * Both request codes reload from the first page, but only on RESULT_OK; any other result
     * leaves the list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            220 -> {
                if (resultCode == RESULT_OK) {
                    getHistory(null)
                }
            }
            221 -> {
                if (resultCode == RESULT_OK) {
                    getHistory(null)
                }
            }
        }
    }
}
