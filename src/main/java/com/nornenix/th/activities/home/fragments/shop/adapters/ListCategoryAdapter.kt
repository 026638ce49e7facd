/*
 * Shows category names in a list where one row at a time is marked as selected by its text color.
 * The color field holds the selected row's index rather than a color value. setColor sets it from
 * outside, and a tap sets it to the tapped position, calls onItemClick with that index and redraws
 * all rows so the old selection loses its highlight.
 */
package com.nornenix.th.activities.home.fragments.shop.adapters

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.product.ListCategories
import kotlinx.android.synthetic.main.view_list_category.view.*

class ListCategoryAdapter(private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<ListCategoryAdapter.ViewHolder>() {
    // Index of the selected row, or null when none is selected.
    private var color: Int? = null

    private var itemList = ArrayList<ListCategories>()

    // Nothing is redrawn here; the new selection appears at the next bind, for example the one
    // that addAll triggers.
    fun setColor(color: Int?) {
        this.color = color
    }

    fun addAll(data: ArrayList<ListCategories>?) {
        data?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_list_category, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(itemList[position])
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
            // A full redraw is needed because both the old and the new selected rows must be
            // rebound; moving from row 2 to row 5, for example, recolors both.
            color = position
            notifyDataSetChanged()
        }
        if (this.color == null || this.color != position) {
            holder.itemView.nameCategory.setTextColor(Color.parseColor("#c2c2c2"))
        } else {
            holder.itemView.nameCategory.setTextColor(Color.parseColor("#B92E7E"))

        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View, private val onItemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: ListCategories) {
            itemView.nameCategory.text = item.category_name
        }
    }
}
