/*
 * Specializes the shared OTP screen for profile edits. onCreate reads the edit form from the
 * intent before the base setup runs. requestOTP sends that form to get a code and a reference, and
 * verifyOTP submits the entered code against the id of the last OTP response. The outcome goes
 * back to the caller as an activity result. The companion's create builds the launching intent,
 * and its onActivityResult turns that result into calls on the listener.
 */
package com.nornenix.th.activities.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.activities.otp.VerifyOTPActivity
import com.nornenix.th.activities.profile.interfaces.OnRequestEditProfileVerifyOTPActivityResult
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.Status
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.domain.user.form.EditProfileRequestVerifyForm
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response

class EditProfileVerifyOTPActivity : VerifyOTPActivity() {

    private var form: EditProfileRequestVerifyForm? = null

    private var callVerifyOTP: Call<Status>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate runs; requestOTP does nothing while form is null.
        form = intent.getParcelableExtra(EXTRA_FORM)
        super.onCreate(savedInstanceState)
    }

    override fun requestOTP(phoneNumber: String) {
        // The phoneNumber argument is not used; only the stored form is sent.
        form?:return
        // Cancels any pending request so only the newest response updates otpResponse and the
        // reference.
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestEditProfileOTP(form!!)
        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar){
            override fun onSuccess(result: OTPResponse?) {
                // The whole response is kept because verifyOTP needs its id, while the reference
                // is kept separately for display.
                otpResponse = result
                otpReference = result?.reference
                updateReference()

                startCountdown()
            }

            override fun onError(response: Response<OTPResponse>, error: Error) {
                showErrorDialog(error)
            }

        })
    }

    /**
     * The OTP id comes from the last successful requestOTP, so it is null if no request has
     * succeeded yet.
     */
    override fun verifyOTP(verifyCode: String, reference: String?, phoneNumber: String?) {
        val form = VerifyOTPForm(
                verifyCode = verifyCode,
                reference = reference,
                phoneNumber = phoneNumber
        )
        // Cancels a verification still in flight, so a quick second submit replaces the first.
        callVerifyOTP?.cancel()
        callVerifyOTP = apiClient.verifyEditProfileOTP(otpResponse?.id, form)
        callVerifyOTP!!.enqueue(object : MainThreadCallback<Status>(this, simpleProgressBar){
            override fun onSuccess(result: Status?) {
                // On success the Status goes back under EXTRA_POINTS with RESULT_OK, which
                // onActivityResult passes to onSuccessEditProfile.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EditProfileVerifyOTPActivity.EXTRA_POINTS, result)
                })
                finish()
            }

            override fun onError(response: Response<Status>, error: Error) {
                // On failure the screen closes with REQUEST_ERROR (1002) and the Error attached,
                // so the caller's onActivityResult routes it to onEditFail.
                setResult(REQUEST_ERROR, Intent().apply {
                    putExtra(EditProfileVerifyOTPActivity.EXTRA_ERROR, error)
                })
                finish()
                clearAllText()
            }

        })
    }

    override fun onDestroy() {
        // Cancels any verification still pending when the screen is destroyed.
        callVerifyOTP?.cancel()
        super.onDestroy()
    }

    companion object {

        private const val EXTRA_FORM = "extra-form"
        private const val EXTRA_POINTS = "extra-points"
        const val EXTRA_ERROR = "extra-error"
        private const val REQUEST_ERROR = 1002

        /**
         * The OTP response is stored under a literal key rather than one of the constants below;
         * either extra may be null.
         */
        fun create(context: Context, form: EditProfileRequestVerifyForm?, otpResponse: OTPResponse?): Intent {
            return Intent(context, EditProfileVerifyOTPActivity::class.java).apply {
                putExtra("extra-otp-request", otpResponse)
                putExtra(EXTRA_FORM, form)
            }
        }

        /**
         * Called from the launching screen's result handler. RESULT_CANCELED, which also covers
         * closing with back, calls onCancel even without data. RESULT_OK and REQUEST_ERROR call
         * their callback only when data holds the matching extra, and any other code is ignored.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, onRequestEditProfileVerifyOTPActivityResult: OnRequestEditProfileVerifyOTPActivityResult) {
            when(resultCode) {
                Activity.RESULT_OK -> {
                    data?:return
                    data.getParcelableExtra<Status>(EXTRA_POINTS)?.let {
                        onRequestEditProfileVerifyOTPActivityResult.onSuccessEditProfile(it)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    onRequestEditProfileVerifyOTPActivityResult.onCancel()
                }
                REQUEST_ERROR -> {
                    data?:return
                    data.getParcelableExtra<Error>(EXTRA_ERROR)?.let {
                        onRequestEditProfileVerifyOTPActivityResult.onEditFail(it)
                    }
                }

            }
        }


    }
}
