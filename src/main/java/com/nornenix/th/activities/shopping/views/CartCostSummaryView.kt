/*
 * Compound row that shows a title and an amount: the initializer inflates the layout into this
 * view and caches its two text views, which bindItem fills later.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.R

class CartCostSummaryView(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {


    /*****************************************************************************************
     *   Variables
     *****************************************************************************************/
    private var titleTextView: TextView? = null
    private var amountTextView: TextView? = null

    /*****************************************************************************************
     *   Initialize & Setup
     *****************************************************************************************/
    init {
        // Because this is passed as root and attachToRoot is true, inflate adds the layout's views
        // to this view and returns this view, so the cast holds.
        val view = LayoutInflater.from(context).inflate(R.layout.view_cart_cost_summary, this, true) as LinearLayout

        // Lookups run once here so bindItem can reuse them; a missing ID leaves the field null,
        // and bindItem then skips that field.
        titleTextView = view.findViewById(R.id.titleTextView)
        amountTextView = view.findViewById(R.id.amountTextView)
    }

    /*****************************************************************************************
     *   Binding
     *****************************************************************************************/
    fun bindItem(title: String?, amount: String?) {
        titleTextView?.text = title
        amountTextView?.text = amount.toString()
    }
}
