/*
 * Builds the home tab from four requests that start when the view is created. The section feed
 * goes through toUI into the epoxy controller, while the banners, category pages and articles fill
 * their own pagers and list directly. The controller's callbacks lead back into this fragment,
 * which opens screens, toggles favourites or reacts to the flash sale ending; the last two reload
 * the feed. Only the feed and favourite calls are held, so a new call cancels the old one, and
 * onDestroyView cancels both before dropping the binding.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentStatePagerAdapter

import com.nornenix.th.Boots
import com.nornenix.th.activities.Article.ArticleDetailActivity
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.adpter.ArticlesListAdapter
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentController
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI
import com.nornenix.th.activities.home.fragments.ShopFragment
import com.nornenix.th.activities.home.fragments.home.CategoryFragment
import com.nornenix.th.activities.home.showConnectCardDialog
import com.nornenix.th.activities.home.wellnessListActivity
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.databinding.FragmentHomeSectionBinding
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.common.news.News
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.home.Sectionproduct
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.Recomment
import com.nornenix.th.events.FlashSaleEndEvent
import com.nornenix.th.events.RequestPharmacyEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.NavigationRouter

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

/**
 * The Home tab: the banner pager (GET home), the category pages (GET categories), the home feed
 * (pharmacy banner, flash sale with its timer, promotion of the month, new products, clearance)
 * loaded from home/v2/sections and drawn by HomeFragmentController, and the newest articles.
 */
