/*
 * Shows one coupon or promotion: it reads launch extras, fetches the promotion by id, then fills
 * the screen with its name, value, validity dates, cover image and a QR code. The launch extras
 * decide three things: which status view group is shown, which dates are displayed and which code
 * the QR image encodes. When launched with the "cartCoupon" page, the redeem button asks for
 * confirmation and returns the fetched promotion to the caller instead of opening a product
 * search. The companion object builds the launch intents and turns results coming back from this
 * screen into callback calls.
 */
package com.nornenix.th.activities.coupon

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornenix.th.R
import com.nornenix.th.activities.coupon.interfaces.OnCouponActivityResult
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.promotion.Promotion
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.FilterManager
import com.nornenix.th.utils.ImageLoaderUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import retrofit2.Call
import retrofit2.Response

class CouponActivity : AbstractActivity() {


    /**
     * Stays null until the fetch succeeds, so the redeem button's actions read null if pressed
     * before then.
     */
    private var coupon: Promotion? = null
    /**
     * Each of the three lists holds the views for one coupon state; updateCouponStateUI makes
     * exactly one list visible at a time.
     */
    private val expiredViews = ArrayList<View>()
    private val normallyViews = ArrayList<View>()
    private val usedViews = ArrayList<View>()
    /**
     * Holds the status key "not use", "expired" or "used", and decides which view list is shown;
     * any other value falls back to the normal views.
     */
    private var currentType = ""
    private var page = ""

    private var callPromotion: Call<Promotion>? = null
    private var couponId: String = ""
    /**
     * These two dates replace the promotion's own dates only when both are present.
     */
    private var startDateParams : Date? = null
    private var endDateParams : Date? = null
    /**
     * When not empty, this code is encoded in the QR image instead of the promotion's ecouponcode.
     */
    private var ecoupon: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        couponId = intent.getStringExtra(EXTRA_COUPON) ?: ""
        currentType = intent.getStringExtra(EXTRA_STATUS) ?: ""
        startDateParams = intent.getSerializableExtra(EXTRA_COUPON_START) as Date?
        endDateParams = intent.getSerializableExtra(EXTRA_COUPON_END) as Date?
        ecoupon = intent.getStringExtra(EXTRA_ECOUPON) ?: ""
        page = intent.getStringExtra(EXTRA_PAGR) ?: ""

        setContentView(R.layout.activity_coupon)
        normallyViews.add(findViewById(R.id.qrCodeImageView))
        normallyViews.add(findViewById(R.id.readyStatusView))
        normallyViews.add(findViewById(R.id.redeemTextView))

        expiredViews.add(findViewById(R.id.expiredImageView))
        expiredViews.add(findViewById(R.id.expiredStatusView))

        usedViews.add(findViewById(R.id.redeemedImageView))
        usedViews.add(findViewById(R.id.usedStatusView))

        // Forces the normal status views in the cart flow, whatever status was passed in.
        if (page == "cartCoupon"){
            currentType = "not use"
        }

