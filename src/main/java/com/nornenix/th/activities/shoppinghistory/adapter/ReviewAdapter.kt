/*
 * Lists orders for review. Each row shows the order's date, time and id, plus one review view per
 * ordered product. The adapter keeps two lists: the orders that become rows, and the product
 * reviews, which are matched to an order's items by index when a row is bound. Each setter
 * replaces its list and triggers a full rebind. Binding reads both lists, so the review list must
 * be filled before or together with the order.
 */
package com.nornenix.th.activities.shoppinghistory.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectReviewClickListenner
import com.nornenix.th.activities.shoppinghistory.views.OnlineShoppingOrderProductReviewView
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.product.OrderProductReview
import java.text.SimpleDateFormat
import java.util.Date

class ReviewAdapter(private val listener : OnSelectReviewClickListenner) : RecyclerView.Adapter<ReviewAdapter.ViewHolder>() {
    /**
     * Holds at most one order, because addAllOrder replaces it with a single entry; getItemCount
     * is therefore 0 or 1.
     */
    private val itemListOrder = ArrayList<Order>()
    /**
     * Read by index in bindItems, where entry i goes with item i of the order. It needs at least
     * as many entries as the order has items, or binding throws an index error.
     */
    private val itemListOrderProductReview =  arrayListOf<OrderProductReview>()

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.shopping_review_row, parent, false)
        return ViewHolder(v, listener)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(itemListOrder[position])
    }

    override fun getItemCount(): Int {
        return itemListOrder.size
    }

    /**
     * Replaces the rows with just this one order.
     */
    fun addAllOrder(entities: Order) {
        itemListOrder.clear()
        itemListOrder.addAll(listOf(entities))
        notifyDataSetChanged()
    }

    /**
     * Replaces the reviews and rebinds, so rows already on screen pick up the new list.
     */
    fun addAllOrderProductReview(entities: ArrayList<OrderProductReview>) {
        itemListOrderProductReview.clear()
        itemListOrderProductReview.addAll(entities)
        notifyDataSetChanged()
    }


    inner class ViewHolder(itemView: View, private val listener : OnSelectReviewClickListenner) : RecyclerView.ViewHolder(itemView) {
        fun bindItems(order: Order) {
            // A null item list gives no product views, and a null display date shows the current
            // date and time.
            val items = order.items ?: arrayListOf()
            val date = order.orderDisplayDate ?: Date()
            val strDate: String = SimpleDateFormat("dd MMMM yyyy").format(date)
            val strTime: String = SimpleDateFormat("HH:mm").format(date)
            itemView.findViewById<TextView>(R.id.dateTextView).text = strDate
            itemView.findViewById<TextView>(R.id.timeTextView).text = strTime
            itemView.findViewById<TextView>(R.id.codeTextView).text = order.orderId
            // Cleared first because holders are reused and bindings repeat; without this, each
            // rebind would add another set of product views.
            itemView.findViewById<LinearLayout>(R.id.productsViewRow).removeAllViews()
            for (i in items.indices){
                val onlineShoppingOrderProductReviewView = OnlineShoppingOrderProductReviewView(itemView.context)
                // Each product view gets its item, the review at the same index, the listener and
                // the whole order.
                onlineShoppingOrderProductReviewView.bindItem(
                    items[i],
                    order.id.toString(),
                    listener,
                    itemListOrderProductReview[i],
                    order
                )
                itemView.findViewById<LinearLayout>(R.id.productsViewRow).addView(onlineShoppingOrderProductReviewView)
            }

        }
    }

}
