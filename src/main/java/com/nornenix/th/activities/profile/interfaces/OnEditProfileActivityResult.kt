/*
 * Callback for the edit-profile screen's outcome: a status, or a cancel.
 */
package com.nornenix.th.activities.profile.interfaces

import com.nornenix.th.domain.common.Status

interface OnEditProfileActivityResult {
    fun onSuccessEditProfile(status: Status?)
    fun onCancel()
}
