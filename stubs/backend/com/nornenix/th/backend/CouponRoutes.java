package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * Coupon promotions and the member's coupons. Promotions are stored under "coupon_promotions" in the
 * shape of domain/promotion/Promotion.kt plus their "category", the "item_codes" of the products
 * they apply to and the minimum "purchase"; a collected coupon is stored under "ecoupons" as
 * {id, user_id, promotion_id, ecouponcode, used, usedDate}. A member collects a promotion once,
 * while coupons remain (limit - numberOfCoupon) and before it expires.
 */
final class CouponRoutes {
  private CouponRoutes() {}

  static void register(Backend b) {
    // Without ?category: every category with its current coupons; with it: that one category.
    b.route("GET", "coupons/item/categories", r -> {
      JsonObject user = HomeRoutes.userOrNull(b, r);
      Map<String, JsonArray> byCategory = new LinkedHashMap<>();
      for (JsonElement e : b.list("coupon_promotions")) {
        JsonObject promotion = e.getAsJsonObject();
        if (expired(promotion)) continue;
        String category = promotion.get("category").getAsString();
        byCategory.computeIfAbsent(category, k -> new JsonArray()).add(item(b, user, promotion));
      }
      String wanted = r.query("category");
      if (wanted != null) return listPromotion(wanted, byCategory.getOrDefault(wanted, new JsonArray()));
      JsonArray answer = new JsonArray();
      byCategory.forEach((category, items) -> answer.add(listPromotion(category, items)));
      return answer;
    });
    b.route("GET", "coupons/item/{id}", r -> itemsOf(b, r, r.param("id")));
    b.route("POST", "coupons/snatch", r -> {
      JsonObject user = b.user(r);
      String code = r.str("code") == null ? "" : r.str("code").trim();
      JsonObject promotion = b.find("coupon_promotions", "ecoupongroupcode", code);
      if (promotion == null) throw new Backend.Fail(404, 404, "This code is not valid");
      return collect(b, user, promotion);
    });
    b.route("POST", "coupons/{id}/redeem", r -> collect(b, b.user(r), promotionOf(b, r.param("id"))));
    b.route("GET", "coupons/{id}", r -> view(b, HomeRoutes.userOrNull(b, r), promotionOf(b, r.param("id"))));
    b.route("GET", "me/ecoupons", r -> {
      JsonObject user = b.user(r);
      String status = r.query("status");
      JsonArray answer = new JsonArray();
      for (JsonElement e : b.list("ecoupons")) {
        JsonObject ecoupon = e.getAsJsonObject();
        if (!ecoupon.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
        JsonObject coupon = coupon(b, user, ecoupon);
        if (status == null || status.equals(coupon.get("status").getAsString())) answer.add(coupon);
      }
      return Backend.page(answer, 1, Math.max(1, answer.size()));
    });
  }

  /** The coupons of one product (by item code), each with this member's status for it. */
  static JsonArray itemsOf(Backend b, Backend.Request r, String itemCode) {
    JsonObject user = HomeRoutes.userOrNull(b, r);
    JsonArray answer = new JsonArray();
    for (JsonElement e : b.list("coupon_promotions")) {
      JsonObject promotion = e.getAsJsonObject();
      for (JsonElement code : promotion.getAsJsonArray("item_codes")) {
        if (code.getAsString().equals(itemCode)) answer.add(item(b, user, promotion));
      }
    }
    return answer;
  }

  private static JsonObject promotionOf(Backend b, String id) {
    JsonObject promotion = b.find("coupon_promotions", "id", id);
    if (promotion == null) throw new Backend.Fail(404, 404, "Coupon not found");
    return promotion;
  }

  private static JsonObject ecouponOf(Backend b, JsonObject user, JsonObject promotion) {
    if (user == null) return null;
    for (JsonElement e : b.list("ecoupons")) {
      JsonObject ecoupon = e.getAsJsonObject();
      if (ecoupon.get("user_id").getAsString().equals(user.get("id").getAsString())
          && ecoupon.get("promotion_id").getAsString().equals(promotion.get("id").getAsString())) {
        return ecoupon;
      }
    }
    return null;
  }

  private static int remaining(JsonObject promotion) {
    return promotion.get("limit").getAsInt() - promotion.get("numberOfCoupon").getAsInt();
  }

  static boolean expired(JsonObject promotion) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    try {
      return format.parse(promotion.get("expire").getAsString()).before(new Date());
    } catch (ParseException e) {
      throw new IllegalStateException(e);
    }
  }

