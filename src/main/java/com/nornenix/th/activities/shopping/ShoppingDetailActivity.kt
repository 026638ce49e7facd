/*
 * Shows a single product, first from the copy the list passed in and then from a fresh server
 * fetch. loadProduct drives the chain: its success replaces the product field, redraws the screen
 * and refreshes the activity result, and only then starts the review and related-products
 * requests, which need codes from the fetched product. The product field is shared by the heart
 * toggle, add-to-cart and updateResult. Each request kind keeps its own Call field, so a repeat
 * cancels the earlier one and onDestroy cancels them all.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.cart.ApplyPointForm
import com.nornenix.th.domain.cart.Cart
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.product.OverAllProductReview
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.CartManager
import com.nornenix.th.utils.ImageLoaderUtils
import com.nornenix.th.utils.StringUtils
import kotlinx.android.synthetic.main.activity_shopping_detail.*
import retrofit2.Call
import retrofit2.Response

/**
 * One product: image, name, price, review summary, its coupons, description and related
 * products, with the favourite heart and "add to cart". Extras: "id" (product id), "product"
 * (the product as the list had it, shown until the detail arrives) and "nextPageIdBack" (the
 * page the list stood at, handed back in the result with "product" and "is_fav").
 */
class ShoppingDetailActivity : AbstractActivity() {

    /**
     * Id sent to the detail request. It falls back to the passed product's id when there is no
     * "id" extra, and an empty string is sent if both are missing.
     */
    private var productId: String? = null
    private var product: Product? = null
    /**
     * get(...).toString() accepts any extra type under this key, so an Int 3 comes back as "3" and
     * a missing key stays null.
     */
    private var nextPageIdBack: String? = null
    /**
     * Flips on every successful heart toggle of the main product, so toggling twice gives false.
     * It tells whether the net favourite state differs from what the list had.
     */
    private var isFavChanged = false

    private var callProduct: Call<Product>? = null
    private var callRelates: Call<Page<Product>>? = null
    private var callReview: Call<OverAllProductReview>? = null
    private var callAddCart: Call<Cart>? = null
    private var callFavorite: Call<SimpleResponse>? = null

