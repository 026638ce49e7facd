package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentController
import com.nornenix.th.activities.home.epoxy.controller.HomeFragmentUI
import com.nornenix.th.activities.home.wellnessListActivity
import com.nornenix.th.activities.searchproduct.SearchProductResultActivity
import com.nornenix.th.activities.shopping.ShoppingDetailActivity
import com.nornenix.th.databinding.FragmentHomeSectionBinding
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.banner.Banner
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.home.Sectionproduct
import com.nornenix.th.events.FlashSaleEndEvent
import com.nornenix.th.events.RequestPharmacyEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.NavigationRouter

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

/**
 * The Home tab: the home feed (pharmacy banner, flash sale with its timer, promotion of the
 * month, new products, clearance) loaded from home/v2/sections and drawn by
 * HomeFragmentController.
 */
class HomeFragment : AbstractFragment() {

    private var binding: FragmentHomeSectionBinding? = null
    private var callSections: Call<ArrayList<Sectionproduct>>? = null
    private var callFavorite: Call<SimpleResponse>? = null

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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentHomeSectionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.epoxyListHome?.setController(controller)
        binding?.refreshLayout?.setOnRefreshListener { fetchSections() }
        binding?.seeAllBoots?.setOnClickListener {
            startActivity(wellnessListActivity.create(requireContext()))
        }
        fetchSections()
    }

    private fun fetchSections() {
        callSections?.cancel()
        callSections = apiClient.getHomeProductRecomment()
        callSections?.enqueue(object : MainThreadCallback<ArrayList<Sectionproduct>>(activity) {
            override fun onSuccess(data: ArrayList<Sectionproduct>?) {
                binding?.refreshLayout?.isRefreshing = false
                controller.setData(toUI(data ?: arrayListOf()))
            }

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
        fun section(key: String) = sections.firstOrNull { it.key == key }
        fun banner(key: String) = section(key)?.let { HomeFragmentUI.BannerImage(it.image, it.name) }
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
        EventBus.getDefault().post(FlashSaleEndEvent())
        fetchSections()
    }

    private fun showBanner(banner: Banner) {
        NavigationRouter.getInstance().getActivityIntentRoute(requireContext(), banner.url)?.let {
            startActivity(it)
        }
    }

    private fun showProducts(config: String) {
        startActivity(SearchProductResultActivity.createByHomeBanner(requireContext(), config))
    }

    private fun showShopDetail(id: String) {
        val intent = Intent(requireContext(), ShoppingDetailActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * The server toggles the product in the member's favourites; the feed is then loaded again so
     * every heart shows the stored state.
     */
    private fun favoriteProduct(itemCode: String?) {
        callFavorite?.cancel()
        callFavorite = apiClient.postFavoriteProduct(FavoriteFrom(itemCode))
        callFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(activity) {
            override fun onSuccess(data: SimpleResponse?) {
                fetchSections()
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                (activity as? AbstractActivity)?.showErrorDialog(error)
                fetchSections()
            }
        })
    }

    override fun onDestroyView() {
        callSections?.cancel()
        callFavorite?.cancel()
        binding = null
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_SIZE = "EXTRA_SIZE"
        const val PHARMACY = "pharmacy-config"
        const val FLASH_SALE = "flashsales-home-config"
        const val PROMOTION_OF_MONTH = "promotion-of-the-month-config"
        const val NEW_PRODUCTS = "new-products-config"
        const val CLEARANCE = "clearance-sales-config"

        fun newInstance(size: Int?): HomeFragment {
            return HomeFragment().apply {
                arguments = Bundle().apply { size?.let { putInt(EXTRA_SIZE, it) } }
            }
        }
    }
}
