/*
 * Shows a web page in a WebView, loading the address passed as the article extra and showing the
 * title extra in the action bar. The back and forward buttons step through the WebView history,
 * and they appear only after a page finishes loading with history in that direction. Full-screen
 * content from the page is moved into a separate frame layout, and the WebView and action bar stay
 * hidden until it ends. Taps on product links from the app's own web host open the native shopping
 * detail screen instead.
 */
package com.nornenix.th.activities.Article

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.news.Articles
import kotlinx.android.synthetic.main.activity_news_detail.*
import retrofit2.Call

class ArticleDetailActivity : AbstractActivity() {

    private var callNews: Call<Articles>? = null
    private var newsId: String? = null
    private var title: String? = null

    companion object {
        /**
         * onCreate reads both extras back under these same keys, and the article value is loaded
         * directly as a URL, so it must be a full address rather than an id.
         */
        fun create(context: Context, newsID: String?,title:String?): Intent {
            val intent = Intent(context, ArticleDetailActivity::class.java)
            intent.putExtra("EXTRA_ARTICLE", newsID)
            intent.putExtra("EXTRA_TITLE", title)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_news_detail)
        newsId = intent.getStringExtra("EXTRA_ARTICLE")
        title = intent.getStringExtra("EXTRA_TITLE")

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
        // The bar stays hidden until onPageFinished finds history to move through.
        buttonsContainerView.visibility = View.GONE

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(title)

        webview.settings.javaScriptEnabled = true
        webview.settings.allowContentAccess = true
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webview.settings.builtInZoomControls = true
        webview.settings.displayZoomControls = false
        webview.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                super.onShowCustomView(view, callback)
                // While in full screen, the WebView, action bar and bg_trans are hidden, and the
                // frame layout shows the view handed over by the page.
                webview.visibility = View.GONE
                frameLayout.visibility = View.VISIBLE
                actionBarView.visibility = View.GONE
                bg_trans.visibility = View.GONE
                frameLayout.addView(view)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                webview.visibility = View.VISIBLE
                bg_trans.visibility = View.GONE
                actionBarView.visibility = View.VISIBLE
                frameLayout.visibility = View.GONE
            }
        }
        webview.setWebViewClient(object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                layout_progress.visibility = View.VISIBLE
                buttonsContainerView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                // With no history, such as on the first page, the bar stays hidden as
                // onPageStarted left it; otherwise each button shows only if its direction is
                // possible.
                if (view.canGoBack() || view.canGoForward()) {
                    buttonsContainerView.visibility = View.VISIBLE

                    forwardButton.visibility = if (view.canGoForward()) View.VISIBLE else View.GONE
                    backButton.visibility = if (!view.canGoBack()) View.GONE else View.VISIBLE

                }
                progressBar.visibility = View.GONE
                layout_progress.visibility = View.GONE
            }

            // Product links open the native detail screen; everything else stays in the web view.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // scheme is read but never used in the decision below.
                val host: String? = request?.url?.authority
                val scheme: String? = request?.url?.scheme

                var uri: Uri? = null
                val path = request?.url?.path
                val productsparam = request?.url?.getQueryParameter("products")
                // For a path /products/123/ the clean path is products/123, which gives type
                // products and value 123; a bare /products has one segment and fails the size
                // check below.
                val cleanPath = path?.removePrefix("/")?.removeSuffix("/")
                val segments = cleanPath?.split("/")
                val type = segments?.firstOrNull()
                val value = segments?.lastOrNull()
                Log.d("TAG", "shouldOverrideUrlLoading: "+request?.url)
                // Only links on the app's own web host with a products path and an id open the
                // native screen.
                if (type == "products" && (segments?.size ?: 0) > 1 && host != null &&
                    host == Uri.parse(getString(R.string.baseWebUrl)).authority) {
                    // The last segment is passed as the id, so a path products/a/b would pass b.
                    val intent =
                        Intent(this@ArticleDetailActivity, ShoppingDetailActivity::class.java)
                    intent.putExtra("id", value)
                    startActivity(intent)
                }else{
                    if (request?.isRedirect == true) return false
                    val url = request?.url?:uri
                    // Loading the link in this WebView keeps navigation in the app and adds it to
                    // the history used by the back and forward buttons.
                    findViewById<WebView>(R.id.webview).loadUrl(url.toString())
                }
                // Returning true means the web view never loads the request itself; redirects are
                // left to the web view, other non-product links are reloaded explicitly through loadUrl.
                return true
            }
        })
        // With no article extra, the WebView stays blank.
        if(newsId!=null){
            findViewById<WebView>(R.id.webview).loadUrl(newsId!!)
        }
    }

    override fun onDestroy() {
        callNews?.cancel()
        super.onDestroy()
    }

}
