/*
 * Shows the user's saved addresses in a pull-to-refresh list and returns the tapped one to the
 * caller as an activity result. Flags read from the launch intent decide what a tap does. An
 * address without latitude may first go through a location dialog and a map search. An address
 * with coordinates may first be checked against the service area by zipcode; otherwise it is
 * returned at once. Add and edit screens run under REQUEST_CODE, and the list reloads on their
 * successful return, on every resume, on refresh and after a delete.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornenix.th.R
import com.nornenix.th.activities.mapPOC.AutoCompleteSearchActivity
import com.nornenix.th.activities.shopping.Adapter.AddressAdapter
import com.nornenix.th.activities.shopping.interfaces.OnDeliveryActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.DeleteAddressForm
import com.nornenix.th.domain.address.ServiceArea
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.framework.http.MainThreadCallback
import com.google.android.gms.maps.model.LatLng
import kotlinx.android.synthetic.main.activity_delivery.*
import retrofit2.Call
import retrofit2.Response

class DeliveryActivity : AbstractActivity() {
    /**
     * Latest address-list request; getAddress cancels it before replacing it, so only one list
     * load is in flight at a time.
     */
    private var callAddress: Call<Page<Address>>? = null
    /**
     * Request code for the add and edit screens; onActivityResult reloads the list only for a
     * RESULT_OK return with data under this code.
     */
    private val REQUEST_CODE: Int = 101
    /**
     * Starts as the caller's current address, which the adapter marks. It is later replaced by the
     * address sent to map search, so the picked location can be written into that same object.
     */
    private var selectedCheckAddress: Address? = null
    private var callCheckServiceArea: Call<ServiceArea>? = null
    private var callDeleteAddress: Call<SimpleResponse>? = null
    /**
     * True only when the launch intent carries EXTRA_MESSAGEID; it turns on the service-area check
     * for addresses that already have coordinates.
     */
    private var showDialog: Boolean? = null
    /**
     * Read from EXTRA_CHECKLOCATION with a default of false. When true, tapping an address with an
     * empty latitude opens the location dialog instead of returning the address.
     */
    private var showDialogLocation: Boolean? = null
    private var inServiceArea: Boolean? = null
    /**
     * Coordinates and address line from the map search result, copied into selectedCheckAddress
     * before editing.
     */
    private var LatLngCode: LatLng? = null
    /**
     * Sent back unchanged with the selected address so the caller can tie the result to its
     * message.
     */
    private var messageId: String? = null
    private var addressLine: String? = null


    /**
     * Callbacks in order: card tap, delete by shipping string, edit.
     */
    private var addressAdapter: AddressAdapter = AddressAdapter(
        { address ->  showCardAddress(address = address) }
        , { shipping ->  showDelete(shipping = shipping) }
        , {address -> goEditDelivery(address)})

    override fun onCreate(savedInstanceState: Bundle?) {
        // Extras are read before super.onCreate; none of these reads touch views.
        selectedCheckAddress = getIntent()?.getParcelableExtra("EXTRA_ADDRESS")
        showDialog = getIntent()?.getStringExtra("EXTRA_MESSAGEID") != null
        messageId = getIntent()?.getStringExtra("EXTRA_MESSAGEID")
        showDialogLocation = getIntent()?.getBooleanExtra("EXTRA_CHECKLOCATION",false)


        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_delivery)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        actionBarView?.findViewById<TextView>(R.id.toolbar_title)?.text = getString(R.string.shopping_shipping_method_addressbook)


        btn_add.setOnClickListener {
            goAddDelivery()
        }
        // The adapter is told the preselected address before it is attached, so the first bind can
        // mark it.
        addressAdapter?.setSelectedCheckAddress(selectedCheckAddress)
        this.reecycler_user_Adress?.layoutManager = LinearLayoutManager(this)
        this.reecycler_user_Adress?.adapter = addressAdapter
        // Initial load. onResume also calls getAddress, and the cancel at the start of getAddress
        // drops this request if it is still pending.
        getAddress()
        refreshingLayoutt?.setOnRefreshListener {
            getAddress()
        }

    }

    /**
     * Chooses one of three paths. With showDialogLocation true and latitude "", the location
     * dialog opens. With a message id and latitude "13.7", the service area is checked first. Any
     * other case returns the address and closes the screen. A null address with showDialogLocation
     * true does nothing.
     */
    private fun showCardAddress(address: Address?) {
        if(address?.latitude.isNullOrEmpty() && showDialogLocation == true){
            if (address != null) {
                showConfirmLocationDialog(address)
            }
        }else if (showDialog == true && !address?.latitude.isNullOrEmpty()) {
            checkServiceArea(address = address)
        } else {
            setDidSelectAddress(address)
            finish()
        }
    }

    /**
     * Uses the same keys that the companion onActivityResult reads. It only sets the result, so
     * each caller calls finish afterwards.
     */
    private fun setDidSelectAddress(address: Address?) {
        val data = Intent()
        data.putExtra("EXTRA_ADDRESS", address)
        data.putExtra("EXTRA_MESSAGEID", messageId)
        setResult(Activity.RESULT_OK, data)
    }

    private fun goEditDelivery(address: Address?) {
        // REQUEST_CODE makes a saved edit trigger a list reload.
        startActivityForResult(EditAddressActivity.create(context = this, address = address,type = 1), REQUEST_CODE)
    }

    /**
     * Asks for confirmation, then deletes by the adapter's shipping string and reloads the list on
     * success. The dialog is dismissed before the request is sent.
     */
    private fun showDelete(shipping: String) {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.view_dialog_alert, null).rootView
        dialogLayout.findViewById<TextView>(R.id.title).text = getString(R.string.delete_address)
        dialogLayout.findViewById<TextView>(R.id.left_btn).text = getString(R.string.common_cancel)
        dialogLayout.findViewById<TextView>(R.id.left_btn).visibility = View.VISIBLE
        dialogLayout.findViewById<TextView>(R.id.left_btn).setOnClickListener {
            dialog.dismiss()
        }

        dialogLayout.findViewById<TextView>(R.id.right_btn).text = getString(R.string.cart_delet_ok)
        dialogLayout.findViewById<TextView>(R.id.right_btn).setOnClickListener {
            dialog.dismiss()
            var body = DeleteAddressForm(shipping)
            // Any earlier delete request still pending is cancelled, so only the latest confirmed
            // delete is sent.
            callDeleteAddress?.cancel()
            callDeleteAddress = apiClient.DeleteAddress(body)
            callDeleteAddress?.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
                override fun onSuccess(response: SimpleResponse?) {
                    Log.d("TAG","Success_DELETEADDRESS ${response}")
                    getAddress()
                }

                override fun onError(response: Response<SimpleResponse>?, e: Error?) {


                }

            })

        }

        dialog.setView(dialogLayout)
        dialog.show()
    }

    /**
     * Posts the address zipcode. On success, in_service_area picks the dialog text. On error the
     * call is only logged, so no dialog appears and the list stays open.
     */
    private fun checkServiceArea(address: Address?) {


        callCheckServiceArea?.cancel()
        callCheckServiceArea = apiClient.postServiceArea(address?.zipcode)
        callCheckServiceArea?.enqueue(object : MainThreadCallback<ServiceArea>(this) {
            override fun onSuccess(response: ServiceArea?) {
                inServiceArea = response?.in_service_area

                showConfirmAddressDialog(address = address, inService = inServiceArea)


            }

            override fun onError(response: Response<ServiceArea>?, e: Error?) {
                Log.d("TAG", "onError:checkServiceArea ${e}")
            }

        })

    }

    private fun showConfirmAddressDialog(address: Address?, inService: Boolean?) {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.view_common_dialog, null).rootView
        // Only an explicit false picks the out-of-service text; true and null both get the normal
        // change-address text.
        if (inService == false) {
            dialogLayout.findViewById<TextView>(R.id.common_text).text = getString(R.string.common_change_address_inservice_dialog)
        } else {
            dialogLayout.findViewById<TextView>(R.id.common_text).text = getString(R.string.common_change_address_dialog)
        }


        dialogLayout.findViewById<TextView>(R.id.common_cancel).text = getString(R.string.change_new_address)
        dialogLayout.findViewById<TextView>(R.id.common_cancel).visibility = View.VISIBLE
        // Cancel only dismisses, leaving the list open so another address can be chosen.
        dialogLayout.findViewById<TextView>(R.id.common_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialogLayout.findViewById<TextView>(R.id.common_ok).text = getString(R.string.common_confirm)
        dialogLayout.findViewById<TextView>(R.id.common_ok).setOnClickListener {
            dialog.dismiss()
            // Confirm returns the address whatever the service-area answer was.
            setDidSelectAddress(address)
            finish()
        }

        dialog.setView(dialogLayout)
        dialog.show()

    }

    private fun showConfirmLocationDialog(address: Address) {
        val dialog = AlertDialog.Builder(this).create()
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.view_common_dialog, null).rootView
        dialogLayout.findViewById<TextView>(R.id.common_text).text = getString(R.string.dialog_no_location_address)
        dialogLayout.findViewById<TextView>(R.id.common_cancel).text = getString(R.string.common_back)
        // The back button is hidden, so confirming is the only button choice.
        dialogLayout.findViewById<TextView>(R.id.common_cancel).visibility = View.GONE
        dialogLayout.findViewById<TextView>(R.id.common_cancel).setOnClickListener {
            dialog.dismiss()
        }

        dialogLayout.findViewById<TextView>(R.id.common_ok).text = getString(R.string.common_confirm)
        dialogLayout.findViewById<TextView>(R.id.common_ok).setOnClickListener {
            dialog.dismiss()
            // Stored so that onActivityResult can write the picked location into this same object.
            selectedCheckAddress = address
            val curentLatLng = if(address?.latitude?.isNotEmpty() == true)LatLng(address?.latitude?.toDouble()!!,address?.longitude?.toDouble()!!) else null
            // Map search opens with the current address line and request code 200.
            startActivityForResult(AutoCompleteSearchActivity.create(this, address?.address_line, false),
                200)
        }

        dialog.setView(dialogLayout)
        dialog.show()

    }


    /**
     * Replaces any pending load. A non-null entities list goes to the adapter. A null page or null
     * entities leaves the list as it was.
     */
    fun getAddress() {
        callAddress?.cancel()
        callAddress = apiClient.getAddress()
        callAddress?.enqueue(object : MainThreadCallback<Page<Address>>(this) {
            override fun onSuccess(response: Page<Address>?) {
                response?.entities?.let { addressAdapter?.addAll(it) }
                // The refresh spinner is stopped on both success and error, so a failed
                // pull-to-refresh does not keep spinning.
                this@DeliveryActivity.refreshingLayoutt.isRefreshing = false
            }

            override fun onError(response: Response<Page<Address>>?, e: Error?) {
                this@DeliveryActivity.refreshingLayoutt.isRefreshing = false

            }

        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Location picked on the map search screen
        if (resultCode == 200 ) {
            // The picked coordinates become strings; for example, LatLng(13.75, 100.5) gives
            // latitude "13.75" and longitude "100.5". The updated address then opens in the edit
            // screen.
            LatLngCode = data?.getParcelableExtra("EXTRA_LATLNG")
            addressLine = data?.getStringExtra("EXTRA_ADDRESS_LOCATION")
             selectedCheckAddress?.address_line = addressLine
             selectedCheckAddress?.latitude = LatLngCode?.latitude.toString()
             selectedCheckAddress?.longitude = LatLngCode?.longitude.toString()
            goEditDelivery(selectedCheckAddress)
        }


        // Reloads only for add or edit returns that carry data, so cancelled screens cause no
        // request.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            getAddress()
        }
    }

    private fun goAddDelivery() {
        // A null address with type 1 opens the add screen empty; its result is handled like an
        // edit.
        startActivityForResult(AddAddressActivity.create(context = this, address = null,type = 1), REQUEST_CODE)
    }

    override fun onResume() {
        super.onResume()
        // Reloading on each resume keeps the list current after returning from any other screen.
        getAddress()
    }

    companion object {
        /**
         * Sets no message id or location flag, so showDialog and showDialogLocation are both
         * false. Any tap returns the address at once.
         */
        fun create(context: Context, address: Address?): Intent {
            val intent = Intent(context, DeliveryActivity::class.java)
            intent.putExtra("EXTRA_ADDRESS", address)
            return intent
        }

        /**
         * Carries the message id, which turns on the service-area check and is echoed back in the
         * result.
         */
        fun createFromChat(context: Context, address: Address?, messageId: String? , checkLocationDialog : Boolean?): Intent {
            val intent = Intent(context, DeliveryActivity::class.java)
            intent.putExtra("EXTRA_ADDRESS", address)
            intent.putExtra("EXTRA_MESSAGEID", messageId)
            intent.putExtra("EXTRA_CHECKLOCATION", checkLocationDialog)
            return intent
        }
        /**
         * Sets no message id, so only the location dialog can appear before the address is
         * returned.
         */
        fun createFromFormPharmacy(context: Context, address: Address?, checkLocationDialog : Boolean?): Intent {
            val intent = Intent(context, DeliveryActivity::class.java)
            intent.putExtra("EXTRA_ADDRESS",address)
            intent.putExtra("EXTRA_CHECKLOCATION",checkLocationDialog)
            return intent
        }

        /**
         * For callers' own onActivityResult: it ignores non-OK results and a missing address, and
         * otherwise passes the address to the delegate if one is given.
         */
        fun onActivityResult(resultCode: Int, data: Intent?, delegate: OnDeliveryActivityResult?) {
            if (resultCode == Activity.RESULT_OK) {
                val address = data?.getParcelableExtra<Address?>("EXTRA_ADDRESS")
                if (address != null) {
                    delegate?.let {
                        it.didSelectAddress(address)
                    }
                }
            }
        }
    }
}
