/*
 * Shows news items in a RecyclerView: addAll swaps in a new list and redraws everything, each row
 * is inflated from view_list_news and filled by NewsViewHolder.bindData, and the constructor's
 * click callback is handed to every holder.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.viewHolders.NewsViewHolder
import com.nornenix.th.domain.common.news.News

class NewsAdapter(private val onItemClick: (News?) -> Unit) : RecyclerView.Adapter<NewsViewHolder>() {

    val items = ArrayList<News>()

    /**
     * Replaces the list rather than appending to it, so passing the same list twice shows its
     * items once, and an empty list clears the view.
     */
    fun addAll(entities: List<News>) {
        if(items.size > 0) {
            items.clear()
        }
        items.addAll(entities)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        return NewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_list_news, parent, false), onItemClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bindData(items[position])
    }
}
