/*
 * Shows categories as rows with a name and a thumbnail, using the same item layout as the brands
 * list, and reports a tapped category's name and id. addAll replaces the data and triggers a full
 * rebind. Each bind fills the row from the item at its position and installs a click handler that
 * reads the same list.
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
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.utils.ImageLoaderUtils

/**
 * The callback gets category_name first and the category id second, both nullable.
 */
class CategoriseAdapter(
    private val completionBlock: (String?, String?) -> Unit
) :
    RecyclerView.Adapter<CategoriseAdapter.ViewHolder>() {
    private var itemList = arrayListOf<Categories>()

    /**
     * add all
     */
    fun addAll(list: ArrayList<Categories>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Inflates view_categories_list_item, so the ids looked up in ViewHolder must exist in that
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.view_categories_list_item, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = itemList[position].category_name
        val image = itemList[position].icon
        if (image != null) {
            image.thumbnail_url
        }
        // The image is requested only when the category has an icon object, passing its
        // thumbnail_url with new_logo as the drawable argument.
        if (image != null) ImageLoaderUtils.loadImage(
            holder.itemView.context, image.thumbnail_url, holder.images,
            false,
            R.drawable.new_logo
        )
        // The listener is rebuilt on each bind, and it looks the item up again by the bound
        // position when tapped.
        holder.linearLayout.setOnClickListener {
            completionBlock.invoke(itemList[position].category_name, itemList[position].id)
        }

    }

    /**
     * Holds the three views found once when the holder is created.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val images: ImageView = itemView.findViewById(R.id.imageview)
        val name: TextView = itemView.findViewById(R.id.nameCategories)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.linearLayouts)

    }
}
