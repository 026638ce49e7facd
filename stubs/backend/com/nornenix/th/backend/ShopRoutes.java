package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The catalogue: categories with their departments ("categories", shape of domain/product/Categories.kt),
 * brands ("brands"), product lists with filters, sorting and paging over "products" (shape of
 * domain/product/Product.kt), one product and its related products, product reviews (read from
 * "reviews", which the order reviews write) and adding to the cart (the cart of CartRoutes).
 */
final class ShopRoutes {
  private ShopRoutes() {}

  static void register(Backend b) {
    b.route("GET", "categories", r -> Backend.page(b.list("categories"), 1, Math.max(1, b.list("categories").size())));
    // The web tree: each category with its departments, as domain.product.ListCategories.
    b.route("GET", "categories/web/tree", r -> {
      JsonArray tree = new JsonArray();
      for (JsonElement e : b.list("categories")) {
        JsonObject category = e.getAsJsonObject();
        JsonObject item = new JsonObject();
        item.add("id", category.get("id"));
        item.add("category_name", category.get("category_name"));
        item.add("depts", category.get("depts"));
        tree.add(item);
      }
      return tree;
    });
    b.route("GET", "categories/{id}", r -> {
      JsonObject category = b.find("categories", "id", r.param("id"));
      if (category == null) throw new Backend.Fail(404, 404, "Category not found");
      return category;
    });
    b.route("GET", "depts/{id}", r -> {
      for (JsonElement e : b.list("categories")) {
        for (JsonElement d : e.getAsJsonObject().getAsJsonArray("depts")) {
          if (str(d.getAsJsonObject(), "id").equals(r.param("id"))) return d;
        }
      }
      throw new Backend.Fail(404, 404, "Department not found");
    });

    // All brands, by name when orderType is "brand".
    b.route("GET", "brands", r -> {
      List<JsonObject> brands = objects(b.list("brands"));
      if ("brand".equals(r.query("orderType"))) {
        Comparator<JsonObject> byName = Comparator.comparing(o -> str(o, "brand_name").toLowerCase(Locale.ROOT));
        brands.sort("desc".equals(r.query("orderBy")) ? byName.reversed() : byName);
      }
      return Backend.page(array(brands), 1, Math.max(1, brands.size()));
    });
    // Popular brands: the three whose products have the most reviews.
    b.route("GET", "brands/pop", r -> {
      Map<String, Integer> reviews = new HashMap<>();
      for (JsonObject p : objects(b.list("products"))) {
        reviews.merge(str(p, "brand_code"), (int) num(p, "number_of_reviews"), Integer::sum);
      }
      List<JsonObject> brands = objects(b.list("brands"));
      brands.removeIf(o -> !reviews.containsKey(str(o, "brand_code")));
      brands.sort(Comparator.comparing((JsonObject o) -> reviews.get(str(o, "brand_code"))).reversed());
      return array(brands.subList(0, Math.min(3, brands.size())));
    });
    b.route("GET", "brands/{id}", r -> {
      JsonObject brand = b.find("brands", "id", r.param("id"));
      if (brand == null) throw new Backend.Fail(404, 404, "Brand not found");
      return brand;
    });

    b.route("GET", "products/mobile", r -> Backend.page(products(b, r), number(r.query("page"), 1), number(r.query("size"), 20)));
    b.route("GET", "products", r -> Backend.page(products(b, r), number(r.query("next_page_id"), 1), 20));
    // Products of the same department as the given one, the product itself left out.
    b.route("GET", "products/relates", r -> {
      JsonObject product = r.query("product_id") == null ? null : b.find("products", "id", r.query("product_id"));
      if (product == null) throw new Backend.Fail(404, 404, "Product not found");
      JsonArray related = new JsonArray();
      for (JsonObject p : objects(b.list("products"))) {
        if (p != product && str(p, "dept_code").equals(str(product, "dept_code"))) related.add(withFavorite(b, r, p));
      }
      return Backend.page(related, 1, 10);
    });
    // One product, with the coupons that name its item code.
    b.route("GET", "products/{id}", r -> {
      JsonObject product = b.find("products", "id", r.param("id"));
      if (product == null) throw new Backend.Fail(404, 404, "Product not found");
      JsonObject answer = withFavorite(b, r, product);
      answer.add("coupon_items", CouponRoutes.itemsOf(b, r, str(product, "item_code")));
      return answer;
    });

    // Reviews of a product, newest first, and their summary.
    b.route("GET", "review", r -> {
      JsonArray found = reviewsOf(b, r.query("item_code"));
      JsonArray newestFirst = new JsonArray();
      for (int i = found.size() - 1; i >= 0; i--) newestFirst.add(found.get(i));
      return Backend.page(newestFirst, number(r.query("page"), 1), number(r.query("size"), 10));
    });
    b.route("GET", "review/c", r -> {
      JsonArray found = reviewsOf(b, r.query("item_code"));
      double sum = 0;
      for (JsonElement e : found) sum += num(e.getAsJsonObject(), "rating");
      JsonObject summary = new JsonObject();
      summary.addProperty("average_rating", found.size() == 0 ? 0 : Math.round(sum * 10 / found.size()) / 10.0);
      summary.addProperty("numberOfReviews", String.valueOf(found.size()));
      return summary;
    });

    // Adds qty of the product (by item_code) to the signed-in user's cart, within its stock.
    b.route("POST", "me/cart/add", r -> {
      JsonObject user = b.user(r);
      String itemCode = r.str("item_code");
      JsonObject product = itemCode == null ? null : b.find("products", "item_code", itemCode);
      if (product == null) throw new Backend.Fail(404, 404, "Product not found");
      int qty = r.str("qty") == null ? 1 : Integer.parseInt(r.str("qty"));
      if (qty <= 0) throw new Backend.Fail(400, 400, "Quantity must be at least 1");
      JsonObject cart = CartRoutes.cartOf(b, user);
      int inCart = 0;
      for (JsonElement e : cart.getAsJsonArray("items")) {
        if (str(e.getAsJsonObject(), "product_id").equals(str(product, "id"))) inCart = (int) num(e.getAsJsonObject(), "qty");
      }
      if (inCart + qty > num(product, "availableStock")) throw new Backend.Fail(400, 400, "Not enough stock");
      CartRoutes.add(cart, product, qty);
      return CartRoutes.answer(b, user);
    });
  }

