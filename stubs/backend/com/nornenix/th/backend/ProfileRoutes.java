package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The signed-in member's profile, points, linked social accounts and surveys. Under "profile":
 * "points" {user_id, histories [{points, expireMessage}], willExpire} and "surveys" {id, user_id,
 * storeno, storename, transactionno, saledate, answered}. Editing the profile and redeeming points
 * are confirmed by an OTP sent to the member's mobile, kept under "profile_otps" as {id, reference,
 * code, tel, purpose, user_id, form}; the verify applies the form. Redeemed points become an
 * e-coupon worth one baht per 5 points (a one-member promotion in "coupon_promotions" and the
 * member's coupon in "ecoupons", in CouponRoutes' shapes). Linked accounts live with the sign-in
 * ones under "account_socials" {type "1" Facebook / "2" Google, token, user_id, email}.
 */
final class ProfileRoutes {
  private ProfileRoutes() {}

  static final String WRONG_OTP = "รหัส OTP ไม่ถูกต้อง";
  private static final String[] SOCIAL_TYPES = {null, "facebook", "google"};

  static void register(Backend b) {
    b.route("POST", "me/edit", r -> issue(b, b.user(r), "edit", r.body));
    b.route("POST", "me/edit/{otpId}", r -> {
      JsonObject otp = check(b, r, "edit");
      JsonObject user = b.user(r);
      JsonObject form = otp.getAsJsonObject("form");
      copy(form, "prefix", user, "title");
      copy(form, "firstName", user, "firstName");
      copy(form, "lastName", user, "lastName");
      copy(form, "email", user, "email");
      copy(form, "address", user, "address");
      copy(form, "address2", user, "address2");
      copy(form, "street", user, "street");
      copy(form, "district", user, "subdistrict");
      copy(form, "amphoe", user, "district");
      copy(form, "city", user, "province");
      copy(form, "zipcode", user, "zipcode");
      String sex = str(form, "sex");
      if (sex != null) user.addProperty("gender", sex.toLowerCase(Locale.US));
      String birthDay = str(form, "birthDay");
      if (birthDay != null && birthDay.matches("\\d{8}")) {
        user.addProperty("birthday", birthDay.substring(0, 4) + "-" + birthDay.substring(4, 6) + "-" + birthDay.substring(6));
      }
      String refId = str(form, "refId");
      if (refId != null && !refId.isEmpty()) {
        String expiry = str(form, "passportExpiryDate");
        JsonObject ref = new JsonObject();
        ref.addProperty("refType", expiry == null ? 1 : 2);
        ref.addProperty("refNumber", refId);
        ref.addProperty("passportExpiryDate", expiry == null ? null : passportExpiry(expiry));
        user.add("refNumberItem", ref);
        if (expiry == null) user.addProperty("idcard", refId);
      }
      return status("Your profile has been saved");
    });
    b.route("POST", "me/image", r -> {
      JsonObject user = b.user(r);
      if (!new String(r.raw, StandardCharsets.ISO_8859_1).contains("name=\"image\"")) {
        throw new Backend.Fail(400, 400, "No image was sent");
      }
      String id = b.newId();
      JsonObject image = new JsonObject();
      image.addProperty("id", id);
      image.addProperty("thumbnailUrl", "http://127.0.0.1:18080/img/profile-" + id + ".jpg");
      image.addProperty("largeUrl", "http://127.0.0.1:18080/img/profile-" + id + ".jpg");
      image.addProperty("size", r.raw.length);
      user.add("profileImage", image);
      return status("Your photo has been saved");
    });

    b.route("GET", "me/points", r -> {
      JsonObject points = pointsOf(b, b.user(r));
      JsonObject answer = new JsonObject();
      answer.add("histories", points.get("histories"));
      answer.add("willExpire", points.get("willExpire"));
      return answer;
    });
    b.route("POST", "me/redeem", r -> {
      JsonObject user = b.user(r);
      int point = r.body.has("point") && !r.body.get("point").isJsonNull() ? r.body.get("point").getAsInt() : 0;
      if (point < 5) throw new Backend.Fail(400, 400, "Redeem at least 5 points");
      if (point > balance(pointsOf(b, user))) throw new Backend.Fail(400, 400, "You do not have enough points");
      JsonObject form = new JsonObject();
      form.addProperty("point", point);
      return issue(b, user, "redeem", form);
    });
    b.route("POST", "me/redeem/{otpId}", r -> {
      JsonObject otp = check(b, r, "redeem");
      JsonObject user = b.user(r);
      JsonObject points = pointsOf(b, user);
      int point = otp.getAsJsonObject("form").get("point").getAsInt();
      if (point > balance(points)) throw new Backend.Fail(400, 400, "You do not have enough points");
      JsonObject spent = new JsonObject();
      spent.addProperty("points", -point);
      spent.addProperty("expireMessage", "Redeemed for an e-coupon");
      points.getAsJsonArray("histories").add(spent);
      return coupon(b, user, point / 5);
    });

    b.route("GET", "me/social/query", r -> {
      JsonObject user = b.user(r);
      JsonArray socialdata = new JsonArray();
      for (JsonElement e : b.list("account_socials")) {
        JsonObject social = e.getAsJsonObject();
        if (!social.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
        JsonObject data = new JsonObject();
        data.addProperty("type", SOCIAL_TYPES[Integer.parseInt(social.get("type").getAsString())]);
        data.add("emailconfirm", social.has("email") ? social.get("email") : user.get("email"));
        socialdata.add(data);
      }
      JsonObject answer = new JsonObject();
      answer.add("socialdata", socialdata);
      return answer;
    });
    // Links the provider's account (named by its token) to this member, once per provider.
    b.route("POST", "me/social/edit", r -> {
      JsonObject user = b.user(r);
      String token = r.str("token");
      String type = type(r);
      if (token == null || token.isEmpty()) throw new Backend.Fail(400, 400, "Sign-in failed");
      for (JsonElement e : b.list("account_socials")) {
        JsonObject social = e.getAsJsonObject();
        boolean mine = social.get("user_id").getAsString().equals(user.get("id").getAsString());
        if (social.get("token").getAsString().equals(token) && social.get("type").getAsString().equals(type) && !mine) {
          throw new Backend.Fail(400, 400, "This account is already linked to another member");
        }
        if (mine && social.get("type").getAsString().equals(type)) {
          throw new Backend.Fail(400, 400, "An account of this kind is already linked");
        }
      }
      JsonObject social = new JsonObject();
      social.addProperty("type", type);
      social.addProperty("token", token);
      social.add("user_id", user.get("id"));
      social.add("email", user.get("email"));
      b.list("account_socials").add(social);
      JsonObject answer = new JsonObject();
      answer.addProperty("accessToken", r.token);
      answer.addProperty("refreshToken", "r" + r.token);
      return answer;
    });
    b.route("POST", "me/social/delete", r -> {
      JsonObject user = b.user(r);
      String type = type(r);
      JsonArray socials = b.list("account_socials");
      for (int i = 0; i < socials.size(); i++) {
        JsonObject social = socials.get(i).getAsJsonObject();
        if (social.get("user_id").getAsString().equals(user.get("id").getAsString())
            && social.get("type").getAsString().equals(type)) {
          socials.remove(i);
          return Backend.simple("Unlinked");
        }
      }
      throw new Backend.Fail(404, 404, "No account of this kind is linked");
    });

    // The member's surveys still to answer; each links to its page, whose "Success" page marks it
    // answered.
    b.route("GET", "me/survey", r -> {
      JsonObject user = b.user(r);
      JsonArray answer = new JsonArray();
      for (JsonElement e : profile(b).getAsJsonArray("surveys")) {
        JsonObject survey = e.getAsJsonObject();
        if (!survey.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
        if (survey.get("answered").getAsBoolean()) continue;
        JsonObject item = new JsonObject();
        for (String key : new String[] {"storeno", "storename", "transactionno", "saledate"}) item.add(key, survey.get(key));
        item.addProperty("link", "http://127.0.0.1:18080/surveys/" + survey.get("id").getAsString());
        answer.add(item);
      }
      return answer;
    });
    b.route("GET", "surveys/{id}", r -> "<html><body><form action=\"/surveys/" + survey(b, r).get("id").getAsString()
        + "/Success\"><p>How was your visit?</p><button>Send</button></form></body></html>");
    b.route("GET", "surveys/{id}/Success", r -> {
      survey(b, r).addProperty("answered", true);
      return "<html><body><p>Thank you!</p></body></html>";
    });
  }

  private static JsonObject profile(Backend b) {
    return b.data.getAsJsonObject("profile");
  }

  private static JsonObject survey(Backend b, Backend.Request r) {
    for (JsonElement e : profile(b).getAsJsonArray("surveys")) {
      if (e.getAsJsonObject().get("id").getAsString().equals(r.param("id"))) return e.getAsJsonObject();
    }
    throw new Backend.Fail(404, 404, "Survey not found");
  }

  /** The member's point record; a member without one starts with no points. */
  private static JsonObject pointsOf(Backend b, JsonObject user) {
    JsonArray all = profile(b).getAsJsonArray("points");
    for (JsonElement e : all) {
      if (e.getAsJsonObject().get("user_id").getAsString().equals(user.get("id").getAsString())) return e.getAsJsonObject();
    }
    JsonObject points = new JsonObject();
    points.add("user_id", user.get("id"));
    points.add("histories", new JsonArray());
    points.add("willExpire", null);
    all.add(points);
    return points;
  }

  private static int balance(JsonObject points) {
    int sum = 0;
    for (JsonElement e : points.getAsJsonArray("histories")) sum += e.getAsJsonObject().get("points").getAsInt();
    return sum;
  }

  /** A one-member promotion worth the baht, collected at once; answered as domain Coupon. */
  private static JsonObject coupon(Backend b, JsonObject user, int baht) {
    String id = b.newId();
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("UTC"));
    Date now = new Date();
    String start = format.format(now);
    String expire = format.format(new Date(now.getTime() + 30L * 24 * 60 * 60 * 1000));
    JsonObject promotion = new JsonObject();
    promotion.addProperty("id", "PT" + id);
    promotion.addProperty("name", baht + " baht off (points)");
    promotion.addProperty("condition", "Redeemed with points. Once per bill.");
    promotion.addProperty("product", "All products");
    promotion.addProperty("coupon_value", String.valueOf(baht));
    promotion.addProperty("value_type", "Baht");
    promotion.addProperty("start", start);
    promotion.addProperty("expire", expire);
    promotion.addProperty("limit", 1);
    promotion.addProperty("numberOfCoupon", 1);
    promotion.addProperty("offerType", "point");
    promotion.addProperty("purchase", "0");
    promotion.addProperty("category", "Points");
    promotion.add("item_codes", new JsonArray());
    promotion.add("cover_image", null);
    b.list("coupon_promotions").add(promotion);
    JsonObject ecoupon = new JsonObject();
    ecoupon.addProperty("id", "E" + id);
    ecoupon.add("user_id", user.get("id"));
    ecoupon.add("promotion_id", promotion.get("id"));
    ecoupon.addProperty("ecouponcode", "EC" + id);
    ecoupon.addProperty("used", false);
    b.list("ecoupons").add(ecoupon);
    // CouponActivity opens a coupon by its promotion's id.
    JsonObject answer = new JsonObject();
    answer.add("id", promotion.get("id"));
    answer.add("ecouponcode", ecoupon.get("ecouponcode"));
    answer.addProperty("start", start + "Z");
    answer.addProperty("expire", expire + "Z");
    answer.addProperty("status", "not use");
    answer.add("coupon", promotion);
    return answer;
  }

  /** Issues a code for the member's mobile and answers what OTPResponse reads. */
  private static JsonObject issue(Backend b, JsonObject user, String purpose, JsonObject form) {
    String tel = str(user, "mobile");
    if (tel == null) throw new Backend.Fail(400, 400, "Add a mobile number to your account first");
    JsonObject otp = new JsonObject();
    otp.add("user_id", user.get("id"));
    otp.add("form", form);
    return AccountRoutes.send(b, "profile_otps", otp, tel, purpose);
  }

  /** This member's OTP of the path's id and purpose if the posted code is right; it is spent. */
  private static JsonObject check(Backend b, Backend.Request r, String purpose) {
    JsonObject user = b.user(r);
    JsonObject otp = b.find("profile_otps", "id", r.param("otpId"));
    if (otp == null || !otp.get("purpose").getAsString().equals(purpose)
        || !otp.get("user_id").getAsString().equals(user.get("id").getAsString())) {
      throw new Backend.Fail(404, 404, "This code has expired, ask for a new one");
    }
    if (!otp.get("code").getAsString().equals(r.str("verifyCode"))) throw new Backend.Fail(400, 400, WRONG_OTP);
    b.list("profile_otps").remove(otp);
    return otp;
  }

  private static String type(Backend.Request r) {
    String type = r.str("type");
    if (type == null || !(type.equals("1") || type.equals("2"))) throw new Backend.Fail(400, 400, "Unknown account type");
    return type;
  }

  /** "2030-05-01T00:00:00.000+07:00" as the app reads a stored expiry, "01-05-2030 00:00:00". */
  private static String passportExpiry(String date) {
    try {
      Date parsed = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date.substring(0, 10));
      return new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US).format(parsed);
    } catch (ParseException | IndexOutOfBoundsException e) {
      throw new Backend.Fail(400, 400, "Invalid passport expiry date");
    }
  }

  private static void copy(JsonObject from, String key, JsonObject to, String as) {
    String value = str(from, key);
    if (value != null) to.addProperty(as, value);
  }

  private static String str(JsonObject o, String key) {
    JsonElement e = o.get(key);
    return e == null || e.isJsonNull() ? null : e.getAsString();
  }

  private static JsonObject status(String message) {
    JsonObject answer = new JsonObject();
    answer.addProperty("status", "success");
    answer.addProperty("message", message);
    return answer;
  }
}
