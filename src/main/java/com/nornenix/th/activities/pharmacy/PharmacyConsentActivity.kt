/*
 * Collects what a pharmacist consultation needs (name, birth date, gender, congenital disease,
 * drug allergy, a question and a shipping address) and submits it. onCreate wires the form, fills
 * it from the cached user, and then refreshes it through getMe. Choosing a shipping method loads
 * the user's addresses, or opens DeliveryActivity when there is no default, and every address that
 * is picked goes through handleSelectAddress and then checkServiceArea. Submitting validates the
 * fields, posts the consent form, creates a conversation from the returned question id, and
 * finishes with that conversation in the result. The mutable fields below hold the shared state
 * that the UI updaters read.
 */
package com.nornenix.th.activities.pharmacy

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.guest.ReadOnlyTermActivity
import com.nornenix.th.activities.pharmacy.interfaces.OnPharmacyConsentActivityResult
import com.nornenix.th.activities.shippingMethods.ShippingBranchesActivity
import com.nornenix.th.activities.shopping.DeliveryActivity
import com.nornenix.th.domain.AcceptConsentPharmacistForm
import com.nornenix.th.domain.CreateConversationForm
import com.nornenix.th.domain.PharmacistQuestion
import com.nornenix.th.domain.ShippingMethod
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.address.ServiceArea
import com.nornenix.th.domain.common.Branch
import com.nornenix.th.domain.common.Conversation
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Page
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.http.MainThreadCallback
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import kotlinx.android.synthetic.main.activity_pharmacy_consent.*

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Objects
import java.util.TimeZone

import retrofit2.Call
import retrofit2.Response

class PharmacyConsentActivity : AbstractActivity() {

    /**
     * The consent and conversation requests run one after the other. Each field keeps its
     * in-flight call so that a new attempt, or onDestroy, can cancel it.
     */
    private var callAcceptConsent: Call<PharmacistQuestion>? = null
    private var callCreateConversation: Call<Conversation>? = null

    /**
     * Starts as the app-wide cached user in updateUI and is replaced by the getMe response.
     */
    private var user: User? = null
    private var callMe: Call<User>? = null

    private var callCheckServiceArea: Call<ServiceArea>? = null
    /**
     * Holds the last service-area answer and is sent both in the consent form and in the activity
     * result. It stays null until a check succeeds, and a failed check leaves the previous value.
     */
    private var inServiceArea: Boolean? = null

    private var birthDate: Date? = null

