/*
 * Shows a fixed empty-cart layout under a cart-titled toolbar with an up button. It has no data or
 * listeners of its own.
 */
package com.nornenix.th.activities.shopping

import android.os.Bundle

import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity

class ProductEmptyActivity :AbstractActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_product_empty)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.title = getString(R.string.cart)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
