/*
 * Shows a wellness article list topped by one featured article, both from a single request.
 * fetchArticle cancels any earlier call; on success it stores the response in dataAllArticle,
 * fills the featured card through updateUI and gives the article list to the adapter.
 * Pull-to-refresh and a return from the detail screen, matched by request code 14429, both run
 * fetchArticle again, and pending calls are cancelled when the view or fragment is destroyed.
 */
package com.nornenix.th.activities.home.fragments.SupWellNess

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.Article.ArticleDetailActivity
import com.nornenix.th.activities.home.fragments.adapters.ArticleMainAdapter
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.common.news.AllArticle
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.all_well_ness_fragment.*

import retrofit2.Call
import retrofit2.Response

class AllWellNessFragment: AbstractFragment() {
    init {
        Boots.getInstance().user
    }

    /**
     * A tap on any list row passes its url and name here and opens the detail screen the same way
     * the featured card does.
     */
    val adapter = ArticleMainAdapter { url,nameNews -> openNewsDetail(url,nameNews) }
    private var dataAllArticle: AllArticle? = null
    private var callArticles: Call<AllArticle>? = null
    private var callEditNotification: Call<SimpleResponse>? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.all_well_ness_fragment, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        fetchArticle()
        swipeRefreshLayout.setOnRefreshListener {
            fetchArticle()
        }
        recycle_article.layoutManager = LinearLayoutManager(activity)
        recycle_article.adapter = adapter
    }

    /**
     * Request code 14429 lets onActivityResult recognise a return from this screen and reload the
     * articles.
     */
    private fun openNewsDetail(uurl:String?,nameNews: String?) {
        activity?.let { context ->
            startActivityForResult(ArticleDetailActivity.create(context, uurl,nameNews), 14429)
        }
    }

    /**
     * Returns an empty string for a null date; otherwise formats day, short month name and
     * two-digit year in the default locale, followed by a trailing space.
     */
    fun parseDate(date: Date?): String {
        val dateformat2 = SimpleDateFormat("dd MMM yy ")
        val dateStr = if (date == null) "" else dateformat2.format(date)
        return dateStr
    }

    /**
     * Shows the featured card only when the response has one, otherwise hides it. The values are
     * read from dataAllArticle, not from data, so they match only because onSuccess assigns the
     * field first.
     */
    @SuppressLint("SimpleDateFormat")
    private fun updateUI(data: AllArticle) {
        if (data.featured_article != null) {
            item_articles.visibility = View.VISIBLE
            val localeCurrent: Locale = resources.getConfiguration().locale
            val time = dataAllArticle?.featured_article?.start_date
            val format = SimpleDateFormat("d MMM yy")
            // The deprecated Date fields count years from 1900 and months from zero, so copying
            // month and day unchanged and adding 543 only to the year field shifts the printed
            // year by exactly 543; the time of day is dropped.
            val dataTime = dataAllArticle?.featured_article?.created_at
            // Thai locale shows the Buddhist-era year (+543)
            val date = dataTime?.let { Date(it.year + 543, dataTime.month, it.date) }
            // Any Thai locale, such as "th" or "th_TH", takes this branch; others show the
            // start_date.
            if (localeCurrent.language == "th") {
                dateTextView.text = parseDate(date)
            } else {
                dateTextView.text = parseDate(time)
            }
            // The listener reads the field when tapped, so it opens the featured article of the
            // latest response.
            item_articles.setOnClickListener {
                val url = dataAllArticle?.featured_article?.url
                val nameNews = dataAllArticle?.featured_article?.name
                openNewsDetail( url,nameNews )
            }
            textViewer.text = dataAllArticle?.featured_article?.view_count.toString()
            ImageLoaderUtils.loadImage(
                requireContext(),
                dataAllArticle?.featured_article?.cover_image?.largeUrl,
                imageView,
                false
            )
            articlesTextView.text = dataAllArticle?.featured_article?.name
        } else {
            item_articles.visibility = View.GONE
        }
    }

    private fun fetchArticle() {
        // Cancelling first means only the newest request can update the screen, so repeated
        // refreshes do not race.
        callArticles?.cancel()
        callArticles = apiClient.getAllCategoryArticle()
        callArticles?.enqueue(object : MainThreadCallback<AllArticle>(activity) {
            override fun onSuccess(response: AllArticle?) {
                swipeRefreshLayout.isRefreshing = false
                Log.d("AllWellNessFragment", "${response.toString()}")
                this@AllWellNessFragment.dataAllArticle = response
                response?.let {
                    updateUI(it)
                }
                // addAll replaces the articles, so a refresh or a return from the detail screen
                // shows each article once.
                response?.data?.let { adapter.addAll(it) }
            }

            // On failure only the refresh spinner stops; the card and list keep what they showed
            // before.
            override fun onError(response: Response<AllArticle>?, error: com.nornenix.th.domain.common.Error?) {
                swipeRefreshLayout.isRefreshing = false

            }
        })

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code, including a cancel, triggers a reload.
        if (requestCode == 14429) {
            fetchArticle()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        callArticles?.cancel()
        callEditNotification?.cancel()
    }

    /**
     * The callbacks write to views of this layout, so calls still pending when the view goes are
     * cancelled here, and again in onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        callArticles?.cancel()
        callEditNotification?.cancel()
    }

    companion object
}
