/*
 * Builds the shop home screen: an auto-scrolling banner carousel plus rows of recommended
 * products, promotions, new arrivals, categories and brands, all filled from four API calls.
 * onActivityCreated attaches the adapters, hides every section and fires the calls. Each
 * main-thread callback fills its adapter and shows its section only when data came back.
 * Swipe-to-refresh reruns the same four fetches, and each fetch cancels its own earlier in-flight
 * Call first. Taps on items and "see all" links start other activities with intent extras, and
 * onDestroyView cancels all outstanding calls.
 */
package com.nornenix.th.activities.home.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.nornenix.th.R
import com.nornenix.th.activities.home.AllCategoriesActivity
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.DeptActivity
import com.nornenix.th.activities.home.fragments.adapters.BrandsAdapter
import com.nornenix.th.activities.home.fragments.adapters.CategoriseAdapter
import com.nornenix.th.activities.home.fragments.adapters.Promotion_Adapter
import com.nornenix.th.activities.home.fragments.adapters.SubcategoriesAdapter
import com.nornenix.th.activities.home.fragments.home.NewsFragment
import com.nornenix.th.activities.home.fragments.home.PromotionsFragment
import com.nornenix.th.activities.promotion.BannerActivity
import com.nornenix.th.activities.shopping.Adapter.AllProductAdapter
import com.nornenix.th.activities.shopping.AllProductActivity
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.domain.Order
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.Product
import com.nornenix.th.domain.product.Recomment
import com.nornenix.th.domain.promotion.Promotion
import com.nornenix.th.framework.http.MainThreadCallback
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.rd.PageIndicatorView

import pl.pzienowicz.autoscrollviewpager.AutoScrollViewPager

import retrofit2.Call
import retrofit2.Response

class ShopFragment : AbstractFragment() {

    /**
     * Real number of banners, used to turn the pager's virtual position back into an indicator
     * dot. Zero means no banners, and the page listener checks for zero so the modulo never
     * divides by it.
     */
    private var numberOfBanner: Int = 0
    private var viewPagerAdapter: BannerPagerAdapter? = null
    /**
     * Request code shared by showShopDetail and showAllproduct_promotion; onActivityResult reacts
     * only to this code.
     */
    private val REQUEST_CODETRUEMONEY = 102

    /**
     * The Call handles are kept so a refresh can cancel the previous request of the same kind and
     * onDestroyView can cancel all of them.
     */
    private var callRecommend: Call<Recomment>? = null
    private var callProductItem: Call<Page<Product>>? = null
    private var callCategories: Call<Page<Categories>>? = null
    private var callBrands: Call<Page<Brands>>? = null

    /**
     * A tap on a recommended product opens its detail screen by id; the second callback does
     * nothing.
     */
    private var recommentAdapter = AllProductAdapter({ showShopDetail(it.id) }, {})
    /**
     * Null name or id from the adapter become empty strings before they go into the intent extras.
     */
    private var categories = CategoriseAdapter { categories_: String?, id: String? ->
        showAllCategoriesProductActivity(
            categories_ ?: "", id ?: ""
        )
    }

    private var promotion = Promotion_Adapter(this::showAllproduct_promotion)
    private var brands = BrandsAdapter { name: String?, brand_code: String? ->
        showAllproduct(
            name ?: "", brand_code ?: ""
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shop, container, false)
    }

    /**
     * Pager adapter that makes a short banner list look endless: it reports a huge page count and
     * maps every page index back onto the list with modulo.
     */
    class BannerPagerAdapter(private val mContext: Context,val bannerSelectCompletion: (Banner) -> Unit) : PagerAdapter() {

        val items = arrayListOf<Banner>()

        /**
         * Replaces the contents instead of appending, so a refresh never duplicates banners, then
         * tells the pager the data changed.
         */
        fun addAll(entities: List<Banner>) {
            if(items.size > 0){items.clear()}
            items.addAll(entities)
            notifyDataSetChanged()
        }

