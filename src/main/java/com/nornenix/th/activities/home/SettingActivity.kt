/*
 * Builds the settings screen, where a user picks the app language, toggles notifications, opens
 * the terms, policy, social-link and delete-account screens, and logs out. onCreate wires the
 * click handlers, then fills the language list, picks the current item and updates the views, in
 * that order. The notification badge count lives in mCartItemCount: it is refreshed from
 * NotificationManager on each onStart, drawn into the menu's action view by updateBadgeUI, and
 * cleared when the notifications screen opens. Changing the language asks for confirmation, then
 * finishes the whole task and restarts HomeActivity.
 */
package com.nornenix.th.activities.home

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.guest.DeleteAccountActivity
import com.nornenix.th.activities.guest.ReadOnlyTermActivity
import com.nornenix.th.activities.guest.SocialLinkActivity
import com.nornenix.th.activities.notification.NotificationsActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.language.LanguageItem
import com.nornenix.th.domain.user.User
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.manager.CartManager
import com.nornenix.th.manager.NotificationManager
import com.nornenix.th.manager.OnGoingConversationManager
import java.util.Locale
import org.greenrobot.eventbus.EventBus

class SettingActivity : AbstractActivity() {
    /**
     * Set only by initUI, so any read before initUI has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var selectedLanguageItem: LanguageItem
    private var needPostBus = false
    private var textCartItemCount: TextView? = null
    private var localeItems: ArrayList<LanguageItem> = ArrayList()
    /**
     * Read once when the activity object is created, so the social and delete-account rows reflect
     * the user at that moment, not later changes.
     */
    private val userData: User? = Boots.instance.user

    /**
     * Shows the language names in a picker with the current language preselected; picking the
     * already-selected locale does nothing.
     */
    private fun showLanguages() {
        val values: Array<String> = localeItems.map { it.name.orEmpty() }.toTypedArray()

        // When the current locale is not in the list, the picker falls back to highlighting the
        // first entry.
        var indexOfSelectedItem = localeItems.indexOfFirst { it.locale == selectedLanguageItem.locale }
        if(indexOfSelectedItem == -1)
        indexOfSelectedItem = 0

        showItemsSelectionPicker(values, indexOfSelectedItem) { which, _ ->
            val item = localeItems[which]
            if (item.locale != selectedLanguageItem.locale) {
                showChangeLanguage(item)
            }
        }
    }

    companion object {
        fun create(context: Context): Intent {
            return Intent(context, SettingActivity::class.java)
        }
    }

