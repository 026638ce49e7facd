/*
 * Callback for member connect: success reports whether the profile needs editing.
 */
package com.nornenix.th.activities.register.interfaces

interface OnConnectMemberActivityResult {
    fun onConnectSuccess(needEditProfile: Boolean)
    fun onCancel()
}