        /**
         * Needs a non-empty items list, because the page index is reduced modulo its size. For
         * example, with 3 banners, page 3001 becomes 3001 % 3 = 2, the third banner. getCount
         * returns 0 for an empty list.
         */
        override fun instantiateItem(collection: ViewGroup, i: Int): Any {
            val inflater = LayoutInflater.from(mContext)
            val layout = inflater.inflate(R.layout.list_view_banner, collection, false) as ViewGroup
            val mImageView = layout.findViewById<ImageView>(R.id.image_viewCoverImage)
            val position = i % items.size
            val banner = items[position]
            Glide.with(mContext)
                .load(banner.coverImage?.largeUrl)
                .into(mImageView)
            // The listener captures the resolved banner, not the raw page index, so the callback
            // gets the banner that is shown.
            layout.setOnClickListener {
                bannerSelectCompletion(banner)
            }

            // Under the PagerAdapter contract the page view is added to the container and returned
            // as its key, which is why isViewFromObject compares by identity.
            collection.addView(layout)
            return layout
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object`
        }

        /**
         * Int.MAX_VALUE pages allow practically unbounded swiping once at least one banner exists.
         */
        override fun getCount(): Int {
            return if (items.size > 0) {
                Int.MAX_VALUE
            } else {
                0
            }
        }

        /**
         * Removes the same view that instantiateItem returned as the page key.
         */
        override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
            val result = view as View
            collection.removeView(result)
        }

    }

    private fun showPromotionBanner(banner: Banner) {
        val intent = BannerActivity.create(requireContext(), banner)
        startActivity(intent)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewPagerAdapter = BannerPagerAdapter(context!!, this::showPromotionBanner)
        // The indicator is detached from the pager. Its dot count and selection are set by hand
        // from numberOfBanner, not from the pager's virtual page count.
        requireView().findViewById<PageIndicatorView>(R.id.indicator).setViewPager(null)
        viewPagerAdapter?.let {
            requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).adapter = it
            requireView().findViewById<AutoScrollViewPager>(R.id.pagerView)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    // Whenever the scroll state changes, the current virtual page is mapped to a
                    // dot. For example, page 3002 with 3 banners selects dot 2.
                    override fun onPageScrollStateChanged(state: Int) {
                        if (numberOfBanner > 0 && requireView().findViewById<PageIndicatorView>(R.id.indicator) != null) {
                            requireView().findViewById<PageIndicatorView>(R.id.indicator)
                                .setSelection(
                                    requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).currentItem % numberOfBanner
                                )
                        }
                    }

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                    }

                    override fun onPageSelected(position: Int) {}
                })
        }

        // Every section starts hidden; the fetch callbacks reveal only the sections that receive
        // data.
        requireView().findViewById<AppBarLayout>(R.id.barLayout).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.newArrivalView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.recommendedView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.brandsView).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.categoriesView).visibility = View.GONE

        val pagerAdapter = FragmentPagerItemAdapter(
          childFragmentManager,
          FragmentPagerItems.with(requireContext())
              .add(getString(R.string.home_promotions), PromotionsFragment::class.java)
              .add(getString(R.string.home_news), NewsFragment::class.java)
              .create()
        )
        // Configures auto-scrolling to pause on touch. Scrolling itself is started in getRecommend
        // once banners arrive.
        requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).setInterval(3000L)
        requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).setStopScrollWhenTouch(true)
        requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).setBorderAnimation(true)

        // Adapters are attached once here, while the layout managers are assigned inside the fetch
        // methods.
        requireView().findViewById<RecyclerView>(R.id.recycler_product).adapter = recommentAdapter
        requireView().findViewById<RecyclerView>(R.id.categories_cyc).adapter = categories
        requireView().findViewById<RecyclerView>(R.id.brands_cyc).adapter = brands
        requireView().findViewById<RecyclerView>(R.id.Promotion_cyc).adapter = promotion

        // The four requests are independent and may finish in any order.
        getRecommend()
        getCategories()
        getCategoriesRow()

        getBrands()

        // Each success or error handler clears isRefreshing, so the spinner stops when the first
        // of the four requests finishes.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)
            .setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    getRecommend()
                    getCategoriesRow()
                    getCategories()
                    getBrands()
                }
            })


        // seeall_Arrival and seeall_recom open the same AllProductActivity and differ only in the
        // integer EXTRA_CODE.
        requireView().findViewById<TextView>(R.id.seeall_Arrival).setOnClickListener {
            val intent = Intent(requireContext(), AllProductActivity::class.java)
            intent.putExtra("EXTRA_CODE", 122)
            startActivity(intent)
        }


        // The category and brand links both open AllCategoriesActivity and differ only in
        // EXTRA_TYPE.
        requireView().findViewById<TextView>(R.id.seeall_cat).setOnClickListener {
            val intent = Intent(requireContext(), AllCategoriesActivity::class.java)
            intent.putExtra("EXTRA_TYPE", 12)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.seeall_recom).setOnClickListener {
            val intent = Intent(requireContext(), AllProductActivity::class.java)
            intent.putExtra("EXTRA_CODE", 125)
            startActivity(intent)
        }
        requireView().findViewById<TextView>(R.id.seeall_brands).setOnClickListener {
            val intent = Intent(requireContext(), AllCategoriesActivity::class.java)
            intent.putExtra("EXTRA_TYPE", 11)
            startActivity(intent)
        }
    }

    /**
     * A category tap opens DeptActivity with the category's name and id under the keys "name" and
     * "id".
     */
    private fun showAllCategoriesProductActivity(categories: String, id: String) {
        val intent = Intent(requireContext(), DeptActivity::class.java)
        intent.putExtra("name", categories)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * Here EXTRA_CODE carries the brand code as a String, unlike the integer EXTRA_CODE sent by
     * the see-all links.
     */
    private fun showAllproduct(name: String, brand_code: String) {
        val intent = Intent(requireContext(), AllCategoriesProductActivity::class.java)
        intent.putExtra("EXTRA_NAME", name)
        intent.putExtra("EXTRA_CODE", brand_code)
        intent.putExtra("EXTRA_TYPE", 2)
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A successful result with this request code only logs the returned Order; the screen is
        // not updated.
        if (requestCode == REQUEST_CODETRUEMONEY && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val orderData: Order? = data.getParcelableExtra("ORDERID")
                Log.d("Success_VERIFYOTP", "Success_VERIFYOTP_SHOP " + orderData)
            }
        }
    }

    /**
     * Started for result so that any Order the detail screen returns reaches onActivityResult.
     */
    private fun showShopDetail(id: String) {
        val intent = Intent(context, ShoppingDetailActivity::class.java)
        intent.putExtra("id", id)
        startActivityForResult(intent, REQUEST_CODETRUEMONEY)
    }

    /**
     * Shares the same request code as showShopDetail, so its result is handled the same way.
     */
    private fun showAllproduct_promotion(id: String) {
        val intent = Intent(context, AllProductActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("EXTRA_CODE", 129)
        startActivityForResult(intent, REQUEST_CODETRUEMONEY)
    }

    /**
     * Shows at most the first six categories. If the response or its entities list is null,
     * nothing changes and the section keeps its previous visibility.
     */
    private fun getCategories() {
        callCategories?.cancel()
        callCategories = getApiClient().getCategories()
        callCategories?.enqueue(object : MainThreadCallback<Page<Categories>>(context) {
            override fun onSuccess(data: Page<Categories>?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                if (data?.entities != null) {
                    val itemCount: Int = data.entities?.size ?: 0
                    val itemList = ArrayList<Categories>()
                    // Caps the count at six: 10 entities give 6, 4 give 4, and 0 leaves the list
                    // empty, which hides the section.
                    val count: Int = if (itemCount > 6) {
                        6
                    } else {
                        itemCount
                    }
                    (0 until count).forEach {
                        val category = data.entities!![it]
                        itemList.add(category)
                    }
                    // Three columns, so the six-item cap fills at most two rows.
                    val layoutManager =
                        GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)
                    requireView().findViewById<RecyclerView>(R.id.categories_cyc).layoutManager =
                        layoutManager
                    categories.addAll(itemList)
                    requireView().findViewById<LinearLayout>(R.id.categoriesView).visibility =
                        if (itemList.size == 0) View.GONE else View.VISIBLE
                }
            }

            // A failure only stops the spinner; the data already shown stays in place.
            override fun onError(response: Response<Page<Categories>>?, error: Error?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    /**
     * Works like getCategories: at most six brands, and the section is shown only if some exist.
     */
    private fun getBrands() {
        callBrands?.cancel()
        callBrands = getApiClient().getBrands()
        callBrands?.enqueue(object : MainThreadCallback<Page<Brands>>(context) {
            override fun onSuccess(data: Page<Brands>?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                if (data?.entities != null) {
                    val itemCount: Int = data.entities?.size ?: 0
                    Log.d("Success_VERIFYOTP", "BRANDS " + itemCount)
                    val itemList = ArrayList<Brands>()
                    val count: Int = if (itemCount > 6) {
                        6
                    } else {
                        itemCount
                    }
                    (0 until count).forEach {
                        val brands = data.entities!![it]
                        itemList.add(brands)
                        Log.d("Success_VERIFYOTP", "BRANDS " + itemList)
                    }
                    val layoutManager =
                        GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false)

                    requireView().findViewById<RecyclerView>(R.id.brands_cyc).layoutManager =
                        layoutManager
                    brands.addAll(itemList)
                    requireView().findViewById<LinearLayout>(R.id.brandsView).visibility = if (itemList.size == 0) View.GONE else View.VISIBLE
                }
            }

            override fun onError(response: Response<Page<Brands>>?, error: Error?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }

        })
    }

    /**
     * New arrivals go into a fresh SubcategoriesAdapter on each success. Unlike categories and
     * brands, a null response or null entities gives an empty list and hides the section.
     */
    private fun getCategoriesRow() {
        requireView().findViewById<RecyclerView>(R.id.recycler_Arrival).layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        callProductItem?.cancel()
        callProductItem = getApiClient().getProducts()
        callProductItem?.enqueue(object : MainThreadCallback<Page<Product>>(context) {
            override fun onSuccess(data: Page<Product>?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
                val items = arrayListOf<Product>()
                if (data != null) {
                    data.entities?.let { items.addAll(it) }
                }
                requireView().findViewById<RecyclerView>(R.id.recycler_Arrival).adapter =
                    SubcategoriesAdapter(requireContext(), items)
                requireView().findViewById<LinearLayout>(R.id.newArrivalView).visibility = if (items.size == 0) View.GONE else View.VISIBLE
            }

            override fun onError(response: Response<Page<Product>>?, error: Error?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    /**
     * One response feeds three sections: recommended products, promotions and the banner carousel.
     * The layout managers are reassigned on every call, refresh included.
     */
    private fun getRecommend() {
        requireView().findViewById<RecyclerView>(R.id.recycler_product).layoutManager =
            GridLayoutManager(context, 1, GridLayoutManager.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.Promotion_cyc).layoutManager =
            LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        callRecommend?.cancel()
        callRecommend = getApiClient().getRecomment()
        callRecommend?.enqueue(object : MainThreadCallback<Recomment>(requireContext()) {
            override fun onSuccess(data: Recomment?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false

                val items = ArrayList<Product>()

                if (data != null) {
                    data.recommended_products?.let { items.addAll(it) }
                }
                recommentAdapter.addAll(items)
                requireView().findViewById<LinearLayout>(R.id.recommendedView).visibility =
                    if (items.size == 0) View.GONE else View.VISIBLE

                // Promotions are always passed to the adapter, even when empty; the promotion row
                // has no visibility toggle here.
                val itempromotion = ArrayList<Promotion>()

                if (data != null) {
                    data.promotions?.let { itempromotion.addAll(it) }
                }
                promotion.addAll(itempromotion)

                // Fully resets the carousel before rebuilding it, so a refresh with fewer or no
                // banners does not keep stale pages or indicator dots.
                numberOfBanner = 0
                viewPagerAdapter?.items?.clear()
                viewPagerAdapter?.notifyDataSetChanged()
                requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).currentItem = 0
                requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).adapter = null
                requireView().findViewById<PageIndicatorView>(R.id.indicator).count = 0
                requireView().findViewById<PageIndicatorView>(R.id.indicator).setSelection(0)

                // With no banners, the app bar is hidden and the method returns with the pager
                // adapter left detached.
                val bannerCount = data?.banners?.size ?: 0
                if (bannerCount == 0) {
                    requireView().findViewById<AppBarLayout>(R.id.barLayout).visibility = View.GONE
                    return
                }

                data?.banners?.let {
                    viewPagerAdapter?.addAll(it)
                    // size*1000 is a multiple of the banner count, so the modulo maps it to the
                    // first banner. For example, with 3 banners, 3000 % 3 = 0.
                    requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).currentItem =
                        it.size*1000
                    requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).startAutoScroll(4000)
                    numberOfBanner = it.size
                    requireView().findViewById<PageIndicatorView>(R.id.indicator).count = it.size
                    requireView().findViewById<PageIndicatorView>(R.id.indicator).setSelection(0)
                    // The adapter is attached last, after the items, position and indicator count
                    // are set.
                    requireView().findViewById<AutoScrollViewPager>(R.id.pagerView).adapter =
                        viewPagerAdapter
                }

                requireView().findViewById<AppBarLayout>(R.id.barLayout).visibility = View.VISIBLE
            }

            override fun onError(response: Response<Recomment>?, error: Error?) {
                requireView().findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = false
            }
        })
    }

    /**
     * The callbacks call requireView(), which throws once the view is gone, so in-flight requests
     * are cancelled before the view is destroyed.
     */
    override fun onDestroyView() {
        callRecommend?.cancel()
        callProductItem?.cancel()
        callCategories?.cancel()
        callBrands?.cancel()
        super.onDestroyView()
    }

}
