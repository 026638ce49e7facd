/*
 * Shows shop brands in an Epoxy list fed by two requests, an ascending brand page and a
 * popular-brand list, both merged into one brandSelectUI value that is pushed to the controller
 * after each response. The brand page becomes a section list with a header row before each new
 * first letter. The same pass fills a letter index for a side fast-scroll list. Picking an index
 * entry scrolls the brand list to the recorded header position, shifted by the popular count.
 * Picking a brand opens AllCategoriesProductActivity by code. Pull-to-refresh reissues both
 * requests and cancels any still running.
 */
package com.nornenix.th.activities.home.fragments.shop

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.home.AllCategoriesProductActivity
import com.nornenix.th.activities.home.fragments.shop.adapters.BrandsShoppingAdpter
import com.nornenix.th.activities.home.fragments.shop.adapters.FastScrollAdapter
import com.nornenix.th.activities.searchproduct.epoxy.controller.BrandSelectController
import com.nornenix.th.activities.searchproduct.epoxy.controller.brandSelectUI
import com.nornenix.th.databinding.FragmentBrandsShoppingBinding
import com.nornenix.th.domain.BrandsSort
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.framework.http.MainThreadCallback

import retrofit2.Call
import retrofit2.Response

class BrandsFragment: AbstractFragment() {

    private lateinit var binding: FragmentBrandsShoppingBinding
    /**
     * A null name or code becomes an empty string here, unlike selectBrand, which ignores the tap.
     */
    private val adapter = BrandsShoppingAdpter { name, code ->
        showAllproduct(name ?: "", code ?: "")
    }
    /**
     * Both calls are kept so that a new request can cancel the previous one of the same kind.
     */
    private var callBrand: Call<Page<Brands>>? = null
    private var callBrandPop: Call<ArrayList<Brands>>? = null

