package com.nornenix.th.events

/**
 * Asks the home screen to show the cart tab; from names the sender.
 */
class RequestCartEvent(val from: String?)
