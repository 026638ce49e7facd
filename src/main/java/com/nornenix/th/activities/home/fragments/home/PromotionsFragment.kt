/*
 * Shows promotions grouped by category, and lets the user open either a single promotion or a
 * whole category. onActivityCreated connects the binding's RecyclerView to CategoryCouponAdapter,
 * registers pull-to-refresh and starts the first load. getPromotions replaces any pending request
 * with a new getPromotionsV2 call and appends the returned groups to the adapter. The adapter's
 * two callbacks lead to PromotionActivity for a single id, or to CouponListActivity for a
 * category. onDestroy cancels the request still held.
 */
package com.nornenix.th.activities.home.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.activities.home.fragments.adapters.CategoryCouponAdapter
import com.nornenix.th.activities.promotion.PromotionActivity
import com.nornenix.th.databinding.FragmentPromotionsBinding
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.promotion.ListPromotion
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.PageNavigationRouter

import kotlinx.android.synthetic.main.fragment_promotions.*

import retrofit2.Call
import retrofit2.Response

class PromotionsFragment : AbstractFragment() {

    private val adapterCoupon = CategoryCouponAdapter({showPromotion(it)}, {showPromotionList(it)})
    private var callPromotions: Call<ArrayList<ListPromotion>>? = null
    lateinit var binding: FragmentPromotionsBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPromotionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        PageNavigationRouter.setDataPageSize(null)

        binding.couponRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.couponRecyclerView.adapter = adapterCoupon
        binding.couponRecyclerView.isNestedScrollingEnabled = false

        binding.swipeRefreshLayout.setOnRefreshListener {
            getPromotions()
        }

        getPromotions()
    }

    private fun getPromotions() {
        // Each load builds a fresh Call, because a Retrofit Call runs only once. Cancelling the
        // previous Call keeps at most one request pending.
        callPromotions?.cancel()
        callPromotions = apiClient.getPromotionsV2()
        callPromotions?.enqueue(object : MainThreadCallback<ArrayList<ListPromotion>>(requireContext(), simpleProgressBar) {
            override fun onSuccess(data: ArrayList<ListPromotion>?) {
                // This line reaches the view through the synthetic import, not through the
                // binding. The safe call skips the update when that lookup returns null, as it
                // does once the fragment's view is gone.
                swipeRefreshLayout?.isRefreshing = false

                data?.let { adapterCoupon.addAll(it) }

            }
            override fun onError(response: Response<ArrayList<ListPromotion>>?, error: Error?) {
                binding.swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    private fun showPromotion(id: String?) {
        startActivity(PromotionActivity.create(requireContext(), id))
    }

    private fun showPromotionList(promotion: ListPromotion?) {

        val intent = Intent(context, CouponListActivity::class.java)
        // CouponListActivity reads this key in onCreate and uses the value both as its title and
        // as its request argument. A null promotion sends a null category.
        intent.putExtra("EXTRA_CATAGORY", promotion?.category)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Cancels the request still held, so it does not keep running after the fragment is
        // destroyed.
        callPromotions?.cancel()
        super.onDestroy()
    }

}
