/*
 * Shows one notification that is passed in as a Parcelable. create stores it under
 * "extra-notification", onCreate reads it back and puts its title in the toolbar, and updateUI
 * shows its message.
 */
package com.nornenix.th.activities.notification

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.notification.Notification
import kotlinx.android.synthetic.main.activity_notification.*

class NotificationActivity : AbstractActivity() {

    companion object {

        fun create(context: Context, notification: Notification) = Intent(context, NotificationActivity::class.java).apply {

            putExtra("extra-notification", notification)
        }
    }

    private var notification: Notification? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification)

        // If the extra is missing, notification stays null, and the toolbar title and the message
        // text are set to null.
        notification = intent?.getParcelableExtra("extra-notification")

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = notification?.title

        updateUI()
    }

    private fun updateUI() {

        messageTextView.text = notification?.message

        // Turns web addresses, email addresses, phone numbers and map addresses in the message
        // into tappable links.
        Linkify.addLinks(messageTextView, Linkify.ALL)
    }
}