        findViewById<TextView>(R.id.redeemTextView).setOnClickListener {
            // In the cart flow the button confirms the choice and hands the promotion back to the
            // caller; in every other flow it stores the coupon id as a filter and opens the
            // product search.
            if (page == "cartCoupon"){

                val alertDialog = AlertDialog.Builder(this).create()
                val dialogView =
                        layoutInflater.inflate(R.layout.view_dialog_alert, null)
                val dialog = dialogView.rootView
                dialog.findViewById<TextView>(R.id.dialogCaptionTextView).text =
                        getString(R.string.use_coupons)


                dialog.findViewById<TextView>(R.id.negativeButton).text =
                        getString(R.string.common_cancel)
                dialog.findViewById<TextView>(R.id.negativeButton).visibility = View.VISIBLE
                dialog.findViewById<TextView>(R.id.negativeButton).setOnClickListener {
                    alertDialog.dismiss()

                }

                dialog.findViewById<TextView>(R.id.positiveButton).text =
                        getString(R.string.common_ok)
                // Confirming puts the fetched promotion in the result under COUPONS_KEY with
                // RESULT_OK, then closes the screen.
                dialog.findViewById<TextView>(R.id.positiveButton).setOnClickListener {
                    alertDialog.dismiss()
                    val intent = Intent()
                    intent.putExtra(COUPONS_KEY, coupon)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }

                alertDialog.setView(dialog)
                alertDialog.show()

            }else{
                // The coupon id is stored in FilterManager before the search screen opens.
                FilterManager.setCouponID(coupon?.id)
                goToSearch()
            }
        }

        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setTitle("")
        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title)
            .text = getString(R.string.coupon_promotion_detail)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // The screen is only filled in once this fetch succeeds; until then the views show their
        // layout defaults.
        getPromotion()
    }

    private fun goToSearch() {
        val intent = SearchProductResultActivity.create(this, "")
        startActivity(intent)
    }

    private fun getPromotion() {
        // Any earlier request is cancelled first, so a stale response cannot overwrite the
        // promotion.
        callPromotion?.cancel()
        callPromotion = apiClient.getPromotion(couponId)
        callPromotion?.let {
            it.enqueue(object : MainThreadCallback<Promotion>(this, simpleProgressBar) {
                override fun onSuccess(data: Promotion) {
                    // The promotion must be stored before updateUI runs, because every view read
                    // there goes through this field.
                    coupon = data
                    updateUI()
                }

                override fun onError(response: Response<Promotion>, error: Error) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Fills every view from the fetched promotion and the launch extras, then applies the status
     * visibility. Shown status views are reset at the end by updateCouponStateUI, so the
     * visibility set here for the QR image only stands if the normal group is chosen.
     */
    private fun updateUI() {
        val qrCodeImageView = findViewById<ImageView>(R.id.qrCodeImageView)
        qrCodeImageView.visibility = View.VISIBLE
        findViewById<ImageView>(R.id.redeemedImageView).visibility = View.GONE


        val bitmap:Bitmap?

        if (ecoupon.length > 0){
            bitmap = getQRCodeBitmap(ecoupon)
        }else{
            bitmap = getQRCodeBitmap(coupon?.ecouponcode ?: "test")
        }





        // A missing limit or used count counts as 0, so a limit of 10 with 3 used shows 7
        // remaining.
        val limitCoupon: Int =  coupon?.limit ?: 0
        val redeemCoupon: Int =  coupon?.numberOfCoupon ?: 0
        val remainingCoupon = limitCoupon - redeemCoupon


        // If QR encoding failed, the image view keeps whatever it already showed.
        if (bitmap != null) {
            qrCodeImageView.setImageBitmap(bitmap)
        }

        // The expiry is read as "yyyy-MM-dd'T'HH:mm:ss" and reformatted as "dd MMM yyyy". It
        // becomes the end date whenever the launch dates are not both supplied.
        var dateValidStart  = coupon?.expire
        var sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        var sdf_dMMMMyyyy = SimpleDateFormat("dd MMM yyyy")
        var dateStringStart: String = sdf_dMMMMyyyy.format(sdf.parse(dateValidStart))

        // On API 24 and later the compact HTML mode is used; older versions fall back to the
        // one-argument fromHtml.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                findViewById<TextView>(R.id.couponNameTextView).text =
                    Html.fromHtml(coupon?.name, Html.FROM_HTML_MODE_COMPACT)
            }else{
                findViewById<TextView>(R.id.couponNameTextView).text =
                    Html.fromHtml(coupon?.name)
        }
        findViewById<TextView>(R.id.couponCodeTextView).text =
            coupon?.ecoupongroupcode ?: ""
        findViewById<TextView>(R.id.validTilTextView).visibility = View.GONE
        findViewById<TextView>(R.id.remainingPromotion).text = remainingCoupon.toString()
        findViewById<TextView>(R.id.productTextView).text =
                coupon?.product
        findViewById<TextView>(R.id.coupon_group_name).setText(coupon?.name)


        var startDate = SimpleDateFormat("yyyyMMdd")
        var dateStart = startDateParams
        var dateEnd = endDateParams
        var strDateStart: String?
        var strDateEnd: String?

        if (dateStart != null && dateEnd != null){
            strDateStart = parseDate(dateStart)
            strDateEnd = parseDate(dateEnd)
        }else{
            strDateStart = sdf_dMMMMyyyy.format(sdf.parse(coupon?.start))

            strDateEnd = dateStringStart
        }






        findViewById<TextView>(R.id.validTilTextView).text =
            strDateEnd

        findViewById<TextView>(R.id.expiredDateTextView).text =
            strDateEnd

        // A null side of the range shows as "-".
        findViewById<TextView>(R.id.dateCoupon).text = "${strDateStart ?: "-"} - ${strDateEnd ?: "-"}"

        // The unit is " %" for Percent and otherwise a space followed by value_type. So a value of
        // 20 in Percent shows as "20  %", while PointX puts the unit first, as " PointX 50".
        val unit: String = if(coupon?.value_type == "Percent"){
            " %"
        }else{
            " " + coupon?.value_type
        }

        // A missing value shows as an empty string, leaving only the unit in the value text.
        val value : Any = coupon?.coupon_value ?: ""

        if(coupon?.value_type == "PointX"){
            findViewById<TextView>(R.id.valueTextView).text =
                    unit + " " + value
        }else{
            findViewById<TextView>(R.id.valueTextView).text =
                value.toString() + " " + unit
        }

        findViewById<TextView>(R.id.conditionTextView).text = coupon?.condition ?: "-"

        val imageUrl = coupon?.cover_image?.thumbnailUrl
        val coverImageView: ImageView = findViewById(R.id.coverImageView)
        ImageLoaderUtils.loadImage(this,
            imageUrl,
            coverImageView,
            true,
            R.drawable.new_logo)
        // Status visibility is applied after all texts are set, and it hides and shows the QR and
        // redeemed images set earlier.
        updateCouponStateUI()

        val dateUsed = coupon?.usedDate
        // A used date in "yyyyMMdd" form replaces the date range with the redemption date in "dd
        // MMMM yyyy" form. If it cannot be parsed, the range text stays.
        if (dateUsed != null){
            var dateFormat = SimpleDateFormat("yyyyMMdd")
            try {
                val date = dateFormat.parse(dateUsed)
                var sdf = SimpleDateFormat("dd MMMM yyyy")
                var dateStringRedeem: String = sdf.format(date)
                findViewById<TextView>(R.id.dateCoupon).text = dateStringRedeem

            } catch (e: ParseException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Formats with the pattern "dd MMM yyyy ", which includes a trailing space, so launch-supplied
     * dates end in a space.
     */
    fun parseDate(date: Date):String{
        val df: DateFormat = SimpleDateFormat("dd MMM yyyy ")
        return  df.format(date)

    }

    private fun hideAllViews() {
        normallyViews.forEach { it.visibility = View.GONE }
        expiredViews.forEach { it.visibility = View.GONE }
        usedViews.forEach { it.visibility = View.GONE }
    }

    /**
     * All groups are hidden first, so switching states never leaves two groups visible together.
     */
    private fun updateCouponStateUI() {
        hideAllViews()
        val couponStateViews: ArrayList<View> = when (currentType) {
            "not use" -> {
                normallyViews
            }
            "expired" -> {
                expiredViews
            }
            "used" -> {
                usedViews
            }
            else -> {
                normallyViews
            }
        }
        couponStateViews.forEach { it.visibility = View.VISIBLE }
    }

    /**
     * Encodes the code as a QR matrix requested at 400 by 400 and copies each module to one pixel,
     * black when set and white otherwise. An encoding failure is logged and returns null.
     */
    private fun getQRCodeBitmap(code: String): Bitmap? {
        val writer = QRCodeWriter()
        try {
            val bitMatrix = writer.encode(code, BarcodeFormat.QR_CODE, 400, 400)
            val width = bitMatrix.width
            val height = bitMatrix.height
            // RGB_565 has no alpha channel, which is enough for a picture that is only black and
            // white.
            val bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            for (x in 0 until width) {
                for (y in 0 until height) {
                    bmp.setPixel(x, y, if (bitMatrix.get(x, y)) Color.BLACK else Color.WHITE)
                }
            }
            return bmp
        } catch (e: WriterException) {
            e.printStackTrace()
            return null;
        }
    }

    companion object {
        /**
         * The keys are shared between the builders below, onCreate and onActivityResult; renaming
         * one on only one side loses that extra.
         */
        private const val EXTRA_COUPON: String = "EXTRA_COUPON"
        private const val EXTRA_STATUS: String = "EXTRA_STATUS"
        private const val EXTRA_PAGR: String = "EXTRA_PAGR"
        private const val EXTRA_COUPON_START: String = "EXTRA_COUPON_START"
        private const val EXTRA_COUPON_END: String = "EXTRA_COUPON_END"
        private const val EXTRA_ECOUPON: String = "EXTRA_ECOUPON"
        private const val COUPONS_KEY: String = "COUPONS_KEY"

        /**
         * Builds an intent without dates or an e-coupon code, so the displayed range comes from
         * the fetched promotion and the QR uses its ecouponcode.
         */
        fun create(context: Context, couponId: String?, status: String, page: String?): Intent {
            val intent = Intent(context, CouponActivity::class.java).apply {
                putExtra(
                    EXTRA_COUPON,
                    couponId
                )
                putExtra(
                    EXTRA_STATUS,
                    status
                )
                putExtra(
                    EXTRA_PAGR,
                    page
                )
            }
            return intent
        }

        /**
         * Same as create but also carries the date range and an e-coupon code; null dates or a
         * null code make onCreate fall back to the promotion's own values.
         */
        fun createWithMyCoupon(context: Context,
                               couponId: String?,
                               status: String,
                               page: String?,
                               startDate: Date?,
                               endDate: Date?,
                               ecoupon: String?): Intent{

            val intent = Intent(context, CouponActivity::class.java).apply {
                putExtra(
                    EXTRA_COUPON,
                    couponId
                )
                putExtra(
                    EXTRA_STATUS,
                    status
                )
                putExtra(
                    EXTRA_PAGR,
                    page
                )
                putExtra(
                    EXTRA_COUPON_START,
                    startDate
                )
                putExtra(
                    EXTRA_COUPON_END,
                    endDate
                )
                putExtra(
                    EXTRA_ECOUPON,
                    ecoupon
                )
            }
            return intent
        }

        /**
         * RESULT_OK calls onRedeemCoupon and result code 1112 calls onExpireCoupon, each only when
         * data holds a Coupon under EXTRA_COUPON. Any other code, null data or a missing extra
         * calls nothing.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, callback: OnCouponActivityResult) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let {
                        it.getParcelableExtra<Coupon>(EXTRA_COUPON)?.let { coupon -> callback.onRedeemCoupon(coupon) }
                    }
                }
                1112 -> {
                    data?.let {
                        it.getParcelableExtra<Coupon>(EXTRA_COUPON)?.let { coupon -> callback.onExpireCoupon(coupon) }
                    }
                }
            }
        }


    }
}
