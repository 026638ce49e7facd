/*
 * Shows one tab of a user's orders as a paged Epoxy list, chosen by the EXTRA_TYPE argument, with
 * "Review" switching to a separate layout and endpoint. onCreateView picks the layout,
 * onActivityCreated wires the controller, scroll paging and pull-to-refresh, and every load
 * funnels through getOrdersStatusFun, which hands the review tab to getOrdersReviewFun. Pages
 * build up in event_data or review_data, are put into OrderStatusFragmentUI and pushed to the
 * controller. The shared loading flag and nextPageId decide when scrolling asks for the next page.
 * Tapping an order opens a payment or result screen by its status.
 */
package com.nornenix.th.activities.order.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.order.epoxy.controller.OrderStatusFragmentController
import com.nornenix.th.activities.order.epoxy.controller.OrderStatusUI
import com.nornenix.th.activities.shopping.PaymentActivity
import com.nornenix.th.activities.shopping.PaymentSuccessActivity
import com.nornenix.th.activities.shoppinghistory.ShoppingReviewActivity
import com.nornenix.th.databinding.FragmentOrderStatusBinding
import com.nornenix.th.databinding.FragmentOrderStatusReviewBinding
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.OrderStatus
import com.nornenix.th.domain.OrderStatusForm
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.framework.http.MainThreadCallback
import kotlin.math.roundToInt
import retrofit2.Call
import retrofit2.Response

class OrderStatusFragment : AbstractFragment() {
    lateinit var binding: FragmentOrderStatusBinding

    // The review tab ("Review") shows its own layout, in place of binding, with the orders to review.
    private var reviewBinding: FragmentOrderStatusReviewBinding? = null
    /**
     * Kept so a newer review request or onDestroy can cancel the one in flight.
     */
    private var callOrderReview: Call<Page<Order>>? = null
    /**
     * Review orders built up page by page; a first-page response clears it in getOrdersReviewFun.
     */
    private val review_data: ArrayList<Order> = ArrayList()

    private var callOrderstatus: Call<Page<OrderStatus>>? = null

    /**
     * Cursor from the last successful response; null means no further page, so the scroll listener
     * stops requesting.
     */
    private var nextPageId: String? = null

    private val onClickOrder: (Order?, orderType: String?) -> Unit = { order, orderType ->
        showHistoryDetail(order, orderType)
    }

    /**
     * A null order still opens the review screen, with the text "null" as its id, since the
     * template turns a null id into that text.
     */
    private val onSelectReview: (Order?) -> Unit = { order ->
        goReview("${order?.id}")
    }

    /**
     * True while a request is in flight; the scroll listener only loads when it is false.
     */
    private var loading = true
    private var type_order = ""
    /**
     * Status-tab orders built up across pages; callers clear it before asking for the first page,
     * because onSuccess only appends.
     */
    private var event_data: ArrayList<OrderStatus>? = ArrayList()

