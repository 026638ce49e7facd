/*
 * Shows a full-screen ad image for a countdown and then closes itself. onCreate reads the
 * FloatingAds extra that create puts in the intent and loads its large image. It also sets the
 * shared millisUntilFinished field from the ad's timeout, which defaults to 5 seconds. The
 * CountDownTimer rewrites that field on every tick and refreshes the label, then finishes the
 * activity when it runs out. Tapping the countdown container cancels the timer and finishes early.
 */
package com.nornenix.th.activities.splashscreen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.FloatingAds
import com.nornenix.th.domain.activity.AbstractActivity
import com.nornenix.th.utils.ImageLoaderUtils
import java.util.concurrent.TimeUnit

class AdsActivity : AbstractActivity() {

    companion object {
        /**
         * A null floatingAds still opens the screen, which then uses the 5-second default and
         * passes a null URL to the image loader.
         */
        fun create(context: Context, floatingAds: FloatingAds?): Intent {
            val intent = Intent(context, AdsActivity::class.java)

            intent.putExtra(AdsActivity.EXTRA_FLOATING_ADS, floatingAds)

            return intent
        }
        private const val EXTRA_FLOATING_ADS = "EXTRA_FLOATING_ADS"
    }

    private var floatingAds: FloatingAds? = null
    private var countDownTimer : CountDownTimer? = null

    private var millisUntilFinished: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        floatingAds = intent.getParcelableExtra(EXTRA_FLOATING_ADS)

        setContentView(R.layout.activity_ads)

        val ll_countDownLayout = findViewById<LinearLayout>(R.id.countDownContainerView)
        ll_countDownLayout.setOnClickListener {
            skipAds()
        }

        val imageUrl = floatingAds?.image?.large_url
        val img = findViewById<ImageView>(R.id.img_floatingAds)
        ImageLoaderUtils.loadImage(this, imageUrl, img, true)



        millisUntilFinished = 5000
        floatingAds?.timeout?.let {
            // timeout is in seconds, so 3 becomes 3000 ms.
            millisUntilFinished = (it.toInt()*1000).toLong()
        }

        startTimeProcessing()
        updateProccessingTimeUI()
    }

    private fun startTimeProcessing() {
        // One extra second is added so the first tick, which arrives just under the full length
        // and truncates down, shows the configured count; for example, 5000 ms runs for 6000 ms
        // with ticks every 1000 ms.
        val millisInFuture: Long = millisUntilFinished + 1000
        countDownTimer = object : CountDownTimer(millisInFuture,1000) {

            override fun onTick(millis: Long) {
                millisUntilFinished = millis
                updateProccessingTimeUI()
            }

            override fun onFinish() {
                // millisUntilFinished still holds the last tick's value here, so the label is
                // redrawn with that value rather than zero before the screen finishes.
                updateProccessingTimeUI()
                paymentTimeIsOut()
            }

        }

        countDownTimer?.start()
    }

    private fun updateProccessingTimeUI() {

        // Keeps only the seconds within the current minute, so 75000 ms gives 75 - 60 = 15.
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        val strSeconds = String.format("%d", seconds)
        val str_sec = getString(R.string.common_sec)

        val timeTextView = findViewById<TextView>(R.id.countdownTextView)
        val timerText = "${getString(R.string.ads_can_skip)} $strSeconds $str_sec "

        timeTextView.text = timerText
    }

    private fun paymentTimeIsOut() {
        finish()
    }

    /**
     * Left empty so the back button cannot dismiss the ad; only the countdown tap or the timer
     * closes it.
     */
    override fun onBackPressed() {
    }
    private fun skipAds() {
        countDownTimer?.cancel()
        countDownTimer = null
        finish()
    }

    /**
     * Cancelling stops pending ticks from touching the views of a destroyed activity.
     */
    override fun onDestroy() {
        countDownTimer?.cancel()

        super.onDestroy()
    }
}
