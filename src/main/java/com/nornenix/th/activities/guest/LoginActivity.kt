/*
 * Runs guest sign-in through three routes: a phone number with OTP, Facebook, and Google. One
 * configured support number skips OTP and is logged in directly by the server. Every route that
 * succeeds ends in didReceiveLoginResponse, which stores the access token, returns RESULT_OK with
 * EXTRA_NEED_EDIT_PROFILE, posts UpdateUserEvent and finishes. Results from child screens and the
 * SDKs return through onActivityResult, keyed by request codes 1304 (OTP verification), 1221
 * (connect member) and 200 (Google). Each Retrofit call field holds one request at a time, and
 * starting a new one cancels the old.
 */
package com.nornenix.th.activities.guest

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar

import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.guest.interfaces.OnGuestVerifyOTPActivityResult
import com.nornenix.th.activities.register.ConnectMemberActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse
import com.nornenix.th.domain.common.OTPResponse
import com.nornenix.th.domain.common.RequestOTPForm
import com.nornenix.th.domain.user.form.LoginForm
import com.nornenix.th.events.UpdateUserEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.utils.StringUtils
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
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus

import retrofit2.Call
import retrofit2.Response

class LoginActivity: AbstractActivity() {


    /**
     * In-flight direct login for the support number; replaced on each attempt and cancelled in
     * onDestroy.
     */
    private var callByPass : Call<LoginResponse>? = null

    private var callOTP: Call<OTPResponse>? = null

    private var callLoginWithSocial: Call<LoginResponse>? = null
    /**
     * Facebook login results reach the callback registered in onCreate only because
     * onActivityResult forwards every result to this manager.
     */
    private var callbackManager = CallbackManager.Factory.create();
    companion object {
        /**
         * Plain intent with no extras; the caller decides whether to start it for a result.
         */
        fun create(context: Context): Intent {
            return Intent(context, LoginActivity::class.java)
        }
    }
    private fun showForgotPassword()  {
        startActivity(com.nornenix.th.activities.guest.ForgotPasswordActivity.create(this))
    }
    private fun signInGoogle() {
        // The client is built in onCreate, so it exists before any click can get here; 200 is the
        // code onActivityResult matches to read the Google account.
        val signInIntent = mGoogleSignInClient!!.getSignInIntent()
        startActivityForResult(signInIntent, 200)
    }

    private fun showConnectMember() {
        // 1221 routes the member-connection result back to this screen, which then closes as if
        // logged in.
        startActivityForResult(ConnectMemberActivity.create(this), 1221)
    }

    private fun showSignup() {
        startActivity(SignUpActivity.create(this))
    }
    // type: 1 = Facebook, 2 = Google
    private fun loginSocial(token: String?, type: Number){
        // The token and its provider type go to the same social-login endpoint for both Facebook
        // and Google.
        val body = LoginForm(token, type)
        // Cancelling the previous request keeps an earlier, slower response from finishing the
        // screen after a newer attempt.
        if(callLoginWithSocial != null)
            callLoginWithSocial!!.cancel()
        callLoginWithSocial = apiClient.loginWithSocial(body)
        callLoginWithSocial?.let {
            // The callback is bound to this activity and its progress bar, so the bar covers the
            // request while it runs.
            it.enqueue(object : MainThreadCallback<LoginResponse>(this@LoginActivity, simpleProgressBar) {
                override fun onSuccess(response: LoginResponse?) {
                    // A successful call with an empty body does nothing, and the user stays on
                    // this screen.
                    response?.let { it1 -> didReceiveLoginResponse(it1) }
                }
                override fun onError(response: Response<LoginResponse>?, error: Error?) {
                    showErrorDialog(error)
                }
            }
            )
        }
    }
    /**
     * Assigned at the end of onCreate and used only by UpdateUI, after a Google sign-in.
     */
    lateinit var firebaseAuth: FirebaseAuth
    private var mGoogleSignInClient: GoogleSignInClient? = null
    private var gso: GoogleSignInOptions? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        setSupportActionBar(findViewById<Toolbar>(R.id.actionBarView))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.title = ""
        findViewById<Toolbar>(R.id.actionBarView).findViewById<TextView>(R.id.toolbar_title).text = getString(R.string.login_text)
        findViewById<TextView>(R.id.forgotPasswordTextView).setOnClickListener {
            showForgotPassword()
        }
        findViewById<TextView>(R.id.signupTextView).setOnClickListener {
            showSignup()
        }
        findViewById<TextView>(R.id.signInTextView).setOnClickListener {
            validateAndRequestOTP()
        }

