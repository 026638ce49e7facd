/*
 * Shows one category's articles as an endlessly scrolling list, loaded ten at a time. The category
 * comes from the fragment arguments; fetchListNew cancels any earlier call and asks for the page
 * after the given id, and its callback stores the next page id the server returns. A scroll
 * listener requests that page when the end is near, with loading blocking repeats until a callback
 * clears it. Pull-to-refresh and a return from the detail screen also call fetchListNew.
 */
package com.nornenix.th.activities.home.fragments.SupWellNess

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.Article.ArticleDetailActivity
import com.nornenix.th.activities.home.fragments.adapters.ArticlesCellAdapter
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.news.Articles
import com.nornenix.th.domain.common.news.DataArticle
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback

import kotlinx.android.synthetic.main.sup_well_ness_fragment.*

import retrofit2.Call
import retrofit2.Response

class SupWellNessFragment : AbstractFragment() {
    private var callArticlesByCategory: Call<Page<Articles>>? = null
    private val adapterSubNews: ArticlesCellAdapter = ArticlesCellAdapter { url, nameNews ->
        openNewsDetail(
            url,
            nameNews
        )
    }

    /**
     * Null until the first response and whenever a response carries none; while null, scrolling
     * loads nothing more.
     */
    private var nextPageId: String? = null
    private val visibleThreshold = 5
    private var lastVisibleItem = 0
    private var totalItemCount = 0
    /**
     * Set once a page request starts from scrolling and cleared by either callback, so a single
     * scroll gesture sends only one request.
     */
    private var loading = false

    private fun openNewsDetail(urlArt: String?, nameNews: String?) {
        activity?.let { context ->
            startActivityForResult(ArticleDetailActivity.create(context, urlArt, nameNews), 14428)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.sup_well_ness_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    var idCategory: DataArticle? = null
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapterSubNews
        idCategory = arguments?.getParcelable(EXTRA_WELLNESS)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                totalItemCount = layoutManager.itemCount
                lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                // Loads when the end is within five rows: with 10 items and position 5 last
                // visible, 10 <= 5 + 5 holds and the next page is requested.
                if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold) {
                    if (nextPageId != null) {
                        fetchListNew(idCategory?.category?.id, nextPageId)
                        loading = true
                    }
                }
            }
        })

        swipeRefreshLayout.setOnRefreshListener {
            // Refresh passes no page id, so it starts again from the first page.
            fetchListNew(idCategory?.category?.id, null)
        }
        fetchListNew(idCategory?.category?.id, nextPageId)

    }

    private fun fetchListNew(categoryId: String?, nextPageId: String?) {
        callArticlesByCategory?.cancel()
        callArticlesByCategory = apiClient.getByCategory(categoryId ?: "", nextPageId, size = 10)

        callArticlesByCategory?.enqueue(object : MainThreadCallback<Page<Articles>>(activity) {
            override fun onSuccess(response: Page<Articles>?) {
                swipeRefreshLayout?.isRefreshing = false
                loading = false
                this@SupWellNessFragment.nextPageId = response?.pageInformation?.nextPageId
                // With no entities in the response the list is emptied by an addAll of an empty
                // list.
                response?.entities?.let {
                    // This nextPageId is the function parameter, not the field just updated, so a
                    // request without a page id replaces the list and one with a page id appends
                    // to it.
                    if (nextPageId.isNullOrEmpty()) {
                        adapterSubNews.addAll(it)
                    } else {
                        adapterSubNews.addLoadMoreItems(it)
                    }

                } ?: adapterSubNews.addAll(ArrayList())
            }

            override fun onError(response: Response<Page<Articles>>?, error: com.nornenix.th.domain.common.Error?) {
                super.onError(response, error)
                loading = false
                swipeRefreshLayout?.isRefreshing = false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reloads with the current nextPageId, so after a return the next page is appended, or the
        // first page is reloaded if there is no next page id.
        if (requestCode == 14428) {
            fetchListNew(idCategory?.category?.id, nextPageId)
        }
    }

    override fun onDestroyView() {
        callArticlesByCategory?.cancel()
        super.onDestroyView()
    }

    companion object {
        /**
         * Argument key for the DataArticle read in onActivityCreated; only this class can change
         * it.
         */
        var EXTRA_WELLNESS = "200"
            private set
    }
}
