/*
 * Shows the corporate social responsibility page from the site in the baseWebUrl string resource
 * inside a JavaScript-enabled WebView, with a progress bar and back and forward buttons. onCreate
 * wires the buttons and a WebViewClient before loading the page, so every load passes through the
 * client. Each page start shows the bar and hides the buttons. Each finish hides the bar and shows
 * only the buttons whose history direction exists.
 */
package com.nornenix.th.activities.corporate

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_corporate_social_responsibility_detail.*
import java.util.Locale

class CorporateSocialResponsibilityDetailActivity : AbstractActivity() {

    companion object {
        fun create(context: Context): Intent {
            return Intent(context, CorporateSocialResponsibilityDetailActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_corporate_social_responsibility_detail)
        setSupportActionBar(actionBarView)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = getString(R.string.profile_corporate_social)

        corporateWebView.settings.javaScriptEnabled = true
        corporateBackButton.setOnClickListener {
            if (corporateWebView.canGoBack()) {
                corporateWebView.goBack()
            }
        }
        corporateForwardButton.setOnClickListener {
            if (corporateWebView.canGoForward()) {
                corporateWebView.goForward()
            }
        }
        // Hidden before the first load, so a fresh view with no history shows no navigation row.
        corporateButtonsContainerView.visibility = View.GONE
        corporateWebView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                corporateProgressBar.visibility = View.VISIBLE
                corporateButtonsContainerView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                // With no history in either direction the container stays hidden, as onPageStarted
                // left it.
                if (view.canGoBack() || view.canGoForward()) {
                    corporateButtonsContainerView.visibility = View.VISIBLE
                    corporateForwardButton.visibility = if (view.canGoForward()) View.VISIBLE else View.GONE
                    corporateBackButton.visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
                }

                corporateProgressBar.visibility = View.GONE
            }

            // Links on the own web site load in place; all others open externally.
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                // True is returned on both paths, so the WebView never navigates by itself;
                // same-site links are reloaded through loadUrl instead.
                val shouldOverrideUrlLoading: Boolean

                val authority = request?.url?.authority
                val scheme = request?.url?.scheme
                // A link matches only when its scheme and authority, joined with "://", equal
                // baseWebUrl exactly; its path and query are ignored.
                if (scheme + "://" + authority == getString(R.string.baseWebUrl)) {
                    request?.let { req ->
                        req.url?.let { url ->
                            view?.loadUrl(url.toString())
                        }
                    }
                } else {
                    openExternalWeb(request?.url.toString())
                }
                shouldOverrideUrlLoading = true
                return shouldOverrideUrlLoading
            }
        }

        loadCorporateSocialResponsibility()
    }

    /**
     * Locale equality also compares country, so Locale("th", "TH") differs from Locale("th") and
     * yields "en".
     */
    private fun lanCode() = if (Boots.instance.currentLocale != Locale("th")) "en" else "th"

    private fun loadCorporateSocialResponsibility() {
        // For "th" the URL becomes baseWebUrl +
        // "/th/corporate-social-responsibility?source=mobile"; otherwise the "/th" segment is
        // dropped.
        val languages = if (lanCode() == "th") "/th" else ""
        val url = getString(R.string.baseWebUrl) + languages
        corporateWebView.loadUrl("$url/corporate-social-responsibility?source=mobile")
    }

}
