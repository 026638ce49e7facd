package com.nornenix.th.events

/**
 * Asks the coupon list to show the given page.
 */
class RequestCouponEvent(val page: Int)
