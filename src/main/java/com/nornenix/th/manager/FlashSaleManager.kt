package com.nornenix.th.manager

import android.os.CountDownTimer
import com.nornenix.th.events.FlashSaleEndEvent
import org.greenrobot.eventbus.EventBus

/**
 * Times the flash sale of the cart: when it ends, a FlashSaleEndEvent tells the screen on
 * top to show the expiry message.
 */
class FlashSaleManager private constructor() {

    private var timer: CountDownTimer? = null

    fun startTimer(endTimeMilliSec: Long) {
        // Only one timer runs: a new end time replaces the earlier one.
        cancelTimerIfNeeded()
        // An end time already past gives a duration of zero or less, so start() calls onFinish at
        // once.
        timer = object : CountDownTimer(endTimeMilliSec - System.currentTimeMillis(), 1000) {
            // Ticks every second but does nothing; only the end matters.
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                timer = null
                // Not sticky: only subscribers registered at this moment are told.
                EventBus.getDefault().post(FlashSaleEndEvent())
            }
        }.start()
    }

    fun cancelTimerIfNeeded() {
        timer?.cancel()
        timer = null
    }

    companion object {
        @get:JvmName("instance")
        val instance = FlashSaleManager()

        @JvmStatic
        fun getInstance(): FlashSaleManager = instance
    }
}
