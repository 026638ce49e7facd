package com.nornenix.th.manager

import android.content.Context
import com.nornenix.th.domain.api.ApiClient
import com.nornenix.th.domain.cart.Cart
import com.nornenix.th.events.UpdateCartEvent
import com.nornenix.th.framework.http.MainThreadCallback
import com.nornenix.th.framework.services.ServiceLocator
import org.greenrobot.eventbus.EventBus
import retrofit2.Call

/**
 * Keeps the number of items in the user's default cart for the cart badge. Each change is
 * posted as a sticky UpdateCartEvent.
 */
class CartManager private constructor() {

    var numberOfItem: Int = 0
        private set

    private var callCart: Call<Cart>? = null

    /**
     * Fetches GET me/cart/default again; on an error the count stays as it was.
     */
    fun updateCart(context: Context) {
        // The earlier fetch is cancelled so its late answer cannot overwrite the count from a
        // newer one.
        callCart?.cancel()
        callCart = ServiceLocator.getInstance().getService(ApiClient::class.java).getcart()
        callCart?.enqueue(object : MainThreadCallback<Cart>(context) {
            override fun onSuccess(data: Cart?) {
                // A cart with no items list counts as 0.
                numberOfItem = data?.items?.size ?: 0
                // Sticky, so a badge that subscribes later still gets the latest change.
                EventBus.getDefault().postSticky(UpdateCartEvent())
            }
        })
    }

    fun clearData() {
        // Cancelled first so a fetch in flight cannot bring the old count back after clearing.
        callCart?.cancel()
        numberOfItem = 0
        EventBus.getDefault().postSticky(UpdateCartEvent())
    }

    companion object {
        @get:JvmName("instance")
        val instance = CartManager()

        @JvmStatic
        fun getInstance(): CartManager = instance
    }
}
