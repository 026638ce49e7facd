/*
 * Lists coupons in a RecyclerView, one coupon_payment_row per Coupons entry, and reports taps back
 * through two callbacks supplied by the caller. The caller fills the list with addAll and may set
 * the selected CheckCoupons. onBindViewHolder then formats the value, minimum purchase, validity
 * dates and image, and picks the button text and style from the row's status. The use button hands
 * the caller a one-element list wrapping the row's coupon. The condition button hands over the
 * coupon plus a "used" or "not use" flag, derived from the selected coupon at bind time.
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
import com.nornenix.th.domain.cart.CheckCoupons
import com.nornenix.th.domain.cart.Coupons
import com.nornenix.th.utils.ImageLoaderUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date

/**
 * completionBlock fires on the use button; completionBlockCondition is nullable, and when it is
 * null, taps on the condition button do nothing.
 */
class CouponAdapter(private val completionBlock: (couponCheck: ArrayList<CheckCoupons>) -> Unit, private val completionBlockCondition: ((coupons: Coupons,useStatus: String) -> Unit)?) : RecyclerView.Adapter<CouponAdapter.ViewHolder>() {

    /**
     * Only couponNameTextView, valueTextView and nameCoupon are cached here; every other view in
     * the row is looked up again with findViewById on each bind.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coupon: TextView = itemView.findViewById<TextView>(R.id.couponNameTextView)
        val code: TextView  = itemView.findViewById<TextView>(R.id.valueTextView)

        init {
            itemView.findViewById<TextView>(R.id.txtdete_expire)
            itemView.findViewById<LinearLayout>(R.id.linearLayout)
        }

        val name: TextView = itemView.findViewById<TextView>(R.id.nameCoupon)
    }

    /**
     * Backing list owned by the adapter; callers never get a reference to it, so its contents
     * change only through addAll.
     */
    private var items = ArrayList<Coupons>()
    /**
     * Compared by couponno in onBindViewHolder to decide which row is flagged as used.
     */
    private var selectedCheckCoupon :CheckCoupons? = null
    /**
     * A non-null list replaces all items and an empty one clears them, while null keeps the
     * current items; in every case the whole list is redrawn.
     */
    fun addAll(itemArray:ArrayList<Coupons>?){
        itemArray?.let {
            items.clear()
            items.addAll(it)
        }
        notifyDataSetChanged()
    }
    /**
     * Does not notify the adapter, so rows already on screen keep their old used/not-use flag
     * until they are bound again, for example after addAll.
     */
    fun setSelectedCheckCoupon(selectedCheckCoupon:CheckCoupons?){
        this.selectedCheckCoupon = selectedCheckCoupon
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.coupon_payment_row, parent, false))
    }
    override fun getItemCount() = items.size
    fun parseDate(date: Date?): String {
        val format = SimpleDateFormat("dd MMM yyyy ")
        return format.format(date)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val df = DecimalFormat("#,##0.00")
        val item = items[position]
        val couponValue = item.coupon_value ?: 0
        df.format(couponValue.toFloat())
        val  unit = if ( item.coupon?.value_type == "Percent") " %" else " ${ item.coupon?.value_type}"
        val validityPeriod = holder.itemView.context.getString(R.string.coupons_validity_period)
        val sdf = SimpleDateFormat("yyyyMMdd")
        val formatter = SimpleDateFormat("dd MMM yyyy")
        // When coupon is null the value and dates are cleared and the image falls back to new_logo,
        // so a recycled row does not keep what the previous item showed.
        if(item.coupon != null ) {
            Log.d("TAG", "onBindViewHolder: item.coupon ${item.coupon}")
            val purchase  = item.coupon?.coupon_value ?: ""
            holder.name.text = item.name.toString()

            holder.coupon.text = "$purchase $unit"
            holder.code.text = "${holder.itemView.context.getString(R.string.minimum_purchase)} ${ item.coupon?.purchase} ${holder.itemView.context.getString(R.string.product_bath)}"

            // The PointX check reads the row's own value_type, while unit comes from
            // coupon.value_type; when both are PointX the unit goes first, so a value of 10 shows
            // as " PointX 10".
            if ( item.value_type == "PointX" ){
                holder.coupon.text =  "$unit $purchase"
            }else{
                holder.coupon.text =  "$purchase $unit"
            }

            // The end date goes through parseDate, whose pattern ends in a space, while the start
            // date uses formatter; both print the day, the short month name and the year.
            val endDate = parseDate(item.expire)
            val startDateString = item.start?.let { formatter.format(it) }
            holder.itemView.findViewById<TextView>(R.id.dateCoupon).text = "$validityPeriod $startDateString - $endDate"

            // A null or empty thumbnail URL shows new_logo directly; otherwise the URL goes to
            // ImageLoaderUtils with icon_gift as its drawable argument.
            if (item.coupon?.coverImage?.thumbnailUrl.isNullOrEmpty()){
                holder.itemView.findViewById<ImageView>(R.id.imCoupon).setImageResource(R.drawable.new_logo)
            }else{
                ImageLoaderUtils.loadImage(holder.itemView.context, item.coupon?.coverImage?.thumbnailUrl,holder.itemView.findViewById(R.id.imCoupon),false,R.drawable.icon_gift)
            }



        } else {
            holder.name.text = item.name.toString()
            holder.coupon.text = ""
            holder.code.text = ""
            holder.itemView.findViewById<TextView>(R.id.dateCoupon).text = ""
            holder.itemView.findViewById<ImageView>(R.id.imCoupon).setImageResource(R.drawable.new_logo)
        }

        // A fresh one-element list is built on each bind with the flag set to true, so a tap
        // reports only this row's coupon.
        var array =  ArrayList<CheckCoupons>()
        array.add(CheckCoupons(true,item))
        holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setOnClickListener {
            completionBlock(array)

        }
        var useStatus = ""
        // Fixed when the row is bound and captured by the condition listener below, so a later
        // setSelectedCheckCoupon does not change it for this row.
        if (selectedCheckCoupon?.coupon?.couponno == item.couponno) useStatus = "used" else useStatus = "not use"

        holder.itemView.findViewById<TextView>(R.id.conditionBtn).setOnClickListener {
            completionBlockCondition?.let {
                it(item, useStatus)
            }
        }
        // Recycled rows may carry state from an earlier status, so both stripes are hidden first.
        // Button visibility is reset here; button text colour and background are not.
        holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).visibility = View.VISIBLE
        holder.itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.GONE
        holder.itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.GONE

        // Status 0 sets the pick label and 1 sets the use label with black text on a blue-bordered
        // background, while -1 hides the button and 2 and -2 grey it out; any other value leaves
        // the label from the previous bind.
        when (item.status) {
            0 -> {
                //clip
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).text = holder.itemView.context.getString(R.string.couponPick)
                holder.itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.GONE

            }
            1 -> {
                //use
                //กำลังแสดง
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).text = holder.itemView.context.getString(R.string.couponUse)
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.black))
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_border_primary_blue)
                holder.itemView.findViewById<LinearLayout>(R.id.color_bottom).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.color_top).visibility = View.GONE

            }
            -1 -> {
                //ใช้สิทธิ์ไปแล้ว
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).text = holder.itemView.context.getString(R.string.couponUsed)
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).visibility = View.GONE

            }
            2 -> {
                //คนเต็ม
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).text = holder.itemView.context.getString(R.string.couponFull)
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.grey5))
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)

            }
            -2 -> {
                //หมดอายุ
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).text = holder.itemView.context.getString(R.string.couponExpired)
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.grey5))
                holder.itemView.findViewById<TextView>(R.id.btnUseCoupon).setBackgroundResource(R.drawable.bg_white_boder_grey)

            }

        }


    }
}
