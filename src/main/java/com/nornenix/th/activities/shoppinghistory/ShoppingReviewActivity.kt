/*
 * Shows the review state of one order's items. The order ID comes from the launch intent; the
 * order is loaded first, then its product reviews, and each order item is paired with its matching
 * review before both are handed to ReviewAdapter. Selecting an item opens
 * ShoppingReviewOrderActivity to create or edit a review. An OK result from that screen reruns the
 * load chain and returns the order ID to this screen's caller.
 */
package com.nornenix.th.activities.shoppinghistory

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shoppinghistory.adapter.ReviewAdapter
import com.nornenix.th.activities.shoppinghistory.interfaces.OnSelectReviewClickListenner
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.product.OrderProductReview
import com.nornenix.th.domain.product.ProductReview
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_shopping_review.*
import retrofit2.Call
import retrofit2.Response

class ShoppingReviewActivity : AbstractActivity() {

	private var nextPageId: String? = null
	private var callShoppingReview: Call<Order>? = null
	private var order: Order? = null
	private var orderID: String? = null
	private var lastVisibleItem = 0
	private var totalItemCount = 0
	private val visibleThreshold = 5
	private var loading = false
	private var orderReview: Order? = null
	private var productReview: Page<ProductReview>? = null
	private var callProductReview: Call<Page<ProductReview>>? = null
	/**
	 * Rebuilt after each successful review load, with one entry per order item, and then passed to
	 * the adapter.
	 */
	private val orderProductReview: ArrayList<OrderProductReview> = ArrayList()

	companion object {
		// Builds the launch intent; the order ID travels under EXTRA_REVIEW, which onCreate reads
		// back.
		fun create(context: Context, orderID: String): Intent {
			val intent = Intent(context, ShoppingReviewActivity::class.java)
			intent.putExtra("EXTRA_REVIEW", orderID)
			return intent
		}
	}

	lateinit var reviewAdapter: ReviewAdapter

	override fun onCreate(savedInstanceState: Bundle?) {
		orderID = intent?.getStringExtra("EXTRA_REVIEW")
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_shopping_review)
		setSupportActionBar(actionBarView)
		supportActionBar?.let {
			it.title = getString(R.string.shopping_review)
			it.setDisplayHomeAsUpEnabled(true)
		}

		//Adapter
		recycle_review.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
		val onSelectReviewClickListenner = object : OnSelectReviewClickListenner {
			override fun onSelectEditReviewProduct(orderID: String, productID: String, itemsReview: OrderProductReview) {
				// With no existing review the rating starts at 0.0; the existing text and id are
				// passed to the edit screen as they are.
				val rating: Double = (itemsReview.itemsReview?.rating
					?: 0.0).toDouble()
				val writeBack = itemsReview.itemsReview?.text
				val idedit = itemsReview.itemsReview?.id
				val intent =
					ShoppingReviewOrderActivity.createEdit(this@ShoppingReviewActivity, orderID, productID, rating, writeBack, idedit)
				// Both create and edit use request 4567, which onActivityResult handles.
				startActivityForResult(intent, 4567)
			}

			override fun onSelectReviewProduct(orderID: String, productID: String) {
				val intent = ShoppingReviewOrderActivity.create(this@ShoppingReviewActivity, orderID, productID)
				startActivityForResult(intent, 4567)
			}
		}
		reviewAdapter = ReviewAdapter(onSelectReviewClickListenner)
		recycle_review.adapter = reviewAdapter

		val linearLayoutManager = recycle_review.layoutManager as LinearLayoutManager
		recycle_review.addOnScrollListener(object : RecyclerView.OnScrollListener() {
			override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
				super.onScrolled(recyclerView, dx, dy)
				totalItemCount = linearLayoutManager.itemCount
				lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
				if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
					nextPageId?.let {
						loading = true
					}
				}
			}
		})

		// Refresh reruns the whole chain, order first and then reviews.
		refreshingLayout.setOnRefreshListener {
			loadOrderReview()
		}
		loadOrderReview()
	}

	/**
	 * First step of a two-step load: reviews are requested only after the order arrives, so
	 * orderReview is already set when they are paired. An error here stops the chain.
	 */
	private fun loadOrderReview() {
		// Cancels an earlier order request so a repeated refresh does not start a second order
		// load.
		this.callShoppingReview?.cancel()
		this.callShoppingReview = apiClient.getOrdersID(orderID)
		this.callShoppingReview?.enqueue(object : MainThreadCallback<Order>(this@ShoppingReviewActivity, simpleProgressBar) {
			override fun onSuccess(order: Order?) {
				orderReview = order
				loadProductReview()
			}

			override fun onError(response: Response<Order>?, e: Error?) {
				loading = false
				refreshingLayout.isRefreshing = false
				showErrorDialog(e)
			}

		})
	}

	private fun loadProductReview() {
		this.callProductReview?.cancel()
		this.callProductReview = apiClient.getProductReview(orderID)
		this.callProductReview?.enqueue(object : MainThreadCallback<Page<ProductReview>>(this@ShoppingReviewActivity, simpleProgressBar) {
			override fun onSuccess(page: Page<ProductReview>?) {
				productReview = page
				// Pairs each order item with the first review whose itemCode equals the item's
				// product item_code, or with null. Example: 3 items with a review for one of them
				// give 3 entries, two holding a null review.
				val itemCount = orderReview?.items?.size ?: 0
				// Cleared first so that a reload does not append a second copy of the pairs.
				orderProductReview.clear()
				for (i in 0 until itemCount) {
					val item = orderReview?.items?.getOrNull(i)
					val itemCode = item?.product?.item_code
					val rating = productReview?.entities?.filter { it.itemCode == itemCode }?.firstOrNull()
					orderProductReview.add(OrderProductReview(item, rating))
				}
				// The order is passed only when present; the pair list is passed even when empty.
				orderReview?.let { reviewAdapter.addAllOrder(orderReview!!) }
				reviewAdapter.addAllOrderProductReview(orderProductReview)
				// Loading and the refresh spinner are cleared only here or in an error callback,
				// after the requests end.
				loading = false
				refreshingLayout.isRefreshing = false
			}

			override fun onError(response: Response<Page<ProductReview>>?, e: Error?) {
				loading = false
				refreshingLayout.isRefreshing = false
				showErrorDialog(e)
			}

		})
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		when(requestCode) {
			4567 -> {
				//Reload Review
				if (resultCode == RESULT_OK) { //Success
					// A successful save reloads the order and its reviews so the list shows the
					// new state.
					loadOrderReview()
					// When this.order is null or not marked reviewed, the screen records RESULT_OK
					// with the order ID under EXTRA_ORDER_ID for its caller.
					if (this.order?.isReviewed != true) {
						val intent = Intent()
						intent.putExtra("EXTRA_ORDER_ID", orderID)
						setResult(RESULT_OK, intent)
					}
				}
			}
		}
	}

}
