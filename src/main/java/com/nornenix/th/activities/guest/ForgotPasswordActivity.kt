/*
 * Shows the forgot-password screen. It inflates its layout and installs the actionBarView toolbar
 * as the action bar, with a title from resources and an up arrow. This class attaches no
 * listeners.
 */
package com.nornenix.th.activities.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

class ForgotPasswordActivity : AbstractActivity() {
    companion object {
        /**
         * Returns a plain explicit intent for this screen with no extras.
         */
        fun create(context: Context): Intent {
            return Intent(context, ForgotPasswordActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_password)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.forgot_password_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

    }
}
