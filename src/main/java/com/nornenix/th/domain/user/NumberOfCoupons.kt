package com.nornenix.th.domain.user

/** How many usable coupons the user holds. */
data class NumberOfCoupons(val numberOfCoupons: Int? = null)
