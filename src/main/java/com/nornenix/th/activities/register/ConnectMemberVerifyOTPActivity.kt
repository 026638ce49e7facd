/*
 * Runs the OTP step for linking an existing member: it requests a code with the phone number and a
 * citizen ID taken from the launch intent, verifies the entered PIN, and reports the outcome as an
 * activity result. Callers build the intent with create and pass the returned code and data to the
 * companion onActivityResult, which maps them to listener calls. Each network call is kept in a
 * field so that a newer call cancels the older one.
 */
package com.nornenix.th.activities.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.otp.VerifyOTPActivity
import com.nornenix.th.activities.register.interfaces.OnConnectMemberVerifyOTPActivityResult
import com.nornenix.th.domain.common.ConnectMemberForm
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.VerifyOTPForm
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.views.MonitoringEditText

import retrofit2.Call
import retrofit2.Response

class ConnectMemberVerifyOTPActivity : VerifyOTPActivity() {

    companion object {
        private const val EXTRA_CITIZEN_ID = "extra-citizen-id"
        private const val EXTRA_PHONE_NUMBER = "extra-phone-number"
        private const val EXTRA_OTP_REQUEST = "extra-otp-request"
        private const val EXTRA_USER = "extra-user"
        private const val EXTRA_ERROR = "extra-error"

        fun create(context: Context, phoneNumber: String, citizenId:String, otpResponse: OTPResponse?): Intent {
            val intent = Intent(context, ConnectMemberVerifyOTPActivity::class.java)
            intent.putExtra(EXTRA_PHONE_NUMBER, phoneNumber)
            intent.putExtra(EXTRA_OTP_REQUEST, otpResponse)
            intent.putExtra(EXTRA_CITIZEN_ID, citizenId)
            return intent
        }

        /**
         * Dispatches on the code passed to setResult below. RESULT_OK and 1001 reach the listener
         * only when their extra is present, and any other code is ignored.
         */
        fun onActivityResult(requestCode: Int, data: Intent?, onActivityResult: OnConnectMemberVerifyOTPActivityResult) {
            when (requestCode) {
                Activity.RESULT_CANCELED -> {
                    onActivityResult.onCancel()
                }
                Activity.RESULT_OK -> {
                    data?.getParcelableExtra<LoginResponse>(EXTRA_USER)?.let { user ->
                        onActivityResult.onVerifySuccess(user)
                    }
                }
                1001 -> {
                    data?.getParcelableExtra<Error>(EXTRA_ERROR)?.let { error ->
                        onActivityResult.onVerifyFail(error)
                    }
                }
            }
        }
    }

    private var citizenId: String? = null
    private var callVerifyOTP: Call<LoginResponse>? = null

    /**
     * Both assignments come before super.onCreate, so they are in place during the base class
     * setup. citizenId is null when the extra is missing and is then sent as null in the form.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        tokenNeed = true

        citizenId = intent.getStringExtra(EXTRA_CITIZEN_ID)

        super.onCreate(savedInstanceState)
    }

    override fun requestOTP(phoneNumber:String) {
        val phone = ConnectMemberForm(tel = phoneNumber, citizenId = citizenId)

        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestConnectOTP(phone)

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
        // The id comes from the last OTP response, so it is null if no OTP request has succeeded
        // yet.
        callVerifyOTP = apiClient.verifyHybridlogin(otpResponse?.id, otpForm)
        callVerifyOTP!!.enqueue(object : MainThreadCallback<LoginResponse>(this,  simpleProgressBar) {

            override fun onSuccess(result: LoginResponse?) {
                // The token is stored globally before the result is set, so it stays set even if
                // the caller ignores the returned user.
                Boots.instance.token = result?.accessToken

                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(EXTRA_USER, result)
                })
                finish()
            }

            override fun onError(response: Response<LoginResponse>, error: Error?) {

                // This is set before the branch, so on the retry path 1001 stays the pending
                // result. Leaving the screen later still reports this error unless another
                // setResult replaces it.
                setResult(1001, Intent().apply {
                    putExtra(EXTRA_ERROR, error)
                })

                // A wrong OTP keeps the screen open so the user can retry
                if (error?.message == "รหัส OTP ไม่ถูกต้อง") {
                    clearAllText()
                    showErrorDialog(error)
                    this@ConnectMemberVerifyOTPActivity.updateEditText()
                }else {
                    // The check above is exact string equality, so any other message or a null
                    // error lands here and closes the screen.
                    clearAllText()
                    finish()
                }
            }
        })
    }

    /**
     * Marks all six OTP digit fields as selected once the digits have been cleared.
     */
    private fun updateEditText() {
        findViewById<MonitoringEditText>(R.id.otpEditText1).isSelected = true
        findViewById<MonitoringEditText>(R.id.otpEditText2).isSelected = true
        findViewById<MonitoringEditText>(R.id.otpEditText3).isSelected = true
        findViewById<MonitoringEditText>(R.id.otpEditText4).isSelected = true
        findViewById<MonitoringEditText>(R.id.otpEditText5).isSelected = true
        findViewById<MonitoringEditText>(R.id.otpEditText6).isSelected = true
    }

    override fun onDestroy() {

        callVerifyOTP?.cancel()

        super.onDestroy()
    }
}
