package com.nornenix.th.activities.shippingMethods.interfaces

import com.nornenix.th.domain.common.Branch

/**
 * Taps on a branch row of LocationAdapter: the row itself, its map button and its call button.
 */
interface OnShippingBranchClickListener {
    /**
     * The branch may be null in all three taps.
     */
    fun onSelectItem(branch: Branch?)
    fun onSelectMap(branch: Branch?)
    fun onSelectCall(branch: Branch?)
}
