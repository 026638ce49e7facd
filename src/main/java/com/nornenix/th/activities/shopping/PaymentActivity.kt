/*
 * Shows one order for payment and drives its payment flow. The order is loaded by the id passed in
 * the "Orderid" extra, then rendered: status, totals, paid and free items, address, branch. The
 * user picks a method in SelectPaymentActivity, and the choice comes back as checknum. UpdateOrder
 * then sends it to the server and hands off to the wallet, KBank, COD or QR screen, or confirms
 * click-and-collect. Each API call is kept in its own field, cancelled before it is reissued and
 * cancelled again in onDestroy. Every successful path returns the Order under "ORDERID" with
 * RESULT_OK and finishes.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.activities.kbank.KbankPaymentActivity
import com.nornenix.th.activities.qr_payment.QrPaymentActivity
import com.nornenix.th.activities.settings.ContactUsActivity
import com.nornenix.th.activities.shopping.views.FreeProductListView
import com.nornenix.th.activities.shopping.views.OrderListView
import com.nornenix.th.activities.truemoneypayment.PhoneActivity
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.UpdateClickAndCollectForm
import com.nornenix.th.domain.activity.ContractAbleActivity
import com.nornenix.th.domain.cart.Products
import com.nornenix.th.domain.checkout.UpdatePaymentForm
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.domain.common.Status
import com.nornenix.th.domain.truemoney.RequestOTP
import com.nornenix.th.events.RequestCartEvent
import com.nornenix.th.manager.AppAnalyticsManager
import com.nornenix.th.manager.FlashSaleManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.android.synthetic.main.activity_payment.*
import kotlinx.android.synthetic.main.bottom_sheet_cancel.view.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

/**
 * The screen is driven by three pieces of shared state: ID selects the order, order holds the
 * latest server copy that all UI helpers read, and checknum holds the payment choice that
 * performUpdatePayment sends.
 */
class PaymentActivity : ContractAbleActivity() {

    /**
     * Replaced on every successful getOrderPayment or performUpdatePayment; stays null until the
     * first load returns, so every reader uses safe calls.
     */
    var order: Order? = null
    /**
     * Each Call field keeps the in-flight request of one kind, so starting a new one can cancel
     * the previous one and onDestroy can cancel them all.
     */
    private var callCancelOrder: Call<Status>? = null
    private var callUpdateClickAndCollect: Call<Order>? = null
    private var callPayCOD: Call<Order>? = null
    private var callRequestOTPKBank: Call<RequestOTP>? = null
    private var callUpdatePayment: Call<Order>? = null
    private var callShoppingOrder: Call<Order>? = null

    /**
     * Set once the partial-shipment dialog has been shown, so reloads from refresh or onResume do
     * not show it again on the same screen.
     */
    private var isShownPartial: Boolean = false
    /**
     * False until the first onResume, which lets onResume skip the reload that onCreate already
     * started.
     */
    private var isStarted: Boolean = false
    /**
     * Payment choice code sent as UpdatePaymentForm. It is set by the row taps and by the picker
     * result, and is 4 for click-and-collect; UpdateOrder branches on 3 and 4. It starts at 0
     * until a choice is made.
     */
    private var checknum:Int? = 0
    /**
     * Order id read from the launching intent; every API call and every child payment screen
     * receives this value rather than order?.id, except cancel, which uses order?.id.
     */
    private var ID: String? = ""
    /**
     * Request codes that onActivityResult matches to tell the wallet, KBank and picker results
     * apart; REQUEST_CODEQR is used only when starting the QR screen.
     */
    private val REQUEST_CODETRUEMONEY = 102
    private val REQUEST_CODEKBANK = 103
    private val REQUESTCODE_PAYMENT =   0x1234
    private val REQUEST_CODEQR = 5432

