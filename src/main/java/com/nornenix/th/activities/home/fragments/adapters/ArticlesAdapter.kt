/*
 * Shows news items as rows with a large cover image, a title, a creation date and a view count,
 * and hands the whole tapped News object to the constructor callback. addAll swaps in a new list
 * and rebinds every row. Each bind formats the date by the device language and adds 543 to the
 * year for Thai.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.utils.ImageLoaderUtils

import java.text.SimpleDateFormat
import java.util.Date

class ArticlesAdapter(private val onItemClick: (News) -> Unit) :
    RecyclerView.Adapter<ArticlesAdapter.ArticlesViewHolder>() {
    /**
     * Public, unlike the lists in the other article adapters, so outside code can read the bound
     * items.
     */
    val items = arrayListOf<News>()

    fun addAll(entities: List<News>) {
        if (items.size > 0) {
            items.clear()
        }

        items.addAll(entities)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticlesViewHolder {
        return ArticlesViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_articles_news, parent, false))
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ArticlesViewHolder, position: Int) {
        holder.bindItem(items[position])
        // The tapped item is looked up when the tap happens, by the position captured when the row
        // was bound.
        holder.itemView.findViewById<LinearLayout>(R.id.item_articles).setOnClickListener {
            onItemClick(items[position])
        }
    }

    class ArticlesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bindItem(item: News) {
            val configuration: Configuration = itemView.resources.configuration
            val locale_th = configuration.locale
            val created_at: Date? = item.createdAt

            // Only two year digits are printed, so the Buddhist year 2567 shows as "67" and the
            // Gregorian 2024 as "24".
            val formattedDate = SimpleDateFormat("d MMM yy")
            // Thai dates are shown in the Buddhist era (Gregorian year + 543)
            val ac:Date? =  item.createdAt?.let { Date(it.year.plus(543), it.month, it.date) }

            val date: String
            // Any Thai locale, such as "th" or "th_TH", shows the shifted year; other locales
            // format the original date.
            if (locale_th.language == "th"){
                date = ac?.let { formattedDate.format(it) } ?: ""
             }
            else{
                date = created_at?.let { formattedDate.format(it) } ?: ""
            }

            // Unlike the item adapters, this uses the large cover URL and passes no placeholder
            // drawable.
            ImageLoaderUtils.loadImage(itemView.context, item.coverImage?.largeUrl, itemView.findViewById<ImageView>(R.id.imageView), false)
            itemView.findViewById<TextView>(R.id.articlesTextView).text = item.name.toString()
            itemView.findViewById<TextView>(R.id.dateTextView).text = date.toString()
            itemView.findViewById<TextView>(R.id.textViewer).text = item.view_count.toString()
        }
    }

}
