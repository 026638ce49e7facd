/*
 * Shows a static detail screen: it sets the activity_view_history layout and uses actionBarView as
 * the toolbar, with a fixed title and an up button.
 */
package com.nornenix.th.activities.shoppinghistory

import android.os.Bundle
import com.nornenix.th.R
import com.nornenix.th.domain.activity.AbstractActivity
import kotlinx.android.synthetic.main.activity_view_history.*

class ViewHistoryActivity : AbstractActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_view_history)
        setSupportActionBar(actionBarView)

        supportActionBar?.title = "View detail"


        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

}
