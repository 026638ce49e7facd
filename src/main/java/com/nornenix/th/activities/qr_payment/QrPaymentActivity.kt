/*
 * Shows the server's QR payment page for one order in a WebView and reacts to where that page
 * navigates. onCreate builds the page URL from the baseUrl string and the Orderid extra, sets up
 * the WebView and loads the page with a bearer token header. When any page finishes loading, the
 * activity checks the current URL for a payment result path, which opens PaymentSuccessActivity
 * and closes this screen. It also clicks every pay-button element through injected script, and it
 * shows the error view on the order's qr/error path. SSL errors abort the load, and the back key
 * asks for confirmation before leaving.
 */
package com.nornenix.th.activities.qr_payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.http.SslError
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.PaymentSuccessActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.truemoney.RequestOTP
import kotlinx.android.synthetic.main.activity_qr_payment.*

class QrPaymentActivity : AbstractActivity() {


    // Full page address. For an orderId of 42 it becomes the baseUrl string followed by
    // orders/42/qr.
    private var payment_url = ""
    private var orderId : String? = null
    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qr_payment)

        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.qr_method)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)



        val result = intent.getParcelableExtra<RequestOTP>("result")
        orderId = intent.getStringExtra("Orderid")
        Log.d("TAG","KBANK_RESULT "+orderId)
        payment_url = getString(R.string.baseUrl) + "orders/" + orderId + "/qr"

        // JavaScript must be enabled for the injected click script and the Android bridge to run.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.loadWithOverviewMode = true
        webView.settings.useWideViewPort = true
        webView.settings.defaultTextEncodingName = "utf-8"

        // Page scripts can call Android.onClicked(), which only writes a log line.
        this.webView.addJavascriptInterface(AndroidJSInterface, "Android")
        this.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                onStartLoadPage()
            }

            // Order matters here. didAccessEndURL runs first and may already start
            // PaymentSuccessActivity and finish this screen. The click script then runs on every
            // finished page, the error page included.
            override fun onPageFinished(view: WebView?, url: String?) {

                didAccessEndURL()
                Log.d("TAG", "onPageFinished: ${webView.url}")
                // Trigger a click on every pay button of the loaded page
                view?.loadUrl("javascript:(function f() {\n" +
                        "                        var btns = document.getElementsByClassName('pay-button');\n" +
                        "                        for (var i = 0, n = btns.length; i < n; i++) {\n" +
                        "                            btns[i].dispatchEvent(new Event(\"click\"));\n" +
                        "                        }\n" +
                        "                      })()");

                // check url
                Log.d("TAG URL",url.toString())
                // Only this order's error URL shows the error view. Its button returns RESULT_OK
                // to the caller and closes the screen.
                if(url.toString().contains("/orders/" +orderId + "/qr/error")){
                    findViewById<LinearLayout>(R.id.payment_error_view).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.button_payment_error).setOnClickListener {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                    }
                }
                super.onPageFinished(view, url)
            }

            // cancel() stops the load instead of proceeding past the certificate problem. The
            // dialog then closes the screen whether the user taps OK or dismisses it.
            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError) {
                handler?.cancel()
                val builder = AlertDialog.Builder(this@QrPaymentActivity).create()
                val message = when (error.primaryError) {
                    SslError.SSL_NOTYETVALID -> "The certificate is not yet valid."
                    SslError.SSL_EXPIRED -> "The certificate has expired."
                    SslError.SSL_IDMISMATCH -> "The certificate Hostname mismatch."
                    SslError.SSL_UNTRUSTED -> "The certificate authority is not trusted."
                    else -> "SSL Certificate error."
                }
                val alertMessage = message

                builder.setTitle("SSL Certificate Error")
                builder.setMessage(alertMessage)
                builder.setButton(AlertDialog.BUTTON_POSITIVE, "OK") { _, _ ->
                    finish()
                }
                builder.setOnCancelListener {
                    finish()
                }
                builder.show()
            }
        }

        this.webView.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView that the app shows the confirm dialog itself, so
            // result must get one confirm or cancel. The cancel listener covers a dialog dismissed
            // without either button, which would otherwise leave the page's confirm() waiting.
            override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                val builder = AlertDialog.Builder(this@QrPaymentActivity)
                builder.setMessage(message)
                builder.setPositiveButton(R.string.common_ok) { dialogInterface, i ->
                    result?.confirm()
                    dialogInterface.dismiss()
                }

                builder.setNegativeButton(R.string.common_cancel) { dialogInterface, i ->
                    result?.cancel()
                    dialogInterface.dismiss()
                }
                builder.setOnCancelListener {
                    result?.cancel()
                }
                builder.show()
                return true
            }

            // Progress below 100 shows the progress bar, and 100 hides it again.
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                if (newProgress < 100) {
                    showLoadingDialog()
                } else {
                    dismissLoadingDialog()
                }
                super.onProgressChanged(view, newProgress)
            }
        }
        loadWebView("${payment_url}")
    }


    fun onStartLoadPage() {


    }

    object AndroidJSInterface {
        @JavascriptInterface
        fun onClicked() {
            Log.d("TAG", "Help button clicked")
        }
    }

    // The Authorization header goes only with this initial request, not with navigations the page
    // starts later. History and the cache, disk files included, are cleared right after the load
    // is issued.
    private fun loadWebView(url: String) {
        val headers = HashMap<String, String>()
        headers["Authorization"] = "Bearer ${Boots.instance.token}"
        webView.loadUrl(url, headers)
        webView.clearHistory()
        webView.clearCache(true)
    }

    private fun showLoadingDialog() {
        simpleProgressBar.show()
    }

    private fun dismissLoadingDialog() {
        simpleProgressBar.hide()
    }

    fun didAccessEndURL() {
        if (webView.url != null && webView.url!!.contains("payment/result")) {

            val messageItems = webView.url!!.removePrefix("/").removeSuffix("/")
                .split("/")
            val curOrderId = messageItems.firstOrNull()
            val curResultId = messageItems.lastOrNull()


            val intent = Intent( this, PaymentSuccessActivity::class.java)
            intent.putExtra("id", messageItems[4])
            intent.putExtra("page", "Order")
            intent.putExtra("statusOrder", "")
            intent.putExtra("backtohome","yes")
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        }
    }

    // Back never leaves the screen directly. "Leave payment" returns RESULT_OK and closes the
    // screen, while "continue payment" only closes the dialog and stays on the page.
    override fun onBackPressed() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(getString(R.string.comfirm_qr))
        builder.setMessage(getString(R.string.edit_profile_confirmation_payment))
        builder.setPositiveButton(R.string.leave_payment) { dialogInterface, _ ->
             setResult(Activity.RESULT_OK, Intent())
            finish()
            dialogInterface.dismiss()
        }

        builder.setNegativeButton(R.string.continue_payment) { dialogInterface, _ ->
            dialogInterface.cancel()
        }
        builder.show()
    }
}
