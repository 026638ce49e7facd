/*
 * Collects a phone number for a TrueMoney payment on one order, asks the server for an OTP, then
 * steers the user through the terms screen and the OTP entry screen before handing the finished
 * order back to its caller. On creation it reads the order id from the launching intent and starts
 * loading the user's orders to find that order's payment channel. Tapping submit sends the OTP
 * request and keeps the response in requestOTP. That response is then passed to
 * TrueMoneyTermActivity and TrueMoneySendOTPActivity, whose results return through
 * onActivityResult, keyed by REQUEST_TERM and REQUEST_CODETRUEMONEY.
 */
package com.nornenix.th.activities.truemoneypayment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.R
import com.nornenix.th.activities.guest.interfaces.OnTermActivityResult
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.cart.Products
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.truemoney.RequestOTP
import com.nornenix.th.domain.truemoney.RequestOTPPaymentForm
import com.nornenix.th.framework.http.MainThreadCallback
import retrofit2.Call
import retrofit2.Response

class PhoneActivity : AbstractActivity() {

    /**
     * Kept so that a new submit can cancel a still-pending OTP request before it starts another
     * one.
     */
    private var callRequestOTPTruemoney: Call<RequestOTP>? = null
    /**
     * The terms screen reads linking_agreement from this value and the OTP screen receives the
     * whole object, so it must be set before either screen is started.
     */
    private var requestOTP: RequestOTP? = null
    /**
     * Becomes true only when the terms screen returns RESULT_OK, and it lasts for this activity
     * instance, so later submits skip straight to OTP entry.
     */
    private var isAcceptTerm: Boolean = false
    private var callShoppingOrder: Call<Page<Order>>? = null
    /**
     * Taken from the "Orderid" extra in onCreate; if that extra is absent it is null, and null is
     * passed unchanged to the OTP request and the OTP screen.
     */
    var orderID: String? =""
        private set
    /**
     * Set by getOrderPayment from the order whose id equals orderID; it stays 0 until that
     * response arrives, or if no order matches.
     */
    var paymentchannel:Int =0
    private val REQUEST_CODETRUEMONEY = 102
    private val REQUEST_TERM = 103

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_phone)
        setSupportActionBar(findViewById(R.id.actionBarView));

        supportActionBar?.title = "True Money"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        orderID = this.intent.getStringExtra("Orderid")
        Log.d("TAG", "PAYMENTORDERID "+orderID)

        // The lookup runs asynchronously, so submit can be tapped before paymentchannel is filled.
        getOrderPayment()

        findViewById<TextView>(R.id.submit_Regis).setOnClickListener {
            postRequestOTP()
        }
    }

    private fun getOrderPayment() {
        // Cancelling first means that only the latest orders request can deliver a result.
        callShoppingOrder?.cancel()
        callShoppingOrder = apiClient.getOrders(null)
        callShoppingOrder?.enqueue(object : MainThreadCallback<Page<Order>>(this) {
            override fun onSuccess(page: Page<Order>?) {
                val myPayment = ArrayList<Order>()
                val timeOrderItem = ArrayList<Products>()
                // Assumes the page and its entities are non-null.
                val sizeof = page?.entities!!.size
                Log.d("sizeof", "Success_GETHISTORYDETAIL " + sizeof)
                // The range runs from 1 to size and reads index i - 1, so 3 entities visit indexes
                // 0, 1 and 2, while 0 entities give the empty range 1..0 and no work.
                for (i in 1..sizeof) {
                    if (page?.entities!![i - 1].id == orderID) {
                        myPayment.add(page.entities!![i - 1])
                        timeOrderItem.addAll(page?.entities!![i - 1].items!!)
                        // If several orders matched, the last one's channel is kept; a matched
                        // order must have non-null items and paymentChannel.
                        paymentchannel = page.entities!![i - 1].paymentChannel!!
                        Log.d("Success_GETHISTORY", "PAYMENTORDERID " + myPayment)
                        Log.d("Success_GETHISTORY", "PAYMENTORDERID " + paymentchannel)
                    }
                }
            }

            override fun onError(response: Response<Page<Order>>?, e: Error?) {
                showErrorDialog(e)
            }
        })
    }

    private fun postRequestOTP() {
        val phone = findViewById<EditText>(R.id.input_verify).text
        RequestOTPPaymentForm(phone.toString()).apply {
            callRequestOTPTruemoney?.cancel()
            // If PaymentTruemoney returns null, ?.apply skips enqueue and no request is sent.
            callRequestOTPTruemoney = apiClient.PaymentTruemoney(orderID,this)?.apply {
                enqueue(object : MainThreadCallback<RequestOTP>(this@PhoneActivity, simpleProgressBar) {
                    override fun onSuccess(requestOTP: RequestOTP?) {
                        this@PhoneActivity.requestOTP = requestOTP
                        goToVerifyOTPIfNeeded()
                    }

                    override fun onError(response: Response<RequestOTP>?, e: Error?) {
                        showErrorDialog(e)
                    }
                })
            }
        }
    }

    private fun goToVerifyOTPIfNeeded() {
        // The first successful OTP request goes through the terms screen, while later ones in the
        // same instance go directly to OTP entry.
        if (isAcceptTerm) {
            goToVerifyOTP()
        } else {
            showTerm()
        }
    }

    private fun goToVerifyOTP() {
        goVerifyOTP(requestOTP)
    }

    private fun showTerm() {
        // linking_agreement may be null, in which case the terms screen opens with no page loaded.
        startActivityForResult(
            TrueMoneyTermActivity.create(this, requestOTP?.linking_agreement),
            REQUEST_TERM
        )
    }



    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result is forwarded only when it is RESULT_OK and carries data; any other outcome
        // leaves the user on this phone screen.
        if (requestCode == REQUEST_CODETRUEMONEY) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The Order parcelable returned under "ORDERID" is passed back to this activity's
                // caller under the same key.
                val OrderID: Order? = data.getParcelableExtra("ORDERID")

                Log.d("Success_VERIFYOTP", "Success_VERIFYOTP_PHONE " + OrderID)
                val intent = Intent()
                intent.putExtra("ORDERID", OrderID)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }
        } else {
            if (requestCode == REQUEST_TERM) {
                // After a cancel nothing happens, so the user can submit again, which sends a new
                // OTP request and shows the terms screen again.
                TrueMoneyTermActivity.onActivityResult(resultCode, data, object : OnTermActivityResult {
                    override fun onAcceptTerm() {
                        isAcceptTerm = true
                        goToVerifyOTP()
                    }

                    override fun onCancel() {

                    }
                })
            }
        }
    }

    private fun goVerifyOTP(response: RequestOTP?) {
        // Reads the field's current text when OTP entry starts.
        val phone = findViewById<EditText>(R.id.input_verify).text

        startActivityForResult(
            TrueMoneySendOTPActivity.create(
                this,
                phone.toString(),
                response,
                orderID),
            REQUEST_CODETRUEMONEY)
    }

    /**
     * Back asks for confirmation first; the exit button finishes without setting a result, so the
     * caller sees RESULT_CANCELED.
     */
    override fun onBackPressed() {
        val alertDialog: AlertDialog.Builder = AlertDialog.Builder(this)
        alertDialog.setTitle(getString(R.string.edit_profile_confirmation_payment_title))
        alertDialog.setMessage(getString(R.string.edit_profile_confirmation_payment))

        alertDialog.setPositiveButton(R.string.edit_profile_confirmation_payment_exit) { dialog, _ ->
            finish()
            dialog.dismiss()
        }

        alertDialog.setNegativeButton(R.string.edit_profile_confirmation_payment_ok) { dialog, _ ->
            dialog.cancel()
        }

        alertDialog.show()
    }
}
