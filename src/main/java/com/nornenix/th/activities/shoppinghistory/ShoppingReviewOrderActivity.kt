/*
 * Lets the user rate and write about one product from a past order, either creating a review or
 * editing an existing one. onCreate reads the ids and, for an edit, pre-fills the rating and text.
 * loadProduct then fetches the order to find the product, whose item code saveReview needs.
 * saveReview picks create or edit by whether a review id was passed.
 */
package com.nornenix.th.activities.shoppinghistory

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.R
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.product.Review
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils
import kotlinx.android.synthetic.main.activity_shopping_review_order.*
import retrofit2.Call
import retrofit2.Response

/**
 * Writes the review of one product of an order, or edits the user's review of it (createEdit
 * passes the review id, rating and text). Returns RESULT_OK once the review is saved.
 */
class ShoppingReviewOrderActivity : AbstractActivity() {

    private var orderID: String? = null
    private var productID: String? = null
    /**
     * Null means a new review; any value turns saving into an edit.
     */
    private var reviewID: String? = null
    /**
     * Set only when loadProduct finds the product in the order. Until then saveReview sends a null
     * item code.
     */
    private var itemCode: String? = null
    private var callOrder: Call<Order>? = null
    private var callReview: Call<Review>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_review_order)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getString(R.string.shopping_review)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        orderID = intent.getStringExtra(EXTRA_ORDER_ID)
        productID = intent.getStringExtra(EXTRA_PRODUCT_ID)
        reviewID = intent.getStringExtra(EXTRA_REVIEW_ID)
        // Pre-fills only when createEdit supplied a rating. The plain create intent has none, so
        // the bar and text keep their layout defaults.
        if (intent.hasExtra(EXTRA_RATING)) {
            // The rating travels as a Double and the bar takes a Float, so 4.0 becomes 4.0f.
            ratingBarReview.rating = intent.getDoubleExtra(EXTRA_RATING, 0.0).toFloat()
            reviewEditText.setText(intent.getStringExtra(EXTRA_TEXT))
        }

        reviewOkTextView.setOnClickListener { saveReview() }
        loadProduct()
    }

    /**
     * The review is kept per item code, so the product is looked up in the order first.
     */
    private fun loadProduct() {
        callOrder?.cancel()
        // An empty id is sent when the intent had none.
        callOrder = apiClient.getOrdersID(orderID ?: "")
        callOrder?.enqueue(object : MainThreadCallback<Order>(this, simpleProgressBar) {
            override fun onSuccess(order: Order?) {
                // The first order line whose product id matches is used. With no match, the name
                // and image below are set from null.
                val product = order?.items?.firstOrNull { it.product?.id == productID }?.product
                itemCode = product?.item_code
                product_name.text = product?.name
                ImageLoaderUtils.loadImage(this@ShoppingReviewOrderActivity, product?.image?.thumbnail_url, productImageView, true, R.drawable.new_logo)
            }

            override fun onError(response: Response<Order>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun saveReview() {
        // The bar's Float rating is truncated by toInt, so 3.5 stars are sent as 3.
        val review = Review(reviewID, itemCode, ratingBarReview.rating.toInt(), reviewEditText.text.toString())
        val id = orderID ?: ""
        callReview?.cancel()
        callReview = if (reviewID == null) apiClient.createReview(id, review) else apiClient.editReview(id, review)
        callReview?.enqueue(object : MainThreadCallback<Review>(this, simpleProgressBar) {
            override fun onSuccess(saved: Review?) {
                // No data goes back; the caller only learns that a review was saved.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onError(response: Response<Review>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        callOrder?.cancel()
        callReview?.cancel()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_ORDER_ID = "EXTRA_ORDER_ID"
        private const val EXTRA_PRODUCT_ID = "EXTRA_PRODUCT_ID"
        private const val EXTRA_RATING = "EXTRA_RATING"
        private const val EXTRA_TEXT = "EXTRA_TEXT"
        private const val EXTRA_REVIEW_ID = "EXTRA_REVIEW_ID"

        fun create(context: Context, orderID: String, productID: String): Intent {
            val intent = Intent(context, ShoppingReviewOrderActivity::class.java)
            intent.putExtra(EXTRA_ORDER_ID, orderID)
            intent.putExtra(EXTRA_PRODUCT_ID, productID)
            return intent
        }

        /**
         * Builds on create, then adds the fields onCreate uses to pre-fill. A null reviewID still
         * makes saveReview create rather than edit.
         */
        fun createEdit(context: Context, orderID: String, productID: String, rating: Double, text: String?, reviewID: String?): Intent {
            val intent = create(context, orderID, productID)
            intent.putExtra(EXTRA_RATING, rating)
            intent.putExtra(EXTRA_TEXT, text)
            intent.putExtra(EXTRA_REVIEW_ID, reviewID)
            return intent
        }
    }
}
