/*
 * Shows a payment web page in a WebView and offers two hooks, onStartLoadPage and didAccessEndURL,
 * which subclasses override to react as each page starts and finishes loading. onCreate must run
 * first: it sets the layout, enables JavaScript and DOM storage, and installs the clients that
 * call those hooks, stop loading on SSL errors and show a progress bar while a page loads.
 * Subclasses then call openWebWithURL, and JavaScript confirm() prompts are answered through
 * native dialogs.
 */
package com.nornenix.th.activities.kbank

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_payment_kbank.*

open class BasePaymentActivity : AbstractActivity() {

    // Empty until a subclass assigns it; the base class never reads it, so nothing loads until
    // openWebWithURL is called.
    open var url: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_kbank)

        setSupportActionBar(actionBarView)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.title = "K Payment Gateway"

        val settings = webView.settings
        settings.javaScriptEnabled = true

        settings.domStorageEnabled = true
        settings.loadWithOverviewMode = true
        settings.useWideViewPort = true
        settings.defaultTextEncodingName = "utf-8"

        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onStartLoadPage()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The subclass hook runs before the default handling. The finished page's url is
                // not passed to it, so overriding hooks read webView.url instead.
                didAccessEndURL()
                super.onPageFinished(view, url)
            }

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Cancelling the handler stops the load rather than continuing it. The dialog then
                // only explains the failure, and its OK button closes the activity.
                handler?.cancel()
                val builder = AlertDialog.Builder(this@BasePaymentActivity).create()
                var message = "SSL Certificate error."
                // Any primary error not listed here keeps the generic message.
                when (error!!.primaryError) {
                    SslError.SSL_UNTRUSTED -> message = "The certificate authority is not trusted."
                    SslError.SSL_EXPIRED -> message = "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> message = "The certificate Hostname mismatch."
                    SslError.SSL_NOTYETVALID -> message = "The certificate is not yet valid."
                }
                builder.setTitle("SSL Certificate Error")
                builder.setMessage(message)
                builder.setButton(AlertDialog.BUTTON_POSITIVE, "OK") { _, _ ->
                    finish()
                }
                builder.show()

            }


        }

        webView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView that this method handles the prompt. The page then
            // waits until result is confirmed or cancelled, either by one of the buttons or by
            // dismissing the dialog.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {

                val dialogBuilder = AlertDialog.Builder(this@BasePaymentActivity)
                dialogBuilder.setMessage(message)

                dialogBuilder.setPositiveButton(R.string.common_ok) { dialog, _ ->
                    result?.confirm()
                    dialog.dismiss()
                }

                dialogBuilder.setNegativeButton(R.string.common_cancel) { dialog, _ ->
                    result?.cancel()
                    dialog.dismiss()
                }

                dialogBuilder.setOnCancelListener {
                    result?.cancel()
                }

                dialogBuilder.show()

                return true
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {

                // The progress bar stays up for every update below 100 and hides only once the
                // page reports full progress.
                if (newProgress < 100) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
                super.onProgressChanged(view, newProgress)

            }
        }
    }

    open fun openWebWithURL(url: String) {
        // The empty map adds no request headers. History and cache are cleared right after the
        // load is started.
        val extraHeaders = HashMap<String, String>()
        webView.loadUrl(url, extraHeaders)
        webView.clearHistory()
        webView.clearCache(true)
    }

    open fun onStartLoadPage() {
    }

    open fun didAccessEndURL() {

    }


    private fun showLoadingDialog() {
        simpleProgressBar.show()
    }

    private fun dismissLoadingDialog() {
        simpleProgressBar.hide()
    }


    override fun onDestroy() {
        // Hides the progress bar before the activity is torn down so it is not left showing.
        dismissLoadingDialog()
        super.onDestroy()
    }
}
