/*
 * Shows the sign-up layout under a toolbar with a back arrow and the sign-up title, and adds no
 * behaviour of its own.
 */
package com.nornenix.th.activities.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.appcompat.widget.Toolbar

import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

class SignUpActivity: AbstractActivity() {

    companion object {
        /**
         * Takes no extras; LoginActivity starts it with a plain startActivity, not for a result.
         */
        fun create(context: Context): Intent {
            return Intent(context, SignUpActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_signup)
        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.sign_up_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
