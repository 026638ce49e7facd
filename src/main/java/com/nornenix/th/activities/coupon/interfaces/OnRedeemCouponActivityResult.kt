package com.nornenix.th.activities.coupon.interfaces

import com.nornenix.th.domain.coupon.Coupon

/**
 * What RedeemCouponActivity.onActivityResult reports back: the coupon the code gave, or a cancel.
 */
interface OnRedeemCouponActivityResult {
    /**
     * The coupon can be null even on success, so callers must handle a success without one.
     */
    fun onRedeemCouponSuccess(coupon: Coupon?)
    fun onCancel()
}
