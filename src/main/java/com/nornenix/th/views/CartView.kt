/*
 * Shows a cart icon with a badge for CartManager's item count, refreshed whenever an
 * UpdateCartEvent reaches it through the default EventBus. The view subscribes in init, subscribes
 * again on attach if it was dropped, and unsubscribes on detach, so a view reused after detaching
 * keeps getting events.
 */
package com.nornenix.th.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.events.UpdateCartEvent
import com.nornenix.th.manager.CartManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CartView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs)  {

    private var numberOfCartTextView : TextView? = null


    init {
        val view = LayoutInflater.from(context).inflate(R.layout.custom_cart_icon_layout, this, true)
        numberOfCartTextView = view.findViewById(R.id.number_of_item_text_view)

        // Registered here and again on re-attach; unregistered when the view leaves the window.
        EventBus.getDefault().register(this)
        updateUI()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus throws when an already registered subscriber registers again, so the check
        // avoids that on the first attach after init.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDetachedFromWindow() {
        EventBus.getDefault().unregister(this)
        super.onDetachedFromWindow()
    }


    /**
     * Sticky delivery hands over the last posted UpdateCartEvent as soon as the view registers;
     * MAIN runs the handler on the main thread, where the text view may be changed.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun updateCartEvent(event: UpdateCartEvent){

        updateUI()
    }

    fun updateUI()
    {
        val numberOfItem = CartManager.instance.numberOfItem
        // A count of zero or below hides the badge instead of showing "0".
        numberOfCartTextView?.visibility = if (numberOfItem > 0 ) VISIBLE else GONE
        numberOfCartTextView?.text = "$numberOfItem"
    }
}
