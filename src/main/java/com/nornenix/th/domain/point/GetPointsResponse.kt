package com.nornenix.th.domain.point

import java.util.ArrayList

/**
 * The user's point entries (summed for the balance) and the points that will expire soon.
 */
data class GetPointsResponse(
    val histories: ArrayList<Point>? = null,
    val willExpire: Point? = null
)

/** Asks for the OTP that confirms redeeming this many points. */
data class RedeemPointRequestOTPForm(val point: Int? = null)
