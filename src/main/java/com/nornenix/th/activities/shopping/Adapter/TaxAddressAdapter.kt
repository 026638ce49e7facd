/*
 * Lists tax addresses in a RecyclerView, one inflated row per address, and hands row actions back
 * through three caller-supplied callbacks. The caller loads data with addAll and marks the chosen
 * address with setSelectedCheckAddress; onBindViewHolder then checks the radio of each row whose
 * taxId equals the selected one. setSelectedCheckAddress triggers no refresh, so for the check to
 * show it must be set before addAll, or the adapter must be notified afterwards. Tapping a row or
 * its radio reports the item, edit reports the item, and delete reports only its taxId as text.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.address.TaxAddress

class TaxAddressAdapter(private val completionBlock: (TaxAddress) -> Unit,private val deleteCompletionBlock: (String) -> Unit,
                        private val editcompletionBlock: (TaxAddress) -> Unit) :
    RecyclerView.Adapter<TaxAddressAdapter.ViewHolder>() {

    /**
     * Backing list, replaced wholesale by addAll; the positions given to onBindViewHolder index
     * into it.
     */
    private var items: ArrayList<TaxAddress> = ArrayList()
    private var selectedCheckAddress: TaxAddress? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val names : TextView = itemView.findViewById(R.id.txtnames)
        val address : TextView = itemView.findViewById(R.id.txt_addresss)
        val radio : RadioButton = itemView.findViewById(R.id.radio_address)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.linearLayouts)

        init {
            itemView.findViewById<ImageView>(R.id.btn_delete)
            itemView.findViewById<LinearLayout>(R.id.boxView)
        }

        val taxNumber : TextView = itemView.findViewById(R.id.tax_Number)
        val storeNumber : TextView = itemView.findViewById(R.id.store_Number)
        val deleteRow : TextView = itemView.findViewById(R.id.delete_row)
        val edit_row : TextView = itemView.findViewById(R.id.edit_row)
        val company_name : TextView = itemView.findViewById(R.id.company_name)
    }

    /**
     * A null list keeps the current items yet still rebinds every row; a non-null list, even an
     * empty one, replaces them all.
     */
    fun addAll(list: ArrayList<TaxAddress>?) {
        list?.let {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setSelectedCheckAddress(address: TaxAddress?) {
        this.selectedCheckAddress = address
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.tax_address_row, parent, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.names.text = item.fullName()

        // Visibility is set in both branches because rows are recycled: a row that showed a
        // company name must be hidden again for an address without one.
        if (!item.companyName.isNullOrEmpty()) {
            holder.company_name.visibility = View.VISIBLE
            holder.company_name.text = item.companyName
        }else{
            holder.company_name.visibility = View.GONE
        }
        holder.taxNumber.text = item.taxId
        holder.storeNumber.text = item.storeId
        holder.address.text = item.addressString()
        holder.linearLayout.setOnClickListener {
            this.completionBlock(item)
        }
        holder.radio.setOnClickListener {
            this.completionBlock(item)
        }
        holder.deleteRow.setOnClickListener {
            this.deleteCompletionBlock("${item.taxId}")
        }
        holder.edit_row.setOnClickListener {
            this.editcompletionBlock(item)
        }
        val rdAddress: RadioButton = holder.itemView.findViewById(R.id.radio_address)
        // Matching is by taxId, not by object, so a fresh copy of the selected address still
        // checks its row, and two addresses sharing a taxId would both show checked.
        rdAddress.isChecked = selectedCheckAddress?.taxId == item.taxId
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
