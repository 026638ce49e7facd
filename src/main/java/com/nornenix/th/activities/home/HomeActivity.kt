/*
 * Hosts the app's main screen: a five-tab pager driven by a bottom navigation bar, plus a toolbar
 * whose search view and menu items change with the selected tab. A bottom-bar selection moves the
 * pager, and the pager's page-change listener records the tab, reconfigures the toolbar and
 * reapplies menu visibility. Start-up runs a chain of network calls: a maintenance check, then
 * either ads or a consent request that leads to ads, and finally the pending deep link. It also
 * starts flexible in-app updates, keeps badge counts for notifications and pharmacist chats, and
 * reacts to EventBus page requests.
 */
package com.nornenix.th.activities.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.consent.ConsentDialogActivity
import com.nornenix.th.activities.home.fragments.CartFragment
import com.nornenix.th.activities.home.fragments.PharmaciesFragment
import com.nornenix.th.activities.home.fragments.ProfileFragment
import com.nornenix.th.activities.home.fragments.adapters.CategoriseAdapter
import com.nornenix.th.activities.home.fragments.shop.ShoppingFragment
import com.nornenix.th.activities.maintenance_page.MaPageActivity
import com.nornenix.th.activities.notification.NotificationsActivity
import com.nornenix.th.activities.pharmacy.PharmacistChatHistoriesActivity
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.activities.shopping.views.SearchProductView
import com.nornenix.th.activities.splashscreen.AdsActivity
import com.nornenix.th.domain.Consent
import com.nornenix.th.domain.FloatingAds
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.api.ApiClient
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.ma_page.MaResponse
import com.nornenix.th.domain.product.Recomment
import com.nornenix.th.events.ConversationNewMessageUpdateEvent
import com.nornenix.th.events.ReceiveNotificationEvent
import com.nornenix.th.events.RequestCartEvent
import com.nornenix.th.events.RequestCouponEvent
import com.nornenix.th.events.RequestPharmacyEvent
import com.nornenix.th.events.RequestProfileEvent
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.framework.services.ServiceLocator
import com.nornenix.th.manager.AppSchemeManager
import com.nornenix.th.manager.CartManager
import com.nornenix.th.manager.HomePagerManager
import com.nornenix.th.manager.NotificationManager
import com.nornenix.th.manager.OnGoingConversationManager
import com.nornenix.th.manager.PageNavigationRouter
import com.nornenix.th.views.NonSwipeAbleViewPager
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.ActivityResult
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson

import unnamed.HomeFragment

import me.leolin.shortcutbadger.ShortcutBadger

