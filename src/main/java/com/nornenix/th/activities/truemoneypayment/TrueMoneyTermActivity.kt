/*
 * Shows a terms page from a URL in a WebView and returns RESULT_OK only when the checkbox is
 * ticked at the moment submit is tapped. Callers build the launch intent with create, and they
 * decode the returned code with the companion onActivityResult, which turns it into an
 * OnTermActivityResult callback.
 */
package com.nornenix.th.activities.truemoneypayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.activities.guest.interfaces.OnTermActivityResult
import com.nornenix.th.domain.activity.AbstractActivity

class TrueMoneyTermActivity : AbstractActivity() {

    private var url: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is null when create was given a null url, and then nothing is loaded.
        url = intent.getStringExtra("EXTRA_URL")
        setContentView(R.layout.activity_true_money_term)
        setSupportActionBar(findViewById(R.id.actionBarView))

        supportActionBar?.title = "True Money"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Every change to the checkbox re-checks whether submit may be tapped.
        findViewById<CheckBox>(R.id.checkbox).apply {
            setOnCheckedChangeListener { _, _ ->
                updateSubmitButtonUI()
            }
        }

        findViewById<TextView>(R.id.submitTextView).setOnClickListener {
            acceptTermAndCondition()
        }

        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        url?.let {
            findViewById<WebView>(R.id.webview).loadUrl(it)
        }

        // Applies the rule once at startup so that the button matches the checkbox's initial
        // state.
        updateSubmitButtonUI()
    }

    private fun updateSubmitButtonUI() {
        findViewById<TextView>(R.id.submitTextView).isEnabled = findViewById<CheckBox>(R.id.checkbox).isChecked

    }

    private fun acceptTermAndCondition() {
        // Because submit is enabled only while the box is checked, this normally gives RESULT_OK;
        // the Intent it returns carries no extras.
        setResult(if (findViewById<CheckBox>(R.id.checkbox).isChecked) Activity.RESULT_OK else Activity.RESULT_CANCELED,Intent())
        finish()
    }

    companion object {
        fun create(context: Context, url: String?): Intent {
            val intent = Intent(context, TrueMoneyTermActivity::class.java)
            intent.putExtra("EXTRA_URL", url)
            return intent
        }

        fun onActivityResult(
            resultCode: Int,
            data: Intent?,
            onTermActivityResult: OnTermActivityResult
        ) {
            // Leaving with back without a result also arrives as RESULT_CANCELED and so triggers
            // onCancel; any other code is ignored, and data is never read.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    onTermActivityResult.onAcceptTerm()
                }
                Activity.RESULT_CANCELED -> {
                    onTermActivityResult.onCancel()
                }
                else -> {}
            }
        }
    }
}
