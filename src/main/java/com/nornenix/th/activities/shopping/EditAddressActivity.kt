/*
 * Edits one saved address, either a shipping address (type 1) or a tax address (type 2), which
 * arrives as a parcelable intent extra along with the type. onCreate fills the form from that
 * extra, shows only the sections for the type and wires the field, picker, submit and delete
 * listeners. Province, district and sub-district are picked in ProvincesActivity under request
 * code 100, and the picks are read back from AddressManager. The map location comes from
 * AutoCompleteSearchActivity or SearchmapsActivity under request code 200. Submit validates the
 * form and then posts it; delete asks for confirmation and then posts a delete form, and success
 * of any request sets RESULT_OK and finishes.
 */
package com.nornenix.th.activities.shopping

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import co.velvoto.velvoto.domain.common.Province

import com.nornenix.th.R
import com.nornenix.th.activities.mapPOC.AutoCompleteSearchActivity
import com.nornenix.th.activities.mapPOC.SearchmapsActivity
import com.nornenix.th.activities.provinces.ProvincesActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.AddressForm
import com.nornenix.th.domain.address.DeleteAddressForm
import com.nornenix.th.domain.address.DeleteTaxAddressForm
import com.nornenix.th.domain.address.ResponseAdd
import com.nornenix.th.domain.address.TaxAddress
import com.nornenix.th.domain.address.TaxAddressForm
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.extensions.withoutSpecialCharacters
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AddressManager
import com.google.android.gms.maps.model.LatLng

import retrofit2.Call
import retrofit2.Response

/**
 * Screen state lives in the fields below. Prefill, picker results and the location text watcher
 * write it, and the submit and delete paths read it.
 */
class EditAddressActivity : AbstractActivity() {

    /**
     * Read from the "add" intent extra and compared only against "ViewAddressActivity" after a
     * successful shipping save. The private setter means only this class can change it.
     */
    var add: String? = null
        private set

    /**
     * Set only in onActivityResult, and only after a full province, district and sub-district
     * pick. It gates openAmphoeSelection, so when an existing address is edited, district taps do
     * nothing until a province is picked again.
     */
    private var province: Province? = null
    /**
     * Gates openSubDistrictSelection in the same way as province. It is never filled from the
     * prefilled address.
     */
    private var amphoe: Province? = null

    /**
     * Shipping address being edited. It stays null when the screen is built with createTax,
     * because that intent carries no EXTRA_ADDRESS.
     */
    private var selectedShipping: Address? = null
    private var selectTax: TaxAddress? = null
    /**
     * 1 selects shipping mode and 2 selects tax mode. Any other value makes submit do nothing,
     * because neither when branch matches, and getErrorMessage returns null.
     */
    private var type: Int = 1

    /**
     * A single list that is cleared and refilled on each shipping submit, so AddressForm only ever
     * sees the current address.
     */
    private val Address_list = ArrayList<Address>()

    /**
     * Each call is kept so that a repeat tap can cancel the request still in flight before a new
     * one starts. callAdd is shared by the shipping and tax create paths.
     */
    private var callDeleteAddress: Call<SimpleResponse>? = null
    private var callDeleteVatAddress: Call<SimpleResponse>? = null
    private var callAdd: Call<ResponseAdd>? = null

