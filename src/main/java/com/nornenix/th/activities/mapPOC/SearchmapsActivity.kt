/*
 * Shows a map the user can pan to choose a location, then returns the centre's coordinates and
 * address. The camera starts at a position chosen from the device location and the optional
 * EXTRA_LATLNG passed in. Each time the camera stops, the centre is reverse-geocoded on a worker
 * thread, and latLng and addressLine are updated on the UI thread. Tapping the search field opens
 * AutoCompleteSearchActivity in map mode, whose pick moves the camera. confirm_btn sends the
 * current latLng and addressLine back with result code 200. The map can become ready before or
 * after the location callback, so both paths move the camera.
 */
package com.nornenix.th.activities.mapPOC

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.nornenix.th.R
import com.nornenix.th.domain.activity.ContractAbleActivity
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import java.io.IOException
import java.util.Locale

class SearchmapsActivity : ContractAbleActivity(), OnMapReadyCallback {
    private lateinit var mMap: GoogleMap
    private var currentLocation: Location?=null
    private var addressLine:String ?= null
    private var addressList:List<Address> ?= null
    /**
     * The same zoom is used for every camera move on this screen.
     */
    private var zoomLevel = 17f
    private var latLng:LatLng ?=null
    /**
     * bangkok holds the camera target used when the map becomes ready and by both location
     * helpers. It starts at fixed default coordinates and is overwritten once a device location or
     * EXTRA_LATLNG is known.
     */
    private var bangkok: LatLng? = LatLng(13.7534971, 100.4980963)
    /**
     * onCreate replaces this with the EXTRA_LATLNG extra, so the starting value is discarded, and
     * the field is null when the caller passes none.
     */
    private var locationFromAPI: LatLng? = LatLng(13.222222, 100.222222)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_map)
        val mapFragment =
            supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        mapFragment.onLowMemory()
        // The field is seeded from EXTRA_SEARCH_TEXT. The same text serves as addressLine until a
        // camera-idle lookup or a search result replaces it.
        findViewById<EditText>(R.id.autoCompleteEditText).setText(intent.getStringExtra("EXTRA_SEARCH_TEXT"))
        locationFromAPI = intent.getParcelableExtra("EXTRA_LATLNG")
        addressLine = intent.getStringExtra("EXTRA_SEARCH_TEXT")
       Log.d("TAG", "onCreate: $locationFromAPI")
        Log.d("TAG", "onCreate: $addressLine")
        // Reopen the autocomplete search; its pick comes back with request code 201
        findViewById<EditText>(R.id.autoCompleteEditText).setOnClickListener {
            startActivityForResult(AutoCompleteSearchActivity.create(this@SearchmapsActivity,addressLine,true),201)
        }
        fetchLocationAndGetBranches()
        findViewById<ImageView>(R.id.my_location).setOnClickListener {
            fetchMylocation()
        }
        findViewById<TextView>(R.id.confirm_btn).setOnClickListener {
            val intent = Intent()
            intent.putExtra("EXTRA_LATLNG", latLng)
            intent.putExtra("EXTRA_ADDRESS_LOCATION", addressLine)
            setResult(200, intent)
            finish()
        }
        findViewById<ImageView>(R.id.icon_back).setOnClickListener {
            finish()
        }

}

    private fun fetchLocationAndGetBranches() {
        requestLocationIfNeeded { location ->
            currentLocation = location
            Log.d("TAG", "fetchLocationAndGetBranches: $location")
            // A passed-in EXTRA_LATLNG wins whether or not a device location arrived. The device
            // location is used only without it, and with neither the fixed default is restored.
            // For example, with a location present and locationFromAPI null, the camera goes to
            // the device position.
            if (location != null && locationFromAPI == null ) {
                bangkok = LatLng(location.latitude, location.longitude)
            } else if (location != null && locationFromAPI != null) {
                bangkok = LatLng(locationFromAPI!!.latitude, locationFromAPI!!.longitude)
            } else if (location == null && locationFromAPI != null) {
                bangkok = LatLng(locationFromAPI!!.latitude, locationFromAPI!!.longitude)
            } else {
                bangkok = LatLng(13.7534971, 100.4980963)
            }
            // mMap is lateinit and set only in onMapReady. If the location arrives before the map
            // is ready, onMapReady moves the camera to bangkok instead.
            if (::mMap.isInitialized) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bangkok!!, zoomLevel))
            }
        }
    }
    private fun fetchMylocation() {
        // Unlike the startup path, this ignores EXTRA_LATLNG. A null location leaves bangkok
        // unchanged, so the camera re-centres on its last target.
        requestLocationIfNeeded { location ->
            if (location != null ) {
                bangkok = LatLng(location.latitude, location.longitude)
            }
            if (::mMap.isInitialized) {
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bangkok!!, zoomLevel))
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 201) {
            val latLng = data?.getParcelableExtra<LatLng>("EXTRA_LATLNG")
            val addressText = data?.getStringExtra("EXTRA_ADDRESS_LOCATION")
            val addressSearchText = data?.getStringExtra("EXTRA_ADDRESS")
            // A cancelled search returns no data, so all three values are null and the map is left
            // as it was. After a move, camera idle reverse-geocodes the new centre and may
            // overwrite addressLine and the marker text set here.
            if(latLng!= null && addressText!= null && addressSearchText != null ) {
                this.latLng = latLng
                addressLine = addressText
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(this.latLng!!, zoomLevel))
                findViewById<EditText>(R.id.autoCompleteEditText).setText(addressSearchText)
                findViewById<TextView>(R.id.markerLocation).text =addressText

            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mMap = googleMap
        // With Locale.ENGLISH, address lines are asked for in English.
        val geocoder = Geocoder(this,Locale.ENGLISH)
        mMap.mapType = GoogleMap.MAP_TYPE_NORMAL
        mMap.isIndoorEnabled = false
        mMap.isBuildingsEnabled = false
        // bangkok is non-null here, because it starts set and every assignment gives it a new
        // LatLng.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(bangkok!!, zoomLevel))
        // Reverse-geocode the map centre whenever the camera stops moving
        mMap.setOnCameraIdleListener {
            val center = mMap.cameraPosition.target
            Thread {
                var found: List<Address>? = null
                try {
                    // The lookup is blocking, so it runs off the main thread. On IOException the
                    // address is cleared and latLng still follows the new centre.
                    found = geocoder.getFromLocation(center.latitude,center.longitude, 1);
                } catch (e: IOException) {
                    e.printStackTrace();
                }
                runOnUiThread {
                    // If the camera moved on while this lookup ran, its result is stale and is
                    // dropped; the later idle event's own lookup sets the fields.
                    if (mMap.cameraPosition.target != center) return@runOnUiThread
                    addressList = found
                    if (!addressList.isNullOrEmpty()) {
                        findViewById<TextView>(R.id.markerLocation).text =addressList!![0].getAddressLine(0).toString()
                        addressLine = addressList!![0].getAddressLine(0).toString()
                    }else{
                        findViewById<TextView>(R.id.markerLocation).text = ""
                        addressLine = ""
                    }
                    // latLng follows the centre even when no address was found, so confirming then
                    // returns coordinates with an empty address line.
                    latLng = LatLng(center.latitude,center.longitude)
                }
            }.start()

        }    }
    companion object{
        /**
         * latlng becomes EXTRA_LATLNG, the preferred start position in
         * fetchLocationAndGetBranches, and searchText fills both the search field and addressLine.
         */
        fun create(context: Context, searchText: String?,latlng: LatLng?): Intent{
            val intent = Intent(context, SearchmapsActivity::class.java)
            intent.putExtra("EXTRA_SEARCH_TEXT", searchText)
            intent.putExtra("EXTRA_LATLNG", latlng)
            return intent
        }
    }
}
