/*
 * Builds a two-level list in which each outer row is one promotion category with a title, a nested
 * vertical list of at most three coupons and a "view all" link. Coupon taps inside the nested
 * SupCategoryCouponAdapter are forwarded as a String to onItemClick, and the link hands the whole
 * ListPromotion to onViewAll. Each holder creates its inner adapter once and refills it on every
 * bind.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.domain.promotion.ListPromotion

/**
 * onItemClick receives whatever String the inner coupon adapter emits, and onViewAll receives the
 * full promotion, including the coupons that are not shown.
 */
class CategoryCouponAdapter(
    private val onItemClick: (String) -> Unit,
    private val onViewAll: (ListPromotion) -> Unit
) :
    RecyclerView.Adapter<CategoryCouponAdapter.ViewHolder>() {

    private var items = arrayListOf<ListPromotion>()

    /**
     * addAll
     */
    fun addAll(entities: ArrayList<ListPromotion>) {
        items.clear()
        items.addAll(entities)
        notifyDataSetChanged()
    }

    /**
     * The item callback goes into the holder so its inner adapter can forward taps without going
     * through this adapter.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.category_coupon, parent, false),
            onItemClick
        )


    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(items[position])

        // The view-all listener is set again on every bind, replacing the previous one for the
        // recycled row.
        holder.itemView.findViewById<TextView>(R.id.viewAll).setOnClickListener {
            onViewAll(items[position])
        }

    }

    class ViewHolder(itemView: View, val onItemClick: (String) -> Unit) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * There is one inner adapter per holder, and it is kept across recycling so rebinding only
         * swaps its data.
         */
        private val adapter = SupCategoryCouponAdapter {
            onItemClick(it)
        }

        //used to bind the data to ViewHolder
        fun bindItem(item: ListPromotion) {
            // Null entities count as zero coupons.
            var n = item.entities?.size ?: 0
            var list = ArrayList<CouponItem>()

            itemView.findViewById<TextView>(R.id.nameCategory).text = item.category.toString()
            // A new LinearLayoutManager is attached on every bind before the shared inner adapter
            // is set.
            itemView.findViewById<RecyclerView>(R.id.child_recycler_view).layoutManager =
                LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.child_recycler_view).adapter = adapter

            // This caps the preview at three coupons: with 5 entities, only indices 0, 1 and 2 are
            // copied, while 3 or fewer entities are passed through unchanged.
            if (n > 3){
                // Set n = 3
                n = 3
                // The loop runs i from 1 to 3 and reads i - 1, which yields indices 0 to 2.
                for (i in 1..n) {
                    list.add(item.entities!![i -1])
                }

                adapter.addAll(list)
            } else {
                adapter.addAll(item.entities)
            }
        }

    }


}
