/*
 * Shows one read-only terms document in a WebView. An integer passed in the intent selects both
 * the toolbar title and the content loader inherited from BaseTermsActivity.
 */
package com.nornenix.th.activities.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.webkit.WebView

import com.nornenix.th.R

class ReadOnlyTermActivity : BaseTermsActivity() {
    companion object {
        /**
         * The type chooses the document: 1 terms, 2 shopping, 3 card, 4 card benefits, 5 privacy,
         * 6 telepharmacy.
         */
        fun create(context: Context, type: Int): Intent {
            var intent: Intent = Intent(context, ReadOnlyTermActivity::class.java)
            intent.putExtra("EXTRA_TYPE", type)
            return intent
        }
    }

    /**
     * Defaults to 1, the general terms, when the intent has no type.
     */
    private var termType: Int = 1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        termType = intent.getIntExtra("EXTRA_TYPE", 1)
        setContentView(R.layout.activity_read_only_term)

        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.let {
            // Only types 2, 5 and 6 have their own titles; 1, 3, 4 and any other value fall back
            // to the general terms title.
            it.setTitle(
                if (termType == 2) {
                    getString(R.string.profile_online_term)
                } else if (termType == 5) {
                    getString(R.string.profile_privacy_cookie)
                } else if (termType == 6) {
                    getString(R.string.telepharmacy_terms_and_conditions)
                } else {
                    getString(R.string.profile_term)
                }
            )
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Log.d("TAG", "onCreate: " + termType)
        // JavaScript is switched on before any loader runs, so scripts in the loaded page can run.
        findViewById<WebView>(R.id.webview).settings.javaScriptEnabled = true
        // A type outside 1 to 6 gets a title but no content, so the WebView stays empty.
        if (termType == 1) {
            loadTermAndCondition();
        }
        else if (termType == 2) {
            loadShoppingTerm()
        } else if (termType == 3) {
            loadBootsCard()
        } else if (termType == 4) {
            loadBootsCardBenefits()
        } else if (termType == 5) {
            loadPrivacy()
        } else if (termType == 6) {
            loadTelepharmacy_T_C()
        }
    }
}
