/*
 * A LinearLayout row for reviewing one ordered product. bindItem fills in the name, item code and
 * thumbnail. It then shows one of two states, chosen by whether itemsReview.itemsReview is null: a
 * prompt to add a review, or the saved rating and text with an edit action. Both actions report
 * the order id and the product id to the listener. If the order has reviewingValidThru, the row
 * shows that deadline, and once the deadline has passed the actions and the result panels are
 * hidden.
 */
package com.nornenix.th.activities.shoppinghistory.views

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectReviewClickListenner
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.cart.Products
import com.nornenix.th.domain.product.OrderProductReview
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Date

class OnlineShoppingOrderProductReviewView : LinearLayout {
    private var titleTextView: TextView? = null
    private var productImageView: ImageView? = null
    private var reviewTextView: TextView? = null
    private var textReview2: TextView? = null
    private var reviewCommentLinearLayout: LinearLayout? = null
    private var reviewSuccessLinearLayout: LinearLayout? = null
    private var textReviewTextView: TextView? = null
    private var ratingBar: RatingBar? = null
    private var editReviewTextView: TextView? = null
    private var skuTextView: TextView? = null
    private var createdAtTextView: TextView? = null
    private var expiryDateTextView: TextView? = null
    private var viewSKU: LinearLayout? = null

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        val inflater = LayoutInflater.from(context)
        val layoutView =
            inflater.inflate(R.layout.view_list_online_shopping_order_product_review, this, true) as LinearLayout
        titleTextView = layoutView.findViewById(R.id.title)
        productImageView = layoutView.findViewById(R.id.product_image)
        reviewTextView = layoutView.findViewById(R.id.addTextReview)
        textReview2 = layoutView.findViewById(R.id.textReview2)
        reviewCommentLinearLayout = layoutView.findViewById(R.id.title_review_comment_linear_layout)
        reviewSuccessLinearLayout = layoutView.findViewById(R.id.title_review_success_linear_layout)
        textReviewTextView = layoutView.findViewById(R.id.text_review)
        ratingBar = layoutView.findViewById(R.id.ratingBar)
        editReviewTextView = layoutView.findViewById(R.id.edit_review)
        skuTextView = layoutView.findViewById(R.id.sku)
        createdAtTextView = layoutView.findViewById(R.id.created_at)
        expiryDateTextView = layoutView.findViewById(R.id.expiryDate)
        viewSKU = layoutView.findViewById(R.id.view_sku)
    }

    fun bindItem(
        product: Products,
        orderID: String,
        listener: OnSelectReviewClickListenner,
        itemsReview: OrderProductReview,
        order: Order?
    ) {
        // Hidden by default and shown again only when the order has a review deadline, so
        // rebinding a reused row clears a stale deadline.
        expiryDateTextView?.visibility = View.GONE
        titleTextView?.text = product.product?.name
        skuTextView?.text = product.product?.item_code
        productImageView?.let {
            Glide.with(context)
                .load(product.product?.image?.thumbnail_url)
                .placeholder(R.drawable.new_logo)
                .error(R.drawable.new_logo)
                .into(it)
        }
        // A null inner review means the product has not been reviewed yet, so only the add action
        // is offered.
        if (itemsReview.itemsReview == null) {
            reviewCommentLinearLayout?.visibility = View.VISIBLE
            reviewSuccessLinearLayout?.visibility = View.GONE
            viewSKU?.visibility = View.GONE
            editReviewTextView?.visibility = View.GONE
            reviewTextView?.visibility = View.VISIBLE
            // Tapping the title only logs the ids and starts nothing.
            titleTextView?.setOnClickListener {
                Log.d("TAG", "1:OrderID $orderID,ProductID ${product.product?.id}")
            }
            reviewTextView?.setOnClickListener {
                // Calling toString on a null id gives the string "null", so the listener then
                // receives "null" rather than a null value.
                listener.onSelectReviewProduct(orderID, product.product?.id.toString())
            }
        } else {
            editReviewTextView?.visibility = View.VISIBLE
            reviewTextView?.visibility = View.GONE
            viewSKU?.visibility = View.VISIBLE
            reviewCommentLinearLayout?.visibility = View.GONE
            reviewSuccessLinearLayout?.visibility = View.VISIBLE
            // The non-null assertion throws a NullPointerException when a saved review has no
            // rating.
            ratingBar?.rating = itemsReview.itemsReview?.rating?.toFloat()!!
            textReviewTextView?.text = itemsReview.itemsReview?.text
            // Shows the character count of the review text, so "Great" gives "5". TextView stores
            // null text as an empty string, so a missing text gives "0".
            textReview2?.text = textReviewTextView?.text?.length.toString()
            editReviewTextView?.setOnClickListener {
                listener.onSelectEditReviewProduct(
                    orderID,
                    product.product?.id.toString(),
                    itemsReview
                )
            }
        }
        // Runs for both states. For an unreviewed product the value is null, which leaves the date
        // view empty.
        createdAtTextView?.text = itemsReview.itemsReview?.createdAtText
        // This check runs after both branches, so an expired deadline overrides the visibility set
        // above.
        if (order != null && order.reviewingValidThru != null) {
            val currentDate = Date()
            val expiryDate = order.reviewingValidThru

            //Expired Date
            expiryDateTextView?.visibility = View.VISIBLE
            // The two patterns are joined with a space, giving day/month/year and then 24-hour
            // time, in the default locale and time zone.
            val date = SimpleDateFormat("dd/MM/yyyy").format(expiryDate)
            val time = SimpleDateFormat("HH:mm").format(expiryDate)
            val showOrderDate = "$date $time"
            expiryDateTextView?.text =
                "${context.getString(R.string.product_review_expired_at)} $showOrderDate"

            // Compared with the device clock at bind time, so a row that is already on screen does
            // not change when the deadline passes. The add-review prompt panel keeps the
            // visibility set above.
            if (currentDate.after(expiryDate)) {
                reviewSuccessLinearLayout?.visibility = View.GONE
                editReviewTextView?.visibility = View.GONE
                reviewTextView?.visibility = View.GONE
                viewSKU?.visibility = View.GONE
            }
        }
    }
}
