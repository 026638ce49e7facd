/*
 * Searches products and pages through the results. search sets loading and the request's callback
 * clears it, either through show or in onError. show records the page and whether it was the last
 * one, and the scroll listener requests page+1 only when the list has hit the bottom and is
 * neither loading nor on its last page. A text search reads priceRange, the category in filter,
 * brandCode, FilterManager's sort fields and the coupon id at request time. When EXTRA_CONFIG is
 * present, the home-section endpoint is used instead and all of those filters are ignored. Filter
 * edits are only stored until the apply button starts a new search from page 1.
 */
package com.nornenix.th.activities.searchproduct

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.slider.RangeSlider
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.searchproduct.epoxy.controller.BrandSelectController
import com.nornenix.th.activities.searchproduct.epoxy.controller.SearchFilterProductController
import com.nornenix.th.activities.searchproduct.epoxy.controller.brandSelectUI
import com.nornenix.th.activities.searchproduct.epoxy.controller.searchFilterProductUI
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.domain.BrandsSort
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.home.Sectionproduct
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.History
import com.nornenix.th.domain.product.PostHistoryForm
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.FilterManager
import retrofit2.Response

/**
 * Product search results for the typed text, narrowed by the coupon and sort that FilterManager
 * holds and by the filter panel (price range, category, brand), or, opened from a home section
 * (EXTRA_CONFIG), that section's products under its name; the next page loads when the list
 * is scrolled to its end. A signed-in user's searches are saved; while the search field has focus
 * the user's recent searches and the popular ones are shown.
 */
class SearchProductResultActivity : AbstractActivity() {
    /**
     * A tap on a product opens its detail screen.
     */
    private val adapter = AllProductAdapter({ showShopDetail(it) }, {})
    /**
     * The page most recently shown. The scroll listener requests the page after it.
     */
    private var page = 1
    /**
     * True when the last response had no nextPageId, which stops loading on scroll.
     */
    private var lastPage = false
    /**
     * Keeps repeated scroll events from sending several requests for the same page while one is in
     * flight.
     */
    private var loading = false
    /**
     * Copied once from FilterManager in onCreate and sent with every text search.
     */
    private var couponId: String? = null

    /**
     * Index 0 holds the low price bound and index 1 the high one. The filter's price callback
     * writes into this list in place, and search reads it when each request is built.
     */
    private val priceRange = mutableListOf(MIN_PRICE, MAX_PRICE)
    /**
     * Each change replaces this value with a copy and sets it on filterController again, so Epoxy
     * rebuilds the filter rows.
     */
    private var filter = searchFilterProductUI(priceRange)
    /**
     * Set only by selectBrand and cleared by reset. Null means no brand filter.
     */
    private var brandCode: String? = null
    /**
     * In order, the lambdas pick a category, close the panel, open the brand list, clear the
     * brand, and store a new price range.
     */
    private val filterController = SearchFilterProductController<Any>(
        { selectCategory(it) },
        { showFilter(false) },
        { showBrands() },
        { selectBrand(null, null) },
        { start, end ->
            priceRange[0] = start
            // The new bounds are only stored here; no search runs until apply is pressed.
            priceRange[1] = end
        })
    /**
     * A brand row gives its name, which is shown in the filter, and its code, which is sent with
     * the search.
     */
    private val brandController = BrandSelectController<Any> { name, code -> selectBrand(name, code) }