  private static JsonObject collect(Backend b, JsonObject user, JsonObject promotion) {
    if (ecouponOf(b, user, promotion) != null) {
      throw new Backend.Fail(400, 400, "You have already collected this coupon");
    }
    if (expired(promotion)) throw new Backend.Fail(400, 400, "This coupon has expired");
    if (remaining(promotion) <= 0) throw new Backend.Fail(400, 400, "All coupons have been collected");
    String id = b.newId();
    JsonObject ecoupon = new JsonObject();
    ecoupon.addProperty("id", "E" + id);
    ecoupon.addProperty("user_id", user.get("id").getAsString());
    ecoupon.addProperty("promotion_id", promotion.get("id").getAsString());
    ecoupon.addProperty("ecouponcode", "EC" + id);
    ecoupon.addProperty("used", false);
    b.list("ecoupons").add(ecoupon);
    promotion.addProperty("numberOfCoupon", promotion.get("numberOfCoupon").getAsInt() + 1);
    return coupon(b, user, ecoupon);
  }

  /** The promotion as domain Promotion reads it, with this member's code and use of it. */
  private static JsonObject view(Backend b, JsonObject user, JsonObject promotion) {
    JsonObject answer = promotion.deepCopy();
    answer.remove("item_codes");
    JsonObject ecoupon = ecouponOf(b, user, promotion);
    answer.addProperty("redeemed", ecoupon != null);
    if (ecoupon != null) {
      answer.add("ecouponcode", ecoupon.get("ecouponcode"));
      answer.add("usedDate", ecoupon.get("usedDate"));
    }
    return answer;
  }

  /** A held coupon as domain Coupon reads it; status "used", "expired" or "not use". */
  private static JsonObject coupon(Backend b, JsonObject user, JsonObject ecoupon) {
    JsonObject promotion = promotionOf(b, ecoupon.get("promotion_id").getAsString());
    JsonObject answer = new JsonObject();
    answer.add("id", ecoupon.get("id"));
    answer.add("ecouponcode", ecoupon.get("ecouponcode"));
    answer.addProperty("start", promotion.get("start").getAsString() + "Z");
    answer.addProperty("expire", promotion.get("expire").getAsString() + "Z");
    String status = ecoupon.get("used").getAsBoolean() ? "used" : expired(promotion) ? "expired" : "not use";
    answer.addProperty("status", status);
    answer.add("coupon", view(b, user, promotion));
    return answer;
  }

  /**
   * A promotion as domain CouponItem reads it. status for this member: -2 expired, -1 used, 1 held,
   * 2 none left, 0 can be collected.
   */
  private static JsonObject item(Backend b, JsonObject user, JsonObject promotion) {
    JsonObject answer = new JsonObject();
    for (String key : new String[] {"id", "name", "coupon_value", "value_type", "purchase", "start", "expire", "cover_image"}) {
      answer.add(key, promotion.get(key));
    }
    JsonObject ecoupon = ecouponOf(b, user, promotion);
    int status;
    if (expired(promotion)) status = -2;
    else if (ecoupon != null) status = ecoupon.get("used").getAsBoolean() ? -1 : 1;
    else status = remaining(promotion) <= 0 ? 2 : 0;
    answer.addProperty("status", status);
    return answer;
  }

  private static JsonObject listPromotion(String category, JsonArray items) {
    JsonObject answer = new JsonObject();
    answer.addProperty("category", category);
    answer.add("entities", items);
    return answer;
  }
}
