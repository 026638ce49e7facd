// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK, unusable here): predictions from the device Geocoder, no Places service.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.libraries.places.api.model.AutocompletePrediction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacesClient {

    private static final int MAX_RESULTS = 5;

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context;
    }

    /**
     * Places matching the query; runs the lookup on the calling thread, so call it off the main
     * thread. Empty when nothing matches or the lookup fails.
     */
    public List<AutocompletePrediction> findAutocompletePredictions(String query) {
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return predictions;
        }
        try {
            List<Address> addresses = new Geocoder(context).getFromLocationName(query, MAX_RESULTS);
            if (addresses != null) {
                for (Address address : addresses) {
                    predictions.add(AutocompletePrediction.of(address));
                }
            }
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
        return predictions;
    }
}
