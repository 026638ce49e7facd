/*
 * Picks one of four product endpoints from the "EXTRA_CODE" extra and shows the result in a
 * two-column grid. Pull to refresh repeats the same request. Each request is kept in a field, so a
 * new request cancels the one still pending and onDestroy cancels both. A favourite tap posts the
 * product's item code, then hands the adapter its list again with that product's flag flipped.
 */
package com.nornenix.th.activities.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.customs.GridSpacingItemDecoration
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_all_product.*
import retrofit2.Call
import retrofit2.Response

/**
 * A product list of the home page opened from a link: 125 suggested products, 122 new arrivals,
 * 128 products of the week, 129 promotion products. A tap opens the product detail.
 */
class AllProductActivity : AbstractActivity() {

    /**
     * Set in onCreate from the extra, or -1 when the extra is absent; it chooses both the title
     * and the endpoint.
     */
    private var code: Int = -1
    private var callProducts: Call<ArrayList<Product>>? = null
    private var callPostFavorite: Call<SimpleResponse>? = null

    /**
     * The first callback opens the product detail and the second toggles the favourite.
     */
    private val adapter = AllProductAdapter({ showShopDetail(it) }, { favoriteProduct(it) })

    companion object {
        fun create(context: Context, code: Int): Intent {
            return Intent(context, AllProductActivity::class.java).apply {
                putExtra("EXTRA_CODE", code)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_product)
        code = intent.getIntExtra("EXTRA_CODE", -1)
        setSupportActionBar(actionBarView)
        // Any code outside the four known ones leaves the title blank.
        supportActionBar?.title = when (code) {
            125 -> getString(R.string.shop_recommended)
            122 -> getString(R.string.shop_new_arrival)
            128 -> getString(R.string.shop_products_of_the_week)
            129 -> getString(R.string.shop_promotion_products)
            else -> ""
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        adapter.setDisplayType(0)
        recyclerView.layoutManager = GridLayoutManager(this, 2)
        recyclerView.addItemDecoration(
            GridSpacingItemDecoration(2, resources.getDimensionPixelSize(R.dimen.spaceNormal), true)
        )
        recyclerView.adapter = adapter
        // A pull to refresh runs the same load again.
        swipeRefreshLayout.setOnRefreshListener { loadData() }
        loadData()
    }

    private fun loadData() {
        // Cancelling the earlier request keeps an older response from landing after a newer one.
        callProducts?.cancel()
        callProducts = when (code) {
            125 -> apiClient.getSuggestionProducts()
            122 -> apiClient.getNewArrivalProducts()
            128 -> apiClient.getProductsOfTheWeek()
            129 -> apiClient.getPromotionProducts()
            else -> null
        }
        // An unknown code makes no request, so the spinner is stopped here and the grid stays
        // empty.
        if (callProducts == null) {
            swipeRefreshLayout.isRefreshing = false
            return
        }
        callProducts?.enqueue(object : MainThreadCallback<ArrayList<Product>>(this, simpleProgressBar) {
            override fun onSuccess(data: ArrayList<Product>?) {
                // A null body is shown as an empty list.
                adapter.addAll(data ?: ArrayList())
                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<ArrayList<Product>>?, error: Error?) {
                swipeRefreshLayout.isRefreshing = false
                showErrorDialog(error)
            }
        })
    }

    /**
     * The detail screen gets both the product id and the product itself.
     */
    private fun showShopDetail(product: Product) {
        val intent = Intent(this, ShoppingDetailActivity::class.java)
        intent.putExtra("id", product.id)
        intent.putExtra("product", product)
        startActivity(intent)
    }

    /**
     * The previous favourite request is cancelled before a new one is sent, so only the latest tap
     * gets a response.
     */
    private fun favoriteProduct(product: Product) {
        callPostFavorite?.cancel()
        callPostFavorite = apiClient.postFavoriteProduct(FavoriteFrom(product.item_code))
        callPostFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(response: SimpleResponse?) {
                // Only the tapped product changes: a flag of true becomes false and false becomes
                // true, while null stays null.
                adapter.addAll(adapter.items.map {
                    if (it.id == product.id) it.copy(isFavorite = it.isFavorite?.not()) else it
                })
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        callProducts?.cancel()
        callPostFavorite?.cancel()
        super.onDestroy()
    }
}
