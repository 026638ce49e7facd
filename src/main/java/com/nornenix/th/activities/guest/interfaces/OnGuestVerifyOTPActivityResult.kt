/*
 * Receives GuestVerifyOTPActivity's result: a verified login, or a cancel.
 */
package com.nornenix.th.activities.guest.interfaces

import com.nornenix.th.domain.common.LoginResponse

interface OnGuestVerifyOTPActivityResult {
    fun onVerifySuccess(loginResponse: LoginResponse)
    fun onCancel()
}
