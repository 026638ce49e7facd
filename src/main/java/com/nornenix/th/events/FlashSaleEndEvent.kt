package com.nornenix.th.events

/**
 * Posted (sticky) when the flash sale in the cart has ended.
 */
class FlashSaleEndEvent