    /**
     * Both click lambdas are handed to the controller, which calls them from its item views.
     */
    private val OrderEpoxy = OrderStatusFragmentController(onClickOrder, onSelectReview)
    private var OrderStatusFragmentUI = OrderStatusUI()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val extras = arguments
        // A missing argument gives the text "null" here, not an empty string, since toString on a
        // null String? returns "null".
        type_order = extras?.getString(EXTRA_TYPE).toString()
        if (type_order == "Review") {
            reviewBinding = FragmentOrderStatusReviewBinding.inflate(inflater, container, false)
            return reviewBinding?.root
        }
        // binding is lateinit and set only on this path, so review-tab code must not touch it.
        binding = FragmentOrderStatusBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // onResume runs after this and requests the first page again, cancelling this call first
        // in getOrdersStatusFun.
        loadData(null)
        OrderEpoxy.setData(OrderStatusFragmentUI)
        // The same view id cannot be used for both layouts, so the id follows whichever binding
        // onCreateView inflated.
        val epoxyId = if (reviewBinding == null) R.id.order_status_epoxy else R.id.order_status_epoxy_review
        requireView().findViewById<EpoxyRecyclerView>(epoxyId).setController(OrderEpoxy)
        requireView().findViewById<EpoxyRecyclerView>(epoxyId).addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val verticalScrollOffset: Int = recyclerView.computeVerticalScrollOffset()
                val verticalScrollExtent: Int = recyclerView.computeVerticalScrollExtent()
                val verticalScrollRange: Int = recyclerView.computeVerticalScrollRange()
                // Share of the scrollable distance already scrolled; e.g. offset 990, range 2000,
                // extent 1000 gives 99, so the next page loads, while offset 980 gives 98 and does
                // not.
                val percentage = 100.0f * verticalScrollOffset / (verticalScrollRange - verticalScrollExtent)
                try {
                    if (percentage.roundToInt() > 98) {
                        if(loading == false) {
                            if (nextPageId != null){
                                loadData(nextPageId)
                            }
                            // Set even when nextPageId is null, so scrolling at the end makes no
                            // further calls until a refresh or resume resets it through a new
                            // load.
                            loading = true
                        }
                    }
                }
                // roundToInt throws on NaN when the list cannot scroll
                catch (e: IllegalArgumentException) {
                }
            }
        })

        // A refresh clears event_data and reloads from the first page; on the review tab the
        // clearing is left to the null-cursor check in getOrdersReviewFun.
        requireView().findViewById<SwipeRefreshLayout>(if (reviewBinding == null) R.id.refreshingLayout_order_status else R.id.refreshingLayout_order_status_review).setOnRefreshListener {
            event_data?.clear()
            loading = true
            getOrdersStatusFun(type_order, null)
        }
    }

    private fun loadData(nextPageId: String?) {
        loading = true
        getOrdersStatusFun(type_order, nextPageId)
    }

    private fun goReview(orderId: String) {
        startActivityForResult(ShoppingReviewActivity.create(requireContext(), orderId), 201)
    }

    private fun showHistoryDetail(order: Order?, orderType: String?) {
        // Status 0 or 1 opens the payment screen under request 220; 2 to 6, -1 and -2 open the
        // result screen; -3 does so only for paymentChannel 4; any other status or a null order
        // does nothing.
        if (order?.status == 1 || order?.status == 0) {
            val checkout = Intent(requireContext(), PaymentActivity::class.java)
            checkout.putExtra("Orderid", order?.id)
            checkout.putExtra("backtohome", "no")
            startActivityForResult(checkout, 220)
        }
        else if (order?.status == 2 || order?.status == 3 || order?.status == 4 || order?.status == 5 || order?.status == 6) {
            openPaymentSuccess(order, orderType)
        }
        else if (order?.status == -3) {
            if (order?.paymentChannel == 4) {
                openPaymentSuccess(order, orderType)
            }
        }
        else if (order?.status == -1 || order?.status == -2) {
            openPaymentSuccess(order, orderType)
        }
    }

    private fun openPaymentSuccess(order: Order?, orderType: String?) {
        val PaymentSuccess = Intent(requireContext(), PaymentSuccessActivity::class.java)
        PaymentSuccess.putExtra("id", order?.id)
        PaymentSuccess.putExtra("page", "History")
        PaymentSuccess.putExtra("statusOrder", orderType)
        PaymentSuccess.putExtra("backtohome", "no")
        startActivityForResult(PaymentSuccess, 221)
    }

    private fun getOrdersStatusFun(status: String, nextPageId: String?) {
        // Returns before binding is used, because on the review tab it was never inflated; the
        // status argument is unused there.
        if (reviewBinding != null) return getOrdersReviewFun(nextPageId)
        loading = true
        binding.refreshingLayoutOrderStatus.isRefreshing = true
        val listTypeOrder: ArrayList<String> = ArrayList()
        // The "Cancel" tab asks the server for both Cancel and Return orders.
        if (status == "Cancel") {
            listTypeOrder.add("Cancel")
            listTypeOrder.add("Return")
        } else {
            listTypeOrder.add(status)
        }
        val orderForm = OrderStatusForm(listTypeOrder)
        // Drops any earlier request before starting one for a possibly different page.
        callOrderstatus?.cancel()

        // Pages hold 20 orders; a null nextPageId asks for the first page.
        callOrderstatus = apiClient.getOrdersStatus( orderForm, 20, nextPageId)
        callOrderstatus?.enqueue(object: MainThreadCallback<Page<OrderStatus>>(requireContext(), simpleProgressBar) {
            override fun onSuccess(entity: Page<OrderStatus>?) {
                this@OrderStatusFragment.nextPageId = entity?.pageInformation?.nextPageId
                loading = false
                val resEntity = entity?.entities
                // An empty page shows the empty state and gives the controller event_data as it
                // stands, so a cleared list is shown empty.
                if (resEntity != null && resEntity.isNotEmpty()) {
                    binding.emptyList.visibility = View.GONE
                    binding.textIcon.setText("")

                    // Appends, so a first-page load relies on the caller having cleared
                    // event_data.
                    event_data?.addAll(resEntity)

                    // Positional copy: the list and status change while the second component is
                    // passed through as it was.
                    OrderStatusFragmentUI = OrderStatusFragmentUI.copy(event_data, OrderStatusFragmentUI.component2(), status)
                    OrderEpoxy.setData(OrderStatusFragmentUI)
                } else {
                    binding.emptyList.visibility = View.VISIBLE
                    binding.textIcon.text = getString(R.string.emptyOrder)
                    OrderStatusFragmentUI = OrderStatusFragmentUI.copy(event_data, OrderStatusFragmentUI.component2(), status)
                    OrderEpoxy.setData(OrderStatusFragmentUI)
                }

                binding.refreshingLayoutOrderStatus.isRefreshing = false
            }

            override fun onError(response: Response<Page<OrderStatus>>?, err: com.nornenix.th.domain.common.Error?) {
                loading = false
                binding.refreshingLayoutOrderStatus.isRefreshing = false
            }

        })
    }

    /**
     * The review tab's pages from GET orders/reviews, reviewed or not, for the controller's review
     * cards. A first page (null nextPageId) starts the list anew.
     */
    private fun getOrdersReviewFun(nextPageId: String?) {
        // Safe to unwrap here, because only the non-null check in getOrdersStatusFun calls this.
        val refreshing = reviewBinding!!.refreshingLayoutOrderStatusReview
        loading = true
        refreshing.isRefreshing = true
        callOrderReview?.cancel()
        callOrderReview = apiClient.getOrdersReviews(nextPageId, null, 20)
        callOrderReview?.enqueue(object: MainThreadCallback<Page<Order>>(requireContext(), simpleProgressBar) {
            override fun onSuccess(entity: Page<Order>?) {
                this@OrderStatusFragment.nextPageId = entity?.pageInformation?.nextPageId
                loading = false
                // Only a first page replaces the list, so the refresh listener need not clear
                // review_data itself.
                if (nextPageId == null) review_data.clear()
                review_data.addAll(entity?.entities ?: emptyList())
                // Visibility follows the whole accumulated list, so an empty later page does not
                // show the empty state.
                reviewBinding?.emptyListReview?.visibility = if (review_data.isEmpty()) View.VISIBLE else View.GONE
                reviewBinding?.textIconReview?.text = getString(R.string.emptyOrder)
                OrderStatusFragmentUI = OrderStatusFragmentUI.copy(review_data = review_data, tab_type = type_order)
                OrderEpoxy.setData(OrderStatusFragmentUI)
                refreshing.isRefreshing = false
            }

            override fun onError(response: Response<Page<Order>>?, err: com.nornenix.th.domain.common.Error?) {
                loading = false
                refreshing.isRefreshing = false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the payment screen's OK result with data reloads here; results of 221 and 201 are
        // not handled, though onResume reloads on return anyway.
        if (requestCode === 220) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                event_data?.clear()
                getOrdersStatusFun(type_order, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each time the fragment becomes visible again, including after the screens opened above,
        // the list restarts from its first page.
        event_data?.clear()
        getOrdersStatusFun(type_order, null)
    }

    override fun onDestroy() {
        // Both calls are cancelled, since either may be in flight depending on the tab.
        callOrderstatus?.cancel()
        callOrderReview?.cancel()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        /**
         * Argument key read in onCreateView; its value is the tab name sent to the server, or
         * "Review".
         */
        var EXTRA_TYPE: String = "EXTRA_TYPE"
    }
}
