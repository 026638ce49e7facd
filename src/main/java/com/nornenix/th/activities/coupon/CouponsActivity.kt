/*
 * Hosts three tabs of CouponsFragment, one for each coupon status. When told that a coupon was
 * redeemed or expired, it moves that coupon from one tab to another. The tab order set in onCreate
 * matters, because didRedeemCoupon and didExpireCoupon look pages up by index 0, 1 and 2.
 */
package com.nornenix.th.activities.coupon

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.coupon.Coupon
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import kotlinx.android.synthetic.main.activity_coupons.*

class CouponsActivity : AbstractActivity() {

    // Assigned in onCreate. Because it is lateinit, calling either move method before that throws.
    private lateinit var adapter: FragmentPagerItemAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupons)

        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.coupons_title)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Each tab passes its status under the extra-status key. The order gives these indices:
        // not used is 0, used is 1 and expired is 2.
        adapter = FragmentPagerItemAdapter(supportFragmentManager, FragmentPagerItems.with(this)
                .add(getString(R.string.coupons_tab_not_used), CouponsFragment::class.java, Bundler().putString(
                        "extra-status", "not use").get())
                .add(getString(R.string.coupons_tab_used), CouponsFragment::class.java, Bundler().putString(
                        "extra-status", "used").get())
                .add(getString(R.string.coupons_tab_expire), CouponsFragment::class.java, Bundler().putString(
                        "extra-status", "expired").get())
                .create())

        // A limit of 3 keeps the neighbouring pages alive instead of destroying them, so a page
        // that has been created can still be fetched with getPage.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = adapter
        viewPagerTab.setViewPager(viewPager)
    }

    fun didRedeemCoupon(coupon: Coupon?) {
        // If a page has not been created yet, or is of another type, the cast yields null and the
        // safe calls below skip it.
        val notUseFragment = adapter.getPage(0) as? CouponsFragment
        val usedFragment = adapter.getPage(1) as? CouponsFragment

        notUseFragment?.removeCoupon(coupon)
        usedFragment?.insertCoupon(coupon)
    }

    fun didExpireCoupon(coupon: Coupon?) {
        // This mirrors didRedeemCoupon, but the coupon goes to the expired tab at index 2.
        val notUseFragment = adapter.getPage(0) as? CouponsFragment
        val expireFragment = adapter.getPage(2) as? CouponsFragment

        notUseFragment?.removeCoupon(coupon)
        expireFragment?.insertCoupon(coupon)
    }

    companion object {

        fun create(context: Context): Intent {
            return Intent(context, CouponsActivity::class.java)
        }

    }

}
