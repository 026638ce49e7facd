/*
 * Binds a list of products to card views in a RecyclerView and passes card and favourite-button
 * taps back through two callbacks. Callers replace the whole list with addAll, append a page with
 * addLoadMoreItems, or empty it with cleanAll, and each of these notifies the adapter itself.
 * displayType is read only when a view holder is created, so setDisplayType must run before the
 * cards are inflated to affect their width and margins. Each bind formats prices, computes a
 * discount badge, and toggles stock, flash-sale, suggestion, rating and favourite views for one
 * product.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.annotation.SuppressLint
import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatRatingBar
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.product.Product
import com.nornenix.th.utils.ImageLoaderUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager

import java.text.DecimalFormat

class AllProductAdapter (private val completionBlock: (product: Product) -> Unit,
                         private val completionFavBlock: (product: Product) -> Unit) : RecyclerView.Adapter<AllProductAdapter.ViewHolder>() {
    /**
     * Backing store, exposed through items as the same list typed read-only, so callers see
     * changes without getting write access.
     */
    private val mutableItems = ArrayList<Product>()
    /**
     * Value 1 triggers the fixed card width in onCreateViewHolder and the flexbox margins in
     * BaseViewHolder; any other value keeps the inflated layout size.
     */
    private var displayType: Int = 1


    val items: List<Product>
        get() = mutableItems


    /**
     * A null list keeps the current items but still triggers a full refresh; a non-null list
     * replaces everything.
     */
    fun addAll(list: List<Product>?) {
        list?.let {
            mutableItems.clear()
            mutableItems.addAll(it)
        }
        notifyDataSetChanged()
    }

    fun cleanAll() {
        mutableItems.clear()
        notifyDataSetChanged()
    }

    /**
     * Notifies only the new range: with 10 items and 5 appended, positions 10 to 14 are inserted.
     * A null list changes nothing and sends no notification.
     */
    fun addLoadMoreItems(list: ArrayList<Product>?) {
        list?.let {
            val count = list.size
            val beginning = mutableItems.size
            mutableItems.addAll(list)
            notifyItemRangeInserted(beginning, count)
        }
    }

    fun setDisplayType(type: Int) {
        this.displayType = type
    }

    class ViewHolder(displayType: Int, view: View) : BaseViewHolder(displayType, view) {
        val name= view.findViewById<TextView>(R.id.txtcoupon)
        val price= view.findViewById<TextView>(R.id.txt_code)
        val image = view.findViewById<ImageView>(R.id.item_product)
        val linearLayout= view.findViewById<LinearLayout>(R.id.linearLayoutss)
        val suggestInfo= view.findViewById<TextView>(R.id.suggest_info)

        // product per unit
        val unitprice= view.findViewById<TextView>(R.id.textpriceunit)
        val priceView: LinearLayout = view.findViewById(R.id.priceView)
        val outOfStockTextView : TextView = view.findViewById(R.id.outOfStockTextView)
        val flashSaleImageView: TextView = view.findViewById(R.id.flashSaleImageView)
        val progressContainerView: FrameLayout = view.findViewById(R.id.progressContainerView)
        val progressBar: ProgressBar = view.findViewById(R.id.progressBar)
        val soldTextView: TextView = view.findViewById(R.id.soldTextView)

        // calculate discount
        val percentDiscount : LinearLayout = view.findViewById(R.id.percentDiscount)
        val hotSeller: LinearLayout = view.findViewById(R.id.hotTag)

        val percentTextDiscount: TextView = view.findViewById(R.id.percentTextDiscount)
        val ratingReview: AppCompatRatingBar = view.findViewById(R.id.ratingBarReview)
        val numberReview : TextView = view.findViewById(R.id.number_of_review)

        val favBtn : ImageView = view.findViewById(R.id.fav_btn)
    }

    /**
     * The margin and alignment setup applies only when the parent uses FlexboxLayoutManager and
     * displayType is 1: spaceNormal on the start and top edges, no shrinking, and alignment to the
     * line start.
     */
    abstract class BaseViewHolder(displayType: Int, private val mView: View) : RecyclerView.ViewHolder(mView) {
        init {
            val lp = mView.layoutParams
            if (lp is FlexboxLayoutManager.LayoutParams && displayType == 1) {
                val marginStart = mView.resources.getDimensionPixelSize(R.dimen.spaceNormal)
                lp.setMargins(marginStart, marginStart, 0, 0)
                lp.flexShrink = 0.0f
                lp.alignSelf = AlignItems.FLEX_START
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder= ViewHolder(displayType,
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.view_product_all, parent, false))
        if (displayType == 1) {
            val lp = holder.itemView.layoutParams
            // Width comes from the whole screen, not the parent: a 1080 px wide display gives 1080
            // / 1.9 = 568.4, truncated to 568 px.
            lp.width = (Resources.getSystem().displayMetrics.widthPixels / 1.9).toInt()
            holder.itemView.layoutParams = lp
        }
        return holder
    }


    override fun getItemCount(): Int {
        return mutableItems.size
    }

    @SuppressLint("SetTextI18n", "NotifyDataSetChanged")
    override fun onBindViewHolder(hh: ViewHolder, position: Int) {
        hh.name?.text = items[position].name

        val product = items[position]

        val decimalFormat = DecimalFormat("#,##0.00")

        if (items[position].isHotSeller == true) {
            hh.hotSeller.visibility = View.VISIBLE
        } else {
            hh.hotSeller.visibility = View.GONE
        }

        val unitPrice = items[position].unitPrice
        val dealPrice = items[position].dealPrice
        // Both prices are force-unwrapped, so a product missing either one throws here.
        val subValue = unitPrice!! - dealPrice!!
        val mutiSubValue = subValue * 100
        // Percent off the unit price, for example unit 1000 and deal 550 give 450 * 100 / 1000 =
        // 45.
        val divDiscount = mutiSubValue / items[position].unitPrice!!

        // Math.rint rounds halves to the even neighbour, so 42.5 becomes 42 and 43.5 becomes 44.
        val percentDiscoutnRounded = Math.rint(divDiscount.toDouble()).toFloat()
        val str = String.format("%.0f", percentDiscoutnRounded)

        val percentDiscountStr =  "$str%"

        // The badge shows only at 40 percent or more; NaN, which comes from zero for both prices,
        // never passes.
        if (percentDiscoutnRounded >= 40 && !percentDiscoutnRounded.isNaN()) {
            hh.percentDiscount.visibility = View.VISIBLE
            hh.percentTextDiscount.text = percentDiscountStr
        } else {
           hh.percentDiscount.visibility = View.GONE
        }

        hh.ratingReview.rating = items[position].rating ?: 0f
        hh.numberReview.text = " ( " + items[position].numberOfReviews + " ) "




        val dealFormat = DecimalFormat("#,##0.00")
        val priceFormat = DecimalFormat("#,##0.00")
        val unitFormat = DecimalFormat("#,##0.00")
        val dealPriceDecimal = items[position].dealPrice?.rem(1.0)
        // rem keeps the sign of the dividend, so a negative price like -2.25 gives -0.25 and
        // adding 1 yields 0.75. A null deal price also lands in this branch and gives 1.0, which
        // counts as fractional.
        val dealPriceFractionalPart = if (dealPriceDecimal != 0.0 && dealPriceDecimal?.let { Math.signum(it) } != Math.signum(1.0)) {
            1.0 + (dealPriceDecimal ?: 0.0)
        } else {
            dealPriceDecimal ?: 0.0
        }
        val priceDecimal = items[position].price?.rem(1.0)
        val priceFractionalPart = if (priceDecimal != 0.0 && priceDecimal?.let { Math.signum(it) } != Math.signum(1.0)) {
            1.0 + (priceDecimal ?: 0.0)
        } else {
            priceDecimal ?: 0.0
        }
        val unitPriceDecimal = unitPrice.rem(1.0)
        val unitPriceFractionalPart = if (unitPriceDecimal != 0.0 && unitPriceDecimal.let { Math.signum(it) } != Math.signum(1.0)) {
            1.0 + unitPriceDecimal
        } else {
            unitPriceDecimal
        }

        val dealPriceFractional = dealFormat
        // dealPriceFractional is the same object as dealFormat, so whole amounts print without
        // decimals: 1250.0 becomes "1,250" while 1250.5 stays "1,250.50".
        if (dealPriceFractionalPart == 0.0) {
            dealFormat.applyPattern("#,##0")
        }


        val priceFractional = priceFormat
        if (priceFractionalPart == 0.0) {
            priceFormat.applyPattern("#,##0")
        }


        val unitPriceFractional = unitFormat
        if (unitPriceFractionalPart == 0.0) {
            unitFormat.applyPattern("#,##0")
        }


        val dealPriceText = dealPriceFractional.format(items[position].dealPrice!!)
        val priceText = priceFractional.format(items[position].price!!)
        val unitPriceText = unitPriceFractional.format(unitPrice)



        // Method 1 shows the deal price with the unit price as a second line; any other method
        // shows only price and hides the unit price.
        if (items[position].method == 1){
            hh.price?.text = dealPriceText+ "\t" + "THB"

            hh.unitprice.visibility = View.VISIBLE
            hh.unitprice.text = unitPriceText + "\t" + "THB"
        }else{
            hh.unitprice.visibility = View.GONE
            hh.price?.text = priceText+ "\t" + "THB"
        }
        // If isProductOutOfStock returns null, neither condition holds and both the price and the
        // out-of-stock label are hidden.
        hh.priceView.visibility = if (items[position].isProductOutOfStock() == false){ View.VISIBLE }else{ View.GONE }
        hh.outOfStockTextView.visibility = if (items[position].isProductOutOfStock() == true){ View.VISIBLE }else{ View.GONE }


        // Only an empty string hides the suggestion here; the flash-sale block below decides the
        // final visibility either way.
        if(items[position].suggest_info == ""){
            hh.suggestInfo.visibility = View.GONE
        }else{
            hh.suggestInfo.setText(items[position].suggest_info)
        }
        // Flash sale takes priority and always hides the suggestion text.
        if (items[position].isProductIsFlashSale){
            hh.flashSaleImageView.visibility = View.VISIBLE
            hh.suggestInfo.visibility = View.GONE
        }
        else{
            hh.flashSaleImageView.visibility = View.GONE
            // Null or empty suggestions stay hidden, so recycled views don't show an older
            // product's text.
            if(items[position].suggest_info.isNullOrEmpty()){
                hh.suggestInfo.visibility = View.GONE
            }else{
                hh.suggestInfo.visibility = View.VISIBLE
                hh.suggestInfo.setText(items[position].suggest_info)
            }
        }
        val urlAll = items[position].image?.large_url
        ImageLoaderUtils.loadImage(hh.itemView.context,urlAll,hh.image,false,R.drawable.new_logo)

        // A null isFavorite shows as not selected.
        hh.favBtn.isSelected = items[position].isFavorite == true

        // Listeners are replaced on every bind and look up items[position] at click time, using
        // the position captured when the view was bound.
        hh.linearLayout.setOnClickListener {
            completionBlock(items[position])
        }

        hh.favBtn.setOnClickListener {
            completionFavBlock(items[position])
            // The toggle state is read from the item as it was when clicked, so the completion
            // block must not have flipped isFavorite already. A null isFavorite counts as not favourite.
            hh.favBtn.isSelected = items[position].isFavorite != true
        }

        // for flash sale
        hh.progressContainerView.visibility = if (product.isProductIsFlashSale) View.VISIBLE else View.GONE
        // Set the progress value from the flashSale object
        val soldProgress = (product.flashSale?.soldProgress ?: 0.0) * 100
        // soldProgress is scaled by 100 and truncated, so 0.379 becomes 37.9 and then 37; a
        // product without flashSale shows 0.
        hh.progressBar.progress = soldProgress.toInt()

        // Set the sold text
        val soldQTY = product.flashSale?.soldQTY ?: 0
        // Sold count defaults to 0 when there is no flashSale data and follows the localised sold
        // label.
        hh.soldTextView.text = "${hh.itemView.context.getString(R.string.sold)} $soldQTY"



    }
}
