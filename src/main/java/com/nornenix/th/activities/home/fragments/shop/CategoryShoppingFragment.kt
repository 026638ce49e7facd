/*
 * Shows product categories in three RecyclerViews, all filled by one network fetch: a vertical
 * list of every category, a horizontal strip of the first four, and a vertical selection list.
 * Tapping a strip or selection entry scrolls the vertical list to that index, and tapping a
 * vertical item opens the product screen for its code and name. The fetch runs when the activity
 * is created and again on swipe-to-refresh. It also fills categoriesHead, which the popup menu
 * reads to build one item per category, using each item's index as its id and as the scroll
 * target.
 */
package com.nornenix.th.activities.home.fragments.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.nornenix.th.R
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.fragments.shop.adapters.CategoryShoppingAdapter
import com.nornenix.th.activities.home.fragments.shop.adapters.ListCategoryAdapter
import com.nornenix.th.databinding.FragmentCategoryShoppingBinding
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.ListCategories
import com.nornenix.th.framework.http.MainThreadCallback
import org.greenrobot.eventbus.EventBus
import retrofit2.Call
import retrofit2.Response

class CategoryShoppingFragment  : AbstractFragment() {

    private var callCategory: Call<Page<Categories>>? = null
    private var callListCategories: Call<ArrayList<ListCategories>>? = null
    private lateinit var binding: FragmentCategoryShoppingBinding


    /**
     * Category names in the order the server returned them; a name's position here becomes a popup
     * item id and the row index scrolled to in the vertical list.
     */
    val categoriesHead: ArrayList<String> = ArrayList()

    /**
     * A null code or name reaches showAllproduct as the text "null", because toString is called on
     * a nullable value.
     */
    private val adapter = CategoryShoppingAdapter { code, name ->
        this@CategoryShoppingFragment.showAllproduct(code.toString(), name.toString())
    }

    private fun showAllproduct(code: String, name: String) {
        startActivity(AllCategoriesProductActivity.createByCode(requireContext(), code, name,1))
    }

    /**
     * Puts the clicked index at the top of the vertical list, offset by 1 pixel; a null index
     * falls back to the first row.
     */
    private val adapterList = ListCategoryAdapter { listCategories: Int? ->
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.recycle_category).layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(listCategories ?: 0, 1)
    }

    /**
     * Same scroll as the strip, then hides the selection list once a category is picked.
     */
    private val adapterSelect = ListCategoryAdapter { listCategories: Int? ->
        val layoutManager =
            requireView().findViewById<RecyclerView>(R.id.recycle_category).layoutManager as LinearLayoutManager
        layoutManager.scrollToPositionWithOffset(listCategories ?: 0, 1)
        requireView().findViewById<RecyclerView>(R.id.recycle_select).visibility = View.GONE

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentCategoryShoppingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Runs after onCreateView, so binding is set; adapters are attached before the first fetch so
     * its results have somewhere to go.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val manager = LinearLayoutManager(activity)
        binding.recycleCategory.layoutManager = manager

        binding.recycleCategory.adapter = adapter

        val managerList = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        binding.recycleListCategory.layoutManager = managerList
        binding.recycleListCategory.adapter = adapterList

        val managerSelect = LinearLayoutManager(activity)
        binding.recycleSelect.layoutManager = managerSelect

        binding.recycleSelect.adapter = adapterSelect

        getListCategories()

        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshingLayoutcat)
            .setOnRefreshListener { getListCategories() }

        binding.listCategory.setOnClickListener { v: View? ->
            val popup = PopupMenu(
                activity,
                requireView().findViewById<LinearLayout>(R.id.listCategory)
            )
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.popup_menu, popup.menu)
            // i is used as group, id and order of each added item, so a menu item's id equals the
            // category's index in categoriesHead.
            var i = 0
            for (item in categoriesHead) {
                popup.menu.add(i, i, i, item)
                i++
            }
            popup.setOnMenuItemClickListener { item: MenuItem ->

                val itemId = item.getItemId()
                (requireView().findViewById<RecyclerView>(R.id.recycle_category).layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                    itemId,
                    1
                )
                adapterList.setColor(itemId)
                adapterList.notifyDataSetChanged()
                // Returns false, reporting the click as not consumed.
                false
            }
            popup.show()
        }
    }

    fun getListCategories() {
        // Cancels a fetch still in flight so a refresh started before it finishes doesn't get two
        // responses.
        callListCategories?.cancel()
        callListCategories = apiClient.getListCategories()
        callListCategories?.enqueue(object :
            MainThreadCallback<ArrayList<ListCategories>>(activity) {
            override fun onSuccess(data: ArrayList<ListCategories>?) {
                binding.refreshingLayoutcat.isRefreshing = false
                val categoriesCon: ArrayList<ListCategories> = ArrayList<ListCategories>()
                val categoriesHeadCon: ArrayList<ListCategories> = ArrayList<ListCategories>()
                categoriesCon.clear()
                categoriesHeadCon.clear()
                // categoriesHead is a field that outlives each fetch, so it is emptied here to
                // keep a refresh from duplicating popup items.
                categoriesHead.clear()

                if (data != null) {
                    categoriesHeadCon.addAll(data)
                }

                // The first four categories go to the horizontal list
                for (i in 1..4) {
                    // getOrNull skips missing positions: with 2 categories, i = 3 and 4 add
                    // nothing and the strip shows 2; null data leaves it empty.
                    data?.getOrNull(i - 1)?.let { categoriesCon.add(it) }
                }

                adapterList.addAll(categoriesCon)
                adapter.addAll(categoriesHeadCon)
                adapterSelect.addAll(categoriesHeadCon)

                data?.forEach {
                    if (it != null) {
                        categoriesHead.add(it.category_name)
                    }
                }
            }

            // Only stops the refresh spinner; the lists keep whatever the last successful fetch
            // put in them.
            override fun onError(response: Response<ArrayList<ListCategories>>?, error: Error?) {
                binding.refreshingLayoutcat.isRefreshing = false
            }
        })

    }

    override fun onDestroy() {
        callCategory?.cancel()
        EventBus.getDefault().unregister(this@CategoryShoppingFragment)
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
