/*
 * Lets the user search for a place by text and sends its coordinates and address back to the
 * caller. Each keystroke filters PlaceArrayAdapter, which is backed by the Places client. Picking
 * a suggestion geocodes its full text on a worker thread and then, on the UI thread, either
 * returns the result at once with code 201 when EXTRA_FROM_MAP is true, or opens
 * SearchmapsActivity with request 200 and passes on what that screen confirms. The fields
 * addressList, latLng and addressLine are written by the worker thread and read on the UI thread.
 */
package com.nornenix.th.activities.mapPOC

import android.content.Context
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornenix.th.R
import com.nornenix.th.activities.shopping.Adapter.PlaceArrayAdapter
import com.nornenix.th.domain.activity.AbstractActivity
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import java.io.IOException

class AutoCompleteSearchActivity : AbstractActivity() {
    private lateinit var placesClient: PlacesClient
    private var placeAdapter: PlaceArrayAdapter?=null
    private var addressLine:String ?= null
    private var addressList:List<Address> ?= null
    private var latLng:LatLng ?=null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_autocomplete_search)
        // Places.initialize has to run before Places.createClient on the next line; the key comes
        // from a string resource.
        Places.initialize(this@AutoCompleteSearchActivity, getString(R.string.map_api_keys))
        placesClient = Places.createClient(this)
        // The adapter calls back with the chosen prediction, and only its full text is used, as
        // the query for the geocoder.
        placeAdapter = PlaceArrayAdapter(this@AutoCompleteSearchActivity,placesClient){
            getLocationFromText(it.fullText)
        }
        findViewById<RecyclerView>(R.id.autoCompleteRecyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.autoCompleteRecyclerView).adapter = placeAdapter

    findViewById<EditText>(R.id.autoCompleteEditText).addTextChangedListener(object :
        TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        override fun afterTextChanged(p0: Editable?) {}
        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            // This runs on every change, including the clear done by cancel_text, so an empty
            // string is also sent to the filter.
            placeAdapter?.filter?.filter( p0.toString())
        }

    })

        // Done only hides the keyboard and consumes the action; it does not start a lookup. Other
        // actions return false, so the default handling still applies.
        findViewById<EditText>(R.id.autoCompleteEditText).setOnEditorActionListener { text, actionId, event ->
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            hideKeyboard(currentFocus ?: View(this))
            return@setOnEditorActionListener true
        }
             return@setOnEditorActionListener false
        }

        findViewById<ImageView>(R.id.leftImg).setOnClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.cancel_text).setOnClickListener {
            findViewById<EditText>(R.id.autoCompleteEditText).setText("")

        }

    }


    private fun getLocationFromText(str: String?) {
        // Geocoder calls block, so the lookup runs on a plain thread and its result is applied
        // inside runOnUiThread.
        Thread {
    val geocoder = Geocoder(this)
        try {
            // Only the first match is asked for. On IOException, addressList is cleared, so no
            // older place is used below.
            addressList = geocoder.getFromLocationName(str.toString(), 1);
        } catch (e: IOException) {
            addressList = null
            e.printStackTrace();
        }
        runOnUiThread {

        // No match or a failed lookup does nothing: the list stays
        // open and no result is set.
        if (!addressList.isNullOrEmpty()) {
            val address: Address = addressList!![0]
            val latitude: Double = address.latitude
            val longitude: Double = address.longitude
            latLng = LatLng(latitude, longitude)
            addressLine = addressList!![0].getAddressLine(0).toString()
            // Opened from the map screen: hand the picked place back to it
            if(intent.getBooleanExtra("EXTRA_FROM_MAP",false)) {
                val intent = Intent()
                intent.putExtra("EXTRA_LATLNG", latLng)
                intent.putExtra("EXTRA_ADDRESS_LOCATION", addressLine)
                intent.putExtra("EXTRA_ADDRESS", str)
                // SearchmapsActivity reads these three extras when its request 201 returns, and it
                // ignores the result unless all three are non-null.
                setResult(201, intent)
                    finish()

            }
            else{
                // The map screen's answer comes back to onActivityResult with request code 200.
                startActivityForResult(SearchmapsActivity.create(this@AutoCompleteSearchActivity,addressLine,latLng),200)

            }

            }
        }
        }.start()
    }

    fun Context.hideKeyboard(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

        /**
         * The extras are copied on unless the map screen was cancelled; going back from the map
         * screen leaves this screen open.
         */
        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 200 && resultCode != RESULT_CANCELED) {
            val latLng = data?.getParcelableExtra<LatLng>("EXTRA_LATLNG")
            val addressText = data?.getStringExtra("EXTRA_ADDRESS_LOCATION")

            val intent = Intent()
            intent.putExtra("EXTRA_LATLNG", latLng)
            intent.putExtra("EXTRA_ADDRESS_LOCATION", addressText)
            // Only the coordinates and the address line are passed on, so the EXTRA_ADDRESS search
            // text does not reach the caller on this path.
            setResult(200, intent)
            finish()
        }

        }

    override fun onResume() {
        super.onResume()
        }

    override fun onDestroy() {
        super.onDestroy()
    }
    companion object{
        /**
         * fromHomeActivity is stored as EXTRA_FROM_MAP. In getLocationFromText it decides whether
         * the pick goes straight back or through the map screen.
         */
        fun create(context: Context, searchText: String?,fromHomeActivity:Boolean): Intent{
            val intent = Intent(context, AutoCompleteSearchActivity::class.java)
            intent.putExtra("EXTRA_SEARCH_TEXT", searchText)
            intent.putExtra("EXTRA_FROM_MAP", fromHomeActivity)
            return intent
        }
    }
    }
