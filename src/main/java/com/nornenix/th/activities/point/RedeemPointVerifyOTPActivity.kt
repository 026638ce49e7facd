/*
 * Adapts the shared OTP verification screen to point redemption. The point amount from the launch
 * intent is sent when an OTP is requested, and a verified code returns the redeemed coupon.
 * requestOTP stores the server's OTPResponse, and verifyOTP sends that response's id, so verifying
 * depends on an earlier successful request. The outcome goes back through setResult and finish.
 * The companion's onActivityResult turns it into OnRedeemPointVerifyOTPResult callbacks for the
 * caller.
 */
package com.nornenix.th.activities.point

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.activities.otp.VerifyOTPActivity
import com.nornenix.th.activities.point.interfaces.OnRedeemPointVerifyOTPResult
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.point.RedeemPointRequestOTPForm
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response

class RedeemPointVerifyOTPActivity : VerifyOTPActivity() {

    private var point: Int? = null

    private var callVerifyOTP: Call<Coupon>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // A missing extra gives 0.
        point = intent.getIntExtra(KEY_POINTS, 0)
        super.onCreate(savedInstanceState)
    }

    /**
     * phoneNumber is not used; the request form carries only the point amount.
     */
    override fun requestOTP(phoneNumber: String) {
        // If you still have a pending request(s), you can cancel them here.
        // This will prevent your callback from being called.
        val form = RedeemPointRequestOTPForm(point)
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestRedeemPointOTP(form)
        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this@RedeemPointVerifyOTPActivity, simpleProgressBar) {
            override fun onSuccess(response: OTPResponse?) {
                // The response is kept for its id, which verifyOTP needs. Its reference is shown
                // to the user, and the resend countdown restarts.
                otpResponse = response
                otpReference = response?.reference
                updateReference()
                startCountdown()
            }

            override fun onError(response: Response<OTPResponse>?, e: Error?) {
                // Only a dialog is shown and no result is set, so the user stays on this screen
                // and can retry.
                showErrorDialog(e)
            }

        })
    }

    override fun verifyOTP(code: String, reference: String?, phoneNumber: String?) {
        // If you still have a pending request(s), you can cancel them here.
        // This will prevent your callback from being called.
        val form = VerifyOTPForm(code, phoneNumber, reference)
        callVerifyOTP?.cancel()
        // If no OTP was requested successfully, otpResponse is null and a null id is sent.
        callVerifyOTP = apiClient.verifyRedeemPointOTP(otpResponse?.id, form)
        callVerifyOTP!!.enqueue(object : MainThreadCallback<Coupon>(this@RedeemPointVerifyOTPActivity, simpleProgressBar) {
            // Success closes the screen with RESULT_OK and the coupon, which the companion
            // onActivityResult later reads back.
            override fun onSuccess(coupon: Coupon?) {
                val intent = Intent().apply {
                    putExtra(EXTRA_COUPON, coupon)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            // A verification error also closes the screen, returning the Error under RESULT_ERROR
            // so the caller decides how to report it.
            override fun onError(response: Response<Coupon>?, e: Error?) {
                val intentResult = Intent().apply {
                    putExtra(EXTRA_ERROR, e)
                }
                setResult(RESULT_ERROR, intentResult)
                finish()
                clearAllText()
            }
        })
    }

    override fun onDestroy() {
        callVerifyOTP?.cancel()
        super.onDestroy()
    }

    companion object {

        private const val KEY_POINTS = "extra-points"
        private const val EXTRA_OTP_REQUEST = "extra-otp-request"
        private const val EXTRA_COUPON = "extra-coupon"
        private const val EXTRA_ERROR = "extra-error"
        /**
         * Custom code 1002 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
         * tell an error apart from both.
         */
        private const val RESULT_ERROR = 1002

        /**
         * Builds the launch intent carrying the point amount and the prior OTP response.
         */
        fun create(context: Context, point: Int?, response: OTPResponse?) : Intent {
            return Intent(context, RedeemPointVerifyOTPActivity::class.java).apply {
                putExtra(EXTRA_OTP_REQUEST, response)
                putExtra(KEY_POINTS, point)
            }
        }

        /**
         * Maps a result back to the listener. RESULT_OK without a coupon extra, or RESULT_ERROR
         * without an Error extra, invokes nothing, and any other code is ignored.
         */
        fun onActivityResult(resultCode : Int, data : Intent?, onRedeemPointVerifyOTPResult: OnRedeemPointVerifyOTPResult) {
            when (resultCode) {
                Activity.RESULT_OK -> data?.getParcelableExtra<Coupon>(EXTRA_COUPON)?.let(onRedeemPointVerifyOTPResult::onRedeemSuccess)
                Activity.RESULT_CANCELED -> onRedeemPointVerifyOTPResult.onCancel()
                RESULT_ERROR -> data?.getParcelableExtra<Error>(EXTRA_ERROR)?.let(onRedeemPointVerifyOTPResult::onRedeemError)
            }
        }
    }
}
