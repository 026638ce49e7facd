/*
 * Callback for phone registration: a login response plus whether the profile needs editing, or a
 * cancel.
 */
package com.nornenix.th.activities.register.interfaces

import com.nornenix.th.domain.common.LoginResponse

interface OnRegisterWithPhoneActivityResult {
    fun onVerifySuccess(result: LoginResponse, needEditProfile: Boolean)
    fun onCancel()
}
