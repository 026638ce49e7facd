/*
 * Hosts two child fragments in a ViewPager with a SmartTabLayout as its tab strip. onViewCreated
 * builds the page list, sets it on the pager, and then binds the tabs to that pager.
 */
package com.nornenix.th.activities.home.fragments.shop

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.nornenix.th.R
import com.nornenix.th.domain.fragment.AbstractFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

/**
 * The Shopping tab of HomeActivity: the category tree and the brands, each on its own page.
 */
class ShoppingFragment : AbstractFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_shopping, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pages are built with childFragmentManager, so they belong to this fragment's
        // lifecycle. The order of the add calls sets the tab order.
        val pagerAdapter = FragmentPagerItemAdapter(
            childFragmentManager,
            FragmentPagerItems.with(requireContext())
                .add(getString(R.string.shop_categories), CategoryShoppingFragment::class.java)
                .add(getString(R.string.brands), BrandsFragment::class.java)
                .create()
        )
        val viewPager = view.findViewById<ViewPager>(R.id.shoppingViewPager)
        viewPager.adapter = pagerAdapter
        // The pager already has its adapter when it is bound, which is where the tab layout gets
        // its titles.
        view.findViewById<SmartTabLayout>(R.id.shoppingTabLayout).setViewPager(viewPager)
    }
}
