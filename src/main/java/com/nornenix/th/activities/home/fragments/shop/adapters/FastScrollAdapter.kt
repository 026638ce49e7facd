/*
 * Shows a plain list of strings and reports the index of the tapped row to onItemClick, leaving
 * the caller to decide what that index means. addAll replaces the strings, and the ViewHolder only
 * sets the row's text.
 */
package com.nornenix.th.activities.home.fragments.shop.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import kotlinx.android.synthetic.main.fast_scroll_view.view.*

class FastScrollAdapter(private val onItemClick: (Int) -> Unit) : RecyclerView.Adapter<FastScrollAdapter.ViewHolder>() {
    private var itemList = ArrayList<String>()

    // Null keeps the current strings but still redraws every row.
    fun addAll(data: ArrayList<String>?){
        data?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fast_scroll_view, parent, false)
        return ViewHolder(view, onItemClick)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bindItem(itemList[position])
        // The index is captured at bind time, and the listener is replaced on every bind, so a
        // recycled view reports the row it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick.invoke(position)
        }
    }

    class ViewHolder(itemView: View, private val onItemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: String) {
            itemView.textScroll.text = item
        }
    }

}
