/*
 * Data binding adapters: one loads an image URL into an ImageView with Glide, the other writes a
 * baht price and leaves null prices blank.
 */
package com.nornenix.th.activities.home.epoxy

import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.nornenix.th.utils.StringUtils

@BindingAdapter("loadImageDrawable")
fun loadImageDrawable(view: ImageView, url: String?) {
    Glide.with(view.context).load(url).into(view)
}

@BindingAdapter("setFormatprice")
fun setFormatprice(view: TextView, price: Float?) {
    view.text = if (price == null) "" else "฿" + StringUtils.number_format(price.toString(), 2)
}
