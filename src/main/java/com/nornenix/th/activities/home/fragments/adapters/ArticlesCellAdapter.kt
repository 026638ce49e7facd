/*
 * Shows articles as cells with a thumbnail, a title, a date and a view count, and reports a tapped
 * cell's url and name through the constructor callback. The list is filled in two ways: addAll
 * replaces every item and rebinds all cells, while addLoadMoreItems appends a page and announces
 * only the new range, so cells already on screen stay as they are. Binding uses the same
 * locale-dependent date rule as ArticleItemAdapter.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.common.news.Articles
import com.nornenix.th.utils.ImageLoaderUtils

import java.text.SimpleDateFormat
import java.util.Date

class ArticlesCellAdapter(private val onItemClick: (String,String) -> Unit) :
    RecyclerView.Adapter<ArticlesCellAdapter.ArticleItemViewHolder>() {

    /**
     * Both fill methods write to this list, and addLoadMoreItems counts on its size matching what
     * has already been announced.
     */
    private val items: ArrayList<Articles> = arrayListOf()

    fun addAll(entities: List<Articles>) {
        if (items.isNotEmpty()) {
            items.clear()
        }

        items.addAll(entities)
        notifyDataSetChanged()
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleItemViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_article_cell, parent, false)
        return ArticleItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ArticleItemViewHolder, position: Int) {
        holder.bindItem(items[position])
        // findViewById casts to RelativeLayout here, so the item_articles view in
        // view_article_cell has to be one.
        holder.itemView.findViewById<RelativeLayout>(R.id.item_articles).setOnClickListener {
            onItemClick.invoke(items[position].url,items[position].name)
        }
    }

    class ArticleItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: Articles) {
            val configuration: Configuration = itemView.context.resources.configuration
            val locale_th = configuration.locale
            val created_at: Date? = item.created_at

            val formattedDate = SimpleDateFormat("d MMM yy")
            // Thai dates are shown in the Buddhist era (Gregorian year + 543)
            val ac:Date? =  item.created_at?.let { Date(it.year.plus(543), it.month, it.date) }

            val date: String
            // Any Thai locale, such as "th" or "th_TH", takes the shifted date; the title and the
            // image are set the same way in both branches.
            if (locale_th.language == "th"){
                itemView.findViewById<TextView>(R.id.articlesTextView).text = item.name.toString()
                date = ac?.let { formattedDate.format(it) } ?: ""
                ImageLoaderUtils.loadImage(itemView.context, item.cover_image?.thumbnailUrl, itemView.findViewById<ImageView>(R.id.imageView), false,R.drawable.new_logo)
            }
            else{
                itemView.findViewById<TextView>(R.id.articlesTextView).text = item.name.toString()
                date = created_at?.let { formattedDate.format(it) } ?: ""
                ImageLoaderUtils.loadImage(itemView.context, item.cover_image?.thumbnailUrl, itemView.findViewById<ImageView>(R.id.imageView), false,R.drawable.new_logo)
            }

            itemView.findViewById<TextView>(R.id.dateTextView).text = date.toString()
            itemView.findViewById<TextView>(R.id.textViewer).text = item.view_count.toString()
        }
    }

    /**
     * Appends after the current items: with 10 items and a page of 5, the list grows to 15 and
     * positions 10 to 14 are announced. A null page changes nothing, and an empty page announces a
     * zero-length range.
     */
    fun addLoadMoreItems(list: ArrayList<Articles>?) {
        if (list != null) items.addAll(list)
        if (list != null) {
            // The start is computed after adding, so size minus the page length gives the old end.
            notifyItemRangeInserted(items.size - list.size,list.size)
        }
    }

}
