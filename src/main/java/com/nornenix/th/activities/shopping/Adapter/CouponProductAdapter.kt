/*
 * Shows the promotion coupons attached to a product, one coupon_in_product_view per CouponItem,
 * and passes the tapped coupon to the caller's callback. The adapter holds the list and forwards
 * each position to its ViewHolder, which does all the formatting. That covers the name, minimum
 * purchase, value with unit, cover image, a validity period parsed from timestamp strings, and a
 * button label and style chosen by status. The callback is given to each holder when it is
 * created, and the click listener is set again on every bind, so it reports the item currently
 * shown.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.utils.ImageLoaderUtils
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * completionBlock receives the CouponItem whose use button was tapped.
 */
class CouponProductAdapter( private val completionBlock: (couponItem: CouponItem) -> Unit) : RecyclerView.Adapter<CouponProductAdapter.ViewHolder>() {
    private var itemList = ArrayList<CouponItem>()

    /**
     * A non-null list replaces all items and null keeps the current ones; the whole list is
     * redrawn either way.
     */
    fun addAll(list:ArrayList<CouponItem>?){
        list?.let {
            itemList.clear()
            itemList.addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Holds the adapter's callback and looks up every view with findViewById on each bind, so
     * nothing is cached between binds.
     */
    class ViewHolder(itemView: View, private val completionBlock: (couponItem: CouponItem) -> Unit): RecyclerView.ViewHolder(itemView) {
        fun bindItem(item: CouponItem) {
            // For value_type Percent, a coupon_value of 5 shows as "5  %", because the unit
            // already starts with a space; other types show their own name.
            val unit = if (item.value_type == "Percent") " %" else " ${item.value_type}"
            itemView.findViewById<TextView>(R.id.couponName).text = item.name
            itemView.findViewById<TextView>(R.id.valueTextView).text = "${itemView.context.getString(R.string.minimum_purchase)} ${item.purchase} " + itemView.context.getString(R.string.product_bath)
            // PointX puts the unit before the value, so a value of 20 shows as " PointX 20".
            if (item.value_type == "PointX") {
                itemView.findViewById<TextView>(R.id.couponNameTextView).text = "$unit ${item.coupon_value}"
            } else {
                itemView.findViewById<TextView>(R.id.couponNameTextView).text = "${item.coupon_value} $unit"
            }

            // A null cover_image passes a null URL to ImageLoaderUtils, with new_logo as its
            // drawable argument.
            ImageLoaderUtils.loadImage(itemView.context, item.cover_image?.thumbnailUrl, itemView.findViewById(R.id.iconImageView),false,R.drawable.new_logo)
            // start and expire must be text in this pattern, and the time part is dropped on
            // output; SimpleDateFormat.parse throws ParseException for text that does not match,
            // which stops this bind.
            val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val formatter = SimpleDateFormat("dd MMM yyyy")
            val expire = formatter.format(sdf.parse(item.expire))
            val startDate = formatter.format(sdf.parse(item.start))
            // The listener is replaced on each bind and captures this item, so a reused holder
            // reports the coupon it currently shows.
            itemView.findViewById<TextView>(R.id.btnUseCoupon).setOnClickListener {
                completionBlock(item)
            }
            itemView.findViewById<TextView>(R.id.expiryDateTextView).text = "${itemView.context.getString(R.string.coupons_validity_period)} : $startDate - $expire"

            // Status 0 and 1 hide both colour strips, while -1, 2 and -2 show them and set a grey
            // text colour and background.
            when (item.status) {
                // Status 0 sets only the label and hides the strips, so the text colour and
                // background stay as an earlier bind of this holder left them.
                0 -> {
                    //clip
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponPick)
                    itemView.findViewById<LinearLayout>(R.id.color_Top).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.color_Bottom).visibility = View.GONE

                }
                1 -> {
                    //use
                    //กำลังแสดง
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponUse)
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_border_darkcolor )
                    itemView.findViewById<LinearLayout>(R.id.color_Top).visibility = View.GONE
                    itemView.findViewById<LinearLayout>(R.id.color_Bottom).visibility = View.GONE
                }
                -1 -> {
                    //ใช้สิทธิ์ไปแล้ว
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponUsed)
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context,R.color.grey5))
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                    itemView.findViewById<LinearLayout>(R.id.color_Top).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.color_Bottom).visibility = View.VISIBLE
                }
                2 -> {
                    //คนเต็ม
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponFull)
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context,R.color.grey5))
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                    itemView.findViewById<LinearLayout>(R.id.color_Top).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.color_Bottom).visibility = View.VISIBLE
                }
                -2 -> {
                    //หมดอายุ
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponExpired)
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context,R.color.grey5))
                    itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                    itemView.findViewById<LinearLayout>(R.id.color_Top).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.color_Bottom).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The callback is handed over once here, because holders are reused across positions and
     * receive their item later through bindItem.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_in_product_view, parent, false)
        return ViewHolder(view, completionBlock)
    }
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Position comes from RecyclerView and stays within itemList because getItemCount returns
        // its size.
        val item = itemList[position]
        holder.bindItem(item)
    }
    override fun getItemCount(): Int {
        return itemList.size
    }
}
