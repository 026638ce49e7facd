package com.nornenix.th.backend;

import com.google.gson.JsonObject;

/**
 * News (the older shop page's news tab and detail screen), shape of domain/common/news/News.kt,
 * stored under "news" newest first.
 */
final class NewsRoutes {
  private NewsRoutes() {}

  static void register(Backend b) {
    // next_page_id is the page number the previous answer gave as nextPageId.
    b.route("GET", "news", r -> {
      String next = r.query("next_page_id");
      return Backend.page(b.list("news"), next == null ? 1 : Integer.parseInt(next), 10);
    });
    b.route("GET", "news/{newsId}", r -> {
      JsonObject news = b.find("news", "id", r.param("newsId"));
      if (news == null) throw new Backend.Fail(404, 404, "News not found");
      return news;
    });
  }
}
