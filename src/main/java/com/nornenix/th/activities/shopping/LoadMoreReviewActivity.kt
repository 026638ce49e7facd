/*
 * Lists the reviews for one product, whose item code comes from the "itemCode" extra that create
 * sets. Two requests run side by side: getReviewCommentAll fills the average rating and review
 * count, and getReviewComment fetches the reviews in pages of 10. A scroll listener asks for the
 * next page when the last visible row is near the end of the list and the last response gave a
 * nextPageId; the shared loading flag stops it from asking again before a response comes back.
 * Page 1 replaces what the adapter holds and later pages are appended. Pull-to-refresh fetches
 * both the summary and the first page again.
 */
package com.nornenix.th.activities.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.ReviewProductAdapter
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.product.OverAllProductReview
import com.nornenix.th.domain.product.ProductReview
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_load_more_review.*
import retrofit2.Call
import retrofit2.Response

class LoadMoreReviewActivity : AbstractActivity() {
    private var itemCodeproduct: String? = null
    private var callProductReview: Call<Page<ProductReview>>? = null
    private var callProductReviewAll: Call<OverAllProductReview>? = null
    /**
     * Scroll state, recomputed from the layout manager on every scroll event.
     */
    private var lastVisibleItem: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Set when a next-page load starts, and cleared by either callback of either request; while
     * set, scrolling starts no further loads.
     */
    private var loading = false
    /**
     * How many rows before the end of the list the next page is requested.
     */
    private val visibleThreshold = 5
    /**
     * Next page id from the latest page response; while it is null, scrolling loads nothing more.
     */
    private var nextPageId: String? = null
    private var numberOfPage: String? = null
    private val reviewProductAdapter = ReviewProductAdapter()
    private var pageNumber: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_load_more_review)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.shopping_review)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        itemCodeproduct = intent.getStringExtra("itemCode")
        val linearLayoutManager = LinearLayoutManager(this)
        loadMoreRecyclerView.layoutManager = linearLayoutManager
        loadMoreRecyclerView.adapter = reviewProductAdapter
        loadMoreRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
                // For example, with 20 items, a last visible position of 15 gives 20 <= 20 and
                // loads the next page, while 14 gives 20 <= 19 and does not.
                if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold) && nextPageId != null) {
                    loadReview(nextPageId)
                    loading = true
                }
            }
        })
        // A null page id asks for the first page; the call with no argument that follows fetches
        // the rating summary.
        loadReview(null)
        loadReview()
        swipeRefreshLayout.setOnRefreshListener {
            loadReview(null)
            loadReview()
        }
    }

    companion object {
        fun create(context: Context, itemcode: String?): Intent {
            return Intent(context, LoadMoreReviewActivity::class.java)
                .apply {
                    putExtra("itemCode", itemcode)
                }
        }
    }

    /**
     * Overload with no argument: it fetches the product's rating summary instead of a page of
     * reviews.
     */
    private fun loadReview() {
        callProductReviewAll?.cancel()
        callProductReviewAll = apiClient.getReviewCommentAll(itemCodeproduct)
        callProductReviewAll?.enqueue(object :
            MainThreadCallback<OverAllProductReview>(this, simpleProgressBar) {
            override fun onSuccess(response: OverAllProductReview?) {
                ratingBarAverageReview.rating = response?.average_rating!!
                ratingAverageReview.text = response?.average_rating.toString()
                num_review.text = response?.numberOfReviews
                // This response also clears loading and the refresh spinner, just as the page
                // response does.
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<OverAllProductReview?>?, error: Error?) {
                loading = false
                swipeRefreshLayout.isRefreshing = false
                Log.d("TAG", "error")
                showErrorDialog(error)
            }
        })
    }

    private fun loadReview(nextPageId: String?) {
        callProductReview?.cancel()
        // The page id is converted to Int for the request, a null id stays null, and each request
        // asks for 10 reviews.
        callProductReview =
            apiClient.getReviewComment(itemCodeproduct, nextPageId?.toInt(), 10)
        callProductReview?.enqueue(object :
            MainThreadCallback<Page<ProductReview>>(this, simpleProgressBar) {
            override fun onSuccess(response: Page<ProductReview>?) {
                pageNumber = response?.pageInformation?.page
                // The field must be qualified here because the parameter nextPageId shadows it.
                this@LoadMoreReviewActivity.nextPageId = response?.pageInformation?.nextPageId
                numberOfPage = response?.pageInformation?.numberOfPage
                loading = false
                // Page 1 replaces the list and later pages are appended; if the page number is
                // null the entities are dropped, and if the entities are null the adapter gets an
                // empty list.
                response?.entities?.let { reviews ->
                    if (response.pageInformation?.page != null) {
                        if (response.pageInformation?.page == 1) {
                            reviewProductAdapter.addAll(reviews)
                        } else {
                            reviewProductAdapter.addLoadMoreItems(reviews)
                        }
                    }
                } ?: run {
                    reviewProductAdapter.addAll(ArrayList())
                }
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<Page<ProductReview>?>?, error: Error?) {
                // Errors clear the loading flag and spinner before the dialog appears, so
                // scrolling can try the next page again.
                loading = false
                swipeRefreshLayout.isRefreshing = false
                Log.d("TAG", "error")
                showErrorDialog(error)
            }
        })
    }
}
