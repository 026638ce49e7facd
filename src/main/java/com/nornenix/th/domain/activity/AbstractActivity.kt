/*
 * Provides an open base screen with shared dialogs, intent launchers and notification routing. On
 * a resume with no finished update check since the last pause, it asks the ApiClient for
 * app-update info and shows the update dialog on success. Between onStart and onStop it is
 * registered with the default EventBus, so sticky in-app notification, start-intent and flash-sale
 * events reach it on the main thread. Taps on the in-app banner and new intents carrying
 * content_id and type both go through onHandleNotificationType, which maps a type number to the
 * screen it opens.
 */
package com.nornenix.th.domain.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ArrayRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.chat.ChatActivity
import com.nornenix.th.activities.coupon.CouponsActivity
import com.nornenix.th.activities.notification.NotificationsActivity
import com.nornenix.th.activities.promotion.PromotionActivity
import com.nornenix.th.activities.shopping.CartActivity
import com.nornenix.th.activities.shopping.PaymentSuccessActivity
import com.nornenix.th.activities.shoppinghistory.ShoppingReviewActivity
import com.nornenix.th.domain.AppUpdate
import com.nornenix.th.domain.api.ApiClient
import com.nornenix.th.domain.cart.Cart
import com.nornenix.th.domain.common.Error
import com.nornenix.th.events.FlashSaleEndEvent
import com.nornenix.th.events.InAppNotificationReceiveEvent
import com.nornenix.th.events.StartIntentEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.framework.http.ProgressBarOwn
import com.nornenix.th.framework.services.ServiceLocator
import com.nornenix.th.manager.OnGoingConversationManager
import com.nornenix.th.utils.LocaleUtils
import com.google.gson.Gson
import com.tapadoo.alerter.Alerter
import java.util.Locale
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Response

@SuppressLint("Registered")
open class AbstractActivity : AppCompatActivity(), LifecycleObserver {
    private var callProduct: Call<Cart>? = null
    /**
     * Holds the latest update-check request so that the next check, or onDestroy, can cancel it.
     */
    private var callCheckUpdateApp: Call<AppUpdate>? = null
    /**
     * Counts finished update checks, whether they succeeded or failed. onResume starts a check
     * only while this is zero, and onPause and onDestroy set it back to zero, so each pause
     * followed by a resume triggers one more check.
     */
    private var countAppUpdate = 0
    var activity: AbstractActivity? = null
        private set
    /**
     * True from the start of onStart until the end of onStop, and startIntent launches only while
     * it is true.
     */
    private var active = false
    override fun getApplicationContext(): Context {
        return super.getApplicationContext()
    }



    /**
     * Gives callers a ProgressBarOwn whose show and hide act on the one lazily built loading
     * dialog, so repeated calls reuse that same dialog.
     */
    val simpleProgressBar: ProgressBarOwn by lazy {
        object : ProgressBarOwn {
            override fun show() {
                progressDialog?.show()
            }

            override fun hide() {
                progressDialog.dismiss()
            }
        }
    }

    /**
     * Built on first use from the loading layout and then kept for the life of the screen.
     */
    private val progressDialog: AlertDialog by lazy {
            val alertDialog =
                AlertDialog.Builder(this@AbstractActivity)
            alertDialog.setView(layoutInflater.inflate(R.layout.view_loading_dialog, null))
            alertDialog.create()
        }





