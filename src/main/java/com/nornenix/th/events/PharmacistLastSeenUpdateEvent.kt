package com.nornenix.th.events

/**
 * Posted (sticky) when the pharmacist's last-seen time of the conversation changes.
 */
class PharmacistLastSeenUpdateEvent
