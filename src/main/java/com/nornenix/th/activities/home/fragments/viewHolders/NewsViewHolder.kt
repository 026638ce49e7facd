/*
 * Binds one news row by loading the cover image with Glide and showing the name, and reports taps
 * with the item that was last bound.
 */
package com.nornenix.th.activities.home.fragments.viewHolders

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.domain.common.news.News
import com.bumptech.glide.Glide

class NewsViewHolder(itemView: View, completionBlock: ((news: News?) -> Unit)?) : RecyclerView.ViewHolder(itemView) {

    init {

        this.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The field is read at click time, so a recycled holder reports its current item
                // rather than the first one it was given.
                completionBlock?.invoke(this@NewsViewHolder.news)
            }
        })

    }

    private var news: News? = null

    fun bindData(news: News?) {

        this.news = news

        // A null item leaves the previous image and title on screen.
        news?.let {
            Glide.with(this.itemView.context)
                .load(it.coverImage?.largeUrl)
                .into(this.itemView.findViewById<ImageView>(com.nornenix.th.R.id.imageView))
            this.itemView.findViewById<TextView>(com.nornenix.th.R.id.titleTextView).text = it.name
        }
    }
}