    /**
     * Cancels any check still in flight before enqueuing a new one, so at most one update request
     * is pending. Either outcome increments countAppUpdate, which blocks further checks until
     * onPause resets it.
     */
    private fun getAppupdate(){

        this.callCheckUpdateApp?.cancel()
        this.callCheckUpdateApp = apiClient.getAppUpdate(
            597,
            "1"
        )
        this.callCheckUpdateApp!!.enqueue(object :
            MainThreadCallback<AppUpdate?>(this) {
            override fun onSuccess(data: AppUpdate?) {
                // Any of the three fields may be null. A force value that is not exactly true
                // leaves the dialog cancelable and shows the skip button.
                showNewMessageDialog(data?.message,data?.title,data?.force)
                countAppUpdate++
            }
            override fun onError(
                response: Response<AppUpdate?>?,
                error: Error?
            ) {
                countAppUpdate++
            }

        })
    }
    /**
     * Looked up from the ServiceLocator on every read rather than stored in a field.
     */
    protected val apiClient: ApiClient
        get() = ServiceLocator.getInstance().getService<Any>(ApiClient::class.java) as ApiClient
    protected val gson: Gson
        get() = ServiceLocator.getInstance().getService<Gson>(Gson::class.java)
    /**
     * Sends the toolbar home/up item to onBackPressed and reports it as handled; every other item
     * falls through to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }



    /**
     * Codes 3000003 and 3000004 show the contact button and relabel the OK button as Cancel. Any
     * other code, or a null error, hides the contact button and keeps OK. The optional function
     * runs only from that button, after the dialog is dismissed. It does not run when the dialog
     * is cancelled by back or by an outside tap.
     */
    fun showErrorDialog(
        error: Error?,
        function: (() -> Unit)? = null
    ) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Makes the window background transparent so that only the layout's own background shows.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent);

