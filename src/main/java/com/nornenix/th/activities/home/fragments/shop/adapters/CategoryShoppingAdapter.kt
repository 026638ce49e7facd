/*
 * Shows top-level categories, each row holding the category name and a nested four-column grid of
 * its departments. Each ViewHolder owns one SubCategoryAdapter, built once and refilled with the
 * category's depts on every bind. Tapping a department sends its name and code through that nested
 * adapter straight to this adapter's onItemClick.
 */
package com.nornenix.th.activities.home.fragments.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.product.ListCategories
import kotlinx.android.synthetic.main.view_item_category.view.*

class CategoryShoppingAdapter(private val onItemClick: (String, String) -> Unit) : RecyclerView.Adapter<CategoryShoppingAdapter.ViewHolder>() {

    private var itemList = ArrayList<ListCategories>()

    init {
        HashMap<String, String>()
    }

    // Null input leaves the categories unchanged but still redraws; any other list replaces them.
    fun addAll(data: ArrayList<ListCategories>?) {
        data?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_category, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(itemList[position])
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View, val onItemClick: (String, String) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * This adapter is created once per holder, so a recycled row reuses it instead of building
         * a new one.
         */
        private var adapter: SubCategoryAdapter = SubCategoryAdapter { string, code ->
            onItemClick.invoke(
                string,
                code
            )
        }

        fun bindItem(item: ListCategories) {
            itemView.nameCategory.text = item.category_name
            // On each bind the grid gets a new four-column layout manager, the shared nested
            // adapter is attached, and it is refilled, so a recycled row drops the previous
            // category's departments.
            itemView.child_recycler_view.layoutManager = GridLayoutManager(itemView.context, 4, GridLayoutManager.VERTICAL, false)
            itemView.child_recycler_view.adapter = adapter
            adapter.addAll(item.depts)
        }
    }
}
