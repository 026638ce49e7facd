/*
 * Wraps a flip-clock countdown from an external library in an inflated layout and restyles it once
 * at construction: the day, hour, minute and second label texts inside the clock are hidden, and a
 * bundled bold font is applied. The clock reference is private and the class exposes no methods.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.solrodex.fliptimerviewlibrary.CountDownClock
import com.nornenix.th.R

class CustomCountdownView(context: Context,
                          attrs: AttributeSet?): LinearLayout(context, attrs){
    private  var countdownClock: CountDownClock? = null
    init {
      val header =  LayoutInflater.from(context).inflate(R.layout.view_countdown, this, true) as LinearLayout

        countdownClock = header.findViewById(R.id.count_day)
        // Each lookup uses safe calls, so a missing clock or label id is simply skipped.
        val countDay = countdownClock?.findViewById<TextView>(R.id.count_day_label)
        countDay?.visibility = View.GONE
        val countHour = countdownClock?.findViewById<TextView>(R.id.count_hour_label)
        countHour?.visibility = View.GONE
        val countMin = countdownClock?.findViewById<TextView>(R.id.count_minute_label)
        countMin?.visibility = View.GONE
        val countSec = countdownClock?.findViewById<TextView>(R.id.count_second_label)
        countSec?.visibility = View.GONE

        // getFont can return null; then the clock keeps its own typeface.
        val typeface = ResourcesCompat.getFont(context, R.font.psl_display_pro_bold)
        typeface?.let {
            countdownClock?.setCustomTypeface(it)
        }
    }
}