    private val searchEditText by lazy { findViewById<EditText>(R.id.searchEditText) }
    /**
     * When present, every search goes to the home-section endpoint.
     */
    private val config by lazy { intent.getStringExtra(EXTRA_CONFIG) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_product_result)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        // Read once, so later writes to FilterManager.couponID do not change this screen's
        // searches.
        couponId = FilterManager.couponID
        searchEditText.setText(intent.getStringExtra(EXTRA_TEXT))
        // Only the keyboard's search action runs a search. Returning true consumes that action,
        // and other actions keep their default handling.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) searchFor(searchEditText.text.toString())
            actionId == EditorInfo.IME_ACTION_SEARCH
        }
        // Gaining focus opens the history panel; losing focus hides it.
        searchEditText.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) showHistory() else showPanel(R.id.historyPanel, false) }
        adapter.setDisplayType(0)
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(this@SearchProductResultActivity, 2)
            adapter = this@SearchProductResultActivity.adapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // When canScrollVertically(1) is false, the list has reached its bottom. For
                    // example, with page 2 shown, reaching the bottom requests page 3.
                    if (!recyclerView.canScrollVertically(1) && !lastPage && !loading) search(page + 1)
                }
            })
        }
        findViewById<EpoxyRecyclerView>(R.id.filterRecyclerView).setController(filterController)
        findViewById<EpoxyRecyclerView>(R.id.brandRecyclerView).setController(brandController)
        filterController.setData(filter)
        // Toggles the filter panel according to its current visibility.
        findViewById<View>(R.id.filterButton).setOnClickListener { showFilter(findViewById<View>(R.id.filterPanel).visibility != View.VISIBLE) }
        findViewById<View>(R.id.sortButton).setOnClickListener { showSort() }
        // Closes the panel and restarts from page 1 with the current bounds, category and brand.
        findViewById<View>(R.id.applyFilterButton).setOnClickListener {
            showFilter(false)
            search(1)
        }
        findViewById<View>(R.id.resetFilterButton).setOnClickListener {
            priceRange[0] = MIN_PRICE
            priceRange[1] = MAX_PRICE
            brandCode = null
            // Rebuilt from only the price list and the loaded categories, so the categories are
            // not fetched again. The picks held in the other fields fall back to the defaults of
            // searchFilterProductUI. Reset does not run a search.
            filter = searchFilterProductUI(priceRange, filter.catUI)
            filterController.setData(filter)
            // The price row's model is unchanged, so Epoxy binds it no more: its fields and slider are put back here.
            findViewById<EditText>(R.id.priceStartRange)?.setText(MIN_PRICE.toInt().toString())
            findViewById<EditText>(R.id.priceEndRange)?.setText(MAX_PRICE.toInt().toString())
            findViewById<RangeSlider>(R.id.priceRangeSection)?.values = priceRange
        }
        findViewById<View>(R.id.clearHistoryButton).setOnClickListener { clearHistory() }
        // The first page loads in every mode, including a search for empty text.
        search(1)
        // Opened from the home search box: straight to typing, with the history shown.
        if (searchEditText.text.isEmpty() && couponId == null && config == null) {
            searchEditText.requestFocus()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The coupon filter belongs to the search its caller opened, not to later searches.
        if (isFinishing) FilterManager.couponID = null
    }

    private fun searchFor(text: String) {
        // History rows call this with their own text, so the field is updated to show what is
        // being searched.
        searchEditText.setText(text)
        searchEditText.clearFocus()
        showPanel(R.id.historyPanel, false)
        // Guest searches and blank text are not saved. The save's result is ignored and the search
        // does not wait for it.
        if (Boots.getInstance().token != null && text.isNotBlank()) {
            apiClient.postHistory(PostHistoryForm(text)).enqueue(object : MainThreadCallback<SimpleResponse>(this) {
                override fun onSuccess(data: SimpleResponse?) {}
            })
        }
        search(1)
    }

    private fun search(page: Int) {
        loading = true
        // Section mode ignores the text, price, category, brand, sort and coupon.
        config?.let { config ->
            apiClient.getHomeProductSearch(config, page.toString()).enqueue(object : MainThreadCallback<Page<Sectionproduct>>(this, simpleProgressBar) {
                override fun onSuccess(data: Page<Sectionproduct>?) {
                    // Only the first section in the response is shown, and its name becomes the
                    // title.
                    val section = data?.entities?.firstOrNull()
                    supportActionBar?.title = section?.name
                    // The section's products are wrapped in a Page with the response's page
                    // information, so paging works the same way as for a text search.
                    show(page, Page(section?.products, data?.pageInformation))
                }

                override fun onError(response: Response<Page<Sectionproduct>>?, error: Error?) {
                    loading = false
                    showErrorDialog(error)
                }
            })
            return
        }
        val text = searchEditText.text.toString()
        // The price range is sent only when it is narrower than the whole 10 to 5000.
        val price = priceRange.takeIf { it[0] != MIN_PRICE || it[1] != MAX_PRICE }
        apiClient.getSearchProducts(
            text, price?.get(0)?.toLong()?.toString(), price?.get(1)?.toLong()?.toString(),
            filter.selectedCat?.id, brandCode, FilterManager.orderType, FilterManager.orderBy,
            page.toString(), PAGE_SIZE.toString(), couponId
        ).enqueue(object : MainThreadCallback<Page<Product>>(this, simpleProgressBar) {
            override fun onSuccess(data: Page<Product>?) {
                show(page, data)
            }

            override fun onError(response: Response<Page<Product>>?, error: Error?) {
                loading = false
                showErrorDialog(error)
            }
        })
    }

    private fun show(page: Int, data: Page<Product>?) {
        loading = false
        this.page = page
        // A missing nextPageId, including a null response, marks this page as the last one.
        lastPage = data?.pageInformation?.nextPageId == null
        // Page 1 replaces the list and scrolls to the top, and later pages are appended.
        if (page == 1) {
            adapter.addAll(data?.entities ?: arrayListOf())
            findViewById<RecyclerView>(R.id.recyclerView).scrollToPosition(0)
        } else {
            adapter.addLoadMoreItems(data?.entities)
        }
        // The empty text depends on the whole list, not on the page just loaded.
        findViewById<View>(R.id.emptyText).visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    private fun showPanel(id: Int, show: Boolean) {
        findViewById<View>(id).visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The filter panel; the categories load the first time it opens. */
    private fun showFilter(show: Boolean) {
        showPanel(R.id.filterPanel, show)
        // Opening or closing the panel always returns it to the category list rather than the
        // brand list.
        showPanel(R.id.filterRecyclerView, true)
        showPanel(R.id.brandRecyclerView, false)
        // Categories are fetched only when the panel opens with none loaded. If a fetch returns
        // nothing, the next open tries again.
        if (!show || filter.catUI.isNotEmpty()) return
        apiClient.getCategories().enqueue(object : MainThreadCallback<Page<Categories>>(this, simpleProgressBar) {
            override fun onSuccess(data: Page<Categories>?) {
                filter = filter.copy(catUI = data?.entities ?: emptyList())
                filterController.setData(filter)
            }
        })
    }

    /** A tap on the picked category unpicks it. */
    private fun selectCategory(category: Categories) {
        // Categories are compared by id. Tapping the picked one sets the pick to null, and tapping
        // another replaces it.
        filter = filter.copy(selectedCat = if (filter.selectedCat?.id == category.id) null else category)
        filterController.setData(filter)
    }

    private fun showBrands() {
        showPanel(R.id.filterRecyclerView, false)
        showPanel(R.id.brandRecyclerView, true)
        // Brands are fetched every time the brand list opens, and each row is built unchecked.
        apiClient.getBrands("brand", "asc").enqueue(object : MainThreadCallback<Page<Brands>>(this, simpleProgressBar) {
            override fun onSuccess(data: Page<Brands>?) {
                val brands = data?.entities ?: arrayListOf()
                val rows = ArrayList(brands.map { BrandsSort(it.brand_name, it.image, it.brand_code, false) })
                brandController.setData(brandSelectUI(brands, rows, null))
            }
        })
    }

    private fun selectBrand(name: String?, code: String?) {
        // The clear callback passes null for both, which removes the brand filter.
        brandCode = code
        filter = filter.copy(selectBrand = name)
        filterController.setData(filter)
        showPanel(R.id.brandRecyclerView, false)
        showPanel(R.id.filterRecyclerView, true)
    }

    private fun showSort() {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // The check mark shows only on the row whose type and order both match; for example,
        // "price" and "desc" marks only the high-price row.
        SORTS.forEach { sort ->
            view.findViewById<View>(sort.check).visibility =
                if (FilterManager.orderType == sort.type && FilterManager.orderBy == sort.order) View.VISIBLE else View.GONE
            view.findViewById<View>(sort.row).setOnClickListener {
                // These values live in FilterManager, so the chosen sort is shared beyond this
                // screen.
                FilterManager.orderType = sort.type
                FilterManager.orderBy = sort.order
                dialog.dismiss()
                search(1)
            }
        }
        dialog.show()
    }

    /** The user's recent searches (which can be cleared) and the popular ones; nothing for a guest. */
    private fun showHistory() {
        // Guests get no history panel at all.
        if (Boots.getInstance().token == null) return
        showPanel(R.id.historyPanel, true)
        // Recent and popular searches load into separate lists, and both are fetched again on
        // every focus.
        apiClient.getMeMyHistory().enqueue(historyCallback(R.id.recentList))
        apiClient.getMeHistory(null).enqueue(historyCallback(R.id.popularList))
    }

    private fun historyCallback(listId: Int) = object : MainThreadCallback<History>(this) {
        override fun onSuccess(data: History?) {
            val list = findViewById<LinearLayout>(listId)
            // Cleared before filling, so repeated focus does not duplicate rows.
            list.removeAllViews()
            data?.history?.forEach { text ->
                list.addView(TextView(this@SearchProductResultActivity).apply {
                    this.text = text
                    setPadding(0, 16, 0, 16)
                    // Tapping an entry runs that search and saves it like typed text.
                    setOnClickListener { searchFor(text) }
                })
            }
        }
    }

    private fun clearHistory() {
        apiClient.deleteMeHistory().enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(data: SimpleResponse?) {
                // Only the recent list is emptied; the popular list stays.
                findViewById<LinearLayout>(R.id.recentList).removeAllViews()
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun showShopDetail(product: Product) {
        startActivity(Intent(this, ShoppingDetailActivity::class.java).apply {
            // Both the id and the whole product are passed to the detail screen.
            putExtra("id", product.id)
            putExtra("product", product)
        })
    }

    /**
     * The row view id, its check mark id, and the sort type and order that the row sends.
     */
    private class Sort(val row: Int, val check: Int, val type: String, val order: String)

    companion object {
        private const val EXTRA_TEXT = "EXTRA_TEXT"
        private const val EXTRA_CONFIG = "EXTRA_CONFIG"
        private const val PAGE_SIZE = 20
        /**
         * The full price range. A search only sends bounds when the range is narrower than this.
         */
        private const val MIN_PRICE = 10f
        private const val MAX_PRICE = 5000f

        // The rows of the sort sheet, as the category product list uses them.
        private val SORTS = listOf(
            Sort(R.id.default_layout, R.id.default_check, "bestseller", "asc"),
            Sort(R.id.brand_layout, R.id.brand_check, "brand", "asc"),
            Sort(R.id.new_layout, R.id.new_check, "popular", "asc"),
            Sort(R.id.low_layout, R.id.low_check, "price", "asc"),
            Sort(R.id.high_layout, R.id.high_check, "price", "desc")
        )

        /**
         * Opens a plain text search; a null text searches with an empty string.
         */
        fun create(context: Context, text: String?): Intent {
            return Intent(context, SearchProductResultActivity::class.java).apply {
                putExtra(EXTRA_TEXT, text)
            }
        }

        /**
         * Opens the products of a home section, identified by config.
         */
        fun createByHomeBanner(context: Context, config: String?): Intent {
            return Intent(context, SearchProductResultActivity::class.java).apply {
                putExtra(EXTRA_CONFIG, config)
            }
        }
    }
}
