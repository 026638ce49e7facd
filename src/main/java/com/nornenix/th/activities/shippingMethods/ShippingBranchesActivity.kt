/*
 * Shows a searchable, paged list of branches near the device location and hands the branch the
 * user picks either back to the caller or to contact and direction options. onCreate reads the
 * launch extras, builds the adapter with a click listener, and wires a debounced search field,
 * pull to refresh and scroll paging, all of which go through getBranchLocation. That method keeps
 * one request in flight at a time, and its callbacks update the shared page, numberOfPages and
 * loading state. Page 1 replaces the list and later pages are appended. The companion's create and
 * onActivityResult are used as a pair around the "EXTRA_BRANCH" key.
 */
package com.nornenix.th.activities.shippingMethods

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.R
import com.nornenix.th.activities.shippingMethods.interfaces.OnShippingBranchClickListener
import com.nornenix.th.activities.shippingMethods.interfaces.OnShippingBranchesActivityResult
import com.nornenix.th.domain.activity.ContractAbleActivity
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Pagination
import com.nornenix.th.framework.http.MainThreadCallback

import java.util.Timer
import java.util.TimerTask

import kotlinx.android.synthetic.main.activity_shipping_branches.*

import retrofit2.Call
import retrofit2.Response

open class ShippingBranchesActivity : ContractAbleActivity() {

    companion object {

        /**
         * The branch goes in under "EXTRA_BRANCH", the same key that
         * selectClickAndCollectionBranch writes back and onActivityResult reads.
         */
        fun create(context: Context, branch: Branch?): Intent {
            return Intent(context, ShippingBranchesActivity::class.java)
                    .apply { putExtra("EXTRA_BRANCH", branch) }
        }

        /**
         * Does nothing unless the result is RESULT_OK and carries a branch. The message id that is
         * also returned is not passed on to result.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, result: OnShippingBranchesActivityResult?) {
            if (resultCode != Activity.RESULT_OK) return
            val branch = data?.getParcelableExtra<Branch?>("EXTRA_BRANCH") ?: return
            result?.didSelectBranch(branch)
        }

    }

    /**
     * Read from the launch intent and handed to the adapter unchanged.
     */
    private var selectedBranch: Branch? = null
    /**
     * Returned unchanged alongside the chosen branch in the result intent.
     */
    private var messageId: String? = null

    private var currentLocation: Location? = null
    /**
     * Search text sent with every request. It stays null until the first debounced edit and is
     * written from the timer thread.
     */
    var q: String? = null
    /**
     * Page number from the last response, defaulting to 1. Together with numberOfPages it decides
     * whether scrolling requests another page.
     */
    private var page = 1
    private var numberOfPages = 1
    private var loading = false
    /**
     * Holds the only request in flight. Each new request cancels it first.
     */
    private var callBranches: Call<Pagination<Branch>>? = null

    /**
     * Debounce timer. A new one is created for each edit and cancelled by the next edit.
     */
    private var timer: Timer? = null
    private var showDialog: Boolean? = null

    lateinit var myAdapter: LocationAdapter

    /**
     * Read by onCreate for the title and adapter, at click time by the listener, and on every
     * request. Changing it after onCreate does not update the title or the adapter.
     */
    protected var filterType: Int = 2//1 local 2 clickNcollect

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_shipping_branches)

        selectedBranch = intent.getParcelableExtra("EXTRA_BRANCH")

        // True only when the caller supplied a message id. In click-and-collect mode this adds a
        // confirmation step before returning.
        showDialog = intent?.getStringExtra("EXTRA_MESSAGEID") != null
        messageId = intent?.getStringExtra(
            "EXTRA_MESSAGEID"
        )

        setSupportActionBar(actionBarView)
        // Any value other than 1 falls back to the click-and-collect title.
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(
            when (filterType) {
                1 -> R.string.home_menu_search_branches
                2 -> R.string.shopping_shipping_select_click_and_collect
                else -> R.string.shopping_shipping_select_click_and_collect
            }
        )
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        myAdapter = LocationAdapter(selectedBranch, filterType, object : OnShippingBranchClickListener {
            override fun onSelectItem(branch: Branch?) {
                when (filterType) {
                    1 -> {
                        selectSearchBranchesBranch(branch)
                    }
                    2 -> {
                        if (showDialog == true) showConfirmAddressDialog(branch)
                        else selectClickAndCollectionBranch(branch)
                    }
                }
            }

            override fun onSelectMap(branch: Branch?) {
                val branchLocation = Location("")
                // A branch with no coordinates falls back to 0.0 latitude and longitude.
                branchLocation.latitude = branch?.latitude ?: 0.0
                branchLocation.longitude = branch?.longitude ?: 0.0
                requestLocationAndShowDirectionTo(branchLocation)
            }

            override fun onSelectCall(branch: Branch?) {
                // Nothing happens when the branch has no phone list.
                branch?.phoneList?.let { showCallOptions(it) }
            }
        })

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = myAdapter

