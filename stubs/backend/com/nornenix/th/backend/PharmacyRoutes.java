package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Date;

/**
 * The pharmacy tab and the pharmacist chat, all under the "pharmacy" key: banners, contents, the
 * service hours, questions, conversations and their messages, uploaded images. A pharmacist's side
 * (joining, writing, summarising an order, closing) is not played here: tests change the state.
 */
final class PharmacyRoutes {
  private PharmacyRoutes() {}

  static void register(Backend b) {
    b.route("GET", "pharmacy-banners", r -> Backend.page(arr(b, "banners"), 1, 20));
    b.route("GET", "pharmacy-contents", r -> Backend.page(arr(b, "contents"), pageOf(r.query("next_page_id")), 10));

    b.route("GET", "conversations/open", r -> pharmacy(b).get("work_hour"));
    // The place among the conversations still waiting for a pharmacist, oldest first.
    b.route("GET", "conversations/queue", r -> {
      JsonObject mine = onGoing(b, b.user(r));
      int place = 0;
      for (JsonElement e : arr(b, "conversations")) {
        JsonObject c = e.getAsJsonObject();
        if (c.get("closed").getAsBoolean() || !c.get("pharmacistName").isJsonNull()) continue;
        place++;
        if (mine != null && c == mine) break;
      }
      JsonObject answer = new JsonObject();
      answer.addProperty("queue", mine == null || !mine.get("pharmacistName").isJsonNull() ? 0 : place);
      return answer;
    });
    b.route("GET", "conversations/on-going", r -> {
      JsonObject c = onGoing(b, b.user(r));
      if (c == null) throw new Backend.Fail(404, 404, "No conversation on going");
      return c;
    });
    // The user's conversations, newest first; closed=true/false keeps only the closed or the open ones.
    b.route("GET", "conversations", r -> {
      String userId = b.user(r).get("id").getAsString();
      String closed = r.query("closed");
      JsonArray mine = new JsonArray();
      JsonArray all = arr(b, "conversations");
      for (int i = all.size() - 1; i >= 0; i--) {
        JsonObject c = all.get(i).getAsJsonObject();
        if (!c.get("user_id").getAsString().equals(userId)) continue;
        if (closed != null && c.get("closed").getAsBoolean() != Boolean.parseBoolean(closed)) continue;
        mine.add(c);
      }
      return Backend.page(mine, pageOf(r.query("next_page_id")), 10);
    });
    b.route("POST", "conversations", r -> {
      JsonObject user = b.user(r);
      JsonObject question = find(b, "questions", r.str("questionId"));
      if (question == null || !question.get("user_id").equals(user.get("id"))) {
        throw new Backend.Fail(404, 404, "No such question");
      }
      JsonObject c = new JsonObject();
      c.addProperty("id", "c" + b.newId());
      c.add("user_id", user.get("id"));
      c.add("question", questionOf(b, question));
      c.add("pharmacistName", null);
      c.add("pharmacistLastSeen", null);
      c.add("order_id", null);
      c.addProperty("createdAt", OrderRoutes.iso(new Date()));
      c.addProperty("closed", false);
      arr(b, "conversations").add(c);
      return c;
    });
    b.route("GET", "conversations/{id}", r -> conversation(b, r));
    b.route("POST", "conversations/{id}/join", r -> {
      JsonObject c = conversation(b, r);
      c.addProperty("userJoinedAt", OrderRoutes.iso(new Date()));
      JsonObject answer = new JsonObject();
      answer.add("conversation", c);
      answer.add("pharmacistLastSeen", c.get("pharmacistLastSeen"));
      return answer;
    });
    b.route("GET", "conversations/{id}/read", r -> {
      conversation(b, r).addProperty("userLastSeen", OrderRoutes.iso(new Date()));
      return status("read");
    });
    // Newest first, 20 a page.
    b.route("GET", "conversations/{id}/messages", r -> {
      String id = conversation(b, r).get("id").getAsString();
      JsonArray messages = new JsonArray();
      JsonArray all = arr(b, "messages");
      for (int i = all.size() - 1; i >= 0; i--) {
        if (all.get(i).getAsJsonObject().get("conversation_id").getAsString().equals(id)) messages.add(all.get(i));
      }
      return Backend.page(messages, pageOf(r.query("next_page_id")), 20);
    });
    b.route("POST", "conversations/{id}/messages", r -> {
      JsonObject c = conversation(b, r);
      if (c.get("closed").getAsBoolean()) throw new Backend.Fail(400, 400, "The conversation has ended");
      JsonObject m = new JsonObject();
      m.addProperty("id", "m" + b.newId());
      m.add("conversation_id", c.get("id"));
      String imageId = r.str("imageId");
      if (imageId != null) {
        JsonObject image = find(b, "images", imageId);
        if (image == null) throw new Backend.Fail(404, 404, "No such image");
        m.add("imageUrl", image.get("largeUrl"));
        m.addProperty("type", "image");
      } else {
        if (r.str("text") == null || r.str("text").trim().isEmpty()) throw new Backend.Fail(400, 400, "Empty message");
        m.addProperty("text", r.str("text"));
        m.addProperty("type", "text");
      }
      m.add("senderId", c.get("user_id"));
      m.addProperty("createdDate", OrderRoutes.iso(new Date()));
      arr(b, "messages").add(m);
      return m;
    });
    b.route("POST", "conversations/{id}/update", r -> {
      JsonObject c = conversation(b, r);
      c.add("shipping", r.body.get("shipping"));
      c.add("branchId", r.body.get("branchId"));
      return status("updated");
    });
    // The summary is answered once: it becomes an order of the conversation.
    b.route("POST", "conversations/summary-order/{id}/confirm", r -> {
      JsonObject c = conversation(b, r);
      JsonObject m = waitingMessage(b, c, r.str("messageId"), "summary");
      m.addProperty("status", "confirmed");
      c.addProperty("order_id", b.newId());
      JsonObject answer = new JsonObject();
      answer.add("id", m.get("id"));
      answer.add("orderId", c.get("order_id"));
      return answer;
    });
    b.route("POST", "conversations/{id}/change-delivery/{message_id}/accept", r -> {
      JsonObject c = conversation(b, r);
      JsonObject m = waitingMessage(b, c, r.param("message_id"), "change_delivery");
      JsonObject address = null;
      for (JsonElement e : b.list("addresses")) {
        JsonObject a = e.getAsJsonObject();
        if (a.get("user_id").equals(c.get("user_id")) && a.get("shipping").getAsString().equals(r.str("shipping"))) address = a;
      }
      if (address == null) throw new Backend.Fail(400, 400, "No such address");
      m.addProperty("status", "accepted");
      c.add("shipping", address.get("shipping"));
      return Backend.simple("Accepted");
    });
    b.route("POST", "conversations/{id}/change-delivery/{message_id}/denied", r -> {
      waitingMessage(b, conversation(b, r), r.param("message_id"), "change_delivery").addProperty("status", "denied");
      return Backend.simple("Denied");
    });

    // A question needs both consents; it is what a conversation is opened for.
    b.route("POST", "questions", r -> {
      JsonObject user = b.user(r);
      if (!r.body.has("acceptConsent") || !r.body.get("acceptConsent").getAsBoolean()
          || !r.body.has("acceptTerms") || !r.body.get("acceptTerms").getAsBoolean()) {
        throw new Backend.Fail(400, 400, "Both consents are needed");
      }
      JsonObject q = r.body.deepCopy();
      q.addProperty("id", "q" + b.newId());
      q.add("user_id", user.get("id"));
      arr(b, "questions").add(q);
      return questionOf(b, q);
    });
    b.route("GET", "questions/{id}", r -> {
      JsonObject q = find(b, "questions", r.param("id"));
      if (q == null || !q.get("user_id").equals(b.user(r).get("id"))) throw new Backend.Fail(404, 404, "No such question");
      return questionOf(b, q);
    });

    b.route("POST", "me/consents/health/accept", r -> {
      b.user(r).addProperty("health_consent", "accepted");
      return Backend.simple("Accepted");
    });
    b.route("POST", "me/consents/health/decline", r -> {
      b.user(r).addProperty("health_consent", "declined");
      return Backend.simple("Declined");
    });

    // A picture sent in the chat.
    b.route("POST", "images", r -> {
      b.user(r);
      if (r.raw.length == 0) throw new Backend.Fail(400, 400, "No image");
      JsonObject image = new JsonObject();
      String id = "i" + b.newId();
      image.addProperty("id", id);
      image.addProperty("thumbnailUrl", "http://127.0.0.1:18080/images/" + id + "-s.jpg");
      image.addProperty("largeUrl", "http://127.0.0.1:18080/images/" + id + ".jpg");
      arr(b, "images").add(image);
      return image;
    });
  }