    /**
     * Builds the toolbar, starts the first async load and wires listeners. The sections that
     * depend on order data are hidden at the end of this method; the load callback makes them
     * visible again once data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_payment)
        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.cart_payment)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        btnbuy.text = getString(R.string.payment_buy)

        //get data from Intent
        ID = intent.getStringExtra("Orderid")

        // enqueue is asynchronous, so the hiding of views further down runs before this request's
        // callback fills them in.
        getOrderPayment()

        txt_save.text = "*** ${getString(R.string.cart_your_savings)} ***"

        // Tapping a method row marks only its radio button and stores the matching code: this row
        // stores 2, the next 1 and the COD row 3. These are the same codes that onActivityResult
        // sets from the picker.
        visaView.setOnClickListener {
            radio_atm.isChecked = false
            radio_visa.isChecked = true
            radio_cod.isChecked = false
            btnbuy?.isEnabled = true
            checknum = 2
        }

        //when click textview click B
        truemoneyView.setOnClickListener {
            // Mirrors the picker's paymentType 2 branch: radio_atm is the checked radio here, and
            // checknum becomes 1.
            radio_atm.isChecked = true
            radio_visa.isChecked = false
            btnbuy?.isEnabled = true
            radio_cod.isChecked = false
            checknum = 1
            Log.d("TAG", "PAYMENTORDERID $checknum")
        }

        //when click textview click C
        codView.setOnClickListener {

            // COD row; checknum 3 later makes UpdateOrder ask for COD confirmation before updating
            // the payment channel.
            radio_atm.isChecked = false
            radio_visa.isChecked = false
            btnbuy?.isEnabled = true
            radio_cod.isChecked = true
            checknum = 3
        }

        //show details saveView
        show_save.setOnClickListener {
            // Toggles the savings breakdown and flips its arrow. The order info toggle below
            // follows the same pattern.
            if (saveView.visibility == View.VISIBLE) {
                saveView.visibility = View.GONE
                arrow_save.setImageResource(R.drawable.arrow_up)

            } else {
                saveView.visibility = View.VISIBLE
                arrow_save.setImageResource(R.drawable.arrow_down)
            }
        }

        //show details Order
        show_order_info.setOnClickListener {
            if (saveViewOrderInfo.visibility == View.VISIBLE) {
                saveViewOrderInfo.visibility = View.GONE
                arrow_order_info.setImageResource(R.drawable.arrow_up)

            } else {
                saveViewOrderInfo.visibility = View.VISIBLE
                arrow_order_info.setImageResource(R.drawable.arrow_down)
            }
        }

        // select payment button does nothing
        btn_select_payment.setOnClickListener {
        }

        //when click btn buy
        btnbuy.setOnClickListener {
            // Default buy action: opens the method picker with the order's is_medicine flag and
            // the order id. The choice comes back under REQUESTCODE_PAYMENT, and that result
            // rebinds this button to UpdateOrder.
            val intent = SelectPaymentActivity.create(this, order?.is_medicine)
            intent.putExtra("Orderid",ID)
            startActivityForResult(intent,REQUESTCODE_PAYMENT)
        }

        contactAdmin.setOnClickListener { showContactUs() }

        // Pull-to-refresh reloads the order. Both onSuccess and onError clear the refreshing
        // indicator.
        refreshingLayoutt.setOnRefreshListener {
            getOrderPayment()
        }

        // Passes the possibly null branch through; showContactBranch substitutes 0.0 for missing
        // coordinates.
        branchView.setOnClickListener {
            showContactBranch(order?.branch)
        }

        cancel_order_text.setOnClickListener {
            showBottomSheet("asd")
        }

        arrow_back.setOnClickListener {
            // The extra is read from the activity's launching intent. "no" simply closes this
            // screen; any other value, including a missing extra, opens HomeActivity and posts a
            // RequestCartEvent without finishing this screen.
            if(intent.getStringExtra("backtohome") == "no"){
                finish()
            } else {
                val intent = Intent(applicationContext, HomeActivity::class.java)
                startActivity(intent)
                EventBus.getDefault().post(RequestCartEvent("Home"))
            }
        }

        // Text is prepared here but stays hidden until onSuccess sees hybridType "partial".
        shippingDelayWarningTextView.text = "* ${getString(R.string.shipping_delay_remark)}"
        hideAllPaymentMethod()
        summaryView.visibility = View.GONE
        branchView.visibility = View.GONE
        addressView.visibility = View.GONE
        shippingDelayWarningTextView.visibility = View.GONE
    }

    /**
     * Bottom sheet offering order cancellation. Choosing cancel hides the sheet and opens the same
     * confirmation dialog that the options menu uses. The String parameter is not read inside the
     * lambda.
     */
    private val showBottomSheet: (String) -> Unit = {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_cancel, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        val parent = view.parent as View
        val behavior = BottomSheetBehavior.from(parent)

        view.cancel_select.setOnClickListener {
            showMessageCancelOrderDialog()
            dialog.hide()
        }
        view.ic_close.setOnClickListener {
            dialog.hide()
        }
        dialog.show()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_payment, menu)

