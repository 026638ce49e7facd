/*
 * onCreate sets up the toolbar and calls fetchCategories. On success, fetchCategories builds the
 * tabs: a fixed all tab, plus one tab for each returned category entry, with the whole entry
 * passed as a parcelable under EXTRA_WELLNESS. The adapter is set only after the response arrives,
 * so the pager stays empty until then. An error shows a dialog instead. callCategories is
 * cancelled before each new fetch and in onDestroy.
 */
package com.nornenix.th.activities.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.activities.home.fragments.SupWellNess.AllWellNessFragment
import com.nornenix.th.activities.home.fragments.SupWellNess.SupWellNessFragment
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.news.AllArticle
import com.nornenix.th.framework.http.MainThreadCallback
import com.ogaclejapan.smarttablayout.utils.v4.Bundler
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems

import kotlinx.android.synthetic.main.activity_wellness_list.*

import retrofit2.Call
import retrofit2.Response

/**
 * Wellness articles: an "all" tab (featured article and every category) and one tab per
 * article category, each listing that category's articles page by page.
 */
class wellnessListActivity : AbstractActivity() {

    private var callCategories: Call<AllArticle>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wellness_list)

        setSupportActionBar(actionBarView)
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.wellness_title)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        fetchCategories()
    }

    private fun fetchCategories() {
        callCategories?.cancel()
        callCategories = apiClient.getAllCategoryArticle()
        callCategories?.enqueue(object : MainThreadCallback<AllArticle>(this) {
            override fun onSuccess(data: AllArticle?) {
                // Thai category names are used only when the configuration's language is "th".
                // Every other language gets the English names.
                val th = resources.configuration.locale.language == "th"
                val pages = FragmentPagerItems.with(this@wellnessListActivity)
                    .add(getString(R.string.wellness_tab_all), AllWellNessFragment::class.java)
                // Null data leaves only the all tab.
                data?.data?.forEach {
                    val name = if (th) it.category?.name_th else it.category?.name_en
                    // A missing category name gives an empty tab title.
                    pages.add(name ?: "", SupWellNessFragment::class.java,
                        Bundler().putParcelable(SupWellNessFragment.EXTRA_WELLNESS, it).get())
                }
                // The tabs are bound only after the pager has its adapter.
                viewPager.adapter = FragmentPagerItemAdapter(supportFragmentManager, pages.create())
                viewPagerTab.setViewPager(viewPager)
            }

            override fun onError(response: Response<AllArticle>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    override fun onDestroy() {
        callCategories?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * Takes no extras, because the categories are fetched by the activity itself.
         */
        fun create(context: Context): Intent {
            return Intent(context, wellnessListActivity::class.java)
        }
    }
}