  /** The products matching the query (q, dept_code, brand_code, method, mixmatch), in the asked order. */
  private static JsonArray products(Backend b, Backend.Request r) {
    String q = r.query("q");
    List<JsonObject> found = new ArrayList<>();
    for (JsonObject p : objects(b.list("products"))) {
      if (q != null && !q.isEmpty() && !str(p, "name").toLowerCase(Locale.ROOT).contains(q.toLowerCase(Locale.ROOT))) continue;
      if (!matches(p, "dept_code", r.query("dept_code")) || !matches(p, "brand_code", r.query("brand_code"))) continue;
      if (!matches(p, "method", r.query("method")) || !matches(p, "mix_match", r.query("mixmatch"))) continue;
      found.add(p);
    }
    Comparator<JsonObject> order = null;
    String type = r.query("orderType");
    if ("price".equals(type)) {
      order = Comparator.comparingDouble(ShopRoutes::shownPrice);
    } else if ("brand".equals(type)) {
      order = Comparator.comparing((JsonObject p) -> str(p, "brand").toLowerCase(Locale.ROOT))
          .thenComparing(p -> str(p, "name").toLowerCase(Locale.ROOT));
    } else if ("popular".equals(type)) {
      order = Comparator.comparingDouble((JsonObject p) -> -num(p, "number_of_reviews"));
    } else if ("bestseller".equals(type)) {
      List<String> best = new ArrayList<>();
      for (JsonElement e : b.data.getAsJsonObject("home_lists").getAsJsonArray("best_seller")) best.add(e.getAsString());
      order = Comparator.comparingInt(p -> best.contains(str(p, "id")) ? best.indexOf(str(p, "id")) : best.size());
    }
    if (order != null) found.sort("desc".equals(r.query("orderBy")) ? order.reversed() : order);
    JsonArray answer = new JsonArray();
    for (JsonObject p : found) answer.add(withFavorite(b, r, p));
    return answer;
  }

  /** The price a list shows: the deal price of a method-1 (deal) product, else the price. */
  private static double shownPrice(JsonObject p) {
    return num(p, "method") == 1 ? num(p, "deal_price") : num(p, "price");
  }

  private static boolean matches(JsonObject p, String field, String wanted) {
    return wanted == null || wanted.isEmpty() || str(p, field).equals(wanted);
  }

  private static JsonArray reviewsOf(Backend b, String itemCode) {
    JsonArray found = new JsonArray();
    for (JsonObject review : objects(b.list("reviews"))) {
      if (str(review, "itemCode").equals(itemCode)) found.add(review);
    }
    return found;
  }

  /** A copy of the product with is_favorite for the user of the request (false without one). */
  private static JsonObject withFavorite(Backend b, Backend.Request r, JsonObject product) {
    JsonObject copy = product.deepCopy();
    JsonObject session = r.token == null ? null : b.find("sessions", "token", r.token);
    boolean favorite = false;
    if (session != null) {
      for (JsonObject f : objects(b.list("favorites"))) {
        if (str(f, "user_id").equals(str(session, "user_id")) && str(f, "item_code").equals(str(product, "item_code"))) favorite = true;
      }
    }
    copy.addProperty("is_favorite", favorite);
    return copy;
  }

  private static List<JsonObject> objects(JsonArray array) {
    List<JsonObject> list = new ArrayList<>();
    for (JsonElement e : array) list.add(e.getAsJsonObject());
    return list;
  }

  private static JsonArray array(List<JsonObject> list) {
    JsonArray array = new JsonArray();
    for (JsonObject o : list) array.add(o);
    return array;
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static double num(JsonObject o, String key) {
    JsonElement e = o.get(key);
    try {
      return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    } catch (NumberFormatException ex) {
      return 0;
    }
  }

  private static int number(String value, int fallback) {
    try {
      return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return fallback;
    }
  }
}
