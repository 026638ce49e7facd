/*
 * Shows a list of brands in which each cell shows the brand name and, when tapped, passes the
 * brand's name and code to onItemClick. addAll replaces the backing list and redraws every row,
 * and the ViewHolder binds one Brands item and wires up its click.
 */
package com.nornenix.th.activities.home.fragments.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.product.Brands
import kotlinx.android.synthetic.main.epoxy_brand_cell.view.*

class BrandsShoppingAdpter(private val onItemClick: (String, String) -> Unit)
    :
    RecyclerView.Adapter<BrandsShoppingAdpter.ViewHolder>() {
    private var itemList = ArrayList<Brands>()

    // A null argument keeps the current brands but still forces a full redraw; a non-null list,
    // even an empty one, replaces them.
    fun addAll(data: ArrayList<Brands>?) {
        data?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.epoxy_brand_cell, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val image = itemList[position].image
        image?.large_url
        holder.bindItem(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(
        itemView: View, private val onItemClick: (String, String) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: Brands) {
            itemView.text_brand.text = item.brand_name
            // The listener is set again on every bind, so a recycled holder reports the brand it
            // now shows and not the one it showed before.
            itemView.brandCell.setOnClickListener {
                onItemClick.invoke(item.brand_name, item.brand_code)
            }
        }
    }
}
