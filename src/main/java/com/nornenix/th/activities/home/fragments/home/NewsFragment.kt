/*
 * Shows a paginated news list in a RecyclerView, loading the first page on creation and on
 * pull-to-refresh, and loading further pages as the user scrolls near the end. fetchNews is the
 * only loader. It cancels any pending request, starts a new one through the API client, and on
 * success merges the page into the adapter and records the next page id. The scroll listener, the
 * loading flag and nextPageId together decide when another page is requested, and a null
 * nextPageId ends paging. Tapping a row opens a detail screen for that item's id.
 */
package com.nornenix.th.activities.home.fragments.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.NewsAdapter
import com.nornenix.th.activities.news.NewsDetailActivity
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback

import retrofit2.Call
import retrofit2.Response

class NewsFragment : AbstractFragment() {

    /**
     * Row taps come back through this lambda with the tapped News, which may be null.
     */
    internal var adapter = NewsAdapter(onItemClick = {openNewsDetail(news = it)})
    /**
     * Holds the one request in flight, so it can be cancelled before a new fetch and when the view
     * or fragment goes away.
     */
    private var merchantsCall: Call<Page<News>>? = null
    /**
     * True while a next-page request is pending, which keeps the scroll listener from firing
     * duplicate requests; both callbacks reset it.
     */
    internal var loading = false
    internal var nextPageId: String? = null

    /**
     * The next page is requested once the last visible row is within this many items of the end.
     */
    private val visibleThreshold = 5
    private var lastVisibleItem = 0
    private var totalItemCount = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_news, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.requireView().findViewById<SwipeRefreshLayout>(com.nornenix.th.R.id.refreshingLayout).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // A null page id reloads from the first page, and on success the list holds only
                // that page.
                this@NewsFragment.fetchNews(null)
            }
        })

        this.requireView().findViewById<RecyclerView>(com.nornenix.th.R.id.recyclerView).layoutManager = LinearLayoutManager(this.activity)
        this.requireView().findViewById<RecyclerView>(com.nornenix.th.R.id.recyclerView).adapter = this.adapter

        val linearLayoutManager = this.requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager as LinearLayoutManager

        this.requireView().findViewById<RecyclerView>(com.nornenix.th.R.id.recyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled( recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                totalItemCount = linearLayoutManager.itemCount
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()

                // Example: with 20 items and position 15 as the last visible row, 20 <= 15 + 5, so
                // the next page is requested.
                if (!this@NewsFragment.loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                    // Without a next page id there is no later page to ask for, so further
                    // scrolling does nothing.
                    if (this@NewsFragment.nextPageId != null) {
                        this@NewsFragment.fetchNews(this@NewsFragment.nextPageId)
                        this@NewsFragment.loading = true
                    }

                }
            }
        })

        this.fetchNews(null)
    }

    private fun fetchNews(pageId: String?) {

        // Only one request exists at a time, so a refresh started during paging cancels the page
        // request.
        this.merchantsCall?.cancel()
        this.merchantsCall = this.getApiClient().getNews (
            pageId = pageId
        )
        this.merchantsCall?.enqueue(object : MainThreadCallback<Page<News>>(this@NewsFragment.activity) {
            override fun onSuccess(body: Page<News>?) {
                this@NewsFragment.requireView().findViewById<SwipeRefreshLayout>(com.nornenix.th.R.id.refreshingLayout).isRefreshing = false

                val entities = arrayListOf<News>()

                body?.let {
                    it.entities?.let {
                        // A first-page load keeps only the new entities, while a later page is
                        // appended after the items already in the adapter.
                        if (pageId == null) {
                            entities.addAll(it)
                        }
                        else {
                            entities.addAll(this@NewsFragment.adapter.items!!)
                            entities.addAll(it)
                        }
                        this@NewsFragment.adapter.addAll(entities = entities)
                    }
                }

                // A missing body or missing page information clears nextPageId, which stops
                // further paging.
                this@NewsFragment.nextPageId = body?.pageInformation?.nextPageId

                this@NewsFragment.loading = false
            }
            override fun onError(response: Response<Page<News>>?, error: com.nornenix.th.domain.common.Error?) {
                // Stops the spinner and clears loading so that later scrolling can try the page
                // again.
                this@NewsFragment.requireView().findViewById<SwipeRefreshLayout>(com.nornenix.th.R.id.refreshingLayout).isRefreshing = false
                this@NewsFragment.loading = false
            }
        })
    }

    private fun openNewsDetail(news: News?) {

        // Navigation is skipped when the fragment is not attached to an activity.
        this.activity?.let {
            this.startActivity(
                NewsDetailActivity.create(
                context = it,
                newsId = news?.id
            ))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here keeps a late callback from calling requireView, which throws once the
        // view is gone.
        this.merchantsCall?.cancel()

    }

    override fun onDestroy() {
        this.merchantsCall?.cancel()
        super.onDestroy()
    }
}
