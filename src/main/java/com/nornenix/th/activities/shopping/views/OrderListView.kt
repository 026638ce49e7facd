/*
 * Shows one ordered product row with image, name, quantity and price, caching its child views at
 * construction and filling them in bindItem. A priceType of 1 shows normal_sp as the price,
 * together with the normal-price block and the unit price; any other value, null included, hides
 * that block and shows sp. If sp equals the localized free string, the price text is styled as a
 * blue badge.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.nornenix.th.R
import com.nornenix.th.utils.ImageLoaderUtils

class OrderListView(context: Context,
                    attrs: AttributeSet? = null) : LinearLayout(context, attrs){

    private var ProductImageView: ImageView? = null
    private var ProductTextView: TextView? = null
    private var QTYTextView: TextView? = null
    private var PriceTextView: TextView? = null
    private var PriceUnitTextView: TextView? = null
    private var NormalPriceView: ConstraintLayout? = null

    init {
        val header =  LayoutInflater.from(context).inflate(R.layout.view_order_list, this, true) as LinearLayout

        ProductImageView = header.findViewById(R.id.product_image)
        ProductTextView = header.findViewById(R.id.product_name)
        QTYTextView = header.findViewById(R.id.quantity)
        PriceTextView = header.findViewById(R.id.price)
        PriceUnitTextView = header.findViewById(R.id.price_unit)
        NormalPriceView = header.findViewById(R.id.normal_price)
    }

    fun bindItem(
        ProductName:String?,
        qty : String?,
        imageProduct: String?,
        sp: String?,
        sp_unit:String?,
        normal_sp : String?,
        priceType: Int?
    ){

        val image: ImageView? = ProductImageView
        image?.let { ImageLoaderUtils.loadImage(context, imageProduct, it, true, R.drawable.new_logo) }
        ProductTextView?.setText(ProductName)
        // A qty of "3" shows as "x3"; a null qty becomes "xnull" through the string template.
        val quantity = "x${qty}"
        QTYTextView?.setText(quantity)

        if(priceType == 1){
            PriceTextView?.setText(normal_sp.toString())
            NormalPriceView?.visibility = View.VISIBLE
            PriceUnitTextView?.setText(sp_unit.toString())
        }else{
            NormalPriceView?.visibility = View.GONE
            PriceTextView?.setText(sp.toString())
        }

        val txtFree = context.getString(R.string.txt_free)
        val textPadding = 8
        val scale: Float = resources.displayMetrics.density
        // Converts 8 dp to pixels with rounding: density 2.0 gives 16.5, truncated to 16; density
        // 1.5 gives 12.5, truncated to 12.
        val paddingInPx = ((textPadding * scale) + .5f)

        // The check uses sp even when priceType 1 displays normal_sp; when sp does not match,
        // background, padding and color are left as they were.
        if(sp == txtFree){
            PriceTextView?.setBackgroundResource(R.drawable.bg_light_blue)
            PriceTextView?.setPadding(paddingInPx.toInt(),0,paddingInPx.toInt(),0)
            PriceTextView?.setTextColor(Color.parseColor("#004890"))
        }

    }
}
