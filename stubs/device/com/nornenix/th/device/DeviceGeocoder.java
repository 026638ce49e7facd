// Stand-in for the device's geocoding service behind android.location.Geocoder, which the JVM host lacks (the
// platform's call waits for an answer that never comes): a Robolectric shadow, named in robolectric.properties,
// that looks names and points up in the places search of the app's own API host (R.string.baseUrl).
package com.nornenix.th.device;

import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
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
import java.util.Locale;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(Geocoder.class)
public class DeviceGeocoder {

  /** The places whose name or address holds every word of the name. */
  @Implementation
  protected List<Address> getFromLocationName(String name, int maxResults) throws IOException {
    return places("q=" + Uri.encode(name), maxResults);
  }

  /** The places nearest the point, nearest first. */
  @Implementation
  protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
    // Geocoder throws IllegalArgumentException for a latitude outside -90..90 or a longitude
    // outside -180..180; this stub checks neither range.
    return places("latitude=" + latitude + "&longitude=" + longitude, maxResults);
  }

  private static List<Address> places(String query, int maxResults) throws IOException {
    String url = RuntimeEnvironment.getApplication().getString(R.string.baseUrl) + "places?" + query;
    List<Address> found = new ArrayList<>();
    try (Reader in = new InputStreamReader(new URL(url).openStream(), StandardCharsets.UTF_8)) {
      for (JsonElement e : JsonParser.parseReader(in).getAsJsonArray()) {
        if (found.size() == maxResults) break;
        JsonObject place = e.getAsJsonObject();
        Address address = new Address(Locale.getDefault());
        address.setFeatureName(place.get("name").getAsString());
        address.setAddressLine(0, place.get("address").getAsString());
        address.setLatitude(place.get("latitude").getAsDouble());
        address.setLongitude(place.get("longitude").getAsDouble());
        found.add(address);
      }
    }
    return found;
  }
}