  private static JsonObject pharmacy(Backend b) {
    if (!b.data.has("pharmacy")) b.data.add("pharmacy", new JsonObject());
    return b.data.getAsJsonObject("pharmacy");
  }

  private static JsonArray arr(Backend b, String name) {
    JsonObject p = pharmacy(b);
    if (!p.has(name)) p.add(name, new JsonArray());
    return p.getAsJsonArray(name);
  }

  private static JsonObject find(Backend b, String name, String id) {
    for (JsonElement e : arr(b, name)) {
      if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
    }
    return null;
  }

  /** The user's conversation that is not closed yet. */
  private static JsonObject onGoing(Backend b, JsonObject user) {
    for (JsonElement e : arr(b, "conversations")) {
      JsonObject c = e.getAsJsonObject();
      if (c.get("user_id").equals(user.get("id")) && !c.get("closed").getAsBoolean()) return c;
    }
    return null;
  }

  /** The signed-in user's conversation of the path's {id}. */
  private static JsonObject conversation(Backend b, Backend.Request r) {
    JsonObject c = find(b, "conversations", r.param("id"));
    if (c == null || !c.get("user_id").equals(b.user(r).get("id"))) throw new Backend.Fail(404, 404, "No such conversation");
    return c;
  }

  private static JsonObject waitingMessage(Backend b, JsonObject c, String messageId, String type) {
    JsonObject m = find(b, "messages", messageId);
    if (m == null || !m.get("conversation_id").equals(c.get("id")) || !type.equals(m.get("type").getAsString())) {
      throw new Backend.Fail(404, 404, "No such message");
    }
    if (!"waiting".equals(m.get("status").getAsString())) throw new Backend.Fail(400, 400, "Already answered");
    return m;
  }

  /** What PharmacistQuestion reads; it is closed once its conversation is. */
  private static JsonObject questionOf(Backend b, JsonObject q) {
    boolean closed = false;
    for (JsonElement e : arr(b, "conversations")) {
      JsonObject c = e.getAsJsonObject();
      if (c.getAsJsonObject("question").get("id").equals(q.get("id")) && c.get("closed").getAsBoolean()) closed = true;
    }
    JsonObject answer = new JsonObject();
    answer.add("id", q.get("id"));
    answer.add("symptom", q.get("symptom"));
    answer.addProperty("closed", closed);
    return answer;
  }

  private static JsonObject status(String status) {
    JsonObject answer = new JsonObject();
    answer.addProperty("status", status);
    return answer;
  }

  private static int pageOf(String nextPageId) {
    return nextPageId == null || nextPageId.isEmpty() ? 1 : Integer.parseInt(nextPageId);
  }

}
