package com.nornenix.th.events

/**
 * Asks the home screen to show the profile tab; from names the sender.
 */
class RequestProfileEvent(val from: String?)
