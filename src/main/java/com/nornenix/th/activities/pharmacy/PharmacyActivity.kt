/*
 * Shows a banner's web page with back and forward controls, plus a button for contacting a
 * pharmacist. The button first asks the API whether the consultation service is open. If it is,
 * the consent screen is launched for a result under request code 1975; if not, a dialog shows the
 * service hours. When the consent screen returns a conversation, this activity passes it back to
 * its own caller under "EXTRA_CONVERSATION" and finishes. The companion onActivityResult helps
 * that caller unpack the conversation.
 */
package com.nornenix.th.activities.pharmacy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.R
import com.nornenix.th.activities.pharmacy.interfaces.OnPharmacyActivityResult
import com.nornenix.th.activities.pharmacy.interfaces.OnPharmacyConsentActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.ConversationWorkHour
import com.nornenix.th.domain.common.Error
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_phamacy.*
import retrofit2.Call
import retrofit2.Response

class PharmacyActivity : AbstractActivity() {

    /**
     * Read from the intent extra that create puts in; a null banner leaves the title empty and
     * loads no page.
     */
    private var banner: Banner? = null
    /**
     * Guards loadURL so the banner page is loaded at most once per activity instance.
     */
    private var isLoadedURL: Boolean = false
    private var callConversationWorkHour: Call<ConversationWorkHour>? = null
    private var callCreateConversation: Call<Conversation>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        banner = intent.getParcelableExtra("EXTRA_BANNER")
        setContentView(R.layout.activity_phamacy)
        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = banner?.name

        backButton.setOnClickListener {
            if (webview.canGoBack()) webview.goBack()
        }
        forwardButton.setOnClickListener {
            if (webview.canGoForward()) webview.goForward()
        }
        webview.settings.javaScriptEnabled = true
        webview.webViewClient = object : WebViewClient() {
            // Each navigation shows the spinner and hides the back and forward controls until the
            // page finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                progressBar.visibility = View.VISIBLE
                buttonsContainerView.visibility = View.GONE
            }

            override fun onPageFinished(view: WebView, url: String) {
                // The controls come back only when the WebView has history in some direction, and
                // each button is shown only if that direction is possible.
                if (view.canGoBack() || view.canGoForward()) {
                    buttonsContainerView.visibility = View.VISIBLE
                    forwardButton.visibility = if (view.canGoForward()) View.VISIBLE else View.GONE
                    backButton.visibility = if (view.canGoBack()) View.VISIBLE else View.GONE
                }
                progressBar.visibility = View.GONE
            }
        }
        contactPharmacist.setOnClickListener {
            openPharmacyConsentIfNeeded()
        }
        loadURL()
    }

    /**
     * Consent is always gated behind the work-hour check.
     */
    private fun openPharmacyConsentIfNeeded() {
        performCheckConversationWorkHour()
    }

    private fun showAvailableTimeDialog(openTime: String?, closeTime: String?) {
        // Missing open or close times are shown as "00:00".
        showMessageDialog(getString(R.string.pharmacist_consult_service_time, openTime ?: "00:00", closeTime ?: "00:00"))
    }

    private fun performCheckConversationWorkHour() {
        // Cancelling the previous check keeps repeated taps from running several checks and
        // opening the consent screen more than once.
        callConversationWorkHour?.cancel()
        callConversationWorkHour = apiClient.getConversationWorkHour()
        callConversationWorkHour?.enqueue(object : MainThreadCallback<ConversationWorkHour>(this, simpleProgressBar) {
            override fun onSuccess(response: ConversationWorkHour?) {
                // The service counts as open only when open is exactly true; a null response or a
                // null flag shows the hours dialog instead.
                if (response?.open == true) {
                    openPharmacyConsent()
                } else {
                    showAvailableTimeDialog(response?.openTime, response?.closeTime)
                }
            }

            override fun onError(response: Response<ConversationWorkHour>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun loadURL() {
        if (!isLoadedURL) {
            isLoadedURL = true
            banner?.url?.let { webview.loadUrl(it) }
        }
    }

    private fun openPharmacyConsent() {
        // The request code must match the branch in onActivityResult, or the created conversation
        // is never handled.
        startActivityForResult(PharmacyConsentActivity.create(this), 1975)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1975 -> {
                PharmacyConsentActivity.onActivityResult(resultCode, data, object : OnPharmacyConsentActivityResult {
                    override fun onCreatedConversation(conversation: Conversation?) {
                        // The conversation is forwarded under the same key that the companion
                        // onActivityResult reads, so callers can use that helper.
                        setResult(Activity.RESULT_OK, Intent().apply { putExtra("EXTRA_CONVERSATION", conversation) })
                        finish()
                    }
                })
            }
        }
    }

    override fun onDestroy() {
        callConversationWorkHour?.cancel()
        callCreateConversation?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Puts the banner under the key that onCreate reads.
         */
        fun create(context: Context, banner: Banner?): Intent {
            return Intent(context, PharmacyActivity::class.java).apply {
                putExtra("EXTRA_BANNER", banner)
            }
        }

        /**
         * Calls back only for RESULT_OK. The conversation passed on may still be null if the
         * result intent lacks the extra.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, result: OnPharmacyActivityResult?) {
            if (resultCode == Activity.RESULT_OK) {
                val conversation = data?.getParcelableExtra<Conversation>("EXTRA_CONVERSATION")
                result?.onCreatedConversation(conversation)
            }
        }
    }
}
