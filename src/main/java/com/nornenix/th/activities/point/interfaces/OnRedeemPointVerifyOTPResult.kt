package com.nornenix.th.activities.point.interfaces

import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.coupon.Coupon

/**
 * Receives the outcome of the OTP that confirms a points redemption.
 */
interface OnRedeemPointVerifyOTPResult {

    /**
     * The coupon here is never null, unlike in OnRedeemPointActivityResult.
     */
    fun onRedeemSuccess(coupon: Coupon)

    fun onRedeemError(error: Error)

    fun onCancel()
}
