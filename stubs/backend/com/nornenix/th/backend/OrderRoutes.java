/*
 * Serves the signed-in user's orders, their payment steps, cancelling, reordering, reviews and
 * in-store purchases; each order route goes through orderOf, which answers 404 unless the path's
 * order exists and belongs to the caller. The numeric status field carries the state: payment
 * routes require status 0 or 1 through unpaidOrderOf, cash on delivery moves an order to 3,
 * click-and-collect to 4, and cancelling to -1. Each change stamps updatedAt through touch, and
 * the one-hour window for cancelling a paid order is measured from that stamp. typeOf maps a
 * status to its tab and uses shipment events to tell Departure from Purchase. Reorder builds a new
 * status 1 order that expires 24 hours later, pricing each line at the product's deal_price when
 * method is 1 and at price otherwise, then adding the old delivery fee. A review can be written
 * once per item of an order with status 2, 3, 5 or 6, and isReviewed turns true once every line
 * has one.
 */
package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Orders (stored under "orders" in the shape of domain/Order.kt, made by the cart's checkout), their
 * payment, cancelling, shipment tracking ("order_shipments") and product reviews ("reviews", in the
 * shape of domain.product.ProductReview), the wallet's OTPs ("wallet_otps") and the in-store purchases
 * ("purchases").
 *
 * Order status: 0/1 to pay, 2 paid, 3 cash on delivery, 4 click-and-collect waiting for the branch,
 * 5 approved by the branch, 6 received, -1 cancelled, -2 expired, -3 failed or rejected. Payment
 * channel: 1 TrueMoney, 2 card (KBank), 3 cash on delivery, 4 click-and-collect, 5 QR. The card, wallet
 * and QR gateways are billing services this stand-in can't reach: their endpoints leave an order unpaid.
 */
final class OrderRoutes {
  private OrderRoutes() {}

  private static final Random RANDOM = new Random();

  static void register(Backend b) {
    b.route("GET", "orders", r -> {
      List<JsonObject> mine = ordersOf(b, b.user(r));
      return Backend.page(array(mine), pageOf(r.query("next_page_id")), 10);
    });
    b.route("GET", "orders/pending", r -> {
      JsonArray pending = new JsonArray();
      for (JsonObject order : ordersOf(b, b.user(r))) if (isUnpaid(order)) pending.add(order);
      return Backend.page(pending, pageOf(r.query("next_page_id")), 10);
    });
    b.route("GET", "orders/reviews", r -> {
      String isReviewed = r.query("is_reviewed");
      JsonArray reviewable = new JsonArray();
      for (JsonObject order : ordersOf(b, b.user(r))) {
        if (!isReviewable(order)) continue;
        if (isReviewed != null && bool(order, "isReviewed") != Boolean.parseBoolean(isReviewed)) continue;
        reviewable.add(order);
      }
      return Backend.page(reviewable, pageOf(r.query("page")), sizeOf(r.query("size"), 10));
    });
    // The orders of the asked status tabs; a tab of "Cancel" also lists the expired orders.
    b.route("POST", "orders/status", r -> {
      JsonObject user = b.user(r);
      List<String> types = new ArrayList<>();
      if (r.body.has("status")) for (JsonElement t : r.body.getAsJsonArray("status")) types.add(t.getAsString());
      JsonArray answer = new JsonArray();
      for (JsonObject order : ordersOf(b, user)) {
        String type = typeOf(b, order);
        if (types.contains(type) || ("Expire".equals(type) && types.contains("Cancel"))) {
          JsonObject item = new JsonObject();
          item.add("order", order);
          item.addProperty("type", type);
          answer.add(item);
        }
      }
      return Backend.page(answer, pageOf(r.query("page")), sizeOf(r.query("size"), 20));
    });
    b.route("GET", "orders/{id}", r -> orderOf(b, r));
    b.route("GET", "orders/{id}/shipment", r -> {
      JsonObject order = orderOf(b, r);
      JsonObject shipment = b.find("order_shipments", "orderId", order.get("id").getAsString());
      if (shipment != null) return shipment;
      JsonObject none = new JsonObject();
      none.add("events", new JsonArray());
      return none;
    });

    // Payment: the method first, then the method's own step.
    b.route("POST", "orders/{id}", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      int channel = r.body.has("paymentChannel") ? r.body.get("paymentChannel").getAsInt() : 0;
      if (!Arrays.asList(1, 2, 3, 5).contains(channel)) throw new Backend.Fail(400, 400, "Select a payment method");
      order.addProperty("paymentChannel", channel);
      touch(order);
      return order;
    });
    b.route("POST", "orders/{id}/cod", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      order.addProperty("paymentChannel", 3);
      order.addProperty("status", 3);
      order.addProperty("paidAt", iso(new Date()));
      touch(order);
      return order;
    });
    b.route("POST", "orders/{id}/click-and-collect", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      JsonObject branch = r.str("branchId") == null ? null : b.find("branches", "id", r.str("branchId"));
      if (branch != null) order.add("branch", branch);
      if (!order.has("branch") || order.get("branch").isJsonNull()) throw new Backend.Fail(400, 400, "Select a branch");
      order.addProperty("paymentChannel", 4);
      order.addProperty("status", 4);
      touch(order);
      return order;
    });
    b.route("POST", "orders/{id}/kbank", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      JsonObject answer = new JsonObject();
      answer.addProperty("url", "http://127.0.0.1:18080/web/kbank/" + order.get("id").getAsString());
      return answer;
    });
    b.route("POST", "orders/{id}/kbank-inquiry", r -> inquiry(b, r));
    b.route("POST", "orders/{id}/kbank-inquiry-transaction", r -> inquiry(b, r));
    // The wallet sends its OTP to the phone; the stand-in prints it where the phone would get it.
    b.route("POST", "orders/{id}/truemoney", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      String phone = r.str("phone");
      if (phone == null || !phone.matches("0\\d{9}")) throw new Backend.Fail(400, 400, "Enter a 10-digit mobile number");
      String code = String.format("%06d", RANDOM.nextInt(1000000));
      JsonObject otp = b.find("wallet_otps", "orderId", str(order, "id"));
      if (otp == null) {
        otp = new JsonObject();
        otp.addProperty("orderId", str(order, "id"));
        b.list("wallet_otps").add(otp);
      }
      otp.addProperty("phone", phone);
      otp.addProperty("code", code);
      System.out.println("SMS to " + phone + ": " + code);
      JsonObject answer = new JsonObject();
      answer.addProperty("linking_agreement", "http://127.0.0.1:18080/web/truemoney/agreement");
      return answer;
    });
    b.route("POST", "orders/{id}/truemoney-submit", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      JsonObject otp = b.find("wallet_otps", "orderId", str(order, "id"));
      if (otp == null || !str(otp, "code").equals(r.str("otp"))) throw new Backend.Fail(400, 400, "The OTP is not correct");
      b.list("wallet_otps").remove(otp);
      return order;
    });
    b.route("GET", "orders/{id}/qr", r -> {
      JsonObject order = unpaidOrderOf(b, r);
      return "<html><body><p>Scan to pay order " + order.get("orderId").getAsString() + "</p></body></html>";
    });

    // Cancelling: an unpaid order (or one waiting for its branch) by the customer, a paid one within
    // an hour of its last change.
    b.route("POST", "orders/{id}/cancelByCustomer", r -> {
      JsonObject order = orderOf(b, r);
      if (!isUnpaid(order) && status(order) != 4) throw new Backend.Fail(400, 400, "This order can no longer be cancelled");
      return cancel(order);
    });
    b.route("POST", "orders/{id}/cancel", r -> {
      JsonObject order = orderOf(b, r);
      boolean paid = status(order) == 2 || status(order) == 3;
      long changed = parse(order.get("updatedAt").getAsString()).getTime();
      if (!paid || System.currentTimeMillis() >= changed + 60 * 60 * 1000) {
        throw new Backend.Fail(400, 400, "This order can no longer be cancelled");
      }
      return cancel(order);
    });
    // The same products again, in a new order to pay.
    b.route("POST", "orders/{id}/reorder", r -> {
      JsonObject old = orderOf(b, r);
      List<String> wanted = new ArrayList<>();
      if (r.body.has("items")) for (JsonElement e : r.body.getAsJsonArray("items")) wanted.add(e.getAsString());
      JsonArray items = new JsonArray();
      double subtotal = 0;
      for (JsonElement e : old.getAsJsonArray("items")) {
        JsonObject line = e.getAsJsonObject();
        if (!wanted.isEmpty() && !wanted.contains(line.get("item_code").getAsString())) continue;
        items.add(line.deepCopy());
        JsonObject product = line.getAsJsonObject("product");
        double price = num(product, "method") == 1 ? num(product, "deal_price") : num(product, "price");
        subtotal += price * line.get("qty").getAsInt();
      }
      if (items.size() == 0) throw new Backend.Fail(400, 400, "Select the products to order again");
      Date now = new Date();
      JsonObject order = new JsonObject();
      String id = b.newId();
      order.addProperty("id", id);
      order.addProperty("orderId", "SO" + id);
      order.add("userId", old.get("userId"));
      order.addProperty("status", 1);
      order.addProperty("createdAt", iso(now));
      order.addProperty("updatedAt", iso(now));
      order.addProperty("expired_at", iso(new Date(now.getTime() + 24L * 60 * 60 * 1000)));
      for (String key : new String[] {"memberCode", "mobile", "shipping", "address", "branch", "deliveryFee"}) {
        if (old.has(key)) order.add(key, old.get(key));
      }
      if (status(old) == 4 || num(old, "paymentChannel") == 4) order.addProperty("paymentChannel", 4);
      double total = subtotal + num(order, "deliveryFee");
      order.addProperty("subtotal", subtotal);
      order.addProperty("discount", 0);
      order.addProperty("coupon", 0);
      order.addProperty("redeem", 0);
      order.addProperty("total", total);
      order.addProperty("payment", total);
      order.add("items", items);
      order.add("freeProduct", new JsonArray());
      order.addProperty("isReviewed", false);
      order.addProperty("is_medicine", false);
      b.list("orders").add(order);
      return order;
    });

    // Reviews: one per product of a paid or received order, written by its buyer.
    b.route("GET", "review/order/{order_id}", r -> {
      JsonObject user = b.user(r);
      JsonArray mine = new JsonArray();
      for (JsonElement e : b.list("reviews")) {
        JsonObject review = e.getAsJsonObject();
        if (str(review, "orderId").equals(r.param("order_id")) && str(review, "userId").equals(str(user, "id"))) {
          mine.add(review);
        }
      }
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    b.route("POST", "orders/{id}/reviews", r -> {
      JsonObject user = b.user(r);
      JsonObject order = orderOf(b, r);
      if (!isReviewable(order)) throw new Backend.Fail(400, 400, "This order can not be reviewed yet");
      String itemCode = r.str("itemCode");
      if (itemCode == null || lineOf(order, itemCode) == null) throw new Backend.Fail(400, 400, "The product is not in this order");
      if (reviewOf(b, order, itemCode) != null) throw new Backend.Fail(400, 400, "This product is already reviewed");
      int rating = rating(r);
      JsonObject review = new JsonObject();
      review.addProperty("id", b.newId());
      review.addProperty("itemCode", itemCode);
      review.addProperty("rating", rating);
      review.addProperty("text", r.str("text"));
      review.addProperty("censorName", censor(user));
      review.addProperty("createdAtText", new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
      review.addProperty("orderId", str(order, "id"));
      review.addProperty("userId", str(user, "id"));
      b.list("reviews").add(review);
      boolean all = true;
      for (JsonElement e : order.getAsJsonArray("items")) {
        if (reviewOf(b, order, str(e.getAsJsonObject(), "item_code")) == null) all = false;
      }
      order.addProperty("isReviewed", all);
      return review;
    });
    b.route("PATCH", "orders/{id}/reviews", r -> {
      JsonObject order = orderOf(b, r);
      JsonObject review = r.str("id") == null ? null : b.find("reviews", "id", r.str("id"));
      if (review == null || !str(review, "orderId").equals(str(order, "id"))) throw new Backend.Fail(404, 404, "Review not found");
      review.addProperty("rating", rating(r));
      review.addProperty("text", r.str("text"));
      return review;
    });

    // In-store purchases of the member, and the lines of one of them.
    b.route("GET", "me/purchases", r -> {
      JsonObject user = b.user(r);
      JsonArray mine = new JsonArray();
      for (JsonElement e : b.list("purchases")) {
        JsonObject purchase = e.getAsJsonObject();
        if (!str(purchase, "userId").equals(str(user, "id"))) continue;
        JsonObject item = purchase.deepCopy();
        item.remove("lines");
        mine.add(item);
      }
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    b.route("GET", "me/purchases/details", r -> {
      JsonObject user = b.user(r);
      for (JsonElement e : b.list("purchases")) {
        JsonObject p = e.getAsJsonObject();
        if (str(p, "userId").equals(str(user, "id")) && str(p, "storeno").equals(r.query("store_no"))
            && str(p, "terminal").equals(r.query("terminal")) && str(p, "transno").equals(r.query("transaction_no"))
            && str(p, "transactiondate").equals(r.query("start_purchase"))) {
          JsonArray lines = p.getAsJsonArray("lines");
          return Backend.page(lines, 1, Math.max(1, lines.size()));
        }
      }
      throw new Backend.Fail(404, 404, "Purchase not found");
    });
  }

  /** The user's orders, newest first. */
  static List<JsonObject> ordersOf(Backend b, JsonObject user) {
    List<JsonObject> mine = new ArrayList<>();
    for (JsonElement e : b.list("orders")) {
      if (str(e.getAsJsonObject(), "userId").equals(str(user, "id"))) mine.add(e.getAsJsonObject());
    }
    mine.sort((x, y) -> str(y, "createdAt").compareTo(str(x, "createdAt")));
    return mine;
  }

  /** The order of the path's id when it is the signed-in user's. */
  private static JsonObject orderOf(Backend b, Backend.Request r) {
    JsonObject user = b.user(r);
    JsonObject order = b.find("orders", "id", r.param("id"));
    if (order == null || !str(order, "userId").equals(str(user, "id"))) throw new Backend.Fail(404, 404, "Order not found");
    return order;
  }

  private static JsonObject unpaidOrderOf(Backend b, Backend.Request r) {
    JsonObject order = orderOf(b, r);
    if (!isUnpaid(order)) throw new Backend.Fail(400, 400, "This order is not waiting for payment");
    return order;
  }

  /** The gateway's answer on a card payment: the order as it stands, unpaid. */
  private static JsonObject inquiry(Backend b, Backend.Request r) {
    JsonObject answer = new JsonObject();
    answer.add("order", orderOf(b, r));
    return answer;
  }

  private static JsonObject cancel(JsonObject order) {
    order.addProperty("status", -1);
    touch(order);
    JsonObject answer = new JsonObject();
    answer.addProperty("status", "success");
    answer.addProperty("message", "The order is cancelled");
    return answer;
  }

  /** The status tab an order belongs to. */
  static String typeOf(Backend b, JsonObject order) {
    int status = status(order);
    if (status == 0 || status == 1) return "Waiting";
    if (status == 6) return "Signature";
    if (status == -2) return "Expire";
    if (status < 0) return "Cancel";
    JsonObject shipment = b.find("order_shipments", "orderId", str(order, "id"));
    boolean shipped = shipment != null && shipment.getAsJsonArray("events").size() > 0;
    return shipped ? "Departure" : "Purchase";
  }

  private static boolean isUnpaid(JsonObject order) {
    return status(order) == 0 || status(order) == 1;
  }

  private static boolean isReviewable(JsonObject order) {
    return Arrays.asList(2, 3, 5, 6).contains(status(order));
  }

  private static int rating(Backend.Request r) {
    int rating = r.body.has("rating") && !r.body.get("rating").isJsonNull() ? r.body.get("rating").getAsInt() : 0;
    if (rating < 1 || rating > 5) throw new Backend.Fail(400, 400, "Give the product 1 to 5 stars");
    return rating;
  }

  private static JsonObject lineOf(JsonObject order, String itemCode) {
    for (JsonElement e : order.getAsJsonArray("items")) {
      if (str(e.getAsJsonObject(), "item_code").equals(itemCode)) return e.getAsJsonObject();
    }
    return null;
  }

  private static JsonObject reviewOf(Backend b, JsonObject order, String itemCode) {
    for (JsonElement e : b.list("reviews")) {
      JsonObject review = e.getAsJsonObject();
      if (str(review, "orderId").equals(str(order, "id")) && str(review, "itemCode").equals(itemCode)) return review;
    }
    return null;
  }

  /** The reviewer's name as others see it: "Somchai J***". */
  private static String censor(JsonObject user) {
    String last = str(user, "lastName");
    return str(user, "firstName") + (last.isEmpty() ? "" : " " + last.charAt(0) + "***");
  }

  private static void touch(JsonObject order) {
    order.addProperty("updatedAt", iso(new Date()));
  }

  private static int status(JsonObject order) {
    return (int) num(order, "status");
  }

  private static boolean bool(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e != null && !e.isJsonNull() && e.getAsBoolean();
  }

  private static double num(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? "" : e.getAsString();
  }

  private static JsonArray array(List<JsonObject> list) {
    JsonArray array = new JsonArray();
    list.forEach(array::add);
    return array;
  }

  private static int pageOf(String page) {
    return page == null || page.isEmpty() ? 1 : Integer.parseInt(page);
  }

  private static int sizeOf(String size, int fallback) {
    return size == null || size.isEmpty() ? fallback : Integer.parseInt(size);
  }

  static String iso(Date date) {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    return format.format(date);
  }

  private static Date parse(String iso) {
    try {
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
      format.setTimeZone(TimeZone.getTimeZone("UTC"));
      return format.parse(iso);
    } catch (java.text.ParseException e) {
      throw new IllegalStateException(e);
    }
  }
}
