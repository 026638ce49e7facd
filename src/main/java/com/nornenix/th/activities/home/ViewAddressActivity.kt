/*
 * Shows the user's saved addresses in a list loaded through the API client, and lets the user add,
 * edit or delete them. getAddress runs at start, on pull-to-refresh, after a confirmed delete
 * succeeds, and when an add or edit screen returns RESULT_OK with data. Each run cancels the call
 * still pending, so only the newest request fills the adapter. Deleting goes through a custom
 * confirmation dialog whose right button sends a DeleteAddressForm and then reloads. Add and edit
 * screens share one request code, so onActivityResult handles both alike.
 */
package com.nornenix.th.activities.home

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.AdrressMainAdapter
import com.nornenix.th.activities.shopping.AddAddressActivity
import com.nornenix.th.activities.shopping.EditAddressActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.DeleteAddressForm
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.framework.http.MainThreadCallback

import retrofit2.Call
import retrofit2.Response

class ViewAddressActivity: AbstractActivity() {
    /**
     * Kept so a new load can cancel the previous one before starting; null until the first load.
     */
    private var callAddress: Call<Page<Address>>? = null
    private var callDeleteAddress: Call<SimpleResponse>? = null
    /**
     * The first and third callbacks both open the edit screen for an address; the second receives
     * an id string and opens the delete dialog.
     */
    private val addressAdapter = AdrressMainAdapter(
        { goEditDelivery(it) },
        { showDelete(it) },
        { goEditDelivery(it) })
    /**
     * Shared by the add and edit screens; onActivityResult reloads only for this code.
     */
    private val REQUEST_CODE = 101
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_view_address)
        setSupportActionBar( findViewById(R.id.actionBarView))
        supportActionBar?.setTitle("")


        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.titleAddress)
        val btnn = getSupportActionBar();

        // Enable the Up button
        btnn?.setDisplayHomeAsUpEnabled(true);

        // The request is only enqueued here; the list, the empty placeholder and the refresh
        // indicator are updated later in its callbacks.
        getAddress()

        val btnAddAddress = findViewById<TextView>(R.id.btn_add)

        btnAddAddress.setOnClickListener{ goAddDelivery() }
        findViewById<RecyclerView>(R.id.reecycler_user_Adress).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.reecycler_user_Adress).adapter = addressAdapter
        findViewById<SwipeRefreshLayout>(R.id.refreshingLayoutt).setOnRefreshListener { getAddress() }

    }


    /**
     * Builds the alert from a custom layout; the left button only closes it, while the right one
     * closes it, deletes the address with this id and reloads the list once the call reports
     * success.
     */
    private fun showDelete(id: String) {
        val builder = AlertDialog.Builder(this)
        val dialog = builder.create()
        val layout = layoutInflater.inflate(R.layout.view_dialog_alert, null)
        val _view = layout.rootView
        _view.findViewById<TextView>(R.id.idAlertTitle).text = getString(R.string.delete_address)
        _view.findViewById<TextView>(R.id.idBtnAlertLeft).text = getString(R.string.common_cancel)
        _view.findViewById<TextView>(R.id.idBtnAlertLeft).visibility = View.VISIBLE
        _view.findViewById<TextView>(R.id.idBtnAlertLeft).setOnClickListener {
            dialog.dismiss()
        }
        _view.findViewById<TextView>(R.id.idBtnAlertRight).text = getString(R.string.cart_delet_ok)
        _view.findViewById<TextView>(R.id.idBtnAlertRight).setOnClickListener {
            dialog.dismiss()
            val form = DeleteAddressForm(id)
            // Cancels an earlier delete still pending, so only one delete call is tracked at a
            // time.
            callDeleteAddress?.cancel()
            callDeleteAddress = apiClient.DeleteAddress(form)
            callDeleteAddress?.enqueue(object : MainThreadCallback<SimpleResponse>(
                this) {
                override fun onSuccess(response: SimpleResponse?) {
                Log.d("TAG", "Success_DELETEADDRESS "+ response)
                getAddress()
                }
                override fun onError(response: Response<SimpleResponse>, error: Error) {

                }

            })

        }
        dialog.setView(_view)
        dialog.show()

    }

    /**
     * Cancels any pending load, then fetches the address page. On success the entities are copied
     * into a new list for the adapter, the btn_address layout is made visible, refreshing stops,
     * and emptyList is shown only when the page has no entities. On error only the refresh
     * indicator is stopped.
     */
    internal fun getAddress() {
        callAddress?.cancel()
        callAddress =apiClient.getAddress()
        callAddress?.enqueue(object : MainThreadCallback<Page<Address>>(this) {
            override fun onSuccess(value: Page<Address>?) {
                val count = value?.entities!!.size
                val list = ArrayList<Address>()
                // Copies entities in order: with 3 entities, i runs from 1 to 3 and reads indices
                // 0 to 2; with 0 entities the range is empty and nothing is added.
                for (i in 1..count) {
                    list.add(value?.entities!![i - 1])
                }
                addressAdapter.addAll(list)

                findViewById<LinearLayout>(R.id.btn_address).visibility = View.VISIBLE
                findViewById<SwipeRefreshLayout>(R.id.refreshingLayoutt).isRefreshing = false

                // An empty entities list gives 0, so emptyList is shown; two entries give 2, so it
                // is hidden.
                val Count = value?.entities?.size ?: 0
                if (Count > 0) {
                    findViewById<FrameLayout>(R.id.emptyList).visibility = View.GONE
                } else {
                    findViewById<FrameLayout>(R.id.emptyList).visibility = View.VISIBLE
                }


            }

            override fun onError(response: Response<Page<Address>>, error: Error) {
                // Stops the spinner so a failed pull-to-refresh does not keep spinning; the list
                // keeps what it showed before.
                findViewById<SwipeRefreshLayout>(R.id.refreshingLayoutt).isRefreshing = false

            }



        })}

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // A result without data is ignored even when it is RESULT_OK.
            if (resultCode == RESULT_OK && data!=null) {
                getAddress()
            }
        }
    }


    private fun goEditDelivery(address: Address) {
        // The result comes back through onActivityResult under REQUEST_CODE.
        startActivityForResult(EditAddressActivity.create(this, address, 1), REQUEST_CODE)
    }

    private fun goAddDelivery() {
        // Opens the add screen with the same request code, so a successful save with data reloads
        // the list.
        startActivityForResult(
            AddAddressActivity.create(this@ViewAddressActivity, null, 1),
            REQUEST_CODE
        )
    }


}
