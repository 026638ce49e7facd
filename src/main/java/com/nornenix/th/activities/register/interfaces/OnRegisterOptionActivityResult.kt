/*
 * Callback contract reporting a successful connect, or a successful registration carrying the
 * returned login response.
 */
package com.nornenix.th.activities.register.interfaces

import com.nornenix.th.domain.common.LoginResponse

interface OnRegisterOptionActivityResult {

    fun onConnectSuccess(isSocialConnected: Boolean)
    fun onRegisterSuccess(userProfile: LoginResponse, isSocialConnected: Boolean)
}
