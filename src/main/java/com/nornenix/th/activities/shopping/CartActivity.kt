/*
 * Hosts CartFragment in the container view under a back-enabled toolbar titled with the cart
 * string.
 */
package com.nornenix.th.activities.shopping

import android.os.Bundle
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.CartFragment
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_cart.*

/**
 * The cart on its own screen (toolbar cart, flash-sale end, points): it hosts the cart tab's
 * fragment.
 */
class CartActivity : AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cart)
        setSupportActionBar(actionBarView)
        // The built-in title is cleared so only the layout's toolbar_title text shows.
        supportActionBar?.title = ""
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.cart)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only on first creation, because the fragment manager restores it
        // after a recreation.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, CartFragment())
                .commit()
        }
    }
}
