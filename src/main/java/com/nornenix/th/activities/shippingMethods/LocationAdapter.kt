/*
 * Lists branches in a RecyclerView, filling each location_row from its Branch and checking the row
 * whose id matches the preselected branch. Clicks on a row, its map button or its call button go
 * through the ViewHolder to the listener with that row's branch. addAll replaces the rows and
 * addLoadMoreItems appends further pages.
 */
package com.nornenix.th.activities.shippingMethods

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.shippingMethods.interfaces.OnShippingBranchClickListener
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.extensions.toDistanceText

class LocationAdapter(private val selectedBranch : Branch?,
                      private val filterType : Int,
                      private val listener: OnShippingBranchClickListener?
) : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    private val items = ArrayList<Branch>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.location_row, parent, false)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val o = items[position]
        holder.bindItems(o, selectedBranch, filterType)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Replaces every row. A null list keeps the current rows, yet the full redraw still runs.
     */
    fun addAll(list: ArrayList<Branch>?) {
        if (list != null) {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends a page and tells the view only about the new range: with 10 rows held and 5 added,
     * rows 10 to 14 are inserted. A null list changes nothing and notifies nothing.
     */
    fun addLoadMoreItems(list: ArrayList<Branch>?) {
        if (list != null) {
            val start = items.size
            items.addAll(list)
            notifyItemRangeInserted(start, list.size)
        }
    }

    class ViewHolder(itemView: View, private val listener: OnShippingBranchClickListener?) : RecyclerView.ViewHolder(itemView) {
        /**
         * Set by bindItems. The click handlers read it at click time, so a recycled holder reports
         * the branch it now shows, and clicks before the first bind do nothing.
         */
        private var branch : Branch? = null

        init {
            itemView.setOnClickListener {
                branch?.let {
                    listener?.onSelectItem(it)
                }
            }
            itemView.findViewById<ImageView>(R.id.btnMap).setOnClickListener {
                branch?.let {
                    listener?.onSelectMap(it)
                }
            }
            itemView.findViewById<ImageView>(R.id.btnCall).setOnClickListener {
                branch?.let {
                    listener?.onSelectCall(it)
                }
            }
        }

        fun bindItems(branch: Branch, selectedBranch : Branch?, filterType: Int) {
            this.branch = branch
            // Value 1 hides the radio button and 2 shows it; any other value leaves the visibility
            // the recycled row last had.
            when(filterType) {
                1 -> {
                    itemView.findViewById<RadioButton>(R.id.radioAddress).visibility = View.GONE
                }
                2 -> {
                    itemView.findViewById<RadioButton>(R.id.radioAddress).visibility = View.VISIBLE
                }
            }

            itemView.findViewById<TextView>(R.id.nameTextView).text = branch.branchName
            itemView.findViewById<TextView>(R.id.addressTextView).text = branch.fullAddress
            // Checked by comparing ids rather than object identity, so a selected branch passed in
            // as a separate object still marks its row.
            itemView.findViewById<RadioButton>(R.id.radioAddress).isChecked = selectedBranch?.id == branch.id
            // A branch without a distance gets null text, so the field shows empty.
            itemView.findViewById<TextView>(R.id.distanceTextView).text = branch.distance?.toDistanceText()

            itemView.findViewById<ImageView>(R.id.btnCall).visibility = if (!branch.havePhoneNumbers()) View.GONE else View.VISIBLE
            itemView.findViewById<TextView>(R.id.branchBusinessHourTextView).text = branch.getBusinessHourText(itemView.context)
            itemView.findViewById<TextView>(R.id.branchPhoneListTextView).text = branch.getPhoneNumbersText(itemView.context)
        }
    }
}