        // A menu item with a custom action view does not trigger onOptionsItemSelected by itself
        // when tapped, so its click is forwarded by hand.
        val item = menu?.findItem(R.id.payment_more_option)
        val actionView = item?.actionView
        if (actionView != null && item != null) {
            actionView.setOnClickListener {
                onOptionsItemSelected(item)
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun showContactUs() {

        val intent = ContactUsActivity.create(this)
        startActivity(intent)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.payment_more_option -> {
                showMessageCancelDialog()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Shows the cart_menu_order choices; the chosen index is resolved back to a string in
     * selectPrefixAtIndex.
     */
    private fun showMessageCancelDialog() {
        showPrefix { selectPrefixAtIndex(it) }
    }

    private fun showPrefix(completion: (Int) -> Unit) {
        showItemsSelectionPicker(R.array.cart_menu_order) { index, _ -> completion(index) }
    }

    /**
     * Matches the chosen entry by its text against entries 0 and 1. An out-of-range index yields
     * null, which matches neither entry because both comparisons are against real array entries.
     */
    private fun selectPrefixAtIndex(index: Int) {
        val items = resources.getStringArray(R.array.cart_menu_order)
        val item = items.getOrNull(index)

        when (item) {
            items.getOrNull(0) -> { //cancel_order
                showMessageCancelOrderDialog()
            }

            items.getOrNull(1) -> {
            }

        }
    }

    /**
     * Cancellation needs an explicit positive tap; the negative button only cancels the dialog.
     */
    private fun showMessageCancelOrderDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(R.string.common_cancel_order_confirmation_message)
        builder.setPositiveButton(R.string.common_cancel) { dialog, _ ->
            dialog.dismiss()
            performCancelOrder()
        }
        builder.setNegativeButton(R.string.common_later) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * Cancels any earlier cancel request, then asks the server to cancel order?.id. On success the
     * screen closes with RESULT_OK but no Order extra, unlike the payment paths.
     */
    private fun performCancelOrder() {
        callCancelOrder?.cancel()
        val call = apiClient.cancelOrderByCustomer(order?.id)
        callCancelOrder = call
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<Status>(
            this,
            simpleProgressBar
        ) {
            override fun onSuccess(status: Status?) {
                setResult(Activity.RESULT_OK)
                this@PaymentActivity.finish()
            }

            override fun onError(response: Response<Status>, error: com.nornenix.th.domain.common.Error) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * The first resume follows onCreate's own load and is skipped. Later resumes, such as
     * returning from a payment screen, reload after 400 ms. That reload can close the screen if
     * the order has reached status 2 or more.
     */
    override fun onResume() {
        super.onResume()
        if (isStarted) {
            Handler(Looper.getMainLooper()).postDelayed({ getOrderPayment() }, 400)
        }
        isStarted = true
    }

    /**
     * Central load and render. It fetches order ID, stores it in order, fills every section, then
     * may finish when the status shows the order is paid. The four update*UI helpers run at the
     * end of onSuccess because they read the freshly stored order field.
     */
    private fun getOrderPayment() {

        // Dropping the previous load keeps a slow older response from overwriting a newer one.
        callShoppingOrder?.cancel()
        val call = apiClient.getOrdersID(ID)
        callShoppingOrder = call
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<Order>(
            this,
            simpleProgressBar
        ) {


            // The parameter shadows the field, and the field is assigned first. This matters
            // because showShippingDelayIfNeeded and the update*UI helpers read the field, not the
            // parameter.
            override fun onSuccess(order: Order?) {
                this@PaymentActivity.order = order

                showShippingDelayIfNeeded()
                summaryView.visibility = View.VISIBLE

                var listAdapterV1: ArrayList<com.nornenix.th.domain.cart.Products> = ArrayList()
                var listAdapterV2: ArrayList<com.nornenix.th.domain.cart.Products> = ArrayList()
                // Collects each paid item's qty, which is summed into txts_qty after the items are
                // rendered.
                val sumList: ArrayList<Int?> = ArrayList()
                header_title.text = getString(R.string.orderTitle) + " #" + order?.orderId

                order?.items?.let { listAdapterV1.addAll(it) } // products
                order?.freeProduct?.let { listAdapterV2.addAll(it) }
                txts_orderId.text = order?.orderId

                fun setStatus(text: Int, color: String) {
                    txts_status.text = getString(text)
                    txts_status.setTextColor(Color.parseColor(color))
                }
                title_deliver.text = getString(R.string.order_shipping_address_title)
                // Status colouring. -1 and -2 are shown in red. For 0, 1 and 2 the text depends on
                // is_medicine; if is_medicine is null, no branch sets the text, so the previous
                // text stays. Statuses not listed also leave txts_status unchanged.
                when (order?.status) {
                    -1 -> setStatus(R.string.status_canceled, "#FF6262")
                    -2 -> setStatus(R.string.status_expire, "#FF6262")
                    0,1 -> if(order?.is_medicine == false){
                        setStatus(R.string.account_to_pay, "#c71d27")
                    } else if(order?.is_medicine == true){
                        setStatus(R.string.status_creat, "#21B70D")
                    }
                    2 -> if(order?.is_medicine == false){
                        setStatus(R.string.account_to_ship, "#21B70D")
                    } else if(order?.is_medicine == true){
                        setStatus(R.string.status_creat, "#21B70D")
                    }
                    3 -> setStatus(R.string.payment_cod, "#21B70D")
                }

                // Two-decimal grouped format used for every amount, e.g. 1234.5 renders as
                // "1,234.50".
                val f1 = DecimalFormat("#,##0.00")


                // Each missing amount falls back to 0f, so the sums below never see null.
                val discount: Float = order?.discount ?: 0f
                val coupon: Float = order?.coupon ?: 0f
                val redeem: Float = order?.redeem ?: 0f
                val subtotal: Float = order?.subtotal ?: 0f
                val deliveryFee: Float = order?.deliveryFee ?: 0f
                val payment: Float = order?.payment ?: 0f
                val membersaveing: Float = order?.membersaving ?: 0f
                val maxpoints: Float = order?.maxpoints ?: 0f
                val memberpoint: Float = order?.memberpoints ?: 0f

                //setNumber
                val f_discount = f1.format(discount)
                val f_couporn = f1.format(coupon)
                val f_point = f1.format(redeem)
                val f_subtotal = f1.format(subtotal)
                val f_delivery = f1.format(deliveryFee)
                val f_payment = f1.format(payment)
                val f_savevip = f1.format(membersaveing)
                val f_maxpoint = f1.format(maxpoints)
                val f_maxpointsave = f1.format(memberpoint)

                member_save.text = f_savevip
                point_number.text = f_maxpointsave

                // When redeem is positive, the line shows maxpoints formatted with a minus sign,
                // not the redeem value itself; otherwise it shows "0.00".
                if (redeem > 0) {
                    point_redeem.text = "-" + f_maxpoint
                } else {
                    point_redeem.text = "0.00"
                }


                //setSave
                sale_save.text = "฿" + f_discount
                // Total saving = discount + membersaving − redeem − coupon. Example: discount 50,
                // membersaving 10, redeem 20, coupon 5 gives 35, shown as "฿35.00".
                val f_sumsave = f1.format(redeem * -1 + discount + membersaveing + coupon * -1)
                // Order total without delivery, e.g. payment 540 and deliveryFee 40 gives
                // "฿500.00".
                val sumtotalnondeli = f1.format(payment - deliveryFee)
                txt_discount.text = "฿" + f_sumsave
                txts_sumProducts.text = "฿" + f_subtotal
                txts_delivery.text = "฿" + f_delivery
                txts_coupons.text = "฿-" + f_couporn
                txts_point.text = "฿-" + f_point
                txt_total_nondeli.text = "฿" + sumtotalnondeli
                texts_sumtotals.text = "฿" + f_payment

                //set Date-Time
                order?.updatedAt?.let {
                    // Date and time come from updatedAt and are formatted with the device's
                    // default locale and time zone.
                    txts_date.text = SimpleDateFormat("dd/MM/yyyy").format(it)
                    txts_time.text = SimpleDateFormat("HH:mm").format(it)
                }

                //set TimePayment
                val timepayment = order?.expiredAt
                // The expiry line is only set when expiredAt exists; otherwise the view keeps its
                // previous text.
                if (timepayment != null) {
                    val formatDate = SimpleDateFormat("dd MMM yyyy ,").format(timepayment)
                    val formatTime = SimpleDateFormat("HH:mm").format(timepayment)

                    timeExpirePayment.text = getString(R.string.textPlsExpirePayment) + " " + formatDate + " " + formatTime
                }


                //Set data Account
                val orderID = order?.id
                this@PaymentActivity.setShippingid(order?.shipping)
                member_id.text = Boots.instance.user?.memberCode
                full_name.text = Boots.instance.user?.fullName

                //Set data Items
                orderItemsContainerView.removeAllViews()
                // Rebuilds the paid items list from scratch on every load; removeAllViews above
                // prevents duplicates across refreshes.
                for(i in listAdapterV1.indices){
                    sumList.add(listAdapterV1[i].qty)
                    val orderView = OrderListView(this@PaymentActivity)
                    val qty = listAdapterV1[i].qty
                    val product = listAdapterV1[i].product
                    val image = product?.image?.thumbnail_url
                    // price, unitPrice and dealPrice are each formatted separately, and bindItem
                    // receives them all together with the product's method value.
                    val price = "฿" + f1.format(product?.price)
                    val unit = "฿" + f1.format(product?.unitPrice)
                    val special = "฿" + f1.format(product?.dealPrice)
                    var method = product?.method

                    orderView.bindItem(product?.name, qty.toString(), image, price, unit, special, method)
                    orderItemsContainerView.addView(orderView)
                }

                orderFreeItemsContainerView.removeAllViews()
                //Check Array is empty
                if(listAdapterV2.isNotEmpty()){

                    // First free product pass: only entries with a non-zero qty and a price below
                    // 1.0 are shown, and they are labelled with the txt_free string.
                    for(i in listAdapterV2.indices){


                        val orderView = OrderListView(this@PaymentActivity)
                        val product = listAdapterV2[i].product
                        val price = product?.price

                        val price2 = f1.format(price!!)
                        Log.d("TAG", "onSuccess: ${price}")
                        val qtyProduct = listAdapterV2[i].qty

                        if(qtyProduct != 0) {
                            // price was asserted non-null when price2 was built, so this
                            // comparison reads it as a non-null Float.
                            if (price < 1.0F) {
                                val productName = product?.name
                                val free = getString(R.string.txt_free)
                                val qty = qtyProduct.toString()
                                val image = product?.image?.thumbnail_url
                                val unit = ""
                                val special = free
                                val method = 1

                                orderView.bindItem(productName, qty, image, free, unit, special, method)
                                orderFreeItemsContainerView.addView(orderView)
                            }

                        }
                    }

                } else {
                    freeItemsDashImageView.visibility = (View.GONE)
                }

                //Free Product no qty
                ViewFreeProduct.visibility = View.GONE

                //-----Free Product --------

                FreeProductItemsContainerView.removeAllViews()
                // Second pass over the same free products: entries priced above 1.0 go to the
                // separate FreeProductItemsContainerView. ViewFreeProduct becomes visible only if
                // at least one entry qualifies. A price of exactly 1.0 satisfies neither pass.
                if(listAdapterV2.isNotEmpty()){

                    lineFree_ContainerView.visibility = View.VISIBLE
                    for(i in listAdapterV2.indices){
                        val orderView = FreeProductListView(this@PaymentActivity)
                        val product = listAdapterV2[i].product
                        val price = product?.price
                        val price2 = f1.format(price!!)
                        Log.d("TAG", "onSuccess111: ${price}")
                        val qtyProduct = listAdapterV2[i].qty

                        if(qtyProduct != 0) {
                            if (price > 1.0F) {
                                orderView.bindItem(product?.name, "(${listAdapterV2[i].qty})", price2)
                                FreeProductItemsContainerView.addView(orderView)
                                ViewFreeProduct.visibility = View.VISIBLE
                            }
                        }
                    }

                } else {
                    lineFree_ContainerView.visibility = View.GONE
                }

                // qty Products
                var qty1 = 0
                // Sums paid item quantities only; for example, quantities 2 and 3 show "5". Free
                // products are not counted.
                for(i in sumList){
                    qty1 += i!!
                }
                txts_qty.text = qty1.toString()

                //loading
                refreshingLayoutt.isRefreshing = false
                //event statusCode
                val status = order?.status ?: 0
                // A missing status counts as 0. At 2 or more, the order is treated as paid: it is
                // tracked, returned under "ORDERID" and the screen closes. The rest of this
                // callback still runs before the activity is actually destroyed.
                if (status >= 2) {
                    // payment success
                    trackOrderSuccess(order)

                    val resultIntent = Intent()
                    resultIntent.putExtra("ORDERID", order)

                    setResult(Activity.RESULT_OK, resultIntent)
                    finish()
                }


                //date
                val formatTs = SimpleDateFormat("yyyyMMdd")

                // check null date
                if(this@PaymentActivity.order?.createdAt != null){
                    val bookingDate1: Date? = this@PaymentActivity.order?.createdAt

                    try {
                        // get date from update order
                        val convertDate = SimpleDateFormat("dd/MM/yyyy HH:mm") // convert d/m/y
                        val bookingS = convertDate.format(bookingDate1)
                        txt_placed_on.text = bookingS
                    } catch (e: ParseException) {
                        e.printStackTrace()

                    }
                }

                // check null date
                if(this@PaymentActivity.order?.paidAt != null){
                    val bookingDate1: Date? = this@PaymentActivity.order?.paidAt

                    try {
                        // get date from update order
                        val convertDate = SimpleDateFormat("dd/MM/yyyy HH:mm") // convert d/m/y
                        val bookingS = convertDate.format(bookingDate1)
                        txt_paid_on.text = bookingS

                    } catch (e: ParseException) {
                        e.printStackTrace()

                    }
                }

                // These read the order field just assigned. updatePayButtonUI can rebind btnbuy
                // for click-and-collect on every load.
                updatePaymentMethodsUI()
                updatePayButtonUI()
                updateAddressUI()
                updateBranchUI()

                // Shown only for hybridType "partial"; showShippingDelayIfNeeded separately shows
                // the one-time dialog for the same condition.
                shippingDelayWarningTextView.visibility = if (order?.hybridType == "partial") View.VISIBLE else View.GONE
            }

            // Load failures only stop the refresh indicator; the screen keeps whatever it last
            // rendered.
            override fun onError(response: Response<Order>, error: com.nornenix.th.domain.common.Error) {
                refreshingLayoutt.isRefreshing = false
            }
        })
    }

    /**
     * A missing paymentChannel counts as 0, so only an explicit 4 makes the order
     * click-and-collect.
     */
    private fun isClickAndCollect(): Boolean {
        val paymentChannel = order?.paymentChannel ?: 0
        return paymentChannel == 4
    }

    /// fun buy
    private fun updatePayButtonUI() {

        // Click-and-collect skips the method picker: checknum becomes 4 and the button goes
        // straight to UpdateOrder, which shows the branch confirmation. Other orders keep whatever
        // listener btnbuy already has.
        if (isClickAndCollect()) {
            btnbuy?.isEnabled = true
            checknum = 4
            btnbuy.text = getString(R.string.common_confirm)
            btnbuy.setOnClickListener {
                UpdateOrder()
            }

        }
        else{
            btnbuy?.isEnabled = true
        }
    }

    private fun hideAllPaymentMethod() {
        paymentCod.visibility = View.GONE
        btn_truemoney.visibility = View.GONE
        payment_credit.visibility = View.GONE
    }

    /**
     * Hides all three method views; the isClickAndCollect result is not used here.
     */
    private fun updatePaymentMethodsUI() { // hide method true money visa and cod
        hideAllPaymentMethod()
        isClickAndCollect()
    }

    /**
     * The branch card is visible only when the order has a branch; the text fields are set through
     * safe calls and receive null when the branch is missing.
     */
    private fun updateBranchUI() {
        branchView.visibility = if (order?.branch != null) View.VISIBLE else View.GONE

        branchAddressTextView.text = order?.branch?.fullAddress
        branchNameTextView.text = order?.branch?.branchName
        branchBusinessHourTextView.text = order?.branch?.getBusinessHourText(this)
        branchPhoneListTextView.text = order?.branch?.getPhoneNumbersText(this)
    }

    /**
     * Missing address parts become "". firstName and zipcode are not defaulted, so a missing value
     * renders as the text "null".
     */
    private fun updateAddressUI() {

        addressView.visibility = if (order?.address != null) View.VISIBLE else View.GONE

        val last_name = order?.address?.lastName ?: ""
        val address1 = order?.address?.address ?: ""
        val address2 = order?.address?.address2 ?: ""
        val street = order?.address?.street ?: ""
        val sub_district = order?.address?.subDistrict ?: ""
        val district = order?.address?.district ?: ""
        val province = order?.address?.province ?: ""


        // name
        txt_name.text = order?.address?.firstName.toString() + " " + last_name

        // address
        txt_address.text = address1 + " " + address2 + " " + street + " " + sub_district + " " + district + " " + province + " " +
                order?.address?.zipcode

        // number
        txt_phone.text = "${getString(R.string.profile_phone)} : ${order?.address?.mobile}"
    }

    /**
     * Confirms a cash-on-delivery order for ID. On failure the error dialog reloads the order once
     * it is handled.
     */
    private fun paymentCod() {
        callPayCOD?.cancel()
        val call = apiClient.paymentCOD(ID)
        callPayCOD = call
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<Order>(
            this,
            simpleProgressBar
        ) {
            override fun onSuccess(order: Order?) {
                handleCODOrderResult(order)
            }

            override fun onError(response: Response<Order>, error: com.nornenix.th.domain.common.Error) {
                showErrorAndLoadOrder(error)
            }
        })
    }

    /**
     * Only status 3 counts as a completed COD order here. Any other status leaves the screen open.
     */
    private fun handleCODOrderResult(order: Order?) {
        if (order?.status == 3) {
            trackOrderSuccess(order)

            val resultIntent = Intent()
            resultIntent.putExtra("ORDERID", order)

            setResult(Activity.RESULT_OK, resultIntent)
            finish()

        }
    }

    /**
     * Analytics is sent only for a non-null order, so result paths that lack an Order extra skip
     * tracking.
     */
    private fun trackOrderSuccess(order: Order?) {
        if (order != null) {
            AppAnalyticsManager.instance.trackPaymentSuccess(this, order)
        }
    }

    /**
     * Dispatches on checknum. 3 goes through the COD confirmation and 4 through the
     * click-and-collect confirmation; every other value, including 0, updates the payment channel
     * right away.
     */
    private fun UpdateOrder() {
        if (checknum == 3) {
            showPayWithCodConfirmation()

        }else if (checknum == 4) {
            showClickAndCollectConfirmation()

        } else {
            performUpdatePayment()
        }
    }

    /**
     * Confirming here still goes through performUpdatePayment. The COD call itself happens only
     * when the server returns channel 3.
     */
    private fun showPayWithCodConfirmation() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.common_confirmation)
        builder.setMessage(R.string.cod_confirmation_message)
        builder.setPositiveButton(R.string.cod_confirm_order) { dialog, _ ->
            dialog.dismiss()
            performUpdatePayment()
        }
        builder.setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * The dialog names the order's branch as its message.
     */
    private fun showClickAndCollectConfirmation() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.shopping_shipping_method_click_and_collect)
        builder.setMessage(order?.branch?.branchName)
        builder.setPositiveButton(R.string.common_confirm) { dialog, _ ->
            dialog.dismiss()
            performClickAndCollect()
        }
        builder.setNegativeButton(R.string.common_cancel) { dialog, _ -> dialog.cancel() }
        builder.show()
    }

    /**
     * Sends the branch id already on the order, which may be null, and completes the order on
     * success with the usual result and finish.
     */
    private fun performClickAndCollect() {
        val branchId = order?.branch?.id
        val params = UpdateClickAndCollectForm(branchId)

        callUpdateClickAndCollect?.cancel()
        val call = apiClient.updateOrderClickAndCollect(ID, params)
        callUpdateClickAndCollect = call
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<Order>(
            this,
            simpleProgressBar
        ) {
            override fun onSuccess(order: Order?) {

                trackOrderSuccess(order)

                val resultIntent = Intent()
                resultIntent.putExtra("ORDERID", order)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

            override fun onError(response: Response<Order>, error: com.nornenix.th.domain.common.Error) {
                showErrorAndLoadOrder(error)
            }
        })
    }

    /**
     * Sends checknum as the new payment channel. The next step is then chosen from the
     * paymentChannel in the server's reply, not from checknum. Example: the picker returns
     * paymentType 1, so checknum is 2, and a reply with channel 2 requests a KBank OTP.
     */
    private fun performUpdatePayment() {
        val params: UpdatePaymentForm = UpdatePaymentForm(checknum)
        callUpdatePayment?.cancel()
        val call = apiClient.updatePaymentChannel(ID, params)
        callUpdatePayment = call
        // Unlike the other calls, this callback is built without simpleProgressBar.
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<Order>(this) {
            override fun onSuccess(order: Order?) {

                this@PaymentActivity.order = order
                // Runs before any hand-off, whatever channel the server returns.
                FlashSaleManager.instance.cancelTimerIfNeeded()
                val channelinit: Int? = order?.paymentChannel
                // Channels 1, 2, 3 and 5 start their own flow. Any other value, including 4 or
                // null, stores the order and does nothing more.
                when(channelinit){
                    1 -> this@PaymentActivity.goPhone() // Ture wallet
                    2 -> this@PaymentActivity.postRequestOTPKBank() // KBank
                    3 -> this@PaymentActivity.paymentCod() // cash on delivery
                    5 -> this@PaymentActivity.goQrPayment()
                }


            }

            override fun onError(response: Response<Order>, error: com.nornenix.th.domain.common.Error) {
                this@PaymentActivity.showErrorAndLoadOrder(error)
            }
        })
    }