import okhttp3.OkHttpClient

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class HomeActivity : AbstractActivity() {

    /**
     * Unread notification count shown on the notification menu badge; it is filled from
     * NotificationManager's unread count, not from the cart.
     */
    private var mCartItemCount: Int = 0
    /**
     * Count label inside the notification menu's action view; stays null until onCreateOptionsMenu
     * runs, so updateBadgeUI does nothing before then.
     */
    private var textCartItemCount: TextView? = null

    private var cartMenu: MenuItem? = null
    private var notificationMenu: MenuItem? = null
    private var chatHistoriesMenu: MenuItem? = null
    private var adapter: HomeFragmentAdapter? = null

    /**
     * Index of the selected pager page (0 home to 4 profile); updateUserVerifyUI reads it to
     * decide which toolbar menu items are shown.
     */
    private var currentItem = 0

    /**
     * Assigned in onCreate before checkUpdate; the install listener and onDestroy use it, so it
     * must be initialised first.
     */
    lateinit var appUpdateManager: AppUpdateManager

    /**
     * Fires during a flexible update; once the download finishes it installs the update and
     * detaches itself so it runs only once per registration.
     */
    private val listener = InstallStateUpdatedListener { state ->
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            Toast.makeText(this@HomeActivity, getString(R.string.finish_app_update), Toast.LENGTH_SHORT)
                .show()
            appUpdateManager.completeUpdate()
            unregisterAppUpdateListenerIfNeeded()
        }
    }

    /**
     * Maps each bottom bar item to a pager page (home 0, shopping 1, cart 2, pharmacy 3, profile
     * 4); returning false for unknown ids leaves the selection unchanged.
     */
    private val onNavigationItemSelectedListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigationShopping -> findViewById<NonSwipeAbleViewPager>(R.id.viewPager).setCurrentItem(1)
                R.id.navigationHome -> findViewById<NonSwipeAbleViewPager>(R.id.viewPager).setCurrentItem(0)
                R.id.navigationCart -> findViewById<NonSwipeAbleViewPager>(R.id.viewPager).setCurrentItem(2)
                R.id.navigationBoots -> findViewById<NonSwipeAbleViewPager>(R.id.viewPager).setCurrentItem(3)
                R.id.navigationProfile -> findViewById<NonSwipeAbleViewPager>(R.id.viewPager).setCurrentItem(4)
                else -> return false
            }
            return true
        }
    }

    /**
     * Runs on every page change, including ones started from code through selectedItemId, so
     * toolbar state always follows the visible page.
     */
    private val onViewPagerChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            currentItem = position
            // Resets to the default toolbar first: logo and 50-wide padding visible, search view
            // and normal padding hidden. Only page 2 overrides this below.
            findViewById<Toolbar>(R.id.actionBarView).findViewById<SearchProductView>(R.id.searchView).visibility =
                View.GONE
            findViewById<Toolbar>(R.id.actionBarView).findViewById<ImageView>(R.id.logoBootsImageView).visibility =
                View.VISIBLE
            findViewById<Toolbar>(R.id.actionBarView).findViewById<View>(R.id.padding50View).visibility =
                View.VISIBLE
            findViewById<Toolbar>(R.id.actionBarView).findViewById<View>(R.id.paddingNormalView).visibility =
                View.GONE
            // Sets the shared page size used by PageNavigationRouter: page 2 sets it to 0, pages
            // 1, 3 and 4 clear it to null, and page 0 leaves it as it was.
            when (position) {
                1 -> {
                    PageNavigationRouter.setDataPageSize(null)
                }

                // Example: selecting the cart tab gives position 2, so the search view replaces
                // the logo and the padding views swap.
                2 -> {
                    PageNavigationRouter.setDataPageSize(0)
                    findViewById<Toolbar>(R.id.actionBarView).findViewById<SearchProductView>(R.id.searchView).visibility =
                        View.VISIBLE
                    findViewById<Toolbar>(R.id.actionBarView).findViewById<ImageView>(R.id.logoBootsImageView).visibility =
                        View.GONE
                    findViewById<Toolbar>(R.id.actionBarView).findViewById<View>(R.id.padding50View).visibility =
                        View.GONE
                    findViewById<Toolbar>(R.id.actionBarView).findViewById<View>(R.id.paddingNormalView).visibility =
                        View.VISIBLE
                }

                3 -> {
                    PageNavigationRouter.setDataPageSize(null)
                }

                4 -> {
                    PageNavigationRouter.setDataPageSize(null)
                }

            }
            // Re-applied here because menu visibility depends on currentItem, which was just
            // updated.
            updateUserVerifyUI()
        }
    }

    /**
     * Sets up the toolbar, pager and bottom bar, then starts the cart refresh, update check and
     * maintenance call; the tab from the launch intent is selected only after the pager and
     * listeners exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // Skipped when restoring state, so a recreated activity does not process its launch intent
        // a second time.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }
        NotificationManager.getInstance().subscribeFCMIfNeeded()

        updateAdapter()
        requestNoti()
        // The first state (not selected) uses colorPrimary and the selected state uses pink. A
        // null icon tint list keeps the icons' own drawable colours.
        val colorStates = ColorStateList(
            arrayOf(
                intArrayOf(-android.R.attr.state_selected), intArrayOf(
                    android.R.attr.state_selected
                )
            ), intArrayOf(
                ContextCompat.getColor(this, R.color.colorPrimary),
                ContextCompat.getColor(this, R.color.pink)
            )
        )
        findViewById<BottomNavigationView>(R.id.bottomNavigation).itemIconTintList = null
        findViewById<BottomNavigationView>(R.id.bottomNavigation).itemTextColor = colorStates
        findViewById<BottomNavigationView>(R.id.bottomNavigation).setOnNavigationItemSelectedListener(
            onNavigationItemSelectedListener
        )

        findViewById<Toolbar>(R.id.actionBarView).findViewById<SearchProductView>(R.id.searchView).visibility =
            View.GONE
        findViewById<Toolbar>(R.id.actionBarView).findViewById<ImageView>(R.id.logoBootsImageView).visibility =
            View.VISIBLE
        // Tapping the search view opens the search results screen with an empty query instead of
        // searching in place.
        findViewById<Toolbar>(R.id.actionBarView).findViewById<SearchProductView>(R.id.searchView).isSearchMode(false)
        findViewById<Toolbar>(R.id.actionBarView).findViewById<SearchProductView>(R.id.searchView).setOnClickListener {
            startActivity(SearchProductResultActivity.create(this, ""))
        }

        updateUserVerifyUI()
        updateBadgeUI()
        CartManager.getInstance().updateCart(this)

        appUpdateManager = AppUpdateManagerFactory.create(this)
        checkUpdate()
        updatePharmacyBadgeUI()

        selectedItemFromIntent(intent)
        getMaPage()
    }

    private fun updateAdapter() {
        adapter = HomeFragmentAdapter(supportFragmentManager)
        // Offscreen limit equals the page count (5), so every tab stays attached and none is
        // rebuilt when switching tabs.
        findViewById<NonSwipeAbleViewPager>(R.id.viewPager).offscreenPageLimit = adapter?.count!!
        findViewById<NonSwipeAbleViewPager>(R.id.viewPager).adapter = adapter
        findViewById<NonSwipeAbleViewPager>(R.id.viewPager).addOnPageChangeListener(onViewPagerChangeListener)
    }

    /**
     * Kept so a repeated consent request cancels the one still in flight.
     */
    private var callMeAvalibleConsent: Call<Consent>? = null

    /**
     * Any successful consent response marks ads as allowed for the whole process (flagShowAds is
     * shared by all instances) and shows the consent dialog. Its result then triggers getAds. If
     * the request fails, ads are requested directly.
     */
    private fun callAvailableConsent(){
        callMeAvalibleConsent?.cancel()
        callMeAvalibleConsent = apiClient.getMeAvailableConsents()
        callMeAvalibleConsent?.enqueue(object : MainThreadCallback<Consent>(this){
            override fun onSuccess(data: Consent?) {
                flagShowAds = true
                startActivityForResult(ConsentDialogActivity.create(this@HomeActivity), REQUEST_CONSENT)
            }

            override fun onError(response: Response<Consent>?, error: Error?) {
                getAds()
            }
        })
    }

    /**
     * For an already running instance: a "coupon" page extra posts a coupon request event before
     * the tab from the new intent is selected.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent?.getStringExtra("page") == "coupon") {
            EventBus.getDefault().post(RequestCouponEvent(1))
        }
        selectedItemFromIntent(intent)
    }

    /**
     * Each select method sets the bottom bar's selected item, which fires the navigation listener
     * and moves the pager, so callers get the full tab switch.
     */
    fun selectHomeNavigation() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationHome
    }

    fun selectBottomNavigation() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationBoots
    }

    fun selectProfileNavigation() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationProfile
    }

    fun selectCartNavigation() {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationCart
    }

    fun selectShopping(){
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationShopping

    }

    /**
     * Converts null title or id to an empty string before opening the category screen.
     */
    private val categoriseAdapter = CategoriseAdapter { title, id ->
        showAllCategoriesProductActivity(title ?: "", id ?: "")
    }

    /**
     * DeptActivity reads the category through the "name" and "id" extras.
     */
    private fun showAllCategoriesProductActivity(title: String, id: String) {
        val intent = Intent(this, DeptActivity::class.java)
        intent.putExtra("name", title)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * Applies the tab and page size requested by create or crateFromDeeplink; it is called from
     * onCreate and onNewIntent.
     */
    private fun selectedItemFromIntent(intent: Intent?) {
        // Page size becomes 1 when there is no intent or the size extra is non-zero. Example:
        // crateFromDeeplink with size 3 sets it to 1, while create leaves the extra absent (read
        // as 0) and changes nothing.
        if (!(intent != null && intent.getIntExtra(EXTRA_SIZE, 0) == 0)) {
            PageNavigationRouter.setDataPageSize(1)
        }

        // Maps the requested page index to its bottom navigation item
        val id = when (intent?.getIntExtra(EXTRA_INDEX, -1)) {
            0 -> R.id.navigationHome
            1 -> R.id.navigationShopping
            2 -> R.id.navigationCart
            3 -> R.id.navigationBoots
            4 -> R.id.navigationProfile
            else -> null
        }

        // A missing or out-of-range index, read as -1 or any value other than 0 to 4, leaves the
        // current tab in place.
        if (id != null) {
            findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = id
        }
    }

    /**
     * Consumes a pending tab request from HomePagerManager: 3 opens pharmacy, 1 shopping and 5
     * profile. It is reset to null so the request runs once. Other values are ignored and left as
     * they are.
     */
    override fun onResume() {
        super.onResume()
        when (HomePagerManager.typePager) {
            3 -> {
                selectBottomNavigation()
                HomePagerManager.typePager = null
            }

            1 ->{
                selectShopping()
                HomePagerManager.typePager = null
            }

            5 -> {
                selectProfileNavigation()
                HomePagerManager.typePager = null
            }
        }

        // The notification refresh waits until the options menu exists; on first launch
        // onCreateOptionsMenu does it instead.
        if (notificationMenu != null) {
            updateNotification()
        }

        updatePharmacyBadgeUI()
    }

    /**
     * Starts a flexible update only when the Play update info reports an available update that
     * allows the flexible type. Without a success callback nothing happens.
     */
    private fun checkUpdate() {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->

            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)
            ) {
                requestFlexibleUpdateApp(appUpdateInfo)
            }
        }
    }

    /**
     * Removes any existing badge first so repeated calls never stack views. It then inflates the
     * pharmacy badge layout into the item view; the value argument is not shown.
     */
    private fun showBadge(
        context: Context?, bottomNavigationView: BottomNavigationView, itemId: Int, value: String
    ) {
        removeBadge(bottomNavigationView, itemId)
        val itemView = bottomNavigationView.findViewById<View>(itemId) as BottomNavigationItemView

        val badge = LayoutInflater.from(context)
            .inflate(R.layout.view_pharmacy_badge, bottomNavigationView, false)
        itemView.addView(badge)
    }

    /**
     * Assumes the badge is the only view added to the item, so a third child is treated as the
     * badge and removed.
     */
    private fun removeBadge(bottomNavigationView: BottomNavigationView, itemId: Int) {
        val itemView = bottomNavigationView.findViewById<View>(itemId) as BottomNavigationItemView
        // An added badge is the item view's third child
        if (itemView.childCount == 3) {
            itemView.removeViewAt(2)
        }
    }

    /**
     * The listener is registered before the flow starts so the download completion is caught. The
     * user's choice comes back in onActivityResult under REQUEST_APP_UPDATE_CODE.
     */
    private fun requestFlexibleUpdateApp(info: AppUpdateInfo?) {
        info?.let {
            appUpdateManager.registerListener(listener)
            appUpdateManager.startUpdateFlowForResult(
                it,
                AppUpdateType.FLEXIBLE,
                this,
                REQUEST_APP_UPDATE_CODE
            )
        }
    }

    /**
     * Shows the dot on the pharmacy tab while OnGoingConversationManager reports a new message and
     * clears it otherwise. Called on create, resume and on conversation events.
     */
    private fun updatePharmacyBadgeUI() {
        if (OnGoingConversationManager.getInstance().hasNewMessage) {
            showBadge(
                this@HomeActivity,
                findViewById(R.id.bottomNavigation),
                R.id.navigationBoots,
                ""
            )
        } else {
            removeBadge(findViewById(R.id.bottomNavigation), R.id.navigationBoots)
        }

    }

    private fun unregisterAppUpdateListenerIfNeeded() {
        appUpdateManager.unregisterListener(listener)
    }

    /**
     * Caches the three menu items and the notification badge label, then re-runs badge, visibility
     * and count updates. These could not run fully in onCreate, where the menu did not exist yet.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_notification, menu)
        notificationMenu = menu?.findItem(R.id.menuNotification)
        val itNotification = notificationMenu?.actionView
        // The cast fails if the notification action view or its label is missing, so the menu
        // layout must provide notificationTextView.
        textCartItemCount = itNotification?.findViewById<View>(R.id.notificationTextView) as TextView

        cartMenu = menu?.findItem(R.id.menuCart)
        val itCart = cartMenu?.actionView

        val itChatHistories = menu?.findItem(R.id.menuChatHistories)
        chatHistoriesMenu = itChatHistories

        updateBadgeUI()
        // Action views consume clicks themselves, so their clicks are forwarded to
        // onOptionsItemSelected for the same handling as plain items.
        notificationMenu?.let { menuItem ->
            itNotification?.setOnClickListener {
                onOptionsItemSelected(menuItem)
            }
        }
        cartMenu?.let { menuItem ->
            itCart?.setOnClickListener {
                onOptionsItemSelected(menuItem)
            }
        }
        updateUserVerifyUI()
        updateNotification()
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Visibility rules: notification shows when logged in and not on tab 2 or 3; cart shows only
     * on tab 2; chat histories shows only when logged in on tab 3. Example: logged in on tab 3
     * shows only chat histories.
     */
    private fun updateUserVerifyUI() {
        findViewById<LinearLayout>(R.id.verifyMemberView).visibility = View.GONE

        if (notificationMenu != null) {
            notificationMenu?.isVisible =
                !(Boots.getInstance().token == null || currentItem == 2 || currentItem == 3)
        }


        if (cartMenu != null) {
            cartMenu?.isVisible = currentItem == 2
        }

        if (chatHistoriesMenu != null) {
            chatHistoriesMenu?.isVisible = !(Boots.getInstance().token == null || currentItem != 3)
        }
    }

    /**
     * Hides the label at zero and otherwise caps the number shown at 99. Example: 150 unread shows
     * "99". Visibility is changed only when it differs.
     */
    private fun updateBadgeUI() {
        if (textCartItemCount != null) {
            if (mCartItemCount == 0) {
                if (textCartItemCount?.visibility != View.GONE) {
                    textCartItemCount?.visibility = View.GONE
                }
            } else {
                textCartItemCount?.text = Math.min(mCartItemCount, 99).toString()
                if (textCartItemCount?.visibility != View.VISIBLE) {
                    textCartItemCount?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Chat histories opens its screen and then still defers to the superclass for the return
     * value, unlike the other two items, which report the event as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menuNotification -> {
                openNotifications()
                true
            }
            R.id.menuCart -> {
                goCart()
                true
            }
            R.id.menuChatHistories -> {
                openChatHistories()
                super.onOptionsItemSelected(item)
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * The callback ignores its arguments and reads the unread total from NotificationManager after
     * the fetch, then redraws the badge.
     */
    private fun updateNotification() {
        NotificationManager.getInstance()
            .getNotification(this, null, false) { _, _ ->
                mCartItemCount = NotificationManager.getInstance().unread
                updateBadgeUI()
            }
    }

    /**
     * Its result arrives as REQUEST_FLOATING_ADS, after which the pending deep link is handled.
     */
    private fun openAds(ads: FloatingAds) {
        startActivityForResult(AdsActivity.create(this, ads), REQUEST_FLOATING_ADS)
    }

    private var callMaPage: Call<MaResponse>? = null

    /**
     * Uses its own Retrofit client built on the maintenance base URL while reusing the app's
     * shared Gson and OkHttpClient from ServiceLocator, so it bypasses the activity's regular
     * apiClient.
     */
    private fun getMaPage() {
        val apiClient = Retrofit.Builder()
            .baseUrl(getString(R.string.baseUrlMa))
            .addConverterFactory(
                GsonConverterFactory.create(ServiceLocator.getInstance().getService(Gson::class.java))
            )
            .client(ServiceLocator.getInstance().getService(OkHttpClient::class.java))
            .build()
            .create(ApiClient::class.java)

        callMaPage?.cancel()
        callMaPage = apiClient.getMaPage()
        callMaPage?.enqueue(object : MainThreadCallback<MaResponse>(this@HomeActivity) {
            override fun onSuccess(data: MaResponse?) {
                //open ma page
                if (data?.is_maintain == true) {
                    if (data != null) {
                        startActivityForResult(MaPageActivity.create(this@HomeActivity, data), 1204)
                    } else {
                        AppSchemeManager.getInstance().handleReceivedURI(this@HomeActivity)
                    }
                } else {
                    if(flagShowAds)
                        getAds()
                    else
                        callAvailableConsent()
                }
            }

            // A failed maintenance check shows an error dialog and stops the chain, so no ads or
            // deep link follow.
            override fun onError(response: Response<MaResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private var callFloatingAds: Call<Recomment>? = null

    /**
     * Only the first floating ad is shown. With no ads, or on error, the pending deep link is
     * handled at once, so each path ends in handleReceivedURI.
     */
    private fun getAds() {
        callFloatingAds?.cancel()
        callFloatingAds = apiClient.getRecomment()
        callFloatingAds?.enqueue(object : MainThreadCallback<Recomment>(this@HomeActivity) {
            override fun onSuccess(data: Recomment?) {
                data?.floating_ads?.firstOrNull()?.let {
                    openAds(it)
                } ?: run {
                    AppSchemeManager.getInstance().handleReceivedURI(this@HomeActivity)
                }
            }

            override fun onError(response: Response<Recomment>?, error: Error?) {
                AppSchemeManager.getInstance().handleReceivedURI(this@HomeActivity)
            }
        })
    }

    /**
     * Clears the launcher icon count and the local badge before opening the list, so the badge is
     * empty on return until the next refresh.
     */
    private fun openNotifications() {
        ShortcutBadger.removeCount(this)

        mCartItemCount = 0
        updateBadgeUI()

        startActivity(NotificationsActivity.create(this))
    }

    private fun openChatHistories() {
        startActivity(PharmacistChatHistoriesActivity.create(this))
    }

    /**
     * Requests POST_NOTIFICATIONS only on Android 13 (TIRAMISU) and above when not yet granted.
     * EasyPermissions shows the rationale string if needed.
     */
    private fun requestNoti() {
        val perms = arrayOf(Manifest.permission.POST_NOTIFICATIONS)
        if (!EasyPermissions.hasPermissions(this, *perms) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.notification_permission),
                REQUEST_POST_NOTIFICATION,
                *perms
            )
    }

    /**
     * EventBus delivers each of these on the main thread, so they can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConversationNewMessageUpdateEvent(event: ConversationNewMessageUpdateEvent) {
        updatePharmacyBadgeUI()
    }

    /**
     * Another screen asked for the pharmacy tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestPharmacyPage(event: RequestPharmacyEvent) {
        selectBottomNavigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestProfilePage(event: RequestProfileEvent) {
        selectProfileNavigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRequestCartPage(event: RequestCartEvent) {
        selectCartNavigation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: UpdateUserEvent) {
        updateUserVerifyUI()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMReceiveNotificationEvent(event: ReceiveNotificationEvent) {
        updateNotification()
    }

    /**
     * Handles the update flow, the floating ad and the consent dialog. Update success only shows a
     * toast because the listener finishes the install; cancel or failure detaches the listener.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_APP_UPDATE_CODE -> {
                when (resultCode) {
                    RESULT_OK -> {
                        Toast.makeText(this, getString(R.string.start_app_update), Toast.LENGTH_SHORT)
                            .show()
                    }
                    RESULT_CANCELED,
                    ActivityResult.RESULT_IN_APP_UPDATE_FAILED -> {
                        unregisterAppUpdateListenerIfNeeded()
                    }
                }
            }
            REQUEST_FLOATING_ADS -> {
                AppSchemeManager.getInstance().handleReceivedURI(this)
            }
            // Whatever the consent dialog returns, ads are requested next.
            REQUEST_CONSENT -> getAds()
        }
    }

    /**
     * Detaches the install listener so it cannot call back into a destroyed activity.
     */
    override fun onDestroy() {
        unregisterAppUpdateListenerIfNeeded()
        super.onDestroy()
    }

    /**
     * While the shared flagOnBack is false, back presses are ignored and the home screen stays
     * open.
     */
    override fun onBackPressed() {
        if (flagOnBack)
            super.onBackPressed()
    }

    /**
     * Pages are fragments in fixed order. Only the visible one is resumed; the others stay started
     * because all five are kept offscreen.
     */
    private class HomeFragmentAdapter(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * Passed only to HomeFragment when page 0 is created.
         */
        private var sizepager: Int? = 0

        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> HomeFragment.newInstance(sizepager)
                1 -> ShoppingFragment()
                2 -> CartFragment()
                3 -> PharmaciesFragment()
                4 -> ProfileFragment()
                else -> throw IllegalArgumentException("Fragment size wrong.")
            }
        }

        override fun getCount(): Int {
            return 5
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
         * pages are rebuilt instead of reused.
         */
        override fun getItemPosition(`object`: Any): Int {
            return PagerAdapter.POSITION_NONE
        }
    }

    companion object {
        private const val EXTRA_INDEX = "EXTRA_INDEX"
        private const val EXTRA_SIZE = "EXTRA_SIZE"

        /**
         * Request codes that let onActivityResult tell the update flow, floating ad and consent
         * dialog results apart.
         */
        private const val REQUEST_APP_UPDATE_CODE = 1201
        private const val REQUEST_FLOATING_ADS = 1202
        private const val REQUEST_CONSENT = 1203
        private const val REQUEST_POST_NOTIFICATION = 1234564132

        /**
         * Shared by all instances for the life of the process: flagShowAds skips the consent call
         * once it has succeeded, and flagOnBack controls back handling.
         */
        var flagShowAds: Boolean = false
        var flagOnBack: Boolean = true

        /**
         * Index 0 to 4 selects home, shopping, cart, pharmacy or profile; null or another value
         * keeps the current tab.
         */
        fun create(context: Context, selectedItem: Int?): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_INDEX, selectedItem)
            }
        }

        /**
         * Also passes a page size; any non-zero size makes selectedItemFromIntent set the router's
         * page size to 1.
         */
        fun crateFromDeeplink(context: Context, selectedItem: Int?, selectedSize: Int?): Intent {
            return Intent(context, HomeActivity::class.java).apply {
                putExtra(EXTRA_INDEX, selectedItem)
                putExtra(EXTRA_SIZE, selectedSize)
            }
        }
    }
}
