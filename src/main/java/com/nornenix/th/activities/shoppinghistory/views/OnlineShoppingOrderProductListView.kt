/*
 * A LinearLayout row that inflates its own layout and shows one purchased product: its name,
 * quantity, thumbnail and a price in THB. The constructor inflates the layout and keeps the child
 * views; bindItem then fills them from a Products item, so a reused row can be bound again. When
 * the product's method is 1, the deal price is shown and the unit price appears struck through
 * beside it; otherwise only the plain price is shown and the unit price view stays hidden.
 */
package com.nornenix.th.activities.shoppinghistory.views

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.cart.Products
import com.bumptech.glide.Glide
import java.text.DecimalFormat

class OnlineShoppingOrderProductListView : LinearLayout {
    private var titleTextView: TextView? = null
    private var quantityTextView: TextView? = null
    private var productImageView: ImageView? = null
    private var unitPriceTextView: TextView? = null
    private var priceTextView: TextView? = null
    /**
     * Grouping with exactly two decimals, so 1234.5 becomes "1,234.50"; separators follow the
     * default locale.
     */
    val format = DecimalFormat("#,##0.00")

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        val inflater = LayoutInflater.from(context)
        // With attachToRoot true the inflated content is added under this view, and the returned
        // root is this LinearLayout itself.
        val layoutView = inflater.inflate(R.layout.view_list_online_shopping_order_product, this, true) as LinearLayout
        titleTextView = layoutView.findViewById(R.id.title)
        quantityTextView = layoutView.findViewById(R.id.quantity)
        productImageView = layoutView.findViewById(R.id.product_image)
        unitPriceTextView = layoutView.findViewById(R.id.unit_price)
        priceTextView = layoutView.findViewById(R.id.price)
    }

    fun bindItem(product: Products) {
        Log.d("TAG", product.toString())
        // Missing quantity or price fields fall back to 0, so an incomplete item shows "0" and
        // "0.00" instead of failing.
        val qty = (product.qty ?: 0)
        val dealPrice = format.format(product.product?.dealPrice ?: 0f)
        val unitPrice = format.format(product.product?.unitPrice ?: 0f)
        val price = format.format(product.product?.price ?: 0f)

        titleTextView?.text = product.product?.name
        quantityTextView?.text = qty.toString()
        productImageView?.let {
            Glide.with(context)
                .load(product.product?.image?.thumbnail_url)
                .placeholder(R.drawable.new_logo)
                .error(R.drawable.new_logo)
                .into(it)
        }

        // Hidden first so a row rebound from a deal item to a regular one does not keep the old
        // struck-through price visible.
        unitPriceTextView?.visibility = View.GONE
        val isDealPrice = product.product?.method == 1
        if (isDealPrice) {
            priceTextView?.text = "$dealPrice THB"
            unitPriceTextView?.text = "$unitPrice THB"
            // This assignment replaces any other paint flags. The view is made visible only in
            // this branch, so the strike-through never shows for non-deal items.
            unitPriceTextView?.paintFlags = Paint.STRIKE_THRU_TEXT_FLAG;
            unitPriceTextView?.visibility = View.VISIBLE
        } else {
            priceTextView?.text = "$price THB"
        }
    }
}
