/*
 * Shows the online orders grouped by status, with one tab per entry of TABS. Each tab hosts an
 * OrderStatusFragment whose arguments carry that tab's type string. The tab strip is bound to the
 * pager after the adapter is set. The pager then jumps to the tab whose type matches the type
 * passed to create.
 */
package com.nornenix.th.activities.order

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.activities.order.fragment.OrderStatusFragment
import com.nornenix.th.domain.activity.AbstractActivity
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import kotlinx.android.synthetic.main.activity_order_status.*

/**
 * The online orders by status: one OrderStatusFragment tab per status, told by its EXTRA_TYPE,
 * opened at the tab of the type it is created with.
 */
class OrderStatusActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_status)

        setSupportActionBar(actionBarView)
        // The title goes into the custom toolbar text view. The action bar's own title is blanked
        // so the text is not shown twice.
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.shoping_history)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val pages = FragmentPagerItems.with(this)
        // The tabs are added in TABS order, and each tab's type string is stored under
        // OrderStatusFragment.EXTRA_TYPE.
        TABS.forEach { (title, type) ->
            pages.add(getString(title), OrderStatusFragment::class.java,
                Bundler().putString(OrderStatusFragment.EXTRA_TYPE, type).get())
        }
        viewPagerOrder.adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
        viewPagerTabOrder.setViewPager(viewPagerOrder)
        // For example, type "Signature" gives index 3. A missing or unlisted type gives -1, which
        // is raised to 0, so the first tab opens.
        viewPagerOrder.currentItem = TABS.indexOfFirst { it.second == intent.getStringExtra(EXTRA_TYPE) }.coerceAtLeast(0)
    }

    companion object {
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        // The tabs' titles are the labels the status cards show.
        private val TABS = listOf(
            R.string.account_to_pay to "Waiting",
            R.string.account_to_ship to "Purchase",
            R.string.indelivery to "Departure",
            R.string.success to "Signature",
            R.string.account_to_review to "Review",
            R.string.shortreturnCancel to "Cancel"
        )

        /** type: "Waiting", "Purchase", "Departure", "Signature", "Review" or "Cancel". */
        fun create(context: Context, type: String): Intent {
            // The type is matched exactly against the second value of each TABS entry.
            return Intent(context, OrderStatusActivity::class.java).putExtra(EXTRA_TYPE, type)
        }
    }
}
