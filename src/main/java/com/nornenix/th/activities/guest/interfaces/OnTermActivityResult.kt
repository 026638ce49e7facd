/*
 * Receives a terms screen's answer: accepted or cancelled.
 */
package com.nornenix.th.activities.guest.interfaces

interface OnTermActivityResult {
    fun onAcceptTerm()
    fun onCancel()
}
