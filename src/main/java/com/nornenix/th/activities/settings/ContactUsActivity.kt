/*
 * Builds the contact screen from activity_contact_us and sends each of its four rows to a helper
 * inherited from AbstractActivity. create() returns the Intent that opens it.
 */
package com.nornenix.th.activities.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

/**
 * The ways to reach the shop: call center, LINE, e-mail and the website.
 */
class ContactUsActivity : AbstractActivity() {
    companion object {
        fun create(context: Context): Intent {
            return Intent(context, ContactUsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_us)
        // The layout's own toolbar becomes the action bar, so the title and up arrow set next
        // appear on it.
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.settings_contact_us)
        findViewById<TextView>(R.id.contactCallCenterTextView).setOnClickListener { contactCallCenter() }
        findViewById<TextView>(R.id.contactLineTextView).setOnClickListener { openLine() }
        findViewById<TextView>(R.id.contactEmailTextView).setOnClickListener { sentEmail() }
        findViewById<TextView>(R.id.contactWebsiteTextView).setOnClickListener {
            // The website row opens the address held in the baseWebUrl string resource.
            openExternalWeb(getString(R.string.baseWebUrl))
        }
    }
}
