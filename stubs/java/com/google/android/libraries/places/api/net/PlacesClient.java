// Stand-in for com.google.android.libraries.places.api.net.PlacesClient (Places SDK, unusable here): predictions from the places search of the app's own API host (R.string.baseUrl).
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.net.Uri;

import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nornenix.th.R;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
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
        // Unlike the SDK, which takes a FindAutocompletePredictionsRequest and answers with a
        // Task, this returns the list directly.
        List<AutocompletePrediction> predictions = new ArrayList<>();
        if (query == null || query.trim().isEmpty()) {
            return predictions;
        }
        String url = context.getString(R.string.baseUrl) + "places?q=" + Uri.encode(query);
        try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
                if (predictions.size() == MAX_RESULTS) {
                    break;
                }
                JsonObject place = e.getAsJsonObject();
                predictions.add(new AutocompletePrediction(place.get("id").getAsString(),
                        place.get("address").getAsString(), place.get("name").getAsString()));
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
        }
        return predictions;
    }
}
