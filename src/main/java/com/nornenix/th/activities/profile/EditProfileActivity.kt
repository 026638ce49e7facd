/*
 * Lets the user edit their profile. The form is filled from a User passed in the launching intent.
 * The screen checks the entered name, email, reference number and address, then asks for
 * confirmation before requesting an OTP; verifying that OTP happens in
 * EditProfileVerifyOTPActivity. Address parts are picked one level at a time in ProvincesActivity
 * and read back from AddressManager when it returns, while a camera or gallery photo is resized,
 * turned upright, saved as a private JPEG and uploaded separately. Both flows end in one success
 * dialog that returns a Status and closes the screen.
 */
package com.nornenix.th.activities.profile

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import co.velvoto.velvoto.domain.common.Province

import com.nornenix.th.R
import com.nornenix.th.activities.profile.interfaces.OnEditProfileActivityResult
import com.nornenix.th.activities.profile.interfaces.OnRequestEditProfileVerifyOTPActivityResult
import com.nornenix.th.activities.provinces.ProvincesActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.Status
import com.nornenix.th.domain.user.User
import com.nornenix.th.domain.user.form.EditProfileRequestVerifyForm
import com.nornenix.th.extensions.isPassportNo
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AddressManager
import com.nornenix.th.utils.ImageLoaderUtils
import com.nornenix.th.utils.StringUtils
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder

import kotlinx.android.synthetic.main.activity_edit_profile.*
import kotlinx.android.synthetic.main.activity_edit_profile.view.*

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

import pl.aprilapps.easyphotopicker.DefaultCallback
import pl.aprilapps.easyphotopicker.EasyImage
import pl.aprilapps.easyphotopicker.MediaFile
import pl.aprilapps.easyphotopicker.MediaSource

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.Call
import retrofit2.Response

