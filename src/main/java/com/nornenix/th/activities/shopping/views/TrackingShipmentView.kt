/*
 * Draws one step of a shipment tracking timeline: a marker line and dots, the event description
 * and its date. bindItem takes the isLast flag from the caller; the last step hides the upper line
 * and the between dot and shows the last-dot frame, and every other step does the reverse.
 */
package com.nornenix.th.activities.shopping.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import com.nornenix.th.R
import com.nornenix.th.domain.ShipmentEvent

class TrackingShipmentView(context: Context,
                           attrs: AttributeSet? = null) : LinearLayout(context, attrs){

    private var upperLineView: View? = null
    private var betweenDotView: View? = null
    private var lastDotView: FrameLayout? = null
    private var eventNameTextView: TextView? = null
    private var dateTextView: TextView? = null

    init {
        val header =  LayoutInflater.from(context).inflate(R.layout.view_tracking_shipment_item, this, true) as LinearLayout

        upperLineView = header.findViewById(R.id.upper_line)
        val lowerLine = header.findViewById<View>(R.id.lower_line)
        betweenDotView = header.findViewById(R.id.dot_between)
        lastDotView = header.findViewById(R.id.last_dot)
        eventNameTextView = header.findViewById(R.id.event_name)
        dateTextView = header.findViewById(R.id.date_text)
    }

    fun bindItem(
        item : ShipmentEvent,
        isLast: Boolean
    ){
        upperLineView?.visibility = if(isLast) View.GONE else View.VISIBLE
        lastDotView?.visibility = if(isLast) View.VISIBLE else View.GONE
        betweenDotView?.visibility = if(isLast) View.GONE else View.VISIBLE

        // With a null datetime the date text is not written, so it keeps its earlier content.
        item.datetime?.let {
            val dateString = context.getString(R.string.common_date_format)
            // Renders as the localized date label, a colon, a space, then the datetime as given.
            dateTextView?.text = "$dateString: $it"
        }

        eventNameTextView?.text = item.description
    }
}
