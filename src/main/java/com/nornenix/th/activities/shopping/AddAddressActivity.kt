package com.nornenix.th.activities.shopping

/**
 * The add-address screen is the edit screen opened without an address: with type 1 it saves a new
 * shipping address, with type 2 a new tax address (prefilled from the shipping address passed in).
 */
typealias AddAddressActivity = EditAddressActivity
