/*
 * Shows departments as cells with an icon and a name, and passes the tapped department's name and
 * code to onItemClick. CategoryShoppingAdapter's holders feed it each category's depts. The icon
 * is loaded through ImageLoaderUtils when the department has one; otherwise a fixed drawable is
 * set.
 */
package com.nornenix.th.activities.home.fragments.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.product.Dept
import com.nornenix.th.utils.ImageLoaderUtils
import kotlinx.android.synthetic.main.view_item_subcategory.view.*

class SubCategoryAdapter(private val onItemClick: (String, String) -> Unit) : RecyclerView.Adapter<SubCategoryAdapter.ViewHolder>() {

    private var itemList = ArrayList<Dept>()

    // Null keeps the current departments; in every case all cells are redrawn.
    fun addAll(data: ArrayList<Dept>?) {
        data?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.view_item_subcategory, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(itemList[position])
        // Name and code are read from itemList when the tap happens, using the position captured
        // at bind time.
        holder.itemView.setOnClickListener { onItemClick.invoke(itemList[position].dept_name, itemList[position].dept_code) }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: Dept) {
            // When an icon is present, its thumbnail_url is loaded and R.drawable.new_logo is
            // passed to the loader. Without an icon the image is set directly, so a recycled cell
            // never keeps the previous department's picture.
            item.icon?.let {
                ImageLoaderUtils.loadImage(itemView.context, it.thumbnail_url, itemView.icon_cate, false, R.drawable.new_logo)
            } ?: run {
                itemView.icon_cate.setImageResource(R.drawable.icon_contact_us_website)
            }

            itemView.name_cat.text = item.dept_name
        }
    }
}
