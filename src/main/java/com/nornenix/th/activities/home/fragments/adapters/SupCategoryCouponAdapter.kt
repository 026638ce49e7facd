/*
 * Shows a list of coupon cover images and passes the id of a tapped coupon to the onItemClick
 * callback given to the constructor. addAll replaces the whole list and refreshes it.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.utils.ImageLoaderUtils

class SupCategoryCouponAdapter(private val onItemClick: (id: String) -> Unit) :
    RecyclerView.Adapter<SupCategoryCouponAdapter.ViewHolder>() {

  private val items = ArrayList<CouponItem>()

  fun addAll(entities: List<CouponItem>) {
    items.clear()
    items.addAll(entities)
    notifyDataSetChanged()
  }

  override fun onCreateViewHolder(parent: ViewGroup, p1: Int): ViewHolder {
    val view =
        LayoutInflater.from(parent.context)
            .inflate(R.layout.view_list_promotion, parent, false)
    return ViewHolder(view, onItemClick)
  }

  override fun getItemCount(): Int {
    return items.size
  }

  override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
    holder.bindItem(items[pos])
  }

  class ViewHolder(v: View, private val onItemClick: (id: String) -> Unit) : RecyclerView.ViewHolder(v) {

    fun bindItem(item: CouponItem) {
      // The click handler is set on each bind, so a reused row reports the coupon it now shows.
      // Only the image is tappable, not the whole row.
      itemView.findViewById<ImageView>(R.id.imageView).setOnClickListener { onItemClick(item.id) }
      // Loads the coupon's large cover URL into the same image, with new_logo as the drawable
      // passed alongside it.
      ImageLoaderUtils.loadImage(
          itemView.context,
          item.cover_image?.largeUrl,
          itemView.findViewById(R.id.imageView),
          false,
          R.drawable.new_logo)
    }
  }
}
