/*
 * Shows brands as rows with a name and a thumbnail, and passes a tapped brand's name and code to
 * the callback given at construction. addAll replaces the whole list and forces every visible row
 * to rebind. onBindViewHolder reads the item at the bound position both to fill the row and to
 * build its click handler.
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
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.utils.ImageLoaderUtils

/**
 * The callback receives brand_name first and brand_code second, and either may be null.
 */
class BrandsAdapter(
    private val completionBlock: (String?, String?) -> Unit
) :
    RecyclerView.Adapter<BrandsAdapter.ViewHolder>() {
    /**
     * The adapter owns this list, and addAll copies elements into it, so later changes to the
     * caller's list are not seen.
     */
    private var itemList = arrayListOf<Brands>()

    /**
     * add all
     */
    fun addAll(list: ArrayList<Brands>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }
        notifyDataSetChanged()
    }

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
        // All spaces are removed from the displayed name, so "Green Leaf" shows as "GreenLeaf",
        // and a null name leaves the TextView empty.
        holder.name.text = itemList[position].brand_name?.replace(" ", "")
        val image = itemList[position].image
        if (image != null) {
            image.thumbnail_url
        }

        // The loader is only called when the brand has an image object; its thumbnail URL goes to
        // the row's ImageView with new_logo as the drawable argument.
        if (image != null) ImageLoaderUtils.loadImage(
            holder.itemView.context, image.thumbnail_url, holder.images,
            false,
            R.drawable.new_logo
        )
        // The listener is replaced on every bind, and it reads itemList at the position captured
        // when the row was bound.
        holder.linearLayout.setOnClickListener {
            completionBlock.invoke(itemList[position].brand_name,
                itemList[position].brand_code)
        }

    }

    /**
     * Views are looked up once per holder, so binds don't repeat findViewById.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val images: ImageView = itemView.findViewById(R.id.imageview)
        val name: TextView = itemView.findViewById(R.id.nameCategories)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.linearLayouts)

    }
}
