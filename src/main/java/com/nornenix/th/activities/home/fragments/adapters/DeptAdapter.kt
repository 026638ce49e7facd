/*
 * Shows departments as rows with a name and an icon in view_item_subcategory, and reports a tapped
 * department's name and code. addAll replaces the data and rebinds everything. Unlike the brand
 * and category lists, a department without an icon gets a fixed drawable.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.product.Dept
import com.nornenix.th.utils.ImageLoaderUtils

/**
 * The callback gets dept_name first and dept_code second, both nullable.
 */
class DeptAdapter(
    private val completionBlock: (String?, String?) -> Unit
) :
    RecyclerView.Adapter<DeptAdapter.ViewHolder>() {
    private var itemList = arrayListOf<Dept>()

    /**
     * add all
     */
    fun addAll(list: ArrayList<Dept>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_item_subcategory, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = itemList[position].dept_name
        val image = itemList[position].icon
        if (image != null) {
            image.thumbnail_url
        }
        // Setting a fixed resource for a null icon means a recycled row never keeps the previous
        // department's image; otherwise the thumbnail URL is loaded with the flag set to true.
        when (image) {
            null -> {
                holder.images.setImageResource(
                    R.drawable.icon_contact_us_website
                )
            }
            else -> ImageLoaderUtils.loadImage(
                holder.itemView.context, image.thumbnail_url, holder.images, true
            )
        }


        // The handler is replaced per bind and reads the item by the bound position at tap time.
        holder.linearLayout.setOnClickListener {
            completionBlock.invoke(itemList[position].dept_name, itemList[position].dept_code)
        }
    }

    /**
     * These ids belong to view_item_subcategory, which differ from the ids in the category item
     * layout.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val images: ImageView = itemView.findViewById(R.id.icon_cate)
        val name: TextView = itemView.findViewById(R.id.name_cat)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.linearLayouts)

    }
}
