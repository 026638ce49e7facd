package com.nornenix.th.activities.shippingMethods.interfaces

import com.nornenix.th.domain.ShippingMethod
import com.nornenix.th.domain.address.Address
import com.nornenix.th.domain.common.Branch

/**
 * Receives the shipping choice made in SelectShippingMethodsActivity: an address for delivery or
 * a branch for click and collect.
 */
interface OnSelectShippingMethodsActivityResult {
    /**
     * Both callbacks carry the chosen method together with its non-null destination.
     */
    fun didSelectAddress(shippingMethod: ShippingMethod, address: Address)
    fun didSelectBranch(shippingMethod: ShippingMethod, branch: Branch)
}
