/*
 * Lists the promotions of one category, named by the EXTRA_CATAGORY string extra that
 * PromotionsFragment sets. onCreate sets up the toolbar and the list, shows the category as the
 * title and starts the first load. Pull-to-refresh repeats the same request. getPromotionsCategory
 * cancels any pending request, fetches that category's promotions and adds the returned entities
 * to the adapter. Tapping a coupon opens PromotionActivity with its id.
 */
package com.nornenix.th.activities.home.fragments.home

import android.os.Bundle
import android.util.Log

import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.SupCategoryCouponAdapter
import com.nornenix.th.activities.promotion.PromotionActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.promotion.ListPromotion
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.PageNavigationRouter

import kotlinx.android.synthetic.main.activity_coupon_list.*

import retrofit2.Call
import retrofit2.Response

class CouponListActivity : AbstractActivity() {
    private var couponCategory: String? = null
    private val adapter = SupCategoryCouponAdapter ({ showPromotion(it)})
    private var callPromotionsCategory: Call<ListPromotion>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_list)

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        PageNavigationRouter.setDataPageSize(1)

        // This local holds the launching Intent and shadows the field of the same name. The field
        // is filled from the extra further down, before the first load and before any refresh can
        // fire.
        val couponCategory = intent
        RecyclerView.layoutManager = LinearLayoutManager(this)
        RecyclerView.adapter = adapter

        swipeRefreshLayout.setOnRefreshListener {
            getPromotionsCategory(this.couponCategory)
        }
        this.couponCategory = couponCategory.getStringExtra("EXTRA_CATAGORY")
        // When the extra is missing the field is null, and the string template then renders the
        // text "null".
        supportActionBar?.title = "${this.couponCategory}"
        getPromotionsCategory(this.couponCategory)
    }

    companion object

    private fun showPromotion(id: String?) {
        startActivity(PromotionActivity.create(this, id))
    }

    private fun getPromotionsCategory(category: String?) {
        // A Retrofit Call can be executed only once, so each load creates a new one. Cancelling
        // the previous call first stops an older request from still running alongside the new one.
        callPromotionsCategory?.cancel()
        callPromotionsCategory = apiClient.getPromotionsByCate(category)
        callPromotionsCategory?.enqueue(object : MainThreadCallback<ListPromotion>(this, simpleProgressBar) {
            override fun onSuccess(data: ListPromotion?) {
                swipeRefreshLayout.isRefreshing = false
                Log.d("TAG", "onSuccess: $data")
                data?.entities?.let { adapter.addAll(it) }
            }
            override fun onError(response: Response<ListPromotion>?, error: Error?) {
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        callPromotionsCategory?.cancel()
    }
}
