/*
 * Shows a list of orders as rows, each with the order code, date and time, a colored status label,
 * one sub-view per product, a formatted subtotal and review controls. Clicks on the detail area
 * and the review texts are passed to the nullable listener. addAll replaces the backing list and
 * refreshes everything, addLoadMoreItems appends and notifies only the new range, and
 * updateOrderReviewed flips one order's flag and rebinds just that row. The ViewHolder looks up
 * its views once, and onBindViewHolder fills them in again on every bind.
 */
package com.nornenix.th.activities.productreview.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectShoppingClickListenner
import com.nornenix.th.activities.shoppinghistory.views.OnlineShoppingOrderProductListView
import com.nornenix.th.domain.Order

import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * A null listener is allowed, and then every click handler in this adapter does nothing.
 */
class ProductReviewAdapter(private val listener: OnSelectShoppingClickListenner?) :
    RecyclerView.Adapter<ProductReviewAdapter.ViewHolder>() {

    /**
     * This is the only data source for getItemCount and onBindViewHolder, so every change to it
     * must be followed by the matching notify call.
     */
    private var itemList: ArrayList<com.nornenix.th.domain.Order> = ArrayList()

    @SuppressLint("SetTextI18n", "ResourceAsColor")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // When the display date is null, the code, date and time fields are not written and keep
        // whatever this recycled holder showed last.
        val orderDisplayDate = itemList[position].orderDisplayDate
        if (orderDisplayDate != null) {
            // Both patterns use the default locale: a two-digit day, the full month name and a
            // four-digit year, then the hour on a 24-hour clock with minutes.
            val ddMMMMyyyy = SimpleDateFormat("dd MMMM yyyy").format(orderDisplayDate)
            val HHmm = SimpleDateFormat("HH:mm").format(orderDisplayDate)
            holder.code.text = itemList[position].orderId
            holder.date.text = ddMMMMyyyy
            holder.time.text = HHmm
        }

        // Codes -1 to -3 are shown in red, 0, 1 and 4 in orange, and 2, 3, 5 and 6 in green; any
        // other code leaves the status text and color from the previous binding.
        when (itemList[position].status) {
            -1 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_canceled)
                holder.status.setTextColor(Color.parseColor("#FF6262"))
            }
            -2 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_expire)
                holder.status.setTextColor(Color.parseColor("#FF6262"))
            }
            -3 -> {
                // For a failed order, payment channel 4 selects the branch-rejection text and
                // every other channel selects the generic failure text.
                if (itemList[position].paymentChannel == 4) {
                    holder.status.text = holder.itemView.context.getString(R.string.status_reject_by_branch)
                } else {
                    holder.status.text = holder.itemView.context.getString(R.string.status_fail)
                }

                holder.status.setTextColor(Color.parseColor("#FF6262"))
            }
            0 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_creat)
                holder.status.setTextColor(Color.parseColor("#FC9100"))
            }
            1 -> {

                holder.status.text = holder.itemView.context.getString(R.string.status_waiting)

                holder.status.setTextColor(Color.parseColor("#FC9100"))
            }
            2 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_complete)
                holder.status.setTextColor(Color.parseColor("#21B70D"))
            }
            3 -> {
                holder.status.text = holder.itemView.context.getString(R.string.payment_cod)
                holder.status.setTextColor(Color.parseColor("#21B70D"))

            }
            4 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_waitting_branch_approve)
                holder.status.setTextColor(Color.parseColor("#FC9100"))

            }
            5 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_branch_approved)
                holder.status.setTextColor(Color.parseColor("#21B70D"))

            }
            6 -> {
                holder.status.text = holder.itemView.context.getString(R.string.status_branch_received)
                holder.status.setTextColor(Color.parseColor("#21B70D"))

            }
        }

        val order = itemList[position]
        var detailList = order.items
        val detailTotal = order.subtotal
        val netPrice = order.payment


        // A null item list is treated as empty, so the product container is only cleared.
        if (detailList == null) {
            detailList = ArrayList()
        }
        // The holder may be recycled from another order, so its product views must be removed
        // first or rows would pile up across binds.
        holder.itemView.findViewById<LinearLayout>(R.id.productsView).removeAllViews()
        for (detail in detailList) {
            val orderProductListView = OnlineShoppingOrderProductListView(holder.itemView.context)
            orderProductListView.bindItem(detail)
            holder.itemView.findViewById<LinearLayout>(R.id.productsView).addView(orderProductListView)
        }
        // The pattern forces two decimals with grouping, so 1234.5 becomes "1,234.50" and a null
        // subtotal becomes "0.00"; the grouping and decimal signs follow the default locale.
        val formatter = DecimalFormat("#,##0.00")
        val detailTotalStr = if (detailTotal == null) {
            formatter.format(0.0f)
        } else {
            formatter.format(detailTotal)
        }

        val netPriceDouble = if (netPrice == null) {
            0.0f
        } else {
            netPrice.toFloat()
        }

        holder.itemView.findViewById<TextView>(R.id.totalAmountTextView).text = detailTotalStr


        // A new listener is set on each bind and captures this position's order, replacing the one
        // set in the ViewHolder init.
        holder.itemView.findViewById<LinearLayout>(R.id.detailLinearLayout).setOnClickListener {
            if (listener != null) {
                listener.onSelectDetail(order)
            }
        }

        // Only a value equal to false shows the review prompt, the star and the review container;
        // every other value takes the else branch, which shows the view-review link instead.
        if (order.isReviewed == false) {
            holder.itemView.findViewById<TextView>(R.id.reviewTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<ImageView>(R.id.starReviewImageView).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.viewReviewTextView).visibility = View.GONE
            holder.itemView.findViewById<LinearLayout>(R.id.reviewView).visibility = View.VISIBLE

            // Both branches call onSelectReview with the same order, so the listener has to tell
            // writing a review from viewing one by itself.
            holder.itemView.findViewById<TextView>(R.id.reviewTextView).setOnClickListener {
                if (listener != null) {
                    listener.onSelectReview(order)
                }
            }
        } else {
            holder.itemView.findViewById<TextView>(R.id.reviewTextView).visibility = View.GONE
            holder.itemView.findViewById<ImageView>(R.id.starReviewImageView).visibility = View.GONE
            holder.itemView.findViewById<TextView>(R.id.viewReviewTextView).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.reviewView).visibility = View.GONE

            holder.itemView.findViewById<TextView>(R.id.viewReviewTextView).setOnClickListener {
                if (listener != null) {
                    listener.onSelectReview(order)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * A null list keeps the current items, but a full refresh is still signalled; a non-null list
     * replaces all items.
     */
    fun addAll(list: ArrayList<com.nornenix.th.domain.Order>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }

        this@ProductReviewAdapter.notifyDataSetChanged()
    }

    /**
     * Scans for the first order whose id matches, and does nothing when none matches.
     */
    fun updateOrderReviewed(orderId: String?){
        var index = -1
        for ((i, data) in itemList.withIndex()) {
            if (data.id == orderId){
                index = i
                break
            }
        }

        // Only this row is rebound, and since isReviewed is now true, the bind shows the
        // view-review link instead of the prompt.
        if (index != -1){
            itemList[index].isReviewed = true
            this@ProductReviewAdapter.notifyItemChanged(index)
        }
    }

    fun addLoadMoreItems(list: ArrayList<com.nornenix.th.domain.Order>?) {
        if (list != null) {
            // For example, with 10 items and 5 appended, the size becomes 15 and the insert range
            // is start 10, count 5; an empty list gives count 0.
            itemList.addAll(list)
            // New items start where the list ended before the append
            this@ProductReviewAdapter.notifyItemRangeInserted(itemList.size - list.size, list.size)
        }
    }

    /**
     * Looks up the row's views once; code, date, time and status are public so onBindViewHolder
     * can write them directly.
     */
    inner class ViewHolder(root: View, private val listener: OnSelectShoppingClickListenner?) : RecyclerView.ViewHolder(root) {
        lateinit var code: TextView
        lateinit var date: TextView
        lateinit var time: TextView
        lateinit var status: TextView
        private lateinit var reviewTextView: TextView
        private lateinit var viewReviewTextView: TextView
        private lateinit var starReviewImageView: ImageView
        /**
         * The init click handlers read this field and act only when it and the listener are both
         * non-null.
         */
        private var order: com.nornenix.th.domain.Order? = null

        init {
            code = itemView.findViewById(R.id.txt_code)
            date = itemView.findViewById(R.id.txtdate)
            time = itemView.findViewById(R.id.txttime)
            status = itemView.findViewById(R.id.txt_status)
            reviewTextView = itemView.findViewById(R.id.reviewTextView)
            viewReviewTextView = itemView.findViewById(R.id.viewReviewTextView)
            starReviewImageView = itemView.findViewById(R.id.starReviewImageView)

            // The review views start hidden, and onBindViewHolder sets their real visibility for
            // each order.
            reviewTextView.visibility = View.GONE
            starReviewImageView.visibility = View.GONE
            viewReviewTextView.visibility = View.GONE

            // onBindViewHolder later sets listeners on these same views, and those replace the two
            // set here.
            itemView.findViewById<LinearLayout>(R.id.detailLinearLayout).setOnClickListener {
                if (order != null && listener != null) {
                    listener.onSelectDetail(order!!)
                }
            }

            itemView.findViewById<TextView>(R.id.reviewTextView).setOnClickListener {
                if (order != null && listener != null) {
                    listener.onSelectReview(order!!)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row itself, while the parent
        // still supplies the layout parameters.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.product_review_row, parent, false)

        return ViewHolder(view, listener)
    }
}
