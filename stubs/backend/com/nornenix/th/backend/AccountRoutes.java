package com.nornenix.th.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.security.SecureRandom;

/**
 * Sign-in and registration (guest/...). Every OTP request issues a code, kept under "account_otps"
 * as {id, reference, code, tel, purpose, citizenId, email}, and "sends" it by printing
 * "SMS to <tel>: <code>"; a verify checks the code of that id and spends it. Phone sign-in needs a
 * registered mobile, registration a new one. Linking a store member card (hybrid login) needs a
 * card of "account_members" {tel, citizenId, memberCode, firstName, lastName} whose phone and
 * citizen id match. Social sign-in keeps {type, token, user_id} under "account_socials". The
 * support number of "account" {bypass_tel} signs in without a code.
 */
final class AccountRoutes {
  private AccountRoutes() {}

  /** The message the app matches to keep its OTP screen open on a wrong code. */
  static final String WRONG_OTP = "รหัส OTP ไม่ถูกต้อง";

  private static final SecureRandom RANDOM = new SecureRandom();

  static void register(Backend b) {
    b.route("POST", "guest/login/otp/mobile", r -> {
      String tel = tel(r);
      JsonObject user = b.find("users", "mobile", tel);
      if (tel.equals(b.data.getAsJsonObject("account").get("bypass_tel").getAsString())) {
        if (user == null) user = newUser(b, tel);
        return b.login(user);
      }
      if (user == null) throw new Backend.Fail(404, 404, "This phone number is not registered");
      return issue(b, tel, "login", null, null);
    });
    b.route("POST", "guest/login/otp/{otpId}", r -> {
      JsonObject otp = check(b, r, "login");
      return b.login(b.find("users", "mobile", otp.get("tel").getAsString()));
    });

    b.route("POST", "guest/register/otp/mobile", r -> {
      String tel = tel(r);
      if (b.find("users", "mobile", tel) != null) {
        throw new Backend.Fail(400, 400, "This phone number is already registered");
      }
      return issue(b, tel, "register", null, null);
    });
    b.route("POST", "guest/register/otp/{otpId}", r -> {
      JsonObject otp = check(b, r, "register");
      String tel = otp.get("tel").getAsString();
      JsonObject user = b.find("users", "mobile", tel);
      return b.login(user != null ? user : newUser(b, tel));
    });

    b.route("POST", "guest/hybridlogin", r -> {
      JsonObject member = member(b, tel(r), r.str("citizenId"));
      return issue(b, member.get("tel").getAsString(), "hybrid", r.str("citizenId"), r.str("email"));
    });
    b.route("POST", "guest/connect/otp/mobile", r -> {
      JsonObject member = member(b, tel(r), r.str("citizenId"));
      return issue(b, member.get("tel").getAsString(), "hybrid", r.str("citizenId"), null);
    });
    // The card's member becomes (or joins) the app user of its phone number.
    b.route("POST", "guest/otp/hybrid/{otpId}", r -> {
      JsonObject otp = check(b, r, "hybrid");
      String tel = otp.get("tel").getAsString();
      JsonObject member = member(b, tel, otp.get("citizenId").getAsString());
      JsonObject user = b.find("users", "mobile", tel);
      if (user == null) user = newUser(b, tel);
      user.add("memberCode", member.get("memberCode"));
      user.add("firstName", member.get("firstName"));
      user.add("lastName", member.get("lastName"));
      user.add("idcard", member.get("citizenId"));
      user.addProperty("ismemberboot", true);
      JsonElement email = otp.get("email");
      if (email != null && !email.isJsonNull() && !email.getAsString().isEmpty()) user.add("email", email);
      return b.login(user);
    });

    // Facebook (type 1) or Google (type 2): the provider's token names the account; a new token
    // makes a new user.
    b.route("POST", "guest/login", r -> {
      String token = r.str("token");
      String type = r.str("type");
      if (token == null || token.isEmpty() || type == null) throw new Backend.Fail(400, 400, "Sign-in failed");
      for (JsonElement e : b.list("account_socials")) {
        JsonObject social = e.getAsJsonObject();
        if (social.get("token").getAsString().equals(token) && social.get("type").getAsString().equals(type)) {
          return b.login(b.find("users", "id", social.get("user_id").getAsString()));
        }
      }
      JsonObject user = newUser(b, null);
      JsonObject social = new JsonObject();
      social.addProperty("type", type);
      social.addProperty("token", token);
      social.add("user_id", user.get("id"));
      b.list("account_socials").add(social);
      return b.login(user);
    });
  }

  private static String tel(Backend.Request r) {
    String tel = r.str("tel");
    if (tel == null || !tel.matches("\\+[0-9]{11,13}")) throw new Backend.Fail(400, 400, "Invalid phone number");
    return tel;
  }

  private static JsonObject member(Backend b, String tel, String citizenId) {
    JsonObject member = b.find("account_members", "tel", tel);
    if (member == null) throw new Backend.Fail(404, 3000004, "No member card has this phone number");
    if (!member.get("citizenId").getAsString().equals(citizenId)) {
      throw new Backend.Fail(400, 3000003, "The citizen ID does not match the member card of this phone number");
    }
    return member;
  }

  /** Issues a code for the phone and answers what OTPResponse reads. */
  private static JsonObject issue(Backend b, String tel, String purpose, String citizenId, String email) {
    JsonObject otp = new JsonObject();
    otp.addProperty("citizenId", citizenId);
    otp.addProperty("email", email);
    return send(b, "account_otps", otp, tel, purpose);
  }

  /** Gives the OTP its id, reference and code, keeps it in the list, sends the code to the phone and answers what OTPResponse reads. */
  static JsonObject send(Backend b, String list, JsonObject otp, String tel, String purpose) {
    otp.addProperty("id", b.newId());
    StringBuilder reference = new StringBuilder();
    for (int i = 0; i < 4; i++) reference.append((char) ('A' + RANDOM.nextInt(26)));
    otp.addProperty("reference", reference.toString());
    otp.addProperty("code", String.format("%06d", RANDOM.nextInt(1000000)));
    otp.addProperty("tel", tel);
    otp.addProperty("purpose", purpose);
    b.list(list).add(otp);
    System.out.println("SMS to " + tel + ": " + otp.get("code").getAsString());
    JsonObject answer = new JsonObject();
    answer.add("id", otp.get("id"));
    answer.add("reference", otp.get("reference"));
    return answer;
  }

  /** The OTP of the path's id and purpose if the posted pin is its code; a right code is spent. */
  private static JsonObject check(Backend b, Backend.Request r, String purpose) {
    JsonObject otp = b.find("account_otps", "id", r.param("otpId"));
    if (otp == null || !otp.get("purpose").getAsString().equals(purpose)) {
      throw new Backend.Fail(404, 404, "This code has expired, ask for a new one");
    }
    if (!otp.get("code").getAsString().equals(r.str("pin"))) throw new Backend.Fail(400, 400, WRONG_OTP);
    b.list("account_otps").remove(otp);
    return otp;
  }

  private static JsonObject newUser(Backend b, String tel) {
    JsonObject user = new JsonObject();
    String id = b.newId();
    user.addProperty("id", id);
    user.addProperty("mobile", tel);
    user.addProperty("memberCode", String.format("3%09d", Integer.parseInt(id)));
    user.addProperty("memberType", "01");
    user.addProperty("activate", true);
    b.list("users").add(user);
    return user;
  }
}
