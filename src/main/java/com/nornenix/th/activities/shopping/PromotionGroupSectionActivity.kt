/*
 * Reads the group id from its extra, loads the group name for the toolbar, and loads sections page
 * by page into one list. After each page the adapter receives that whole list. The fields nextPage
 * and loading drive paging: the scroll listener asks for nextPage only while no load is running
 * and a next page is known. A pull to refresh or a favourite change loads page one again and
 * replaces the list. The activity is its own adapter listener for product taps, favourite taps and
 * section info.
 */
package com.nornenix.th.activities.shopping

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.PromotionGroupSelectionAdapter
import com.nornenix.th.activities.shopping.interfaces.OnProductionGroupSectionListener
import com.nornenix.th.domain.FavoriteFrom
import com.nornenix.th.domain.PromotionGroup
import com.nornenix.th.domain.PromotionGroupSection
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.product.Product
import com.nornenix.th.framework.http.MainThreadCallback

import kotlinx.android.synthetic.main.activity_promotion_group_section.*

import retrofit2.Call
import retrofit2.Response

/**
 * One promotion group (deep link promotions-product/{id}): its sections, each with a product
 * grid, loaded page by page as the list is scrolled to its end.
 */
class PromotionGroupSectionActivity : AbstractActivity(), OnProductionGroupSectionListener {

    /**
     * Taken from EXTRA_ID; a null id is sent to the server as an empty string.
     */
    private var promotionId: String? = null
    private var callGroup: Call<PromotionGroup>? = null
    private var callSections: Call<Page<PromotionGroupSection>>? = null
    private var callFavorite: Call<SimpleResponse>? = null

    /**
     * This activity is passed in as the listener for product, favourite and info taps.
     */
    private val adapter = PromotionGroupSelectionAdapter(this)
    /**
     * Sections are gathered across all pages loaded so far, and this whole list goes to the
     * adapter after each page.
     */
    private val sections = arrayListOf<PromotionGroupSection>()
    /**
     * The page to ask for next. It stays null until a response names a next page and becomes null
     * again on the last page, so scrolling does not load before the first page or past the last.
     */
    private var nextPage: Int? = null
    /**
     * Set for the whole time a request is in flight, so the many scroll events near the end ask
     * for a page only once.
     */
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_promotion_group_section)
        promotionId = intent.getStringExtra(EXTRA_ID)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page is asked for once the last section is on screen.
                if (!loading && nextPage != null &&
                    layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
                    fetchSections(nextPage)
                }
            }
        })
        // A refresh cancels any page load in flight and starts again from the first page.
        swipeRefreshLayout.setOnRefreshListener { fetchSections(null) }

        // The name and the first page load in parallel; the toolbar title stays empty until the
        // group arrives.
        fetchGroup()
        fetchSections(null)
    }

    private fun fetchGroup() {
        callGroup?.cancel()
        callGroup = apiClient.getPromotionGroup(promotionId ?: "")
        callGroup?.enqueue(object : MainThreadCallback<PromotionGroup>(this) {
            override fun onSuccess(data: PromotionGroup?) {
                actionBarView.findViewById<TextView>(R.id.toolbar_title).text = data?.name
            }

            override fun onError(response: Response<PromotionGroup>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * A null page loads the first page again and replaces the sections shown.
     */
    private fun fetchSections(page: Int?) {
        loading = true
        callSections?.cancel()
        callSections = apiClient.getNewPromotionGroupSectionList(promotionId ?: "", page, null)
        callSections?.enqueue(object : MainThreadCallback<Page<PromotionGroupSection>>(this) {
            override fun onSuccess(data: Page<PromotionGroupSection>?) {
                loading = false
                swipeRefreshLayout.isRefreshing = false
                if (page == null) sections.clear()
                data?.entities?.let { sections.addAll(it) }
                // A missing or non-numeric next page id becomes null and stops paging; "3" becomes
                // 3.
                nextPage = data?.pageInformation?.nextPageId?.toIntOrNull()
                adapter.addAll(sections)
            }

            override fun onError(response: Response<Page<PromotionGroupSection>>?, error: Error?) {
                // Only the flags are reset, so a later scroll retries the same nextPage.
                loading = false
                swipeRefreshLayout.isRefreshing = false
            }
        })
    }

    /**
     * Opens the detail screen with the product id and the product itself.
     */
    override fun onSelectProduct(product: Product?) {
        val intent = Intent(this, ShoppingDetailActivity::class.java)
        intent.putExtra("id", product?.id)
        intent.putExtra("product", product)
        startActivity(intent)
    }

    /**
     * The server toggles the product in the member's favourites; the sections are then loaded
     * again so every heart shows the new state.
     */
    override fun onSelectProductFav(product: Product?, integer: Int?) {
        callFavorite?.cancel()
        callFavorite = apiClient.postFavoriteProduct(FavoriteFrom(product?.item_code))
        callFavorite?.enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(data: SimpleResponse?) {
                // The reload restarts from page one, so sections from later pages are dropped
                // until they are scrolled to again.
                fetchSections(null)
            }

            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * Shows the section's name and description; OK only closes the dialog.
     */
    override fun onSelectSectionInfo(section: PromotionGroupSection?) {
        AlertDialog.Builder(this)
            .setTitle(section?.getSectionName(this))
            .setMessage(section?.description)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    override fun onDestroy() {
        callGroup?.cancel()
        callSections?.cancel()
        callFavorite?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The same key is used by create() to write the id and by onCreate to read it.
         */
        private const val EXTRA_ID = "EXTRA_ID"

        fun create(context: Context, id: String?): Intent {
            return Intent(context, PromotionGroupSectionActivity::class.java).apply {
                putExtra(EXTRA_ID, id)
            }
        }
    }
}