        dialog.setContentView(R.layout.dialog_citizen_mismatch)
        dialog.setCancelable(true)
        val tvEdit = dialog.findViewById<TextView>(R.id.tvEdit)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvMessage)
        val tvContact = dialog.findViewById<TextView>(R.id.tvContact)
        tvContact.visibility =
            if (error?.code != 3000003 && error?.code != 3000004) {
            View.GONE
        } else {
            View.VISIBLE
        }

        // Dismisses the dialog first, then dials the call-center number through contactCallCenter.
        tvContact.setOnClickListener {
            dialog.dismiss()
            contactCallCenter()
        }

        // This dialog never shows the layout's edit button.
        tvEdit.visibility = View.GONE

        tvMessage.text = error?.message



        val tvOk = dialog.findViewById<TextView>(R.id.tvOk)

        tvOk.text = dialog.context.getString(
            if (error?.code == 3000003 || error?.code == 3000004) {
                R.string.common_cancel
            } else {
                R.string.common_ok
            }
        )

        tvOk.setOnClickListener {
            dialog.dismiss()
            function?.invoke()
        }
        dialog.show()


    }


    fun showFlashSaleExpiredDialog(function: (() -> (Unit))?) {
        this.showMessageDialog(getString(R.string.flash_sale_expired_message), function)
    }


    /**
     * When forceupdate is exactly true, back and outside touches cannot close the dialog and the
     * skip button is hidden. The update button is then the only action left.
     */
    fun showNewMessageDialog(message: String?, title: String?,forceupdate: Boolean?) {

        val builder = android.app.AlertDialog.Builder(this).create()
        if (forceupdate == true){
            builder.setCancelable(false)
            builder.setCanceledOnTouchOutside(false)

        }
        val view = layoutInflater.inflate(R.layout.view_dialog_app_update,null)
        val rootView = view.rootView
        val tv_header = rootView.findViewById<TextView>(R.id.tv_header)
        tv_header.text = title
        val tv_detail = rootView.findViewById<TextView>(R.id.tv_detail)
        tv_detail.text = message
        if (forceupdate == true){
            rootView.findViewById<TextView>(R.id.tv_skip).visibility = View.GONE
        }else{
            rootView.findViewById<TextView>(R.id.tv_skip).visibility = View.VISIBLE
        }
        rootView.findViewById<TextView>(R.id.tv_skip).setOnClickListener {
            builder.dismiss()
        }

        // This button does not dismiss the dialog, so a forced dialog is still showing when the
        // user comes back from the store.
        rootView.findViewById<TextView>(R.id.tv_update).setOnClickListener {
            try {

                // Open the store page in the Play Store app
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )
                )
            } catch (e: ActivityNotFoundException) {
                // Fallback to web browser if Play Store is not available
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                    )
                )
            }

        }

       // The inflated update layout becomes the dialog's entire content.
       builder.setView(rootView)

        builder.show()


    }




    /**
     * The function runs before the dialog is dismissed, and only from the OK button. Closing the
     * dialog with back skips it.
     */
    fun showMessageDialog(message: String?, function: (() -> (Unit))? = null) {
        val dialogBuilder =
            AlertDialog.Builder(this)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(
            R.string.common_ok
        ) { dialog: DialogInterface, _: Int ->
            function?.invoke()
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Wraps the incoming context with the language of Boots' current locale before the superclass
     * attaches it, so this screen's resources resolve in the stored language.
     */
    override fun attachBaseContext(newBase: Context) {
        activity = newBase as? AbstractActivity
        super.attachBaseContext(LocaleUtils.setLocale(newBase, Boots.getInstance().currentLocale?.language))
    }

    /**
     * Sets active and registers before the superclass's onStart. Sticky events that are already
     * posted are delivered to the subscribers below when registration happens.
     */
    override fun onStart() {
        this.active = true
        EventBus.getDefault().register(this)
        super.onStart()
    }

    /**
     * Unregisters first, so events posted while the screen is stopped are not delivered here;
     * sticky ones wait for the next registration.
     */
    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
        this.active = false
    }

    /**
     * Stores the locale globally so that attachBaseContext picks it up for screens created later,
     * and applies it to this context.
     */
    fun updateLocale(newLocale: Locale) {
        Boots.getInstance().currentLocale = newLocale
        LocaleUtils.setLocale(this, newLocale.language)
    }



    /**
     * Opens a chooser for the send intent. If nothing can handle it, a short toast is shown
     * instead.
     */
    protected fun sentEmail() {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "message/rfc822"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf("contact@retailer.example"))
        try {
            startActivity(Intent.createChooser(i, "Send mail..."))
        } catch (ex: ActivityNotFoundException) {
            Toast.makeText(
                this,
                "There are no email clients installed.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }


    /** Closes the screen with no transition, as a language restart does. */
    fun finishWithoutAnimation() {
        // Calling overridePendingTransition(0, 0) right after finish turns off the exit animation.
        finish()
        overridePendingTransition(0, 0)
    }

    /**
     * Opens a single-choice list with checkedItem preselected. Tapping a row passes its index and
     * text to function, then dismisses the dialog.
     */
    fun showItemsSelectionPicker(
        items: Array<String>,
        checkedItem: Int,
        function: ((position: Int, item: String) -> (Unit))?
    ) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setSingleChoiceItems(
            items,
            checkedItem
        ) { dialog, which ->
            function?.invoke(which, items[which])
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * The builder gets an array copy of the list, but the callback reads the text from the
     * original list by the tapped index.
     */
    fun showItemsPicker(
        items: ArrayList<String>,
        function: ((position: Int, item: String) -> (Unit))?
    ) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setItems(
            items.toTypedArray()
        ) { dialog, which ->
            function?.invoke(which, items[which])
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Reads the string array resource again when a row is tapped, so the callback receives the row
     * label along with its index.
     */
    fun showItemsSelectionPicker(
        @ArrayRes itemId: Int,
        function: ((position: Int, item: String) -> (Unit))?
    ) {
        val dialogBuilder = AlertDialog.Builder(this)

        dialogBuilder.setItems(
            itemId
        ) { dialog, which ->


            val items = resources.getStringArray(itemId)

            function?.invoke(which, items[which])
            dialog.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * The function runs only on OK. Cancel just cancels the dialog, and nothing else runs.
     */
    protected fun showConfirmationDialog(
        header: String?,
        message: String?,
        function: (() -> (Unit))?
    ) {
        val dialogBuilder =
            AlertDialog.Builder(this)
        dialogBuilder.setTitle(header)
        dialogBuilder.setMessage(message)
        dialogBuilder.setPositiveButton(
            R.string.common_ok
        ) { dialog, _ ->
            function?.invoke()
            dialog.dismiss()
        }
        dialogBuilder.setNegativeButton(
            R.string.common_cancel
        ) { dialog, _ ->
            dialog.cancel()
        }
        dialogBuilder.show()
    }

    /**
     * Launches ACTION_VIEW with a tel: URI, for example tel:021234567.
     */
    protected fun callPhoneNumber(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("tel:$phoneNumber")
        startActivity(intent)
    }


    /**
     * The number comes from a string resource, so each locale can supply its own.
     */
    protected fun contactCallCenter() {
        callPhoneNumber(
            getString(
                R.string.contact_call_center_number
            )
        )
    }

    /**
     * getPackageInfo throws when the package is missing. The catch swallows that, and any launch
     * failure, so nothing happens in either case.
     */
    protected fun openLine() {
        try {
            packageManager.getPackageInfo("jp.naver.line.android", 0)
            val line = Intent(
                Intent.ACTION_VIEW,
                Uri.parse(
                    getString(
                        R.string.boots_line
                    )
                )
            )
            startActivity(line)
        } catch (ignored: Exception) {

        }
    }

    /**
     * For types 5 and 8, the banner is suppressed while the chat room is showing; otherwise the
     * conversation manager is told a message arrived. For type 6, the banner is also suppressed
     * while the chat room is showing; otherwise the manager clears the new-message state and ends
     * the conversation. Every other type always gets the banner.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun getInAppNotificationEvent(event: InAppNotificationReceiveEvent) {
        val message = event.messaging
        val contentId = event.contentId
        val type = event.type
        var shouldPush = true
        if (type == 5 || type == 8) {
            if (!OnGoingConversationManager.getInstance().isChatRoomDisplaying) {
                OnGoingConversationManager.getInstance().triggerNewMessageCome()
            } else {
                //Don't show push when user is talking with CS
                shouldPush = false
            }
        } else if (type == 6) {
            if (!OnGoingConversationManager.getInstance().isChatRoomDisplaying) {
                OnGoingConversationManager.getInstance().triggerClearNewMessage()
                OnGoingConversationManager.getInstance().triggerConversationEnd()
            } else {
                shouldPush = false
            }
        }
        if (shouldPush) {
            // Shows a banner for 5000 ms. Tapping it routes through onHandleNotificationType and
            // then hides it.
            Alerter.create(this)
                    .setTitle("${message.notification?.title}")
                    .setText("${message.notification?.body}")
                    .setIcon(R.drawable.logo_blue)
                    .setBackgroundColorRes(R.color.white)
                     .setDuration(5000)
                    .setIconColorFilter(0) // Optional - Removes white tint
                    .setOnClickListener(View.OnClickListener {
                         onHandleNotificationType(type, contentId)
                        Alerter.hide()
                    }).enableSwipeToDismiss()
                    .show()
            // The default notification sound is played after the banner. A failure here is only
            // printed, so the banner is unaffected.
            try {
                val notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
                val r = RingtoneManager.getRingtone(applicationContext, notification)
                r.play()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }
    }

    /**
     * Routes notification extras when an existing instance receives a new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * A missing type becomes -1. Routing happens only when content_id is present and type is not
     * -1: type 1 with content_id "x" opens coupons, while type 1 without content_id does nothing.
     */
    fun handleIntent(intent: Intent?) {
        val contentId = intent?.getStringExtra("content_id")
        val type =
                intent?.getIntExtra(
                    "type",
                    -1
                ) ?: -1
        Log.d(
                "TAG",
                "handleIntent:contentId $contentId"
        )
        Log.d(
                "TAG",
                "handleIntent:type $type"
        )
        if (contentId != null && type != -1) {
            onHandleNotificationType(
                type,
                contentId
            )
        }
    }

    /**
     * Mapping: 0 opens notifications, 1 coupons, 2 a promotion, 4 payment success, 5 and 8 a
     * conversation with from set to 1, 6 the notifications screen, and 7 an order review. Type 3
     * and any unlisted number do nothing.
     */
    private fun onHandleNotificationType(type: Int, contentId: String?) {
        when (type) {
            0 -> showNotifications()
            1 -> showMyCoupons()
            2 -> showPromotion(contentId)
            4 -> showPaymentSuccess(contentId)
            5 -> showConversation(contentId, 1)
            6 -> showHistoryConversation(contentId, 2)
            7 -> showOrderReview(contentId)
            8 -> showConversation(contentId, 1)
        }
    }

    /**
     * Returns without opening anything when contentId is null.
     */
    private fun showOrderReview(contentId: String?) {
        if (contentId == null) {
            return
        }
        startActivity(ShoppingReviewActivity.create(this, contentId))
    }

    /**
     * contentId is passed to PromotionActivity.create as is, even when it is null.
     */
    private fun showPromotion(contentId: String?) {
        startActivity(PromotionActivity.create(this, contentId))
    }

    private fun showNotifications() {
        startActivity(NotificationsActivity.create(this))
    }

    protected fun showMyCoupons() {
        startActivity(CouponsActivity.create(this))
    }

    private fun showConversation(conversationId: String?, from: Int) {
        startActivity(ChatActivity.create(this,conversationId,from,true))
    }

    /**
     * Opens the notifications screen; conversationId and from are not passed on.
     */
    private fun showHistoryConversation(conversationId: String?, from: Int) {

        startActivity(NotificationsActivity.create(this))
    }

    /**
     * The order code goes in the id extra. The other extras are fixed: page History, an empty
     * statusOrder, and backtohome yes.
     */
    private fun showPaymentSuccess(orderCode: String?) {
        val intent = Intent(this, PaymentSuccessActivity::class.java)
        intent.putExtra("id",orderCode)
        intent.putExtra("page","History")
        intent.putExtra("statusOrder","")
        intent.putExtra("backtohome","yes")
        startActivity(intent)
    }

    /**
     * Starts the cart for a result with request code 999, so the result arrives in
     * onActivityResult with that code.
     */
    protected fun goCart() {
        startActivityForResult(Intent(this, CartActivity::class.java),999)
    }

    protected fun openExternalWeb(url: String?) {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(this, R.color.white))
        val customTabsIntent = builder.build()
        val force = if (url != null && !url.startsWith("http://") && !url.startsWith("https://")) "http://$url" else url
        customTabsIntent.launchUrl(this, Uri.parse(force))
    }

    /**
     * The clip label and the toast use the same string. If the clipboard service is null, nothing
     * is copied, but the toast still shows.
     */
    protected fun copyText(text: String) {
        val clipboardManager = ContextCompat.getSystemService(this, ClipboardManager::class.java)
        val clipData = ClipData.newPlainText(getString(R.string.common_copied), text)
        clipboardManager?.setPrimaryClip(clipData)
        Toast.makeText(this, getString(R.string.common_copied), Toast.LENGTH_SHORT).show()
    }

    /**
     * A null event, or an event with a null intent, still reaches startIntent, which launches only
     * while the screen is active.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onOpenProductSuggestionEvent(event: StartIntentEvent?) {
        startIntent(event?.intent)
    }

    /**
     * Every flash-sale end event shows the expired message. Its OK button opens the cart with
     * request code 999.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onFlashSaleEndEvent(event: FlashSaleEndEvent?) {
        showFlashSaleExpiredDialog {
            goCart()
        }
    }

    /**
     * Starts an update check only when none has finished since the last pause.
     */
    override fun onResume() {
        super.onResume()

        if (countAppUpdate>0){
            return
        }else{
            getAppupdate()
            countAppUpdate =0
            Log.d("TAG", "onResume: inabstrack")}

    }

    /**
     * Resetting the counter here makes the next onResume run another update check.
     */
    override fun onPause() {
        super.onPause()
        countAppUpdate=0
        Log.d("TAG", "onPause: inabstrack")

    }

    /**
     * Launches only between onStart and onStop; at other times the intent is dropped.
     */
    private fun startIntent(intent: Intent?) {
        if (active) {
            startActivity(intent)
        }
    }

    /**
     * Cancels any pending requests when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        callProduct?.cancel()
        callCheckUpdateApp?.cancel()
        countAppUpdate =0
    }

    override fun recreate() {

    }

    companion object {

    }
}
