package com.nornenix.th.activities.searchproduct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.FilterManager
import retrofit2.Response

/**
 * Product search results for the typed text, narrowed by the coupon and sort that FilterManager
 * holds; the next page loads when the list is scrolled to its end.
 */
class SearchProductResultActivity : AbstractActivity() {
    private val adapter = AllProductAdapter({ showShopDetail(it) }, {})
    private var page = 1
    private var lastPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_product_result)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = intent.getStringExtra(EXTRA_CONFIG) ?: ""
        val searchEditText = findViewById<EditText>(R.id.searchEditText)
        searchEditText.setText(intent.getStringExtra(EXTRA_TEXT))
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) search(1)
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        adapter.setDisplayType(0)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@SearchProductResultActivity, 2)
            adapter = this@SearchProductResultActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    if (!recyclerView.canScrollVertically(1) && !lastPage) search(page + 1)
                }
            })
        }
        search(1)
    }

    private fun search(page: Int) {
        val text = findViewById<EditText>(R.id.searchEditText).text.toString()
        apiClient.getSearchProducts(
            text, null, null, null, null, FilterManager.orderType, FilterManager.orderBy,
            page.toString(), PAGE_SIZE.toString(), FilterManager.couponID
        ).enqueue(object : MainThreadCallback<Page<Product>>(this, simpleProgressBar) {
            override fun onSuccess(data: Page<Product>?) {
                this@SearchProductResultActivity.page = page
                lastPage = data?.pageInformation?.nextPageId == null
                if (page == 1) adapter.addAll(data?.entities) else adapter.addLoadMoreItems(data?.entities)
            }

            override fun onError(response: Response<Page<Product>>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun showShopDetail(product: Product) {
        startActivity(Intent(this, ShoppingDetailActivity::class.java).apply {
            putExtra("id", product.id)
            putExtra("product", product)
        })
    }

    companion object {
        private const val EXTRA_TEXT = "EXTRA_TEXT"
        private const val EXTRA_CONFIG = "EXTRA_CONFIG"
        private const val PAGE_SIZE = 20

        fun create(context: Context, text: String?): Intent {
            return Intent(context, SearchProductResultActivity::class.java).apply {
                putExtra(EXTRA_TEXT, text)
            }
        }

        fun createByHomeBanner(context: Context, config: String?): Intent {
            return Intent(context, SearchProductResultActivity::class.java).apply {
                putExtra(EXTRA_CONFIG, config)
            }
        }
    }
}
