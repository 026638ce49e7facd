package com.nornenix.th.backend;

import com.google.gson.JsonObject;

/** The start path: the user, maintenance page, consent, home feed header and app-update check. */
final class StartRoutes {
  private StartRoutes() {}

  static void register(Backend b) {
    b.route("GET", "me", b::user);
    b.route("GET", "ma-api", r -> b.data.get("maintenance"));
    b.route("GET", "app-update/check", r -> {
      JsonObject update = b.data.getAsJsonObject("app_update");
      String build = r.query("build_number");
      if (build == null || Integer.parseInt(build) >= update.get("latest_build").getAsInt()) {
        throw new Backend.Fail(404, 404, "No update");
      }
      return update;
    });
    // A consent is asked once: it is available until the user accepts or declines it.
    b.route("GET", "me/consents/available", r -> {
      JsonObject user = b.user(r);
      if (user.has("consent")) throw new Backend.Fail(404, 404, "No consent to give");
      return consentOf(user);
    });
    b.route("GET", "me/consents", r -> consentOf(b.user(r)));
    b.route("POST", "me/consents/v1/accept", r -> {
      JsonObject user = b.user(r);
      user.addProperty("consent", "accepted");
      if (r.str("email") != null && !r.str("email").isEmpty()) user.addProperty("email", r.str("email"));
      return Backend.simple("Accepted");
    });
    b.route("POST", "me/consents/v1/decline", r -> {
      b.user(r).addProperty("consent", "declined");
      return Backend.simple("Declined");
    });
    b.route("GET", "home", r -> b.data.get("home"));
  }

  private static JsonObject consentOf(JsonObject user) {
    JsonObject consent = new JsonObject();
    consent.add("email", user.get("email"));
    return consent;
  }
}
