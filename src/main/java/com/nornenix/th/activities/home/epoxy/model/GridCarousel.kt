/*
 * Shows an Epoxy carousel as a vertical grid: the first layout manager has five columns, and
 * setSpan replaces it with a new vertical grid of the given column count and asks for layout.
 */
package com.nornenix.th.activities.home.epoxy.model

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.Carousel

class GridCarousel @JvmOverloads constructor(context: Context): Carousel(context) {
    private var numberSpan = 5
    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(context, numberSpan, RecyclerView.VERTICAL, false)
    }

    fun setSpan(number: Int) {
        layoutManager = GridLayoutManager(context, number, RecyclerView.VERTICAL, false)
        (layoutManager as GridLayoutManager).requestLayout()
    }
}
