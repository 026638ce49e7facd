/*
 * Activity that subclasses extend to show a terms or policy page in the WebView with id webview,
 * in the current language. Each loader builds the URL from a base string resource, a language
 * folder from lanCode() and a fixed page name.
 */
package com.nornenix.th.activities.guest

import android.webkit.WebView
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import java.util.Locale

open class BaseTermsActivity : AbstractActivity() {

    /**
     * Only a current locale equal to Locale("th") gives "th". Locale equality also compares
     * country and variant, so a locale such as th_TH falls through to "en".
     */
    private fun lanCode(): String {
        return if (Boots.instance.currentLocale != Locale("th")) "en" else "th"
    }

    protected fun loadTermAndCondition() {
        // The subclass must already have set a layout holding R.id.webview, because the lookup is
        // assigned to a non-null WebView.
        val webView: WebView = findViewById(R.id.webview)
        val url = getString(R.string.baseTermUrl) + "/" + lanCode() + "/term.html"
        webView.loadUrl(url)
    }

    protected fun loadShoppingTerm() {
        val webView: WebView = findViewById(R.id.webview)
        val url = getString(R.string.baseTermUrl) + "/" + lanCode() + "/online_shoping_term.html"
        webView.loadUrl(url)
    }

    protected fun loadBootsCard() {
        val webView: WebView = findViewById(R.id.webview)
        val url = getString(R.string.baseTermUrl) + "/" + lanCode() + "/boots_card_term.html"
        webView.loadUrl(url)
    }

    protected fun loadBootsCardBenefits() {
        val webView: WebView = findViewById(R.id.webview)
        // This loader and the two after it build on baseWebUrl instead of baseTermUrl, for example
        // baseWebUrl + "/en/privacy-policy.html".
        val url =
            getString(R.string.baseWebUrl) + "/" + lanCode() + "/Boots_card_benefits.html"
        webView.loadUrl(url)
    }

    protected fun loadPrivacy() {
        val webView: WebView = findViewById(R.id.webview)
        val url = getString(R.string.baseWebUrl) + "/" + lanCode() + "/privacy-policy.html"
        webView.loadUrl(url)
    }

    protected fun loadTelepharmacy_T_C() {
        val webView: WebView = findViewById(R.id.webview)
        val url = getString(R.string.baseWebUrl) + "/" + lanCode() + "/Telepharmacy-T_C.html"
        webView.loadUrl(url)
    }

}
