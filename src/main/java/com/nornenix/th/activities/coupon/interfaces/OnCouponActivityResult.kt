package com.nornenix.th.activities.coupon.interfaces

import com.nornenix.th.domain.coupon.Coupon

/**
 * What CouponActivity.onActivityResult reports back: the coupon was used, or it has expired.
 */
interface OnCouponActivityResult {
    /**
     * Each callback gets the coupon that the returned result is about.
     */
    fun onRedeemCoupon(coupon: Coupon)
    fun onExpireCoupon(coupon: Coupon)
}