    private var brandSelectData = brandSelectUI()
    private var mBrands: ArrayList<Brands>? = null
    private var mSectionList: ArrayList<BrandsSort>? = null
    /**
     * Lazy because selectBrand is declared further down, and an eager initializer would capture it
     * before it is assigned.
     */
    private val controller by lazy { BrandSelectController<Any>(selectBrand) }
    private val listText = arrayListOf<String>()
    private var sizePop = 0
    /**
     * Holds the 1-based indexes of the header rows in mSectionList, in the same order as the
     * listText entries after "#".
     */
    val positionScroll = ArrayList<Int>()
    /**
     * Index 0 ("#") goes to the top. Otherwise, with 3 popular brands and headers at 1 and 4,
     * index 2 reads positionScroll[1]=4 and scrolls to 4+3-1=6, the header's 0-based index after
     * the popular rows.
     */
    private val adapterScroll: FastScrollAdapter = FastScrollAdapter { string ->
        if (string == 0){
            val layoutManager = (view?.findViewById(R.id.recycle_brands) as EpoxyRecyclerView).layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(0,1)
        }else{
            val layoutManager = (view?.findViewById(R.id.recycle_brands) as EpoxyRecyclerView).layoutManager as LinearLayoutManager
            layoutManager.scrollToPositionWithOffset(positionScroll[(string ?: 1) - 1] + sizePop- 1 , 1)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentBrandsShoppingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        getBrands()
        getBrandPop()
        // Gives the controller its initial data before either response arrives.
        controller.setData(brandSelectData)
        binding.recycleBrands.setController(controller)
        binding.refreshingLayoutt.setOnRefreshListener {
            getBrands()
            getBrandPop()
        }
        view?.findViewById<RecyclerView>(R.id.fastScroll)?.layoutManager = LinearLayoutManager(context)
        view?.findViewById<RecyclerView>(R.id.fastScroll)?.adapter = adapterScroll
    }

    private val selectBrand: (String?, String?) -> Unit = { name, code ->
        Log.d("TAG", "code:"+ code)
        Log.d("TAG", "name:"+ name)
        if (name != null && code != null){
            showAllproduct(name, code)
        }
    }

    private fun showAllproduct(name: String, code: String) {
        startActivity(
            AllCategoriesProductActivity.createByCode(
                requireContext(), name, code, 2
            )
        )
    }

    /**
     * For names Adidas, Apple and Bose the result is [A header, Adidas, Apple, B header, Bose],
     * listText gains "#", "A" and "B", and positionScroll gains 1 and 4.
     */
    private fun getHeaderListLatter(listBrand: ArrayList<BrandsSort>) {
        var págeLetter = ""
        listBrand.forEach {
            val firstLetter =
                (it.name?.substring(0,1) ?: "").toUpperCase()
            // A header is added only when the letter changes, so one header per letter depends on
            // the input being sorted by name.
            if (!TextUtils.equals(págeLetter, firstLetter)) {
                val branSelectt = BrandsSort(firstLetter, it.image, it.code, true)
                mSectionList!!.add(branSelectt)
                págeLetter = firstLetter
            }
            mSectionList!!.add(it)
        }
        // Only the second component is replaced, so brands and popular data from other responses
        // are kept.
        brandSelectData = brandSelectUI(brandSelectData.component1(), mSectionList,  brandSelectData.component3())
        // "#" is kept at index 0, which the scroll callback maps to the top of the list.
        if (!listText.contains( "#")){
            listText.add("#")
        }
        for (index in 1 .. (mSectionList?.size?:0)){
            // Letters already in listText are skipped, so a letter keeps the position recorded
            // when it was first added.
            if (!listText.contains(mSectionList!![index - 1] .name?:"") && mSectionList!![index - 1].isSection == true ){
                mSectionList!![index - 1] .name?.let { listText.add( it) }
                positionScroll.add(index ) // 1 เพราะไม่เอา position 0 // 1 เพราะ เป็น position ของ เป็น header
            }
        }

        adapterScroll.addAll(listText)
    }

    private fun getBrandPop() {
        val callPop = this.callBrandPop
        // Cancelling the earlier call keeps a late response from overwriting the data after a
        // refresh.
        callPop?.cancel()
        callBrandPop = apiClient.getBrandPop()
        callBrandPop?.enqueue(object : MainThreadCallback<ArrayList<Brands>>(activity) {
            override fun onSuccess(data: ArrayList<Brands>?) {
                data?.let {
                    brandSelectData = brandSelectUI(brandSelectData.component1(), brandSelectData.component2(), it)
                    controller.setData(brandSelectData)
                    // sizePop changes only when data arrives, so an error keeps the previous
                    // scroll offset.
                    sizePop = it.size
                }

                binding.refreshingLayoutt.isRefreshing = false
            }

            override fun onError(
                response: Response<ArrayList<Brands>>,
                e: Error?
            ) {
                // The refresh indicator is cleared on both success and error.
                binding.refreshingLayoutt.isRefreshing = false
                Log.d("TAG", "onError: it "+e)
            }
        })
    }

    private fun getBrands() {
        val call = this.callBrand
        call?.cancel()
        this.callBrand = apiClient.getBrands("brand","asc")
        this.callBrand?.enqueue(object : MainThreadCallback<Page<Brands>>(activity) {
            override fun onSuccess(data: Page<Brands>?) {
                data?.entities?.let {
                    mBrands = it
                    // A fresh list is needed before getHeaderListLatter, which dereferences
                    // mSectionList with !! and only appends to it.
                    mSectionList = arrayListOf()
                    val listHeader = arrayListOf<BrandsSort>()
                    for (index in mBrands!!.indices){
                        // The string template turns a null brand_name into the text "null" rather
                        // than a null name.
                        listHeader.add(BrandsSort("${mBrands!![index].brand_name}", mBrands!![index].image,mBrands!![index].brand_code, false))
                    }
                    getHeaderListLatter(listHeader)
                    // The raw entities become the first component, and the section and popular
                    // lists are carried over.
                    brandSelectData = brandSelectUI(it, brandSelectData.component2(), brandSelectData.component3())
                    controller.setData(brandSelectData)
               }

                adapter.addAll(data?.entities)

                binding.refreshingLayoutt.isRefreshing = false
            }

            override fun onError(
                response: Response<Page<Brands>>,
                e: Error?
            ) {
                binding.refreshingLayoutt.isRefreshing = false
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
