/*
 * Hosts SearchBranchFragment in containerView under a titled action bar with an up arrow. create()
 * returns the Intent that opens it.
 */
package com.nornenix.th.activities.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.SearchBranchFragment
import com.nornenix.th.domain.activity.AbstractActivity

/**
 * The store locator, shown by SearchBranchFragment.
 */
class SearchBranchesActivity : AbstractActivity() {
    companion object {
        fun create(context: Context): Intent {
            return Intent(context, SearchBranchesActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_branches)
        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.settings_search_branches)
        // After a recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.containerView, SearchBranchFragment()).commit()
        }
    }
}
