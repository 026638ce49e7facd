/*
 * Callback for the OTP step that confirms a profile edit: status on success, error on failure, or
 * cancel.
 */
package com.nornenix.th.activities.profile.interfaces

import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.Status

interface OnRequestEditProfileVerifyOTPActivityResult {
    fun onSuccessEditProfile(status: Status)
    fun onEditFail(error: Error)
    fun onCancel()
}
