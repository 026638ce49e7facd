/*
 * Shows either brands or shop categories in a grid, chosen by the integer extra EXTRA_TYPE: 11 for
 * brands, 12 for categories. onCreate attaches the matching adapter and calls its loader, getbrand
 * or getCat. Each loader cancels its earlier call, fetches a page through apiClient, sets the
 * grid's column count and fills the adapter. Swipe refresh calls the same loader. Tapping a
 * category opens DeptActivity with the category's name and id; tapping a brand opens
 * AllCategoriesProductActivity by code with mode 2.
 */
package com.nornenix.th.activities.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.BrandsAdapter
import com.nornenix.th.activities.home.fragments.adapters.CategoriseAdapter
import com.nornenix.th.domain.activity.BaseShoppingActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.product.Brands
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_all_categories.*
import retrofit2.Call
import retrofit2.Response

class AllCategoriesActivity : BaseShoppingActivity() {
 /**
  * The default of -1 matches neither branch, so without the extra no adapter is attached, nothing
  * loads and the title is empty.
  */
 private var itemsType = -1
    private var callCategories: Call<Page<Categories>>? = null
    private var callBrand: Call<Page<Brands>>?= null
    /**
     * Null names or ids from the adapter callbacks become empty strings before the next screen is
     * started.
     */
    private var categories = CategoriseAdapter { name, id -> showAllCategoriesProductActivity(name ?: "", id ?: "") }
    private var brands =  BrandsAdapter{ name, code -> showAllproduct(name ?: "", code ?: "") }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_all_categories)
        itemsType = intent.getIntExtra("EXTRA_TYPE", -1)
        setSupportActionBar(actionBarView)
        supportActionBar?.title = getItemTitle()
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // 11: brands, 12: shop categories
        when (itemsType){
            12 -> {
                cat_cyccle.adapter = categories
                getCat()
            }
            11 -> {
                cat_cyccle.adapter = brands
                getbrand()
            }
        }
        // For any other type the else branch stops the spinner right away, because no request
        // exists that would stop it.
        refreshingLayoutt.setOnRefreshListener {
            when (itemsType) {
                12 -> getCat()
                11 -> getbrand()
                else -> refreshingLayoutt.isRefreshing = false
            }
        }
    }
    private fun getItemTitle():  String{
        return  when(itemsType){
            11 -> getString(R.string.brands)
            12 -> getString(R.string.shop_categories)
            else -> ""
        }
    }
    private fun showAllCategoriesProductActivity(namee: String, id: String) {
        val intent = Intent(this,DeptActivity::class.java)
        // DeptActivity reads these two extras back under the same keys, "name" and "id".
        intent.putExtra("name", namee)
        intent.putExtra("id", id)
       startActivity(intent)
    }
    private fun showAllproduct(name: String, id: String) {
        // The final argument 2 goes to createByCode unchanged; DeptActivity passes 1 for
        // department taps.
        startActivity(AllCategoriesProductActivity.createByCode(this,name,id,2))
    }

    private fun getCat() {
        callCategories?.cancel()
        callCategories = apiClient.getCategories()
        callCategories?.enqueue(object : MainThreadCallback<Page<Categories>>(this) {
            override fun onSuccess(b: Page<Categories>?) {
                // Copies entities by index. i runs from 1 to the size, so i-1 covers every index,
                // and zero entities give an empty range and an empty list.
                val resultMax = (b?.entities?.size?:0)
                val lsttem = arrayListOf<Categories>()
                for (i in 1..resultMax){
                    lsttem.add(b?.entities!![i-1])
                }
                // Categories use five columns; the layout manager is set again on every successful
                // load.
                cat_cyccle.layoutManager = GridLayoutManager(baseContext,5, GridLayoutManager.VERTICAL,false)
                categories.addAll(lsttem)
                refreshingLayoutt.isRefreshing = false
            }
            override fun onError(response: Response<Page<Categories>>?, error: Error?) {
                // Only the spinner is stopped here; the grid keeps whatever it showed before.
                refreshingLayoutt.isRefreshing = false
            }
        })
    }
    private fun getbrand(){
        callBrand?.cancel()
        callBrand = apiClient.getBrands()
        callBrand?.enqueue(object : MainThreadCallback<Page<Brands>>(this) {
            override fun onSuccess(body: Page<Brands>?) {
                val Brands = arrayListOf<Brands>()
                body?.entities?.let { Brands.addAll(it) }
               // Brands use three columns, set again on each successful load.
               cat_cyccle.layoutManager = GridLayoutManager(baseContext,3, GridLayoutManager.VERTICAL,false)
                brands.addAll(Brands)
                Log.d("Success_VERIFYOTP","BRANDS "+ Brands)
                refreshingLayoutt.isRefreshing = false
            }
            override fun onError(response: Response<Page<Brands>>?, error: Error?) {
                refreshingLayoutt.isRefreshing = false
            }
        })
    }
    companion object
}
