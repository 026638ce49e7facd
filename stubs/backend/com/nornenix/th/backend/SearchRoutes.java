package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Product search and search history. home/search filters "products" by text (name or brand), price
 * range (the price a list shows), category (the departments of a "categories" entry), brand code and
 * coupon (the "item_codes" of a "coupon_promotions" entry), sorts and pages them. The history is kept
 * under "search_history" as {user_id, text}, oldest first: a user's own searches, and the popular
 * ones (searched by the most users).
 */
final class SearchRoutes {
  private SearchRoutes() {}

  static void register(Backend b) {
    b.route("GET", "home/search", r -> Backend.page(search(b, r), number(r.query("page"), 1), number(r.query("limit"), 20)));

    // Saves the text as the user's newest search (an earlier same search moves up).
    b.route("POST", "me/history/search", r -> {
      JsonObject user = b.user(r);
      String text = r.str("text") == null ? "" : r.str("text").trim();
      if (text.isEmpty()) throw new Backend.Fail(400, 400, "Nothing to save");
      JsonArray history = b.list("search_history");
      for (int i = history.size() - 1; i >= 0; i--) {
        JsonObject entry = history.get(i).getAsJsonObject();
        if (ownedBy(entry, user) && str(entry, "text").equalsIgnoreCase(text)) history.remove(i);
      }
      JsonObject entry = new JsonObject();
      entry.addProperty("user_id", str(user, "id"));
      entry.addProperty("text", text);
      history.add(entry);
      return Backend.simple("Saved");
    });
    b.route("DELETE", "me/history/search", r -> {
      JsonObject user = b.user(r);
      JsonArray history = b.list("search_history");
      for (int i = history.size() - 1; i >= 0; i--) {
        if (ownedBy(history.get(i).getAsJsonObject(), user)) history.remove(i);
      }
      return Backend.simple("Cleared");
    });
    // The user's own searches, newest first.
    b.route("GET", "me/history/mysearch", r -> {
      JsonObject user = b.user(r);
      List<String> texts = new ArrayList<>();
      for (JsonElement e : b.list("search_history")) {
        if (ownedBy(e.getAsJsonObject(), user)) texts.add(0, str(e.getAsJsonObject(), "text"));
      }
      return history(texts);
    });
    // Popular searches containing the text (all when none): most users first.
    b.route("GET", "me/history/search", r -> {
      b.user(r);
      String text = lower(r.query("text"));
      Map<String, Integer> users = new LinkedHashMap<>();
      for (JsonElement e : b.list("search_history")) {
        String searched = str(e.getAsJsonObject(), "text");
        if (lower(searched).contains(text)) users.merge(searched, 1, Integer::sum);
      }
      List<String> texts = new ArrayList<>(users.keySet());
      texts.sort(Comparator.comparing((String t) -> users.get(t)).reversed());
      return history(texts);
    });
  }

  private static JsonArray search(Backend b, Backend.Request r) {
    String text = lower(r.query("text"));
    double min = r.query("minPrice") == null ? 0 : Double.parseDouble(r.query("minPrice"));
    double max = r.query("maxPrice") == null ? Double.MAX_VALUE : Double.parseDouble(r.query("maxPrice"));
    List<String> depts = null;
    if (r.query("category") != null) {
      JsonObject category = b.find("categories", "id", r.query("category"));
      if (category == null) throw new Backend.Fail(404, 404, "Category not found");
      depts = new ArrayList<>();
      for (JsonElement d : category.getAsJsonArray("depts")) depts.add(str(d.getAsJsonObject(), "dept_code"));
    }
    List<String> couponItems = null;
    if (r.query("couponid") != null) {
      JsonObject promotion = b.find("coupon_promotions", "id", r.query("couponid"));
      if (promotion == null) throw new Backend.Fail(404, 404, "Coupon not found");
      couponItems = new ArrayList<>();
      for (JsonElement e : promotion.getAsJsonArray("item_codes")) couponItems.add(e.getAsString());
    }
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement e : b.list("products")) {
      JsonObject p = e.getAsJsonObject();
      if (!lower(str(p, "name")).contains(text) && !lower(str(p, "brand")).contains(text)) continue;
      if (shownPrice(p) < min || shownPrice(p) > max) continue;
      if (depts != null && !depts.contains(str(p, "dept_code"))) continue;
      if (r.query("brand") != null && !r.query("brand").equals(str(p, "brand_code"))) continue;
      if (couponItems != null && !couponItems.contains(str(p, "item_code"))) continue;
      found.add(p);
    }
    Comparator<JsonObject> order = null;
    String type = r.query("orderType");
    if ("price".equals(type)) {
      order = Comparator.comparingDouble(SearchRoutes::shownPrice);
    } else if ("brand".equals(type)) {
      order = Comparator.comparing((JsonObject p) -> lower(str(p, "brand")));
    } else if ("popular".equals(type)) {
      order = Comparator.comparingDouble((JsonObject p) -> -Double.parseDouble(str(p, "number_of_reviews")));
    }
    if (order != null) found.sort("desc".equals(r.query("orderBy")) ? order.reversed() : order);
    JsonArray answer = new JsonArray();
    for (JsonObject p : found) answer.add(p);
    return answer;
  }

  /** The price a list shows: the deal price of a method-1 (deal) product, else the price. */
  private static double shownPrice(JsonObject p) {
    return p.get("method").getAsInt() == 1 ? p.get("deal_price").getAsDouble() : p.get("price").getAsDouble();
  }

  private static JsonObject history(List<String> texts) {
    JsonArray list = new JsonArray();
    for (String t : texts.subList(0, Math.min(10, texts.size()))) list.add(t);
    JsonObject answer = new JsonObject();
    answer.add("history", list);
    return answer;
  }

  private static boolean ownedBy(JsonObject entry, JsonObject user) {
    return str(entry, "user_id").equals(str(user, "id"));
  }

  private static String lower(String s) {
    return s == null ? "" : s.toLowerCase(Locale.ROOT);
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static int number(String value, int fallback) {
    return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
  }
}
