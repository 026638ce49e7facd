/*
 * Screen for the telepharmacy personal-data consent. It shows the consent page in a
 * JavaScript-enabled WebView under a toolbar and sends an accept or decline request to the server.
 * A successful accept opens PharmacyConsentActivity with request code 1979. When that screen
 * returns, this one copies the conversation and service-area extras into its own result and
 * finishes with RESULT_OK. A successful decline finishes without setting a result. Callers read
 * the returned intent through the companion onActivityResult, which hands the EXTRA_CONVERSATION
 * parcelable to an OnPharmacyConsentActivityResult listener.
 */
package com.nornenix.th.activities.consent

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.pharmacy.PharmacyConsentActivity
import com.nornenix.th.activities.pharmacy.interfaces.OnPharmacyConsentActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.framework.http.MainThreadCallback

import java.util.Locale

import kotlinx.android.synthetic.main.activity_consent_pharmacy_dialog.*

import retrofit2.Call
import retrofit2.Response

class ConsentPharmacyActivity : AbstractActivity() {
    companion object {
        fun create(context: Context): Intent {
            val intent = Intent(context, ConsentPharmacyActivity::class.java)
            return intent
        }

        /**
         * Helper for the launching screen that does nothing unless resultCode is RESULT_OK. It
         * then passes the conversation extra to the listener, if one is given, or passes null when
         * data is null or lacks that extra.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, onPharmacyConsentActivityResult: OnPharmacyConsentActivityResult?) {
            if (resultCode == Activity.RESULT_OK) {
                var conversationConsent: Conversation? = null

                if (data != null) {
                    conversationConsent = data.getParcelableExtra("EXTRA_CONVERSATION")
                }

                onPharmacyConsentActivityResult?.onCreatedConversation(conversationConsent)
            }
        }
    }

    /**
     * One in-flight call per endpoint; starting a new request cancels the previous one of the same
     * kind.
     */
    private var callAcceptHeathConsent: Call<SimpleResponse>? = null
    private var callDenyHeathConsent: Call<SimpleResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent_pharmacy_dialog)

        // View action bar
        setSupportActionBar(actionBarView)
        // Blank title because the text is shown in the custom toolbar_title view instead.
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Setting for toolbar
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.common_consent_personal_data)

        webview.settings.javaScriptEnabled = true
        // For the Thai locale this loads baseWebUrl + "/th/consent_telepharmacy.html"; every other
        // locale gets the "/en/" page.
        val baseUrl = getString(R.string.baseWebUrl) + "/" + lanCode() + "/consent_telepharmacy.html"
        webview.loadUrl(baseUrl)

        accept_consent.setOnClickListener {
            sendAcceptConsent()
        }

        deny_consent.setOnClickListener {
            sendDenyConsent()
        }
    }

    private fun sendAcceptConsent() {
        if (callAcceptHeathConsent != null) {
            callAcceptHeathConsent?.cancel()
        }

        callAcceptHeathConsent = apiClient.acceptHeathConsent()
        callAcceptHeathConsent!!.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
            override fun onSuccess(response: SimpleResponse?) {
                // This request code must match the 1979 check in onActivityResult, which forwards
                // the result to this screen's caller.
                startActivityForResult(
                    PharmacyConsentActivity.create(this@ConsentPharmacyActivity),
                    1979
                )
            }

            override fun onError(response: Response<SimpleResponse>?, sbError: Error) {
                showErrorDialog(sbError)
            }
        })
    }

    private fun sendDenyConsent() {
        if (callDenyHeathConsent != null) {
            callDenyHeathConsent?.cancel()
        }

        callDenyHeathConsent = apiClient.declineHeathConsent()
        callDenyHeathConsent!!.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
            override fun onSuccess(response: SimpleResponse?) {
                // Closes the screen without calling setResult, so the caller receives the default
                // canceled result.
                finish()
            }

            override fun onError(response: Response<SimpleResponse>?, sbError: Error) {
                showErrorDialog(sbError)
            }
        })
    }

    private fun lanCode(): String {
        // Only a locale equal to Locale("th") yields "th"; every other locale gets the English
        // page.
        if (Boots.getInstance().currentLocale != Locale("th")) {
            return "en"
        } else {
            return "th"
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1979) {
            // The listener builds this screen's own result. It ignores its conversation argument
            // and reads the extras again from data.
            PharmacyConsentActivity.onActivityResult(resultCode, data, object : OnPharmacyConsentActivityResult {
                override fun onCreatedConversation(conversation: Conversation?) {
                    val intentResult = Intent()
                    // Extras are copied only when a conversation is present, and EXTRA_SERVICEAREA
                    // defaults to true when absent. Otherwise the result is RESULT_OK with an
                    // empty intent.
                    if (data != null) {
                        if (data.getParcelableExtra<Conversation>("EXTRA_CONVERSATION") != null) {
                            intentResult.putExtra("EXTRA_CONVERSATION", data.getParcelableExtra<Conversation>(
                                "EXTRA_CONVERSATION"))
                            intentResult.putExtra("EXTRA_SERVICEAREA", data.getBooleanExtra(
                                "EXTRA_SERVICEAREA", true))
                        }
                    }

                    setResult(Activity.RESULT_OK, intentResult)
                    finish()

                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
