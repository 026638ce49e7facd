package com.nornenix.th.events

/**
 * Posted (sticky) when the number of items in the cart has been fetched again.
 */
class UpdateCartEvent