class HomeFragment : AbstractFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every view update goes through ?., so an
     * answer that arrives after the view is gone changes no views.
     */
    private var binding: FragmentHomeSectionBinding? = null
    /**
     * Held so that a reload can cancel the previous feed request; only the newest answer then
     * reaches the controller.
     */
    private var callSections: Call<ArrayList<Sectionproduct>>? = null
    private var callFavorite: Call<SimpleResponse>? = null

    /**
     * Built with the fragment rather than its view, so it survives a view being recreated;
     * onViewCreated attaches it to the epoxy list. The category callback ignores its second
     * argument.
     */
    private val controller = HomeFragmentController(
        timercallback = { onFlashSaleEnd() },
        onShowbanner = { showBanner(it) },
        onShowProduct = { showProducts(it) },
        onAllCategories = { id, _ ->
            startActivity(AllCategoriesProductActivity.createByCategoryId(requireContext(), id))
        },
        showShopDetail = { showShopDetail(it) },
        onShowPharmacy = { EventBus.getDefault().post(RequestPharmacyEvent()) },
        favoriteProduct = { favoriteProduct(it) }
    )
    /**
     * Lazy because requireContext() throws before the fragment is attached; onViewCreated is the
     * first place it is used.
     */
    private val bannerAdapter by lazy { ShopFragment.BannerPagerAdapter(requireContext()) { showBanner(it) } }
    /**
     * requireContext() is read only when an article is tapped, so the adapter can be built
     * together with the fragment.
     */
    private val articlesAdapter = ArticlesListAdapter { startActivity(ArticleDetailActivity.create(requireContext(), it.url, it.name)) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeSectionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.epoxyListHome?.setController(controller)
        // A pull reloads the feed and the surrounding content. Only the feed request turns the
        // spinner off, on success or on error.
        binding?.refreshLayout?.setOnRefreshListener { fetchSections(); fetchHome() }
        binding?.seeAllBoots?.setOnClickListener {
            startActivity(wellnessListActivity.create(requireContext()))
        }
        binding?.pagerView?.adapter = bannerAdapter
        binding?.indicator?.setViewPager(binding?.pagerView)
        binding?.pagerView?.startAutoScroll()
        binding?.indicatorCatagory?.setViewPager(binding?.pagerViewCatagory)
        binding?.recyclerArticle?.adapter = articlesAdapter
        // The two loads run side by side and may answer in either order; neither waits for the
        // other.
        fetchSections()
        fetchHome()
    }

    /** The banners, the category pages and the newest articles around the feed. */
    private fun fetchHome() {
        apiClient.getRecomment().enqueue(object : MainThreadCallback<Recomment>(activity) {
            override fun onSuccess(data: Recomment?) {
                val banners = data?.banners.orEmpty()
                bannerAdapter.addAll(banners)
                // With 4 banners the indicator shows 4 dots and the pager starts at item 4000, a
                // multiple of the count. With no banners, both values are 0.
                binding?.indicator?.count = banners.size
                // Far into the pager's endless range, on the first banner, so it swipes both ways.
                binding?.pagerView?.currentItem = banners.size * 1000
            }
        })
        apiClient.getCategories().enqueue(object : MainThreadCallback<Page<Categories>>(activity) {
            override fun onSuccess(data: Page<Categories>?) {
                // Splits the categories into pages of 8: 19 categories give pages of 8, 8 and 3.
                // No categories give no pages, so the pager stays empty and the indicator counts
                // 0.
                val pages = data?.entities.orEmpty().chunked(CATEGORIES_A_PAGE)
                // A new adapter is built for each answer. It uses childFragmentManager, so each
                // category page is a child of this fragment, and only the page in view is resumed.
                binding?.pagerViewCatagory?.adapter = object : FragmentStatePagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                    override fun getCount() = pages.size
                    override fun getItem(position: Int) = CategoryFragment.parser(pages[position])
                }
                binding?.indicatorCatagory?.count = pages.size
            }
        })
        apiClient.getArticlesRecent(null).enqueue(object : MainThreadCallback<ArrayList<News>>(activity) {
            override fun onSuccess(data: ArrayList<News>?) {
                articlesAdapter.addAll(data.orEmpty())
            }
        })
    }

    private fun fetchSections() {
        // Cancelling first stops an earlier, slower answer from overwriting a newer feed.
        callSections?.cancel()
        callSections = apiClient.getHomeProductRecomment()
        callSections?.enqueue(object : MainThreadCallback<ArrayList<Sectionproduct>>(activity) {
            override fun onSuccess(data: ArrayList<Sectionproduct>?) {
                // The spinner is stopped on both outcomes; otherwise a failed refresh would leave
                // it running.
                binding?.refreshLayout?.isRefreshing = false
                // A null body becomes an empty list: every banner turns null and every product
                // list empty, replacing the feed shown before.
                controller.setData(toUI(data ?: arrayListOf()))
            }

            // On error the controller keeps the feed it already had. The dialog appears only when
            // the host is an AbstractActivity.
            override fun onError(response: Response<ArrayList<Sectionproduct>>?, error: Error?) {
                binding?.refreshLayout?.isRefreshing = false
                (activity as? AbstractActivity)?.showErrorDialog(error)
            }
        })
    }

    /**
     * Each section is known by its config key, the same key a banner tap passes on to open the
     * section's full product list.
     */
    private fun toUI(sections: List<Sectionproduct>): HomeFragmentUI {
        // If a key repeats, the first section with it wins. A missing key gives null.
        fun section(key: String) = sections.firstOrNull { it.key == key }
        fun banner(key: String) = section(key)?.let { HomeFragmentUI.BannerImage(it.image, it.name) }
        // A missing section gives a null banner and an empty product list, so the controller never
        // gets a half-built section.
        fun products(key: String) = section(key)?.products ?: emptyList()
        return HomeFragmentUI(
            bannerPhamacyUI = banner(PHARMACY),
            bannerFlashSaleUI = banner(FLASH_SALE),
            bannerPromotionOfMonth = banner(PROMOTION_OF_MONTH),
            bannerNewproductUI = banner(NEW_PRODUCTS),
            bannerClearanceUI = banner(CLEARANCE),
            flashSaleUI = products(FLASH_SALE),
            promotionOfMonthUI = products(PROMOTION_OF_MONTH),
            newProductUI = products(NEW_PRODUCTS),
            clearanceUI = products(CLEARANCE)
        )
    }

    /**
     * The flash sale has run out: the screen on top tells the member, and the feed is loaded again
     * without the expired section.
     */
    private fun onFlashSaleEnd() {
        // The event goes to every registered subscriber, not just this fragment's host; the feed
        // reload starts right after it.
        EventBus.getDefault().post(FlashSaleEndEvent())
        fetchSections()
    }

    private fun showBanner(banner: Banner) {
        // A URL the router cannot map gives null, and then the tap does nothing.
        NavigationRouter.getInstance().getActivityIntentRoute(requireContext(), banner.url)?.let {
            startActivity(it)
        }
    }

    private fun showProducts(config: String) {
        startActivity(SearchProductResultActivity.createByHomeBanner(requireContext(), config))
    }

    private fun showShopDetail(id: String) {
        val intent = Intent(requireContext(), ShoppingDetailActivity::class.java)
        // The product id travels under the plain key "id", so the detail screen must read it under
        // the same name.
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * The server toggles the product in the member's favourites; the feed is then loaded again so
     * every heart shows the stored state. As in AllCategoriesProductActivity, only a card member
     * may: anyone else gets the connect-card dialog, and the tap is refused (false).
     */
    private fun favoriteProduct(itemCode: String?): Boolean {
        // "!= true" treats a missing user and a null flag both as not a member.
        if (Boots.getInstance().user?.ismemberboot != true) {
            (activity as? AbstractActivity)?.showConnectCardDialog()
            return false
        }
        // Cancelling the pending call drops its callback, so only the latest tap's answer triggers
        // a reload.
        callFavorite?.cancel()
        callFavorite = apiClient.postFavoriteProduct(FavoriteFrom(itemCode))
        callFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(activity) {
            override fun onSuccess(data: SimpleResponse?) {
                fetchSections()
            }

            // The reload also runs after a failure, so the hearts are redrawn from the server's
            // state even when the toggle did not go through.
            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                (activity as? AbstractActivity)?.showErrorDialog(error)
                fetchSections()
            }
        })
        // true tells the controller the tap was accepted; the real state arrives with the reload.
        return true
    }

    /**
     * Only the two held calls can be cancelled. An answer from fetchHome that arrives later finds
     * a null binding and changes no views.
     */
    override fun onDestroyView() {
        callSections?.cancel()
        callFavorite?.cancel()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_SIZE = "EXTRA_SIZE"
        private const val CATEGORIES_A_PAGE = 8
        /**
         * These config keys are matched against Sectionproduct.key in toUI. They are visible
         * outside the class so other code can name the same sections.
         */
        const val PHARMACY = "pharmacy-config"
        const val FLASH_SALE = "flashsales-home-config"
        const val PROMOTION_OF_MONTH = "promotion-of-the-month-config"
        const val NEW_PRODUCTS = "new-products-config"
        const val CLEARANCE = "clearance-sales-config"

        /**
         * The size is stored only when it is not null; a null size leaves the arguments bundle
         * empty.
         */
        fun newInstance(size: Int?): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply { size?.let { putInt(EXTRA_SIZE, it) } }
            }
        }
    }
}
