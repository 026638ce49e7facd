/*
 * Lets the user choose between linking an existing membership and registering with a phone number,
 * and shows the terms screen before either one. Each choice opens the terms with its own request
 * code, 1222 for linking and 1223 for registering. Accepting the terms launches the matching
 * screen under 1220 or 1221, and onActivityResult routes every result by request code. A
 * successful link or registration posts an UpdateUserEvent and finishes with result 10 or 11,
 * while a cancel at any step leaves this screen open.
 */
package com.nornenix.th.activities.register

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.activities.guest.TermActivity
import com.nornenix.th.activities.guest.interfaces.OnTermActivityResult
import com.nornenix.th.activities.register.interfaces.OnConnectMemberActivityResult
import com.nornenix.th.activities.register.interfaces.OnRegisterWithPhoneActivityResult
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.events.UpdateUserEvent

import org.greenrobot.eventbus.EventBus

class MemberRegisterOptionActivity : AbstractActivity()  {

    companion object {
        private const val EXTRA_LOGIN = "extra_login"
        private const val EXTRA_NEED_EDIT_PROFILE = "EXTRA_NEED_EDIT_PROFILE"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_member_register_option)

        setSupportActionBar(findViewById(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        findViewById<TextView>(R.id.oldMemberTextView).setOnClickListener {
            showTermWithRequestCode(1222) // ConnectMember
        }
        findViewById<TextView>(R.id.registerTextView).setOnClickListener {
            showTermWithRequestCode(1223) // RegisterWithPhone
        }

    }

    /**
     * Both choices open the same terms screen, so only the request code tells onActivityResult
     * which flow to continue after acceptance.
     */
    private fun showTermWithRequestCode(requestCode: Int) {
        val intent = TermActivity.create(this, 3)
        startActivityForResult(intent, requestCode)
    }

    private fun showRegisterWithPhone() {
        val intent = RegisterWithPhoneActivity.create(this)
        startActivityForResult(intent, 1220)
    }

    private fun showConnectMember() {
        val intent = ConnectMemberActivity.create(this)
        startActivityForResult(intent, 1221)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request codes not listed here are ignored after the super call.
        when (requestCode) {
            // RegisterWithPhone
            1220 -> RegisterWithPhoneActivity.onActivityResult(resultCode, data, object : OnRegisterWithPhoneActivityResult {

                // Cancelling leaves this screen open so the user can choose again.
                override fun onCancel() {
                    // do nothing
                }

                // Result 10 carries the login response and the edit-profile flag, while result 11
                // below carries only the flag, so the caller can tell the two paths apart by
                // result code.
                override fun onVerifySuccess(result: LoginResponse, needEditProfile: Boolean) {
                    setResult(10, Intent().apply {
                        putExtra(EXTRA_LOGIN, result)
                        putExtra(EXTRA_NEED_EDIT_PROFILE, needEditProfile)
                    })
                    EventBus.getDefault().post(UpdateUserEvent(null))
                    finish()
                }
            })
            // ConnectMember
            1221 ->  ConnectMemberActivity.onActivityResult(resultCode, data, object : OnConnectMemberActivityResult {
                override fun onCancel() {
                    // do nothing
                }

                override fun onConnectSuccess(needEditProfile: Boolean) {
                    EventBus.getDefault().post(UpdateUserEvent(null))
                    setResult(11, Intent().apply {
                        putExtra(EXTRA_NEED_EDIT_PROFILE, needEditProfile)
                    })
                    finish()
                }

            })
            // connect Member
            1222 -> TermActivity.onActivityResult(resultCode, data, object : OnTermActivityResult{
                override fun onCancel() {
                    // do nothing
                }

                // Accepting the terms does not finish this screen. It stays underneath, so the
                // later connect result comes back here under 1221.
                override fun onAcceptTerm() {
                    showConnectMember()
                }
            })
            // RegisterWithPhone
            1223 -> TermActivity.onActivityResult(resultCode, data, object : OnTermActivityResult{
                override fun onCancel() {
                    // do nothing
                }

                override fun onAcceptTerm() {
                    showRegisterWithPhone()
                }
            })
        }
    }
}
