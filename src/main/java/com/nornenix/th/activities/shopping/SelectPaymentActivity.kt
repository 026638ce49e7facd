/*
 * Shows a row of payment-method buttons, hands the tapped one's numeric code back to the calling
 * screen and closes. Each button is wired to selectPayment with a fixed value, so the screen keeps
 * no state between taps.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_select_payment.*

/**
 * The payment method picker of PaymentActivity: returns RESULT_OK with "paymentType" 1 (card),
 * 2 (TrueMoney wallet), 3 (cash on delivery) or 5 (QR).
 */
class SelectPaymentActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_payment)
        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.orders_select_payment)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The four buttons send 1, 2, 3 and 5, with no button for 4, so the caller must compare
        // against these same values.
        btn_transfer.setOnClickListener { selectPayment(1) }
        btn_truemoney.setOnClickListener { selectPayment(2) }
        btn_select_cod.setOnClickListener { selectPayment(3) }
        btn_select_qr.setOnClickListener { selectPayment(5) }
    }

    private fun selectPayment(paymentType: Int) {
        val data = Intent()
        data.putExtra("paymentType", paymentType)
        // The result is set before finish so the caller receives RESULT_OK with the extra. Leaving
        // any other way keeps the default RESULT_CANCELED with no data.
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    companion object {
        fun create(context: Context, isMedicine: Boolean?): Intent {
            val intent = Intent(context, SelectPaymentActivity::class.java)
            intent.putExtra("EXTRA_IS_MEDICINE", isMedicine)
            return intent
        }
    }
}
