package com.nornenix.th.activities.home.fragments

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.guest.ReadOnlyTermActivity
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.activities.notification.NotificationsActivity
import com.nornenix.th.activities.settings.ContactUsActivity
import com.nornenix.th.activities.settings.FAQActivity
import com.nornenix.th.activities.settings.SearchBranchesActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.language.LanguageItem
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.manager.NotificationManager

import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SettingsFragment: AbstractFragment() {
    private var needPostBus = false

    private lateinit var selectedLanguageItem: LanguageItem
    private lateinit var localeItems: ArrayList<LanguageItem>
    private var textCartItemCount: TextView? = null
    private var mCartItemCount = 10//notification count

    // View Life Cycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    fun setMCartItemCount(mCartItemCount: Int) {
        this.mCartItemCount = mCartItemCount
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<LinearLayout>(R.id.languageContainerView).setOnClickListener {
            showLanguages()
        }
        requireView().findViewById<LinearLayout>(R.id.faqTextView).setOnClickListener { view ->
            showFaqActivity()
        }
        requireView().findViewById<LinearLayout>(R.id.searchBranchTextView).setOnClickListener { view->
            showSearchBranches()
        }
        requireView().findViewById<LinearLayout>(R.id.contactUsView).setOnClickListener {
            showContactUs()
        }
        requireView().findViewById<LinearLayout>(R.id.termAndConditionTextView).setOnClickListener{
            showTerm()
        }
        // Registered here but unregistered only in onDestroy, so events can arrive after
        // onDestroyView; onMessageEvent skips updateUI while the view is gone.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        try {
            val pInfo: PackageInfo? =
                context?.packageManager?.getPackageInfo(context?.packageName, 0)
            pInfo?.let {
                // The text in parentheses is appended to every version name as it stands, so the
                // shown version is the package version name followed by that fixed suffix.
                var versionName =
                    it.versionName + " (85)"
                requireView().findViewById<TextView>(R.id.versionTextView).text =
                    getString(R.string.more_app_version, versionName)
            }

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        val notificationSwitch = requireView().findViewById<Switch>(R.id.notificationSwitch)
        notificationSwitch.isChecked = NotificationManager.getInstance().enableNotification
        // The listener is set after isChecked is assigned, so restoring the saved value does not
        // itself trigger an FCM subscription change.
        notificationSwitch.setOnCheckedChangeListener { _, isChecked ->
             NotificationManager.getInstance().enableNotification = isChecked
             NotificationManager.getInstance().subscribeFCMIfNeeded()
        }

        requireView().findViewById<TextView>(R.id.logoutTextView).setOnClickListener {
            showLogoutConfirmation()
        }
        initLanguageItems()
        initUI()
        updateUI()
    }

    private fun showContactUs() {
        startActivity(ContactUsActivity.create(requireContext()))
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_notification, menu)
        val cart = menu.findItem(R.id.action_notification)
        val actionView=cart.actionView
        // The badge view lives inside the menu item's custom action view; it stays null until the
        // options menu is created, so updateBadgeUI does nothing before then.
        textCartItemCount = actionView.findViewById(R.id.cart_badge)
        updateBadgeUI()

        // A custom action view does not forward clicks to onOptionsItemSelected by itself, so the
        // click is routed there by hand.
        actionView.setOnClickListener {
            onOptionsItemSelected(cart)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_notification-> {
                openNotifications()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun updateNotification(){
        activity?.let{
            NotificationManager.getInstance().getNotification(it, null, false){_, _->
                setMCartItemCount(NotificationManager.getInstance().unread)
                updateBadgeUI()
            }
        }
    }

    //region noti
    private fun updateBadgeUI() {
        textCartItemCount?.let { view ->
            if (mCartItemCount == 0) {
                if (view.visibility != View.GONE) {
                    view.visibility = View.GONE
                }
            } else {
                // Counts above 99 are capped for display, so 150 unread shows as "99".
                view.text = Math.min(mCartItemCount, 99).toString()
                if (view.visibility != View.VISIBLE) {
                    view.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun openNotifications(){
        // The badge is cleared locally before the notifications screen opens; the real unread
        // count is fetched again in onStart when this fragment becomes visible.
        mCartItemCount = 0
        updateBadgeUI()
        activity?.let { startActivity(NotificationsActivity.create(it)) }
    }

    //endregion


    override fun onStart(){
        super.onStart()
        updateNotification()
        // needPostBus is never set to true in this class, so this post happens only if something
        // else changes it.
        if(needPostBus){
            EventBus.getDefault().post(UpdateUserEvent(null))
        }
    }


    private fun initLanguageItems() {
        localeItems = ArrayList<LanguageItem>()
        localeItems.add(LanguageItem(getString(R.string.profile_language_th), Locale("th")))
        localeItems.add(LanguageItem(getString(R.string.profile_language_en), Locale.ENGLISH))
    }

    /**
     * Must run after initLanguageItems, since it reads localeItems; if the current locale matches
     * no item, Thai (the first item) is selected.
     */
    private fun initUI() {
        val boots = Boots.getInstance()
        val currentLocale = boots.currentLocale
        selectedLanguageItem =
            localeItems.filter {
                it.locale == currentLocale
            }.firstOrNull() ?: localeItems[0]
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onMessageEvent(event: UpdateUserEvent) {
        if (view != null) {
            updateUI()
        }
    }

    /**
     * Needs initUI to have run first, because selectedLanguageItem is lateinit and would throw if
     * read unset.
     */
    private fun updateUI() {
        requireView().findViewById<TextView>(R.id.languageTextView).text = selectedLanguageItem.name
        val token = Boots.getInstance().token

        // The logout row is shown only while a token exists.
        requireView().findViewById<TextView>(R.id.logoutTextView).visibility = if (token != null)  View.VISIBLE else View.GONE
    }

    private fun showFaqActivity(){
        startActivity(FAQActivity.create(requireContext()))
    }

    private fun showSearchBranches(){
        startActivity(SearchBranchesActivity.create(requireContext()))
    }

    /************
     * Language
     */
    private fun showLanguages() {
        val abstractActivity = this.activity as? AbstractActivity?
        val locals = localeItems.map {
            // A null name becomes an empty label so the picker array keeps one entry per locale
            // item and indexes stay aligned with localeItems.
            it.name ?: ""
        }.toTypedArray()
        var selectedItem = localeItems.indexOfFirst {
            it.locale == selectedLanguageItem.locale
        }
        // Falls back to the first item when the selected locale is no longer in the list, so the
        // picker never gets -1.
        if(selectedItem==-1){
            selectedItem=0
        }

        abstractActivity?.showItemsSelectionPicker(locals, selectedItem) { i, _ ->
            val item = localeItems[i]
            // Choosing the language already in use does nothing, so no confirmation or restart
            // happens.
            if(item.locale != selectedLanguageItem.locale){
                showChangeLanguage(item)
            }
        }
    }

    private fun showChangeLanguage(languageItem: LanguageItem) {
        activity?.let {
            AlertDialog.Builder(it).apply {
                this.setMessage(R.string.profile_change_language_confirmation)
                this.setPositiveButton(R.string.common_ok) { _, _ ->
                    didChangeToLocale(languageItem.locale)
                }
                this.setNegativeButton(R.string.common_cancel) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
                this.show()
            }
        }
    }

    private fun didChangeToLocale(locale: Locale?) {
        val abstractActivity = this.activity as? AbstractActivity

        locale?.let {
            abstractActivity?.updateLocale(it)
            // The home screen is recreated only when a base context exists; otherwise the locale
            // is updated without restarting the screen.
            if(activity?.baseContext!=null){
                abstractActivity?.startActivity(HomeActivity.create(activity?.baseContext!!, null))
                // Finishing the current activity after starting a new home activity rebuilds the
                // UI in the new locale.
                abstractActivity?.finishWithoutAnimation()
            }
        }
    }

    /*********
     * Log out
     */
    private fun showLogoutConfirmation() {
        activity?.let {
            AlertDialog.Builder(it).apply {
                this.setMessage(R.string.profile_logout_confirmation_message)
                this.setPositiveButton(R.string.common_ok) { dialog, _ ->
                    dialog.dismiss()
                    logout()
                }
                this.setNegativeButton(R.string.common_cancel) { dialogInterface, _ ->
                    dialogInterface.cancel()
                }
                this.show()
            }
        }
    }

    private fun showTerm(){
        startActivity(ReadOnlyTermActivity.create(requireContext(), 1))
    }

    private fun logout() {
        val boots = Boots.getInstance()
        boots.logout()

        // Other subscribers, and this fragment through onMessageEvent, are told the user changed;
        // the direct updateUI call after it refreshes the view again at once.
        EventBus.getDefault().post(UpdateUserEvent(null))
        this.updateUI()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
