/*
 * Callback reporting a card scan's outcome: cancelled, or a citizen ID.
 */
package com.nornenix.th.activities.scan.interfaces

interface OnScanCardActivityResult {

    fun onCancel()

    fun onScanSuccess(citizenId: String)

}