    /**
     * Display format for the birthday field, using the app's current locale. parseDate uses a
     * separate fixed pattern for the API.
     */
    private val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Boots.getInstance().currentLocale)

    /**
     * Holds the localized label shown to the user, not the API value.
     * performAcceptConsentPharmacist maps it back to "male", "female" or "none".
     */
    private var gender: String? = null

    /**
     * These placeholder entries are overwritten with localized labels in onCreate, before
     * showGender can read them, so the labels and gender compare as equal.
     */
    private val items = arrayOf("account_male", "account_female", "account_non")

    /**
     * Set only in handleSelectAddress. Validation requires it before the form can be submitted.
     */
    private var selectShippingMethod: ShippingMethod? = null
    /**
     * Cleared whenever an address is selected, so the form carries either a fresh address or a
     * branch from before.
     */
    private var selectedBranch: Branch? = null
    private var selectedAddress: Address? = null

    private var callAddress: Call<Page<Address>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pharmacy_consent)

        setSupportActionBar(actionBarView)

        supportActionBar?.title = ""
        actionBarView.findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.chat_pharmacist_form)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Replaces the placeholders with translated labels. showGender searches these same strings
        // for the current gender, and the picker writes one of them into gender.
        items[0] = getString(R.string.account_male)
        items[1] = getString(R.string.account_female)
        items[2] = getString(R.string.account_non)

        firstName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Shows the live character count of the first name. A null sequence counts as 0.
                text_count_first_name.text = (s?.length ?: 0).toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        lastName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                text_count_last_name.text = (s?.length ?: 0).toString()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        genderView.setOnClickListener { showGender() }


        // The prefix and the link text are joined so that the link text appears inside the label.
        // setClickableHighLightedText then finds it there and makes it tappable.
        text_check1.text = getString(R.string.pharmacist_consent_accept_one) + " " + getString(R.string.pharmacist_consent_accept)
        // The lambda is converted to a View.OnClickListener and runs when the highlighted span is
        // tapped.
        setClickableHighLightedText(text_check1, getString(R.string.pharmacist_consent_accept)) { showTelepharmacyT_C() }

        text_check2.text = getString(R.string.walgreen_term_one) + " " + getString(R.string.walgreen_term)
        setClickableHighLightedText(text_check2, getString(R.string.walgreen_term)) { showPolicy() }

        // The submit button starts disabled. The two checkbox listeners enable it only while both
        // boxes are checked.
        contactPharmacistTextView.setEnabled(false)

        checkbox.setOnCheckedChangeListener { buttonView, isChecked ->
            contactPharmacistTextView.setEnabled(checkbox.isChecked && checkbox2.isChecked)
        }

        checkbox2.setOnCheckedChangeListener { buttonView, isChecked ->
            contactPharmacistTextView.setEnabled(checkbox.isChecked && checkbox2.isChecked)
        }

        // Offers the two shipping methods in a bottom sheet. Each choice closes the sheet and
        // loads the user's addresses with that method, which decides the request code that
        // godeliver uses later.
        btnSelectMethod.setOnClickListener {
            val dialog = BottomSheetDialog(this)
            val view = layoutInflater.inflate(R.layout.bottom_sheet_address, null)
            dialog.setContentView(view)

            val imageView: ImageView = view.findViewById<ImageView>(R.id.img_shipping)
            imageView.setImageResource(R.drawable.icon_grab)

            val textView: TextView = view.findViewById<TextView>(R.id.text_shipping)
            textView.text = getString(R.string.textSendBy)

            val clickAndCollect: LinearLayout = view.findViewById<LinearLayout>(R.id.clickAndCollect)
            val delivery: LinearLayout = view.findViewById<LinearLayout>(R.id.delivery)

            clickAndCollect.setOnClickListener {
                dialog.dismiss()
                getAddress(ShippingMethod.CLICK_AND_COLLECT)
            }

            delivery.setOnClickListener {
                dialog.dismiss()
                getAddress(ShippingMethod.DELIVERY)
            }

            dialog.show()
        }

        addressView.setOnClickListener {
            // Re-opens address selection for the method already chosen. While selectShippingMethod
            // is null, godeliver does nothing.
            godeliver(selectShippingMethod)
        }

        branchView.setOnClickListener {
            goBranch()
        }

        birthdayView.setOnClickListener { showCalendar() }
        birthdayEditText.setOnClickListener { showCalendar() }

        contactPharmacistTextView.setOnClickListener {
            performCreateQuestionIfNeeded()
        }

        // Fills the form from the cached user right away. getMe then fetches the current profile
        // and calls updateUI again.
        updateUI()
        getMe()
    }

    private fun showPolicy() {
        // Opens the read-only terms screen with selector 5. showTelepharmacyT_C passes 6.
        startActivity(ReadOnlyTermActivity.create(this, 5))
    }

    private fun showTelepharmacyT_C() {
        startActivity(ReadOnlyTermActivity.create(this, 6))

    }

    /**
     * Both branches start the same DeliveryActivity intent and differ only in the request code.
     * onActivityResult reads 1346 as DELIVERY and 1347 as CLICK_AND_COLLECT. A null or other
     * method starts nothing.
     */
    private fun godeliver(method: ShippingMethod?) {
        if (method == ShippingMethod.DELIVERY) {
            startActivityForResult(
                DeliveryActivity.createFromFormPharmacy(
                    this,
                    selectedAddress,
                    true
                ), 1346
            )
        } else if (method == ShippingMethod.CLICK_AND_COLLECT) {
            startActivityForResult(
                DeliveryActivity.createFromFormPharmacy(
                    this,
                    selectedAddress,
                    true
                ), 1347
            )
        }
    }

    private fun goBranch() {
        // Uses request code 1347, so the result is handled like a click-and-collect pick and read
        // from EXTRA_ADDRESS.
        startActivityForResult(ShippingBranchesActivity.create(this, selectedBranch), 1347)
    }

    /**
     * Formats the birth date as eight digits (year, month, day) for the consent form. Validation
     * makes sure birthDate is set before this is called.
     */
    fun parseDate(date: Date?): String {
        Calendar.getInstance().timeZone = TimeZone.getTimeZone("UTC")
        @SuppressLint("SimpleDateFormat") val dailyBirthdayDateFormatter = SimpleDateFormat("yyyyMMdd")
        return dailyBirthdayDateFormatter.format(date)

    }

    /**
     * Commits a picked address together with its method. It clears any chosen branch, stores the
     * address's shipping on the app singleton and redraws the shipping section. A null address
     * leaves every field unchanged.
     */
    private fun handleSelectAddress(
        address: Address?,
        type: ShippingMethod?
    ) {
        val geocoder = Geocoder(this)
        if (address != null) {
            selectShippingMethod = type
            selectedBranch = null
            selectedAddress = address
            Boots.getInstance().setShipping(selectedAddress?.shipping)
            updateShippingMethodUI()
        }
    }

    private fun updateShippingMethodUI() {
        // DELIVERY shows the map container and hint, and CLICK_AND_COLLECT hides them. With no
        // method, only the address part below is refreshed.
        when (selectShippingMethod) {
            ShippingMethod.DELIVERY -> {
                ImageShopping.visibility = View.VISIBLE
                ImageShopping.setImageResource(R.drawable.icon_grab)
                shippingMethodTextView.text =
                    getString(R.string.textSendBy)
                mapContainerPharmacyView.visibility = View.VISIBLE
                maps_hint.visibility = View.VISIBLE
            }
            ShippingMethod.CLICK_AND_COLLECT -> {
                ImageShopping.visibility = View.VISIBLE
                ImageShopping.setImageResource(R.drawable.ic_branch_deliver)
                shippingMethodTextView.text =
                    getString(R.string.shopping_shipping_method_click_and_collect)
                mapContainerPharmacyView.visibility = View.GONE
                maps_hint.visibility = View.GONE
            }
            else -> {}
        }
        updateAddressUI()
    }

    private fun checkServiceArea(address: Address?) {
        // Cancels a pending check so that an older answer cannot overwrite the result for the
        // newer address. The lookup is by zipcode only.
        callCheckServiceArea?.cancel()
        callCheckServiceArea = apiClient.postServiceArea(address?.zipcode)
        callCheckServiceArea?.enqueue(object :
            MainThreadCallback<ServiceArea?>(this@PharmacyConsentActivity) {
            override fun onSuccess(serviceArea: ServiceArea?) {
                inServiceArea = serviceArea?.in_service_area
                // Anything other than an explicit true, including a null body, shows the
                // not-in-service-area banner.
                if (serviceArea?.in_service_area == true) {
                    view_not_service_area.visibility = View.GONE
                } else {
                    view_not_service_area.visibility = View.VISIBLE
                }
            }

            override fun onError(response: Response<ServiceArea?>?, error: Error?) {
                Log.d("TAG", "onError:checkServiceArea $error")
            }
        })
    }

    /**
     * Fetches the user's saved addresses when a shipping method is chosen. If a default exists it
     * is applied directly, and otherwise the picker screen opens so the user can choose or add
     * one.
     */
    private fun getAddress(type: ShippingMethod) {
        callAddress?.cancel()
        callAddress = apiClient.getAddress()
        callAddress?.enqueue(object : MainThreadCallback<Page<Address>?>(this) {
            override fun onSuccess(addressPage: Page<Address>?) {
                val entities = addressPage?.entities!!
                if (entities.isNotEmpty()) {
                    // Prefer the user's default address
                    var mAddress: Address? = null
                    // Takes the first address whose defaultvalue is 1. If several are marked, the
                    // earliest one in the page wins.
                    for (address in entities) {
                        if (address.defaultvalue == 1) {
                            mAddress = address
                            break
                        }
                    }
                    try
                    {
                        if(mAddress !=null){
                            // The address is committed before the service-area check, so the
                            // method and address are set even if the check fails.
                            handleSelectAddress(mAddress, type)
                            checkServiceArea(mAddress)
                        }else{
                            godeliver(type)
                        }
                    }catch (e:ParseException){

                    }

                } else {
                    // With an empty list the user is sent straight to the picker screen for the
                    // chosen method.
                    godeliver(type)
                }
            }

            override fun onError(response: Response<Page<Address>?>?, error: Error?) {
            }
        })
    }

    private fun showCalendar() {

        val calendar = Calendar.getInstance()

        // When a birth date exists, the picker opens on it. Otherwise the calendar keeps today,
        // and the three set calls write back the values it already has.
        birthDate?.apply {
            calendar.timeZone = TimeZone.getTimeZone("UTC")
            calendar.time = this
            val f = SimpleDateFormat("dd MMM yyyy")
            f.toString()
            calendar.set(Calendar.DAY_OF_MONTH, this.date)
        } ?: run {
            calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
            calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH))
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH))
        }

        SpinnerDatePickerDialogBuilder()
            .context(this)
            .spinnerTheme(R.style.NumberPickerStyle)
            .showTitle(true)
            .showDaySpinner(true)
            .customTitle(getString(R.string.sign_up_birth_date_hint))
            .defaultDate(
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            )
            .callback { datePicker, year, monthOfYear, dayOfMonth ->
                didSelectDate(
                    year,
                    monthOfYear,
                    dayOfMonth
                )
            }
            .maxDate(
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance()
                    .get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
            )
            .build()
            .show()
    }

    /**
     * The picked year, month and day overwrite today's values. The time of day stays the current
     * time, and only the date part reaches the API through parseDate.
     */
    private fun didSelectDate(year: Int, month: Int, dayOfMonth: Int) {

        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        val date = calendar.time

        this@PharmacyConsentActivity.birthDate = date
        if (date != null) {
            birthdayEditText.setText(simpleDateFormat.format(date))
        }
    }

    /**
     * Finds the index of the current label so the picker opens on it. If gender matches no label
     * (null or the hint text), value stays 0 and the first entry is preselected.
     */
    private fun showGender() {
        var value = 0
        val dataItems: Array<String> = items

        val length = dataItems.size
        for (i in 0 until length) {
            val x = dataItems[i]
            if (x == gender) {
                value = i
                break
            }
        }

        showItemsSelectionPicker(
            items, if (value == -1) {
                value = 0
                value
            } else value
        ) { value, label ->
            gender = items[value]
            genderEditText.text = items[value]
        }
    }

    /**
     * Uses the already loaded user, or else the app singleton's user. On the second call, after
     * getMe, only fields that are non-null in the profile overwrite what is on screen.
     */
    private fun updateUI() {
        user = user ?: Boots.getInstance()?.user

        // Hides the address and branch panels until a selection redraws them. updateAddressUI
        // shows the address panel again when an address exists.
        addressView.visibility = View.GONE
        branchView.visibility = View.GONE

        user?.firstName?.let {
            firstName.setText(it)
        }

        user?.lastName?.let {
            lastName.setText(it)
        }

        user?.birtdayDate?.let {
            birthdayEditText.setText(simpleDateFormat.format(it))
            birthDate = it
        }

        user?.congenitalDisease?.let {
            congenitalDiseaseEditText.setText(it)
        }

        user?.drugAllergy?.let {
            allergicDrugEditText.setText(it)
        }

        // Turns the API gender value into its localized label. Any other value stores the hint
        // label, which validation rejects until the user picks a gender.
        user?.gender?.let {
            when (it) {
                "male" -> {
                    gender = getString(R.string.account_male)
                    genderEditText.text = getString(R.string.account_male)
                }
                "female" -> {
                    gender = getString(R.string.account_female)
                    genderEditText.text = getString(R.string.account_female)
                }
                "none" -> {
                    gender = getString(R.string.account_non)
                    genderEditText.text = getString(R.string.account_non)
                }
                else -> {
                    gender = getString(R.string.sign_up_gender_hint)
                    genderEditText.text = getString(R.string.sign_up_gender_hint)
                }
            }
        }
    }

    private fun performCreateQuestionIfNeeded() {

        val congenitalDisease = congenitalDiseaseEditText.text.toString()
        val question = questionToPharmacistEditText.text.toString()
        val allergicDrug = allergicDrugEditText.text.toString()

        // Checks the fields in a fixed order and shows only the first failure. For example, an
        // empty allergy field with an empty first name reports the allergy message. A missing
        // address counts as a missing map location, because both coordinates are null-checked
        // through the safe call.
        val errorMessage = when {
            congenitalDisease.isEmpty() -> {
                getString(R.string.please_fill_congenital_disease)
            }
            allergicDrug.isEmpty() -> {
                getString(R.string.please_fill_allergy_medicine)

            }

            firstName?.text?.length == 0 -> {
                getString(R.string.chat_pharmacist_form_first_name)

            }

            lastName?.text?.length == 0 -> {
                getString(R.string.chat_pharmacist_form_last_name)

            }

            birthDate == null -> {
                getString(R.string.pls_enter_birthdate)
            }

            (selectShippingMethod == null) -> {
                getString(R.string.shopping_pls_select_shipping_method)
            }

            selectedAddress?.latitude.isNullOrEmpty() || selectedAddress?.longitude.isNullOrEmpty() -> {
                getString(R.string.pls_enter_map_location)
            }

            // A gender still equal to the hint text, in the current locale or as this literal, is
            // treated as not chosen.
            gender == getString(R.string.sign_up_gender_hint) || gender=="เลือกเพศ"-> {
                getString(R.string.chat_pharmacist_form_gender)
            }

            else -> null
        }

        if (errorMessage != null) {
            showMessageDialog(errorMessage)
            return
        }

        // The button is already disabled unless both boxes are checked, but this check still
        // guards the submit path and shows the consent reminder instead.
        if ((checkbox.isChecked && checkbox2.isChecked)) {
            performAcceptConsentPharmacist()
        } else {
            showAcceptConsentMessage()
        }
    }

    override fun onBackPressed() {
        // Back reports RESULT_OK without extras, so a caller that reads EXTRA_CONVERSATION gets
        // null.
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun getMe() {
        callMe?.cancel()
        callMe = apiClient.getMe()
        // The progress bar passed here goes to MainThreadCallback. The profile replaces user and
        // the form is filled again.
        callMe?.enqueue(object : MainThreadCallback<User?>(this, simpleProgressBar) {
            override fun onSuccess(user: User?) {
                this@PharmacyConsentActivity.user = user
                updateUI()
            }

            override fun onError(response: Response<User?>?, error: Error?) {
            }
        })
    }

    private fun performAcceptConsentPharmacist() {

        // Map the displayed gender label to the value expected by the API
        val genderValue: String
        // Reverses the label mapping from updateUI. Anything that is neither the male nor the
        // female label, including the hint, becomes "none".
        if (this.gender == getString(R.string.account_male)) {
            genderValue = "male"
        } else if (this.gender == getString(R.string.account_female)) {
            genderValue = "female"
        } else {
            genderValue = "none"
        }

        val congenitalDisease = congenitalDiseaseEditText.text.toString()
        val question = questionToPharmacistEditText.text.toString()
        val allergicDrug = allergicDrugEditText.text.toString()
        Objects.toString(firstName.text)
        Objects.toString(lastName.text)
        val fisrtName = firstName.text.toString()
        val lastName = lastName.text.toString()

        // Bundles the form data with two literal true arguments, the current address and branch,
        // the birth date in yyyyMMdd form, the API gender value, the last service-area answer and
        // the method's type.
        val form = AcceptConsentPharmacistForm(question,congenitalDisease,allergicDrug,fisrtName,lastName,true,true,selectedAddress,selectedBranch,parseDate(birthDate),genderValue,inServiceArea,selectShippingMethod?.type)
        callAcceptConsent?.cancel()

        callAcceptConsent = apiClient.acceptConsentPharmacist(form)
        callAcceptConsent?.enqueue(object :
            MainThreadCallback<PharmacistQuestion?>(this, simpleProgressBar) {
            override fun onSuccess(pharmacistQuestion: PharmacistQuestion?) {
                // Continues the submit chain. The conversation is created from the id of the
                // question that was just accepted.
                createConversation(pharmacistQuestion?.id)
            }

            override fun onError(response: Response<PharmacistQuestion?>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    private fun createConversation(pharmacistQuestionId: String?) {

        val form = CreateConversationForm(pharmacistQuestionId)
        callCreateConversation?.cancel()
        callCreateConversation = apiClient.createConversation(form)
        callCreateConversation?.enqueue(object :
            MainThreadCallback<Conversation?>(this, simpleProgressBar) {
            override fun onSuccess(conversation: Conversation?) {
                // Hands the new conversation and the service-area flag back to the caller under
                // the keys that the companion onActivityResult and other callers read. It then
                // closes the form.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra("EXTRA_CONVERSATION", conversation)
                    putExtra("EXTRA_SERVICEAREA", inServiceArea)
                })
                finish()
            }

            override fun onError(response: Response<Conversation?>?, error: Error?) {
                // A failure keeps the activity open, so the user can submit again. That repeats
                // the consent request as well.
                showErrorDialog(error)
            }
        })
    }

    private fun showAcceptConsentMessage() {
        showMessageDialog(getString(R.string.pharmacist_consent_accept_message))
    }

    private fun updateAddressUI() {
        showAddressW()

        Log.d("TAG", "updateAddressUI: " + selectShippingMethod)

        // The card is shown only when an address exists. Missing name and address parts become
        // empty strings, while a missing address2 is shown as "-". For example, a null address2
        // and a null street produce "addr - " followed by the remaining parts.
        addressView.visibility = if (selectedAddress == null) View.GONE else View.VISIBLE
        search_text_location.setText(selectedAddress?.address_line)

            val lastname = selectedAddress?.lastName ?: ""
            val address = selectedAddress?.address ?: ""
            val address2 = selectedAddress?.address2 ?: "-"
            val street = selectedAddress?.street ?: ""
            val subdistict = selectedAddress?.subDistrict ?: ""
            val district = selectedAddress?.district ?: ""
            val province = selectedAddress?.province ?: ""

            txt_name.text = "${selectedAddress?.firstName} $lastname"
            txt_address.text =
                "$address $address2 $street $subdistict $district $province ${selectedAddress?.zipcode}"
            txt_phone.text = selectedAddress?.mobile
    }

    private fun showAddressW() {
        shipping_type.text = "สาขาที่รับสินค้า"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // 1346 comes only from godeliver for DELIVERY. The extra is read again for the
            // service-area check, so a canceled picker (null data) changes nothing.
            1346 -> {
                handleSelectAddress(
                    data?.getParcelableExtra("EXTRA_ADDRESS"),
                    ShippingMethod.DELIVERY
                )
                if (data?.getParcelableExtra<Address?>("EXTRA_ADDRESS") != null) {
                    checkServiceArea(data?.getParcelableExtra("EXTRA_ADDRESS"))
                }
            }
            // 1347 comes from both the click-and-collect picker and goBranch, and either result is
            // read as an address with the CLICK_AND_COLLECT method.
            1347 -> {
                handleSelectAddress(
                    data?.getParcelableExtra("EXTRA_ADDRESS"),
                    ShippingMethod.CLICK_AND_COLLECT
                )
                if(data?.getParcelableExtra<Address?>("EXTRA_ADDRESS") != null)
                {
                    checkServiceArea(data?.getParcelableExtra("EXTRA_ADDRESS"))
                }
            }
        }
    }

    override fun onDestroy() {
        // Cancels the pending consent, conversation and profile requests when the screen is
        // destroyed.
        callAcceptConsent?.cancel()
        callCreateConversation?.cancel()
        callMe?.cancel()
        super.onDestroy()
    }

    /**
     * Styles every occurrence of matchingText in the label with the primary color and an
     * underline, and routes taps to clickListener. LinkMovementMethod is required for the
     * ClickableSpan to receive taps. If the text is not found, the label is left as it is.
     */
    private fun setClickableHighLightedText(
        tv: TextView,
        matchingText: String,
        clickListener: View.OnClickListener?
    ) {
        val string = tv.text.toString()
        var indexOfMatch = string.indexOf(matchingText)
        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                clickListener?.onClick(view)
            }
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = ContextCompat.getColor(this@PharmacyConsentActivity, R.color.colorPrimary)
                ds.isUnderlineText = true
            }
        }
        val spannableString = SpannableString(tv.text)
        var i = 0
        while (i < string.length && indexOfMatch != -1) {
            indexOfMatch = string.indexOf(matchingText, i)
            if (indexOfMatch == -1){
                break
            }
            spannableString.setSpan(clickableSpan, indexOfMatch, indexOfMatch + matchingText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv.setText(spannableString, TextView.BufferType.SPANNABLE)
            tv.movementMethod = LinkMovementMethod.getInstance()
            // Restarting the search one character past the match start also finds overlapping
            // occurrences. For example, "aa" in "aaa" matches at 0 and then at 1.
            i = indexOfMatch + 1
        }
    }

    companion object {

        /**
         * Builds the launch intent. The screen needs no extras, because it loads the user and
         * addresses itself.
         */
        fun create(context: Context): Intent {
            val intent = Intent(context, PharmacyConsentActivity::class.java)
            return intent
        }

        /**
         * Passes the conversation stored under EXTRA_CONVERSATION to the callback when the first
         * argument equals Activity.RESULT_OK. Any other value does nothing.
         */
        fun onActivityResult(
            requestCode: Int,
            data: Intent?,
            callback: OnPharmacyConsentActivityResult?
        ) {
            when (requestCode) {
                Activity.RESULT_OK -> {
                    val conversation: Conversation? = data?.getParcelableExtra("EXTRA_CONVERSATION")
                    callback?.onCreatedConversation(conversation)
                }
            }
        }

    }
}
