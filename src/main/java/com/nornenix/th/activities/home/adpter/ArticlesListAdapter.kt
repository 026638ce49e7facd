/*
 * Shows news articles as rows with a cover image, a title and a formatted start date, and passes a
 * tapped row's article to the onItemClick callback.
 */
package com.nornenix.th.activities.home.adpter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.utils.ImageLoaderUtils

import kotlinx.android.synthetic.main.view_articles_list_new.view.*

import java.text.SimpleDateFormat

class ArticlesListAdapter(
    private val onItemClick: (News) -> Unit
    )
    : RecyclerView.Adapter<ArticlesListAdapter.ArticlesViewHolder>() {

        /**
         * Backing list for getItemCount and binding; changed only through addAll.
         */
        private val items: ArrayList<News> = arrayListOf()

        /** Replaces the list, so a refresh never shows an article twice. */
        fun addAll(entities: List<News>) {
            items.clear()
            items.addAll(entities)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticlesViewHolder {

            return ArticlesViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.view_articles_list_new, parent, false)
            )
        }

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ArticlesViewHolder, position: Int) {
            holder.bindItem(items[position])
            // The listener is set again on every bind, so a recycled row reports the article at
            // its current position rather than a stale one.
            holder.itemView.findViewById<LinearLayout>(R.id.item_articles).setOnClickListener { onItemClick(items[position]) }
        }

    class ArticlesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        fun bindItem(item: News) {
            // Formats as day without a leading zero, full month name and four-digit year, in the
            // device's default locale and time zone; a new formatter is created on each bind.
            val formattedDate = SimpleDateFormat("d MMMM yyyy").format(item.startDate)
            ImageLoaderUtils.loadImage(itemView.context, item.coverImage?.largeUrl, itemView.imageView,false)
            itemView.articlesTextView.text = item.name.toString()
            itemView.dateTextView.text = formattedDate
        }
    }
}
