/*
 * Lists the user's tax addresses, fetched from the API and filtered to valid entries, and lets
 * them pick, edit, add or delete one. Tapping a card hands the address back to the caller as the
 * activity result and closes the screen. Delete goes through a confirm dialog, then the API, then
 * a reload. Add and edit open other screens for a result. Each list load cancels the one still in
 * flight, so only the latest response updates the screen.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.TaxAddressAdapter
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.DeleteTaxAddressForm
import com.nornenix.th.domain.address.TaxAddress
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.framework.http.MainThreadCallback

import kotlinx.android.synthetic.main.activity_delivery.*

import retrofit2.Call
import retrofit2.Response

class MangeTaxAddressActivity : AbstractActivity() {
    /**
     * One request code is shared by the add and edit screens, so onActivityResult treats both the
     * same way.
     */
    private val REQUEST_CODE = 101
    private var selectedCheckAddress: Address? = null
    private var selectedTaxAddress: TaxAddress? = null

    private var callAddress: Call<Page<TaxAddress>>? = null
    private var callDeleteAddress: Call<SimpleResponse>? = null
    /**
     * The adapter is built at field init from bound method references, so its card, delete and
     * edit callbacks run on this activity.
     */
    private val addressAdapter =
        TaxAddressAdapter(
            ::showCardAddress,
            ::showConfirmDeleteAddressDialog,
            ::goEditDelivery
        )

    companion object {
        private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        private const val EXTRA_VAT_ADDRESS = "EXTRA_VAT_ADDRESS"
        private const val EXTRA_VAT_ADDRESS_PROFILE = "EXTRA_VAT_ADDRESS_PROFILE"

        // Either extra may be null; onCreate then simply starts with no preselected address.
        fun create(context: Context, address: Address?, vatAddress: TaxAddress?): Intent {
            val intent = Intent(context, MangeTaxAddressActivity::class.java)
            intent.putExtra(EXTRA_ADDRESS, address)
            intent.putExtra(EXTRA_VAT_ADDRESS, vatAddress)
            return intent
        }

        // Carries only the profile string extra; the address and tax address extras stay absent,
        // so both selections start as null.
        fun createFromProfile(context: Context, vatAddress: String?): Intent {
            val intent = Intent(context, MangeTaxAddressActivity::class.java)
            intent.putExtra(EXTRA_VAT_ADDRESS_PROFILE, vatAddress)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The extras are read before super.onCreate; everything after this uses only the stored
        // fields.
        selectedCheckAddress = intent?.getParcelableExtra(EXTRA_ADDRESS)
        selectedTaxAddress = intent?.getParcelableExtra(EXTRA_VAT_ADDRESS)
        intent?.getStringExtra(EXTRA_VAT_ADDRESS_PROFILE)

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)
        setSupportActionBar(findViewById(R.id.actionBarView))
        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title).text = getString(
            R.string.shoppong_tax_address_title
        )
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        btn_add.setOnClickListener { goAddDelivery() }

        // Marks the caller's current tax address as checked before the first load fills the list.
        addressAdapter.setSelectedCheckAddress(selectedTaxAddress)

        reecycler_user_Adress.layoutManager = LinearLayoutManager(this)
        reecycler_user_Adress.adapter = addressAdapter

        // onResume also calls getAddress right after this, and that second call cancels this one
        // through callAddress.
        getAddress()

        refreshingLayoutt.setOnRefreshListener {
            getAddress()
        }

        emptyList.visibility = View.GONE

    }

    private fun showCardAddress(address: TaxAddress) {
        setDidSelectAddress(address)
        finish()
    }

    /**
     * Sets RESULT_OK even when address is null, so the caller can tell that the selection was
     * cleared and not just left unchanged.
     */
    private fun setDidSelectAddress(address: TaxAddress?) {
        val intent = Intent()
        intent.putExtra("ADDRESS_KEY", address)
        setResult(Activity.RESULT_OK, intent)
    }

    /**
     * Runs only after the server confirms the delete. If the deleted id matches the selected tax
     * address, the selection is cleared locally and in the result. Any other id leaves the
     * selection alone.
     */
    private fun deleteAddress(shippingId: String) {
        if (selectedTaxAddress?.taxId == shippingId) {
            selectedTaxAddress = null
            setDidSelectAddress(selectedTaxAddress)
            addressAdapter.setSelectedCheckAddress(selectedTaxAddress)
            addressAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Reuses the generic alert layout. btn_submit is relabelled as cancel and only dismisses.
     * confirm_button dismisses and then starts the delete.
     */
    private fun showConfirmDeleteAddressDialog(shipping: String) {
        val alertDialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.view_dialog_alert, null).rootView
        view.findViewById<TextView>(R.id.txt_header).text = getString(R.string.delete_address)
        view.findViewById<TextView>(R.id.btn_submit).text = getString(R.string.common_cancel)
        view.findViewById<TextView>(R.id.btn_submit).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.btn_submit).setOnClickListener {
            alertDialog.dismiss()
        }
        view.findViewById<TextView>(R.id.confirm_button).text = getString(R.string.cart_delet_ok)
        view.findViewById<TextView>(R.id.confirm_button).setOnClickListener {
            alertDialog.dismiss()
            performDeleteAddress(shipping)
        }

        alertDialog.setView(view)
        alertDialog.show()
    }

    private fun performDeleteAddress(shippingID: String) {
        val form = DeleteTaxAddressForm(shippingID)
        // A new delete cancels any earlier delete still pending, so only the latest callback runs.
        callDeleteAddress?.cancel()
        callDeleteAddress = apiClient.deleteVatAddress(form)
        callDeleteAddress?.let {
            it.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
                override fun onSuccess(response: SimpleResponse) {
                    // getAddress only enqueues a request, so deleteAddress clears the selection
                    // before the refreshed list arrives.
                    getAddress()
                    deleteAddress(shippingID)
                }

                override fun onError(
                    response: Response<SimpleResponse>,
                    error: Error
                ) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Replaces the whole adapter contents on each success. If a load fails, only the refresh
     * spinner is stopped and the old list stays.
     */
    private fun getAddress() {
        callAddress?.cancel()
        callAddress = apiClient.getVatAddress()
        callAddress?.let {
            it.enqueue(object : MainThreadCallback<Page<TaxAddress>>(this) {
                override fun onSuccess(page: Page<TaxAddress>?) {
                    // Empties the adapter first, so a page with null entities leaves the list
                    // blank rather than stale.
                    addressAdapter.addAll(arrayListOf())
                    page?.entities?.let { datas ->
                        val address = ArrayList(datas.filter { it.isAddressValid })
                        addressAdapter.addAll(ArrayList(address))
                    }
                    refreshingLayoutt.isRefreshing = false
                    // The add control is hidden once five or more valid addresses are shown. Four
                    // addresses keep it visible.
                    if (addressAdapter.itemCount >= 5) {
                        add_address.visibility = View.GONE
                    } else {
                        add_address.visibility = View.VISIBLE
                    }

                    // The empty state counts the raw server entities, not the filtered list. For
                    // example, 2 entities that are both invalid still hide the empty view.
                    val addressSize = page?.entities?.let { sizeAddress ->
                        sizeAddress.size
                    } ?: 0

                    if (addressSize > 0) {
                        emptyList.visibility = View.GONE
                    } else {
                        emptyList.visibility = View.VISIBLE
                        iconEmtyList.setImageResource(R.drawable.u_bill)
                        textIcon.text =  getString(R.string.emptyTax)
                    }
                }

                override fun onError(response: Response<Page<TaxAddress>>, error: Error) {
                    refreshingLayoutt.isRefreshing = false
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Only RESULT_OK with a non-null data intent triggers a reload here; onResume reloads
            // on every return anyway.
            REQUEST_CODE -> when (resultCode) {
                Activity.RESULT_OK -> {
                    if (data != null) {
                        getAddress()
                    }
                }
            }
        }
    }

     private fun goEditDelivery(address: TaxAddress){
        val intent = EditAddressActivity.createTax(this, address, 2)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onResume() {
        super.onResume()
        getAddress()
    }

    private fun goAddDelivery() {
        val intent = AddAddressActivity.create(this, selectedCheckAddress, 2)
        startActivityForResult(intent, REQUEST_CODE)
    }

}
