/*
 * Takes a code typed by the user and sends it to the redeem endpoint. On success it returns the
 * resulting Coupon to the caller as an activity result and closes. The companion's
 * onActivityResult unpacks that result on the caller's side and routes it to an
 * OnRedeemCouponActivityResult listener.
 */
package com.nornenix.th.activities.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.nornenix.th.R
import com.nornenix.th.activities.coupon.interfaces.OnRedeemCouponActivityResult
import com.nornenix.th.domain.RedeemCouponCodeForm
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.framework.http.MainThreadCallback

import kotlinx.android.synthetic.main.activity_redeem_coupon.*

import retrofit2.Call
import retrofit2.Response

class RedeemCouponActivity : AbstractActivity() {

    private var callRedeemCoupon: Call<Coupon>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_coupon)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.coupons_redeem_code_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        redeemTextView.setOnClickListener { v -> redeemCouponIfNeeded() }
    }

    private fun redeemCouponIfNeeded() {
        val redeemCode = codeEditText.text.toString()

        // An empty field sends nothing. The text is not trimmed, so a code made only of spaces is
        // still sent.
        if (redeemCode.isEmpty())
            return

        val form = RedeemCouponCodeForm(redeemCode)

        // A repeated tap cancels the previous request, so only one redeem call is ever pending.
        callRedeemCoupon?.cancel()
        callRedeemCoupon = apiClient.redeemCouponCode(form)
        callRedeemCoupon?.enqueue(object : MainThreadCallback<Coupon>(this, simpleProgressBar) {
            override fun onSuccess(data: Coupon?) {
                val intent = Intent()
                // The Coupon is stored under EXTRA_COUPON, the key that the companion reads back.
                // The data may be null.
                intent.putExtra("EXTRA_COUPON", data)
                this@RedeemCouponActivity.setResult(Activity.RESULT_OK, intent)
                this@RedeemCouponActivity.finish()
            }

            override fun onError(response: Response<Coupon>?, error: Error?) {
                // On failure the screen stays open, so the user can edit the code and try again.
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        // Cancels any pending redeem request when the screen is destroyed.
        callRedeemCoupon?.cancel()
        super.onDestroy()
    }

    companion object {

        fun create(context: Context): Intent {
            return Intent(context, RedeemCouponActivity::class.java)
        }

        fun onActivityResult(resultCode: Int, data: Intent?, onRedeemCouponActivityResult: OnRedeemCouponActivityResult?) {
            // Result codes other than OK and CANCELED are ignored, and a null listener turns every
            // case into a no-op.
            when (resultCode) {
                Activity.RESULT_OK -> onRedeemCouponActivityResult?.onRedeemCouponSuccess(data?.getParcelableExtra("EXTRA_COUPON"))
                Activity.RESULT_CANCELED -> onRedeemCouponActivityResult?.onCancel()
            }
        }

    }

}