    /**
     * Shows the error and reloads the order once the dialog's callback runs, so the screen
     * reflects the server's current state.
     */
    private fun showErrorAndLoadOrder(error: com.nornenix.th.domain.common.Error) {
        showErrorDialog(error) { this@PaymentActivity.getOrderPayment() }
    }

    /**
     * Requests a KBank OTP for ID and passes the reply, which may be null, to
     * KbankPaymentActivity.
     */
    private fun postRequestOTPKBank() {
        callRequestOTPKBank?.cancel()
        val call = apiClient.PaymentKBank(ID)
        callRequestOTPKBank = call
        call?.enqueue(object : com.nornenix.th.framework.http.MainThreadCallback<RequestOTP>(this){
            override fun onSuccess(otp: RequestOTP?) {
                val channelinit: RequestOTP? = otp
                this@PaymentActivity.goKBank(channelinit)
            }

            override fun onError(response: Response<RequestOTP>, error: com.nornenix.th.domain.common.Error) {
                this@PaymentActivity.showErrorAndLoadOrder(error)
            }
        })
    }

    /**
     * At most once per activity instance, even though each reload calls this method.
     */
    private fun showShippingDelayIfNeeded() {
        if (order?.hybridType == "partial" && !isShownPartial) {
            isShownPartial = true
            showMessageDialog(getString(R.string.shipping_delay_remark))
        }
    }