    /**
     * Unread count shown on the menu badge; updateBadgeUI draws it, capped at 99.
     */
    var mCartItemCount = 10
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting_profile)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.home_menu_settings)
        supportActionBar?.title = ""
        findViewById<LinearLayout>(R.id.term_boots_container).setOnClickListener {
            showTerm()
        }
        findViewById<LinearLayout>(R.id.onlineterm_boots_container).setOnClickListener {
            showOnlineTerm()
        }
        findViewById<LinearLayout>(R.id.languageView).setOnClickListener {
            showLanguages()
        }
        findViewById<LinearLayout>(R.id.privacy_policy_container).setOnClickListener {
            showPolicy()
        }
        findViewById<TextView>(R.id.logoutText).setOnClickListener {
            showLogoutConfirmation()
        }
        findViewById<LinearLayout>(R.id.social_container)
                .setOnClickListener {
                    showSocialLink()
                }
        findViewById<LinearLayout>(R.id.delete_account_container)
                .setOnClickListener {
                    showDeleteAccount()
                }
        // The checked state is set before the listener is attached, so this initial assignment
        // does not write the setting back or trigger a subscription.
        findViewById<Switch>(R.id.notificationSwitchTrigger).isChecked = NotificationManager.instance.enableNotification
        findViewById<Switch>(R.id.notificationSwitchTrigger).setOnCheckedChangeListener { _, isChecked ->
            NotificationManager.instance.enableNotification = isChecked
            NotificationManager.instance.subscribeFCMIfNeeded()
        }
        try {
            // The NameNotFoundException below is only logged, which leaves the version text as the
            // layout defines it.
            packageManager?.getPackageInfo(packageName, 0)?.let {
                val version: String = "${it.versionName} (597)"
                findViewById<TextView>(R.id.versionTextView).text = getString(R.string.more_app_version, version)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Order matters: initUI falls back to localeItems[0], and updateUI reads
        // selectedLanguageItem, so the list must exist first.
        initLanguageItems()

        initUI()

        updateUI()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_setting, menu)
        val item = menu.findItem(R.id.menuCart)
        // The notifications item is shown only while a token exists, the same condition updateUI
        // uses for the logout and notification rows.
        item.isVisible = Boots.instance.token != null
        textCartItemCount = item.actionView?.findViewById(R.id.notificationTextView)
        // A custom action view does not route taps to onOptionsItemSelected by itself, so its
        // click is forwarded here by hand.
        item.actionView?.setOnClickListener { onOptionsItemSelected(item) }
        // textCartItemCount is null until this method runs; updateBadgeUI skips drawing until
        // then.
        updateBadgeUI()
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menuCart -> {
                openNotifications()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun updateNotification() {
        // The callback ignores the response and the error and reads the unread count straight from
        // NotificationManager.
        NotificationManager.instance.getNotification(this, null, false) { notificationResponse, error ->
            mCartItemCount = NotificationManager.instance.unread
            updateBadgeUI()
        }
    }
    override fun onStart() {
        super.onStart()
        updateNotification()
        if (needPostBus) {
            EventBus.getDefault().post(UpdateUserEvent(null))
        }
    }
    private fun openNotifications() {
        // Cleared before opening the notifications screen, so the badge hides at once without
        // waiting for the next refresh in onStart.
        mCartItemCount = 0
        updateBadgeUI()
        startActivity(NotificationsActivity.create(this))
    }
    private fun updateUI() {
        findViewById<TextView>(R.id.languageText).text = selectedLanguageItem.name
        val token = Boots.instance.token
        // Logout and the notification row are shown only while a token exists.
        findViewById<TextView>(R.id.logoutText).visibility = if (token != null) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.layout_noti).visibility = if (token != null) View.VISIBLE else View.GONE
        // Both the social and delete-account rows show only when userData is non-null and
        // ismemberboot is true; a null user hides them.
        findViewById<LinearLayout>(R.id.social_container).visibility = if (userData?.ismemberboot == true ) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.delete_account_container).visibility = if (userData?.ismemberboot == true ) View.VISIBLE else View.GONE

    }

    private fun updateBadgeUI() {
        textCartItemCount?.let {
            if (mCartItemCount == 0) {
                if (it.visibility != View.GONE) {
                    it.visibility = View.GONE
                }
            } else {
                // Counts above 99 display as 99, so 150 unread shows "99" and 7 shows "7"; a count
                // of 0 hides the view.
                it.text = "${minOf(mCartItemCount, 99)}"
                if (it.visibility != View.VISIBLE) {
                    it.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun showLogoutConfirmation() {
        // Built with a custom view, so the title and both button labels come from
        // view_common_dialog and the strings set here.
        val dialog: AlertDialog = AlertDialog.Builder(this).create()
        val layout = layoutInflater.inflate(R.layout.view_common_dialog, null)
        layout.rootView.findViewById<TextView>(R.id.title).text = getString(R.string.alertLogout)
        layout.rootView.findViewById<TextView>(R.id.acceptButton).text = getString(R.string.alertLogoutbtn)
        layout.rootView.findViewById<TextView>(R.id.acceptButton).setOnClickListener {
            logout()
            dialog.dismiss()
        }
        layout.rootView.findViewById<TextView>(R.id.cancelButton).text = getString(R.string.alertBackbtn)
        layout.rootView.findViewById<TextView>(R.id.cancelButton).setOnClickListener { dialog.dismiss() }
        dialog.setView(layout.rootView)
        dialog.show()
    }

    /**
     * Clears the session, posts an UpdateUserEvent with null, clears new-message state, opens
     * HomeActivity, then empties and updates the cart.
     */
    private fun logout() {
        Boots.instance.logout()
        EventBus.getDefault().post(UpdateUserEvent(null))
        OnGoingConversationManager.instance.triggerClearNewMessage()
        startActivity(HomeActivity.create(applicationContext, 4))
        CartManager.instance.clearData()
        CartManager.instance.updateCart(this@SettingActivity)
    }

    private fun initUI() {
        val currentLocale = Boots.instance.currentLocale
        // Falls back to the first entry when the current locale matches no item, so localeItems
        // must not be empty here.
        selectedLanguageItem = localeItems.firstOrNull { it.locale == currentLocale } ?: localeItems[0]
    }

    private fun initLanguageItems() {
        localeItems = ArrayList()
        // The list order here is the order shown in the picker, and the item that initUI and
        // showLanguages fall back to.
        localeItems.add(LanguageItem( "ภาษาไทย", Locale("th")))
        localeItems.add(LanguageItem( "English", Locale.ENGLISH))
    }

    private fun showChangeLanguage(item: LanguageItem) {
        val builder = androidx.appcompat.app.AlertDialog.Builder(this)
        builder.setMessage(R.string.profile_change_language_confirmation)
        // Only OK applies the change; Cancel just closes the dialog and keeps the current
        // language.
        builder.setPositiveButton(R.string.common_ok) { _, _ -> didChangeToLocale(item.locale) }
        builder.setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.cancel() }
        builder.show()
    }
    private fun didChangeToLocale(locale: Locale?) {
        // A null locale skips updateLocale, but the task is still finished and HomeActivity still
        // restarts.
        if (locale != null) {
            updateLocale(locale)
        }
        baseContext?.let {
            // finishAffinity closes this and every activity below it in the task, so HomeActivity
            // starts fresh. Passing 0 to overridePendingTransition turns off the transition
            // animation.
            finishAffinity()
            startActivity(HomeActivity.create(it, null))
            overridePendingTransition(0, 0)
        }
    }
    private fun showSocialLink() {
        startActivity(SocialLinkActivity.create(this))
    }
    private fun showDeleteAccount() {
        startActivity(DeleteAccountActivity.create(this))
    }

    private fun showTerm() {
        startActivity(ReadOnlyTermActivity.create(this, 3))
    }
    private fun showOnlineTerm() {
        startActivity(ReadOnlyTermActivity.create(this, 2))
    }
    private fun showPolicy() {
        startActivity(ReadOnlyTermActivity.create(this, 5))
    }
}