        searchBranchEditText.addTextChangedListener(this.onSearchChangeListener)
        searchBranchEditText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Done hides the keyboard. Returning false for other actions leaves them to the
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    endEdit()
                    return true
                }
                return false
            }
        })
        // Pull to refresh asks for the location again and reloads from page 1.
        refreshingLayoutt.setOnRefreshListener {
            this.fetchLocationAndGetBranches()
        }
        nestedScrollView.setOnScrollChangeListener(object : NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                // Fires near the bottom while scrolling down. For example, with a 3000 px list in
                // a 1000 px viewport, it fires once scrollY reaches 2000.
                if (scrollY >= recyclerView.measuredHeight - (v?.measuredHeight ?: 0) && scrollY > oldScrollY) {
                    if (!loading && page < numberOfPages) {
                        // The loading flag stops repeated scroll events from queueing the same
                        // next page again. It is cleared when a page arrives in onSuccess or the
                        // request fails in onError or onFailure.
                        getBranchLocation(page + 1)
                        loading = true
                    }
                }
            }
        })

        // Initial load: location first, then page 1.
        fetchLocationAndGetBranches()
    }

    private fun selectSearchBranchesBranch(branch: Branch?) {
        val branchLocation = Location("")
        branchLocation.latitude = branch?.latitude ?: 0.0
        branchLocation.longitude = branch?.longitude ?: 0.0
        // In search mode a tap offers phone and map options instead of returning a result.
        showContractOptions(branch?.phoneList, branchLocation)
    }

    /**
     * Returns the branch and message id with RESULT_OK and closes the screen.
     */
    private fun selectClickAndCollectionBranch(branch: Branch?) {
        val branchIntent = Intent();
        branchIntent.putExtra("EXTRA_BRANCH", branch)
        branchIntent.putExtra("EXTRA_MESSAGEID", messageId)
        setResult(Activity.RESULT_OK, branchIntent)
        finish()
    }

    /**
     * Cancel only dismisses the dialog, leaving the list open for another pick. OK returns the
     * branch.
     */
    private fun showConfirmAddressDialog(branch: Branch?) {
        val alertBuilder = AlertDialog.Builder(this)
        val alert = alertBuilder.create()
        val rootView = layoutInflater.inflate(R.layout.view_common_dialog, null).rootView
        rootView.findViewById<TextView>(R.id.messageDialog).text =
                getString(R.string.common_change_address_dialog)
        rootView.findViewById<TextView>(R.id.cancelButton).text = getString(R.string.common_select_again)
        rootView.findViewById<TextView>(R.id.cancelButton).visibility = View.VISIBLE
        rootView.findViewById<TextView>(R.id.cancelButton).setOnClickListener {
            alert.dismiss()
        }
        rootView.findViewById<TextView>(R.id.okButton).text = getString(R.string.common_ok)
        rootView.findViewById<TextView>(R.id.okButton).setOnClickListener {
            alert.dismiss()
            selectClickAndCollectionBranch(branch)
        }

        alert.setView(rootView)
        alert.show()
    }

    //region searching
    private val onSearchChangeListener = object : TextWatcher {
        // onTextChanged cancels the pending timer before this schedules a new one, so only an edit
        // followed by 400 ms of quiet triggers a search. The task runs on the Timer thread, so the
        // request is posted back to the UI thread, and a search always restarts at page 1.
        override fun afterTextChanged(s: Editable?) {
            timer = Timer()
            val task = object : TimerTask() {
                override fun run() {

                    q = s.toString()
                    runOnUiThread {
                        getBranchLocation(1)
                    }
                }
            }
            timer?.schedule(task, 400)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            stopTimerIfNeeded()
        }

    }

    private fun stopTimerIfNeeded() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    /**
     * Stores the location before loading page 1. Every later request, including search and paging,
     * sends the coordinates stored here.
     */
    private fun fetchLocationAndGetBranches() {
        requestLocationIfNeeded { location ->
            currentLocation = location
            getBranchLocation(1)
        }
    }

    open fun getBranchLocation(page: Int) {
        // Skips the request when the activity is closing.
        if (this.isFinishing) return

        // Cancelling first stops a slower, stale response, such as a next page requested before a
        // new search, from overwriting newer results.
        callBranches?.cancel()

        callBranches = apiClient.getPaginationBranches(currentLocation?.latitude, currentLocation?.longitude, q, filterType, page)
        callBranches?.let {
            it.enqueue(object : MainThreadCallback<Pagination<Branch>>(this, simpleProgressBar) {

                override fun onSuccess(pagination: Pagination<Branch>?) {
                    // Adopts the page and page count reported by the server, each defaulting to 1
                    // when missing.
                    this@ShippingBranchesActivity.page = pagination?.pageInformation?.page ?: 1
                    this@ShippingBranchesActivity.numberOfPages = pagination?.pageInformation?.numberOfPage ?: 1
                    this@ShippingBranchesActivity.loading = false
                    Log.d("TAG", "TYPE_ALL:${pagination?.entities}")
                    val entities = pagination?.entities
                    if (entities != null) {
                        // Here page is the method argument. Page 1 replaces the list, later pages
                        // are appended, and null entities clear the list.
                        if (page == 1) myAdapter.addAll(entities)
                        else myAdapter.addLoadMoreItems(entities)
                    } else myAdapter.addAll(ArrayList())
                    loading = false
                    refreshingLayoutt.isRefreshing = false
                }

                // Clears the paging lock and the refresh spinner before showing the error, so
                // scrolling can retry.
                override fun onError(response: Response<Pagination<Branch>>?, error: Error?) {
                    this@ShippingBranchesActivity.loading = false
                    this@ShippingBranchesActivity.refreshingLayoutt.isRefreshing = false
                    this@ShippingBranchesActivity.showErrorDialog(error)
                }

                // The superclass handles the failure. Only the paging lock is released here.
                override fun onFailure(call: Call<Pagination<Branch>>?, t: Throwable?) {
                    super.onFailure(call, t)
                    this@ShippingBranchesActivity.loading = false
                }
            })
        }
    }

    /**
     * Only hides the keyboard and drops focus. The search itself was already started by the text
     * watcher.
     */
    private fun endEdit() {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
        searchBranchEditText.clearFocus()
    }
    //endregion

    override fun onDestroy() {
        // Stops any pending search and cancels the request so neither can call back into the
        // destroyed activity.
        stopTimerIfNeeded()
        callBranches?.cancel()
        super.onDestroy()
    }
}
