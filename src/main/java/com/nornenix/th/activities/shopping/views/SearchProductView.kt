/*
 * Toggles between a text label and a search field: isSearchMode(true) hides the label and shows
 * and enables the field, while false shows the label and hides and disables the field. Both view
 * references are public vars that callers can read or replace.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.nornenix.th.R

class SearchProductView(context: Context,
                        attrs: AttributeSet?): LinearLayout(context, attrs){


    var bootsTextView: TextView? = null
    var editText: EditText? = null

    init {
        val header =  LayoutInflater.from(context).inflate(R.layout.view_search_product, this, true) as LinearLayout

        bootsTextView = header.findViewById(R.id.boots_textview)
        editText = header.findViewById(R.id.edit_text_search)
    }

    fun isSearchMode(searchMode: Boolean){
        bootsTextView?.visibility = if(searchMode) View.GONE else View.VISIBLE
        editText?.visibility = if(searchMode) View.VISIBLE else View.GONE
        editText?.isEnabled = searchMode
    }

}
