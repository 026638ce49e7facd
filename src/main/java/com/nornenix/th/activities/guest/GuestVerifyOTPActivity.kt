/*
 * Requests a one-time code from the guest login endpoints, checks the code the user types, and
 * returns the resulting LoginResponse as this activity's result. create packs the phone number and
 * an OTPResponse into the launching intent. Each successful requestOTP replaces otpResponse, and
 * the next verifyOTP sends that response's id. A verified login is written under EXTRA_USER, and
 * the companion's onActivityResult reads it back for an OnGuestVerifyOTPActivityResult.
 */
package com.nornenix.th.activities.guest

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.nornenix.th.activities.guest.interfaces.OnGuestVerifyOTPActivityResult
import com.nornenix.th.activities.otp.VerifyOTPActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.RequestOTPForm
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.framework.http.MainThreadCallback

import retrofit2.Call
import retrofit2.Response

/**
 * OTP screen of the sign-in by phone. It uses the guest login endpoints and hands the login back
 * to LoginActivity; a refused code keeps the screen open for another try.
 */
class GuestVerifyOTPActivity : VerifyOTPActivity() {

    companion object {
        private const val EXTRA_PHONE_NUMBER = "extra-phone-number"
        private const val EXTRA_OTP_REQUEST = "extra-otp-request"
        private const val EXTRA_USER = "extra-user"

        /**
         * The OTPResponse may be null; it is stored under EXTRA_OTP_REQUEST next to the phone
         * number.
         */
        fun create(context: Context, phoneNumber: String, otpResponse: OTPResponse?): Intent {
            val intent = Intent(context, GuestVerifyOTPActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(EXTRA_OTP_REQUEST, otpResponse)
            return intent
        }

        /**
         * Any result code other than OK or CANCELED calls neither method.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, onActivityResult: OnGuestVerifyOTPActivityResult) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    // If the result is OK but has no LoginResponse under EXTRA_USER, no callback
                    // runs.
                    data?.getParcelableExtra<LoginResponse>(EXTRA_USER)?.let { loginResponse ->
                        onActivityResult.onVerifySuccess(loginResponse)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    onActivityResult.onCancel()
                }
            }
        }
    }

    private var callVerifyOTP: Call<LoginResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The flag is set before super.onCreate, so it is already in place while the base class's
        // onCreate runs.
        tokenNeed = true

        super.onCreate(savedInstanceState)
    }

    override fun requestOTP(phoneNumber: String) {
        // A new request cancels any earlier one still pending, so only the latest answer sets the
        // reference and restarts the countdown.
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestGuestOTP(RequestOTPForm(tel = phoneNumber))

        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar) {

            override fun onSuccess(result: OTPResponse?) {
                // Keeping the whole response lets verifyOTP send its id later.
                otpResponse = result
                otpReference = result?.reference
                updateReference()
                startCountdown()
            }

            override fun onError(response: Response<OTPResponse>, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun verifyOTP(pin: String, otpReference: String?, phoneNumber: String?) {
        val otpForm = VerifyOTPForm(pin = pin, reference = otpReference, tel = phoneNumber)

        // Only one verification is pending at a time; a second submit cancels the first.
        callVerifyOTP?.cancel()
        callVerifyOTP = apiClient.verifyGuestOTP(otpResponse?.id, otpForm)
        callVerifyOTP!!.enqueue(object : MainThreadCallback<LoginResponse>(this, simpleProgressBar) {

            override fun onSuccess(result: LoginResponse?) {
                // The login goes back under EXTRA_USER, the key the companion's onActivityResult
                // reads.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_USER, result)
                })
                finish()
            }

            override fun onError(response: Response<LoginResponse>, error: Error?) {
                // The refused code is cleared and the screen stays open for another try.
                clearAllText()
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        // Only the verify call is cancelled here, so its callback cannot run on a destroyed
        // activity.
        callVerifyOTP?.cancel()

        super.onDestroy()
    }
}
