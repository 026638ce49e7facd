/*
 * Shows product categories passed in through the fragment arguments, and opens a department screen
 * for a chosen category. A caller builds the fragment with parser, which stores the list in the
 * arguments bundle under "Category". onViewCreated reads the list back, copies it into the
 * CategoryUI state, gives that state to the Epoxy controller and attaches the controller to
 * cate_epoxy. The controller reports a selection through onAllCategories, which starts
 * DeptActivity with the category's name and id.
 */
package com.nornenix.th.activities.home.fragments.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf

import com.nornenix.th.R
import com.nornenix.th.activities.home.DeptActivity
import com.nornenix.th.activities.home.epoxy.controller.CategoryFragmentController
import com.nornenix.th.activities.home.epoxy.controller.CategoryUI
import com.nornenix.th.domain.fragment.AbstractFragment
import com.nornenix.th.domain.product.Categories

import kotlinx.android.synthetic.main.fragment_category.*

class CategoryFragment : AbstractFragment() {
    private var dataitem: ArrayList<Categories>? = null
    // Declared before CategoryEpoxy because properties are initialized in declaration order, and
    // the controller takes this value when it is constructed. The callback receives the title
    // first and the id second, and passes them to showAllCategoriesProductActivity in the opposite
    // order.
    private val onAllCategories: (title: String, id: String) -> Unit = { title: String, id: String ->
        showAllCategoriesProductActivity(id, title)
    }
    private var CategoryEpoxy = CategoryFragmentController(onAllCategories)
    private var CategoryFragmentUI = CategoryUI()

    companion object {
        fun parser(item: List<Categories>?) : CategoryFragment {
            return CategoryFragment().apply {
                arguments = bundleOf ("Category" to  item)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dataitem = arguments?.getParcelableArrayList<Categories>("Category")

        CategoryFragmentUI = CategoryFragmentUI.copy(categories = dataitem)
        CategoryEpoxy.setData(CategoryFragmentUI)
        cate_epoxy.setController(CategoryEpoxy)
    }
    private fun showAllCategoriesProductActivity(id : String, name: String) {

        val intent = Intent(context, DeptActivity::class.java)
        intent.putExtra("name", name)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
