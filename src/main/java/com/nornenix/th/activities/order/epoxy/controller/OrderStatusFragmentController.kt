/*
 * Builds the Epoxy list of order cards for one order status screen from an OrderStatusUI. When
 * review_data has entries, every card is a review card showing the order's date, product rows and
 * total, with a review action. Otherwise each data_list entry becomes an order summary card whose
 * tag text and colours depend on tab_type. All view work happens in onBind, so values are filled
 * in each time a model is bound to a recycled view. Taps are passed back through the two optional
 * constructor callbacks.
 */
package com.nornenix.th.activities.order.epoxy.controller

import android.graphics.Color
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.airbnb.epoxy.TypedEpoxyController
import com.nornenix.th.OrderStatusCellBindingModel_
import com.nornenix.th.ProductReviewCellBindingModel_
import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.views.OnlineShoppingOrderProductListView
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.OrderStatus
import com.nornenix.th.domain.cart.Products
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Either callback may be null, and then the matching taps do nothing because both are called with
 * ?.invoke.
 */
class OrderStatusFragmentController(
    private val onClickOrder: ((Order?, String?) -> Unit)? = null,
    private val onSelectReview: ((Order) -> Unit)? = null
) : TypedEpoxyController<OrderStatusUI>() {

    /**
     * Epoxy calls this with the data given to setData. A null ui, or one with empty review_data
     * and a null data_list, adds no models.
     */
    override fun buildModels(ui: OrderStatusUI?) {

        // Only a non-empty review_data selects review cards. An empty list falls through to the
        // order cards, so the two kinds never mix in one build.
        if (ui?.review_data?.isNotEmpty() == true) {
            ui?.review_data?.forEachIndexed { index, data ->

                "${data.id}:${data.isReviewed}".let<String, Any> {

                    // The model id is the order and its review state, so a card is bound again
                    // when its order is reviewed (the model's equality ignores the bound data).
                    return@let ProductReviewCellBindingModel_().also { item ->

                        item.id(it)
                        // Views are looked up in the bound layout on every bind. The three
                        // review-related visibilities are reset first so that a recycled card does
                        // not keep the previous order's state.
                        item.onBind { _, view, _ ->
                            view.dataBinding.root.apply {

                                val titleTextView = findViewById<TextView>(R.id.titleTextView)

                                val orderNameTextView = findViewById<TextView>(R.id.orderNameTextView)


                                val orderDateTextView = findViewById<TextView>(R.id.orderDateTextView)
                                val orderTimeTextView = findViewById<TextView>(R.id.orderTimeTextView)
                                val reviewTextView = findViewById<TextView>(R.id.reviewTextView)
                                val productIconImageView = findViewById<ImageView>(R.id.productIconImageView)

                                val rateView = findViewById<LinearLayout>(R.id.view13)
                                val itemsLinearLayout = findViewById<LinearLayout>(R.id.itemsLinearLayout)
                                val orderTotalTextView = findViewById<TextView>(R.id.orderTotalTextView)
                                val reviewedTextView = findViewById<TextView>(R.id.reviewedTextView)
                                reviewTextView.visibility = View.GONE
                                productIconImageView.visibility = View.GONE
                                reviewedTextView.visibility = View.GONE
                                orderNameTextView.text = data.orderId

                                // A null createdAt leaves both date and time empty. Otherwise the
                                // same Date gives a day, full month name and year string plus a
                                // 24-hour time, both in the device's default locale.
                                data.createdAt.apply {
                                    val formatter = SimpleDateFormat("dd MMMM yyyy")
                                    val finalTime = if (this == null) "" else formatter.format(this)

                                    val hour = if (this == null) "" else SimpleDateFormat("HH:mm").format(this)
                                    orderDateTextView.text = finalTime
                                    orderTimeTextView.text = hour
                                }
                                titleTextView.text = context.getString(R.string.account_to_review)
                                val args: java.util.ArrayList<Products> =
                                    data.items ?: arrayListOf()
                                // Clears rows from an earlier bind before adding one
                                // OnlineShoppingOrderProductListView per product, so a recycled
                                // card does not collect duplicate rows.
                                itemsLinearLayout.removeAllViews()
                                for (item in args) {
                                    OnlineShoppingOrderProductListView(context).let {

                                        it.bindItem(item)
                                        itemsLinearLayout.addView(it)
                                    }
                                }
                                // Uses two decimals with grouping: a total of 1234.5 shows as
                                // 1,234.50, and a null total as 0.00.
                                val decimalFormat = DecimalFormat("#,##0.00")
                                val subtotal = decimalFormat.format(data.subtotal ?: 0f)
                                orderTotalTextView.text = decimalFormat.format(data.total ?: 0f)
                                rateView.findViewById<LinearLayout>(R.id.detailLinearLayout)
                                    .setOnClickListener {
                                    }


                                // Only an explicit false shows the review action, and both true
                                // and null fall into the reviewed branch.
                                if (data.isReviewed == false) {

                                    reviewTextView.visibility =
                                        View.VISIBLE
                                    productIconImageView.visibility = View.VISIBLE
                                    reviewedTextView.visibility = View.GONE

                                    findViewById<LinearLayout>(R.id.reviewView).apply {
                                        visibility = View.VISIBLE
                                    }

                                    // Hands the whole order back to the screen to start the
                                    // review.
                                    reviewTextView.setOnClickListener {

                                        onSelectReview?.invoke(data)
                                    }
                                } else {


                                    reviewTextView.visibility =
                                        View.GONE
                                    productIconImageView.visibility = View.GONE
                                    reviewedTextView.visibility = View.VISIBLE
                                    findViewById<LinearLayout>(R.id.reviewView).apply {
                                        visibility = View.GONE
                                    }

                                    // The reviewed label also reports the order through
                                    // onSelectReview, so the screen receives taps in both states.
                                    reviewedTextView.setOnClickListener {

                                        onSelectReview?.invoke(data)
                                    }
                                }

                            }
                        }
                        // add puts the model into this controller's list, and
                        // return@forEachIndexed only ends the lambda for the current entry.
                        this.add(item)
                        return@forEachIndexed
                    }
                }
            }
        } else {

                // Order cards use the order id, turned into a string, as the model id.
                ui?.data_list?.forEachIndexed { index, data ->
                data.order?.orderId.toString().let<String, Any> {

                    return@let OrderStatusCellBindingModel_().also { item ->

                        item.id(it)
                        item.onBind { _, view, _ ->

                            view.dataBinding.root.apply {

                                // Reports the order together with the entry's type, which the
                                // Cancel tab also uses to tell an expired order from a cancelled
                                // one.
                                findViewById<LinearLayout>(R.id.topLinearLayout).setOnClickListener {

                                    onClickOrder?.invoke(data.order, data.type)

                                }

                                findViewById<TextView>(R.id.txtTitle).text =
                                    "${context.getString(R.string.orderTitle)}: ${data.order?.orderId}"
                                // Shows the number of products followed by the localized item
                                // label.
                                findViewById<TextView>(R.id.txtDesc).text = "${
                                    data.order?.items?.size} ${context.getString(R.string.list_item)}"
                                val decimalFormat = DecimalFormat("#,##0.00")
                                val d1 = data.order?.payment
                                // The remainder against 1.0 decides the pattern: a payment of
                                // 250.0 has remainder 0.0 and shows as 250, while 1250.5 shows as
                                // 1,250.50.
                                val tmpReminder1 = d1?.mod(1.0)

                                // Whole amounts are shown without decimals
                                val decimalFormat1: DecimalFormat =
                                    if (tmpReminder1 == 0.0) DecimalFormat(
                                        "#,##0"
                                    ) else DecimalFormat("#,##0.00")

                                // A null payment gives a null remainder, so the two-decimal
                                // pattern formats the fallback 0 as 0.00.
                                val subtotal = decimalFormat1.format(data.order?.payment ?: 0)

                                // Builds the summary label, then a colon, the baht sign, the
                                // formatted amount and a trailing space.
                                findViewById<TextView>(R.id.order_sum).text =
                                    context.getString(R.string.common_summary) + ": ฿" + subtotal + " "

                                // Gives an empty string when the order or its createdAt is
                                // missing.
                                findViewById<TextView>(R.id.dateTextView).text =
                                    parseDateTime(data.order?.createdAt)
                                Log.d("TAG", "buildModels: " + data.type)
                                // tab_type is compared as an exact string. A value other than the
                                // five handled here leaves the tag's colours and text as the
                                // layout or a previous bind set them.
                                if(ui.tab_type=="Purchase"){

                                    findViewById<CardView>(R.id.bgTags).setCardBackgroundColor(Color.parseColor("#fcf4e9"))
                                    findViewById<TextView>(R.id.stateTextView).setTextColor(Color.parseColor("#c8841d"))

                                    findViewById<TextView>(R.id.stateTextView).text=
                                        context.getString(R.string.account_to_ship)

                                }
                                else if(ui.tab_type=="Departure")
                                {

                                    findViewById<CardView>(R.id.bgTags).setCardBackgroundColor(Color.parseColor("#fcf4e9"))
                                    findViewById<TextView>(R.id.stateTextView).setTextColor(Color.parseColor("#c8841d"))

                                    findViewById<TextView>(R.id.stateTextView).text=
                                        context.getString(R.string.indelivery)

                                }
                                else if(ui.tab_type=="Cancel")
                                {

                                    findViewById<CardView>(R.id.bgTags).setCardBackgroundColor(Color.parseColor("#fdf6f6"))
                                    findViewById<TextView>(R.id.stateTextView).setTextColor(Color.parseColor("#c71d27"))

                                    // Within the Cancel tab the entry's own type picks the label:
                                    // "Expire" gives the expired text, and any other type gives
                                    // the cancel text.
                                    if(data.type=="Expire")
                                    {
                                        findViewById<TextView>(R.id.stateTextView).text=
                                            context.getString(R.string.status_expired)
                                    }else
                                    {

                                        findViewById<TextView>(R.id.stateTextView).text=
                                            context.getString(R.string.shortreturnCancel)


                                    }


                                }
                                else if(ui.tab_type=="Waiting")
                                {
                                    findViewById<CardView>(R.id.bgTags).setCardBackgroundColor(Color.parseColor("#fdf6f6"))
                                    findViewById<TextView>(R.id.stateTextView).setTextColor(Color.parseColor("#c71d27"))
                                    findViewById<TextView>(R.id.stateTextView).text=
                                        context.getString(R.string.account_to_pay)

                                }
                                else if(ui.tab_type=="Signature")
                                {

                                    findViewById<CardView>(R.id.bgTags).setCardBackgroundColor(Color.parseColor("#eafaf1"))
                                    findViewById<TextView>(R.id.stateTextView).setTextColor(Color.parseColor("#1a753e"))

                                    findViewById<TextView>(R.id.stateTextView).text=
                                        context.getString(R.string.success)
                                }

                            }
                        }
                        this.add(item)
                        return@forEachIndexed
                    }
                }
            }
        }
    }

    /**
     * Uses the same pattern as parseDateTime but passes the date straight to the formatter, so
     * callers must pass a non-null Date.
     */
    private fun parseDate(data: Date?): String {

        val formatter = SimpleDateFormat("dd MMM yyyy , HH:mm ")
        val dateTime = formatter.format(data)
        return dateTime
    }

    /**
     * Formats a two-digit day, the short month name, the year, a spaced comma and a 24-hour time
     * with a trailing space, in the default locale. A null date gives an empty string.
     */
    private fun parseDateTime(date: Date?): String {
        val formatter = SimpleDateFormat("dd MMM yyyy , HH:mm ")
        val dateTime = if (date == null) "" else formatter.format(date)
        return dateTime
    }

}
