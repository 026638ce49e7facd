/*
 * Callback for the registration OTP step: a login response on success, an error on failure, or a
 * cancel.
 */
package com.nornenix.th.activities.register.interfaces

import com.nornenix.th.domain.common.Error
import com.nornenix.th.domain.common.LoginResponse

interface OnRegisterVerifyOTPActivityResult {
    fun onVerifySuccess(loginResponse: LoginResponse)
    fun onVerifyFail(error: Error)
    fun onCancel()
}
