package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Delivery addresses (me/addresses, "addresses", shaped as domain/address/Address.kt with the owner
 * in user_id), tax-invoice addresses (me/vat-addresses, "vat_addresses", TaxAddress.kt), the
 * province / district / sub-district lists (co.velvoto Province objects under "address_changwats",
 * "address_amphoes", "address_tambons"), the delivery area by zip code ("address_service_zipcodes"),
 * the branches near a point ("branches", Branch.kt; clickAndCollect tells which take pick-ups) and the
 * places that the map screens search ("places").
 */
final class AddressRoutes {
  private AddressRoutes() {}

  private static final int BRANCH_PAGE_SIZE = 10;

  static void register(Backend b) {
    b.route("GET", "me/addresses", r -> {
      JsonArray mine = owned(b, "addresses", b.user(r));
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    // Saves each address of the form: one with a known shipping id replaces it, the others are new.
    b.route("POST", "me/addresses", r -> {
      String userId = b.user(r).get("id").getAsString();
      String shipping = null;
      for (JsonElement e : addresses(r)) {
        JsonObject address = e.getAsJsonObject().deepCopy();
        shipping = str(address, "shipping");
        JsonObject old = shipping == null ? null : b.find("addresses", "shipping", shipping);
        if (old == null || !userId.equals(str(old, "user_id"))) {
          shipping = b.newId();
          address.addProperty("shipping", shipping);
          old = new JsonObject();
          b.list("addresses").add(old);
        }
        address.addProperty("user_id", userId);
        // Only one default address: a new default takes the mark from the others.
        if (address.has("defaultvalue") && address.get("defaultvalue").getAsInt() == 1) {
          for (JsonElement other : owned(b, "addresses", b.user(r))) {
            other.getAsJsonObject().addProperty("defaultvalue", 0);
          }
        }
        replace(old, address);
      }
      return added(shipping, "Address saved");
    });
    b.route("POST", "me/addresses/delete", r -> {
      JsonObject address = ownedOne(b, "addresses", "shipping", r.str("shipping"), b.user(r));
      b.list("addresses").remove(address);
      return Backend.simple("Address deleted");
    });

    b.route("GET", "me/vat-addresses", r -> {
      JsonArray mine = owned(b, "vat_addresses", b.user(r));
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    // A tax address is known by its tax id: saving one with the same tax id replaces it.
    b.route("POST", "me/vat-addresses", r -> {
      JsonObject user = b.user(r);
      String taxId = null;
      for (JsonElement e : addresses(r)) {
        JsonObject address = e.getAsJsonObject().deepCopy();
        taxId = str(address, "taxId");
        if (taxId == null || taxId.isEmpty()) throw new Backend.Fail(400, 400, "Tax ID is required");
        JsonObject old = null;
        for (JsonElement e2 : owned(b, "vat_addresses", user)) {
          if (taxId.equals(str(e2.getAsJsonObject(), "taxId"))) old = e2.getAsJsonObject();
        }
        if (old == null) {
          old = new JsonObject();
          b.list("vat_addresses").add(old);
        }
        address.addProperty("user_id", user.get("id").getAsString());
        replace(old, address);
      }
      return added(taxId, "Tax address saved");
    });
    b.route("POST", "me/vat-addresses/delete", r -> {
      JsonObject address = ownedOne(b, "vat_addresses", "taxId", r.str("taxId"), b.user(r));
      b.list("vat_addresses").remove(address);
      return Backend.simple("Tax address deleted");
    });

    b.route("GET", "address/changwats", r -> b.list("address_changwats"));
    b.route("GET", "address/amphoes", r -> matching(b.list("address_amphoes"), r.query("changwat_id"), null));
    b.route("GET", "address/tambons",
        r -> matching(b.list("address_tambons"), r.query("changwat_id"), r.query("amphoe_id")));

    b.route("POST", "questions/service-area", r -> {
      boolean in = false;
      for (JsonElement zip : b.list("address_service_zipcodes")) {
        if (zip.getAsString().equals(r.query("zipcode"))) in = true;
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("in_service_area", in);
      return answer;
    });

    // Branches by distance from the given point (metres), narrowed by the search text; filter_type 2
    // keeps the click-and-collect branches, 1 all of them.
    b.route("GET", "branches/mobile", r -> {
      String q = r.query("q") == null ? "" : r.query("q").trim().toLowerCase(Locale.ROOT);
      boolean pickUpOnly = "2".equals(r.query("filter_type"));
      List<JsonObject> found = new ArrayList<>();
      for (JsonElement e : b.list("branches")) {
        JsonObject branch = e.getAsJsonObject().deepCopy();
        if (pickUpOnly && !(branch.has("clickAndCollect") && branch.get("clickAndCollect").getAsBoolean())) continue;
        String text = (str(branch, "branchName") + " " + str(branch, "fullAddress")).toLowerCase(Locale.ROOT);
        if (!text.contains(q)) continue;
        if (r.query("latitude") != null && r.query("longitude") != null) {
          branch.addProperty("distance", metres(Double.parseDouble(r.query("latitude")),
              Double.parseDouble(r.query("longitude")), branch.get("latitude").getAsDouble(),
              branch.get("longitude").getAsDouble()));
        }
        found.add(branch);
      }
      found.sort(Comparator.comparingDouble(
          (JsonObject o) -> o.has("distance") ? o.get("distance").getAsDouble() : Double.MAX_VALUE));
      JsonArray all = new JsonArray();
      found.forEach(all::add);
      int page = r.query("page") == null ? 1 : Integer.parseInt(r.query("page"));
      return Backend.page(all, page, BRANCH_PAGE_SIZE);
    });

    // Places ("places": name, address, coordinates) for the place search and the map's geocoder: those
    // holding every word of q in their name or address, the nearest first when a point is given.
    b.route("GET", "places", r -> {
      String[] words = (r.query("q") == null ? "" : r.query("q")).trim().toLowerCase(Locale.ROOT).split("[\\s,]+");
      List<JsonObject> found = new ArrayList<>();
      for (JsonElement e : b.list("places")) {
        JsonObject place = e.getAsJsonObject();
        String text = (str(place, "name") + " " + str(place, "address")).toLowerCase(Locale.ROOT);
        if (Arrays.stream(words).allMatch(text::contains)) found.add(place);
      }
      if (r.query("latitude") != null && r.query("longitude") != null) {
        double lat = Double.parseDouble(r.query("latitude"));
        double lng = Double.parseDouble(r.query("longitude"));
        found.sort(Comparator.comparingDouble((JsonObject o) ->
            metres(lat, lng, o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble())));
      }
      JsonArray all = new JsonArray();
      found.forEach(all::add);
      return all;
    });
  }

  private static JsonArray addresses(Backend.Request r) {
    if (!r.body.has("addresses") || !r.body.get("addresses").isJsonArray()) {
      throw new Backend.Fail(400, 400, "No address to save");
    }
    return r.body.getAsJsonArray("addresses");
  }

  private static JsonArray owned(Backend b, String key, JsonObject user) {
    JsonArray mine = new JsonArray();
    for (JsonElement e : b.list(key)) {
      if (user.get("id").getAsString().equals(str(e.getAsJsonObject(), "user_id"))) mine.add(e);
    }
    return mine;
  }

  private static JsonObject ownedOne(Backend b, String key, String field, String value, JsonObject user) {
    for (JsonElement e : owned(b, key, user)) {
      if (value != null && value.equals(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
    }
    throw new Backend.Fail(404, 404, "Address not found");
  }

  /** Puts the saved fields in place of the stored ones, keeping the entry's place in the list. */
  private static void replace(JsonObject stored, JsonObject saved) {
    for (String key : new ArrayList<>(stored.keySet())) stored.remove(key);
    for (String key : saved.keySet()) stored.add(key, saved.get(key));
  }

  /** The entries whose changwatId (and amphoeId when asked) match. */
  private static JsonArray matching(JsonArray all, String changwatId, String amphoeId) {
    JsonArray found = new JsonArray();
    for (JsonElement e : all) {
      JsonObject o = e.getAsJsonObject();
      if (changwatId != null && !changwatId.equals(str(o, "changwatId"))) continue;
      if (amphoeId != null && !amphoeId.equals(str(o, "amphoeId"))) continue;
      found.add(o);
    }
    return found;
  }

  private static JsonObject added(String id, String message) {
    JsonObject answer = new JsonObject();
    answer.addProperty("shipping", id);
    answer.addProperty("message", message);
    return answer;
  }

  /** Great-circle distance in metres. */
  private static float metres(double lat1, double lng1, double lat2, double lng2) {
    double dLat = Math.toRadians(lat2 - lat1);
    double dLng = Math.toRadians(lng2 - lng1);
    double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
        + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
    return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
  }

  private static String str(JsonObject o, String field) {
    JsonElement e = o.get(field);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }
}
