/*
 * Full-screen consent screen that shows the consent page in a JavaScript-enabled WebView. The user
 * can accept, with an optional email, or decline, and the screen closes once the server confirms
 * either choice. The page URL is built from the baseWebUrl string resource plus an "en" or "th"
 * segment chosen from the app's current locale. Each request is held in its own Call field, and
 * starting a request cancels an earlier one of the same kind. The screen lowers
 * HomeActivity.flagOnBack on creation and raises it again on a successful answer and in onDestroy.
 */
package com.nornenix.th.activities.consent

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.domain.Consent
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.cosents.AcceptConsentsForm
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.StringUtils
import com.google.gson.Gson

import java.util.Locale

import kotlinx.android.synthetic.main.activity_consent_dialog.*

import retrofit2.Call
import retrofit2.Response

class ConsentDialogActivity : AbstractActivity() {
    companion object {
        /**
         * Factory for the launch intent; it carries no extras.
         */
        fun create(context: Context): Intent {
            val intent = Intent(context, ConsentDialogActivity::class.java)
            return intent
        }
    }

    /**
     * In-flight calls, one per endpoint, kept so that a repeat request or onDestroy can cancel the
     * earlier one.
     */
    private var callMeConsent: Call<Consent>? = null
    private var callDenyConsent: Call<SimpleResponse>? = null
    private var callAcceptConsent: Call<SimpleResponse>? = null
    /**
     * Overrides the default behaviour, so pressing back does not finish this screen; both branches
     * are empty.
     */
    override fun onBackPressed() {
        if (!isTaskRoot) {
        } else {
            // Back navigation is blocked on this screen.
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_consent_dialog)
        // Cleared while this screen is shown. It is set back to true in the success callbacks and
        // in onDestroy.
        HomeActivity.flagOnBack = false

        webview.settings.javaScriptEnabled = true
        val baseUrl = getString(R.string.baseWebUrl) + "/" + lanCode() + "/consent-mobile.html"
        webview.loadUrl(baseUrl)

        accept.setOnClickListener {
            sendAcceptConsent()
        }

        deny.setOnClickListener {
            sendDenyConsent()
        }

        callMeConsent()
    }

    private fun lanCode(): String {
        // Locale equality needs an exact match. Locale("th") gives "th", while Locale("th", "TH")
        // or any other locale gives "en".
        if (Boots.getInstance().currentLocale != Locale("th")) {
            return "en"
        } else {
            return "th"
        }
    }

    private fun callMeConsent() {
        // Cancels an earlier profile consent call before issuing a new one.
        if (callMeConsent != null) {
            callMeConsent?.cancel()
        }

        callMeConsent = apiClient.getMeConsents()

        callMeConsent?.enqueue(object : MainThreadCallback<Consent>(this) {
            override fun onSuccess(resp: Consent?) {

                if (resp?.email == "") {

                }
            }

            override fun onError(response: Response<Consent>?, sbError: Error) {
                Log.d("TAG", "onError: Response" + Gson().toJson(sbError))
            }
        })
    }

    private fun sendAcceptConsent() {

        val longDescription = emailEditText.text

        // An empty field is allowed and is sent as an empty string. Only non-empty text that fails
        // StringUtils.isEmailValid stops the request, with a dialog and before any network call.
        if (longDescription.toString() != "" && !StringUtils.isEmailValid(longDescription.toString())) {
            showMessageDialog(this.getString(R.string.edit_profile_email_invalid_message))
            return
        }

        val request = AcceptConsentsForm(longDescription.toString())

        if (callAcceptConsent != null) {
            callAcceptConsent?.cancel()
        }

        callAcceptConsent = apiClient.acceptConsent(request)

        callAcceptConsent!!.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
            override fun onSuccess(response: SimpleResponse?) {
                // Success restores the home back flag before closing this screen.
                HomeActivity.flagOnBack = true
                finish()
            }

            override fun onError(response: Response<SimpleResponse>?, sbError: Error) {
                showErrorDialog(sbError)
            }
        })
    }

    private fun sendDenyConsent() {

        val longDescription = emailEditText.text

        if (callDenyConsent != null) {
            callDenyConsent?.cancel()
        }

        // Declining sends no email, unlike accepting.
        callDenyConsent = apiClient.declineConsent()

        callDenyConsent!!.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
            override fun onSuccess(response: SimpleResponse?) {
                HomeActivity.flagOnBack = true
                finish()
            }

            override fun onError(response: Response<SimpleResponse>?, sbError: Error) {
                showErrorDialog(sbError)
            }
        })
    }

    override fun onDestroy() {
        if (callMeConsent != null) {
            callMeConsent?.cancel()
        }
        // Restores the flag even when the screen closes without a server answer.
        HomeActivity.flagOnBack = true
        super.onDestroy()
    }
}
