/*
 * startCountDown cancels any running timer, clamps the duration to zero or more, and shows the
 * starting value at once. It then runs a CountDownTimer that redraws every second through show.
 * The listener is read at each callback, so it can be set or replaced while a countdown runs.
 * Detaching from the window cancels the timer.
 */
package com.nornenix.th.activities.home.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.R

/**
 * Hours, minutes and seconds left, counted down once a second. The listener hears when less than
 * a minute is left and when the time is up.
 */
class ViewCountDown(context: Context, attributeSet: AttributeSet?) : LinearLayout(context, attributeSet) {

    interface CountdownCallBack {
        fun countdownFinished()
        fun countdownAboutToFinish()
    }

    private val hourTextView: TextView
    private val minuteTextView: TextView
    private val secondTextView: TextView
    private var listener: CountdownCallBack? = null
    private var timer: CountDownTimer? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.view_count_down, this, true)
        hourTextView = findViewById(R.id.hourTextView)
        minuteTextView = findViewById(R.id.minuteTextView)
        secondTextView = findViewById(R.id.secondTextView)
    }

    fun setCountdownListener(listener: CountdownCallBack?) {
        this.listener = listener
    }

    fun startCountDown(duration: Long) {
        timer?.cancel()
        // A negative duration becomes 0, and the timer then goes straight to onFinish.
        val millis = if (duration > 0) duration else 0
        show(millis)
        timer = object : CountDownTimer(millis, 1000) {
            // The flag belongs to each timer, so a restarted countdown can send the warning again.
            private var aboutToFinishSent = false

            override fun onTick(millisUntilFinished: Long) {
                show(millisUntilFinished)
                // The first tick under 60,000 ms sends the warning, once per timer. For example, a
                // 90-second countdown warns when fewer than 60 seconds remain.
                if (!aboutToFinishSent && millisUntilFinished < 60_000) {
                    aboutToFinishSent = true
                    listener?.countdownAboutToFinish()
                }
            }

            override fun onFinish() {
                show(0)
                listener?.countdownFinished()
            }
        }.start()
    }

    private fun show(millis: Long) {
        // For 3,725,000 ms this gives 3725 seconds, shown as 01, 02 and 05. Hours are not wrapped
        // at 24, so 100 hours shows as 100.
        val seconds = millis / 1000
        hourTextView.text = String.format("%02d", seconds / 3600)
        minuteTextView.text = String.format("%02d", seconds / 60 % 60)
        secondTextView.text = String.format("%02d", seconds % 60)
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        super.onDetachedFromWindow()
    }
}
