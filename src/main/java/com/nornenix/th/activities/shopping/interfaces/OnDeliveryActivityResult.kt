package com.nornenix.th.activities.shopping.interfaces

import com.nornenix.th.domain.address.Address

/**
 * Receives the address picked in DeliveryActivity.
 */
interface OnDeliveryActivityResult {
    /**
     * address is non-null, so implementers need no null check.
     */
    fun didSelectAddress(address: Address)
}
