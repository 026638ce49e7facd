package com.nornenix.th.events

/**
 * Asks the home screen to show the pharmacy tab.
 */
class RequestPharmacyEvent
