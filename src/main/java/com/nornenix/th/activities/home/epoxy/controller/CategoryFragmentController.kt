/*
 * Builds one Epoxy model per category in a CategoryUI, binding the name and icon in each model's
 * bind. A tap calls the constructor's callback with the name first and the id second. A missing
 * name or id is passed as an empty string.
 */
package com.nornenix.th.activities.home.epoxy.controller

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.SimpleEpoxyModel
import com.airbnb.epoxy.TypedEpoxyController
import com.nornenix.th.R
import com.nornenix.th.utils.ImageLoaderUtils

/**
 * One cell per category (icon and name); a tap reports the category's name and id.
 */
class CategoryFragmentController(
    private val onAllCategories: (String, String) -> Unit
) : TypedEpoxyController<CategoryUI>() {

    override fun buildModels(ui: CategoryUI?) {
        // A null ui or null list builds no models. Model ids come from the position, so
        // "category0" always names the first cell whatever category it holds.
        ui?.categories?.forEachIndexed { index, category ->
            object : SimpleEpoxyModel(R.layout.view_categories_list_item) {
                override fun bind(view: View) {
                    super.bind(view)
                    view.findViewById<TextView>(R.id.nameCategories).text = category.category_name
                    ImageLoaderUtils.loadImage(
                        view.context, category.icon?.thumbnail_url,
                        view.findViewById<ImageView>(R.id.imageview), false, R.drawable.new_logo
                    )
                    view.setOnClickListener {
                        onAllCategories(category.category_name ?: "", category.id ?: "")
                    }
                }
            }.id("category$index").addTo(this)
        }
    }
}
