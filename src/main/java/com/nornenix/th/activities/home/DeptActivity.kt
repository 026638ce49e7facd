/*
 * Shows the departments of one category in a four-column grid. onCreate reads the name and id
 * extras that AllCategoriesActivity sets, and uses the name as the title. The id is passed to
 * apiClient.getCategory, and the depts list in the response fills DeptAdapter. Swipe refresh runs
 * the same fetch after cancelling any earlier one. Tapping a department opens
 * AllCategoriesProductActivity by code with mode 1.
 */
package com.nornenix.th.activities.home

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.adapters.DeptAdapter
import com.nornenix.th.domain.activity.BaseShoppingActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.product.Categories
import com.nornenix.th.domain.product.Dept
import com.nornenix.th.framework.http.MainThreadCallback
import kotlinx.android.synthetic.main.activity_dept.*
import retrofit2.Call
import retrofit2.Response

class DeptActivity : BaseShoppingActivity() {

    private var callDept: Call<Categories>? = null
    private var dapts = DeptAdapter{ name, code -> showAllproduct(name ?: "", code ?: "") }
    private var id_2 : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dept)
        val bundle = intent
        val names = bundle.getStringExtra("name")
        val ids = bundle.getStringExtra("id")
        // A missing id becomes an empty string, and that empty string is still sent to
        // getCategory.
        id_2 = ids ?: ""
        setSupportActionBar(actionBarView)
            supportActionBar?.title = names
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        Dept_row.adapter = dapts
        getDept()
        refreshingLayoutt.setOnRefreshListener {
            getDept()
        }
    }

    private fun showAllproduct(name: String, id: String) {
        startActivity(AllCategoriesProductActivity.createByCode(this,name,id,1))
    }

    private fun getDept(){
        // Cancelling the earlier request means only the latest response fills the grid.
        callDept?.cancel()
        callDept = apiClient.getCategory(id_2)
        callDept?.enqueue(object : MainThreadCallback<Categories>(this) {
            override fun onSuccess(body: Categories?) {
                val Depts = arrayListOf<Dept>()
                // A null body or a null depts list passes an empty list to the adapter.
                body?.depts?.let { Depts.addAll(it) }
                Dept_row.layoutManager = GridLayoutManager(this@DeptActivity,4)
                dapts.addAll(Depts)
                refreshingLayoutt.isRefreshing = false
            }
            override fun onError(response: Response<Categories>?, error: Error?) {
                // Only the spinner stops; the departments already shown stay as they were.
                refreshingLayoutt.isRefreshing = false
            }
        })
    }
}
