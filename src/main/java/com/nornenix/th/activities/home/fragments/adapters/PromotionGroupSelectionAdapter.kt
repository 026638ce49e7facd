/*
 * Shows promotion sections, each as a title and info icon above its own two-column grid of
 * products. Each holder owns one PromotionGroupAdapter, built once and refilled on every bind, and
 * that inner adapter's product and favourite events are passed on to the same outer listener. The
 * holder's item field tracks the section it last bound, so info-icon taps report that section.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.shopping.interfaces.OnProductionGroupSectionListener
import com.nornenix.th.domain.PromotionGroupSection
import com.nornenix.th.domain.product.Product

class PromotionGroupSelectionAdapter(private val listener: OnProductionGroupSectionListener?) :
    RecyclerView.Adapter<PromotionGroupSelectionAdapter.ViewHolder>() {

    private val items = mutableListOf<PromotionGroupSection>()

    fun addAll(list: List<PromotionGroupSection>?) {
        list?.let {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_promotion_group_item, parent, false)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(itemView: View, val listener: OnProductionGroupSectionListener?) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Set only by bind, and null until the first bind.
         */
        var item: PromotionGroupSection? = null
            private set

        /**
         * Attached once per holder. It reads item at tap time, so it follows whichever section was
         * bound last.
         */
        init {
            itemView.findViewById<ImageView>(R.id.infoIconImageView).setOnClickListener {
                listener?.onSelectSectionInfo(item)
            }
        }

        // Forwards product events to the outer listener
        private var adapterProduct =
            PromotionGroupAdapter(object : OnProductionGroupSectionListener {
                override fun onSelectProduct(product: Product?) {
                    listener?.onSelectProduct(product)
                }

                // Favourite taps without a position are dropped, not forwarded.
                override fun onSelectProductFav(product: Product?, integer: Int?) {
                    integer?.let {
                        listener?.onSelectProductFav(product, integer)
                    }
                }

                // Reports the holder's current section and ignores the section argument.
                override fun onSelectSectionInfo(section: PromotionGroupSection?) {
                    listener?.onSelectSectionInfo(item)
                }

            })

        fun bind(item: PromotionGroupSection?) {
            this.item = item

            itemView.findViewById<TextView>(R.id.nameTextView).text = item?.getSectionName(itemView.context)
            // Each bind sets a new grid layout manager but keeps the same adapter, whose addAll
            // then replaces its products.
            itemView.findViewById<RecyclerView>(R.id.recycle_product).layoutManager =
                GridLayoutManager(itemView.context, 2, RecyclerView.VERTICAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycle_product).adapter = adapterProduct

            adapterProduct.addAll(item?.products)
        }
    }

}