    /**
     * Coordinates are kept as strings because they are passed straight into the Address
     * constructor. Prefill and the request 200 result set them together with LatLngCode.
     */
    private var locationLat: String? = null
    private var locationLng: String? = null
    private var LatLngCode: LatLng? = null
    /**
     * Location text sent with a shipping address and handed to both location pickers as their
     * starting text.
     */
    private var searchTextLocation: String? = null
    /**
     * Replaced in onCreate by selectedShipping?.shipping, so it ends up null whenever no shipping
     * address was passed.
     */
    private var shipping_id: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_address)

        setSupportActionBar(findViewById(R.id.actionBarView))
        (findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title)).text = getString(R.string.edit_address)
        supportActionBar?.title = ""
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A missing extra falls back to 1, which is shipping mode.
        type = intent?.getIntExtra(EXTRA_TYPE, 1) ?: 1
        add = intent.getStringExtra("add")
        selectedShipping = intent?.getParcelableExtra(EXTRA_ADDRESS)
        selectTax = intent?.getParcelableExtra(EXTRA_TAX_ADDRESS)

        // Prefill runs before the text watcher on the location field is attached further down. Its
        // setText calls therefore do not reach searchTextLocation.
        selectedShipping?.let {
            updateUI_Address(it)
        }
        selectTax?.let {
            updateUI_Tax(it)
        }
        // The street hint and road field are always hidden, yet both create paths still read
        // edit_road, which then holds only prefilled text.
        findViewById<LinearLayout>(R.id.edit_streeHint).visibility = View.GONE
        findViewById<LinearLayout>(R.id.edit_roadContainerView).visibility = View.GONE

        // This id is sent back with an edited shipping address and used by the shipping delete.
        shipping_id = selectedShipping?.shipping

        findViewById<LinearLayout>(R.id.edit_taxIdContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_hinttaxIdContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_hintshopIdContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_shopIdContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_hintshopNameContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_shopNameContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_hintbranchNameContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_branchNameContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        // Shown only in tax mode when a shipping address was also passed, which never happens
        // through createTax.
        findViewById<LinearLayout>(R.id.edit_sameAsShippingContainerView).visibility = if (type == 2 && selectedShipping != null) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_hintaddress3ContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_address3ContainerView).visibility = if (type == 2) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.edit_email_container).visibility = if (type == 2) View.VISIBLE else View.GONE

        // Shipping-only sections are hidden in tax mode: the default switch, the map picker, its
        // hint, the phone layout and the information title.
        findViewById<LinearLayout>(R.id.setdefalut_section).visibility = if (type == 2) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.editMapContainerView).visibility = if (type == 2) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.edit_maps_hint).visibility = if (type == 2) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.layout_phone).visibility = if (type == 2) View.GONE else View.VISIBLE
        findViewById<LinearLayout>(R.id.infomationTitle).visibility = if (type == 2) View.GONE else View.VISIBLE

        // Text fields only take touch focus after they have been tapped once
        findViewById<EditText>(R.id.edit_name).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_name).setOnClickListener {
            findViewById<EditText>(R.id.edit_name).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_lastname).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_lastname).setOnClickListener {
            findViewById<EditText>(R.id.edit_lastname).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_phone).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_phone).setOnClickListener {
            findViewById<EditText>(R.id.edit_phone).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_email).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_email).setOnClickListener {
            findViewById<EditText>(R.id.edit_email).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_addressone).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_addressone).setOnClickListener {
            findViewById<EditText>(R.id.edit_addressone).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_addresstwo).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_addresstwo).setOnClickListener {
            findViewById<EditText>(R.id.edit_addresstwo).isFocusableInTouchMode = true
        }

        findViewById<EditText>(R.id.edit_road).isFocusableInTouchMode = false
        findViewById<EditText>(R.id.edit_road).setOnClickListener {
            findViewById<EditText>(R.id.edit_road).isFocusableInTouchMode = true
        }

        // The province row and its text fields always start the picker at level 1. The district
        // and sub-district rows below need an earlier pick to have set province or amphoe.
        findViewById<LinearLayout>(R.id.edit_provinceView).setOnClickListener {
            openProvinceSelection()
        }

        findViewById<EditText>(R.id.edit_address_province).setOnClickListener {
            openProvinceSelection()
        }

        // Does nothing while province is null.
        findViewById<LinearLayout>(R.id.edit_districtView).setOnClickListener {
            openAmphoeSelection()
        }

        // Does nothing while amphoe is null.
        findViewById<LinearLayout>(R.id.edit_areaView).setOnClickListener {
            openSubDistrictSelection()
        }

        findViewById<EditText>(R.id.edit_areaEditText).setOnClickListener {
            openSubDistrictSelection()
        }

        findViewById<EditText>(R.id.edit_districtEditText).setOnClickListener {
            openAmphoeSelection()
        }

        findViewById<EditText>(R.id.edit_provinceEditText).setOnClickListener {
            openProvinceSelection()
        }

        // The map container opens the map picker at the current coordinates. Tapping the text
        // field opens the text search picker instead.
        findViewById<LinearLayout>(R.id.editMapContainerView).setOnClickListener {
            openMaplocation()
        }

        findViewById<EditText>(R.id.edit_search_text_location).setOnClickListener {
            openSelectlocation()
        }

        // Home and work are kept mutually exclusive by unchecking the other box. Both can still be
        // unchecked, which sends an empty type.
        findViewById<CheckBox>(R.id.edit_checkbox_home).setOnClickListener {
            findViewById<CheckBox>(R.id.edit_checkbox_work).isChecked=false
        }

        findViewById<CheckBox>(R.id.edit_checkbox_work).setOnClickListener {
            findViewById<CheckBox>(R.id.edit_checkbox_home).isChecked=false
        }

        // Makes the keyboard show a Done action, which the editor listener below turns into
        // opening the search picker.
        findViewById<EditText>(R.id.edit_search_text_location).imeOptions = EditorInfo.IME_ACTION_DONE
        findViewById<EditText>(R.id.edit_search_text_location).setRawInputType(InputType.TYPE_CLASS_TEXT)
        // Every keystroke copies the typed text into searchTextLocation. Text typed without a
        // later pick is therefore what gets submitted, while the coordinates keep their earlier
        // values.
        findViewById<EditText>(R.id.edit_search_text_location).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                searchTextLocation = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        findViewById<EditText>(R.id.edit_search_text_location).setOnEditorActionListener(object : TextView.OnEditorActionListener {

            // Returning true consumes Done. Any other action returns false and keeps its default
            // handling.
            override fun onEditorAction(arg0: TextView?, actionId: Int, arg2: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    (this@EditAddressActivity).openSelectlocation()
                    (this@EditAddressActivity).hideKeyboard(currentFocus ?: View(this@EditAddressActivity))
                    return true
                }
                return false
            }
        })

        // Maximum lengths come from integer resources, one for the general text fields and one for
        // the phone field.
        val mAdressSize = resources.getInteger(R.integer.address_max_text_length)
        val mPhoneNumberSize = resources.getInteger(R.integer.phone_number_max_text_length)
        findViewById<EditText>(R.id.edit_name).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_lastname).addLimitTextLengthToEditText(mAdressSize)
        // Assigning filters replaces any filters declared for the field in the layout with just
        // this length filter.
        findViewById<EditText>(R.id.edit_phone).addLimitTextLengthToEditText(mPhoneNumberSize, "0123456789")
        findViewById<EditText>(R.id.edit_email).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_addressone).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_addresstwo).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_road).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_taxIdEditText).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_shopIdEditText).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_shopNameEditText).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_branchNameEditText).addLimitTextLengthToEditText(mAdressSize)
        findViewById<EditText>(R.id.edit_address3EditText).addLimitTextLengthToEditText(mAdressSize)

        // Submit validates first and then posts, through the create method that matches the mode.
        findViewById<TextView>(R.id.edit_btnok).setOnClickListener {
            when (type) {
                1 -> {
                    createShippingAddress()
                }
                2 -> {
                    createTaxAddress()
                }
            }
        }

        // The delete target is chosen inside the dialog from type, not from the argument passed
        // here.
        findViewById<TextView>(R.id.delete_btn).setOnClickListener {
            showConfirmDeleteAddressDialog("")
        }
    }

    /**
     * Builds a custom two-button alert. Cancel only dismisses it, and OK starts the delete for the
     * current mode and then dismisses.
     */
    private fun showConfirmDeleteAddressDialog(addressId: String) {
        val dialog = AlertDialog.Builder(this).create()
        val view = layoutInflater.inflate(R.layout.view_dialog_alert, null).rootView
        view.findViewById<TextView>(R.id.dialog_title).text = getString(R.string.delete_address)
        view.findViewById<TextView>(R.id.cancelOk).text = getString(R.string.common_cancel)
        view.findViewById<TextView>(R.id.cancelOk).visibility = View.VISIBLE
        view.findViewById<TextView>(R.id.cancelOk).setOnClickListener {
            dialog.dismiss()
        }
        view.findViewById<TextView>(R.id.ok).text = getString(R.string.cart_delet_ok)
        view.findViewById<TextView>(R.id.ok).setOnClickListener {
            // Shipping mode deletes by shipping_id, and tax mode deletes by the passed tax
            // address's taxId. Either id may be null if no address was passed.
            when (type) {
                1 -> {
                    performDeleteAddress(shipping_id)
                }
                2 -> {
                    performDeleteVatAddress(selectTax?.taxId)
                }
            }
            dialog.dismiss()
        }

        dialog.setView(view)
        dialog.show()
    }

    /**
     * Cancels any earlier shipping delete, posts a DeleteAddressForm and, on success, returns
     * RESULT_OK with an empty intent and closes the screen.
     */
    private fun performDeleteAddress(shipping: String?){
        val form = DeleteAddressForm(shipping)
        callDeleteAddress?.cancel()
        callDeleteAddress = apiClient.DeleteAddress(form)
        callDeleteAddress?.let {

            it.enqueue(object : MainThreadCallback<SimpleResponse>(this) {
                override fun onSuccess(data: SimpleResponse) {
                    val i = Intent()
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }

                override fun onError(response: Response<SimpleResponse>, error: Error) {

                }
            })
        }
    }

    /**
     * Same flow for a tax address, except that failures are passed to showErrorDialog and the
     * screen stays open.
     */
    private fun performDeleteVatAddress(id: String?) {
        val form = DeleteTaxAddressForm(id)
        callDeleteVatAddress?.cancel()
        callDeleteVatAddress = apiClient.deleteVatAddress(form)
        callDeleteVatAddress?.let {

            it.enqueue(object : MainThreadCallback<SimpleResponse>(this@EditAddressActivity) {
                override fun onSuccess(data: SimpleResponse) {
                    val i = Intent()
                    setResult(Activity.RESULT_OK, i)
                    finish()
                }

                override fun onError(response: Response<SimpleResponse>, error: Error) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Fills the form from a tax address. The tax id and store id fields are disabled and marked
     * with lock icons, so submit sends them back unchanged. The summary field joins four parts
     * with " , ": province "P", district "D", sub-district "S" and zipcode "10100" give "P , D , S
     * , 10100".
     */
    private fun updateUI_Tax(selected_add: TaxAddress) {
        val address_y = selected_add.province + " , " + selected_add.district + " , " + selected_add.subDistrict + " , " + selected_add.zipcode
        findViewById<ImageView>(R.id.lockTaxNo).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.lockStoreNo).visibility = View.VISIBLE
        findViewById<EditText>(R.id.edit_shopIdEditText).isEnabled = false
        findViewById<EditText>(R.id.edit_taxIdEditText).isEnabled = false
        findViewById<EditText>(R.id.edit_taxIdEditText).setText(selected_add.taxId)
        findViewById<EditText>(R.id.edit_shopIdEditText).setText(selected_add.storeId)
        findViewById<EditText>(R.id.edit_shopNameEditText).setText(selected_add.companyName)
        findViewById<EditText>(R.id.edit_branchNameEditText).setText(selected_add.branch)
        findViewById<EditText>(R.id.edit_name).setText(selected_add.firstName)
        findViewById<EditText>(R.id.edit_lastname).setText(selected_add.lastName)
        findViewById<EditText>(R.id.edit_phone).setText(selected_add.mobile)
        findViewById<EditText>(R.id.edit_email).setText(selected_add.email)
        findViewById<EditText>(R.id.edit_addressone).setText(selected_add.address1)
        findViewById<EditText>(R.id.edit_addresstwo).setText(selected_add.address2)
        findViewById<EditText>(R.id.edit_address3EditText).setText(selected_add.address3)
        findViewById<EditText>(R.id.edit_road).setText(selected_add.street)
        findViewById<EditText>(R.id.edit_address_province).setText(address_y)

        findViewById<EditText>(R.id.edit_provinceEditText).setText(selected_add.province)
        findViewById<EditText>(R.id.edit_districtEditText).setText(selected_add.district)
        findViewById<EditText>(R.id.edit_areaEditText).setText(selected_add.subDistrict)
        findViewById<EditText>(R.id.edit_zipcodeEditText).setText(selected_add.zipcode)
    }

    /**
     * Fills the form from a shipping address. Coordinates are kept only when both latitude and
     * longitude are non-empty, and otherwise all three location fields are cleared. In that case
     * searchTextLocation also stays null even though the text field shows address_line.
     */
    private fun updateUI_Address(i: Address) {
        val geocoder = Geocoder(this)
        val address_y = i.province + " , " + i.district + " , " + i.subDistrict + " , " + i.zipcode
        if (!i.latitude.isNullOrEmpty() && !i.longitude.isNullOrEmpty()) {
            // Parsing to Double and back normalises the text, so "13.70" becomes "13.7". A
            // non-numeric value throws here.
            locationLat = i.latitude!!.toDouble().toString()
            locationLng = i.longitude!!.toDouble().toString()
            LatLngCode = LatLng(i.latitude!!.toDouble(), i.longitude!!.toDouble())
            searchTextLocation = i.address_line
        } else {
            locationLat = null
            locationLng = null
            LatLngCode = null
        }
        findViewById<EditText>(R.id.edit_search_text_location).setText(i.address_line)
        findViewById<EditText>(R.id.edit_name).setText(i.firstName)
        findViewById<EditText>(R.id.edit_lastname).setText(i.lastName)
        findViewById<EditText>(R.id.edit_phone).setText(i.mobile)
        findViewById<EditText>(R.id.edit_addressone).setText(i.address)
        findViewById<EditText>(R.id.edit_addresstwo).setText(i.address2)
        findViewById<EditText>(R.id.edit_road).setText(i.street)

        findViewById<EditText>(R.id.edit_address_province).setText(address_y)
        findViewById<EditText>(R.id.edit_provinceEditText).setText(i.province)
        findViewById<EditText>(R.id.edit_districtEditText).setText(i.district)
        findViewById<EditText>(R.id.edit_areaEditText).setText(i.subDistrict)
        findViewById<EditText>(R.id.edit_zipcodeEditText).setText(i.zipcode)

        val defaultvalue = i.defaultvalue
        // The switch is checked only when defaultvalue is non-null and converts to 1. A value of 0
        // or null leaves it off.
        findViewById<Switch>(R.id.edit_switch_button).isChecked = !(defaultvalue == null || defaultvalue.toInt()!= 1 )
        // These location strings match the ones performCreateShippingAddress writes back, so home
        // and office round-trip through an edit.
        findViewById<CheckBox>(R.id.edit_checkbox_home).isChecked = i.location == "home"
        findViewById<CheckBox>(R.id.edit_checkbox_work).isChecked = i.location == "office"
    }

    /**
     * Declared as a Context extension inside the activity. It asks InputMethodManager to hide the
     * keyboard for the window that owns the given view.
     */
    fun Context.hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Sets a single length filter on the receiver, so edits and pastes are cut at maxLength
     * characters.
     */
    private fun EditText.addLimitTextLengthToEditText(maxLength: Int, number: String?=null){
        var editText = this

        val filterArray = ArrayList<InputFilter>()
        filterArray.add(InputFilter.LengthFilter(maxLength))

        editText.filters = filterArray.toTypedArray()
    }

    /**
     * Returns the message for the first missing required field in the current mode, or null when
     * the form is valid. Other type values always yield null.
     */
    private fun getErrorMessage(): String? {
        return when (type) {
            1 -> {
                getCreateAddressErrorMessage()
            }
            2 -> {
                getCreateTaxAddressErrorMessage()
            }
            else -> null
        }
    }
    /**
     * Checks run top to bottom and the first empty field wins. With both first name and phone
     * empty, only the first-name message is returned. A map location is required only in this
     * mode.
     */
    private fun getCreateAddressErrorMessage(): String? {
        if (findViewById<EditText>(R.id.edit_name).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_firstname)
        }
        else if (findViewById<EditText>(R.id.edit_lastname).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_lastname)
        }
        else if (findViewById<EditText>(R.id.edit_phone).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_phone)
        }
        else if (findViewById<EditText>(R.id.edit_addressone).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_addressone)
        }
        else if (findViewById<EditText>(R.id.edit_provinceEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_province)
        }
        else if (findViewById<EditText>(R.id.edit_districtEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_district)
        }
        else if (findViewById<EditText>(R.id.edit_areaEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_subdistrict)
        }
        else if (findViewById<EditText>(R.id.edit_zipcodeEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_zipcode)
        }
        else if (findViewById<EditText>(R.id.edit_search_text_location).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_map_location)
        }
        return null
    }

    /**
     * Tax mode requires the tax id first, then the shared name and address fields. Phone and email
     * are not checked.
     */
    private fun getCreateTaxAddressErrorMessage(): String? {
        if (findViewById<EditText>(R.id.edit_taxIdEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_tax_id)
        }
        else if (findViewById<EditText>(R.id.edit_name).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_firstname)
        }
        else if (findViewById<EditText>(R.id.edit_lastname).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_lastname)
        }
        else if (findViewById<EditText>(R.id.edit_addressone).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_addressone)
        }
        else if (findViewById<EditText>(R.id.edit_provinceEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_province)
        }
        else if (findViewById<EditText>(R.id.edit_districtEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_district)
        }
        else if (findViewById<EditText>(R.id.edit_areaEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_subdistrict)
        }
        else if (findViewById<EditText>(R.id.edit_zipcodeEditText).text.isNullOrEmpty()) {
            return getString(R.string.pls_enter_zipcode)
        }
        return null
    }

    private fun performCreateTaxAddress() {
        var taxAddress = ArrayList<TaxAddress>()
        var address = TaxAddress(
                findViewById<EditText>(R.id.edit_taxIdEditText).text.toString(),
                findViewById<EditText>(R.id.edit_shopIdEditText).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_shopNameEditText).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_branchNameEditText).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_name).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_lastname).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_addressone)?.text.toString(),
                findViewById<EditText>(R.id.edit_addresstwo)?.text.toString(),
                findViewById<EditText>(R.id.edit_address3EditText)?.text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_road).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_areaEditText).text.toString(),
                findViewById<EditText>(R.id.edit_districtEditText).text.toString(),
                findViewById<EditText>(R.id.edit_zipcodeEditText).text.toString(),
                findViewById<EditText>(R.id.edit_phone).text.toString(),
                findViewById<EditText>(R.id.edit_email).text.toString(),
                findViewById<EditText>(R.id.edit_provinceEditText).text.toString()

        )
        taxAddress.add(address)
        var form = TaxAddressForm(taxAddress)
        // Cancels a create still in flight from an earlier tap, so that only the latest form
        // reaches the callback.
        callAdd?.cancel()
        callAdd = apiClient.postVatAddress(form)
        callAdd?.let {

            // Only the tax create passes simpleProgressBar to its callback.
            it.enqueue(object : MainThreadCallback<ResponseAdd>(this@EditAddressActivity, simpleProgressBar) {
                override fun onSuccess(data: ResponseAdd) {
                        setResult(Activity.RESULT_OK, Intent())
                        finish()
                }

                override fun onError(response: Response<ResponseAdd>, error: Error) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Sends the edited shipping address with the existing shipping_id and the location kept in
     * state. Address type is "home", "office" or "" depending on the checkboxes, and the default
     * flag is 1 when the switch is on and 0 otherwise.
     */
    private fun performCreateShippingAddress() {
        var adresstype: String = if (findViewById<CheckBox>(R.id.edit_checkbox_home).isChecked) "home" else if(findViewById<CheckBox>(R.id.edit_checkbox_work).isChecked) "office" else ""

        var add_status: Int = if (findViewById<Switch>(R.id.edit_switch_button).isChecked) 1 else 0

        // Arguments are positional and must follow the Address constructor's order. The
        // coordinates and location text come from state, not from the form fields.
        var address = Address(
                shipping_id,
                findViewById<EditText>(R.id.edit_name).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_lastname).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_addressone)?.text.toString(),
                findViewById<EditText>(R.id.edit_addresstwo)?.text.toString(),
                findViewById<EditText>(R.id.edit_road).text.toString().withoutSpecialCharacters(),
                findViewById<EditText>(R.id.edit_areaEditText).text.toString(),
                findViewById<EditText>(R.id.edit_districtEditText).text.toString(),
                findViewById<EditText>(R.id.edit_zipcodeEditText).text.toString(),
                findViewById<EditText>(R.id.edit_phone).text.toString(),
                findViewById<EditText>(R.id.edit_provinceEditText).text.toString(),
                adresstype,
                add_status,
                locationLat,
                locationLng,
                searchTextLocation

        )

        // Each submit replaces the contents of Address_list. The form sends the whole list.
        Address_list.clear()
        Address_list.add(address)
        var form = AddressForm(Address_list)
        callAdd?.cancel()
        callAdd = apiClient.postAddress(form)
        callAdd?.let {

            // On success the screen returns RESULT_OK through goViewAddress, whatever the value of
            // add.
            it.enqueue(object : MainThreadCallback<ResponseAdd>(this@EditAddressActivity) {
                override fun onSuccess(data: ResponseAdd) {

                        if (add == "ViewAddressActivity"){
                            goViewAddress()
                        }
                        else {
                            goViewAddress()
                        }
                }

                // Server errors keep the form open with its current input and show the error.
                override fun onError(response: Response<ResponseAdd>, error: Error) {
                    showErrorDialog(error)
                }
            })
        }
    }

    /**
     * Posts only when getErrorMessage returns null; otherwise it shows the message and sends
     * nothing.
     */
    private fun createShippingAddress() {
        getErrorMessage()?.let {
            showMessageDialog(it)
        } ?: run {
            performCreateShippingAddress()
        }
    }

    /**
     * Same validate-then-post order as for shipping, here calling performCreateTaxAddress.
     */
    private fun createTaxAddress() {
        getErrorMessage()?.let {
            showMessageDialog(it)
        } ?: run {
            performCreateTaxAddress()
        }
    }

    /**
     * Ends the screen with RESULT_OK and an empty intent, the same result the delete paths return.
     */
    private fun goViewAddress() {
        var i = Intent()
        setResult(Activity.RESULT_OK, i)
        finish()
    }

    /**
     * All three picker levels share request code 100, and the third argument selects the level: 1
     * for province, 2 for district, 3 for sub-district. The lower levels pass the parent picked
     * before.
     */
    private fun openProvinceSelection() {
        val i = ProvincesActivity.create(this, null, 1)
        startActivityForResult(i, 100)
    }

    private fun openAmphoeSelection() {
        province?.let {
            val i = ProvincesActivity.create(this, it, 2)
            startActivityForResult(i, 100)
        }
    }

    private fun openSubDistrictSelection() {
        amphoe?.let {
            val i = ProvincesActivity.create(this, it, 3)
            startActivityForResult(i, 100)
        }
    }

    /**
     * Both location pickers share request code 200 and return the same two extras, so one branch
     * of onActivityResult handles either picker.
     */
    private fun openSelectlocation() {
        val i = AutoCompleteSearchActivity.create(this, searchTextLocation, false)
        startActivityForResult(i, 200)
    }

    private fun openMaplocation() {
        val i = SearchmapsActivity.create(this, searchTextLocation, LatLngCode)
        startActivityForResult(i, 200)
    }

    /**
     * resultCode is not checked. Code 100 reads the picks from AddressManager rather than from
     * data, and code 200 reads them from data's extras.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            100 -> {
                val p = AddressManager.getProvince()?.nameTh
                val a = " , " + AddressManager.getAmphoe()?.nameTh
                val t = " , " + AddressManager.getTambon()?.nameTh
                val z = " , " + AddressManager.getTambon()?.zipCode
                val name: String? = AddressManager.getProvince()?.nameTh
                // The form is updated only when the province, district and sub-district Thai names
                // are all non-empty. A pick that stops at province leaves every field as it was.
                if (name == null || name.isEmpty()) {
                } else {
                    val name1 = AddressManager.getAmphoe()?.nameTh
                    if (name1 == null || name1.isEmpty()) {
                    } else {
                        val name2 = AddressManager.getTambon()?.nameTh
                        if (name2 == null || name2.isEmpty()) {

                        } else {
                            // The summary uses the Thai names while the individual fields get
                            // name. With Thai names "P", "A" and "T" and zip 10100, the summary
                            // reads "P , A , T , 10100".
                            val address_y = "$p$a$t$z"
                            findViewById<EditText>(R.id.edit_address_province).setText(address_y)
                            findViewById<EditText>(R.id.edit_provinceEditText).setText(AddressManager.getProvince()?.name)
                            findViewById<EditText>(R.id.edit_districtEditText).setText(AddressManager.getAmphoe()?.name)
                            findViewById<EditText>(R.id.edit_areaEditText).setText(AddressManager.getTambon()?.name)
                            findViewById<EditText>(R.id.edit_zipcodeEditText).setText(AddressManager.getTambon()?.zipCode.toString())
                            // Stored so that the district and sub-district rows can open their
                            // pickers with this parent.
                            province = AddressManager.getProvince()
                            amphoe = AddressManager.getAmphoe()
                        }
                    }
                }
            }
            200 ->{
                val data1 = data?.getParcelableExtra<LatLng>("EXTRA_LATLNG")
                val location = data?.getStringExtra("EXTRA_ADDRESS_LOCATION")
                // Both the LatLng and the location text must be present; otherwise the earlier
                // location stays. Coordinates are stored through Double.toString.
                if (data1 != null && location != null) {
                    this@EditAddressActivity.LatLngCode = data1
                    findViewById<EditText>(R.id.edit_search_text_location).setText(location)
                    searchTextLocation = location
                    locationLat = LatLngCode?.latitude.toString()
                    locationLng = LatLngCode?.longitude.toString()
                }
            }
        }
    }
    /**
     * create builds a shipping intent and createTax builds a tax intent. type is passed
     * separately, so callers must pair 1 with create and 2 with createTax for the form to match
     * its extra.
     */
    companion object {
        private const val EXTRA_ADDRESS = "EXTRA_ADDRESS"
        private const val EXTRA_TAX_ADDRESS = "EXTRA_TAX_ADDRESS"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        fun create(context: Context, address: Address?, type: Int): Intent {
            val i = Intent(context, EditAddressActivity::class.java)
            i.putExtra(EXTRA_TYPE, type)
            i.putExtra(EXTRA_ADDRESS, address)
            return i
        }

        fun createTax(context: Context, address: TaxAddress?, type: Int): Intent {
            val i = Intent(context, EditAddressActivity::class.java)
            i.putExtra(EXTRA_TYPE, type)
            i.putExtra(EXTRA_TAX_ADDRESS, address)
            return i
        }
    }
}
