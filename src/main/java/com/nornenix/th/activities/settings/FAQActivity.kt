/*
 * Shows a single WebView whose address is built from the baseWebUrl resource and the app's current
 * locale. create() returns the Intent that opens it.
 */
package com.nornenix.th.activities.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import java.util.Locale

/**
 * The questions page of the website, in the app's language.
 */
class FAQActivity : AbstractActivity() {
    companion object {
        fun create(context: Context): Intent {
            return Intent(context, FAQActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_faq)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.settings_faq)
        // Only a Thai locale gives "th"; every other locale falls back to "en".
        val language = if (Boots.getInstance().currentLocale == Locale("th")) "th" else "en"
        // For example, with an English locale this loads baseWebUrl followed by "/en/faq".
        findViewById<WebView>(R.id.webview).loadUrl(getString(R.string.baseWebUrl) + "/" + language + "/faq")
    }
}
