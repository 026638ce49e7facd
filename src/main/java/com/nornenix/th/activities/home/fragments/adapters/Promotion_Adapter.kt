/*
 * Shows promotions as image tiles in a RecyclerView and reports the id of a tapped promotion
 * through completionBlock. addAll swaps in a new list and redraws. Each bind loads either the
 * promotion's cover thumbnail or a fixed logo with Glide, and sets a click listener on the tile's
 * LinearLayout.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.promotion.Promotion
import com.bumptech.glide.Glide

class Promotion_Adapter (val completionBlock: (id:String)->Unit): RecyclerView.Adapter<Promotion_Adapter.ViewHolder>()  {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgPromotion: ImageView = itemView.findViewById(R.id.promotion_image)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.Linear_promotion)

    }
    private var itemList = ArrayList<Promotion>()
    /**
     * A null list keeps the current items, but the adapter still redraws.
     */
    fun addAll(list: ArrayList<Promotion>?){
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }

        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Promotion_Adapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_itemshop_recycler, parent, false)
        return Promotion_Adapter.ViewHolder(itemView)
    }
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: Promotion_Adapter.ViewHolder, position: Int) {

        val coverImage = itemList[position].coverImage
        val thumbnail_url = coverImage?.thumbnailUrl

        // Only a missing cover switches to the fixed logo, which is cropped to fill the tile. A
        // cover whose thumbnail URL is null still takes the else branch and passes null to Glide.
        if (coverImage == null){
            Glide.with(holder.itemView.context)
                .load("https://images.example/uploads/app-logo.png")
                .into(holder.imgPromotion)
            holder.imgPromotion?.scaleType = ImageView.ScaleType.CENTER_CROP
        }else{
            Log.d("TAG", "thumbnail_url " + thumbnail_url)
            Glide.with(holder.itemView.context)
                .load(thumbnail_url)
                .into(holder.imgPromotion)
        }

        // The position is fixed when the row is bound, but itemList is read only when the tile is
        // tapped. The id therefore comes from whatever list is held at click time.
        holder.linearLayout.setOnClickListener {
            completionBlock(itemList[position].id)
        }

    }


}
