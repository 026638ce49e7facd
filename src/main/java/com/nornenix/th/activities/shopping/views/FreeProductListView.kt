/*
 * Shows one free product as name, quantity and price text; the three text views are found once at
 * construction, and bindItem writes the given strings into them unchanged.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.nornenix.th.R

class FreeProductListView constructor(context: Context,attrs: AttributeSet? = null) : LinearLayout(context, attrs){

    private var FreeProductTextView: TextView? = null
    private var FreeQTYTextView: TextView? = null
    private var FreePriceTextView: TextView? = null

    init {
        val header =  LayoutInflater.from(context).inflate(R.layout.view_free_product_view, this, true) as LinearLayout

        FreeProductTextView = header.findViewById(R.id.free_product)
        FreeQTYTextView = header.findViewById(R.id.free_qty)
        FreePriceTextView = header.findViewById(R.id.free_price)

    }

    /**
     * Each argument may be null; TextView.setText(null) shows empty text, so a missing value
     * blanks that field.
     */
    fun bindItem(
        ProductName:String?,
        qty : String?,
        sp: String?
    ){
        FreeProductTextView?.setText(ProductName)
        FreeQTYTextView?.setText(qty)
        FreePriceTextView?.setText(sp)

    }
}