    /**
     * Child screens report back here. Wallet and KBank successes are forwarded to the caller with
     * the Order and the screen finishes. A picker result sets checknum and rebinds btnbuy to
     * UpdateOrder.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODETRUEMONEY) {
            if(resultCode == RESULT_OK && data != null){
                // The wallet path requires non-null data and reads the Order under "ORDERID".
                val order: Order? = data.getParcelableExtra("ORDERID")
                trackOrderSuccess(order)

                val resultIntent = Intent()
                resultIntent.putExtra("ORDERID", order)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

        }else if(requestCode == REQUEST_CODEKBANK){
            if(resultCode == RESULT_OK){
                // The KBank path reads the Order under "ORDER" and accepts null data. In that case
                // the order is null, tracking is skipped and a null extra is returned.
                val order: Order? = data?.getParcelableExtra("ORDER")
                trackOrderSuccess(order)

                val resultIntent = Intent()
                resultIntent.putExtra("ORDERID", order)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            }

        }else if(requestCode == REQUESTCODE_PAYMENT){
            if(resultCode == RESULT_OK){
                // Maps paymentType to checknum: 1 becomes 2, 2 becomes 1, 3 becomes 3 and 5
                // becomes 5. Missing data reads as no match, so nothing changes. Each branch also
                // shows the method label, restyles btnbuy and points it at UpdateOrder.
                if(data?.getIntExtra("paymentType", 0) == 1){
                    checknum = 2
                    txtPaymentType.text = getString(R.string.payment_pay_by_credit_card)
                    payment_type_textView.text = getString(R.string.payment_pay_by_credit_card)
                    radio_atm.isChecked = false
                    radio_visa.isChecked = true
                    radio_cod.isChecked = false
                    btnbuy?.isEnabled = true
                    payment_type_container.visibility = View.VISIBLE
                    header_title.text = getString(R.string.common_check_the_order)
                    btnbuy.setBackgroundResource(R.drawable.button_primary_round)
                    btnbuy.text = getString(R.string.common_process_payment)
                    btnbuy.setOnClickListener {
                        UpdateOrder()
                    }


                }else if (data?.getIntExtra("paymentType", 0) == 2){
                    checknum = 1
                    txtPaymentType.text = getString(R.string.payment_pay_by_true_wallet)
                    payment_type_textView.text = getString(R.string.payment_pay_by_true_wallet)
                    radio_atm.isChecked = true
                    radio_visa.isChecked = false
                    btnbuy?.isEnabled = true
                    radio_cod.isChecked = false
                    payment_type_container.visibility = View.VISIBLE
                    header_title.text = getString(R.string.common_check_the_order)
                    btnbuy.setBackgroundResource(R.drawable.button_primary_round)
                    btnbuy.text = getString(R.string.common_process_payment)
                    btnbuy.setOnClickListener {
                        UpdateOrder()
                    }

                    Log.d("TAG", "PAYMENTORDERID $checknum")

                }else if(data?.getIntExtra("paymentType", 0) == 3){
                    checknum = 3
                    txtPaymentType.text = getString(R.string.payment_cod)
                    payment_type_textView.text =  getString(R.string.payment_cod)
                    radio_atm.isChecked = false
                    radio_visa.isChecked = false
                    btnbuy?.isEnabled = true
                    radio_cod.isChecked = true
                    payment_type_container.visibility = View.VISIBLE
                    header_title.text = getString(R.string.common_check_the_order)
                    btnbuy.setBackgroundResource(R.drawable.button_primary_round)
                    btnbuy.text = getString(R.string.common_process_payment)
                    btnbuy.setOnClickListener {
                        UpdateOrder()
                    }
                } else if(data?.getIntExtra("paymentType", 0) == 5){
                    checknum = 5
                    txtPaymentType.text = getString(R.string.qr_payment)
                    payment_type_textView.text =  getString(R.string.qr_payment)
                    radio_atm.isChecked = false
                    radio_visa.isChecked = false
                    btnbuy?.isEnabled = true
                    radio_cod.isChecked = false
                    payment_type_container.visibility = View.VISIBLE
                    header_title.text = getString(R.string.common_check_the_order)
                    btnbuy.setBackgroundResource(R.drawable.button_primary_round)
                    btnbuy.text = getString(R.string.common_process_payment)
                    btnbuy.setOnClickListener {
                        UpdateOrder()
                    }
                }

            }

        }
    }

    /**
     * Hands ID to the QR screen. Its result is not matched in onActivityResult; the reload in
     * onResume re-reads the order when this screen returns.
     */
    private fun goQrPayment() {
        val goPhone = Intent(this, QrPaymentActivity::class.java)
        goPhone.putExtra("Orderid", ID)
        startActivityForResult(goPhone, REQUEST_CODEQR)
    }

