/*
 * Lists products as tiles showing name, price, an optional unit price, suggestion text, stock
 * state and a Glide thumbnail. Tapping a tile opens ShoppingDetailActivity with the product id.
 * The list comes from the constructor and no method here changes it, so the caller must call a
 * notify method after changing it. Each bind formats prices again and picks which price to show
 * from the product's method value.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.domain.product.Product
import com.bumptech.glide.Glide

import java.text.DecimalFormat

class SubcategoriesAdapter(private val context: Context, val itemList: ArrayList<Product>) : RecyclerView.Adapter<SubcategoriesAdapter.ViewHolder>() {
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.txtcoupon)
        val price: TextView = itemView.findViewById(R.id.txt_code)
        val image: ImageView = itemView.findViewById(R.id.item_product)
        val linearLayout: LinearLayout = itemView.findViewById(R.id.linearLayoutss)
        val suggestInfo : TextView = itemView.findViewById(R.id.suggest_info)
        val unitprice:TextView = itemView.findViewById(R.id.textpriceunit)
        val priceView: LinearLayout = itemView.findViewById(R.id.priceView)
        val outOfStockTextView : TextView = itemView.findViewById(R.id.outOfStockTextView)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_sub_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.name.text = itemList[position].name
        // The pattern groups thousands and always shows two decimals, using the default locale's
        // symbols. For example, 1234.5 becomes 1,234.50 in an English locale.
        val formatter = DecimalFormat("#,##0.00")

        // The price is forced non-null before the method check, so a null price throws even when
        // it would not be shown. A null deal or unit price gives an empty text.
        val dealPrice = itemList[position].dealPrice?.toDouble()?.let { formatter.format(it) } ?: ""
        val price = itemList[position].price!!.toDouble().let { formatter.format(it) }
        val  productunit = itemList[position].unitPrice?.toDouble()?.let { formatter.format(it) } ?: ""

        Log.d("TAG","Success_PRODUCTONE " + itemList[position].method)

        // Method 1 shows the deal price as the main price, with the unit price under it. Any other
        // method value shows the regular price. A price is written with a tab before THB, so a
        // deal price of 99 shows as 99.00, a tab, then THB, and a null deal price leaves only the
        // tab and THB.
        if (itemList[position].method == 1){
            // Product has a special price, display special price
            holder.price.text = "$dealPrice\tTHB"
            // The unit price is made visible here and hidden in the else branch, so a recycled row
            // does not keep an old value.
            holder.unitprice.visibility = View.VISIBLE
            holder.unitprice.text = "$productunit\tTHB"

        } else {
            // No special price, display regular price
            holder.price.text = "$price\tTHB"
            holder.unitprice.visibility = View.GONE

        }

        // The price block and the out-of-stock label are set from the same check. Exactly one of
        // them is visible.
        val product = itemList[position]

        // Check stock status
        holder.priceView.visibility = if (product.isProductOutOfStock()) View.GONE else View.VISIBLE
        holder.outOfStockTextView.visibility = if (product.isProductOutOfStock()) View.VISIBLE else View.GONE
        // Set Suggest Info
        if (itemList[position].suggest_info == "") {
            holder.suggestInfo.visibility = View.GONE
        } else {
            // A null suggestion does not equal the empty string, so it lands here and sets empty
            // text instead of hiding the view.
            holder.suggestInfo.text = itemList[position].suggest_info
        }


        // A missing image or thumbnail URL sends null to Glide, which then shows the placeholder
        // logo because no fallback or error drawable is set.
        val image = itemList[position].image
        val thumbnail_url = image?.thumbnail_url

        Log.d("TAG", "thumbnail_url " + thumbnail_url)

        // Loads with the constructor's context rather than the parent view's context.
        Glide.with(context)
            .load(thumbnail_url)
            .placeholder(R.drawable.new_logo)
            .into(holder.image)


        // The tap reads the product id from itemList at the position fixed when the row was bound.
        // It starts the detail screen from the constructor's context, passing the id under the key
        // "id".
        holder.linearLayout.setOnClickListener {
            val navintent = Intent(context, ShoppingDetailActivity::class.java)
            navintent.putExtra("id", itemList[position].id)
            context.startActivity(navintent)
        }
    }


}
