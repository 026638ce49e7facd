/*
 * Shows one row per article category, each with the category name and a sideways-scrolling strip
 * of that category's articles. Each view holder owns an ArticleItemAdapter for its strip and
 * forwards taps on an article to this adapter's callback as url and name, so a tap in the inner
 * list reaches the same handler. addAll replaces the categories and rebinds every row.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.common.news.DataArticle

class ArticleMainAdapter(private val onItemClick: (String, String) -> Unit) :
    RecyclerView.Adapter<ArticleMainAdapter.ArticleMainViewHolder>() {

    private val items: ArrayList<DataArticle> = arrayListOf()

    fun addAll(entities: List<DataArticle>) {
        if (items.isNotEmpty()) {
            items.clear()
        }

        items.addAll(entities)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleMainViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.view_article_main_list, parent, false)
        return ArticleMainViewHolder(itemView,onItemClick)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: ArticleMainViewHolder, position: Int) {
        holder.bindItem(items[position])
    }

    class ArticleMainViewHolder(itemView: View,val onItemClick: (String, String) -> Unit) : RecyclerView.ViewHolder(itemView) {
        /**
         * Created once for each view holder and kept across binds, so a recycled row reuses it and
         * bindItem only swaps its contents.
         */
        private var adapter = ArticleItemAdapter { url, name -> onItemClick(url, name) }

        fun bindItem(item: DataArticle) {

            val configuration: Configuration = itemView.context.resources.configuration
            val locale_th = configuration.locale
            // The category name follows the device locale, Thai for any Thai locale such as "th"
            // or "th_TH"; a null category leaves the text empty.
            if (locale_th.language == "th"){
                itemView.findViewById<TextView>(R.id.textName).text = item.category?.name_th
            }
            else{
                itemView.findViewById<TextView>(R.id.textName).text = item.category?.name_en
            }
            // The layout manager and the inner adapter are set again on every bind, and the strip
            // scrolls horizontally.
            itemView.findViewById<RecyclerView>(R.id.recycle_itemArticle).layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            itemView.findViewById<RecyclerView>(R.id.recycle_itemArticle).adapter = adapter

            // A null article list leaves the inner adapter with whatever it last held, while an
            // empty list clears it.
            item.articles?.let { adapter.addAll(it) }
        }
    }

}
