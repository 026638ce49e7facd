/*
 * Shows one term or policy page chosen by the integer extra "EXTRA_TYPE" and reports whether the
 * user accepted it. The submit view is enabled only while the checkbox is ticked. Submitting sets
 * the result and finishes, except for type 3, which opens a second instance with type 2 and
 * finishes with RESULT_OK only when that instance returns RESULT_OK. Callers build the intent with
 * create and can pass the result to the companion onActivityResult.
 */
package com.nornenix.th.activities.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.nornenix.th.R
import com.nornenix.th.activities.guest.interfaces.OnTermActivityResult

class TermActivity : BaseTermsActivity() {
    private var termType = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra falls back to 1, which loads the terms and conditions page.
        termType = intent.getIntExtra("EXTRA_TYPE", 1)

        setContentView(R.layout.activity_term)
        val toolbar = findViewById<Toolbar>(R.id.actionBarView)

        setSupportActionBar(toolbar)

        supportActionBar?.let {
            // Only type 2 gets the online-term title; every other type uses the general term
            // title.
            it.setTitle(getString(if (termType == TYPE_SHOPPING_ONLINE_TERM) R.string.profile_online_term else R.string.profile_term))
            it.setDisplayHomeAsUpEnabled(true)
        }

        findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, _ ->
            updateSubmitButtonUI()
        }
        findViewById<TextView>(R.id.submitTextView).setOnClickListener { acceptTermAndCondition() }
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true

        // Called once here so the submit view matches the checkbox state before any change.
        updateSubmitButtonUI()

        // Types 1 to 6 each load one page; any other value loads nothing into the web view.
        if (termType == 1) {
            loadTermAndCondition()
        } else if (termType == TYPE_SHOPPING_ONLINE_TERM) {
            loadShoppingTerm()
        } else if (termType == 3) {
            loadBootsCard()
        } else if (termType == 4) {
            loadBootsCardBenefits()
        } else if (termType == 5) {
            loadPrivacy()
        } else if (termType == 6){
            loadTelepharmacy_T_C()
        }
    }

    private fun updateSubmitButtonUI() {
        findViewById<TextView>(R.id.submitTextView).isEnabled = findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    private fun startOnlineTerm() {
        startActivityForResult(create(this, TYPE_SHOPPING_ONLINE_TERM), 1223)
    }

    private fun acceptTermAndCondition() {
        if (termType == 3) {
            startOnlineTerm()
        } else {
            // Because submit is enabled only while the box is checked, this normally returns
            // RESULT_OK.
            setResult(if (findViewById<CheckBox>(R.id.checkbox).isChecked) Activity.RESULT_OK else Activity.RESULT_CANCELED, Intent())
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled nested page does not finish this one, so the user comes back to the type 3
        // page.
        if (requestCode == 1223 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    companion object {
        private const val TYPE_SHOPPING_ONLINE_TERM = 2

        fun create(context: Context, type: Int): Intent {
            return Intent(context, TermActivity::class.java).apply {
                putExtra("EXTRA_TYPE", type)
            }

        }

        fun onActivityResult(resultCode: Int, data: Intent?, onTermActivityResult: OnTermActivityResult) {
            when (resultCode) {
                // Result codes other than these two are ignored.
                Activity.RESULT_OK -> onTermActivityResult.onAcceptTerm()
                Activity.RESULT_CANCELED -> onTermActivityResult.onCancel()
            }
        }

    }
}
