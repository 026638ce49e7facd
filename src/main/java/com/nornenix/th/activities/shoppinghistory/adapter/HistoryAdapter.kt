/*
 * Shows a scrollable list of past orders, one row per order, and reports row taps to an optional
 * listener. Callers replace the whole list with addAll or append a page with addLoadMoreItems.
 * RecyclerView then inflates rows through onCreateViewHolder, whose holder caches the row's views,
 * and onBindViewHolder fills them from the order at that position. The shared itemList is the only
 * source of rows, and both methods that change it call a notify method before returning.
 */
package com.nornenix.th.activities.shoppinghistory.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectShoppingClickListenner
import com.nornenix.th.domain.Order
import java.text.DecimalFormat
import java.text.SimpleDateFormat

/**
 * The listener may be null; rows are still shown, but taps then do nothing.
 */
class HistoryAdapter(private val listener: OnSelectShoppingClickListenner?) : RecyclerView.Adapter<HistoryAdapter.ViewHolder>() {
    /**
     * Owned by this adapter. Callers' orders are added into it element by element, so later edits
     * to the list a caller passed in do not reach the rows.
     */
    private var itemList: ArrayList<Order> = ArrayList()

    /**
     * Replaces all rows with the given orders. A null list keeps the current rows, but a full
     * refresh is still signalled.
     */
    fun addAll(list: ArrayList<Order>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends another page after the current rows and signals only the inserted range. With 10
     * rows and 5 new orders, rows 10 to 14 are reported as inserted. A null list changes nothing
     * and signals nothing.
     */
    fun addLoadMoreItems(list: ArrayList<Order>?) {
        list?.let{
            // Read before the add, so it is the index of the first new row.
            val start = itemList.size
            itemList.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }

    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // Inflated with attachToRoot false, because RecyclerView attaches the row itself.
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shopping_history_row, parent, false)
        return ViewHolder(v, listener)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each view is looked up once per holder. A cast throws if the row layout lacks one of these
     * ids or uses another view type for it.
     */
    inner class ViewHolder(itemList: View, private val listener: OnSelectShoppingClickListenner?) : RecyclerView.ViewHolder(itemList) {
        val code = itemList.findViewById(R.id.txt_code) as TextView
        val date = itemList.findViewById(R.id.txtdate) as TextView
        val status = itemList.findViewById(R.id.txt_status) as TextView
        val items = itemList.findViewById(R.id.delivery_item) as TextView
        val price = itemList.findViewById(R.id.allprice) as TextView
        val viewmore = itemList.findViewById(R.id.order_detail) as TextView
        /**
         * The card behind the status text; only some status codes recolor it.
         */
        val statusTag = itemList.findViewById(R.id.status_tag) as CardView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With no display date, the code, date, item count and price are cleared, while status and
        // clicks are still bound.
        itemList[position].orderDisplayDate?.let { displayDate ->
            val strDate: String = SimpleDateFormat("dd MMMM yyyy").format(displayDate)
            val strTime: String = SimpleDateFormat("HH:mm").format(displayDate)

            val formatter = DecimalFormat("#,##0.00")

            val payment: Float? = itemList[position].payment
            // A floor modulus
            val value = (payment?.mod(1f))
            // Whole amounts drop the decimals. A payment of 120.0 leaves remainder 0 and shows
            // "120", while 1234.5 leaves 0.5 and shows "1,234.50". A null payment gives a null
            // remainder, which is not 0, so the two-decimal pattern is chosen.
            val pay = if (value == 0f) DecimalFormat("#,##0") else DecimalFormat("#,##0.00")
            val allPrice = pay.format(itemList[position].payment)

            holder.code.text = itemList[position].orderId
            // Shows day, full month name and year, formatted in the device's default locale.
            holder.date.text =  strDate
            // Shows the size of the order's item list followed by a fixed unit label.
            holder.items.text =  "${itemList[position].items?.size} รายการ"
            // The prefix label comes from resources, and the baht sign comes before the formatted
            // amount.
            holder.price.text =  "${holder.itemView.context.getString(R.string.common_summary)}: ฿ $allPrice"

        } ?: run {
            // Clearing matters because holders are reused; without it, a recycled row would keep
            // the previous order's text.
            holder.code.text = ""
            holder.date.text = ""
            holder.items.text = ""
            holder.price.text = ""
        }


            // Order status codes
            when(itemList[position].status){
                -1 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.status_canceled)
                    holder.status.setTextColor(Color.parseColor("#FF6262"))
                }

                -2 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.status_expire)
                    holder.status.setTextColor(Color.parseColor("#FF6262"))
                }

                -3 -> {
                    // For status -3, the text depends on the payment channel. Channel 4 shows the
                    // branch-rejection text and any other channel shows the generic failure text;
                    // both use the same red.
                    if (itemList[position].paymentChannel == 4) {
                        holder.status.text = holder.itemView.context.getString(R.string.status_reject_by_branch)
                    } else {
                        holder.status.text = holder.itemView.context.getString(R.string.status_fail)
                    }
                    holder.status.setTextColor(Color.parseColor("#FF6262"))
                }

                // Statuses 0 and 1 show the same to-pay label and colors. Only these and status 2
                // set the tag background. The other branches change just the text and its color,
                // so the card keeps the background it already had.
                0 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.account_to_pay)
                    holder.status.setTextColor(Color.parseColor("#c71d27"))
                    holder.statusTag.setCardBackgroundColor(Color.parseColor("#fdf6f6"))
                }
                1 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.account_to_pay)
                    holder.status.setTextColor(Color.parseColor("#c71d27"))
                    holder.statusTag.setCardBackgroundColor(Color.parseColor("#fdf6f6"))
                }
                2 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.account_to_ship)
                    holder.status.setTextColor(Color.parseColor("#FC9100"))
                    holder.statusTag.setCardBackgroundColor(Color.parseColor("#fcf4e9"))
                }

                // Status 3 reuses the payment_cod string as its status text, in green.
                3 -> {
                    holder.status.text =
                        holder.itemView.context.getString(R.string.payment_cod)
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


                // 6 is the highest code handled. Any other value matches no branch and leaves the
                // status text and color as they were.
                6 -> {
                    holder.status.text = holder.itemView.context.getString(R.string.status_branch_received)
                    holder.status.setTextColor(Color.parseColor("#21B70D"))
                }

            }


            // The row and its view-more link both report the order at the position bound here. The
            // position is captured at bind time, and itemList is read again when the tap happens.
            holder.itemView.setOnClickListener {
                listener?.onSelectDetail(itemList[position])
            }
            holder.viewmore.setOnClickListener {
                listener?.onSelectDetail(itemList[position])
            }

    }
}
