package com.nornenix.th.activities.searchproduct.epoxy.controller

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.TypedEpoxyController
import com.nornenix.th.BrandCellBindingModel_
import com.nornenix.th.R
import com.nornenix.th.databinding.EpoxyBrandCellBinding
import com.nornenix.th.domain.BrandsSort

/**
 * The brand list: one row per popular brand, then the A to Z list where a letter header row
 * comes before the brands of that letter (BrandsFragment's fast scroll counts on this order).
 * A tap on a brand reports its name and code.
 */
class BrandSelectController<T>(
    private val selectBrand: (String?, String?) -> Unit
) : TypedEpoxyController<brandSelectUI>() {

    /**
     * A null ui builds no rows. Both lists number from 0, so the "popular" and "brand" prefixes
     * keep the two sets of model ids apart.
     */
    override fun buildModels(ui: brandSelectUI?) {
        // Popular brands are wrapped as non-section rows, so they always show an image and respond
        // to taps.
        ui?.popular?.forEachIndexed { index, brand ->
            brandCell("popular$index", BrandsSort(brand.brand_name, brand.image, brand.brand_code, false))
        }
        ui?.sections?.forEachIndexed { index, item ->
            brandCell("brand$index", item)
        }
    }

    private fun brandCell(id: String, item: BrandsSort) {
        BrandCellBindingModel_().id(id)
            .dataBrandsSort(item)
            .onBind { _, holder, _ ->
                val binding = holder.dataBinding as EpoxyBrandCellBinding
                binding.root.findViewById<TextView>(R.id.text_brand).text = item.name
                binding.root.findViewById<TextView>(R.id.viewAllBrandLabel).visibility = View.GONE
                // Only an isSection of exactly true counts as a letter header; null is treated as
                // a brand.
                binding.imageBrand.visibility = if (item.isSection == true) View.GONE else View.VISIBLE
                binding.brandCell.setOnClickListener {
                    // Header rows ignore taps, so selectBrand never receives a letter.
                    if (item.isSection != true) selectBrand(item.name, item.code)
                }
            }
            .addTo(this)
    }
}
