/*
 * Lets the user redeem points. On create it fetches the point history and shows the sum as the
 * balance. The redeem button checks the entered amount, requests an OTP and, on success, opens
 * RedeemPointVerifyOTPActivity for a result. The verify screen's result is decoded by its
 * companion. On a successful redeem, the coupon is set as this screen's result and the screen
 * finishes. Callers decode that result with this companion's onActivityResult. Each network call
 * lives in a field that is cancelled before it is replaced and again in onDestroy.
 */
package com.nornenix.th.activities.point

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornenix.th.R
import com.nornenix.th.activities.point.interfaces.OnRedeemPointActivityResult
import com.nornenix.th.activities.point.interfaces.OnRedeemPointVerifyOTPResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.point.GetPointsResponse
import com.nornenix.th.domain.point.RedeemPointRequestOTPForm
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response

/**
 * Enter how many points to redeem: the OTP for them is requested here, the OTP screen confirms
 * it, and the coupon the points bought goes back to the caller.
 */
class RedeemPointActivity : AbstractActivity() {

    private var callPoints: Call<GetPointsResponse>? = null
    private var requestOTPCall: Call<OTPResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_redeem_point)

        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.redeem_point_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.redeemButton).setOnClickListener { requestOTP() }

        getPoints()
    }

    private fun getPoints() {
        callPoints?.cancel()
        callPoints = apiClient.getPoint()
        callPoints?.enqueue(object : MainThreadCallback<GetPointsResponse>(this) {
            override fun onSuccess(response: GetPointsResponse?) {
                // The balance is the sum of points over all history entries; for example, entries
                // of 100 and 50 show 150. A null response or null histories show 0.
                val points = response?.histories?.sumBy { it.points } ?: 0
                findViewById<TextView>(R.id.pointTextView).text = getString(R.string.information_reward_format, points)
            }
        })
    }

    private fun requestOTP() {
        // Empty or non-numeric text gives null. Null, "0" and negative amounts all stop here with
        // a message and no request is sent.
        val point = findViewById<EditText>(R.id.pointEditText).text.toString().toIntOrNull()
        if (point == null || point <= 0) {
            showMessageDialog(getString(R.string.redeem_point_enter_points))
            return
        }
        // Cancels any OTP request still pending, so a double tap sends only the newer one.
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestRedeemPointOTP(RedeemPointRequestOTPForm(point))
        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar) {
            override fun onSuccess(response: OTPResponse?) {
                // Passes the amount and the OTP response to the verify screen. Its reply comes
                // back in onActivityResult under REQUEST_VERIFY_OTP.
                startActivityForResult(RedeemPointVerifyOTPActivity.create(this@RedeemPointActivity, point, response), REQUEST_VERIFY_OTP)
            }

            override fun onError(response: Response<OTPResponse>?, e: Error?) {
                showErrorDialog(e)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results from any other request code are left to super.
        if (requestCode == REQUEST_VERIFY_OTP) {
            RedeemPointVerifyOTPActivity.onActivityResult(resultCode, data, object : OnRedeemPointVerifyOTPResult {
                override fun onRedeemSuccess(coupon: Coupon) {
                    // The coupon is stored under EXTRA_COUPON, which is the key the companion's
                    // onActivityResult reads.
                    setResult(Activity.RESULT_OK, Intent().apply { putExtra(EXTRA_COUPON, coupon) })
                    finish()
                }

                override fun onRedeemError(error: Error) {
                    showErrorDialog(error)
                }

                // A cancelled OTP keeps the user on this screen, where the amount can be changed.
                override fun onCancel() {}
            })
        }
    }

    override fun onDestroy() {
        callPoints?.cancel()
        requestOTPCall?.cancel()
        super.onDestroy()
    }

    companion object {

        private const val EXTRA_COUPON = "extra-coupon"
        private const val REQUEST_VERIFY_OTP = 3401

        fun create(context: Context): Intent = Intent(context, RedeemPointActivity::class.java)

        /**
         * Meant to be called from the caller's own onActivityResult. Result codes other than OK
         * and CANCELED are ignored, and the coupon is null if the extra is missing.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, onRedeemPointActivityResult: OnRedeemPointActivityResult) {
            when (resultCode) {
                Activity.RESULT_OK -> onRedeemPointActivityResult.onRedeemPointSuccess(data?.getParcelableExtra(EXTRA_COUPON))
                Activity.RESULT_CANCELED -> onRedeemPointActivityResult.onCancel()
            }
        }
    }
}