    /**
     * Card taps open another detail screen. Hearts go through favoriteProduct, which tells a
     * related card from the main product by id.
     */
    private val relatesAdapter = AllProductAdapter({ showShopDetail(it) }, { favoriteProduct(it) })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shopping_detail)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The passed product is drawn at once, so the screen is filled while the detail request
        // runs.
        product = intent.getParcelableExtra("product")
        productId = intent.getStringExtra("id") ?: product?.id
        nextPageIdBack = intent.extras?.get("nextPageIdBack")?.toString()

        relatesAdapter.setDisplayType(1)
        relatedRecyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        relatedRecyclerView.adapter = relatesAdapter

        cartView.setOnClickListener { goCart() }
        favButton.setOnClickListener { product?.let { favoriteProduct(it) } }
        seeAllReviewTextView.setOnClickListener {
            startActivity(LoadMoreReviewActivity.create(this, product?.item_code))
        }
        couponTextView.setOnClickListener {
            val intent = Intent(this, ListCouponProductActivity::class.java)
            intent.putExtra("id", product?.item_code)
            startActivity(intent)
        }
        addToCartButton.setOnClickListener { addToCart() }

        product?.let { showProduct(it) }
        // The result is set right away, so backing out before the fetch ends still returns the
        // page id and the passed product.
        updateResult()
        loadProduct()
    }

    private fun loadProduct() {
        callProduct?.cancel()
        callProduct = apiClient.getProductsone(productId ?: "")
        callProduct?.enqueue(object : MainThreadCallback<Product>(this, simpleProgressBar) {
            override fun onSuccess(data: Product?) {
                // A null body keeps the passed product on screen and skips the review and related
                // requests.
                if (data == null) return
                product = data
                showProduct(data)
                updateResult()
                // Reviews are looked up by item code and related products by id, both taken from
                // the fetched product.
                loadReview(data.item_code)
                loadRelates(data.id)
            }

            override fun onError(response: Response<Product>?, error: Error?) {
                // finish is passed to the error dialog as its callback, so a failed fetch ends the
                // screen through the dialog.
                showErrorDialog(error) { finish() }
            }
        })
    }

    private fun showProduct(product: Product) {
        ImageLoaderUtils.loadImage(this, product.image?.large_url, productImageView, false, R.drawable.new_logo)
        productNameTextView.text = product.name
        // Method 1 is a deal: the deal price is shown with the unit price struck through.
        if (product.method == 1) {
            // For example, a deal at 199 with a unit price of 250 shows 199 as the price and 250
            // struck through.
            productPriceTextView.text = priceText(product.dealPrice)
            unitPriceTextView.visibility = View.VISIBLE
            unitPriceTextView.text = priceText(product.unitPrice)
            // The strike flag is OR-ed into the existing flags. The else branch hides the view
            // instead of clearing the flag.
            unitPriceTextView.paintFlags = unitPriceTextView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        } else {
            productPriceTextView.text = priceText(product.price)
            unitPriceTextView.visibility = View.GONE
        }
        suggestInfoTextView.text = product.suggest_info
        suggestInfoTextView.visibility = if (product.suggest_info.isNullOrEmpty()) View.GONE else View.VISIBLE
        descriptionTextView.text = product.description
        // isFavorite may be null, and only true lights the heart.
        favButton.isSelected = product.isFavorite == true
        couponTextView.visibility = if (product.coupon_items.isNullOrEmpty()) View.GONE else View.VISIBLE
        // Out-of-stock products stay visible with a notice, but add-to-cart is disabled.
        val outOfStock = product.isProductOutOfStock()
        outOfStockTextView.visibility = if (outOfStock) View.VISIBLE else View.GONE
        addToCartButton.isEnabled = !outOfStock
    }

    /**
     * A null price shows as zero. The Float's string form goes to number_format with two decimals,
     * followed by a tab and THB.
     */
    private fun priceText(price: Float?): String {
        return StringUtils.number_format((price ?: 0f).toString(), 2) + "\tTHB"
    }

    private fun loadReview(itemCode: String?) {
        callReview?.cancel()
        callReview = apiClient.getReviewCommentAll(itemCode)
        callReview?.enqueue(object : MainThreadCallback<OverAllProductReview>(this) {
            override fun onSuccess(data: OverAllProductReview?) {
                // Missing data shows a zero rating and "0" reviews. An error leaves the review
                // views as laid out.
                ratingBarReview.rating = data?.average_rating ?: 0f
                averageRatingTextView.text = (data?.average_rating ?: 0f).toString()
                numberOfReviewTextView.text = getString(R.string.shop_number_of_reviews, data?.numberOfReviews ?: "0")
            }

            override fun onError(response: Response<OverAllProductReview>?, error: Error?) {}
        })
    }

    private fun loadRelates(id: String?) {
        callRelates?.cancel()
        callRelates = apiClient.getRelates(id)
        callRelates?.enqueue(object : MainThreadCallback<Page<Product>>(this) {
            override fun onSuccess(data: Page<Product>?) {
                // A null page counts as empty, which hides the related section.
                val items = data?.entities ?: ArrayList()
                relatesAdapter.addAll(items)
                relatedView.visibility = if (items.isEmpty()) View.GONE else View.VISIBLE
            }

            override fun onError(response: Response<Page<Product>>?, error: Error?) {
                relatedView.visibility = View.GONE
            }
        })
    }

    /**
     * Adds one of the product to the cart; on success the cart badge counts it.
     */
    private fun addToCart() {
        // A local copy, so the checks and the request all see the same product.
        val product = product ?: return
        // A nonzero availability code for a quantity of 1 becomes a message dialog, and no request
        // is sent.
        val availableType = product.isProductAvailableForQty(1)
        if (availableType != 0) {
            showMessageDialog(product.getMessageWithProductAvailableType(this, availableType))
            return
        }
        callAddCart?.cancel()
        callAddCart = apiClient.addcart(ApplyPointForm(item_code = product.item_code, qty = 1))
        callAddCart?.enqueue(object : MainThreadCallback<Cart>(this, simpleProgressBar) {
            override fun onSuccess(data: Cart?) {
                // The returned Cart is not read here. CartManager.updateCart is called with this
                // activity instead.
                CartManager.getInstance().updateCart(this@ShoppingDetailActivity)
            }

            override fun onError(response: Response<Cart>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * Posts one toggle by item code. On success the local state is flipped rather than read from
     * the response.
     */
    private fun favoriteProduct(item: Product) {
        callFavorite?.cancel()
        callFavorite = apiClient.postFavoriteProduct(FavoriteFrom(item.item_code))
        callFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(data: SimpleResponse?) {
                // The id decides what to update: either the main product's heart and result, or
                // the matching card in the related list.
                if (item.id == product?.id) {
                    // A null isFavorite counts as not favourite, so it becomes true.
                    product = product?.copy(isFavorite = product?.isFavorite != true)
                    favButton.isSelected = product?.isFavorite == true
                    isFavChanged = !isFavChanged
                    updateResult()
                } else {
                    relatesAdapter.addAll(relatesAdapter.items.map {
                        // Here a null isFavorite stays null, because ?.not() skips it.
                        if (it.id == item.id) it.copy(isFavorite = it.isFavorite?.not()) else it
                    })
                }
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun showShopDetail(item: Product) {
        // Opens another detail screen on top of this one with startActivity, so nothing comes back
        // to this screen.
        val intent = Intent(this, ShoppingDetailActivity::class.java)
        intent.putExtra("id", item.id)
        intent.putExtra("product", item)
        startActivity(intent)
    }

    /**
     * The list that opened this screen gets back its page, the product and whether the heart
     * was toggled here.
     */
    private fun updateResult() {
        // Called after each change to the product or heart state. Each call replaces the previous
        // result.
        val data = Intent()
        data.putExtra("nextPageIdBack", nextPageIdBack)
        data.putExtra("product", product)
        data.putExtra("is_fav", isFavChanged)
        setResult(Activity.RESULT_OK, data)
    }

    override fun onDestroy() {
        callProduct?.cancel()
        callRelates?.cancel()
        callReview?.cancel()
        callAddCart?.cancel()
        callFavorite?.cancel()
        super.onDestroy()
    }
}
