/*
 * Shows one news item inside a WebView. The caller builds the intent with create, onCreate reads
 * the id back and sets up the toolbar and the web client, then loadNews fetches the item through
 * apiClient and loads its url. The WebViewClient callbacks drive the loading indicators and the
 * back and forward buttons, which stay hidden until a finished page has history to move through.
 * The single pending request is kept in callNews so that a new load or onDestroy can cancel it.
 */
package com.nornenix.th.activities.news

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_news_detail.*
import retrofit2.Call
import retrofit2.Response

class NewsDetailActivity : AbstractActivity() {

    companion object {
        /**
         * Stores the id under the same "EXTRA_NEWS" key that onCreate reads, and loadNews needs
         * that id to be non-null.
         */
        fun create(context: Context, newsId: String?): Intent {
            val intent = Intent(context, NewsDetailActivity::class.java)
            intent.putExtra("EXTRA_NEWS", newsId)
            return intent
        }
    }

    private var newsId: String? = null
    private var news: News? = null
    private var callNews: Call<News>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)

        newsId = intent.getStringExtra("EXTRA_NEWS")

        backButton.setOnClickListener {
            if (webview.canGoBack()) {
                webview.goBack()
            }
        }
        forwardButton.setOnClickListener {
            if (webview.canGoForward()) {
                webview.goForward()
            }
        }
        // Hidden from the start, and only onPageFinished shows it again.
        buttonsContainerView.visibility = View.GONE

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        webview.settings.javaScriptEnabled = true

        webview.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                layout_progress.visibility = View.VISIBLE
                buttonsContainerView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {

                // With no history the container stays hidden from onPageStarted. Otherwise each
                // button shows only when its direction is possible, so after following the first
                // link only back is visible.
                if (view.canGoBack() || view.canGoForward()) {
                    buttonsContainerView.visibility = View.VISIBLE
                    forwardButton.visibility =
                            if (view.canGoForward()) View.VISIBLE else View.GONE
                    backButton.visibility =
                            if (view.canGoBack()) View.VISIBLE else View.GONE
                }

                progressBar.visibility = View.GONE
                layout_progress.visibility = View.GONE
            }
        }

        loadNews()

    }

    private fun loadNews() {
        // Cancels any earlier request so that at most one reply updates this screen.
        callNews?.cancel()
        callNews = apiClient.getNewsDetail(newsId!!)
        callNews?.enqueue(object: MainThreadCallback<News>(this@NewsDetailActivity, simpleProgressBar) {

            override fun onSuccess(result: News?) {

                this@NewsDetailActivity.news = result
                supportActionBar?.title = result?.name
                val url = result?.url
                // A missing url leaves the WebView empty, with only the toolbar title set.
                if (url != null) {
                    webview.loadUrl(url)
                }
            }

            override fun onError(response: Response<News>?, error: Error?) {

                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {

        // Stops the pending request before the activity and its views go away.
        callNews?.cancel()

        super.onDestroy()
    }
}