        findViewById<TextView>(R.id.registerOptionTextView).setOnClickListener {
            showConnectMember()
        }

        // Registered before the Facebook button can be tapped; onSuccess sends the Facebook access
        // token as type 1.
        LoginManager.getInstance().registerCallback(callbackManager, object :
            FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                Log.d("TAG", "onSuccess:FacebookCallback "+Gson().toJson(result.accessToken?.token))
                loginSocial(result.accessToken.token, 1);

            }

            override fun onCancel() {
                Toast.makeText(
                    this@LoginActivity,
                    "Login Cancel",
                    Toast.LENGTH_LONG
                ).show()
                Log.d("TAG", "onCancel:FacebookCallback")

            }

            override fun onError(exception: FacebookException) {
                Toast.makeText(
                    this@LoginActivity,
                    exception.message,
                    Toast.LENGTH_LONG
                ).show()
                Log.d("TAG", "onError:FacebookCallback")

            }
        })


        findViewById<LinearLayout>(R.id.loginWithFacebookView).setOnClickListener {
            // Asks only for the public profile and email read permissions.
            LoginManager.getInstance().logInWithReadPermissions(this, listOf("public_profile", "email"))
        }

        findViewById<LinearLayout>(R.id.sign_in_button_google).setOnClickListener {
            signInGoogle()
        }
        // Configure sign-in to request the user's email address and ID token.
        gso =  GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
            .build()

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso!!);
        // Firebase sign-in runs alongside the server login, but nothing here waits on its outcome.
        firebaseAuth = FirebaseAuth.getInstance()
    }

    override fun onStart() {
        super.onStart()
        // Reads the cached Google account only for logging; it neither signs in nor navigates.
        var  account : GoogleSignInAccount?  = GoogleSignIn.getLastSignedInAccount(this);
        Log.d("TAG", "onStart: "+Gson().toJson(account))

    }

    private fun validateAndRequestOTP() {
        // The raw text is kept for the support-number match, while validation and the OTP request
        // use the normalized form.
        val phoneNumber = findViewById<EditText>(R.id.phoneNumberEditText).text.toString()
        val parsedPhoneNumber = normalizePhoneNumber()
        // An invalid number stops here with a dialog, and no request is sent.
        if (!StringUtils.isPhoneNumberValid(parsedPhoneNumber)) {
            showMessageDialog(getString(R.string.request_otp_phone_number_invalid))
            return
        }

        // The support number logs in without OTP verification.
        if(phoneNumber==getString(R.string.apple_support_tel)){
            byPassOtp(phoneNumber)
        }
        else performRequestOTP(parsedPhoneNumber)
    }

    /**
     * On success the OTP response goes to the verification screen, which returns under request
     * code 1304.
     */
    private fun performRequestOTP(parsedPhoneNumber: String) {
        val body = RequestOTPForm(parsedPhoneNumber)
        if(callOTP != null)
            callOTP!!.cancel()
        callOTP = apiClient.requestGuestOTP(body)
        callOTP?.let {
            it.enqueue(object : MainThreadCallback<OTPResponse>(this@LoginActivity, simpleProgressBar) {
                override fun onSuccess(response: OTPResponse?) {
                    showPhoneVerify(response)
                }
                override fun onError(response: Response<OTPResponse>?, error: Error?) {
                    showErrorDialog(error)
                }
            }
            )
        }



    }
    /**
     * Sends the number exactly as typed, not normalized. A success goes straight to
     * didReceiveLoginResponse with no verification screen.
     */
    private fun byPassOtp(phoneNumber: String) {
        val body = RequestOTPForm(phoneNumber)
        if(callByPass != null)
            callByPass!!.cancel()
        callByPass = apiClient.byPassOTP(body)
        callByPass?.let {
            it.enqueue(object : MainThreadCallback<LoginResponse>(this@LoginActivity, simpleProgressBar) {
                override fun onSuccess(response: LoginResponse?) {
                    if (response != null) {
                        didReceiveLoginResponse(response)
                    }
                }

                override fun onError(response: Response<LoginResponse>?, error: Error?) {
                    showErrorDialog(error)
                }
            }
            )
        }



    }
    private fun showPhoneVerify(response: OTPResponse?) {
        // The number is read from the field again, so the verification screen gets whatever the
        // field holds at this moment.
        startActivityForResult(GuestVerifyOTPActivity.create(this, normalizePhoneNumber(), response), 1304)
    }

    /**
     * Trims the input and adds the +66 prefix unless it is already there, dropping one leading
     * zero: "0812345678" becomes "+66812345678", and " +66812345678 " becomes "+66812345678".
     */
    private fun normalizePhoneNumber() : String {
        val onFocusPhoneNumber = findViewById<EditText>(R.id.phoneNumberEditText).text.toString()
        if (onFocusPhoneNumber.trim().startsWith("+66")) {
            return onFocusPhoneNumber.trim()
        }
        return "+66" + onFocusPhoneNumber.trim().removePrefix("0")
    }

    /**
     * A response without an access token leaves the stored token unchanged but still closes the
     * screen as a success.
     */
    private fun didReceiveLoginResponse(response : LoginResponse) {
        response.accessToken?.let {
            Boots.getInstance().token = it
        }
        val data = Intent()
        data.putExtra("EXTRA_NEED_EDIT_PROFILE", true)
        setResult(RESULT_OK, data)
        EventBus.getDefault().post(UpdateUserEvent(null))
        finish()
    }
    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled; the error is
     * shown as a toast and the screen stays open.
     */
    private fun handleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            val account: GoogleSignInAccount? = completedTask.getResult(ApiException::class.java)
            if (account != null) {
                // The Google ID token goes to the server as type 2, and the same account is then
                // used for the Firebase sign-in.
                loginSocial(account.idToken,2);
                UpdateUI(account)
            }
        } catch (e: ApiException) {
            Log.d("TAG", "handleSignInResult: " + e)
            Toast.makeText(this, e.toString(), Toast.LENGTH_SHORT).show()
        }
    }
    private fun UpdateUI(account: GoogleSignInAccount) {
        // The credential is built from the ID token alone; no access token is passed.
        var credential : AuthCredential = GoogleAuthProvider.getCredential(account.idToken, null)
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                task.isSuccessful
            }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed to Facebook first, whatever its request code, so the Facebook
        // callbacks fire.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        when(requestCode) {
            1304 -> {
                // GuestVerifyOTPActivity unpacks its own result. A cancel does nothing, leaving
                // the user here to try again.
                GuestVerifyOTPActivity.onActivityResult(resultCode, data, object: OnGuestVerifyOTPActivityResult {
                    override fun onVerifySuccess(loginResponse: LoginResponse) {
                        didReceiveLoginResponse(loginResponse)
                    }

                    override fun onCancel() {
                    }
                })
            }
            1221 -> {
                // Any result other than OK leaves this screen open. On OK the caller sees the same
                // outcome as a normal login, but no token is stored here.
                if (resultCode != RESULT_OK) return
                val data = Intent()
                data.putExtra("EXTRA_NEED_EDIT_PROFILE", true)
                setResult(RESULT_OK, data)
                EventBus.getDefault().post(UpdateUserEvent(null))
                finish()

            }
            200->{
                // getSignedInAccountFromIntent turns the returned intent into a task that
                // handleSignInResult reads.
                val task: Task<GoogleSignInAccount> = GoogleSignIn.getSignedInAccountFromIntent(data);
               handleSignInResult(task);
            }
        }
    }

    /**
     * Pending phone and bypass requests are cancelled so their callbacks cannot run on a destroyed
     * activity.
     */
    override fun onDestroy() {
        if(callByPass != null)
            callByPass!!.cancel()
        if(callOTP != null)
            callOTP!!.cancel()
        super.onDestroy()
    }

}
