/*
 * View holder for outgoing product messages that keeps the base ChatKit text binding unchanged. It
 * registers with the default EventBus while attached, guarded by isRegistered, and unregisters on
 * detach. Its sticky PharmacistLastSeenUpdateEvent handler has an empty body, so last-seen updates
 * leave this view as it is.
 */
package com.nornenix.th.activities.chat.adapter

import android.view.View

import com.nornenix.th.domain.BrtMessage
import com.nornenix.th.events.PharmacistLastSeenUpdateEvent
import com.stfalcon.chatkit.messages.MessageHolders

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ProductMassageOutComingViewHolder(itemView: View, payload: Any?) : MessageHolders.OutcomingTextMessageViewHolder<BrtMessage>(itemView, payload) {

    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                val bus = EventBus.getDefault()
                // Skips registration when the holder is reattached while still registered, since
                // EventBus rejects duplicate subscribers.
                if (!bus.isRegistered(this@ProductMassageOutComingViewHolder)) {
                    bus.register(this@ProductMassageOutComingViewHolder)
                }
            }

            override fun onViewDetachedFromWindow(v: View) {
                EventBus.getDefault().unregister(this@ProductMassageOutComingViewHolder)
            }
        })
    }

    override fun onBind(message: BrtMessage) {
        super.onBind(message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onPharmacistLastSeenUpdateEvent(event: PharmacistLastSeenUpdateEvent) {

    }
}
