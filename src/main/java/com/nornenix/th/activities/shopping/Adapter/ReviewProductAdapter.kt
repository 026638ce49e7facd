/*
 * Lists product reviews in the view_list_review row layout, one reviewer name, star rating,
 * comment, date text and profile picture per row. addAll replaces the whole list and redraws
 * everything. addLoadMoreItems appends a further page and announces only the inserted range, so
 * rows already shown are not rebound.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.product.ProductReview
import com.nornenix.th.utils.ImageLoaderUtils

import de.hdodenhof.circleimageview.CircleImageView

class ReviewProductAdapter : RecyclerView.Adapter<ReviewProductAdapter.ViewHolder>() {

    private val items = ArrayList<ProductReview>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItems(reviewTest: ProductReview) {
            itemView.findViewById<TextView>(R.id.testtitleTextView).text = reviewTest.censorName
            // A review with a null rating is shown as zero stars.
            itemView.findViewById<RatingBar>(R.id.ratingBarReview).rating = reviewTest.rating?.toFloat() ?: 0f
            itemView.findViewById<TextView>(R.id.commentTextView).text = reviewTest.text
            itemView.findViewById<TextView>(R.id.createdAtText).text = reviewTest.createdAtText
            ImageLoaderUtils.loadImage(itemView.context, reviewTest.profileImage?.thumbnailUrl, itemView.findViewById(R.id.profilePictureImageView) as CircleImageView,
                    true,R.drawable.profile_placeholder,true)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_list_review, parent, false)

        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItems(items[position])
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The list is always emptied before the new entries are added, so the result is exactly the
     * given list.
     */
    fun addAll(entities: ArrayList<ProductReview>) {
        if (items.size > 0) {
            items.clear()
        }
        items.addAll(entities)
        notifyDataSetChanged()
    }

    /**
     * New items are appended after the existing ones. For example, 10 rows plus a page of 5 gives
     * notifyItemRangeInserted(10, 5). A null page changes nothing and sends no notification.
     */
    fun addLoadMoreItems(list: ArrayList<ProductReview>?) {
        if(list != null) {
            val start = items.size
            items.addAll(list)
            notifyItemRangeInserted(start , list.size)
        }
    }
}
