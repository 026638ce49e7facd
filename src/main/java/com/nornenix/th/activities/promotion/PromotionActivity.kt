/*
 * Loads one promotion by the id passed in its launch intent, shows its details and lets the user
 * redeem it for a coupon. onCreate reads the id, wires the buttons, hides the button rows and
 * starts getPromotion. A successful load stores the result in promotion, fills the views through
 * updateUI and reveals the bottom view. The redeem button opens a confirmation dialog whose text
 * depends on the promotion. Confirming calls performRedeemCoupon, which reloads the promotion and
 * opens the coupon on success, or shows a dialog chosen by whether a Boots token exists.
 */
package com.nornenix.th.activities.promotion

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.coupon.CouponActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.common.Error as MyError
import com.nornenix.th.domain.promotion.Promotion
import com.nornenix.th.events.RequestProfileEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.PageNavigationRouter
import com.nornenix.th.utils.ImageLoaderUtils
import com.google.gson.Gson
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.android.synthetic.main.activity_promotion.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class PromotionActivity : AbstractActivity() {

    companion object {

        /**
         * Intent extra key under which create stores the promotion id and onCreate reads it back.
         */
        private const val EXTRA_ID = "EXTRA_ID"

        /**
         * The id may be null; it is stored unchanged and later passed as is to
         * apiClient.getPromotion.
         */
        fun create(context: Context, promotionId: String?): Intent {
            val intent = Intent(context, PromotionActivity::class.java)
            intent.putExtra(EXTRA_ID, promotionId)
            return intent
        }
    }

    private var promotionId: String? = null
    private var promotion: Promotion? = null
    private var callPromotion: Call<Promotion>? = null
    private var callRedeemCoupon: Call<Coupon>? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The id is kept in a field because getPromotion reads it on the first load and again
        // after each successful redemption.
        promotionId = intent.getStringExtra(EXTRA_ID)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_promotion)

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.coupon_promotion_detail)
        supportActionBar?.title = ""

        PageNavigationRouter.setDataPageSize(1)

        // The back and forward buttons move only through the web view's history and do nothing
        // when there is no page in that direction.
        backButton.setOnClickListener {
            if (webview.canGoBack()) webview.goBack()
        }

        forwardButton.setOnClickListener {
            if (webview.canGoForward()) webview.goForward()
        }

        goToMyCouponTextView.setOnClickListener {
            showMyCoupons()
        }

        // Both rows start hidden; bottomView becomes visible only after the promotion loads
        // successfully.
        buttonsContainerView.visibility = View.GONE
        bottomView.visibility = View.GONE

        redeemTextView.setOnClickListener {
            showRedeemCouponConfirmation()
        }


        getPromotion()
    }

    /**
     * Title and message are built when the dialog opens, so they reflect the most recently loaded
     * promotion.
     */
    private fun showRedeemCouponConfirmation() {
        showConfirmationDialog(getDialogTitle(), getDialogMessage()) {
            performRedeemCoupon(promotion)
        }
    }

    /**
     * An offerType of exactly "snatch burn points" selects the burn-point wording; any other
     * value, or no promotion, selects the generic wording.
     */
    private fun getDialogTitle() = if (promotion?.offerType == "snatch burn points")
        getString(R.string.redeem_collect_burn_point_coupon_title) else getString(R.string.redeem_collect_coupon_title)

    /**
     * A missing offerPoints is passed to the format string as 0.0.
     */
    private fun getDialogMessage() = if (promotion?.offerType == "snatch burn points")
        getString(R.string.redeem_collect_burn_point_coupon_messsage, promotion?.offerPoints
                ?: 0.0)
    else
        getString(R.string.redeem_collect_coupon_message)


    /**
     * Cancelling the previous call before starting a new one means only the newest request reaches
     * updateUI.
     */
    private fun getPromotion() {

        callPromotion?.cancel()

        callPromotion = apiClient.getPromotion(promotionId)
        callPromotion?.enqueue(object : MainThreadCallback<Promotion>(this@PromotionActivity, simpleProgressBar) {
            override fun onSuccess(result: Promotion?) {
                Log.d("TAG", "Promotion: ${Gson().toJson(result)}" )
                promotion = result
                updateUI()
                bottomView.visibility = View.VISIBLE
            }

            override fun onError(response: Response<Promotion>?, error: MyError?) {
                Log.d("TAG", "PromotiononError: ${Gson().toJson(error)}" )
                showErrorDialog(error)
            }
        })
    }

    /**
     * Opens the coupon screen with the fixed values "not use" and "PromotionCoupon", plus the
     * redeemed coupon's inner id, start, expiry and code.
     */
    private fun showCoupon(coupon: Coupon) {

        startActivity(CouponActivity.createWithMyCoupon(this,
                coupon.coupon?.id,
                "not use",
                "PromotionCoupon",
                coupon.start,
                coupon.expire,
                coupon.ecouponcode))
    }

    private fun updateUI() {

        // Missing limit or numberOfCoupon count as 0. For example, limit 100 and numberOfCoupon 30
        // leave 70. If numberOfCoupon exceeds limit, the result is negative and the promotion is
        // shown as fully redeemed.
        val limit = this.promotion?.limit ?: 0
        val coupon = this.promotion?.numberOfCoupon ?: 0
        // coupons still available for redemption
        val countPromotion = limit - coupon
        // Both formatters use the device's default locale and time zone, so the month name in the
        // output follows the device language.
        val dateFormatter =
                SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
        val dateFormatter2 =
                SimpleDateFormat("dd MMM yyyy")
        // expire and start are expected to match the pattern above, otherwise the raw value is
        // shown. The output keeps only day, short month name and year.
        val date = try { dateFormatter.parse(this.promotion?.expire) } catch (e: Exception) { null }
        val expired = if (date != null) dateFormatter2.format(date) else this.promotion?.expire ?: ""
        val startDate = try { dateFormatter2.format(dateFormatter.parse(this.promotion?.start)) } catch (e: Exception) { this.promotion?.start ?: "" }
        val period = "$startDate - $expired"
        val cal = Calendar.getInstance()
        cal.add(Calendar.DATE, 1)
        // "Percent" gives " %". Any other value_type is appended after a space and used as the
        // unit text.
        val unit =  if(this.promotion?.value_type == "Percent")" %" else " ${this.promotion?.value_type}"
        // Formats whole numbers with grouping, e.g. 1234 becomes "1,234". The separator follows
        // the default locale.
        val decimalFormatter = DecimalFormat("#,##0")
        val cPromo = countPromotion
        remainingPromotionTextView.text = getString(R.string.coupon_promotion_remaining)
        countPromotionTextView.text = decimalFormatter.format(cPromo)

        ImageLoaderUtils.loadImage(this,
                this.promotion?.cover_image?.largeUrl,
                img_promotion,
                false)

        coupon_name.text = this.promotion?.name
        product_type.text = this.promotion?.product
        remainingPromotion.text = decimalFormatter.format(cPromo)
        condition_text.text = this.promotion?.condition
        period_of_use.text = period
        expiredDate.text = expired
        // For PointX the unit comes before the value, e.g. " PointX 50". For Percent with
        // coupon_value 20 the text is "20  %", with the unit after the value.
        if(this.promotion?.value_type == "PointX"){
            discountPrice.text = "$unit ${this.promotion?.coupon_value}"
        }else{
            discountPrice.text = "${this.promotion?.coupon_value} $unit"
        }

        Log.d("TAG", "updateUI: $cPromo")


        // Both branches end the same way: the my-coupon link is hidden, redeem shows only while
        // cPromo > 0, and fullyRedeem shows otherwise. The redeemed flag does not change what is
        // visible.
        if (this.promotion?.redeemed == true) {
            redeemTextView.visibility = View.GONE
            goToMyCouponTextView.visibility = View.GONE
            redeemTextView.visibility = if (cPromo > 0) View.VISIBLE
            else View.GONE
            fullyRedeem.visibility = if (cPromo <= 0) View.VISIBLE
            else View.GONE
        } else {
            goToMyCouponTextView.visibility = View.GONE
            redeemTextView.visibility = if (cPromo > 0) View.VISIBLE
            else View.GONE
            fullyRedeem.visibility = if (cPromo <= 0) View.VISIBLE
            else View.GONE
        }
    }

    /**
     * The promotion is passed in rather than read from the field, and only its id is sent to
     * getCouponPromotion.
     */
    private fun performRedeemCoupon(promotion: Promotion?) {

        callRedeemCoupon?.cancel()

        callRedeemCoupon = apiClient.getCouponPromotion(promotion?.id)
        callRedeemCoupon?.enqueue(object : MainThreadCallback<Coupon>(this@PromotionActivity,
                simpleProgressBar) {
            override fun onSuccess(coupon: Coupon?) {
                Log.d("TAG", "onSuccess: performRedeemCoupon $Coupon")
                // The promotion is reloaded so the remaining count and buttons reflect the
                // redemption. The coupon screen opens only when the response has a body.
                getPromotion()
                if(coupon!= null){
                    showCoupon(coupon)
                }
            }

            override fun onError(response: Response<Coupon>?, error: MyError?) {
                // A null or empty token selects a prompt that offers to open the profile.
                // Otherwise the server's error message is shown with only a back button.
                val token = Boots.instance.token
                // A custom dialog is built from view_common_dialog here instead of using
                // showErrorDialog, so its buttons and actions can differ by case.
                val alertDialog = AlertDialog.Builder(this@PromotionActivity).create()
                val rootView =
                        layoutInflater.inflate(R.layout.view_common_dialog,
                                null).rootView


                if (token.isNullOrEmpty()) {
                    rootView.findViewById<TextView>(R.id.textViewContent).text = this@PromotionActivity.getString(
                            R.string.common_boots_card_dialog)
                    rootView.findViewById<TextView>(R.id.btnYes).text = this@PromotionActivity.getString(
                            R.string.common_boots_card_btn)
                    rootView.findViewById<TextView>(R.id.btnYes).setOnClickListener {
                        // Posts a profile request event on the default EventBus, then closes this
                        // screen and the dialog.
                        EventBus.getDefault().post(RequestProfileEvent("Test"))
                        finish()
                        alertDialog.dismiss()
                    }
                    rootView.findViewById<TextView>(R.id.btnNo).text = this@PromotionActivity.getString(
                            R.string.common_back)
                    rootView.findViewById<TextView>(R.id.btnNo).apply {
                        setTextColor(ContextCompat.getColor(rootView.context, R.color.grey5))
                        setBackgroundResource(R.drawable.button_white_round_gray)
                    }
                    rootView.findViewById<TextView>(R.id.btnNo).setOnClickListener {
                        alertDialog.dismiss()
                    }

                } else {
                    rootView.findViewById<TextView>(R.id.textViewContent).text = error?.message
                    // With a token there is nothing to act on, so the yes button is hidden and
                    // only back remains.
                    rootView.findViewById<TextView>(R.id.btnYes).visibility = View.GONE
                    rootView.findViewById<TextView>(R.id.btnNo).text = this@PromotionActivity.getString(
                            R.string.common_back)
                    rootView.findViewById<TextView>(R.id.btnNo).apply {
                        setTextColor(ContextCompat.getColor(rootView.context, R.color.grey5))
                        setBackgroundResource(R.drawable.button_white_round_gray)
                    }
                    rootView.findViewById<TextView>(R.id.btnNo).setOnClickListener {
                        alertDialog.dismiss()
                    }
                }

                // The inflated view is attached only after its texts and listeners are set, then
                // the dialog is shown.
                alertDialog.setView(rootView)
                alertDialog.show()

            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a promotion request that is still in flight when the screen is destroyed.
        callPromotion?.cancel()
    }
}
