/*
 * Runs phone-number registration: the entered number is normalized and checked, a registration OTP
 * is requested, and on success a verification screen is started for result. When that screen
 * returns a login response, the access token is stored, registration is tracked and the current
 * user is fetched. A confirmation dialog showing the member code then finishes the activity with
 * the login response and an edit-profile flag. Pending calls are kept in fields so that a repeated
 * request cancels the earlier one, and callers start the screen with create and decode its result
 * through the companion onActivityResult.
 */
package com.nornenix.th.activities.register

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.Button
import android.widget.TextView
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.register.interfaces.OnRegisterVerifyOTPActivityResult
import com.nornenix.th.activities.register.interfaces.OnRegisterWithPhoneActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.RequestOTPForm
import com.nornenix.th.domain.user.User
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AppAnalyticsManager
import com.nornenix.th.utils.StringUtils
import kotlinx.android.synthetic.main.activity_register_with_phone.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class RegisterWithPhoneActivity : AbstractActivity() {
    companion object {
        /**
         * These extra keys are written by handleRegisterSuccess and read back by the companion
         * onActivityResult, so the two must stay in step.
         */
        private const val EXTRA_LOGIN = "extra-login"
        private const val EXTRA_NEED_EDIT_PROFILE = "EXTRA_NEED_EDIT_PROFILE"
        /**
         * This request code is matched in this activity's onActivityResult to route the
         * verification screen's result.
         */
        private const val REQUEST_CODE = 1305

        fun create(context: Context): Intent {
            return Intent(context, RegisterWithPhoneActivity::class.java)
        }

        /**
         * Decodes this activity's result for the caller. RESULT_OK calls onVerifySuccess only when
         * data carries a LoginResponse, with the edit flag defaulting to false. RESULT_CANCELED
         * calls onCancel, and any other code calls nothing.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, callback: OnRegisterWithPhoneActivityResult) {
            when (resultCode) {
                RESULT_OK -> {
                    data?.let {
                        val loginResponse = it.getParcelableExtra<LoginResponse>(EXTRA_LOGIN)
                        val needEditProfile = it.getBooleanExtra(EXTRA_NEED_EDIT_PROFILE, false)
                        loginResponse?.let { response ->
                            callback.onVerifySuccess(response, needEditProfile)
                        }
                    }
                }
                RESULT_CANCELED -> callback.onCancel()
            }
        }
    }

    /**
     * Both calls are held so that getMe and performRequestOTP can cancel a still-pending call
     * before issuing a new one.
     */
    private var meCall: Call<User>? = null
    private var callOTP: Call<OTPResponse>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_with_phone)
        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        signUpTextView.setOnClickListener {
            validateAndRequestOTP()
        }
    }

    private fun validateAndRequestOTP() {
        // Validation runs on the normalized form, so "0812345678" is checked as "+66812345678".
        val phoneNumber = normalizePhoneNumber()
        if (!StringUtils.isPhoneNumberValid(phoneNumber)) {
            showMessageDialog(getString(R.string.request_otp_phone_number_invalid))
            return
        }

        performRequestOTP(phoneNumber)
    }

    private fun performRequestOTP(phoneNumber: String) {
        val requestOTPForm = RequestOTPForm(phoneNumber)
        // Cancels a previous OTP request, for example from a second tap on sign-up, so that only
        // the latest response opens the verification screen.
        callOTP?.cancel()
        callOTP = apiClient.requestRegisterOTP(requestOTPForm)
        callOTP?.let {
            it.enqueue(object : MainThreadCallback<OTPResponse>(
                context = this@RegisterWithPhoneActivity,
                disposable = simpleProgressBar
            ) {
                override fun onSuccess(response: OTPResponse) {
                    showPhoneVerify(response)
                }

                override fun onError(response: Response<OTPResponse>, error: Error) {
                    showErrorDialog(error)
                }
            })
        }
    }

    private fun showPhoneVerify(response: OTPResponse) {
        // Re-reads the field and normalizes it again, so the verification screen receives the
        // number in the +66 form.
        val phoneNumber = normalizePhoneNumber()
        this@RegisterWithPhoneActivity.startActivityForResult(
            RegisterVerifyOTPActivity.create(
                this@RegisterWithPhoneActivity,
                phoneNumber,
                response
            ),
            REQUEST_CODE
        )
    }

    // Turns a local number into the +66 international form
    private fun normalizePhoneNumber(): String {
        val phoneNumber = phoneNumberEditText.text.toString()
        // Trimming happens before the check, so " +66812345678 " is returned as "+66812345678".
        if (phoneNumber.trim().startsWith("+66")) {
            return phoneNumber.trim()
        }

        // Only one leading zero is dropped after trimming: "0812345678" becomes "+66812345678",
        // and "812345678" simply gets the prefix.
        return "+66${phoneNumber.trim().removePrefix("0")}"
    }

    private fun getMe(loginResponse: LoginResponse) {
        meCall?.cancel()
        meCall = apiClient.getMe()
        meCall?.let {
            it.enqueue(object : MainThreadCallback<User>(this@RegisterWithPhoneActivity) {
                override fun onSuccess(response: User) {
                    // The fetched user is stored on the shared Boots instance before the dialog is
                    // shown.
                    Boots.getInstance().user = response
                    showUserConfirmation(response, loginResponse)
                }

                override fun onError(response: Response<User>, error: Error) {
                    // On failure the activity still finishes with RESULT_OK but no data Intent, so
                    // the companion onActivityResult calls no callback; an UpdateUserEvent
                    // carrying null is posted instead.
                    setResult(Activity.RESULT_OK)
                    EventBus.getDefault().post(UpdateUserEvent(null))
                    finish()
                }
            })
        }
    }

    private fun showUserConfirmation(user: User?, loginResponse: LoginResponse) {
        val dialog = Dialog(this)
            .apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setContentView(R.layout.view_user_register_confirmation)
            setCancelable(true)

            // A null user leaves the member code view without text.
            this.findViewById<TextView>(R.id.userWithCodeTextview).text = user?.memberCode
            // Both buttons dismiss the dialog and finish with needEditProfile set to true.
            this.findViewById<Button>(R.id.editProfileButton).setOnClickListener {
                dismiss()
                handleRegisterSuccess(loginResponse, true)
            }
            this.findViewById<Button>(R.id.laterButton).setOnClickListener {
                dismiss()
                handleRegisterSuccess(loginResponse, true)
            }
        }

        dialog.show()
    }

    /**
     * Packs the login response and the flag under the keys read by the companion onActivityResult,
     * then closes the activity.
     */
    private fun handleRegisterSuccess(loginResponse: LoginResponse, needEditProfile: Boolean) {
        val data = Intent().also {
            it.putExtra(EXTRA_NEED_EDIT_PROFILE, needEditProfile)
            it.putExtra(EXTRA_LOGIN, loginResponse)
        }
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun didReceiveLoginResponse(response: LoginResponse) {
        // A null access token leaves the stored token unchanged, but registration is still tracked
        // and the user is still fetched.
        response.accessToken?.let {
            Boots.getInstance().token = it
        }

        AppAnalyticsManager.getInstance().trackCompleteRegistration(this)
        getMe(response)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE -> {
                // Only results for REQUEST_CODE are decoded. A successful verification continues
                // into token storage and the user fetch, and a failure shows an error dialog.
                RegisterVerifyOTPActivity.onActivityResult(resultCode, data, object : OnRegisterVerifyOTPActivityResult {
                    override fun onVerifySuccess(loginResponse: LoginResponse) {
                        didReceiveLoginResponse(loginResponse)
                    }

                    override fun onVerifyFail(error: Error) {
                        showErrorDialog(error)
                    }

                    // Cancelling verification does nothing here, so the phone entry screen stays
                    // open for another attempt.
                    override fun onCancel() {
                    }

                })
            }
        }
    }
}
