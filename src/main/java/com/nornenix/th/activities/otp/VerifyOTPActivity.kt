package com.nornenix.th.activities.otp

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.views.MonitoringEditText
import retrofit2.Call

/**
 * Base of the OTP screens: six one-digit boxes, the reference of the code sent, and a resend link
 * that opens again when the countdown ends. Filling the sixth box verifies the code.
 *
 * Subclasses request the code (requestOTP) and verify it (verifyOTP) against their own endpoints;
 * an OTP response already requested by the caller comes in the "extra-otp-request" extra, and
 * without one the first code is requested here.
 */
abstract class VerifyOTPActivity : AbstractActivity() {

    /**
     * Set by the guest screens (sign in, register, connect) before super.onCreate: the code goes to
     * the phone number of the "extra-phone-number" extra. Otherwise it goes to the signed-in user's
     * mobile.
     */
    protected var tokenNeed: Boolean = false

    /**
     * Subclasses set this when they request a code; onDestroy cancels it.
     */
    protected var requestOTPCall: Call<OTPResponse>? = null
    protected var otpResponse: OTPResponse? = null
    protected var otpReference: String? = null
    private var phoneNumber: String? = null

    private var countDownTimer: CountDownTimer? = null
    private lateinit var otpEditTexts: List<MonitoringEditText>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verify_otp)

        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarView))
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title).text =
            getString(R.string.verify_otp_title)

        phoneNumber = if (tokenNeed) {
            intent.getStringExtra(EXTRA_PHONE_NUMBER)
        } else {
            Boots.getInstance().user?.mobile
        }
        // With no phone number known, the text shows an empty number.
        findViewById<TextView>(R.id.phoneNumberTextView).text =
            getString(R.string.verify_otp_sent_to, phoneNumber ?: "")

        otpEditTexts = listOf(
            findViewById(R.id.otpEditText1),
            findViewById(R.id.otpEditText2),
            findViewById(R.id.otpEditText3),
            findViewById(R.id.otpEditText4),
            findViewById(R.id.otpEditText5),
            findViewById(R.id.otpEditText6)
        )
        otpEditTexts.forEachIndexed { index, editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Clearing a box also lands here. Returning early keeps focus where it is and
                    // sends nothing.
                    if (s.isNullOrEmpty()) return
                    // The sixth box has no next box, so focus stays on it.
                    if (index < otpEditTexts.size - 1) {
                        otpEditTexts[index + 1].requestFocus()
                    }
                    // The code is sent on every change that leaves the joined text at six
                    // characters. Replacing a digit in a full code sends it again.
                    val code = otpEditTexts.joinToString("") { it.text.toString() }
                    if (code.length == otpEditTexts.size) {
                        verifyOTP(code, otpReference, phoneNumber)
                    }
                }
            })
            // Deleting in an empty box goes back to the box before it.
            editText.setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN &&
                    editText.text.isNullOrEmpty() && index > 0) {
                    // Deleting in an empty box also erases the digit before it. Returning true
                    // consumes the key.
                    otpEditTexts[index - 1].text?.clear()
                    otpEditTexts[index - 1].requestFocus()
                    true
                } else {
                    false
                }
            }
        }

        findViewById<TextView>(R.id.resendTextView).setOnClickListener {
            // The boxes are emptied first, so the next six digits are checked against the new
            // request's reference.
            clearAllText()
            requestOTP(phoneNumber ?: "")
        }

        otpResponse = intent.getParcelableExtra(EXTRA_OTP_REQUEST)
        // A response passed in means a code was already sent, so only its reference and the
        // countdown are set up.
        if (otpResponse == null) {
            requestOTP(phoneNumber ?: "")
        } else {
            otpReference = otpResponse?.reference
            updateReference()
            startCountdown()
        }
    }

    /** Requests a code for the phone number; on success sets otpResponse and otpReference. */
    protected abstract fun requestOTP(phoneNumber: String)

    /** Verifies the six digits entered against the last requested code. */
    protected abstract fun verifyOTP(code: String, reference: String?, phoneNumber: String?)

    protected fun updateReference() {
        findViewById<TextView>(R.id.refTextView).text =
            getString(R.string.verify_otp_reference, otpReference ?: "")
    }

    /** Closes the resend link until the countdown ends. */
    protected fun startCountdown() {
        val resendTextView = findViewById<TextView>(R.id.resendTextView)
        val countdownTextView = findViewById<TextView>(R.id.resendCountdownTextView)
        // The earlier timer is cancelled so two countdowns never race to open the link.
        countDownTimer?.cancel()
        resendTextView.isEnabled = false
        countdownTextView.visibility = View.VISIBLE
        countDownTimer = object : CountDownTimer(RESEND_COUNTDOWN, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // The seconds are rounded up: 59001 ms left shows 60, and 1 ms shows 1, so 0 is
                // never shown while ticking.
                countdownTextView.text =
                    getString(R.string.verify_otp_resend_in, (millisUntilFinished + 999) / 1000)
            }

            override fun onFinish() {
                countdownTextView.visibility = View.GONE
                resendTextView.isEnabled = true
            }
        }.start()
    }

    protected fun clearAllText() {
        otpEditTexts.forEach { it.text?.clear() }
        // Focus goes back to box one, so typing starts from the first digit.
        otpEditTexts.first().requestFocus()
    }

    override fun onDestroy() {
        requestOTPCall?.cancel()
        countDownTimer?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PHONE_NUMBER = "extra-phone-number"
        private const val EXTRA_OTP_REQUEST = "extra-otp-request"
        /**
         * 60 × 1000 ms gives 60 seconds between resends.
         */
        private const val RESEND_COUNTDOWN: Long = 60 * 1000
    }
}