class EditProfileActivity : AbstractActivity() {
    /**
     * Display format for birth and passport expiry dates, for example "05 Jan 2030". Month names
     * follow the device locale, unlike the fixed US formats used for parsing and for the request.
     */
    private val simpleDateFormat = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())

    /**
     * Holds "Male", "Female" or "None", set from the loaded user or the radio buttons and sent as
     * sex in the OTP request. It stays null if the stored gender matches none of the three
     * lowercase values checked in bindData.
     */
    private var gender: String? = null
    private var user: User? = null
    /**
     * Prefix sent in the request. It is only ever copied from the loaded user and has no input on
     * this screen.
     */
    private var title: String? = null
    private var birthDate: Date? = null
    private var passportExpiryDate: Date? = null
    /**
     * Kept in step with the two reference text fields by watchers added in bindDataRefId. Which
     * one is validated and submitted depends on refViewType.
     */
    private var citizenId: String? = null
    private var passportNo: String? = null
    /**
     * Province and amphoe are set only from a ProvincesActivity result. They gate the next
     * selection level, so the district and subdistrict pickers do not open until a province has
     * been picked on this screen.
     */
    private var province: Province? = null
    private var amphoe: Province? = null
    /**
     * Either REF_TYPE_IDCARD or REF_TYPE_PASSPORT. It decides which reference layout shows, which
     * number is validated and sent, and whether a passport expiry date is included.
     */
    private var refViewType = REF_TYPE_IDCARD
    /**
     * Both flags are computed in bindDataRefId. Once a reference number (or expiry date) is
     * stored, the matching fields are disabled, and tab switches or expiry picking are ignored.
     */
    private var validToEditRefId = false
    private var validToEditPassportExpiryDate = false

    /**
     * Kept so a repeated request can cancel the previous one, and so onDestroy can cancel whatever
     * is still pending.
     */
    private var requestOTPCall: Call<OTPResponse>? = null
    private var callEdit: Call<Status>? = null
    /**
     * Rebuilt on each camera or gallery open. onActivityResult passes every result through it, so
     * a picked image is handled only when it is non-null.
     */
    private var easyImage: EasyImage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The user must be read before bindData runs at the end of this method. A missing extra
        // leaves user null and most of the form empty.
        user = intent.getParcelableExtra(EXTRA_USER)
        setContentView(R.layout.activity_edit_profile)
        // Tapping the edit button runs validation and, if every check passes, the confirmation and
        // OTP flow.
        editTextView.setOnClickListener { editProfileIfNeeded() }
        districtView.setOnClickListener { openAmphoeSelection() }
        districtEditText.setOnClickListener { openAmphoeSelection() }
        areaView.setOnClickListener { openSubDistrictSelection() }
        areaEditText.setOnClickListener { openSubDistrictSelection() }
        provinceView.setOnClickListener { openProvinceSelection() }
        provinceEditText.setOnClickListener { openProvinceSelection() }
        citizenInfoIconImageView.setOnClickListener { showEditCitizenInformation() }
        birthdayInfoIconImageView.setOnClickListener { showEditBirthdayInformation() }
        birthdayView.setOnClickListener { showCalendar() }
        birthdayEditText.setOnClickListener { showCalendar() }
        open_camera.setOnClickListener { openCamera() }
        choose_pic.setOnClickListener { openGallery() }

        // The passport layout starts hidden; updateUIRefUI, reached from bindData, sets the final
        // visibility of both layouts.
        passportLinearLayout.visibility = View.GONE
        idCardTextView.setOnClickListener { showIdCard() }
        passportTextView.setOnClickListener { showPassport() }
        passportExpiryDateView.setOnClickListener { showSelectPassportExpiryDate() }

        // The three radio buttons are kept mutually exclusive by hand: each click clears the other
        // two and records the matching gender value.
        radio_man.setOnClickListener {
            radio_man.isChecked = true
            radio_woman.isChecked = false
            radio_non.isChecked = false
            gender = "Male"
        }
        radio_woman.setOnClickListener {
            radio_man.isChecked = false
            radio_woman.isChecked = true
            radio_non.isChecked = false
            gender = "Female"
        }
        radio_non.setOnClickListener {
            radio_man.isChecked = false
            radio_woman.isChecked = false
            radio_non.isChecked = true
            gender = "None"
        }

        // Name, address and street fields share one length limit from resources. The helper
        // replaces any filters already on the field.
        val maxTextLength = resources.getInteger(R.integer.address_max_text_length)
        addLimitTextLengthToEditText(firstNameEditText, maxTextLength)
        addLimitTextLengthToEditText(lastNameEditText, maxTextLength)
        addLimitTextLengthToEditText(address1EditText, maxTextLength)
        addLimitTextLengthToEditText(address2EditText, maxTextLength)
        addLimitTextLengthToEditText(streetEditText, maxTextLength)

        setSupportActionBar(actionBarView)
        supportActionBar?.title = ""
        actionBarView.toolbar_title.text = getString(R.string.editmyprofile)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Binding runs last, after setContentView and listener setup, because it writes straight
        // into the views and finishes with updateUI.
        bindData()
    }

    /**
     * Tab switches are ignored while the stored reference number is locked, so a user with a saved
     * ID card cannot switch to passport.
     */
    private fun showIdCard() {
        if (!validToEditRefId) return
        updateViewType(REF_TYPE_IDCARD)
    }

    private fun showPassport() {
        if (!validToEditRefId) return
        updateViewType(REF_TYPE_PASSPORT)
    }

    /**
     * Without a stored expiry date, the picker opens on 1 January of the current year. The chosen
     * date keeps the current time of day, since only year, month and day are set.
     */
    private fun showSelectPassportExpiryDate() {
        if (!validToEditPassportExpiryDate) return
        val calendar = Calendar.getInstance()
        passportExpiryDate?.let {
            calendar.time = it
        }
                ?: run {
                    // Setting the year to itself leaves it unchanged; only month and day are
                    // reset.
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR))
                    calendar.set(Calendar.MONTH, 0)
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                }

        SpinnerDatePickerDialogBuilder()
                .context(this)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .customTitle(getString(R.string.edit_profile_pls_select_passport_expiry_date))
                .defaultDate(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH))
                .callback { _, year, monthOfYear, dayOfMonth ->
                    val selectedCalendar = Calendar.getInstance()
                    selectedCalendar.set(Calendar.YEAR, year)
                    selectedCalendar.set(Calendar.MONTH, monthOfYear)
                    selectedCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                    passportExpiryDate = selectedCalendar.time
                    updateUI()
                }
                .build()
                .show()
    }

    /**
     * Records the chosen type and refreshes the tab layouts. Validation and the request read the
     * type later.
     */
    private fun updateViewType(refViewType: Int) {
        this.refViewType = refViewType
        updateUIRefUI()
    }

    /**
     * Any value other than the two known types leaves the views untouched.
     */
    private fun updateUIRefUI() {
        if (refViewType == REF_TYPE_IDCARD) {
            idCardLinearLayout.visibility = View.VISIBLE
            passportLinearLayout.visibility = View.GONE
            passportTextView.isSelected = false
            idCardTextView.isSelected = true
        } else if (refViewType == REF_TYPE_PASSPORT) {
            idCardLinearLayout.visibility = View.GONE
            passportLinearLayout.visibility = View.VISIBLE
            passportTextView.isSelected = true
            idCardTextView.isSelected = false
        }
    }

    /**
     * Fills the form from user and builds a one-line address summary ("province , district ,
     * subdistrict , zipcode"), dropping parts that are empty.
     */
    private fun bindData() {

        val profileImageURL = user?.profileImage?.thumbnailUrl

        // The subdistrict and zipcode parts start from AddressManager's current tambon and are
        // replaced below when the user has their own values. Example: province "A", district "B",
        // subdistrict "C" and zipcode "10100" give "A , B , C , 10100".
        var tambonPart = " , " + AddressManager.tambon?.nameTh
        var zipcodePart = " , " + AddressManager.tambon?.zipCode
        var amphoePart = ""


        if (AddressManager.tambon?.nameTh == null || AddressManager.tambon?.nameTh == "") {
            tambonPart = ""
        }

        if (AddressManager.tambon?.zipCode == null || AddressManager.tambon?.zipCode.toString() == "") {
            zipcodePart = ""
        }


        // The prefix is copied only when the user has a non-empty one.
        if (user?.title.isNullOrEmpty().not()) {
            title = user?.title
        }

        // Stored genders are lowercase and are mapped to the capitalized values that the radio
        // handlers also use.
        if (user?.gender == "male") {
            radio_man.isChecked = true
            gender = "Male"
        }

        if (user?.gender == "female") {
            radio_woman.isChecked = true
            gender = "Female"
        }

        if (user?.gender == "none") {
            radio_non.isChecked = true
            gender = "None"
        }


        if (user?.firstName.isNullOrEmpty().not()) {
            firstNameEditText.setText(user?.firstName)
        }

        if (user?.lastName.isNullOrEmpty().not()) {
            lastNameEditText.setText(user?.lastName)
        }

        if (user?.mobile.isNullOrEmpty().not()) {
            phoneNumberTextView.visibility = View.VISIBLE
            phoneNumberTextView.text = user?.mobile
        }

        // The birthday field is marked selected only when no birthday is stored, which is also the
        // only case in which showCalendar opens the picker.
        birthdayEditText.isSelected = !hasBirthday()

        if (hasBirthday()) {
            birthDate = user?.birtdayDate
        }

        emailEditText.setText(user?.email)

        if (user?.address.isNullOrEmpty().not()) {
            address1EditText.setText(user?.address)
        }

        if (user?.address2.isNullOrEmpty().not()) {
            address2EditText.setText(user?.address2)
        }

        if (user?.street.isNullOrEmpty().not()) {
            streetEditText.setText(user?.street)
        }

        var province = ""
        if (user?.province.isNullOrEmpty().not()) {
            provinceEditText.setText(user?.province)
            // The non-null assertion is reached only after the isNullOrEmpty check has passed.
            province = user?.province!!
        }

        if (user?.subdistrict.isNullOrEmpty().not()) {
            areaEditText.setText(user?.subdistrict)
            tambonPart = " , " + user?.subdistrict
        }

        if (user?.district.isNullOrEmpty().not()) {
            districtEditText.setText(user?.district)
            amphoePart = " , " + user?.district
        }

        if (user?.zipcode.isNullOrEmpty().not()) {
            zipcodeEditText.setText(user?.zipcode)
            zipcodePart = " , " + user?.zipcode!!
        }

        // The province part has no leading separator, so with no province the summary starts with
        // " , ".
        val addressx = province + amphoePart + tambonPart + zipcodePart
        profile_address_province.setText(addressx)

        // Reference data is bound before updateUI so that a parsed passport expiry date gets
        // displayed.
        bindDataRefId()
        ImageLoaderUtils.loadImage(this, profileImageURL, profilePictureImageView, true)
        updateUI()
    }

    /**
     * Picks the reference type from the user's reference item (ID card when it is absent) and
     * loads its number into the matching field. Editing is locked once a number or expiry date is
     * stored.
     */
    private fun bindDataRefId() {
        var refTextView: TextView? = null
        val refItem = user?.refNumberItem
        refViewType = refItem?.refType ?: REF_TYPE_IDCARD
        when (refViewType) {
            // With a stored passport the ID card tab is hidden below, and vice versa, so a locked
            // user sees only their own type.
            REF_TYPE_PASSPORT -> {
                passportNo = refItem?.refNumber
                refTextView = idCardTextView
            }
            REF_TYPE_IDCARD -> {
                citizenId = refItem?.refNumber
                refTextView = passportTextView
            }
        }

        // Inside run, the unqualified passportExpiryDate is the reference item's string. It is
        // parsed with "dd-MM-yyyy HH:mm:ss" into the activity's field, for example "31-12-2030
        // 00:00:00". A parse failure is only logged and leaves the field null.
        refItem?.run {
            passportExpiryDate?.let {
                try {
                    val dateTimeFormatter = SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US)
                    this@EditProfileActivity.passportExpiryDate = dateTimeFormatter.parse(it)
                } catch (e: ParseException) {
                    e.printStackTrace()
                }
            }
        }

        // True when there is no reference item or it reports no number. The expiry flag follows
        // the same rule using hasExpiryDate.
        validToEditRefId = (refItem?.hasRefNumber() != true)
        validToEditPassportExpiryDate = (refItem?.hasExpiryDate() != true)

        updateUIRefUI()
        if (!validToEditRefId) refTextView?.visibility = View.GONE

        // Lock icons follow whether a number was loaded, independent of which tab is shown.
        if (!citizenId.isNullOrEmpty()) {
            lockCitizenId.visibility = View.VISIBLE
        } else {
            lockCitizenId.visibility = View.GONE
        }

        if (!passportNo.isNullOrEmpty()) {
            lockPassport.visibility = View.VISIBLE
        } else {
            lockPassport.visibility = View.GONE
        }

        // Text is set before the watchers are added, so the initial values do not pass through
        // them.
        idCardEditText.setText(citizenId)
        passportNumverEditText.setText(passportNo)

        idCardEditText.isEnabled = validToEditRefId
        passportNumverEditText.isEnabled = validToEditRefId
        passportExpirationEditText.isEnabled = validToEditPassportExpiryDate

        // Each change copies the whole text into citizenId or passportNo. Those fields, not the
        // EditText contents, are what validation and the request read.
        idCardEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                citizenId = s.toString()
            }
        })

        passportNumverEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                passportNo = s.toString()
            }
        })
    }

    /**
     * Assigns a new one-element filter array, so any filters set in the layout are dropped.
     */
    private fun addLimitTextLengthToEditText(editText: EditText, maxTextLength: Int) {
        val filterArray = arrayOfNulls<InputFilter>(1)
        filterArray[0] = InputFilter.LengthFilter(maxTextLength)
        editText.filters = filterArray
    }

    private fun hasBirthday(): Boolean {
        return user?.birtdayDate != null
    }

    /**
     * True whenever the stored reference item has a number, whatever its type.
     */
    private fun hasIdCard(): Boolean {
        return user?.refNumberItem?.hasRefNumber() == true
    }

    /**
     * The info icons explain locked fields. Once a value is stored, the call-center message is
     * shown; otherwise a reminder to check the data appears.
     */
    private fun showEditCitizenInformation() {
        if (hasIdCard()) {
            showUpdateInfoByCallCenter()
        } else {
            showInfoMessage()
        }
    }

    private fun showEditBirthdayInformation() {
        if (hasBirthday()) {
            showUpdateInfoByCallCenter()
        } else {
            showInfoMessage()
        }
    }

    /**
     * Wraps the call-center message in an Error so it goes through the same dialog as request
     * failures.
     */
    private fun showUpdateInfoByCallCenter() {
        val error = Error(
                errorCode = 3000003,
                errorMessage = getString(R.string.contact_call_center_if_need_update)
        )
        showErrorDialog(error)
    }

    private fun showInfoMessage() {
        val infoMessage = getString(R.string.replase_check_sensitive_user_data)
        showMessageDialog(infoMessage)
    }

    private fun editProfileIfNeeded() {
        val firstName = firstNameEditText.text.toString()
        val lastName = lastNameEditText.text.toString()
        val address1 = address1EditText.text.toString()
        val province = provinceEditText.text.toString()
        val amphoe = districtEditText.text.toString()
        val distict = areaEditText.text.toString()
        val zipcode = zipcodeEditText.text.toString()
        // The reference number comes from the tracked field for the current tab, not from
        // whichever text box happens to hold text.
        val refId = if (refViewType == REF_TYPE_IDCARD) citizenId else passportNo
        val email = emailEditText.text.toString()
        val titleLen = title?.length ?: 0
        if (firstName.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_firstname))
            return
        }
        if (lastName.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_lastname))
            return
        }
        if (email.isNotEmpty() && !StringUtils.isEmailValid(email)) {
            showMessageDialog(getString(R.string.edit_profile_email_invalid_message))
            return
        }
        if (refId.isNullOrEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_ref_id))
            return
        }
        this.getRefIdErrorMessage()?.let {
            showMessageDialog(it)
            return
        }

        if (address1.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_addressone))
            return
        }
        if (province.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_province))
            return
        }
        if (amphoe.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_district))
            return
        }
        if (distict.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_subdistrict))
            return
        }
        if (zipcode.isEmpty()) {
            showMessageDialog(getString(R.string.pls_enter_zipcode))
            return
        }
        editProfileConfirmation()
    }

    /**
     * Applies only to passports. A null number, or one rejected by isPassportNo, gives the
     * invalid-number message; after that, a missing expiry date gives the select-date message. ID
     * cards always return null.
     */
    private fun getRefIdErrorMessage(): String? {
        if (refViewType != REF_TYPE_PASSPORT) return null
        if (passportNo == null || passportNo?.isPassportNo() == false) {
            return getString(R.string.edit_profile_passport_no_invalid_message)
        }

        if (passportExpiryDate == null) {
            return getString(R.string.edit_profile_pls_select_passport_expiry_date)
        }

        return null
    }

    /**
     * Confirming starts the OTP request; cancelling closes the dialog and changes nothing.
     */
    private fun editProfileConfirmation() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(getString(R.string.edit_profile_confirmation_message))
        builder.setPositiveButton(
                R.string.common_confirm
        ) { dialogInterface, _ ->
            requestOTP()
            dialogInterface.dismiss()
        }
        builder.setNegativeButton(
                R.string.common_cancel
        ) { dialogInterface, _ -> dialogInterface.cancel() }
        builder.show()
    }

    /**
     * Builds the edit form from the current fields and asks the server for an OTP. On success, the
     * same form and the OTP go to the verification screen, so the edit is submitted there rather
     * than here.
     */
    private fun requestOTP() {
        val titles = resources.getStringArray(R.array.title_name_prefix)
        val gender = gender

        val firstName = firstNameEditText.text.toString()
        val lastName = lastNameEditText.text.toString()
        // The birthday goes out as yyyyMMdd in birthDay, so 1 March 1990 becomes "19900301". It is
        // null when no date is known.
        val dateTimeFormatter = SimpleDateFormat("yyyyMMdd", Locale.US)
        val dateOfBirth: String? =
                birthDate?.let { dateTimeFormatter.format(it) }
        val refId: String? = if (refViewType == REF_TYPE_IDCARD) citizenId else passportNo
        // The expiry date is sent with a fixed midnight time and +07:00 offset, for example
        // "2030-12-31T00:00:00.000+07:00". The fallback to today only affects the string, because
        // it is sent only for passports, and validation has already required those to have a date.
        val passportExpiryDateStr = run {
            val dateFormatter = SimpleDateFormat("yyyy-MM-dd", Locale.US)
            dateFormatter.format(passportExpiryDate ?: Calendar.getInstance().time) +
                    "T00:00:00.000+07:00"
        }

        val request = EditProfileRequestVerifyForm(
                prefix = title,
                firstName = firstName,
                lastName = lastName,
                address = address1EditText.text.toString(),
                address2 = address2EditText.text.toString(),
                street = streetEditText.text.toString(),
                district = areaEditText.text.toString(),
                amphoe = districtEditText.text.toString(),
                city = provinceEditText.text.toString(),
                zipcode = zipcodeEditText.text.toString(),
                dateOfBirth = "",
                refId = refId,
                email = emailEditText.text.toString(),
                birthDay = dateOfBirth,
                sex = gender,
                passportExpiryDate = if (refViewType == REF_TYPE_PASSPORT) passportExpiryDateStr else null
        )

        // Any earlier OTP request is cancelled, so only the latest reply opens the verification
        // screen.
        requestOTPCall?.cancel()
        requestOTPCall = apiClient.requestEditProfileOTP(request)
        requestOTPCall?.enqueue(object : MainThreadCallback<OTPResponse>(this, simpleProgressBar) {
            override fun onSuccess(otp: OTPResponse) {
                showOTPVerify(request, otp)
            }

            override fun onError(response: Response<OTPResponse>, fail: Error) {
                showErrorDialog(fail)
            }
        })
    }

    /**
     * The verification screen's result comes back to onActivityResult under
     * REQUEST_ENTER_OTP_CODE.
     */
    private fun showOTPVerify(request: EditProfileRequestVerifyForm, otp: OTPResponse) {
        startActivityForResult(
                EditProfileVerifyOTPActivity.create(this, request, otp),
                REQUEST_ENTER_OTP_CODE
        )
    }

    /**
     * A fresh picker is built for each request, allowing a single image and no copy to the public
     * gallery. Its result arrives through onActivityResult.
     */
    private fun openGallery() {
        val builder = EasyImage.Builder(this)
        builder.setCopyImagesToPublicGalleryFolder(false)
        builder.allowMultiple(false)
        easyImage = builder.build()
        easyImage?.openGallery(this)
    }

    /**
     * EasyPermissions calls this method again once all permissions for REQUEST_CAMERA_PERMISSION
     * are granted, through the forwarding in onRequestPermissionsResult.
     */
    @AfterPermissionGranted(REQUEST_CAMERA_PERMISSION)
    private fun openCamera() {
        val camera = Manifest.permission.CAMERA
        val write = Manifest.permission.WRITE_EXTERNAL_STORAGE
        var permissions = arrayOf(camera, write)
        // From Android 13 (TIRAMISU) on, only the camera permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = arrayOf(camera)
        }
        if (EasyPermissions.hasPermissions(
                        this, *permissions
                )
        ) {
            val builder = EasyImage.Builder(this)
            builder.setCopyImagesToPublicGalleryFolder(false)
            builder.allowMultiple(false)
            easyImage = builder.build()
            easyImage?.openCameraForImage(this)
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.register_camera_permission),
                    REQUEST_CAMERA_PERMISSION,
                    *permissions
            )
        }
    }

    /**
     * Writes the known dates into their fields in the display format. A field keeps its text while
     * its date is null.
     */
    private fun updateUI() {
        birthDate?.run {
            birthdayEditText.setText(simpleDateFormat.format(this))
            birthdayEditText.isEnabled = true
        }
        passportExpiryDate?.run {
            passportExpirationEditText.setText(simpleDateFormat.format(this))
        }
    }

    /**
     * A birthday can be picked only when none is stored. The picker starts at 1 January twenty
     * years before the current year and cannot go past today.
     */
    private fun showCalendar() {
        if (hasBirthday()) return
        val calendar = Calendar.getInstance()
        birthDate?.let {
            calendar.time = it
        }
                ?: run {
                    calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR) - 20)
                    calendar.set(Calendar.MONTH, 0)
                    calendar.set(Calendar.DAY_OF_MONTH, 1)
                }

        SpinnerDatePickerDialogBuilder()
                .context(this)
                .spinnerTheme(R.style.NumberPickerStyle)
                .showTitle(true)
                .showDaySpinner(true)
                .customTitle(getString(R.string.sign_up_birth_date_hint))
                .defaultDate(
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)
                )
                .callback { _, year, monthOfYear, dayOfMonth -> didSelectDate(year, monthOfYear, dayOfMonth) }
                .maxDate(
                        Calendar.getInstance().get(Calendar.YEAR),
                        Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                )
                .build()
                .show()
    }

    /**
     * The numbers passed to ProvincesActivity.create are 1 here, 2 with the chosen province, and 3
     * with the chosen amphoe. All three share one request code, so the result handler reads every
     * level back from AddressManager.
     */
    private fun openProvinceSelection() {
        startActivityForResult(
                ProvincesActivity.create(this, null, 1),
                REQUEST_CODE_OPEN_PROVINCES_SELECTION
        )
    }

    /**
     * Does nothing until a province has come back from a selection result.
     */
    private fun openAmphoeSelection() {
        this.province?.let {
            startActivityForResult(
                    ProvincesActivity.create(this, it, 2),
                    REQUEST_CODE_OPEN_PROVINCES_SELECTION
            )
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG with a random UUID name in the app-private "Images"
     * directory. An IOException is only logged and the file is still returned; a null bitmap
     * leaves the file empty.
     */
    private fun bitmapToFile(bitmap: Bitmap?): File {
        val wrapper = ContextWrapper(applicationContext)
        var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
        file = File(file, UUID.randomUUID().toString() + ".jpg")
        try {
            val stream: OutputStream = FileOutputStream(file)
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, stream)
            stream.flush()
            stream.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }

    /**
     * Opens only after an amphoe has come back from a selection result.
     */
    private fun openSubDistrictSelection() {
        this.amphoe?.let {
            startActivityForResult(
                    ProvincesActivity.create(this, it, 3),
                    REQUEST_CODE_OPEN_PROVINCES_SELECTION
            )
        }
    }

    private fun createRequestBody(file: File): MultipartBody.Part {
        val MEDIA_TYPE = "image/*".toMediaTypeOrNull()
        val requestFile = file.asRequestBody(MEDIA_TYPE)
        return MultipartBody.Part.createFormData("image", file.name, requestFile)
    }

    /**
     * Rotates by angle with filtering into a new bitmap sized to fit the result, so 90 or 270
     * degrees swap width and height.
     */
    fun rotateImage(source: Bitmap, angle: Float): Bitmap {
        val matrix = Matrix()
        matrix.postRotate(angle)
        return Bitmap.createBitmap(
                source,
                0,
                0,
                source.width,
                source.height,
                matrix,
                true
        )
    }

    /**
     * Decodes the picked file, scales it to width 1024, turns it upright by its EXIF orientation,
     * saves a new JPEG and uploads it. Nothing is sent when scaling returns null.
     */
    private fun performUpdateUserImage(file: File) {
        var bitmap = BitmapFactory.decodeFile(file.absolutePath)
        bitmap = getResizedBitmap(bitmap, 1024)
        if (bitmap != null) {
            val mExif = ExifInterface(file.absolutePath)
            val orientation: Int = mExif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED
            )

            var bitmap_orig = BitmapFactory.decodeFile(file.absolutePath)
            bitmap_orig = getResizedBitmap(bitmap_orig, 1024)

            // Turn the picture upright according to its EXIF orientation
            when (orientation) {
                // Only the three plain rotations are handled; mirrored or undefined orientations
                // are uploaded as decoded.
                ExifInterface.ORIENTATION_ROTATE_90 -> bitmap = rotateImage(bitmap, 90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> bitmap = rotateImage(bitmap, 180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> bitmap = rotateImage(bitmap, 270f)
            }

            val newfile = bitmapToFile(bitmap)
            val requestFile = createRequestBody(newfile)
            // An earlier upload still in flight is cancelled before the new one starts.
            callEdit?.cancel()
            callEdit = apiClient.editProfileImage(requestFile)
            callEdit?.enqueue(object : MainThreadCallback<Status>(this, simpleProgressBar) {
                override fun onSuccess(callback: Status) {
                    showEditProfileSuccess(callback)
                }

                override fun onError(response: Response<Status>, fail: Error) {
                    showErrorDialog(fail)
                }
            })
        }
    }

    /**
     * Only year, month and day are set, so the stored birth date carries the current time of day.
     */
    private fun didSelectDate(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        birthDate = calendar.time
        updateUI()
    }

    /**
     * Shared by the photo upload and OTP verification. Dismissing this dialog returns the Status
     * and closes the screen.
     */
    private fun showEditProfileSuccess(status: Status) {
        val message = getString(R.string.common_save_successfully)
        showMessageDialog(message) { didTapEditProfileSuccessOK(status) }
    }


    /**
     * Scales to newWidth wide while keeping the aspect ratio. A 4000x3000 image has ratio 1.333
     * and becomes 1024x768; a 3000x4000 image has ratio 0.75 and becomes 1024x1365.
     */
    private fun getResizedBitmap(bm: Bitmap, newWidth: Int): Bitmap? {
        val width = bm.width
        val height = bm.height
        val scaleRatio = width.toFloat() / height.toFloat()
        var scaleWidth = newWidth
        var scaleHeight = newWidth
        if (scaleRatio > 0) {
            scaleHeight = (scaleWidth / scaleRatio).toInt()
        } else {
            scaleWidth = (scaleHeight * scaleRatio).toInt()
        }
        return Bitmap.createScaledBitmap(bm, scaleWidth, scaleHeight, true)
    }

    /**
     * The Status goes under EXTRA_USER, which the companion onActivityResult reads back for the
     * caller.
     */
    private fun didTapEditProfileSuccessOK(user: Status) {
        val intent = Intent()
        intent.putExtra(EXTRA_USER, user)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * Every result goes to the image picker first, when one exists; OTP and province results are
     * then handled by request code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        easyImage?.handleActivityResult(
                requestCode,
                resultCode,
                data,
                this,
                object : DefaultCallback() {
                    override fun onMediaFilesPicked(
                            imageFiles: Array<MediaFile>,
                            source: MediaSource
                    ) {
                        // Camera, gallery and document picks all upload the first file. An empty
                        // array returns without doing anything.
                        when (source) {
                            MediaSource.CAMERA_IMAGE -> {
                                val file = imageFiles.firstOrNull() ?: return
                                performUpdateUserImage(file.file)
                            }
                            MediaSource.GALLERY -> {
                                val file = imageFiles.firstOrNull() ?: return
                                performUpdateUserImage(file.file)
                            }
                            MediaSource.DOCUMENTS -> {
                                val file = imageFiles.firstOrNull() ?: return
                                performUpdateUserImage(file.file)
                            }
                            else -> {}
                        }
                    }

                    override fun onImagePickerError(error: Throwable, source: MediaSource) {
                        error.printStackTrace()
                    }

                    override fun onCanceled(source: MediaSource) {}
                })
        // The verification screen's result is decoded by its own helper. Success shows the shared
        // success dialog, a failure shows the error, and cancelling does nothing.
        if (requestCode == REQUEST_ENTER_OTP_CODE) {
            EditProfileVerifyOTPActivity.onActivityResult(
                    resultCode,
                    data,
                    object : OnRequestEditProfileVerifyOTPActivityResult {
                        override fun onSuccessEditProfile(status: Status) {
                            showEditProfileSuccess(status)
                        }

                        override fun onEditFail(error: Error) {
                            showErrorDialog(error)
                        }

                        override fun onCancel() {}
                    }
            )
        } else if (requestCode == REQUEST_CODE_OPEN_PROVINCES_SELECTION) {
            // Runs for any result code, including cancel, and reads the current selection from
            // AddressManager. Each level becomes " , name" and is dropped when empty; the province
            // has no separator. Example: province "A", amphoe "B", tambon "C" with zipcode 10100
            // gives "A , B , C , 10100".
            var provinceI = AddressManager.province?.nameTh
            var amphoeA = " , " + AddressManager.amphoe?.nameTh
            var distcitD = " , " + AddressManager.tambon?.nameTh
            var zipcodeZ = " , " + AddressManager.tambon?.zipCode
            if (AddressManager.province?.nameTh == null || AddressManager.province?.nameTh == "") {
                provinceI = ""
            }
            if (AddressManager.amphoe?.nameTh == null || AddressManager.amphoe?.nameTh == "") {
                amphoeA = ""
            }
            if (AddressManager.tambon?.nameTh == null || AddressManager.tambon?.nameTh == "") {
                distcitD = ""
            }
            if (AddressManager.tambon?.zipCode == null || AddressManager.tambon?.zipCode.toString() == "") {
                zipcodeZ = ""
            }
            profile_address_province.setText(provinceI + amphoeA + distcitD + zipcodeZ)
            // Stored so that the next-level pickers can open with the chosen parent.
            this.province = AddressManager.province
            this.amphoe = AddressManager.amphoe

            // The form fields take the name property, while the summary above uses nameTh.
            this.provinceEditText.setText(AddressManager.province?.name)
            this.districtEditText.setText(AddressManager.amphoe?.name)
            this.areaEditText.setText(AddressManager.tambon?.name)
            this.zipcodeEditText.setText(AddressManager.tambon?.zipCode.toString())
        }
    }

    /**
     * Forwarding lets EasyPermissions re-run openCamera once the requested permissions are
     * granted.
     */
    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<String>,
            grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    /**
     * Both pending requests are cancelled before the activity goes away.
     */
    override fun onDestroy() {
        requestOTPCall?.cancel()
        callEdit?.cancel()
        super.onDestroy()
    }

    companion object {
        /**
         * The same key carries the User into this screen and the Status back out.
         */
        private const val EXTRA_USER = "extra-user"
        /**
         * These values are compared with refType from the user's reference item in bindDataRefId.
         */
        private const val REF_TYPE_IDCARD = 1
        private const val REF_TYPE_PASSPORT = 2
        const val REQUEST_CAMERA_PERMISSION = 164
        const val REQUEST_CODE_OPEN_PROVINCES_SELECTION = 11001
        const val REQUEST_ENTER_OTP_CODE = 11000

        /**
         * Builds the launching intent; the user may be null, which leaves most of the form empty.
         */
        fun create(
                context: Context,
                user: User?
        ): Intent {
            val intent = Intent(context, EditProfileActivity::class.java)
            intent.putExtra(EXTRA_USER, user)
            return intent
        }

        /**
         * Helper for callers. RESULT_OK with a Status extra calls onSuccessEditProfile, and
         * RESULT_CANCELED calls onCancel; any other code, or RESULT_OK without the extra, is
         * ignored.
         */
        fun onActivityResult(
                resultCode: Int,
                data: Intent?,
                onEditProfileActivityResult: OnEditProfileActivityResult
        ) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.getParcelableExtra<Status>(EXTRA_USER)?.let {
                        onEditProfileActivityResult.onSuccessEditProfile(it)
                    }
                }
                Activity.RESULT_CANCELED -> {
                    onEditProfileActivityResult.onCancel()
                }
            }
        }
    }
}
