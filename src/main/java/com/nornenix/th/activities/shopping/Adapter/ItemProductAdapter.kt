/*
 * Binds a list of cart entries to rows that show name, image, price, quantity and stock state, and
 * passes user actions to the callbacks given to the constructor. The owner fills the rows with
 * addAll, sets the mode with isMedicine and supplies per-item messages with
 * updateCartErrorItemInfos. addAll and updateCartErrorItemInfos redraw every row, but isMedicine
 * does not, so a mode change shows only after the next refresh. In medicine mode the quantity taps
 * do nothing, delete and favourite are hidden, and out-of-stock rows keep their price. A quantity
 * change is shown in the row first, then reported through updateCompletionBlock, and the row's
 * info line is recomputed.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.Log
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

/**
 * deleteCompletionBlock and updateCompletionBlock receive the product id through toString(), so a
 * null id arrives as the text "null"; updateFail receives the availability message when an
 * increase is refused.
 */
class ItemProductAdapter(
    private val selectProduct: (product: Product?) -> Unit,
    private val deleteCompletionBlock: (productID: String) -> Unit,
    private val updateCompletionBlock: (productID: String, qty: Int) -> Unit,
    private val updateFail: (message: String) -> Unit,
    private val completionFavBlock: (product: Product?) -> Unit) :
    RecyclerView.Adapter<ItemProductAdapter.ViewHolder>() {

    /**
     * Replaced as a whole by addAll; never edited per row.
     */
    private var items: ArrayList<Products> = ArrayList()
    /**
     * Null means there are no per-item messages; entries are matched to rows by item code.
     */
    private var cartErrorItemInfos: ArrayList<CartItemInfo>? = null
    /**
     * The setter never stores null, so the checks below with == false and != true always agree.
     */
    private var isMedicine: Boolean? = false

    /**
     * A null list keeps the current rows but still redraws them all; an empty list clears the
     * rows.
     */
    fun addAll(arrayList: ArrayList<Products>?) {
        arrayList?.let {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Only stores the flag; rows pick it up the next time they are bound.
     */
    fun isMedicine(isMedicine: Boolean?) {
        if (isMedicine == null) {
            this.isMedicine = false
        } else {
            this.isMedicine = isMedicine
        }
    }

    /**
     * Passing null removes every per-item message on the next redraw.
     */
    fun updateCartErrorItemInfos(cartErrorItemInfos: ArrayList<CartItemInfo>?) {
        this.cartErrorItemInfos = cartErrorItemInfos
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.view_product_item, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Strips carriage returns and line feeds so the name does not break across lines.
        holder.names.text = items[position].product?.name?.replace("\n", "")?.replace("\r", "").toString()
        val products = items[position]
        // Placeholder text only; both branches of the isNormalPrice check below overwrite it.
        holder.prices.text = "฿ \t" + items[position].product?.price

        holder.prices.setPadding(0,0,0,0)
        val decimalFormat = DecimalFormat("#,##0.00")
        val decimalFormat2 = DecimalFormat("#,##0.00")
        val decimalFormat3 = DecimalFormat("#,##0.00")
        val decimalFormat4 = DecimalFormat("#,##0.00")
        // Each price picks its own pattern: a whole value drops the decimals and any other value
        // keeps two, e.g. 1234.0 gives "1,234" and 120.5 gives "120.50". A null value makes rem
        // null, so the two-decimal pattern is used and the 0f fallback prints "0.00".
        val decimalformatDeal = if (items[position].product?.dealPrice?.toDouble()?.rem(1) == 0.0) {
            DecimalFormat("#,##0") } else {
            DecimalFormat("#,##0.00") }
        val decimalFormatPrice = if (items[position].product?.price?.toDouble()?.rem(1) == 0.0) {
            DecimalFormat("#,##0") } else {
            DecimalFormat("#,##0.00") }
        val decimalFormatunitPrice = if (items[position].product?.unitPrice?.toDouble()?.rem(1) == 0.0) {
            DecimalFormat("#,##0") } else {
            DecimalFormat("#,##0.00") }

        holder.btnFavView.isSelected = items[position].product?.isFavorite==true
        holder.btnFavView.setOnClickListener {completionFavBlock(items[position].product)}

        val dealPrice = decimalformatDeal.format(items[position].product?.dealPrice ?: 0f)
        val pricePrice = decimalFormatPrice.format(items[position].product?.price ?: 0f)
        val unitPrice = decimalFormatunitPrice.format(items[position].product?.unitPrice ?: 0f)
        // Hidden first because rows are reused; only the branch for method 1 shows it again.
        holder.normalPriceView.visibility = View.GONE

        // Method 1 shows the deal price as the main price and unitPrice in the secondary view; any
        // other method, or a null product, shows price alone.
        val isNormalPrice = items[position].product?.let {
            it.method == 1
        } ?: false

        if (isNormalPrice) {
            holder.normalPriceView.visibility = View.VISIBLE
            holder.prices.text = "฿ \t " + dealPrice
            holder.normalPrice.text = "฿ \t " + unitPrice
        } else {
            holder.prices.text = "฿ \t " + pricePrice
        }

        val infoTextView = holder.infoTextView


        // qty must not be null here. The click handlers below capture num and change it in place,
        // so repeated taps on a row build on each other.
        var num: Int = products.qty!!
        holder.num.text = num.toString()

        val imageurl = items[position].product?.image?.thumbnail_url

        // The loader is called only when an image object exists; its thumbnail URL can still be
        // null.
        items[position].product?.image?.let {
            ImageLoaderUtils.loadImage(
                holder.itemView.context,
                imageurl,
                holder.image,
                true,
                R.drawable.new_logo
            )
        }

        holder.itemView.setOnClickListener {
            selectProduct(items[position].product)
        }

        // A missing product counts as not available
        val isOutOfStock = items[position].product?.let {
            // The code treats a result of 0 as available and any other code as not enough stock
            // for the stored quantity.
            val qty = items[position].qty
            it.isProductAvailableForQty(qty ?: 0) != 0
        } ?: true

        // An out-of-stock row hides its price and shows the not-enough notice, except in medicine
        // mode, where the price stays and the notice is hidden.
        holder.priceView.visibility = if (isOutOfStock && isMedicine != true) {
            View.GONE
        } else {
            View.VISIBLE
        }

        holder.notEnoughTextView.visibility =  if (isOutOfStock && isMedicine != true) {
            View.VISIBLE
        } else {
            View.GONE
        }


        // Linear search where the first entry with a matching item code wins; a null list or no
        // match gives null.
        val cartErrorItemInfo = cartErrorItemInfos?.run {
            var tmp: CartItemInfo? = null
            for (item in this) {
                if (item.itemCode == products.item_code) {
                    tmp = item
                    break
                }
            }
            tmp
        }
        // Medicine mode tints both buttons with the second color and marks them selected, and the
        // tap handlers below then ignore taps.
        if (isMedicine == false) {
            holder.bottonplus.setColorFilter(Color.parseColor("#004890"))
            holder.bottonminus.setColorFilter(Color.parseColor("#004890"))
            holder.bottonminus.isSelected = false
            holder.bottonplus.isSelected = false
        } else {
            holder.bottonplus.setColorFilter(Color.parseColor("#D6E2EF"))
            holder.bottonminus.setColorFilter(Color.parseColor("#D6E2EF"))
            holder.bottonminus.isSelected = true
            holder.bottonplus.isSelected = true
        }
        Log.d("TAG", "onBindViewHolder isMedicine: " + isMedicine)

        holder.bottonplus.setOnClickListener {
            if (isMedicine == false) {
                // Checks the next quantity before changing anything. On a nonzero code the
                // message, or an empty string when the product is null, goes to updateFail and the
                // count stays as it was. A null product yields 0, so the increase goes ahead.
                val productAvailableType = products.product?.isProductAvailableForQty(num + 1) ?: 0
                if (productAvailableType != 0) {
                    val message = products.product?.getMessageWithProductAvailableType(
                        holder.itemView.context, productAvailableType
                    ) ?: ""
                    updateFail(message)
                    return@setOnClickListener
                }
                // Shows the new count, then parses it back from the label, so the reported value
                // is exactly what is displayed.
                holder.num.text = "" + ++num
                val num2 = holder.num.text.toString().toInt()
                updateCompletionBlock(items[position].product?.id.toString(), num2)

                updatePlusButtonWithQTY(
                    products.product,
                    products.qty,
                    holder.bottonplus
                )

                updateInfo(
                    holder.itemView.context,
                    products,
                    cartErrorItemInfo,
                    num2,
                    holder.infoTextView
                )

            }
        }
        holder.bottonminus.setOnClickListener {
            if (isMedicine == false) {
                // Compares the displayed text, so the count never drops below 1; removing the row
                // goes through the delete button.
                if (holder.num.text == "1") {
                    return@setOnClickListener
                }
                holder.num.text = "" + --num
                val num2 = holder.num.text.toString().toInt()
                updateCompletionBlock(items[position].product?.id.toString(), num2)

                updateInfo(
                    holder.itemView.context,
                    products,
                    cartErrorItemInfo,
                    num2,
                    holder.infoTextView
                )
            }
        }
        // Attached in both modes, but the button is hidden in medicine mode by the check below.
        holder.delete.setOnClickListener {
            deleteCompletionBlock(items[position].product?.id.toString())
        }

        if (isMedicine == false) {
            holder.delete.visibility = View.VISIBLE
            holder.btnFavView.visibility = View.VISIBLE
        } else {
            holder.delete.visibility = View.GONE
            holder.btnFavView.visibility = View.GONE
        }

        // A null product hides the flash sale badge.
        holder.flashSaleImageView.visibility = products.product?.let {
            if (it.isProductIsFlashSale) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } ?: View.GONE

        updatePlusButtonWithQTY(
            products.product,
            products.qty,
            holder.bottonplus)

        // Sets the first info line from the stored quantity, using 0 when it is null.
        updateInfo(
            holder.itemView.context,
            products,
            cartErrorItemInfo,
            products.qty ?: 0,
            holder.infoTextView)
    }

    /**
     * Hides the line, then shows the suggestion from getSuggestInfo when it is non-empty, and
     * otherwise the matched cart message. The suggestion takes priority, and when neither has text
     * the line stays hidden.
     */
    private fun updateInfo(
        context: Context,
        products: Products?,
        cartErrorItemInfo: CartItemInfo?,
        qty: Int,
        view: TextView,
    ) {
        view.findViewById<TextView>(R.id.infoTextView).visibility = View.GONE
        val suggestInfo = products?.getSuggestInfo(
            context,
            qty)
        val cartItemInfoMessage = cartErrorItemInfo?.info

        if (suggestInfo?.isNotEmpty() == true) {
            view.findViewById<TextView>(R.id.infoTextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.infoTextView).text = suggestInfo
        } else if (cartItemInfoMessage?.isNotEmpty() == true) {
            view.findViewById<TextView>(R.id.infoTextView).visibility = View.VISIBLE
            view.findViewById<TextView>(R.id.infoTextView).text = cartItemInfoMessage
        }
    }

    private fun updatePlusButtonWithQTY(
        product: Product?,
        qty: Int?,
        view: ImageView,
    ) {
    }

    /**
     * Counts the entries from the last addAll, so it is 0 before the first call.
     */
    override fun getItemCount() = items.size

    /**
     * Looks up each child view once, when the row is created; num and txt both point to the same
     * view.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val names: TextView = itemView.findViewById(R.id.name)
        val prices: TextView = itemView.findViewById(R.id.priceTextView)
        val normalPrice: TextView = itemView.findViewById(R.id.textpriceunit)
        val num: TextView = itemView.findViewById(R.id.txtnum)
        val image: ImageView = itemView.findViewById(R.id.images)
        val bottonplus: ImageView = itemView.findViewById(R.id.btnplus)
        val bottonminus: ImageView = itemView.findViewById(R.id.btnminus)
        val btnitem_piece: TextView = itemView.findViewById(R.id.item_piece)
        val txt: TextView = itemView.findViewById(R.id.txtnum)
        val delete: ImageView = itemView.findViewById(R.id.btndelete)
        val infoTextView: TextView = itemView.findViewById(R.id.infoTextView)
        val normalPriceView: ConstraintLayout = itemView.findViewById(R.id.normalPriceView)
        val notEnoughTextView = itemView.findViewById<TextView>(R.id.notEnoughTextView)
        val priceView = itemView.findViewById<LinearLayout>(R.id.priceView)
        val flashSaleImageView = itemView.findViewById<ImageView>(R.id.flashSaleImageView)
        val btnFavView = itemView.findViewById<ImageView>(R.id.btnFav)
    }
}