    /**
     * Starts the wallet flow for ID; a RESULT_OK with an Order under "ORDERID" completes this
     * screen.
     */
    private  fun goPhone(){
        val goPhone = Intent(this, PhoneActivity::class.java)
        goPhone.putExtra("Orderid", ID)
        startActivityForResult(goPhone, REQUEST_CODETRUEMONEY)
    }

    /**
     * Passes both the order id and the OTP reply to the KBank screen under "result".
     */
    private fun goKBank(otp: RequestOTP?){
        val goKbank = Intent(this, KbankPaymentActivity::class.java)
        goKbank.putExtra("Orderid", ID)
        goKbank.putExtra("result", otp)
        startActivityForResult(goKbank, REQUEST_CODEKBANK)
    }

    /**
     * A missing branch or coordinate becomes 0.0 before the phone list and location are handed to
     * showContractOptions.
     */
    private fun showContactBranch(branch: Branch?) {

        val location = Location("")
        location.latitude = branch?.latitude ?: 0.0
        location.longitude = branch?.longitude ?: 0.0

        showContractOptions(branch?.phoneList, location)
    }

    /**
     * Cancels every stored request so none of their callbacks touch views after the activity is
     * gone.
     */
    override fun onDestroy() {
        callCancelOrder?.cancel()
        callUpdateClickAndCollect?.cancel()
        callPayCOD?.cancel()
        callRequestOTPKBank?.cancel()
        callUpdatePayment?.cancel()
        callShoppingOrder?.cancel()
        super.onDestroy()
    }

    // Intentionally does nothing.
    fun setShippingid(shipping: String?) {}

}
