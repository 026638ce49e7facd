package com.nornenix.th.domain.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import com.nornenix.th.R
import pub.devrel.easypermissions.EasyPermissions

/**
 * Base of the screens that show branches: call a branch, get directions to it, and find the
 * user's location (asking for the permission first).
 */
@SuppressLint("Registered")
open class ContractAbleActivity : AbstractActivity() {

    /**
     * Holds the caller's callback while the permission dialog is open. It is cleared when the
     * result arrives, so the callback runs at most once.
     */
    private var pendingLocationCallback: ((Location?) -> Unit)? = null

    /**
     * Offers each phone number and directions to the location.
     */
    fun showContractOptions(phoneList: List<String>?, location: Location?) {
        // A null list still offers the directions entry.
        val phones = phoneList ?: emptyList()
        val items = ArrayList<String>()
        phones.forEach { items.add(getString(R.string.contact_option_call, it)) }
        items.add(getString(R.string.contact_option_direction))
        // Positions below phones.size are call entries. The last position is directions, which
        // does nothing when location is null.
        showItemsPicker(items) { position, _ ->
            if (position < phones.size) {
                callPhoneNumber(phones[position])
            } else if (location != null) {
                requestLocationAndShowDirectionTo(location)
            }
        }
    }

    /**
     * Calls the only number at once, or lets the user pick one of several.
     */
    fun showCallOptions(phoneList: List<String>) {
        when (phoneList.size) {
            // With no numbers, nothing is shown.
            0 -> return
            1 -> callPhoneNumber(phoneList[0])
            else -> showItemsPicker(ArrayList(phoneList)) { _, phone -> callPhoneNumber(phone) }
        }
    }

    /**
     * Opens map directions to the location, from the user's location when it is known.
     */
    fun requestLocationAndShowDirectionTo(location: Location) {
        // Directions still open when the user's location is unknown or the permission is refused;
        // the URL then leaves out origin.
        requestLocationIfNeeded { current ->
            val destination = "${location.latitude},${location.longitude}"
            val url = if (current != null) {
                "https://www.google.com/maps/dir/?api=1&origin=${current.latitude},${current.longitude}&destination=$destination"
            } else {
                "https://www.google.com/maps/dir/?api=1&destination=$destination"
            }
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /**
     * Gives the last known location, or null when there is none or the permission is refused.
     */
    fun requestLocationIfNeeded(callback: (Location?) -> Unit) {
        if (EasyPermissions.hasPermissions(this, *LOCATION_PERMISSIONS)) {
            callback(lastKnownLocation())
        } else {
            // Only the latest request is kept. An earlier callback still waiting is replaced and
            // never called.
            pendingLocationCallback = callback
            EasyPermissions.requestPermissions(
                this,
                getString(R.string.location_permission_rationale),
                REQUEST_LOCATION_PERMISSION,
                *LOCATION_PERMISSIONS
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            val callback = pendingLocationCallback ?: return
            pendingLocationCallback = null
            // Either permission is enough, so a coarse-only grant still looks up a location.
            val granted = grantResults.any { it == PackageManager.PERMISSION_GRANTED }
            callback(if (granted) lastKnownLocation() else null)
        }
    }

    @SuppressLint("MissingPermission")
    private fun lastKnownLocation(): Location? {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Takes the newest fix among the enabled providers, or null when none has one.
        return locationManager.getProviders(true)
            .mapNotNull { locationManager.getLastKnownLocation(it) }
            .maxByOrNull { it.time }
    }

    companion object {
        private const val REQUEST_LOCATION_PERMISSION = 7001
        private val LOCATION_PERMISSIONS =
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}
