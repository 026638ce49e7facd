/*
 * Shows the coupons for one product, whose id comes from the "id" extra, in a pull-to-refresh list
 * backed by ListCouponProductAdapter. The adapter reports two kinds of taps. A row tap opens
 * PromotionActivity. An action tap branches on the coupon's status: status 0 asks for confirmation
 * and then redeems through getCouponPromotion, reloading the list on success, while status 1
 * stores the coupon id in FilterManager and opens search. Each request lives in its own field so
 * that a newer call cancels the older one, and onDestroy cancels both.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.promotion.PromotionActivity
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.activities.shopping.Adapter.ListCouponProductAdapter
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.events.RequestProfileEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.FilterManager
import kotlinx.android.synthetic.main.activity_list_coupon_product.*
import kotlinx.android.synthetic.main.view_common_dialog.view.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class ListCouponProductActivity : AbstractActivity() {

    /**
     * In-flight list request, cancelled before each reload (refresh, post-redeem, initial) and
     * when the activity is destroyed.
     */
    private var callCoupons: Call<ArrayList<CouponItem>>? = null
    /**
     * In-flight redeem request, cancelled before a new redeem starts and in onDestroy.
     */
    private var callRedeemCoupon: Call<Coupon>? = null
    /**
     * Product id from the "id" extra, reused by pull-to-refresh and the reload after a successful
     * redeem.
     */
    private var itemID: String? = null
    /**
     * The first lambda handles a tap on the coupon row; the second handles the coupon's action and
     * depends on its status.
     */
    val adapter = ListCouponProductAdapter({
        showPromotion(it.id)
    }, {
        // Status 0 redeems only after the user confirms; status 1 puts the coupon id into the
        // shared FilterManager before search opens; any other status does nothing.
        when (it.status) {
            0 -> showRedeemCouponConfirmation(it.id)
            1 -> {
                FilterManager.couponID = it.id
                goToSearch()
            }
            else -> {
            }
        }

    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_coupon_product)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.coupon_discount)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // getStringExtra gives null when the extra is missing; getcouponList then sends
        // id.toString(), which is the text "null".
        itemID = intent.getStringExtra("id")
        refreshingLayoutt.setOnRefreshListener {
            getcouponList(itemID)
        }
        getcouponList(itemID)
        recycle_coupons.layoutManager = LinearLayoutManager(this)
        recycle_coupons.adapter = adapter
    }
    private fun goToSearch(){
        // Search is opened with an empty string as its second argument.
        val intent = SearchProductResultActivity.create(this, "")
        startActivity(intent)
    }
    private fun showRedeemCouponConfirmation(id: String) {
        showConfirmationDialog(
            getString(R.string.redeem_collect_coupon_title),
            getString(R.string.redeem_collect_coupon_message)
        ) {
            // The redeem request starts only from the confirm action of this dialog.
            performRedeemCoupon(id)
        }
    }

    private fun performRedeemCoupon(id: String) {
        callRedeemCoupon?.cancel()
        callRedeemCoupon = apiClient.getCouponPromotion(id)
        callRedeemCoupon?.enqueue(object : MainThreadCallback<Coupon>(this, simpleProgressBar) {
            override fun onSuccess(data: Coupon?) {
                // On success the whole coupon list is fetched again, so it shows each coupon's
                // status as the server now reports it.
                getcouponList(itemID)
            }

            // The error dialog is built from view_common_dialog, and its content depends on
            // whether Boots.instance holds a session token.
            override fun onError(response: Response<Coupon?>?, error: Error?) {
                val token = Boots.instance.token
                val builder = AlertDialog.Builder(this@ListCouponProductActivity).create()
                val dialogLayout =
                    layoutInflater.inflate(R.layout.view_common_dialog, null).rootView
                // With no token, confirm posts RequestProfileEvent, closes this activity and
                // dismisses the dialog; back only dismisses the dialog.
                if (token.isNullOrEmpty()) {

                    dialogLayout.text_error_common.text =
                        getString(R.string.common_boots_card_dialog)
                    dialogLayout.btn_confime.text = getString(R.string.common_boots_card_btn)
                    dialogLayout.btn_confime.setOnClickListener {
                        EventBus.getDefault().post(RequestProfileEvent("Test"))
                        finish()
                        builder.dismiss()
                    }
                    dialogLayout.btn_back_common.text = getString(R.string.common_back)
                    dialogLayout.btn_back_common.setTextColor(
                        ContextCompat.getColor(
                            dialogLayout.context,
                            R.color.grey5
                        )
                    )
                    dialogLayout.btn_back_common.setBackgroundResource(R.drawable.button_white_round_gray)
                    dialogLayout.btn_back_common.setOnClickListener {
                        builder.dismiss()
                    }
                } else {
                    // With a token, the server's error message is shown, the confirm button is
                    // hidden, and only the back button remains.
                    dialogLayout.text_error_common.text = error?.message
                    dialogLayout.btn_confime.visibility = View.GONE
                    dialogLayout.btn_back_common.text = getString(R.string.common_back)
                    dialogLayout.btn_back_common.setTextColor(
                        ContextCompat.getColor(
                            dialogLayout.context,
                            R.color.grey5
                        )
                    )
                    dialogLayout.btn_back_common.setBackgroundResource(R.drawable.button_white_round_gray)
                    dialogLayout.btn_back_common.setOnClickListener {
                        builder.dismiss()
                    }
                }
                // The layout was inflated with a null parent, so setView is what attaches it to
                // the dialog.
                builder.setView(dialogLayout)
                builder.show()

            }

        })
    }
    /**
     * Cancels any earlier list request, fetches the coupons for the given id and passes the
     * result, which may be null, to adapter.addAll.
     */
    private fun getcouponList(id: String?) {
        callCoupons?.cancel()
        callCoupons = apiClient.getCouponByProduct(id.toString())
        callCoupons?.enqueue(object :
            MainThreadCallback<ArrayList<CouponItem>>(this, simpleProgressBar) {
            override fun onSuccess(response: ArrayList<CouponItem>?) {
                // The refresh spinner is cleared on both success and error, so pull-to-refresh
                // never stays spinning.
                refreshingLayoutt.isRefreshing = false
                Log.d("testset",response.toString())

                adapter.addAll(response)
            }
            override fun onError(response: Response<ArrayList<CouponItem>?>?, error: Error?) {
                // The base callback's default error handling runs first, and then the spinner is
                // stopped.
                super.onError(response, error)
                refreshingLayoutt.isRefreshing = false
            }

        })
    }
    override fun onBackPressed() {
        super.onBackPressed()
        // The caller receives RESULT_OK when the user leaves through back.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun showPromotion(id: String) {
        val intent = PromotionActivity.create(this, id)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending calls are cancelled so their callbacks do not update views after the activity is
        // gone.
        callCoupons?.cancel()
        callRedeemCoupon?.cancel()
    }
}
