/*
 * Keeps the splash screen up until two things have happened: a one-second
 * SplashScreenCountDownTimer has finished, and the getMe request has completed in any way.
 * Whichever of the two ends second triggers showHome. The timer's finished and success flags are
 * the shared state that decides which side acts. Notification extras captured in onCreate are
 * passed to handleIntent after HomeActivity is started.
 */
package com.nornenix.th.activities.splashscreen

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.nornenix.th.Boots
import com.nornenix.th.R
import com.nornenix.th.activities.home.HomeActivity
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.user.User
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.manager.AppSchemeManager
import retrofit2.Call
import retrofit2.Response

class SplashScreenActivity : AbstractActivity() {
    companion object {
        fun create(context: Context): Intent {
            return Intent(context,
                    SplashScreenActivity::class.java)
        }
    }

    private val timer = SplashScreenCountDownTimer()


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that checkDynamicLinkIntent reads the new one instead of
        // the launch intent.
        setIntent(intent)
        checkDynamicLinkIntent()
    }

    private fun checkDynamicLinkIntent() {
        // Only logs the link data; nothing else reads uri.
        val data  = intent.data.toString()
        val uri = Uri.parse(data)
        Log.d("TAG", "checkDynamicLinkIntent: "+ uri)
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)

        timer.start()

        // Runs only on a fresh start that has extras, so a recreated activity does not capture
        // them again; type is converted from String to Int.
        if (savedInstanceState == null && intent.extras != null) {
            val intent = Intent()
            intent.putExtra("content_id",  getIntent().extras?.getString("content_id"))
            intent.putExtra("type",  getIntent().extras?.getString("type")?.toInt())
            notiIntent = intent
        }
        getUserMe()
    }

    private var notiIntent: Intent? = null

    private fun getUserMe() {
        // Cancels any earlier request before replacing meCall, so at most one is in flight.
        meCall?.cancel()
        meCall = apiClient.getMe()
        meCall?.enqueue(object : MainThreadCallback<User>(this) {

            override fun onSuccess(user: User?) {
                if (user != null) {
                    // A null user leaves the value already in Boots untouched; the timer later
                    // checks that value to choose between updateSuccess and updateFailed.
                    Boots.getInstance().user = user

                }
                updateSuccess()
            }
            override fun onError(response: Response<User>?, e: Error?) {
                updateError()

            }

            override fun onFailure(call: Call<User>?, e: Throwable?) {
                updateFailed()

            }
        })
    }


    private var meCall: Call<User>? = null
    private fun updateSuccess() {
            // If the timer has already run out, nothing else will call back, so home is shown now;
            // otherwise the flag tells onFinish to show it. The error and failure paths set the
            // same flag, so it means the request has completed, whatever the outcome.
            if (timer.isFinish()) {
                timer.cancel()
                showHome()
            } else {
                timer.setSuccess(true)
            }
    }


    private fun updateFailed() {
            if (timer.isFinish()) {
                timer.cancel()
                showHome()
            } else {
                timer.setSuccess(true)
            }
    }

    private fun updateError() {
        if (timer.isFinish()) {
            timer.cancel()
            showHome()
        } else {
            timer.setSuccess(true)
        }
    }


    private fun showHome() {
        val intent = HomeActivity.create(this, null)

        startActivity(intent)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        // notiIntent is set only when the launch intent carried extras.
        if(notiIntent != null){
            handleIntent(notiIntent!!)
        }
        finish()
        AppSchemeManager.getInstance().splashScreenLuanch = true
    }

    override fun onDestroy() {
        // Cancelling both keeps a late response or a late timer finish from starting HomeActivity
        // after this screen is gone.
        meCall?.cancel()
        timer.cancel()

        super.onDestroy()
    }

    // Minimum splash duration; home is shown once both this timer and the user request have completed
    private inner class SplashScreenCountDownTimer : CountDownTimer(1000, 1000) {

        private var finished = false;
        /**
         * Set once the request has completed, whatever its outcome.
         */
        private var success = false;

        fun isFinish() : Boolean {
            return finished
        }

        fun setSuccess(success: Boolean) {
            this.success = success
        }
        override fun onFinish() {
            this.finished = true
            // While the request is still pending nothing happens here, and its callback later sees
            // finished and shows home. Both branches end in showHome because finished is already
            // true.
            if (this.success) {
                if (Boots.getInstance().user != null) {
                    updateSuccess()
                } else {
                    updateFailed()
                }
            }
        }

        override fun onTick(millisUntilFinished: Long) {

        }
    }
}
