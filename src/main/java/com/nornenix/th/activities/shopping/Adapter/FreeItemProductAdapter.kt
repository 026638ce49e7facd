/*
 * Lists free cart items in a RecyclerView, one row per Products entry, each showing the name, a
 * "free" label, quantity, thumbnail, stock state and an info line. addAll replaces the backing
 * list and redraws all rows. onBindViewHolder fills a recycled row and wires its clicks to the
 * selectProduct and deleteCompletionBlock callbacks. updateInfo then fills the info line,
 * preferring the product's own suggestion over any cart error matched by item code.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.CartItemInfo
import com.nornenix.th.domain.cart.Products
import com.nornenix.th.domain.product.Product
import com.nornenix.th.utils.ImageLoaderUtils
import java.text.DecimalFormat
import kotlin.math.sign

class FreeItemProductAdapter(private val selectProduct: (Product?) -> Unit,private val deleteCompletionBlock: (String) -> Unit,private val updateCompletionBlock: (String, Int) -> Unit,private val updateFail: (String) -> Unit) : RecyclerView.Adapter<FreeItemProductAdapter.ViewHolder>() {
    /**
     * Cart errors, matched to rows by item code during binding; while this is null, no row shows
     * an error text.
     */
    private var cartErrorItemInfos: ArrayList<CartItemInfo>? = null
    private var items: ArrayList<Products> = ArrayList()

    /**
     * A null argument keeps the current items but still redraws every row; a non-null list's
     * elements are copied into the adapter's own list.
     */
    fun addAll(arrayList: ArrayList<Products>?) {
        arrayList?.let {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.view_product_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val formatter: DecimalFormat
        var formatterPromotion: DecimalFormat
        var formatterPrice: DecimalFormat
        var formatterUnitPrice: DecimalFormat

        val item = items[position].product
        val title = item?.name?.replace("\n", "")
        val products = items[position]

        // Line breaks are stripped so the name shows as a single line.
        holder.names.text = title?.replace("\r", "").toString()
        // The price label always shows the localized free text, padded with a space on each side,
        // whatever the product's prices are.
        holder.prices.text = " " + holder.itemView.context.getString(R.string.txt_free) + " "
        holder.prices.setBackgroundResource(R.drawable.bg_light_blue)
        formatter = DecimalFormat("#,##0.00")
        formatterPromotion = DecimalFormat("#,##0.00")
        formatterPrice = DecimalFormat("#,##0.00")
        formatterUnitPrice = DecimalFormat("#,##0.00")

        // Whole amounts are shown without decimals
        var amount = items[position].product?.dealPrice?.let {
            // Kotlin's mod takes the sign of the divisor, so this gives the fractional part, e.g.
            // 12.5 gives 0.5 (two decimals, "12.50") and 12.0 gives 0.0 (no decimals, "12"). A
            // null price leaves amount null, which is not 0.0, so the formatter then prints 0 as
            // "0.00".
            it.toFloat().mod(1.0).let {
                if (it != 0.0 && it.sign != 1.0.sign) it + 1 else it
            }
        }
        formatterPromotion =
            if (amount == 0.0) DecimalFormat("#,##0") else DecimalFormat("#,##0.00")

        // Same whole-or-fraction rule, applied to the regular price; amount is reused for each
        // price field.
        amount = items[position].product?.price?.let {
            it.toFloat().mod(1.0).let {
                if (it != 0.0 && it.sign != 1.0.sign) it + 1 else it
            }
        }
        formatterPrice =
            if (amount == 0.0) DecimalFormat("#,##0") else DecimalFormat("#,##0.00")

        // Same rule again for the unit price.
        amount = items[position].product?.unitPrice?.let {
            it.toFloat().mod(1.0).let {
                if (it != 0.0 && it.sign != 1.0.sign) it + 1 else it
            }
        }
        formatterUnitPrice =
            if (amount == 0.0) DecimalFormat("#,##0") else DecimalFormat("#,##0.00")
        // Only flips the icon's selected state; no callback is told.
        holder.btnFavView.setOnClickListener {
            holder.btnFavView.isSelected = !holder.btnFavView.isSelected
        }
        val dealPrice: String = formatterPromotion.format(items[position].product?.dealPrice ?: 0f)
        val price: String = formatterPrice.format(items[position].product?.price ?: 0f)
        val unitPrice: String = formatterUnitPrice.format(items[position].product?.unitPrice ?: 0f)
        // Hidden first so a recycled row that showed it is reset; it is shown only for method 1,
        // as the price, a tab and "THB".
        holder.normalPriceView.visibility = View.GONE
        if(items[position].product?.method  == 1) {
            holder.normalPriceView.visibility = View.VISIBLE
            holder.normalPrice.text = ("$price\tTHB")
        }

        val infoTextView = holder.infoTextView
        // qty must be non-null here, as the !! throws otherwise.
        val num = items[position]?.qty!!
        holder.num.text = num.toString()
        val image = items[position].product?.image
        val icon = image?.thumbnail_url
        if (image != null) {
            // Loads the thumbnail with new_logo as the placeholder; rows whose product has no
            // image skip the load.
            ImageLoaderUtils.loadImage(holder.itemView.context,icon,holder.Image,true,R.drawable.new_logo)
        }
        holder.itemView.setOnClickListener {
            selectProduct(items[position].product)
        }
        // A result of 0 means the quantity can be supplied; a null product gives null, which
        // counts as unavailable and shows the not-enough text in place of the price.
        val isAvailable = (items[position].product?.isProductAvailableForQty(items[position].qty?:0) == 0)
        holder.priceView.visibility = if (isAvailable) View.VISIBLE else View.GONE
        holder.notEnoughTextView.visibility = if (isAvailable) View.GONE else View.VISIBLE

        // update info
        val cartErrorItemInfo = cartErrorItemInfos?.firstOrNull{it.itemCode == products.item_code  }
        // Both quantity buttons get the disabled background on every bind.
        holder.bottonplus.setBackgroundResource(R.drawable.bg_button_disable)
        holder.bottonminus.setBackgroundResource(R.drawable.bg_button_disable)
        holder.delete.setOnClickListener {
            deleteCompletionBlock(items[position].product?.id.toString())
        }
        holder.flashSaleImageView.visibility = if(products.product?.isProductIsFlashSale == true) View.VISIBLE else View.GONE
        updatePlusButtonWithQTY(products.product, products.qty, holder.bottonplus)
        updateInfo(holder.itemView.context, products, cartErrorItemInfo, products.qty ?: 0, holder.infoTextView)
    }

    /**
     * view is the row's infoTextView, so findViewById on it finds the view itself by its own id.
     * It is hidden first, then shown only for a non-empty suggestion from the product, or else a
     * non-empty cart error.
     */
    private fun updateInfo(
        context: Context,
        products: Products?,
        cartErrorItemInfo: CartItemInfo?,
        qty: Int,
        view: TextView
    ) {
        view.findViewById<TextView>(R.id.infoTextView).visibility = View.GONE

        val info: CharSequence? = products?.getSuggestInfo(context, qty)
        val cartError: CharSequence? = cartErrorItemInfo?.info

        if (info != null && info.isNotEmpty()) {
            view.findViewById<TextView>(R.id.infoTextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.infoTextView).text = info
        } else if (cartError != null && cartError.isNotEmpty()) {
            view.findViewById<TextView>(R.id.infoTextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.infoTextView).text = cartError
        }
    }

    override fun getItemCount() = items.size

    private fun updatePlusButtonWithQTY(product: Product?, qty: Int?, bottonplus: ImageView) {

    }

    /**
     * Looks up each child view of view_product_item once, when the row is inflated, so later binds
     * reuse the references.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val names: TextView = itemView.findViewById(R.id.name)
        val prices: TextView = itemView.findViewById(R.id.priceTextView)
        val normalPrice: TextView = itemView.findViewById(R.id.textpriceunit)
        val num: TextView = itemView.findViewById(R.id.txtnum)
        val Image: ImageView = itemView.findViewById(R.id.images)
        val bottonplus: ImageView = itemView.findViewById(R.id.btnplus)
        val bottonminus: ImageView = itemView.findViewById(R.id.btnminus)
        val delete: ImageView = itemView.findViewById(R.id.btndelete)
        val infoTextView : TextView = itemView.findViewById(R.id.infoTextView)
        val normalPriceView : ConstraintLayout = itemView.findViewById(R.id.normalPriceView)
        val notEnoughTextView : TextView = itemView.findViewById(R.id.notEnoughTextView)
        val priceView : LinearLayout = itemView.findViewById(R.id.priceView)
        val flashSaleImageView : ImageView = itemView.findViewById(R.id.flashSaleImageView)
        val btnFavView :ImageView = itemView.findViewById(R.id.btnFav)
    }
}
