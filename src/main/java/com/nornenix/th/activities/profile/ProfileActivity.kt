/*
 * Shows the signed-in user's profile. onCreate sets up the toolbar and edit button, then loadData
 * fetches the user through apiClient.getMe; on success the result is stored in user and updateUI
 * fills the views. The edit button opens EditProfileActivity with the current user under request
 * code 1234. When that screen reports a successful edit, onActivityResult reloads the data and
 * sets this activity's own result to RESULT_OK so its caller can refresh as well.
 */
package com.nornenix.th.activities.profile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.nornenix.th.R
import com.nornenix.th.activities.profile.interfaces.OnEditProfileActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Status
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.ImageLoaderUtils
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_profile.*
import kotlinx.android.synthetic.main.activity_profile.view.*
import retrofit2.Call
import retrofit2.Response

class ProfileActivity: AbstractActivity() {
    /**
     * Holds the latest getMe request so that loadData can cancel it before starting another one.
     */
    private var meCall: Call<User>? = null
    /**
     * Null until the first successful load; while it is null, updateUI returns early and the edit
     * screen receives null.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
        setSupportActionBar(this.actionBarView)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        this.actionBarView.toolbar_title.text = getString(R.string.titleProfile)
        supportActionBar?.title = ""
        this.editProfileBtn.setOnClickListener {
            this.showEditProfile()
        }
        this.loadData()
    }

    private fun showEditProfile(){
        val intent = EditProfileActivity.create(this, this.user)
        // The request code must match the check in onActivityResult, or a finished edit never
        // triggers a reload.
        startActivityForResult(intent, 1234)
    }

    private fun updateUI() {
        val user = this.user ?: return
        this.nameTextView.text = user.getFullName()
        val citizenId = user.getIdcard()
        // An empty ID card value shows a fixed placeholder text instead of a blank field, and the
        // birthday below works the same way.
        if (citizenId == "") {
            this.citizenIdTextView.text = "ไม่มีข้อมูล"
        } else {
            this.citizenIdTextView.text = citizenId.toString()
        }

        if (user.getBirthday() == "") {
            this.birthday_text.text = "ไม่มีข้อมูล"
        } else {
            // The raw birthday string is not shown. The date parsed by getBirtdayDate is
            // reformatted as day/month/year, so 5 March 1990 becomes 05/03/1990.
            val sdf = SimpleDateFormat("dd/MM/yyyy")
            val dataStr = sdf.format(user.getBirtdayDate())
            this.birthday_text.text = dataStr
        }

        // Only the exact values male, female and none map to labels. Any other value, including an
        // empty one, shows the gender hint text.
        if (user.getGender() == "male") {
            this.gender_text.text = getString(R.string.account_male)
        } else if (user.getGender() == "female") {
            this.gender_text.text = getString(R.string.account_female)
        } else if (user.getGender() == "none") {
            this.gender_text.text = getString(R.string.account_non)
        } else {
            this.gender_text.text = getString(R.string.sign_up_gender_hint)
        }
        // The number is shown without the Thai country code
        user.mobile?.let {
            // Trimming first lets a number with surrounding spaces, such as " +66812345678", still
            // lose its prefix and show as 812345678. A number without +66 is only trimmed.
            this.phoneNumberTextView.text = it.trim().removePrefix("+66")
        }

        val imageUrl = this.user?.getProfileImage()?.thumbnailUrl
        // imageUrl is null when the user has no profile image, and it is passed on unchanged.
        ImageLoaderUtils.loadImage(this, imageUrl, this.profileImageView, true)
    }

    private fun loadData() {
        this.meCall?.cancel()
        this.meCall = this.apiClient.getMe()
        // The callback is also handed simpleProgressBar. Errors and failures leave user and the
        // views as they were.
        this.meCall?.enqueue(object: MainThreadCallback<User>(this, this.simpleProgressBar) {
            override fun onSuccess(data: User?) {
                user = data
                updateUI()
            }
            override fun onError(response: Response<User>?, error: Error?) {

            }
            override fun onFailure(call: Call<User>?, t: Throwable?) {
                Log.d("######", t?.localizedMessage ?: "ssss")
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1234) {
            // Reading resultCode and data is left to EditProfileActivity, which calls back either
            // on success or on cancel.
            EditProfileActivity.onActivityResult(resultCode, data, object : OnEditProfileActivityResult{
                override fun onSuccessEditProfile(status: Status?) {
                    loadData()
                    setResult(Activity.RESULT_OK)
                }

                override fun onCancel() {

                }
            })
        }
    }

    companion object {
        fun create(context: Context) =
            Intent(context, ProfileActivity::class.java)
    }
}
