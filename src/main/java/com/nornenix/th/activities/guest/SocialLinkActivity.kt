/*
 * Shows whether the user's account is linked to Facebook and to Google, and lets the user link or
 * unlink each one. getSocialQuery fetches the linked list and rewires the two buttons: an unlinked
 * provider starts its login flow, and a linked one shows the returned emailconfirm text and opens
 * an unlink confirmation dialog. A Facebook login result arrives through the callback registered
 * in onCreate, and a Google result arrives through onActivityResult with request code 200. Both
 * pass a token to linkSocial with mode 1 or 2, and a successful link or unlink reloads the list.
 * Each request kind is kept in a field, so a new request cancels the previous one and onDestroy
 * cancels all three.
 */
package com.nornenix.th.activities.guest

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.util.Log.d
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.nornenix.th.R
import com.nornenix.th.domain.SocialQuery
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.SimpleResponse
import com.nornenix.th.domain.user.form.LoginForm
import com.nornenix.th.domain.user.form.UnlinkForm
import com.nornenix.th.framework.http.MainThreadCallback
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

import java.text.ParseException

import retrofit2.Call
import retrofit2.Response

class SocialLinkActivity : AbstractActivity() {
    /**
     * Created with the activity, and onActivityResult hands it every result, which is how the
     * callback registered with LoginManager receives Facebook outcomes.
     */
    private var callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Each of these three fields holds the latest call of its kind; the method that issues a call
     * cancels the stored one before replacing it.
     */
    private var callLinkSocial: Call<LoginResponse>? = null
    private var callUnLinkSocial: Call<SimpleResponse>? = null
    private var callSocialQuery: Call<SocialQuery>? = null
    /**
     * Built in onCreate before any click listener exists, so the non-null assertion in
     * signInGoogle holds for every button tap.
     */
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var gso: GoogleSignInOptions? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_social_link)

        val toolbar = findViewById<Toolbar>(R.id.actionBarView)
        setSupportActionBar(toolbar)

        // onSuccess sends the Facebook access token with mode 1, the same mode the Facebook unlink
        // dialog sends; cancel and error only show a toast and leave the buttons unchanged.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                d("TAG", "onSuccess: ")
                linkSocial(loginResult.accessToken.token, 1)

            }

            override fun onCancel() {
                Toast.makeText(this@SocialLinkActivity, "Login Cancel", Toast.LENGTH_LONG).show()
            }

            override fun onError(exception: FacebookException) {
                Toast.makeText(this@SocialLinkActivity, exception.message, Toast.LENGTH_LONG).show()
            }
        })

        // requestIdToken makes the signed-in account carry an ID token; handleSignInResult
        // forwards only that token, so without it a Google login would link nothing.
        gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                .build()
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso!!)

        // This wiring matches the reset at the start of getSocialQuery's success handler, so both
        // buttons start a login before the first response arrives.
        findViewById<TextView>(R.id.linkWithFacebookView).setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(this@SocialLinkActivity, listOf("public_profile", "email")) }
        findViewById<TextView>(R.id.linkbutton_google).setOnClickListener { signInGoogle() }


        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.title = getString(R.string.account_link_social)
        }
        getSocialQuery()
    }

    /**
     * Cancels any query still pending, then fetches the linked providers. The success handler
     * resets both buttons and then applies each entry. For example, a socialdata list holding only
     * a "google" entry leaves Facebook on "connect", while the Google button shows that entry's
     * emailconfirm and opens the unlink dialog.
     */
    private fun getSocialQuery() {
        callSocialQuery?.cancel()
        callSocialQuery = apiClient.getMeSocial()
        callSocialQuery?.enqueue(object : MainThreadCallback<SocialQuery>(this, simpleProgressBar) {
            override fun onSuccess(response: SocialQuery?) {
                // Both buttons go back to "connect" and their login handlers first. A provider
                // missing from the list then shows as unlinked, even after it was just removed.
                findViewById<TextView>(R.id.linkWithFacebookView).text = getString(R.string.common_connect)
                findViewById<TextView>(R.id.linkbutton_google).text = getString(R.string.common_connect)
                findViewById<TextView>(R.id.linkbutton_google).setOnClickListener { signInGoogle() }
                findViewById<TextView>(R.id.linkWithFacebookView).setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(this@SocialLinkActivity, listOf("public_profile", "email")) }
                // A null body leaves both buttons in the reset state set just above.
                response?.let {

                    try {
                        d("TAG", "onSuccessit.socialdata: ")

                        // Only the exact type strings "facebook" and "google" are handled, and any
                        // other type is ignored. If a type appears twice, the later entry's text
                        // and listener win.
                        if (!it.socialdata.isEmpty()) {

                            it.socialdata.forEach {
                                if (it.type == "facebook") {
                                    findViewById<TextView>(R.id.linkWithFacebookView).text = it.emailconfirm
                                    findViewById<TextView>(R.id.linkWithFacebookView).setOnClickListener {

                                        // The dialog is built again on every tap from the shared
                                        // common dialog layout, with the provider-specific message
                                        // and buttons filled in.
                                        val builder = AlertDialog
                                                .Builder(this@SocialLinkActivity).create()

                                        val content = getLayoutInflater().inflate(R.layout.view_common_dialog, null).rootView

                                        content.findViewById<TextView>(R.id.messageTextView).text = getString(R.string.unlink_facebook)
                                        content.findViewById<TextView>(R.id.buttonPrimary).text = getString(R.string.unlink)
                                        content.findViewById<TextView>(R.id.buttonPrimary).setOnClickListener {
                                            // Mode 1 is the Facebook code that linkSocial also
                                            // uses. The dialog closes at once while the request
                                            // carries on in the background.
                                            unlinkSocial(1)
                                            builder.dismiss()

                                        }

                                        content.findViewById<TextView>(R.id.buttonSecondary).text = getString(R.string.alertBackbtn)
                                        content.findViewById<TextView>(R.id.buttonSecondary).setOnClickListener {
                                            builder.dismiss()
                                        }

                                        builder.setView(content)
                                        builder.show()

                                    }
                                } else if (it.type == "google") {
                                    findViewById<TextView>(R.id.linkbutton_google).text = it.emailconfirm
                                    findViewById<TextView>(R.id.linkbutton_google).setOnClickListener {

                                        val builder = AlertDialog
                                                .Builder(this@SocialLinkActivity).create()

                                        val content = getLayoutInflater().inflate(R.layout.view_common_dialog, null).rootView

                                        content.findViewById<TextView>(R.id.messageTextView).text = getString(R.string.unlink_google)
                                        content.findViewById<TextView>(R.id.buttonPrimary).text = getString(R.string.unlink)
                                        content.findViewById<TextView>(R.id.buttonPrimary).setOnClickListener {
                                            // Mode 2 is the Google code, matching the mode that
                                            // handleSignInResult passes to linkSocial.
                                            unlinkSocial(2)
                                            builder.dismiss()

                                        }

                                        content.findViewById<TextView>(R.id.buttonSecondary).text = getString(R.string.alertBackbtn)
                                        content.findViewById<TextView>(R.id.buttonSecondary).setOnClickListener {
                                            builder.dismiss()
                                        }

                                        builder.setView(content)
                                        builder.show()

                                    }
                                }
                            }
                        } else {

                            findViewById<TextView>(R.id.linkbutton_google).setOnClickListener { signInGoogle() }
                            findViewById<TextView>(R.id.linkWithFacebookView).setOnClickListener { LoginManager.getInstance().logInWithReadPermissions(this@SocialLinkActivity, listOf("public_profile", "email")) }
                        }
                    } catch (e: ParseException) {

                    }


                }

            }

            // A failure is only logged, so the buttons keep whatever state the last successful
            // query left.
            override fun onError(response: Response<SocialQuery>?, error: Error?) {
                d("TAG", "onError: SocialQuery ${Gson().toJson(error)}")
            }
        })
    }

    /**
     * mode selects the provider (1 Facebook, 2 Google, per the dialogs). A list query starts
     * before the unlink request is sent. On success, a second query is posted to the main looper
     * 500 ms later, so the buttons reflect the list read after that delay.
     */
    private fun unlinkSocial(mode: Int) {
        getSocialQuery()
        val form = UnlinkForm(mode)
        callUnLinkSocial?.cancel()
        callUnLinkSocial = apiClient.unlinkSocial(form)
        callUnLinkSocial?.enqueue(object : MainThreadCallback<SimpleResponse>(this, simpleProgressBar) {
            override fun onSuccess(response: SimpleResponse?) {
                Log.d("TAG", "onSuccess: getSocialQuery")
                Handler(Looper.getMainLooper()).postDelayed({
                    getSocialQuery()
                }, 500)


            }

            // showErrorDialog comes from AbstractActivity. No reload happens here, so the buttons
            // stay as they were.
            override fun onError(response: Response<SimpleResponse>?, error: Error?) {
                showErrorDialog(error)
            }
        })
    }

    /**
     * idSocial is the provider's token: the Facebook access token or the Google ID token. A
     * pending link call is cancelled first. Only a non-null success body triggers a reload; errors
     * are logged and shown in a dialog.
     */
    private fun linkSocial(idSocial: String, mode: Number) {


        val form = LoginForm(idSocial, mode)
        d("TAG", "loginSocial: $form")
        callLinkSocial?.cancel()
        callLinkSocial = apiClient.editSocial(form)
        callLinkSocial?.enqueue(object : MainThreadCallback<LoginResponse>(this, simpleProgressBar) {
            override fun onSuccess(response: LoginResponse?) {
                d("TAG", "onSuccess: loginSocial${Gson().toJson(response)}")
                if (response != null) {
                    getSocialQuery()
                }
            }

            override fun onError(response: Response<LoginResponse>?, error: Error?) {
                d("TAG", "onError: loginSocial ${Gson().toJson(error)}")
                showErrorDialog(error)
            }
        })
    }

    private fun signInGoogle() {
        val signInIntent = mGoogleSignInClient!!.signInIntent
        // Request code 200 must match the check in onActivityResult, or the Google result is never
        // read.
        startActivityForResult(signInIntent, 200)
    }


    /**
     * getResult throws ApiException when sign-in failed, and that error is shown as a toast. A
     * null account or null idToken ends the flow silently, without linking.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account = completedTask.getResult(ApiException::class.java)
            d("TAG", "handleSignInResult: ")
            account?.let {
                it.idToken?.let { token -> linkSocial(token, 2) }
            }
        } catch (e: ApiException) {
            // The ApiException status code indicates the detailed failure reason.
            // Please refer to the GoogleSignInStatusCodes class reference for more information.
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to the Facebook callback manager regardless of request code.
        // Only code 200 is then read as a Google sign-in.
        callbackManager.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 200) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            handleSignInResult(task)
            d("TAG", "onActivityResult: ${Gson().toJson(data)}")
        }
    }

    /**
     * Cancels all three pending calls before the activity is destroyed.
     */
    override fun onDestroy() {
        callLinkSocial?.cancel()
        callSocialQuery?.cancel()
        callUnLinkSocial?.cancel()
        super.onDestroy()
    }

    companion object {
        fun create(context: Context): Intent =
                Intent(context, SocialLinkActivity::class.java)
    }
}
