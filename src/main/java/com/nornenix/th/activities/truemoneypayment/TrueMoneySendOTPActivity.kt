/*
 * Collects the one-time code for a wallet payment and sends it to the server with the order id. A
 * confirmed payment passes the server's order back to the caller. Resend repeats the OTP request
 * for the same phone and clears the input. The phone and order id come from the launch intent, and
 * each request kind keeps its own Call, so a repeated tap cancels the earlier one.
 */
package com.nornenix.th.activities.truemoneypayment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.R
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.truemoney.RequestOTP
import com.nornenix.th.domain.truemoney.RequestOTPPaymentForm
import com.nornenix.th.domain.truemoney.VerifyOTPTruePaymentForm
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_true_money_send_otp.*
import retrofit2.Call
import retrofit2.Response

/**
 * Entry of the OTP the wallet sent to the phone. Submitting it confirms the wallet payment; the
 * order comes back to the caller under "ORDERID" with RESULT_OK. Resend asks for a new OTP.
 */
class TrueMoneySendOTPActivity : AbstractActivity() {

    /**
     * Shown in the sent-to text and reused as the phone for a resend.
     */
    private var phone: String? = null
    /**
     * Sent as an empty string in both requests when the intent had none.
     */
    private var orderID: String? = null
    private var callSubmit: Call<Order>? = null
    private var callResend: Call<RequestOTP>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_true_money_send_otp)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = "True Money"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        phone = intent.getStringExtra(EXTRA_PHONE)
        orderID = intent.getStringExtra(EXTRA_ORDER_ID)
        phoneNumberTextView.text = getString(R.string.orders_otp_sent_to, phone)

        submitTextView.setOnClickListener { submitOTP() }
        resendTextView.setOnClickListener { resendOTP() }
    }

    private fun submitOTP() {
        // The text is sent as typed, so an empty field still makes a request.
        val form = VerifyOTPTruePaymentForm(otp = otpEditText.text.toString())
        callSubmit?.cancel()
        callSubmit = apiClient.VerifyOTPTruePayment(orderID ?: "", form)
        callSubmit?.enqueue(object : MainThreadCallback<Order>(this, simpleProgressBar) {
            override fun onSuccess(order: Order?) {
                val data = Intent()
                // The extra is named ORDERID but holds the whole Order object, which may be null.
                data.putExtra("ORDERID", order)
                setResult(Activity.RESULT_OK, data)
                finish()
            }

            override fun onError(response: Response<Order>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun resendOTP() {
        callResend?.cancel()
        // Calls PaymentTruemoney again with the stored phone and order id. On success the old code
        // is cleared from the input.
        callResend = apiClient.PaymentTruemoney(orderID ?: "", RequestOTPPaymentForm(phone))
        callResend?.enqueue(object : MainThreadCallback<RequestOTP>(this, simpleProgressBar) {
            override fun onSuccess(requestOTP: RequestOTP?) {
                otpEditText.setText("")
            }

            override fun onError(response: Response<RequestOTP>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        callSubmit?.cancel()
        callResend?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_PHONE = "EXTRA_PHONE"
        private const val EXTRA_REQUEST_OTP = "EXTRA_REQUEST_OTP"
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"

        /**
         * The phone must be non-null here. The order id may be null, and the requests then use an
         * empty string.
         */
        fun create(context: Context, phone: String, requestOTP: RequestOTP?, orderID: String?): Intent {
            val intent = Intent(context, TrueMoneySendOTPActivity::class.java)
            intent.putExtra(EXTRA_PHONE, phone)
            intent.putExtra(EXTRA_REQUEST_OTP, requestOTP)
            intent.putExtra(EXTRA_ORDER_ID, orderID)
            return intent
        }
    }
}
