/*
 * Shows a survey page in a WebView and closes itself with RESULT_OK once the page reaches a
 * success URL. The Survey arrives as a parcelable extra written by create and is read before the
 * layout is set up. Its link is the only page this activity loads itself. JavaScript and DOM
 * storage are turned on, and the page is fitted to the screen width.
 */
package com.nornenix.th.activities.profile

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.nornenix.th.R
import com.nornenix.th.domain.Survey
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_survey.*

class SurveyActivity: AbstractActivity() {

    private var survey: Survey? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        // The extra is read before super.onCreate, and a missing extra leaves survey null.
        this.intent?.let {
            this.survey = it.getParcelableExtra("EXTRA_SURVEY")
        }
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_survey)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.survey_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val mySettings = this.webview.settings
        mySettings.javaScriptEnabled = true
        mySettings.domStorageEnabled = true
        mySettings.loadWithOverviewMode = true
        mySettings.useWideViewPort = true
        mySettings.defaultTextEncodingName = "utf-8"
        this.webview.webViewClient = object: WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                // The survey is done once the page navigates to a URL containing "Success"
                val success = "Success"
                // The check runs after every finished page load and is case-sensitive. Any
                // redirect or link whose URL contains the text anywhere ends the activity, for
                // example .../survey/Success?id=3.
                if (success.isNotEmpty() && url != null && url.contains(success)) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
                super.onPageFinished(view, url)
            }
        }

        // With no survey or no link, the WebView stays empty and the activity stays open.
        val url = this.survey?.link ?: return
        this.webview.loadUrl(url)
    }

    companion object {
        fun create(
            context: Context,
            survey: Survey?
        ) = Intent(context,  SurveyActivity::class.java).apply {
            // This key must match the one read in onCreate.
            this.putExtra(
                "EXTRA_SURVEY", survey)
        }
    }
}
