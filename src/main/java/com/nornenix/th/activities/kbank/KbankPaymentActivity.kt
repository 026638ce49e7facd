/*
 * Drives a KBank payment through the base WebView: it loads the URL from the RequestOTP extra and
 * watches for pages whose URL contains kbank/token or kbank/callback. Those pages are hidden, the
 * first pre element of each is read as JSON, and the token or objectId taken from it goes to one
 * of two inquiry calls that share callInquiry. Each reply either names a redirect, which reloads
 * the WebView and restarts the cycle, or ends the activity with RESULT_OK and the order. A back
 * press asks for confirmation before leaving.
 */
package com.nornenix.th.activities.kbank

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.R
import com.nornenix.th.domain.KBankInquiryForm
import com.nornenix.th.domain.KBankInquiryResponse
import com.nornenix.th.domain.KBankOTPCallbank
import com.nornenix.th.domain.KBankToken
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.truemoney.RequestOTP
import com.nornenix.th.framework.http.MainThreadCallback
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_payment_kbank.*
import retrofit2.Call
import retrofit2.Response

class KbankPaymentActivity : BasePaymentActivity() {

    /**
     * Taken from the "Orderid" extra and sent with both inquiry requests; it is null if the extra
     * is absent.
     */
    private var orderId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val order = intent.getParcelableExtra<RequestOTP>("result")
        orderId = intent.getStringExtra("Orderid")

        Log.d("TAG","KBANK_RESULT $order")
        Log.d("TAG","KBANK_RESULT $orderId")

        url = order?.url.toString()

        openWebWithURL(url)
    }

    override fun onStartLoadPage() {
        // Visibility is reset for each new page, so only token and callback pages stay hidden
        // while they load.
        webView.visibility = View.VISIBLE

        if (webView.url?.contains("kbank/token") == true) {
            webView.visibility = View.INVISIBLE
        } else if (webView.url?.contains("kbank/callback") == true) {
            webView.visibility = View.INVISIBLE
        }
    }

    override fun didAccessEndURL() {
        if (webView.url?.contains("kbank/token") == true) {
            webView.visibility = View.INVISIBLE
            // evaluateJavascript hands the script's result to the callback as a JSON-encoded
            // string. That is why escaped quotes and the surrounding quotes are stripped before
            // Gson parses it.
            webView.evaluateJavascript("(function() { return (document.getElementsByTagName('pre')[0].innerHTML);})();") { jsonString ->
                val gson = Gson()
                val data = jsonString?.replace("\\\"","")?.removeSuffix("\"")?.removePrefix("\"")
                val dataObject: KBankToken? = gson.fromJson(data, KBankToken::class.java)
                // If the parsed object has no token, no inquiry starts and the WebView stays
                // hidden.
                dataObject?.token?.let { performInquiry(it) }
            }
        } else if (webView.url?.contains("kbank/callback") == true) {
            webView.visibility = View.INVISIBLE
            webView.evaluateJavascript("(function() { return (document.getElementsByTagName('pre')[0].innerHTML);})();") { jsonString ->
                val gson = Gson()
                val data = jsonString?.replace("\\\"","")?.removeSuffix("\"")?.removePrefix("\"")

                val dataObject: KBankOTPCallbank? = gson.fromJson(data, KBankOTPCallbank::class.java)
                // The callback page is read for objectId rather than token, and that value goes to
                // the transaction inquiry.
                dataObject?.objectId?.let { performInquiryTransaction(it) }
            }
        }
    }

    /**
     * Shared by both inquiry methods: each cancels the previous call before starting its own, so
     * at most one inquiry is in flight, and onDestroy cancels whatever is still pending.
     */
    private var callInquiry: Call<KBankInquiryResponse>? = null

    private fun performInquiry(token: String) {
        val param = KBankInquiryForm(token)

        callInquiry?.cancel()
        callInquiry = apiClient.requestKBankInquiry(orderId, param)
        callInquiry?.enqueue(object : MainThreadCallback<KBankInquiryResponse>(this, simpleProgressBar) {
            override fun onSuccess(successResponse: KBankInquiryResponse?) {
                handleKBankResponse(successResponse)
            }

            override fun onError(response: Response<KBankInquiryResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * Same flow as performInquiry, but against the transaction inquiry endpoint, with the objectId
     * wrapped in the same KBankInquiryForm.
     */
    private fun performInquiryTransaction(token: String) {
        val param = KBankInquiryForm(token)

        callInquiry?.cancel()
        callInquiry = apiClient.requestKBankInquiryTrancsaction(orderId, param)
        callInquiry?.enqueue(object : MainThreadCallback<KBankInquiryResponse>(this, simpleProgressBar) {
            override fun onSuccess(successResponse: KBankInquiryResponse?) {
                handleKBankResponse(successResponse)
            }

            override fun onError(response: Response<KBankInquiryResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun handleKBankResponse(it: KBankInquiryResponse?) {
        // Follow a redirect if the response carries one, otherwise return the order to the caller
        if (it?.redirectUrl != null) {
            // Loading the redirect runs onStartLoadPage and didAccessEndURL again, so a later
            // token or callback page triggers another inquiry.
            openWebWithURL(it.redirectUrl!!)
        } else {
            val intent = Intent()
            // A null response still finishes with RESULT_OK, with a null order under ORDER.
            intent.putExtra("ORDER", it?.order)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onDestroy() {
        callInquiry?.cancel()
        super.onDestroy()
    }
    override fun onBackPressed() {

        // The positive button closes the activity; the negative one only cancels the dialog, so
        // the payment page stays open.
        val confirmationDialog = AlertDialog.Builder(this).apply {
            setTitle(getString(R.string.edit_profile_confirmation_payment_title))
            setMessage(getString(R.string.edit_profile_confirmation_payment))
            setPositiveButton(R.string.edit_profile_confirmation_payment_exit) { dialog, _ ->
                finish()
                dialog.dismiss()
            }
            setNegativeButton(R.string.edit_profile_confirmation_payment_ok) { dialog: DialogInterface, _ ->
                dialog.cancel()
            }
        }
        confirmationDialog.show()
    }

}
