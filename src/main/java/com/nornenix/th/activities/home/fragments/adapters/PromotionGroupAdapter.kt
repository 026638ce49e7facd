/*
 * Shows a grid of product cards. The adapter keeps its own list of Product, and each bind fills
 * one inflated card with the name, formatted prices, discount badge, stock and hot-seller tags,
 * rating, flash-sale progress and image. Lists come in through addAll, which replaces, or add,
 * which appends, and both refresh the whole list. Taps on a card and on its favourite button go to
 * the optional listener, and the favourite tap also passes the position the card was bound at.
 */
package com.nornenix.th.activities.home.fragments.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.shopping.interfaces.OnProductionGroupSectionListener
import com.nornenix.th.domain.product.Product
import com.nornenix.th.utils.ImageLoaderProductUtils

import java.text.DecimalFormat

class PromotionGroupAdapter(private val listener: OnProductionGroupSectionListener?) :
    RecyclerView.Adapter<PromotionGroupAdapter.ViewHolder>() {

    private val items = mutableListOf<Product>()

    /**
     * Replaces the contents only when list is non-null. A null list keeps the current items but
     * still triggers a full refresh.
     */
    fun addAll(list: List<Product>?) {
        list?.let {
            items.clear()
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    /**
     * Appends to the current items instead of replacing them, so passing the same list twice shows
     * each product twice.
     */
    fun add(list: List<Product>?) {
        list?.let {
            items.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_product_all, parent, false)
        return ViewHolder(view, listener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Each visibility in bind is set in both branches because RecyclerView reuses cards, and a
     * view left visible for one product would otherwise carry over to the next.
     */
    class ViewHolder(itemView: View, private val listener: OnProductionGroupSectionListener?) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Throws if price is null, since it is forced non-null before formatting, even when the
         * branch below would not show it.
         */
        fun bind(product: Product, position: Int) {

            itemView.findViewById<TextView>(R.id.txtcoupon).text = product.name
            val df = DecimalFormat("#,##0.00")
            val df1 = DecimalFormat("#,##0.00")
            val df2 = DecimalFormat("#,##0.00")
            val df3 = DecimalFormat("#,##0.00")
            // Only used to choose the deal-price formatter below.
            val x = product.dealPrice?.toDouble()

            // Whole amounts are shown without decimals
            val dealPriceFormatter =
                if (x?.mod(1.0) == 0.0) DecimalFormat("#,##0") else DecimalFormat("#,##0.00")


            // The regular and unit prices get the same whole-number test, so 1500.0 prints as
            // "1,500" while 1500.5 prints as "1,500.50".
            val noDealPriceFormatter =
                if (product.price?.toDouble()?.mod(1.0) == 0.0) DecimalFormat("#,##0")
                else DecimalFormat("#,##0.00")
            val unitNoDealPriceFormatter =
                if (product.unitPrice?.toDouble()?.mod(1.0) == 0.0) DecimalFormat("#,##0")
                else DecimalFormat("#,##0.00")

            // A missing deal or unit price becomes an empty string, so the label shows only the
            // tab and THB.
            val showDealPrice: String = product.dealPrice?.let { dealPriceFormatter.format(it) } ?: ""
            val showNoDealPrice: String = noDealPriceFormatter.format(product.price!!)
            val showUnitNoDealPrice: String =
                product.unitPrice?.let { unitNoDealPriceFormatter.format(it) } ?: ""


            // The discount is measured against the unit price, not the regular price. For example,
            // unitPrice 200 and dealPrice 110 give diff 90, then 90*100/200 = 45, which rint keeps
            // at 45 and the badge shows as "45%".
            val diff =
                if (product.unitPrice != null && product.dealPrice != null) (product.unitPrice!! - product.dealPrice!!) else null
            val percent = if (diff != null) Math.rint((diff * 100 / product.unitPrice!!).toDouble()).toFloat() else Float.NaN

            val percentText = String.format("%.0f%%", percent)

            // The badge shows only from 40 percent up. When either price is missing, percent is
            // NaN and the badge stays hidden.
            val showPercent = percent >= 40 && !percent.isNaN()


            // Hidden first so that only the method 1 branch can show the unit-price box.
            itemView.findViewById<FrameLayout>(R.id.unitPriceContainerView).visibility = View.GONE

            // Method 1 shows the deal price as the main price with the unit price beside it. Any
            // other method, null included, shows only the regular price.
            when (product.method) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.txt_code).text = "$showDealPrice\tTHB"
                    itemView.findViewById<TextView>(R.id.textpriceunit).text =
                        "$showUnitNoDealPrice\tTHB"

                    itemView.findViewById<FrameLayout>(R.id.unitPriceContainerView).visibility =
                        View.VISIBLE
                }

                else -> {
                    itemView.findViewById<FrameLayout>(R.id.unitPriceContainerView).visibility =
                        View.GONE
                    itemView.findViewById<TextView>(R.id.txt_code).text = "$showNoDealPrice\tTHB"

                }
            }

            // The price row and the out-of-stock label are exact opposites, so exactly one of them
            // is visible.
            itemView.findViewById<LinearLayout>(R.id.priceView).visibility =
                if (!product.isProductOutOfStock()) View.VISIBLE else View.GONE
            itemView.findViewById<TextView>(R.id.outOfStockTextView).visibility =
                if (product.isProductOutOfStock()) View.VISIBLE else View.GONE

            // A null isHotSeller counts as not hot.
            if (product.isHotSeller == true) {
                itemView.findViewById<LinearLayout>(R.id.hotTag).visibility = View.VISIBLE
            } else {
                itemView.findViewById<LinearLayout>(R.id.hotTag).visibility = View.GONE

            }

            if (showPercent) {
                itemView.findViewById<LinearLayout>(R.id.percentDiscount).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.percentTextDiscount).text = percentText

            } else {
                itemView.findViewById<LinearLayout>(R.id.percentDiscount).visibility = View.GONE

            }


            val ratingStar: RatingBar = itemView.findViewById<AppCompatRatingBar>(R.id.ratingBarReview)
            // A null rating shows zero stars.
            ratingStar.rating = product.rating ?: 0f

            itemView.findViewById<TextView>(R.id.number_of_review).text =
                " ( ${product.numberOfReviews} ) "



            itemView.findViewById<TextView>(R.id.flashSaleImageView).visibility = View.GONE

            // Flash-sale cards always hide the suggestion text. Other cards show it only when it
            // is non-null and non-empty.
            if (product.isProductIsFlashSale) {
                itemView.findViewById<TextView>(R.id.flashSaleImageView).visibility = View.VISIBLE

                itemView.findViewById<TextView>(R.id.suggest_info).visibility = View.GONE

            } else {

                if (product.suggest_info == null || product.suggest_info!!.isEmpty()) {
                    itemView.findViewById<TextView>(R.id.suggest_info).visibility = View.GONE

                } else {
                    itemView.findViewById<TextView>(R.id.suggest_info).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.suggest_info).text = product.suggest_info

                }
            }

            ImageLoaderProductUtils.loadImage(
                itemView.context,
                product.image?.thumbnail_url,
                itemView.findViewById(R.id.item_product),
                true,
                R.drawable.new_logo
            )
            // Both click listeners are replaced on every bind, so a reused card reports the
            // product it now shows. The favourite tap sends the position captured at this bind.
            itemView.setOnClickListener {
                listener?.onSelectProduct(product)
            }
            itemView.findViewById<ImageView>(R.id.fav_btn).isSelected = product.isFavorite == true
            itemView.findViewById<ImageView>(R.id.fav_btn).setOnClickListener {
                listener?.onSelectProductFav(product, position)
            }

            itemView.findViewById<FrameLayout>(R.id.progressContainerView).visibility =
                if (product.isProductIsFlashSale) View.VISIBLE else View.GONE

            // soldProgress is scaled by 100 and truncated, so 0.375 gives a bar at 37. Without
            // flash-sale data both the bar and the sold count fall back to 0.
            val sold = (product.flashSale?.soldProgress ?: 0.0) * 100
            itemView.findViewById<ProgressBar>(R.id.progressBar).progress = sold.toInt()

            val soldTextView = itemView.findViewById<TextView>(R.id.soldTextView)
            soldTextView.text =
                itemView.context.getString(R.string.sold) + " " + (product.flashSale?.soldQTY
                    ?: 0).toString()
        }
    }

}
