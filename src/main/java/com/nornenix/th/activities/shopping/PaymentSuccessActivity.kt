/*
 * Loads the order named by the "id" extra and fills the views from it, then loads its shipment
 * tracking. A pull to refresh or a finished cancel runs the same chain again. Each request is held
 * in a field, so a new request cancels the old one, and onDestroy cancels all four. Both cancel
 * buttons pass through one confirmation dialog into performCancel. "Order again" sends the item
 * codes of the loaded order and opens payment for the new order.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.activities.shopping.views.OrderListView
import com.nornenix.th.activities.shopping.views.TrackingShipmentView
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.ReOrderForm
import com.nornenix.th.domain.ShipmentTracking
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Status
import com.nornenix.th.framework.http.MainThreadCallback
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_payment_success.*
import retrofit2.Call
import retrofit2.Response

/**
 * Detail of an order that is past payment: status, items, totals, where it goes and its shipment
 * tracking. Extras: "id" (order id), "page" ("Order" right after paying, "History" otherwise),
 * "backtohome" ("yes" goes Home on back) and "statusOrder" (the status tab it was opened from).
 * Returns RESULT_OK when the order was cancelled here.
 */
class PaymentSuccessActivity : AbstractActivity() {

    /**
     * Taken from the "id" extra and used for every request; null is sent as an empty string.
     */
    private var orderId: String? = null
    /**
     * The last order loaded, kept so performReorder can collect its item codes.
     */
    private var order: Order? = null
    private var callOrder: Call<Order>? = null
    private var callShipment: Call<ShipmentTracking>? = null
    private var callCancel: Call<Status>? = null
    private var callReorder: Call<Order>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment_success)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        orderId = intent.getStringExtra("id")
        // The extra "Order" gives the payment-success title; any other value, or none, gives the
        // order-detail title.
        val titleText = if (intent.getStringExtra("page") == "Order") R.string.orders_payment_success else R.string.orders_order_detail
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(titleText)

        refreshingLayout.setOnRefreshListener { loadOrder() }
        cancelOrderButton.setOnClickListener { confirmCancel { performCancel(false) } }
        cancelClickAndCollectButton.setOnClickListener { confirmCancel { performCancel(true) } }
        orderAgainButton.setOnClickListener { performReorder() }

        // The content stays hidden until the first order arrives, because showOrder is what makes
        // it visible.
        contentView.visibility = View.GONE
        loadOrder()
    }

    /**
     * Loading the shipment only from onSuccess means tracking is always read after the order and
     * never for a failed load.
     */
    private fun loadOrder() {
        callOrder?.cancel()
        callOrder = apiClient.getOrdersID(orderId ?: "")
        callOrder?.enqueue(object : MainThreadCallback<Order>(this, simpleProgressBar) {
            override fun onSuccess(order: Order?) {
                refreshingLayout.isRefreshing = false
                this@PaymentSuccessActivity.order = order
                showOrder(order)
                loadShipment()
            }

            override fun onError(response: Response<Order>?, error: Error?) {
                refreshingLayout.isRefreshing = false
                showErrorDialog(error)
            }
        })
    }

    private fun loadShipment() {
        callShipment?.cancel()
        callShipment = apiClient.getOrderTrackingShipment(orderId ?: "")
        // No progress bar is passed here, and a failure only hides the tracking section instead of
        // showing a dialog.
        callShipment?.enqueue(object : MainThreadCallback<ShipmentTracking>(this) {
            override fun onSuccess(tracking: ShipmentTracking?) {
                showShipment(tracking)
            }

            override fun onError(response: Response<ShipmentTracking>?, error: Error?) {
                shippingInfoView.visibility = View.GONE
            }
        })
    }

    private fun showOrder(order: Order?) {
        contentView.visibility = View.VISIBLE
        // For example, 1234.5 formats as "1,234.50".
        val format = DecimalFormat("#,##0.00")
        val dateFormat = SimpleDateFormat("dd/MM/yyyy HH:mm")

        orderNumberTextView.text = "${getString(R.string.orderTitle)} #${order?.orderId}"
        showStatus(order)

        // A missing date shows "-".
        txt_placed_on.text = order?.createdAt?.let { dateFormat.format(it) } ?: "-"
        txt_paid_on.text = order?.paidAt?.let { dateFormat.format(it) } ?: "-"

        // The order can be shown many times (refresh, after a cancel), so old rows are removed
        // before new ones are added.
        orderItemsContainerView.removeAllViews()
        order?.items?.forEach { item ->
            val product = item.product
            val row = OrderListView(this)
            // Prices missing from a product show as "฿0.00".
            row.bindItem(
                product?.name,
                item.qty.toString(),
                product?.image?.thumbnail_url,
                "฿" + format.format(product?.price ?: 0f),
                "฿" + format.format(product?.unitPrice ?: 0f),
                "฿" + format.format(product?.dealPrice ?: 0f),
                product?.method
            )
            orderItemsContainerView.addView(row)
        }

        txts_sumProducts.text = "฿" + format.format(order?.subtotal ?: 0f)
        txts_delivery.text = "฿" + format.format(order?.deliveryFee ?: 0f)
        // Discount, coupon and redeem are summed into one negative line: 50, 20 and 10 show as
        // "฿-80.00".
        txt_discount.text = "฿-" + format.format((order?.discount ?: 0f) + (order?.coupon ?: 0f) + (order?.redeem ?: 0f))
        texts_sumtotals.text = "฿" + format.format(order?.payment ?: 0f)
        paymentMethodTextView.text = paymentMethodText(order)

        val address = order?.address
        // The address block is hidden when the order has no address.
        shippingAddressView.visibility = if (address != null) View.VISIBLE else View.GONE
        txt_name.text = "${address?.firstName ?: ""} ${address?.lastName ?: ""}"
        // Only the parts that are present are joined, with single spaces between them.
        txt_address.text = listOfNotNull(address?.address, address?.address2, address?.street, address?.subDistrict,
            address?.district, address?.province, address?.zipcode).joinToString(" ")
        txt_phone.text = "${getString(R.string.profile_phone)} : ${address?.mobile ?: ""}"

        // The branch block appears only for orders that have a branch.
        branchView.visibility = if (order?.branch != null) View.VISIBLE else View.GONE
        branchNameTextView.text = order?.branch?.branchName
        branchAddressTextView.text = order?.branch?.fullAddress

        // A paid order can be cancelled for an hour after it was paid; a click-and-collect order
        // until the branch approves it.
        cancellationView.visibility = if (order?.isCancellationAvailable == true) View.VISIBLE else View.GONE
        cancellationMessageTextView.text = order?.getCancellationMessage(this)
        // The click-and-collect cancel button shows only while the order waits for branch
        // approval.
        cancelClickAndCollectButton.visibility = if (order?.isWaitingForApprove == true) View.VISIBLE else View.GONE
    }

    /**
     * Maps the status code to a label and colour. Status -3 is split by isRejectFromBranch, and
     * status 2 reads as in delivery only when opened from the "Departure" tab. A null status, or
     * one outside -3 to 6, leaves the label as it was.
     */
    private fun showStatus(order: Order?) {
        fun setStatus(text: Int, color: String) {
            txts_status.text = getString(text)
            txts_status.setTextColor(Color.parseColor(color))
        }
        when (order?.status) {
            -3 -> setStatus(if (order.isRejectFromBranch) R.string.status_reject_by_branch else R.string.status_fail, "#FF6262")
            -2 -> setStatus(R.string.status_expire, "#FF6262")
            -1 -> setStatus(R.string.status_canceled, "#FF6262")
            // Both 0 and 1 show as waiting for payment.
            0, 1 -> setStatus(R.string.account_to_pay, "#c71d27")
            2 -> if (intent.getStringExtra("statusOrder") == "Departure") {
                setStatus(R.string.indelivery, "#FC9100")
            } else {
                setStatus(R.string.account_to_ship, "#FC9100")
            }
            3 -> setStatus(R.string.payment_cod, "#21B70D")
            4 -> setStatus(R.string.status_waitting_branch_approve, "#FC9100")
            5 -> setStatus(R.string.status_branch_approved, "#21B70D")
            6 -> setStatus(R.string.status_branch_received, "#21B70D")
        }

        // Why an order was stopped: the title and message the shop gave, if any.
        val description = if (order?.isRejectFromHybrid == true) {
            listOfNotNull(order.canceledTitle, order.canceledMessage).joinToString("\n")
        } else {
            ""
        }
        text_status_description.text = description
        // With neither a title nor a message the text is empty, so the line is hidden.
        text_status_description.visibility = if (description.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Channels 1 to 5 have fixed labels; any other channel shows the tender's name, or "-" when
     * there is none.
     */
    private fun paymentMethodText(order: Order?): String {
        return when (order?.paymentChannel) {
            1 -> getString(R.string.payment_pay_by_true_wallet)
            2 -> getString(R.string.payment_pay_by_credit_card)
            3 -> getString(R.string.payment_cod)
            4 -> getString(R.string.shopping_shipping_method_click_and_collect)
            5 -> getString(R.string.qr_payment)
            else -> order?.tender?.name ?: "-"
        }
    }

    private fun showShipment(tracking: ShipmentTracking?) {
        val events = tracking?.events ?: arrayListOf()
        // No events, whether from a null tracking or an empty list, hides the whole tracking
        // section.
        shippingInfoView.visibility = if (events.isEmpty()) View.GONE else View.VISIBLE
        // The carrier and tracking number are joined with a space, and either one may be absent.
        deliveryProviderNameTextView.text = listOfNotNull(tracking?.carrier, tracking?.trackingNumber).joinToString(" ")
        trackingShipmentView.removeAllViews()
        events.forEachIndexed { index, event ->
            val row = TrackingShipmentView(this)
            // Only the final event row is flagged as last: with 3 events, the row at index 2.
            row.bindItem(event, index == events.size - 1)
            trackingShipmentView.addView(row)
        }
    }

    /**
     * The cancel action runs only from the positive button; the negative button just closes the
     * dialog.
     */
    private fun confirmCancel(cancel: () -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.common_cancel_order_confirmation_message)
        builder.setPositiveButton(R.string.common_cancel) { dialog, _ ->
            dialog.dismiss()
            cancel()
        }
        builder.setNegativeButton(R.string.common_later) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * A paid order is cancelled through "cancel"; a click-and-collect order waiting for the
     * branch through the customer's cancel. The caller gets RESULT_OK so its list reloads.
     */
    private fun performCancel(byCustomer: Boolean) {
        callCancel?.cancel()
        val id = orderId ?: ""
        // The click-and-collect button passes true and uses the customer cancel; the other button
        // uses the plain cancel.
        callCancel = if (byCustomer) apiClient.cancelOrderByCustomer(id) else apiClient.cancelOrder(id)
        callCancel?.enqueue(object : MainThreadCallback<Status>(this, simpleProgressBar) {
            override fun onSuccess(status: Status?) {
                // The result is set before reloading, so it stands even if the user leaves before
                // the new state arrives.
                setResult(Activity.RESULT_OK)
                loadOrder()
            }

            override fun onError(response: Response<Status>?, error: Error?) {
                // On failure, loadOrder is handed to the error dialog so that the order shown can
                // be read again.
                showErrorDialog(error) { loadOrder() }
            }
        })
    }

    /**
     * Orders the same items again: the new order opens for payment.
     */
    private fun performReorder() {
        // Collects the item codes of the loaded order, skipping items with no product or no code;
        // this is empty before any order has loaded.
        val items = ArrayList(order?.items?.mapNotNull { it.product?.item_code } ?: listOf())
        callReorder?.cancel()
        callReorder = apiClient.reorder(orderId ?: "", ReOrderForm(items))
        callReorder?.enqueue(object : MainThreadCallback<Order>(this, simpleProgressBar) {
            override fun onSuccess(newOrder: Order?) {
                val intent = Intent(this@PaymentSuccessActivity, PaymentActivity::class.java)
                // Payment opens the new order under the "Orderid" key, with "no" so its back does
                // not go Home; this screen stays in the back stack.
                intent.putExtra("Orderid", newOrder?.id)
                intent.putExtra("backtohome", "no")
                startActivity(intent)
            }

            override fun onError(response: Response<Order>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onBackPressed() {
        // With CLEAR_TOP, a Home already in the task comes to the front and the activities above
        // it are closed.
        if (intent.getStringExtra("backtohome") == "yes") {
            val home = Intent(this, HomeActivity::class.java)
            home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(home)
        }
        // The screen closes in both cases.
        finish()
    }

    /**
     * Cancels every request still pending when the screen is destroyed.
     */
    override fun onDestroy() {
        callOrder?.cancel()
        callShipment?.cancel()
        callCancel?.cancel()
        callReorder?.cancel()
        super.onDestroy()
    }
}
