package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Date;

/**
 * The cart (me/cart...), its coupons and the checkout that turns it into an order. A cart is stored
 * under "carts" per user: {user_id, items [{product_id, qty}], coupons [couponno], point}; products
 * come from "products", favourites from "favorites", cart coupons from "cart_coupons", prices rules from "cart_rules", and orders
 * go to "orders" in the shape of domain/Order.kt.
 */
final class CartRoutes {
  private CartRoutes() {}

  static void register(Backend b) {
    b.route("GET", "me/cart/default", r -> answer(b, b.user(r)));
    // Changes a line's quantity, the coupons or the points to use: whichever the form carries.
    b.route("POST", "me/cart", r -> {
      JsonObject user = b.user(r);
      JsonObject cart = cartOf(b, user);
      if (r.str("item_code") != null && r.str("qty") != null) {
        JsonObject line = lineOf(cart, productByItemCode(b, r.str("item_code")));
        if (line == null) throw new Backend.Fail(404, 404, "The product is not in the cart");
        int qty = Integer.parseInt(r.str("qty"));
        if (qty <= 0) throw new Backend.Fail(400, 400, "Quantity must be at least 1");
        line.addProperty("qty", qty);
      }
      if (r.body.has("coupons") && r.body.get("coupons").isJsonArray()) {
        JsonArray coupons = r.body.getAsJsonArray("coupons");
        for (JsonElement couponno : coupons) {
          if (couponOf(b, user, couponno.getAsString()) == null) {
            throw new Backend.Fail(400, 400, "This coupon can not be used");
          }
        }
        cart.add("coupons", coupons);
      }
      if (r.str("point") != null) cart.addProperty("point", Integer.parseInt(r.str("point")));
      return answer(b, user);
    });
    b.route("DELETE", "me/cart", r -> {
      JsonObject user = b.user(r);
      JsonObject line = lineOf(cartOf(b, user), productByItemCode(b, r.str("item_code")));
      if (line == null) throw new Backend.Fail(404, 404, "The product is not in the cart");
      cartOf(b, user).getAsJsonArray("items").remove(line);
      return answer(b, user);
    });
    b.route("DELETE", "me/cart/clear", r -> {
      clear(cartOf(b, b.user(r)));
      return Backend.simple("The cart is empty");
    });
    // Puts each of the user's favourite products in the cart once.
    b.route("POST", "me/cart/favorite", r -> {
      JsonObject user = b.user(r);
      JsonObject cart = cartOf(b, user);
      for (JsonElement e : b.list("favorites")) {
        JsonObject favorite = e.getAsJsonObject();
        if (!favorite.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
        JsonObject product = productByItemCode(b, favorite.get("item_code").getAsString());
        if (product != null && lineOf(cart, product) == null) add(cart, product, 1);
      }
      return Backend.simple("Favourite products added");
    });
    b.route("GET", "me/cart/coupons", r -> {
      JsonObject user = b.user(r);
      JsonArray mine = new JsonArray();
      for (JsonElement e : b.list("cart_coupons")) {
        if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) mine.add(e);
      }
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    b.route("GET", "me/numberOfCoupons", r -> {
      JsonObject user = b.user(r);
      int count = 0;
      for (JsonElement e : b.list("cart_coupons")) {
        if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) count++;
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("numberOfCoupons", count);
      return answer;
    });
    b.route("POST", "me/cart/checkout", r -> checkout(b, b.user(r), r));
  }

  /** The user's cart, made empty on first use. */
  static JsonObject cartOf(Backend b, JsonObject user) {
    String userId = user.get("id").getAsString();
    JsonObject cart = b.find("carts", "user_id", userId);
    if (cart == null) {
      cart = new JsonObject();
      cart.addProperty("user_id", userId);
      clear(cart);
      b.list("carts").add(cart);
    }
    return cart;
  }

  /** Adds qty of the product to the cart (a new line, or more of the line it has). */
  static void add(JsonObject cart, JsonObject product, int qty) {
    JsonObject line = lineOf(cart, product);
    if (line == null) {
      line = new JsonObject();
      line.addProperty("product_id", product.get("id").getAsString());
      line.addProperty("qty", 0);
      cart.getAsJsonArray("items").add(line);
    }
    line.addProperty("qty", line.get("qty").getAsInt() + qty);
  }

  private static void clear(JsonObject cart) {
    cart.add("items", new JsonArray());
    cart.add("coupons", new JsonArray());
    cart.addProperty("point", 0);
  }

  private static JsonObject lineOf(JsonObject cart, JsonObject product) {
    if (product == null) return null;
    for (JsonElement e : cart.getAsJsonArray("items")) {
      if (e.getAsJsonObject().get("product_id").getAsString().equals(product.get("id").getAsString())) {
        return e.getAsJsonObject();
      }
    }
    return null;
  }

  private static JsonObject productByItemCode(Backend b, String itemCode) {
    return itemCode == null ? null : b.find("products", "item_code", itemCode);
  }

  private static JsonObject couponOf(Backend b, JsonObject user, String couponno) {
    for (JsonElement e : b.list("cart_coupons")) {
      JsonObject coupon = e.getAsJsonObject();
      if (coupon.get("couponno").getAsString().equals(couponno)
          && coupon.get("user_id").getAsString().equals(user.get("id").getAsString())) {
        return coupon;
      }
    }
    return null;
  }

  private static double num(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
  }

  /** What one piece costs: the deal price for method-1 (sale) products, otherwise the price. */
  private static double unitPrice(JsonObject product) {
    return num(product, "method") == 1 ? num(product, "deal_price") : num(product, "price");
  }

  /** A line as domain.cart.Products reads it, the product marked as the user's favourite or not. */
  private static JsonObject products(Backend b, JsonObject user, JsonObject product, int qty) {
    JsonObject p = product.deepCopy();
    boolean favorite = false;
    for (JsonElement e : b.list("favorites")) {
      JsonObject f = e.getAsJsonObject();
      favorite |= f.get("user_id").getAsString().equals(user.get("id").getAsString())
          && f.get("item_code").getAsString().equals(product.get("item_code").getAsString());
    }
    p.addProperty("is_favorite", favorite);
    JsonObject line = new JsonObject();
    line.add("item_code", product.get("item_code"));
    line.add("name", product.get("name"));
    line.addProperty("qty", qty);
    line.add("product", p);
    return line;
  }

  /** The cart with its amounts, as domain.cart.Cart reads it. */
  static JsonObject answer(Backend b, JsonObject user) {
    JsonObject cart = cartOf(b, user);
    JsonArray items = new JsonArray();
    JsonArray freeProduct = new JsonArray();
    JsonArray errors = new JsonArray();
    double subtotal = 0;
    double discount = 0;
    for (JsonElement e : cart.getAsJsonArray("items")) {
      JsonObject line = e.getAsJsonObject();
      JsonObject product = b.find("products", "id", line.get("product_id").getAsString());
      if (product == null) continue;
      int qty = line.get("qty").getAsInt();
      items.add(products(b, user, product, qty));
      subtotal += unitPrice(product) * qty;
      if (num(product, "method") == 1) discount += (num(product, "unit_price") - num(product, "deal_price")) * qty;
      if (product.has("availableStock") && qty > product.get("availableStock").getAsInt()) {
        JsonObject info = new JsonObject();
        info.add("itemCode", product.get("item_code"));
        info.addProperty("info", "Only " + product.get("availableStock").getAsInt() + " left");
        errors.add(info);
      }
      // Buy min_qty of a product, get one of its free product for each min_qty.
      for (JsonElement f : b.list("cart_free_items")) {
        JsonObject rule = f.getAsJsonObject();
        int times = qty / rule.get("min_qty").getAsInt();
        JsonObject free = b.find("products", "id", rule.get("free_product_id").getAsString());
        if (rule.get("product_id").getAsString().equals(product.get("id").getAsString()) && times > 0 && free != null) {
          freeProduct.add(products(b, user, free, times));
        }
      }
    }
    JsonArray coupons = new JsonArray();
    double couponTotal = 0;
    for (JsonElement couponno : cart.getAsJsonArray("coupons")) {
      JsonObject coupon = couponOf(b, user, couponno.getAsString());
      if (coupon == null) continue;
      JsonObject offer = coupon.getAsJsonObject("coupon");
      double amount = 0;
      if (subtotal >= num(offer, "purchase")) {
        amount = "Percent".equals(offer.get("value_type").getAsString())
            ? subtotal * num(offer, "coupon_value") / 100 : num(offer, "coupon_value");
      }
      amount = Math.min(amount, subtotal - couponTotal);
      couponTotal += amount;
      JsonObject applied = new JsonObject();
      applied.add("couponno", coupon.get("couponno"));
      applied.add("name", coupon.get("name"));
      applied.add("value_type", offer.get("value_type"));
      applied.addProperty("amount", amount);
      coupons.add(applied);
    }
    // A point is worth one baht; no more can be used than the member has or the cart costs.
    double memberpoints = num(user, "points");
    double maxpoints = Math.floor(Math.min(memberpoints, subtotal - couponTotal));
    double redeem = Math.min(num(cart, "point"), maxpoints);
    JsonObject rules = b.data.has("cart_rules") ? b.data.getAsJsonObject("cart_rules") : new JsonObject();
    double deliveryFee = items.size() == 0 || subtotal >= num(rules, "free_delivery_from") ? 0 : num(rules, "delivery_fee");

    JsonObject answer = new JsonObject();
    answer.addProperty("id", "cart-" + user.get("id").getAsString());
    answer.add("items", items);
    answer.add("freeProduct", freeProduct);
    answer.add("coupons", coupons);
    answer.addProperty("subtotal", subtotal);
    answer.addProperty("discount", discount);
    answer.addProperty("coupon", couponTotal);
    answer.addProperty("redeem", redeem);
    answer.addProperty("deliveryFee", deliveryFee);
    answer.addProperty("total", subtotal - couponTotal - redeem + deliveryFee);
    answer.addProperty("maxpoints", maxpoints);
    answer.addProperty("memberpoints", memberpoints);
    answer.addProperty("is_medicine", false);
    answer.add("errorItemInfos", errors);
    return answer;
  }


  /**
   * An order to pay from the cart's lines, prices, coupons and points, delivered to the address
   * (shipping) or collected at the branch (branchId); the cart empties.
   */
  private static JsonObject checkout(Backend b, JsonObject user, Backend.Request r) {
    JsonObject cart = answer(b, user);
    if (cart.getAsJsonArray("items").size() == 0) throw new Backend.Fail(400, 400, "The cart is empty");
    if (cart.getAsJsonArray("errorItemInfos").size() > 0) {
      throw new Backend.Fail(400, 400, "Some products are not in stock for this quantity");
    }
    String shipping = r.str("shipping");
    String branchId = r.str("branchId");
    if (shipping == null && branchId == null) throw new Backend.Fail(400, 400, "Select a shipping method");
    double deliveryFee = branchId != null ? 0 : cart.get("deliveryFee").getAsDouble();
    double total = cart.get("total").getAsDouble() - cart.get("deliveryFee").getAsDouble() + deliveryFee;
    Date now = new Date();

    JsonObject order = new JsonObject();
    String id = b.newId();
    order.addProperty("id", id);
    order.addProperty("orderId", "SO" + id);
    order.addProperty("userId", user.get("id").getAsString());
    order.add("memberCode", user.get("memberCode"));
    order.add("mobile", user.get("mobile"));
    order.addProperty("status", 1);
    order.addProperty("createdAt", OrderRoutes.iso(now));
    order.addProperty("updatedAt", OrderRoutes.iso(now));
    order.addProperty("expired_at", OrderRoutes.iso(new Date(now.getTime() + 24L * 60 * 60 * 1000)));
    order.addProperty("shipping", shipping);
    if (shipping != null) order.add("address", b.find("addresses", "shipping", shipping));
    if (branchId != null) order.add("branch", b.find("branches", "id", branchId));
    order.addProperty("taxId", r.str("taxId"));
    order.add("subtotal", cart.get("subtotal"));
    order.add("discount", cart.get("discount"));
    order.add("coupon", cart.get("coupon"));
    order.add("redeem", cart.get("redeem"));
    order.addProperty("deliveryFee", deliveryFee);
    order.addProperty("total", total);
    order.addProperty("payment", total);
    order.add("maxpoints", cart.get("maxpoints"));
    order.add("memberpoints", cart.get("memberpoints"));
    order.addProperty("membersaving", 0);
    order.add("items", cart.get("items"));
    order.add("freeProduct", cart.get("freeProduct"));
    order.add("coupons", cart.get("coupons"));
    order.addProperty("isReviewed", false);
    order.addProperty("is_medicine", false);
    b.list("orders").add(order);

    // The coupons are used up, and the points are spent.
    for (JsonElement applied : cart.getAsJsonArray("coupons")) {
      b.list("cart_coupons").remove(couponOf(b, user, applied.getAsJsonObject().get("couponno").getAsString()));
    }
    user.addProperty("points", num(user, "points") - cart.get("redeem").getAsDouble());
    clear(cartOf(b, user));
    return order;
  }
}
