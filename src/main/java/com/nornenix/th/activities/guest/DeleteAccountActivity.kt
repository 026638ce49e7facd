/*
 * Screen for deleting an account in two steps. First the user taps one of four reason rows, which
 * turns on the next button. Next then hides the reason list and shows a confirm section. Its
 * confirm button clears the session, broadcasts a null user over EventBus, opens HomeActivity and
 * empties the cart. Each reason row uses its enabled flag to mark whether it is chosen, so all
 * four click handlers reset the rows together.
 */
package com.nornenix.th.activities.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.manager.CartManager
import org.greenrobot.eventbus.EventBus

class DeleteAccountActivity : AbstractActivity() {
    companion object {
        /**
         * Returns a plain explicit intent for this screen with no extras; the caller starts it.
         */
        fun create(context: Context): Intent {
            return Intent(context, DeleteAccountActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delete_account)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""

        /// set toolbar title
        (findViewById(R.id.actionBarView) as Toolbar).findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.profile_delete_account)
        // Next starts disabled and is turned on by the first tap on any reason row; no handler
        // turns it off again.
        findViewById<TextView>(R.id.delete_next).isEnabled = false

        // A disabled view gets no clicks, so this toggle only ever turns the tapped row from
        // enabled to disabled, while the other three go back to enabled. For example, tapping row
        // 1 and then row 3 leaves row 3 disabled and rows 1, 2 and 4 enabled, so only one reason
        // is marked at a time.
        findViewById<LinearLayout>(R.id.check_option_delete1).setOnClickListener() {
            findViewById<LinearLayout>(R.id.check_option_delete1).isEnabled = !findViewById<LinearLayout>(R.id.check_option_delete1).isEnabled
            findViewById<LinearLayout>(R.id.check_option_delete2).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete3).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete4).isEnabled = true
            findViewById<TextView>(R.id.delete_next).isEnabled = true
        }
        findViewById<LinearLayout>(R.id.check_option_delete2).setOnClickListener() {
            findViewById<LinearLayout>(R.id.check_option_delete1).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete2).isEnabled = !findViewById<LinearLayout>(R.id.check_option_delete2).isEnabled
            findViewById<LinearLayout>(R.id.check_option_delete3).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete4).isEnabled = true
            findViewById<TextView>(R.id.delete_next).isEnabled = true
        }
        findViewById<LinearLayout>(R.id.check_option_delete3).setOnClickListener() {
            findViewById<LinearLayout>(R.id.check_option_delete1).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete2).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete3).isEnabled = !findViewById<LinearLayout>(R.id.check_option_delete3).isEnabled
            findViewById<LinearLayout>(R.id.check_option_delete4).isEnabled = true
            findViewById<TextView>(R.id.delete_next).isEnabled = true
        }
        findViewById<LinearLayout>(R.id.check_option_delete4).setOnClickListener() {
            findViewById<LinearLayout>(R.id.check_option_delete1).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete2).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete3).isEnabled = true
            findViewById<LinearLayout>(R.id.check_option_delete4).isEnabled = !findViewById<LinearLayout>(R.id.check_option_delete4).isEnabled
            findViewById<TextView>(R.id.delete_next).isEnabled = true
        }
        // Moves to the confirm step by hiding the reason list and showing the confirm section
        // within the same activity.
        findViewById<TextView>(R.id.delete_next).setOnClickListener() {
            findViewById<LinearLayout>(R.id.condition_delete).visibility = View.GONE
            findViewById<LinearLayout>(R.id.confirm_delete_section).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.confirm_delete).setOnClickListener() {
            logout()
        }
    }

    /**
     * Boots.instance.logout() runs before UpdateUserEvent(null) is posted, so subscribers handle
     * the event only after the logout call has returned. HomeActivity is started before the cart
     * is cleared and refreshed, and this activity does not call finish() here.
     */
    private fun logout() {
        Boots.instance.logout()
        EventBus.getDefault().post(UpdateUserEvent(null))

        val intent = Intent(applicationContext, HomeActivity::class.java)
        startActivity(intent)

        CartManager.instance.clearData()
        CartManager.instance.updateCart(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
