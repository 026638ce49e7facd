/*
 * Lists the coupons of one status for a tab. They load with a cancellable request when the tab
 * starts and on pull-to-refresh, and each load replaces the whole list. A coupon opens in
 * CouponActivity, and a redeemed or expired result is passed on to CouponsActivity. The host can
 * then move the coupon between tabs with removeCoupon and insertCoupon. The empty label shows
 * whenever the list has no rows.
 */
package com.nornenix.th.activities.coupon

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.coupon.interfaces.OnCouponActivityResult
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.coupon.Coupon
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils

import kotlinx.android.synthetic.main.fragment_coupons.*

import retrofit2.Call
import retrofit2.Response

import java.text.SimpleDateFormat
import java.util.Date

/**
 * One tab of CouponsActivity: the member's coupons of the status in "extra-status" ("not use",
 * "used" or "expired"). Tapping a coupon opens it in CouponActivity.
 */
class CouponsFragment : AbstractFragment() {

    /**
     * A null status is passed to getCoupons unchanged, while showCoupon replaces it with an empty
     * string.
     */
    private var status: String? = null
    /**
     * The last call is kept so that a refresh cancels the previous one and onDestroyView cancels
     * whatever is pending.
     */
    private var callCoupons: Call<Page<Coupon>>? = null
    /**
     * The adapter belongs to the fragment, not its view, so its rows outlive a recreated view.
     */
    private val adapter = MyCouponAdapter { showCoupon(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_coupons, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        status = arguments?.getString("extra-status")

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener { getCoupons() }

        getCoupons()
    }

    private fun getCoupons() {
        callCoupons?.cancel()
        callCoupons = apiClient.getCoupons(status)
        callCoupons?.enqueue(object : MainThreadCallback<Page<Coupon>>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: Page<Coupon>?) {
                swipeRefreshLayout.isRefreshing = false
                // addAll replaces the rows; a page with null entities clears the list.
                adapter.addAll(data?.entities ?: arrayListOf())
                updateEmptyView()
            }

            override fun onError(response: Response<Page<Coupon>>?, error: Error?) {
                // On error the rows shown so far stay as they were.
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun updateEmptyView() {
        emptyTextView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun showCoupon(coupon: Coupon) {
        // Passes the coupon's own start, expire and code along with the promotion id and the
        // "MyCoupon" label.
        startActivityForResult(CouponActivity.createWithMyCoupon(requireContext(),
                coupon.coupon?.id,
                status ?: "",
                "MyCoupon",
                coupon.start,
                coupon.expire,
                coupon.ecouponcode), REQUEST_COUPON)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_COUPON) return
        CouponActivity.onActivityResult(resultCode, data, object : OnCouponActivityResult {
            // If the host is not a CouponsActivity, the result is dropped.
            override fun onRedeemCoupon(coupon: Coupon) {
                (activity as? CouponsActivity)?.didRedeemCoupon(coupon)
            }

            override fun onExpireCoupon(coupon: Coupon) {
                (activity as? CouponsActivity)?.didExpireCoupon(coupon)
            }
        })
    }

    /**
     * Takes the coupon (matched by id) off this tab.
     */
    fun removeCoupon(coupon: Coupon?) {
        coupon ?: return
        adapter.remove(coupon)
        // The list changes even when the tab has no view, but the empty label is updated only
        // while a view exists.
        if (view != null) updateEmptyView()
    }

    /**
     * Puts the coupon at the top of this tab.
     */
    fun insertCoupon(coupon: Coupon?) {
        coupon ?: return
        adapter.insert(coupon)
        if (view != null) updateEmptyView()
    }

    override fun onDestroyView() {
        callCoupons?.cancel()
        super.onDestroyView()
    }

    companion object {
        private const val REQUEST_COUPON = 3200
    }

    private class MyCouponAdapter(private val onItemClick: (Coupon) -> Unit) :
            RecyclerView.Adapter<MyCouponAdapter.ViewHolder>() {

        private val items = ArrayList<Coupon>()

        fun addAll(entities: List<Coupon>) {
            items.clear()
            items.addAll(entities)
            notifyDataSetChanged()
        }

        fun remove(coupon: Coupon) {
            // Every row with the same top-level id goes, so two rows with id "7" are both removed.
            items.removeAll { it.id == coupon.id }
            notifyDataSetChanged()
        }

        fun insert(coupon: Coupon) {
            // No duplicate check is made, so inserting a coupon already listed shows it twice.
            items.add(0, coupon)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_my_coupon_row, parent, false))

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = items[position]
            holder.bindItem(item)
            // The listener captures this position's coupon, so a tap opens the row as it was
            // bound.
            holder.itemView.setOnClickListener { onItemClick(item) }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            fun bindItem(item: Coupon) {
                val promotion = item.coupon
                itemView.findViewById<TextView>(R.id.couponNameTextView).text = promotion?.name ?: ""
                // Same value text as the coupon screen: "%" for Percent, the unit before the
                // value for PointX, after it otherwise.
                val unit = if (promotion?.value_type == "Percent") "%" else promotion?.value_type ?: ""
                // Worked through: Percent with value 10 gives "10 %", and PointX with value 2
                // gives "PointX 2".
                itemView.findViewById<TextView>(R.id.valueTextView).text =
                        if (promotion?.value_type == "PointX") "$unit ${promotion.coupon_value ?: ""}"
                        else "${promotion?.coupon_value ?: ""} $unit"
                // Each missing date shows as "-", so a coupon with neither reads "- - -" after the
                // label.
                itemView.findViewById<TextView>(R.id.dateCoupon).text =
                        itemView.context.getString(R.string.coupons_validity_period) + " : " +
                                format(item.start) + " - " + format(item.expire)
                ImageLoaderUtils.loadImage(itemView.context,
                        promotion?.cover_image?.thumbnailUrl,
                        itemView.findViewById<ImageView>(R.id.imCoupon),
                        false,
                        R.drawable.new_logo)
            }

            /**
             * A new formatter is made on every call, using the default locale for the month name.
             */
            private fun format(date: Date?): String =
                    if (date == null) "-" else SimpleDateFormat("dd MMM yyyy").format(date)
        }
    }
}
