package com.nornenix.th.activities.point.interfaces

import com.nornenix.th.domain.coupon.Coupon

/**
 * Receives the outcome of the redeem-points screen: a cancel, or the coupon the points bought.
 */
interface OnRedeemPointActivityResult {

    fun onCancel()

    /**
     * The coupon is null when the result carried no coupon extra.
     */
    fun onRedeemPointSuccess(coupon: Coupon?)
}
