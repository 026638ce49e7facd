/*
 * Shows a two-column grid of products for one category, brand or promotion and lets the user
 * search, sort, refresh, page through and favorite them. The companion's builders set EXTRA_TYPE,
 * and onCreate copies it into fetchType, wires the grid, search box and refresh, then calls
 * loadData. loadData picks one of three product requests by fetchType; for categories and brands
 * that have no code yet, a lookup first turns the id into a code and then goes back into the same
 * route. All product requests share callProductItem, pageNumber, numberOfPage and loading with the
 * scroll listener, which asks for the next page near the end of the list. Every request sends the
 * search text q and the sort stored in FilterManager.
 */
package com.nornenix.th.activities.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solrodex.fliptimerviewlibrary.CountDownClock
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.customs.GridSpacingItemDecoration
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.domain.product.Dept
import com.nornenix.th.domain.product.Product
import com.nornenix.th.events.RequestProfileEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AppAnalyticsManager
import com.nornenix.th.manager.FilterManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Timer
import java.util.TimerTask
import kotlinx.android.synthetic.main.activity_all_categories_product.*
import kotlinx.android.synthetic.main.bottom_sheet_layout.view.*
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class AllCategoriesProductActivity : AbstractActivity() {

    /**
     * Department lookup used by type 1 when no code was passed; it is kept so a repeat lookup and
     * onDestroy can cancel it.
     */
    private var callCategory: Call<Dept>? = null
    /**
     * One slot shared by all three product requests; each new request cancels the one still held
     * here, so at most one product request is in flight.
     */
    private var callProductItem: Call<Page<Product>>? = null
    private var totalItemCount: Int = 0
    private var lastVisibleItem: Int = 0
    /**
     * The next page is requested once the last visible position comes within 5 of the item count.
     */
    private val visibleThreshold = 5
    /**
     * Page number of the last successful response; it is null until one arrives, and the scroll
     * listener does nothing while it is null.
     */
    private var pageNumber: Int? = null
    /**
     * Page count as the server's string, parsed with toInt in the scroll listener.
     */
    private var numberOfPage: String? = null
    /**
     * Set by the scroll listener when it triggers and cleared by every product response, success
     * or error, so one scroll can't fire repeated requests.
     */
    private var loading: Boolean = false
    /**
     * Department or brand code sent with product requests; an empty value means the lookup by
     * categoryId or brandId has to run first.
     */
    var code: String = ""

    private var categoryId: String? = null
    /**
     * mixmatch and method are read with a -1 default, so they are never null after onCreate; only
     * type 3 sends them.
     */
    private var mixmatch: Int? = null
    private var method: Int? = null
    private var brandId: String? = null
    private var callBrand: Call<Brands>? = null
    private var callPostFavorite: Call<SimpleResponse>? = null
    /**
     * 1 category, 2 brand, 3 promotion; 4 only hides the search button, and loadData has no branch
     * for 4 or any other value, so it loads nothing.
     */
    private var fetchType: Int = -1

    /**
     * The callbacks read favoriteProduct only when a heart is tapped, so it is already set even
     * though it is declared below.
     */
    val adapter = AllProductAdapter(
        { showShopDetail(it) },
        { favoriteProduct(it) }
    )
    /**
     * Needs a member card: a logged-in user whose ismemberboot is true posts the favorite, and
     * anyone else gets the connect-card dialog.
     */
    private val favoriteProduct : (Product?) -> Unit = { data ->

        val from = FavoriteFrom(data?.item_code)
        val user = Boots.getInstance().user
        if (user?.ismemberboot != false && user?.ismemberboot != null) {

            // Drops an earlier favorite request, so rapid taps leave only the latest in flight.
            callPostFavorite?.cancel()
            callPostFavorite = apiClient.postFavoriteProduct(from)
            callPostFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(
                this,
                simpleProgressBar,
            ) {
                override fun onSuccess(response: SimpleResponse?) {
                    // Rebuilds the whole list, copying the item with the matching id with its flag
                    // flipped (true becomes false); a null isFavorite stays null.
                    adapter.addAll(adapter.items.map {
                        if (it.id == data?.id)
                            it.copy(isFavorite = it.isFavorite?.not())
                        else
                            it
                    }.toMutableList())
                }

                // On failure the heart is left as it was.
                override fun onError(response: Response<SimpleResponse>?, e: Error?) {
                }
            })

        } else {
            showConnectCardDialog()
        }
    }
    /**
     * Search text set by the debounce; it is null until the first search and is sent with every
     * later request, so refresh and paging keep the filter.
     */
    var q: String? = null

    companion object {
        /**
         * The caller supplies the code, so with type 1 or 2 the first load skips the id lookup and
         * goes straight to the product request.
         */
        fun createByCode(context: Context, name: String?,code: String?, type: Int): Intent {
            return Intent(context, AllCategoriesProductActivity::class.java).apply {
                putExtra("EXTRA_NAME", name)
                putExtra("EXTRA_CODE", code)
                putExtra("EXTRA_TYPE", type)
            }
        }

        /**
         * Type 2 with no code: the first load resolves brandId through getBrand() and takes the
         * title from brand_name.
         */
        fun createByBrandId(context: Context, brandId: String?): Intent {
            return Intent(context, AllCategoriesProductActivity::class.java).apply {
                putExtra("EXTRA_TYPE", 2)
                putExtra("EXTRA_BRAND_ID", brandId)
            }
        }
        /**
         * Type 1 with no code: the first load resolves categoryId through getCategory() and takes
         * the title from dept_name.
         */
        fun createByCategoryId(context: Context, categoryId: String?): Intent {
            return Intent(context, AllCategoriesProductActivity::class.java).apply {
                putExtra("EXTRA_TYPE", 1)
                putExtra("EXTRA_CATEGORY_ID", categoryId)
            }
        }
        /**
         * Type 3: method and mixMatchId go straight into the product request, and no code is
         * involved.
         */
        fun createByMethod(context: Context, name: String?, method: Int?, mixMatchId: Int?): Intent {
            return Intent(context, AllCategoriesProductActivity::class.java).apply {
                putExtra("EXTRA_NAME", name)
                putExtra("EXTRA_METHOD", method)
                putExtra("EXTRA_MIX_MATCH", mixMatchId)

                putExtra("EXTRA_TYPE", 3)
            }
        }

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_all_categories_product)

        setSupportActionBar(actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val name = intent.getStringExtra("EXTRA_NAME")
        val code = intent.getStringExtra("EXTRA_CODE")
        this.code = code ?: ""

        // Falls back to 2 (brand) when the extra is missing.
        fetchType = intent.getIntExtra("EXTRA_TYPE", 2)
        mixmatch = intent.getIntExtra("EXTRA_MIX_MATCH", -1)
        method = intent.getIntExtra("EXTRA_METHOD", -1)
        brandId  = intent.getStringExtra("EXTRA_BRAND_ID")
        categoryId  = intent.getStringExtra("EXTRA_CATEGORY_ID")
        // The id builders send no name, so the title stays empty until the lookup fills it.
        supportActionBar?.title = name
        adapter.setDisplayType(0)
        // Each new screen starts sorted by price ascending, the option the sort sheet marks with
        // low_check.
        FilterManager.orderType = "price"
        FilterManager.orderBy = "asc"
        sortItem_cat.background  = Drawable.createFromPath("#F00")
        sortItem_cat.setOnClickListener {
            showBottomSheet("")
        }

        val largePadding = resources.getDimensionPixelSize(R.dimen.spaceNormal)

        val layoutManager = GridLayoutManager(this, 2)

        recyclerView.apply {
            this.layoutManager = layoutManager
            adapter = this@AllCategoriesProductActivity.adapter
            addItemDecoration(
                    GridSpacingItemDecoration(
                            2,
                            largePadding,
                            true
                    )
            )
            // Example: with 20 items and last visible position 15, 20 <= 15 + 5 triggers; with
            // pageNumber 1 and numberOfPage "3", 1 <= 3, so page 2 is requested. loading becomes
            // true even when no request is sent, and stays true until another load answers.
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    totalItemCount = layoutManager.itemCount
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    if (!loading && totalItemCount <= lastVisibleItem + visibleThreshold && null != pageNumber) {

                        if (pageNumber!! <= numberOfPage?.toInt()!!) {
                            pageNumber = pageNumber!! + 1
                            loadData(pageNumber)
                        }

                        loading = true
                    }
                }
            })
        }
        // Type 4 hides the search button; every other type shows it.
        btn_search.visibility = if(fetchType == 4){
            View.GONE
        }else{
            View.VISIBLE
        }
        flashSaleHeaderView.visibility = View.GONE
        flashSaleHeaderView.findViewById<TextView>(R.id.seeAllTextView).visibility = View.GONE
        // The watcher runs the search; the IME Done action only hides the keyboard and clears
        // focus.
        search_product.addTextChangedListener(onSearchChangeListener)
        search_product.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                return if (actionId == EditorInfo.IME_ACTION_DONE) {
                    endEdit()
                    true
                } else {
                    false
                }
            }
        })

        // Pull-to-refresh reloads with no page index; whether the list is replaced or appended
        // depends on the page the server returns.
        swipeRefreshLayout.setOnRefreshListener {
            loadData(null)

        }
        loadData(null)
    }

    private var isActive: Boolean = false
    private var shouldShowFlashSaleExpireDialog: Boolean = false

    init {
        object : CountDownClock.CountdownCallBack() {}
    }

    /**
     * isActive is set before the check, so a pending expiry dialog can appear when the screen
     * comes back to the front.
     */
    override fun onResume() {
        super.onResume()

        isActive = true
        runOnUiThread {
            showFlashSaleExpireIfNeeded()
        }
    }

    override fun onPause() {
        isActive = false
        super.onPause()
    }

    /**
     * Needs both the resumed flag and the expiry flag, and passes finish() as the dialog's
     * callback.
     */
    private fun showFlashSaleExpireIfNeeded() {
        if (isActive && shouldShowFlashSaleExpireDialog) {
            showFlashSaleExpiredDialog {
                finish()
            }
        }
    }

    private var timer: Timer? = null

    // Runs the search 400 ms after the user stops typing
    private val onSearchChangeListener = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            Log.d("TAG", "afterTextChanged: ")
            // onTextChanged has already cancelled the previous Timer, so each keystroke restarts
            // the 400 ms wait with a fresh Timer and its thread.
            timer = Timer()
            timer?.schedule(object : TimerTask() {
                // The Timer fires on its own thread; the work is posted to the main thread.
                override fun run() = runOnUiThread {
                    // Reads the box at fire time rather than the Editable passed to
                    // afterTextChanged.
                    val text: String = search_product.text.toString()
                    q = text
                    // Empty text is not tracked, but it still reloads with q set to "", so
                    // clearing the box refreshes the list.
                    if (text.length > 0)
                        AppAnalyticsManager.getInstance().trackSearchProduct(this@AllCategoriesProductActivity, text)
                    loadData(null)
                }
            }, 400)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            if (timer != null) {
                timer!!.cancel()
                timer = null
            }
        }
    }




    /**
     * Marks the current sort from FilterManager; each row stores its sort, reloads page 1, hides
     * the sheet, scrolls to the top and recolors the sort button.
     */
    private fun showBottomSheet(brandName: String) {
        val view = layoutInflater.inflate(R.layout.bottom_sheet_layout, null)
        val dialog = BottomSheetDialog(this)
        dialog.setContentView(view)
        // If orderType matches none of these cases, no row is marked.
        if (FilterManager.orderType.equals("bestseller")) {
            view.default_check.visibility = View.VISIBLE
        } else if (FilterManager.orderType.equals("brand")) {
            view.brand_check.visibility = View.VISIBLE
        } else if (FilterManager.orderType.equals("popular")) {
            view.new_check.visibility = View.VISIBLE

        } else if (FilterManager.orderType.equals("price") && FilterManager.orderBy.equals("asc")) {
            view.low_check.visibility = View.VISIBLE
        } else if (FilterManager.orderType.equals("price") && FilterManager.orderBy.equals("desc")) {
            view.high_check.visibility = View.VISIBLE
        }
        BottomSheetBehavior.from(view.parent as View)
        view.default_layout.setOnClickListener {
            FilterManager.orderType = "bestseller"
            FilterManager.orderBy = "asc"
            // Page 1 makes the response replace the list instead of appending to it.
            this.loadData(1)
            dialog.hide()
            recyclerView.scrollToPosition(0)
            setActiveSort()
        }

        view.brand_layout.setOnClickListener {
            FilterManager.orderType = "brand"
            FilterManager.orderBy = "asc"
            this.loadData(1)
            dialog.hide()
            recyclerView.scrollToPosition(0)
            setActiveSort()
        }

        view.new_layout.setOnClickListener {
            FilterManager.orderType = "popular"
            FilterManager.orderBy = "asc"
            this.loadData(1)
            dialog.hide()
            recyclerView.scrollToPosition(0)
            setActiveSort()
        }

        view.low_layout.setOnClickListener {
            FilterManager.orderType = "price"
            FilterManager.orderBy = "asc"
            this.loadData(1)
            dialog.hide()
            recyclerView.scrollToPosition(0)
            setActiveSort()
        }

        view.high_layout.setOnClickListener {
            FilterManager.orderType = "price"
            FilterManager.orderBy = "desc"
            this.loadData(1)
            dialog.hide()
            recyclerView.scrollToPosition(0)
            setActiveSort()
        }
        dialog.show()
    }
    /**
     * Any non-null orderType turns the sort button pink; onCreate always sets "price", so in
     * practice it is pink once this runs.
     */
    private fun setActiveSort() {
        if (FilterManager.orderType != null) {
            ic_sort_cat.setColorFilter(ContextCompat.getColor(this,R.color.pink))
            sort_text_cat.setTextColor(ContextCompat.getColor(this,R.color.pink))
        }else{
            ic_sort_cat.setColorFilter(ContextCompat.getColor(this,R.color.colorPrimary))
            sort_text_cat.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary))
        }
    }

    /**
     * Hides the soft keyboard for the focused window, then drops focus from the search box.
     */
    private fun endEdit(){
        val imm =
                this.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager?

        imm?.hideSoftInputFromWindow(
                this.getCurrentFocus()?.getWindowToken(),
                0
        )
        search_product.clearFocus()
    }

    /**
     * A null pageIndex leaves the page choice to the server; the page it returns decides replace
     * or append.
     */
    fun loadData(pageIndex: Int?) {

        when (fetchType) {
            1 -> fetchCatIfNeeded(pageIndex)
            2 -> fetchBrandTypeIfNeeded(pageIndex)
            3 -> getPromotionGroups(pageIndex)
        }
    }

    /**
     * Request code 210 is the one onActivityResult checks; pageNumber is sent along so the result
     * can hand it back.
     */
    private fun showShopDetail(product: Product) {
        val intent = Intent(this, ShoppingDetailActivity::class.java)
        intent.putExtra("id", product.id)
        intent.putExtra("product", product)
        intent.putExtra("nextPageIdBack",pageNumber)
        startActivityForResult(intent, 210)
    }


    /**
     * Type 1 request: code goes as the second argument, with 20 items per page and the current
     * sort.
     */
    private fun getOurBrand(pageIndex: Int?) {
        callProductItem?.cancel()
        callProductItem = apiClient.getProductsMobile(q, code, null, null,null, pageIndex, 20, FilterManager.orderType, FilterManager.orderBy)
        callProductItem?.enqueue(object : MainThreadCallback<Page<Product>>(
                this
        ) {

            override fun onSuccess(data: Page<Product>?) {
                // Paging state is updated and loading cleared before the list changes.
                pageNumber = data?.pageInformation?.page
                numberOfPage = data?.pageInformation?.numberOfPage
                loading = false
                // Page 1 replaces the list and any other page appends (page 2's 20 items go below
                // page 1's); a null page drops the entities, and null entities clear the list.
                data?.entities?.let { entities ->

                  if(data?.pageInformation?.page  != null){
                      if(data?.pageInformation?.page  == 1){
                          adapter.addAll(entities)
                      }else{
                          adapter.addLoadMoreItems(entities)
                      }
                  }
                } ?: run {
                    adapter.addAll(ArrayList())
                }

                // Only this request recolors the sort button after loading.
                setActiveSort()


                swipeRefreshLayout.isRefreshing = false
            }

            // An error keeps the current list, stops the refresh spinner and lets scrolling ask
            // again.
            override fun onError(response: Response<Page<Product>>?, errorResponse: Error?) {
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * With no code, this looks the brand up first; getBrand() then calls back here with a null
     * page once the code is known.
     */
    private fun fetchBrandTypeIfNeeded(pageIndex: Int?) {
        if (code.isEmpty()) {
            getBrand()
        } else {
            getBrand(pageIndex)
        }
    }

    /**
     * With no code, this looks the department up first; getCategory() then calls back here with
     * the current pageNumber.
     */
    private fun fetchCatIfNeeded(pageIndex: Int?) {
        if (code.isEmpty()) {
            this.getCategory()
        } else {
            this.getOurBrand(pageIndex)
        }
    }

    /**
     * Type 2 request: code goes as the third argument, and the reply is handled the same way as in
     * getOurBrand.
     */
    private fun getBrand(pageIndex: Int?) {
        callProductItem?.cancel()
        callProductItem = apiClient.getProductsMobile(q, null,code, null, null,pageIndex, 20, FilterManager.orderType, FilterManager.orderBy)
        callProductItem?.enqueue(object : MainThreadCallback<Page<Product>>(
                this
        ) {

            override fun onSuccess(data: Page<Product>?) {
                pageNumber = data?.pageInformation?.page
                numberOfPage = data?.pageInformation?.numberOfPage
                loading = false
                data?.entities?.let { entities ->

                    if(data?.pageInformation?.page != null){
                        if(data?.pageInformation?.page == 1){
                            adapter.addAll(entities)
                        }else{
                            adapter.addLoadMoreItems(entities)
                        }

                    }
                } ?: run {
                    adapter.addAll(ArrayList())
                }


                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<Page<Product>>?, errorResponse: Error?) {
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Type 3 request: method and mixmatch go as the fourth and fifth arguments, with no code.
     */
    private fun getPromotionGroups(pageIndex: Int?) {
        callProductItem?.cancel()
        callProductItem = apiClient.getProductsMobile(q, null,null, method,mixmatch, pageIndex, 20, FilterManager.orderType,FilterManager.orderBy)
        callProductItem?.enqueue(object : MainThreadCallback<Page<Product>>(
                this
        ) {

            override fun onSuccess(data: Page<Product>?) {
                pageNumber = data?.pageInformation?.page
                numberOfPage = data?.pageInformation?.numberOfPage
                loading = false
                data?.entities?.let { entities ->

                    if(data?.pageInformation?.page  != null){
                        if(data?.pageInformation?.page  == 1){
                            adapter.addAll(entities)
                        }else{
                            adapter.addLoadMoreItems(entities)
                        }
                    }
                } ?: run {
                    adapter.addAll(ArrayList())
                }


                swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(response: Response<Page<Product>>?, errorResponse: Error?) {
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }
    /**
     * Sends "" when brandId is null; on success it sets the title and code.
     */
    private fun getBrand() {
        callBrand?.cancel()
        callBrand = apiClient.getBrand(brandId ?: "")
        callBrand?.enqueue(object : MainThreadCallback<Brands>(this, simpleProgressBar) {
            override fun onSuccess(data: Brands?) {
                supportActionBar?.title = data?.brand_name
                code = data?.brand_code ?: ""
                // Goes back only for a non-empty code, so a missing brand_code stops here instead
                // of looping.
                if (code.isNotEmpty()) fetchBrandTypeIfNeeded(null)
            }

            override fun onError(response: Response<Brands>?, errorResponse: Error?) {
                showErrorDialog(errorResponse)
            }
        })
    }

    /**
     * Same lookup for departments: categoryId falls back to "" and the department name becomes the
     * title.
     */
    private fun getCategory() {
        callCategory?.cancel()
        callCategory = apiClient.getDept(categoryId ?: "")
        callCategory?.enqueue(object : MainThreadCallback<Dept>(this, simpleProgressBar) {
            override fun onSuccess(data: Dept?) {
                supportActionBar?.title = data?.dept_name
                code = data?.dept_code ?: ""
                // pageNumber is still null if no product page has loaded, so the first request
                // leaves the page to the server.
                if (code.isNotEmpty()) fetchCatIfNeeded(pageNumber)
            }

            override fun onError(response: Response<Dept>?, errorResponse: Error?) {
                showErrorDialog(errorResponse)
            }
        })
    }

    /**
     * Handles the result of the detail screen opened by showShopDetail.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 210) {
            val returnString: String? = data?.getStringExtra("nextPageIdBack")
            val product: Product? = data?.getParcelableExtra<Product?>("product")
            val isFav: Boolean? = data?.getBooleanExtra("is_fav", false)
            // Takes the page back as a string; a missing or null value makes pageNumber null,
            // pausing scroll loading until the next response.
            pageNumber  = returnString?.toInt()
            // When is_fav is true, flips the heart of the product with the same id, as a tap in
            // the grid does.
            if (isFav == true){
                val list = adapter.items
                adapter.addAll(list.map {
                    if (it.id == product?.id) it.copy(isFavorite = it.isFavorite?.not())  else it
                }.toMutableList())

            }
        }
    }

    /**
     * Stops any pending search timer and cancels the product and lookup requests before the screen
     * goes away.
     */
    override fun onDestroy() {
        timer?.cancel()
        timer = null
        callProductItem?.cancel()
        callBrand?.cancel()
        callCategory?.cancel()
        super.onDestroy()
    }

}

/**
 * What a heart tap shows to anyone without a member card: connect the card (the profile, over Home)
 * or go back.
 */
fun AbstractActivity.showConnectCardDialog() {
    // create() already returns the AlertDialog, so the later setView and show act on the dialog
    // itself.
    val builder = AlertDialog.Builder(this).create()

    @SuppressLint("InflateParams") val dialogView =
        layoutInflater.inflate(R.layout.view_common_dialog, null)
    dialogView.rootView

    (dialogView.rootView.findViewById(R.id.common_tv_message) as TextView).text =
        getString(R.string.common_connect_card_dialog)

    (dialogView.rootView.findViewById(R.id.common_btn_one) as TextView).text =
        getString(R.string.common_boots_card_btn2)
    (dialogView.rootView.findViewById(R.id.common_btn_one) as TextView).setOnClickListener {

        // The event is posted before HomeActivity starts, and with EventBus a plain post reaches
        // only subscribers registered at that moment.
        EventBus.getDefault().post(RequestProfileEvent("Test"))
        this.startActivity(Intent(applicationContext, HomeActivity::class.java))

        // The dialog closes after navigation has been requested.
        builder.dismiss()

    }

    (dialogView.rootView.findViewById(R.id.common_btn_two) as TextView).text =
        getString(R.string.common_back)
    (dialogView.rootView.findViewById(R.id.common_btn_two) as TextView).setTextColor(
        ContextCompat.getColor(dialogView.rootView.context, R.color.grey5)
    )
    (dialogView.rootView.findViewById(R.id.common_btn_two) as TextView).setBackgroundResource(R.drawable.button_white_round_gray)
    (dialogView.rootView.findViewById(R.id.common_btn_two) as TextView).setOnClickListener {
        // Back only closes the dialog.
        builder.dismiss()
    }


    builder.setView(dialogView)

    builder.show()
}
