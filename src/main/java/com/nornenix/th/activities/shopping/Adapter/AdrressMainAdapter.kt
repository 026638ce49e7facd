/*
 * Lists Address records as address_row cards with no selection: the radio button is always hidden.
 * addAll swaps in a new list and rebinds every row. onBindViewHolder fills in the name, address,
 * phone, location tag, default badge and maps section from each Address. The delete icon and the
 * delete text both send the shipping value to the delete callback, and row and edit taps pass the
 * whole Address on. The adapter itself never changes its items in response.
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
import com.nornenix.th.domain.address.Address

/**
 * The callbacks receive a tapped Address, a shipping string for deletion, and the Address to edit.
 */
class AdrressMainAdapter(private val completionBlock: (Address) -> Unit, private val deleteCompletionBlock: (String) -> Unit, private val editCompletionBlock: (Address) -> Unit) : RecyclerView.Adapter<AdrressMainAdapter.ViewHolder>() {
    /**
     * Displayed rows; only addAll changes them.
     */
    private val items = ArrayList<Address>()
    /**
     * Shared scratch holders, overwritten on every bind with the row being bound.
     */
    private var address1:String? = ""
    private var address2:String? = ""
    private var street:String? = ""
    private var subdistrict:String? = ""
    private var district:String? = ""
    private var province:String? = ""


    /**
     * A null argument leaves the items unchanged but still rebinds all rows; any non-null list
     * replaces them.
     */
    fun addAll(list: ArrayList<Address>?) {
        list?.let {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val names = view.findViewById<TextView>(R.id.txtnames)
        val address = view.findViewById<TextView>(R.id.txt_addresss)
        val tel = view.findViewById<TextView>(R.id.txt_tels)
        val radio = view.findViewById<RadioButton>(R.id.radio_address)
        val linearLayout = view.findViewById<LinearLayout>(R.id.linearLayouts)
        val btnDelete = view.findViewById<ImageView>(R.id.btn_delete)
        val boxview = view.findViewById<LinearLayout>(R.id.boxView)
        val edit_row = view.findViewById<TextView>(R.id.edit_row)
        val delete_row = view.findViewById<TextView>(R.id.delete_row)
        val layout_location = view.findViewById<LinearLayout>(R.id.layout_location)
        val layout_default = view.findViewById<LinearLayout>(R.id.layout_default)
        val layout_maps = view.findViewById<LinearLayout>(R.id.layout_maps)
        val text_location = view.findViewById<TextView>(R.id.text_location)


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.address_row, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every row hides its radio button because this adapter tracks no selected address.
        holder.radio.visibility= View.GONE
        // Only position 0 hides the delete icon.
        if (position== 0) {
            holder.btnDelete.visibility = View.GONE

        }
        address1 = items[position].address
        address2 = items[position].address2
        street = items[position].street
        subdistrict = items[position].subDistrict
        district = items[position].district
        province = items[position].province

        val lastName = if(items[position].lastName==null){""} else{items[position].lastName.toString()}
        // Null parts become "" except address2, which becomes "-"; the check below compares
        // against exactly these values.
        if(address1==null){address1=""}else{items[position].address.toString()}
        if(address2==null){address2="-"}else{items[position].address2.toString()}
        if(street==null){street=""}else{items[position].street.toString()}
        if(subdistrict==null){subdistrict=""}else{items[position].subDistrict}
        if(district==null){district=""}else{items[position].district.toString()}
        if(province==null){province=""}else{items[position].province.toString()}
        // Example: an Address with every part null yields "", "-", "", "", "", "" and hides the
        // address and box; any non-null part, even "", for address2 keeps them visible. Zipcode is
        // not checked.
        if(address1==""&&address2=="-"&&street==""&&subdistrict==""&&district==""&&province==""){
            holder.address.visibility = View.GONE
            holder.boxview.visibility = View.GONE

        } else {
            holder.address.visibility = View.VISIBLE
            holder.boxview.visibility = View.VISIBLE
        }
        holder.names.text = "${items[position].firstName} ${lastName}"
        // Street is left out of the displayed address even though it counts in the emptiness
        // check.
        holder.address.text = "${address1} ${address2} ${subdistrict} ${district} ${province} ${items[position].zipcode}"
        holder.tel.text = "${holder.itemView.context.getString(R.string.profile_phone)} :  ${items[position].mobile}"
        holder.tel.text = items[position].mobile
        // A null or empty location hides the tag; "office" maps to the workplace text, and every
        // other value maps to the home text.
        if (items[position].location.isNullOrEmpty()) {
            holder.layout_location.visibility = View.GONE
        } else {
            holder.layout_location.visibility = View.VISIBLE
            if (items[position].location == "office") {
                holder.text_location.text = holder.itemView.context.getString(R.string.workplacetext).toString()
            } else {
                holder.text_location.text = holder.itemView.context.getString(R.string.hometext).toString()
            }
        }
        // A defaultvalue of 0 hides the default badge; any other value shows it.
        if (items[position].defaultvalue == 0) {
            holder.layout_default.visibility = View.GONE
        } else {
            holder.layout_default.visibility = View.VISIBLE
        }
        // A null or empty latitude hides the maps section.
        if (items[position].latitude.isNullOrEmpty()) {
            holder.layout_maps.visibility = View.GONE
        } else {
            holder.layout_maps.visibility = View.VISIBLE
        }
        // Each click looks up the item at the position captured when this row was bound.
        holder.linearLayout.setOnClickListener{
            completionBlock(items[position])
        }
        // The icon and the delete text forward the same shipping string, so both raise the same
        // deletion request.
        holder.btnDelete.setOnClickListener{
            deleteCompletionBlock(items[position].shipping.toString())
        }
        holder.delete_row.setOnClickListener {
            deleteCompletionBlock(items[position].shipping.toString())

        }
        // Editing receives the whole Address and not just its shipping value.
        holder.edit_row.setOnClickListener {
            editCompletionBlock(items[position])

        }
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
