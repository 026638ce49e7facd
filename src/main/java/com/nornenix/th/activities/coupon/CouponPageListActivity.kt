/*
 * Shows promotions fetched from the API in a vertical list, and pull-to-refresh repeats the same
 * request. onCreate sets up the toolbar and the list, then loads once. The adapter's two click
 * callbacks open either a single promotion by its code or the coupon list for one category.
 */
package com.nornenix.th.activities.coupon

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.CategoryCouponAdapter
import com.nornenix.th.activities.home.fragments.home.CouponListActivity
import com.nornenix.th.activities.promotion.PromotionActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.promotion.ListPromotion
import com.nornenix.th.framework.http.MainThreadCallback

import kotlinx.android.synthetic.main.activity_coupon_page_list.*

import retrofit2.Call
import retrofit2.Response

class CouponPageListActivity : AbstractActivity() {

    /**
     * Holds the one request in flight, so a new load can cancel it first.
     */
    private var callPromotions: Call<ArrayList<ListPromotion>>? = null

    /**
     * The first callback receives a promotion code. The second receives a whole ListPromotion, and
     * only its category is passed on.
     */
    private val adapterCoupon = CategoryCouponAdapter({ code ->
        showPromotion(code)
    }, { category ->
        showPromotionList(category)
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_page_list)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.home_tab_menu_coupon)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        couponPageRecyclerView.layoutManager = LinearLayoutManager(this)
        couponPageRecyclerView.adapter = adapterCoupon
        couponPageRecyclerView.isNestedScrollingEnabled = false

        swipeRefreshLayout.setOnRefreshListener {
            getPromotions()
        }

        getPromotions()
    }

    private fun getPromotions() {
        // Cancelling before reassigning means that a pull-to-refresh during a pending load leaves
        // only the newest request running.
        callPromotions?.cancel()
        callPromotions = apiClient.getPromotionsV2()
        callPromotions?.enqueue(object : MainThreadCallback<ArrayList<ListPromotion>>(this, simpleProgressBar) {
            override fun onSuccess(data: ArrayList<ListPromotion>?) {
                // Both success and error stop the refresh spinner, so it does not keep spinning
                // after a swipe.
                swipeRefreshLayout.isRefreshing = false

                // A null body adds nothing and leaves the list as it was.
                data?.let {
                    adapterCoupon.addAll(data)
                }

            }

            override fun onError(response: Response<ArrayList<ListPromotion>>?, error: Error?) {
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun showPromotion(code: String) {
        startActivity(PromotionActivity.create(this, code))
    }

    private fun showPromotionList(category: ListPromotion?) {
        val intent = Intent(this, CouponListActivity::class.java)
        // A null category puts a null extra. The key is used exactly as spelled here, so the
        // screen that reads it must use the same string.
        intent.putExtra("EXTRA_CATAGORY", category?.category)
        startActivity(intent)
    }

    companion object {

    }

}
