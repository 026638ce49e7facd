/*
 * Loads a fixed URL into a WebView, showing a progress bar while a page loads and back and forward
 * buttons only when the history allows them. onActivityCreated wires the buttons, turns on
 * JavaScript, installs a WebViewClient that toggles the progress bar and button bar, and only then
 * starts the load, so the client sees the first page start and finish. Each view is looked up
 * again through requireView every time it is used, rather than being kept in fields.
 */
package com.nornenix.th.activities.home.fragments

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.nornenix.th.R
import com.nornenix.th.domain.fragment.AbstractFragment

class SearchBranchFragment : AbstractFragment() {

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search_branch, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Button>(R.id.backButton).setOnClickListener {
            if (requireView().findViewById<WebView>(R.id.webview).canGoBack()) {
                requireView().findViewById<WebView>(R.id.webview).goBack()
            }
        }
        requireView().findViewById<Button>(R.id.forwardButton).setOnClickListener {
            if (requireView().findViewById<WebView>(R.id.webview).canGoForward()) {
                requireView().findViewById<WebView>(R.id.webview).goForward()
            }
        }
        // The button bar starts hidden; onPageFinished reveals it only once there is history to
        // move through.
        requireView().findViewById<LinearLayout>(R.id.buttonsContainerView).visibility = View.GONE
        requireView().findViewById<WebView>(R.id.webview).let { webView ->
            webView.settings.let {
                it.javaScriptEnabled = true
            }
        }
        requireView().findViewById<WebView>(R.id.webview).webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Page callbacks can arrive after the fragment's view is gone, and requireView
                // would then throw, so these callbacks return early.
                if (this@SearchBranchFragment.view == null) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.buttonsContainerView).visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                if (this@SearchBranchFragment.view == null) return
                // The bar is only ever shown here, never hidden; onPageStarted hides it again for
                // each new load. For example, after one link is followed, canGoBack is true and
                // canGoForward is false, so only the back button appears.
                if (view.canGoBack() || view.canGoForward()) {
                    requireView().findViewById<LinearLayout>(R.id.buttonsContainerView).visibility = View.VISIBLE
                    requireView().findViewById<Button>(R.id.forwardButton).visibility = if (view.canGoForward()) View.VISIBLE else View.GONE
                    requireView().findViewById<Button>(R.id.backButton).visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
                }
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }

        loadBranches()
    }

    private fun loadBranches() {
        requireView().findViewById<WebView>(R.id.webview).loadUrl("http://www.stores.example/storelocator/Results.aspx?country_id=4&s=")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
