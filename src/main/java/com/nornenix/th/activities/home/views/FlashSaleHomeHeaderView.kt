/*
 * Hosts the countdown in the home flash-sale header: the init block inflates the countdown layout
 * into this LinearLayout and keeps its countdown view, which start then runs for a duration and
 * connects to a callback.
 */
package com.nornenix.th.activities.home.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.nornenix.th.R

class FlashSaleHomeHeaderView(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    private var countdownView: ViewCountDown?

    init {
        val layoutInflater = LayoutInflater.from(context)
        val countDownView = layoutInflater.inflate(R.layout.view_home_header_countdown, this, true) as LinearLayout

        // Stays null if the inflated layout has no view with this id, and start then does nothing.
        countdownView = countDownView.findViewById(R.id.countdownView)
    }


    fun start(duration: Long, listener: ViewCountDown.CountdownCallBack) {
        countdownView?.startCountDown(duration)
        countdownView?.setCountdownListener(listener)
    }
}
