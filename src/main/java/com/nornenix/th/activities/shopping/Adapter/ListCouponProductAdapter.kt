/*
 * Shows coupons as rows of the coupon_payment_row layout and reports taps on each row back to the
 * caller. The caller fills the list through addAll, and the RecyclerView then binds each row
 * through the ViewHolder's bindItem. bindItem builds the value label, the minimum-purchase text,
 * the validity period and the status button from a single CouponItem. Each row has two tappable
 * views, and their listeners are set again on every bind, so each one always points at the coupon
 * now bound there.
 */
package com.nornenix.th.activities.shopping.Adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.domain.promotion.CouponItem
import com.nornenix.th.utils.ImageLoaderUtils

import java.text.SimpleDateFormat

/**
 * completionBlock receives the coupon when conditionBtn is tapped, and activeBlock receives it
 * when btnUseCoupon is tapped.
 */
class ListCouponProductAdapter(private val completionBlock: (item: CouponItem) -> Unit,private val activeBlock: (item: CouponItem) -> Unit) : RecyclerView.Adapter<ListCouponProductAdapter.ViewHolder>() {
    private var itemList: ArrayList<CouponItem> = ArrayList<CouponItem>()

    /**
     * A non-null list replaces the current rows, so an empty list clears them. A null list keeps
     * the current rows but still triggers a full redraw.
     */
    fun addAll(list: ArrayList<CouponItem>?) {
        if (list != null) {
            itemList.clear()
            itemList.addAll(list)
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val v = LayoutInflater.from(viewGroup.context).inflate(R.layout.coupon_payment_row, viewGroup, false)
        return ViewHolder(v)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        viewHolder.bindItem(itemList[i])
        // Both listeners look up itemList at the bound position when the tap happens, not when the
        // row is bound.
        viewHolder.itemView.findViewById<TextView>(R.id.conditionBtn).setOnClickListener {
            this.completionBlock.invoke(itemList[i])
        }
        viewHolder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setOnClickListener {
            this.activeBlock.invoke(itemList[i])
        }
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The label's unit suffix depends on value_type. "Percent" gives " %", and any other type
         * gives a space followed by the type name.
         */
        fun bindItem(item: CouponItem) {
            var valueTypeSubString = ""
            if (item.value_type.equals("Percent")){
                valueTypeSubString = " %"
            }else{
                valueTypeSubString = " "+item.value_type
            }
            itemView.findViewById<TextView>(R.id.nameCoupon).text = item.name.toString()
            itemView.findViewById<TextView>(R.id.valueTextView).text = itemView.context.getString(R.string.minimum_purchase) + " " + item.purchase +" "+ itemView.context.getString(R.string.product_bath)
            // PointX puts the unit before the number and every other type puts it after. With
            // coupon_value "10", PointX shows " PointX 10" and Percent shows "10  %", with two
            // spaces because the suffix already begins with a space.
            if (item.value_type.equals("PointX")){
                itemView.findViewById<TextView>(R.id.couponNameTextView).text = valueTypeSubString +" "+ item.coupon_value
            }else{
            itemView.findViewById<TextView>(R.id.couponNameTextView).text = item.coupon_value +" "+ valueTypeSubString
            }
            ImageLoaderUtils.loadImage(itemView.context, item.cover_image?.thumbnailUrl, itemView.findViewById(R.id.imCoupon) as ImageView, false, R.drawable.new_logo)
            // expire and start must match yyyy-MM-dd'T'HH:mm:ss and are shown as day, short month
            // name and year. Both formatters use the device's default locale and time zone. If a
            // string does not match, parse throws ParseException, and nothing here catches it.
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            val formatter02 = SimpleDateFormat("dd MMM yyyy")
            val date_end = formatter02.format(formatter.parse(item.expire))
            val date_start = formatter02.format(formatter.parse(item.start))
            itemView.findViewById<TextView>(R.id.dateCoupon).text = itemView.context.getString(R.string.coupons_validity_period)+ " : "+date_start + " - " + date_end

            //Coupon Status
            Log.d("TAG", "bindItem: " + item.status)
            // Status 0 and 1 hide both colour strips, while -1, 2 and -2 show them and set a grey
            // text colour and background.
            // Any other status leaves the button exactly as last bound.
            if (item.status == 0){
                // Views are recycled, so each status branch sets the label, text colour,
                // background and both strips. That way nothing carries over from the row bound
                // before. Status 0 shows the couponPick label in white on the primary rounded
                // background.
                itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponPick)
                itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.white))
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_rounded_primary)
            }else if (item.status == -1){
                itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponUsed)
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.grey5))
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.VISIBLE
            }else if (item.status == 1){
                // Status 1 shows the couponUse label in black on a white background with a dark
                // border.
                itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponUse)
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.black))
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_border_darkcolor)
                itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.GONE
            }else if (item.status == 2){
                itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponFull)
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.grey5))
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.VISIBLE
            }else if (item.status == -2){
                itemView.findViewById<TextView>(R.id.btnUseCoupon).text = itemView.context.getString(R.string.couponExpired)
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(itemView.context, R.color.grey5))
                itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)
                itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.VISIBLE
            }
        }
    }
}
