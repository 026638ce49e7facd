/*
 * Opens a promotion banner's URL in a WebView titled with the banner's name, with back and forward
 * buttons for moving through pages visited inside it. The Banner comes in as a parcelable extra
 * set by create. While a page loads, the WebViewClient shows the progress bar and hides the
 * buttons. When loading finishes, it shows only the buttons whose direction has history.
 */
package com.nornenix.th.activities.promotion

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.banner.Banner
import kotlinx.android.synthetic.main.activity_banner.*

class BannerActivity : AbstractActivity() {
    private var banner: Banner? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        this.banner = this.intent.getParcelableExtra("EXTRA_BANNER")
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_banner)
        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.backButton.setOnClickListener {
            if (this.webview.canGoBack()) {
                this.webview.goBack()
            }
        }
        this.forwardButton.setOnClickListener {
            if (this.webview.canGoForward()) {
                this.webview.goForward()
            }
        }
        // Hidden at the start because the first page has no history; onPageFinished reveals it
        // once there is somewhere to go.
        this.buttonsContainerView.visibility = View.GONE
        this.webview.settings.javaScriptEnabled = true
        this.webview.webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                this@BannerActivity.progressBar.visibility = View.VISIBLE
                this@BannerActivity.buttonsContainerView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                // If neither direction has history, the container keeps the GONE state set in
                // onPageStarted. After following one link, back is shown and forward is hidden;
                // after going back, forward is shown and back is hidden.
                if (view.canGoBack() || view.canGoForward()) {
                    this@BannerActivity.buttonsContainerView.visibility = View.VISIBLE
                    this@BannerActivity.forwardButton.visibility =
                            if(view.canGoForward()) View.VISIBLE else View.GONE

                    this@BannerActivity.backButton.visibility =
                            if(view.canGoBack()) View.VISIBLE else View.GONE
                }

                this@BannerActivity.progressBar.visibility = View.GONE
            }
        }
        this.supportActionBar?.title = this.banner?.name
        // A banner without a URL leaves the WebView blank, with only the title set.
        this.banner?.url?.let {
            this.webview.loadUrl(it)
        }
    }

    companion object {
        fun create(context: Context, banner: Banner?): Intent {
            val intent = Intent(context, BannerActivity::class.java)
            intent.putExtra("EXTRA_BANNER", banner)
            return intent
        }
    }
}
