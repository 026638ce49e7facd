/*
 * Runs the OTP step for a new registration: it requests a code for the phone number, verifies the
 * entered PIN against that request, and returns the outcome as an activity result. Callers build
 * the intent with create and feed the returned code and data to the companion onActivityResult,
 * which maps them to listener calls. Unlike the member-linking screen, any verify error closes
 * this screen, and success posts an UpdateUserEvent instead of storing a token.
 */
package com.nornenix.th.activities.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.nornenix.th.activities.otp.VerifyOTPActivity
import com.nornenix.th.activities.register.interfaces.OnRegisterVerifyOTPActivityResult
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.RequestOTPForm
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class RegisterVerifyOTPActivity : VerifyOTPActivity() {

    companion object {
        private const val EXTRA_PHONE_NUMBER = "extra-phone-number"
        private const val EXTRA_OTP_REQUEST = "extra-otp-request"
        private const val EXTRA_USER = "extra-user"
        private const val EXTRA_ERROR = "extra-error"

        fun create(context: Context, phoneNumber: String, otpResponse: OTPResponse?): Intent {
            val intent = Intent(context, RegisterVerifyOTPActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(EXTRA_OTP_REQUEST, otpResponse)
            return intent
        }

        /**
         * Dispatches on the code set by this activity's setResult calls. RESULT_OK and 1000 reach
         * the listener only when their extra is present, and other codes are ignored.
         */
        fun onActivityResult(requestCode: Int, data: Intent?, onActivityResult: OnRegisterVerifyOTPActivityResult) {
            when (requestCode) {
                Activity.RESULT_CANCELED -> {
                    onActivityResult.onCancel()
                }
                Activity.RESULT_OK -> {
                    data?.getParcelableExtra<LoginResponse>(EXTRA_USER)?.let { user ->
                        onActivityResult.onVerifySuccess(user)
                    }
                }
                1000 -> {
                    data?.getParcelableExtra<Error>(EXTRA_ERROR)?.let { error ->
                        onActivityResult.onVerifyFail(error)
                    }
                }
            }
        }
    }

    private var callVerifyOTP: Call<LoginResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // This is set before super.onCreate so the flag is already in place during the base class
        // setup.
        tokenNeed = true

        super.onCreate(savedInstanceState)
    }

    override fun requestOTP(phoneNumber: String) {
        val phone = RequestOTPForm(tel = phoneNumber)

        // Cancelling the earlier call first means only the newest response can update the
        // reference and restart the countdown.
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestRegisterOTP(phone)

        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar) {

            override fun onSuccess(result: OTPResponse?) {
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

    override fun verifyOTP(pin: String, otpReference:String?, phoneNumber:String?) {
        val otpForm = VerifyOTPForm(pin = pin, reference = otpReference, tel = phoneNumber)

        callVerifyOTP?.cancel()
        // The id is null when no OTP request has succeeded, since it comes from the last stored
        // OTP response.
        callVerifyOTP = apiClient.verifyRegisterOTP(otpResponse?.id, otpForm)
        callVerifyOTP!!.enqueue(object : MainThreadCallback<LoginResponse>(this, simpleProgressBar) {

            override fun onSuccess(result: LoginResponse?) {

                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_USER, result)
                })
                Log.d("TAG", "onSuccess: verifyOTP" )
                // The event is posted before finish, so it goes out before the caller receives the
                // result.
                EventBus.getDefault().post(UpdateUserEvent(null))
                finish()
            }

            override fun onError(response: Response<LoginResponse>, error: Error?) {

                setResult(1000, Intent().apply {
                    putExtra(EXTRA_ERROR, error)
                })
                // finish only schedules the close, so clearAllText still runs on the live views
                // afterwards.
                finish()
                clearAllText()
            }
        })
    }

    override fun onDestroy() {

        // Cancels any verify request still in flight when the screen is destroyed.
        callVerifyOTP?.cancel()

        super.onDestroy()
    }
}
