package com.nornenix.th.manager

import com.nornenix.th.domain.coupon.Coupon

/**
 * The coupon being redeemed, kept between the redeem screens; cleared on logout.
 */
class CouponRedeemManager private constructor() {

    var coupon: Coupon? = null

    /**
     * Called on logout so the next user never finds the previous user's coupon.
     */
    fun clearData() {
        coupon = null
    }

    companion object {
        @get:JvmName("instance")
        val instance = CouponRedeemManager()

        @JvmStatic
        fun getInstance(): CouponRedeemManager = instance
    }
}
