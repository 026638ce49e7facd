package com.nornenix.th.activities.shippingMethods.interfaces

import com.nornenix.th.domain.common.Branch

/**
 * Receives the branch picked in ShippingBranchesActivity.
 */
interface OnShippingBranchesActivityResult {
    /**
     * Unlike the row taps, the picked branch is non-null here.
     */
    fun didSelectBranch(branch: Branch)
}
