/*
 * Inflates the flash-sale header layout, which holds a CustomCountdownView, into itself; with
 * attachToRoot true, inflate returns this view, so the LinearLayout cast holds.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.nornenix.th.R

class FlashSaleHeaderView(context: Context,
                          attrs: AttributeSet?) : LinearLayout(context, attrs){

    init {
        val header =  LayoutInflater.from(context).inflate(R.layout.view_shopping_header_countdown, this, true) as LinearLayout
        val countView  = header.findViewById<CustomCountdownView>(R.id.view_countdown)

    }
}
