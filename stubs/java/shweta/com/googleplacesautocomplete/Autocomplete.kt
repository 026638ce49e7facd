// Stand-in for shweta.com.googleplacesautocomplete (JitPack only, not served): synchronous autocomplete over a PlacesClient.
package shweta.com.googleplacesautocomplete

import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.PlacesClient

/**
 * The predictions for the query; blocks, so it is called from a worker thread (a Filter).
 */
fun getAutocomplete(placesClient: PlacesClient, query: String): ArrayList<AutocompletePrediction> =
    ArrayList(placesClient.findAutocompletePredictions(query))
