/*
 * Lists and deletes the signed-in user's notifications and saves their article setting; the list
 * comes back as one page sized to the number of matches.
 */
package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** The signed-in user's notifications (list, delete) and the article-notification setting. */
final class NotificationRoutes {
  private NotificationRoutes() {}

  static void register(Backend b) {
    b.route("GET", "notifications", r -> {
      String userId = b.user(r).get("id").getAsString();
      JsonArray mine = new JsonArray();
      for (JsonElement e : b.list("notifications")) {
        if (e.getAsJsonObject().get("user_id").getAsString().equals(userId)) mine.add(e);
      }
      return Backend.page(mine, 1, Math.max(1, mine.size()));
    });
    b.route("DELETE", "notifications/{id}", r -> {
      String userId = b.user(r).get("id").getAsString();
      JsonObject notification = b.find("notifications", "id", r.param("id"));
      if (notification == null || !notification.get("user_id").getAsString().equals(userId)) {
        throw new Backend.Fail(404, 404, "Notification not found");
      }
      b.list("notifications").remove(notification);
      return Backend.simple("Deleted");
    });
    b.route("PATCH", "me/notification/article", r -> {
      JsonObject user = b.user(r);
      user.add("notification_article", r.body.get("article"));
      return Backend.simple("Saved");
    });
  }
}
