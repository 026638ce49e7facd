/*
 * Collects a phone number, citizen ID and optional email, asks the server for an OTP, and hands
 * off to ConnectMemberVerifyOTPActivity to verify it. It runs in either a re-register or a
 * link-account mode, chosen by the launching intent. The submit view stays disabled until the
 * terms checkbox is ticked, and initData binds its click handler according to the mode. A
 * successful OTP request opens the verify screen for a result; a successful verification stores
 * the returned access token, then getMe fetches the user, stores it, posts an UpdateUserEvent and
 * finishes with RESULT_OK. Callers launch it through create or createLinkAccount and decode its
 * result through the companion onActivityResult.
 */
package com.nornenix.th.activities.register

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.guest.ReadOnlyTermActivity
import com.nornenix.th.activities.register.interfaces.OnConnectMemberActivityResult
import com.nornenix.th.activities.register.interfaces.OnConnectMemberVerifyOTPActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.HybridLoginForm
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.user.User
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.StringUtils
import kotlinx.android.synthetic.main.activity_connect_member.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class ConnectMemberActivity : AbstractActivity() {

    companion object {

        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val EXTRA_NEED_EDIT_PROFILE = "EXTRA_NEED_EDIT_PROFILE"
        /**
         * Mode values stored under EXTRA_TYPE; EXTRA_RE_REGISTER is also reused as the request
         * code for the verify screen.
         */
        private const val EXTRA_LINK_ACCOUNT = 1308
        private const val EXTRA_RE_REGISTER = 1307

        /**
         * Intent for the re-register mode, which is also the mode used when the extra is absent.
         */
        fun create(context: Context): Intent {
            val intent = Intent(context, ConnectMemberActivity::class.java)
            intent.putExtra(EXTRA_TYPE, EXTRA_RE_REGISTER)
            return intent
        }

        fun createLinkAccount(context: Context): Intent {
            val intent = Intent(context, ConnectMemberActivity::class.java)
            intent.putExtra(EXTRA_TYPE, EXTRA_LINK_ACCOUNT)
            return intent
        }

        /**
         * Translates this activity's result for the caller: RESULT_OK with data calls
         * onConnectSuccess with the need-edit-profile flag (false when the extra is absent), and
         * RESULT_CANCELED calls onCancel. RESULT_OK with null data, or any other code, calls
         * nothing.
         */
        fun onActivityResult(
                resultCode: Int,
                data: Intent?,
                onConnectMemberActivityResult: OnConnectMemberActivityResult
        ) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.also {
                        onConnectMemberActivityResult.onConnectSuccess(
                                it.getBooleanExtra(EXTRA_NEED_EDIT_PROFILE, false)
                        )
                    }
                }
                Activity.RESULT_CANCELED -> {
                    onConnectMemberActivityResult.onCancel()
                }
            }
        }
    }

    /**
     * Mode read from the intent in onCreate; it is -1 only until then.
     */
    private var fetchType: Int = -1
    /**
     * Pending OTP and profile requests, kept so that a repeat request can cancel the earlier one.
     */
    private var callOTP: Call<OTPResponse>? = null
    private var meCall: Call<User>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_connect_member)

        // Disabled until the terms checkbox is checked, through updateSubmitButtonUI.
        connectTextView.isEnabled = false

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra falls back to re-register mode, so initData still binds a click handler;
        // a value other than the two modes leaves the submit view with no handler.
        fetchType = intent.getIntExtra(EXTRA_TYPE, EXTRA_RE_REGISTER)
        // The terms sentence is built from seven strings, with single spaces between the first
        // six; the second, fourth and sixth pieces are later found again inside this text and made
        // clickable.
        text_check.text = getString(R.string.register_term1) + " " +
                getString(R.string.register_term2) + " " +
                getString(R.string.register_term3) + " " +
                getString(R.string.register_term4) + " " +
                getString(R.string.register_term5) + " " +
                getString(R.string.register_term6) +
                getString(R.string.register_term7)

        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSubmitButtonUI()
        }
        // Returning true on the done action consumes it after hiding the cursor and keyboard;
        // other actions return false so the default handling runs.
        phoneNumberEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                phoneNumberEditText.isCursorVisible = false
                // currentFocus can be null, so a new View is passed instead to give hideKeyboard a
                // non-null argument.
                hideKeyboard(this, currentFocus ?: View(this))
                return@setOnEditorActionListener true
            }

            false
        }
        citizenIdEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                citizenIdEditText.isCursorVisible = false
                hideKeyboard(this, currentFocus ?: View(this))
                return@setOnEditorActionListener true
            }

            false
        }
        emailEditText.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                emailEditText.isCursorVisible = false
                hideKeyboard(this, currentFocus ?: View(this))
                return@setOnEditorActionListener true
            }

            false
        }
        // initData must run after fetchType is read above, because it branches on that mode.
        initData()

        // These calls run after text_check.text is set, since each one searches the current text;
        // each call rebuilds a SpannableString from tv.text, which copies the spans set by the
        // previous call.
        setClickableHighLightedText(text_check, getString(R.string.register_term2), View.OnClickListener {
            showMemberTerm()
        })
        setClickableHighLightedText(text_check, getString(R.string.register_term4), View.OnClickListener {
            showOnlineTerm()
        })
        setClickableHighLightedText(text_check, getString(R.string.register_term6), View.OnClickListener {
            showPrivacy()
        })

    }

    private fun initData() {
        // Re-register passes false with no customer ID; link-account passes true and 1, and also
        // relabels the submit view.
        when (fetchType) {
            EXTRA_RE_REGISTER -> {
                connectTextView.setOnClickListener {
                    validateAndRequestOTP(false, null)
                }
                supportActionBar?.title = ""
                actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.sign_up_title)

            }
            EXTRA_LINK_ACCOUNT -> {
                connectTextView.setOnClickListener {
                    validateAndRequestOTP(true, 1)
                }
                supportActionBar?.setTitle("")
                actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.connect_boots_card)
                connectTextView.text = getString(R.string.connect_boots_card)

            }
        }

    }

    private fun updateSubmitButtonUI() {
        connectTextView.isEnabled = checkbox.isChecked
    }

    // Makes every occurrence of matchingText in the TextView clickable and highlighted
    private fun setClickableHighLightedText(tv: TextView, matchingText: String, listener: View.OnClickListener?) {

        // Plain copy of the text, used only to find offsets; the spans go onto
        // clickableHighlightedText.
        val string = tv.text.toString()
        // A single span object for this matching text, coloured with colorPrimary and underlined.
        val clickablePart = object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (listener != null) {
                    listener.onClick(widget)
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@ConnectMemberActivity, R.color.colorPrimary)
                ds.isUnderlineText = true
            }
        }

        var i = 0
        var index = string.indexOf(matchingText, 0)
        val clickableHighlightedText = SpannableString(tv.text)
        // Each pass searches from i and then resumes one character after the match start. For
        // example, text 'a b a' with match 'a' finds 0, searches again from 1 and finds 4, then i
        // becomes 5 and the loop ends; a failed search exits early.
        while (i < string.length) {
            index = string.indexOf(matchingText, i)
            if (index == -1)
                break

            clickableHighlightedText.setSpan(
                    clickablePart,
                    index,
                    index + matchingText.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            tv.setText(clickableHighlightedText, TextView.BufferType.SPANNABLE)
            // LinkMovementMethod is what lets the clickable span receive taps.
            tv.movementMethod = LinkMovementMethod.getInstance()

            i = index + 1
        }
    }

    /**
     * Checks run in order and stop at the first failure: phone number format through StringUtils,
     * then a non-empty citizen ID; only then is the OTP requested. The email is checked later, in
     * performRequestOTP.
     */
    private fun validateAndRequestOTP(hasCustomerId: Boolean?, customerId: Number?) {
        val phoneNumber = normalizePhoneNumber()
        val citizenId = citizenIdEditText.text.toString()
        val email = emailEditText.text.toString()

        if (!StringUtils.isPhoneNumberValid(phoneNumber)) {
            showMessageDialog(getString(R.string.request_otp_phone_number_invalid))
        } else if (citizenId.isEmpty()) {
            showMessageDialog(getString(R.string.verify_account_please_fill_citizen_id))
        } else {

            performRequestOTP(phoneNumber, citizenId, email, hasCustomerId, customerId)
        }
    }


    private fun performRequestOTP(phoneNumber: String, citizenId: String, emailText: String, hasCustomerId: Boolean?, customerId: Number?){
        val email = emailEditText.text.toString()
        // An empty email is allowed; a non-empty one must pass StringUtils.isEmailValid before any
        // request is made.
        if(email != "" && !StringUtils.isEmailValid(email)) {
            showMessageDialog(getString(R.string.edit_profile_email_invalid_message))
            return
        }
        val form = HybridLoginForm(phoneNumber, citizenId, email, hasCustomerId)
        // Cancels any earlier OTP request still pending, so a second tap starts a fresh one.
        callOTP?.cancel()

        callOTP = apiClient.requestHybridlogin(form)
        callOTP?.also {
            // The progress bar is handed to the callback; success opens the verify screen and
            // failure shows the error.
            it.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar) {
                override fun onSuccess(result: OTPResponse) {
                    showPhoneVerify(result)
                }

                override fun onError(response: Response<OTPResponse>?, error: Error?) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Reads the phone number and citizen ID again from the fields at the time the response arrives
     * and passes them, with the OTP response, to the verify screen. Its result comes back through
     * onActivityResult under the EXTRA_RE_REGISTER request code.
     */
    private fun showPhoneVerify(otpResponse: OTPResponse) {
        val phoneNumber = normalizePhoneNumber()
        val citizenId = citizenIdEditText.text.toString()

        startActivityForResult(
                ConnectMemberVerifyOTPActivity.create(
                        this,
                        phoneNumber,
                        citizenId,
                        otpResponse
                ),
                EXTRA_RE_REGISTER
        )
    }

    /**
     * Each term screen is opened by a numeric identifier passed to ReadOnlyTermActivity.create.
     */
    private fun showPrivacy() {
        startActivity(ReadOnlyTermActivity.create(this, 5))
    }

    private fun showMemberTerm(){
        startActivity(ReadOnlyTermActivity.create(this,3))
    }

    private fun showOnlineTerm(){
        startActivity(ReadOnlyTermActivity.create(this,2))
    }

    /**
     * Produces a +66-prefixed form: ' 0812345678 ' becomes '+66812345678', '812345678' also
     * becomes '+66812345678', and a value that already starts with +66 is returned trimmed. Only
     * one leading zero is removed.
     */
    private fun normalizePhoneNumber(): String {
        val phoneNumber = phoneNumberEditText.text.toString()
        return if (phoneNumber.trim().startsWith("+66")) {
            phoneNumber.trim()
        } else {
            "+66${phoneNumber.trim().removePrefix("0")}"
        }
    }

    /**
     * Runs after didReceiveLoginResponse has stored the access token. Success stores the user and
     * finishes with the need-edit-profile flag set; failure still finishes with RESULT_OK but
     * without the extra, so the caller sees false. Both paths post UpdateUserEvent before
     * finishing.
     */
    private fun getMe(){
        meCall?.cancel()
        meCall = apiClient.getMe()
        meCall?.also { it ->
            it.enqueue(object : MainThreadCallback<User>(this) {
                override fun onSuccess(user: User) {
                    Boots.getInstance().user = user
                    setResult(Activity.RESULT_OK, Intent().also {
                        it.putExtra(EXTRA_NEED_EDIT_PROFILE, true)
                    })
                    EventBus.getDefault().post(UpdateUserEvent(null))
                    finish()
                }

                override fun onError(response: Response<User>?, error: Error?) {
                    setResult(Activity.RESULT_OK, Intent())
                    EventBus.getDefault().post(UpdateUserEvent(null))
                    finish()
                }
            })
        }
    }

    /**
     * Used by the three done-action listeners; hides the keyboard for the window of the given
     * view.
     */
    fun hideKeyboard(context: Context, view: View) {
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Stores the access token from a successful verification first, then fetches the user with
     * getMe.
     */
    private fun didReceiveLoginResponse(result: LoginResponse) {
        Boots.getInstance().token = result.accessToken
        getMe()
    }


    /**
     * Only the verify screen's request code is handled;
     * ConnectMemberVerifyOTPActivity.onActivityResult decodes its result into success, cancel or
     * failure callbacks.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            EXTRA_RE_REGISTER -> {
                ConnectMemberVerifyOTPActivity.onActivityResult(
                        resultCode,
                        data,
                        object : OnConnectMemberVerifyOTPActivityResult {
                            override fun onVerifySuccess(response: LoginResponse) {
                                this@ConnectMemberActivity.didReceiveLoginResponse(response)
                            }

                            // Cancelling verification leaves this screen open, with its fields as
                            // they were.
                            override fun onCancel() {
                            }

                            override fun onVerifyFail(error: Error) {
                                // A wrong OTP is not reported with a dialog here
                                if(error.message != "รหัส OTP ไม่ถูกต้อง" ) {
                                    showErrorDialog(error)
                                }
                            }
                        }
                )
            }
        }
    }
}
