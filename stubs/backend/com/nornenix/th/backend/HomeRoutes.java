/*
 * Serves the Home tab by reading the Backend's collections and shaping copies of their records
 * into answers, so stored products are never edited on the way out. Every product passes through
 * product(), which deep-copies it and sets is_favorite only when the request's token matches a
 * session, so signed-out callers always see false. Sections, lists and groups hold product ids and
 * skip any id with no product, and the flash-sale section also drops products whose endDateTime is
 * not after now. The favourite route toggles a single {user_id, item_code} record, adding it when
 * absent and removing it when present. Lists are cut into pages by Backend.page, with number()
 * falling back to its default when a query is missing, empty or not an integer, and articles are
 * ordered newest first by comparing created_at as text.
 */
package com.nornenix.th.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab: the home feed sections, the home product lists, favourites, wellness articles and
 * promotion groups. Products come from "products" (shape of domain/product/Product.kt), the feed
 * from "home_sections" and "home_lists", favourites from "favorites" ({user_id, item_code}),
 * articles from "articles" and "article_categories", groups from "promotion_groups".
 */
final class HomeRoutes {
  private HomeRoutes() {}

  static void register(Backend b) {
    // A flash-sale section keeps only the products whose sale has not ended yet.
    b.route("GET", "home/v2/sections", r -> {
      JsonArray answer = new JsonArray();
      for (JsonElement e : b.list("home_sections")) {
        answer.add(section(b, r, e.getAsJsonObject()));
      }
      return answer;
    });
    // The section whose key is q, with one page (limit) of its products; the paging is theirs.
    b.route("GET", "home/v2/product", r -> {
      JsonObject stored = b.find("home_sections", "key", r.query("q"));
      if (stored == null) throw new Backend.Fail(404, 404, "Section not found");
      JsonObject section = section(b, r, stored);
      JsonObject page = Backend.page(section.getAsJsonArray("products"), number(r.query("page"), 1), number(r.query("limit"), 20));
      section.add("products", page.get("entities"));
      JsonArray sections = new JsonArray();
      sections.add(section);
      page.add("entities", sections);
      return page;
    });
    b.route("GET", "home/recommended", r -> listOf(b, r, "recommended"));
    b.route("GET", "home/new", r -> listOf(b, r, "new"));
    b.route("GET", "home/week", r -> listOf(b, r, "week"));
    b.route("GET", "home/promotion", r -> listOf(b, r, "promotion"));
    b.route("GET", "home/best/seller", r -> Backend.page(listOf(b, r, "best_seller"), 1, 20));

    // Tapping the heart adds the product to the member's favourites, tapping again takes it out.
    b.route("POST", "favorite", r -> {
      JsonObject user = b.user(r);
      String itemCode = r.str("item_code");
      JsonObject product = itemCode == null ? null : b.find("products", "item_code", itemCode);
      if (product == null) throw new Backend.Fail(404, 404, "Product not found");
      JsonObject favorite = favorite(b, user, itemCode);
      if (favorite != null) {
        b.list("favorites").remove(favorite);
        return Backend.simple("Removed from favourites");
      }
      favorite = new JsonObject();
      favorite.addProperty("user_id", user.get("id").getAsString());
      favorite.addProperty("item_code", itemCode);
      b.list("favorites").add(favorite);
      return Backend.simple("Added to favourites");
    });
    b.route("GET", "favorite", r -> {
      JsonObject user = b.user(r);
      JsonArray products = new JsonArray();
      for (JsonElement e : b.list("favorites")) {
        JsonObject f = e.getAsJsonObject();
        if (!f.get("user_id").getAsString().equals(user.get("id").getAsString())) continue;
        JsonObject product = b.find("products", "item_code", f.get("item_code").getAsString());
        if (product != null) products.add(product(b, r, product));
      }
      return Backend.page(products, number(r.query("page"), 1), number(r.query("size"), 20));
    });

    // Wellness: the featured article and each category with its newest articles.
    b.route("GET", "mobile-article", r -> {
      JsonObject answer = new JsonObject();
      JsonObject featured = null;
      for (JsonElement e : b.list("articles")) {
        JsonObject a = e.getAsJsonObject();
        if (a.has("featured") && a.get("featured").getAsBoolean()) featured = article(a);
      }
      answer.add("featured_article", featured);
      JsonArray data = new JsonArray();
      for (JsonElement c : b.list("article_categories")) {
        JsonObject item = new JsonObject();
        item.add("category", c);
        JsonArray articles = sortedArticles(b, c.getAsJsonObject().get("id").getAsString());
        JsonArray newest = new JsonArray();
        for (int i = 0; i < Math.min(5, articles.size()); i++) newest.add(articles.get(i));
        item.add("articles", newest);
        data.add(item);
      }
      answer.add("data", data);
      return answer;
    });
    b.route("GET", "mobile-article/category/{id}", r -> {
      if (b.find("article_categories", "id", r.param("id")) == null) {
        throw new Backend.Fail(404, 404, "Category not found");
      }
      return Backend.page(sortedArticles(b, r.param("id")), number(r.query("page"), 1), number(r.query("size"), 10));
    });
    // The newest articles as domain.common.news.News, ten a page.
    b.route("GET", "mobile-article/recent", r -> {
      JsonArray all = sortedArticles(b, null);
      JsonArray part = Backend.page(all, number(r.query("next_page_id"), 1), 10).getAsJsonArray("entities");
      JsonArray answer = new JsonArray();
      for (JsonElement e : part) {
        JsonObject a = e.getAsJsonObject();
        JsonObject news = new JsonObject();
        news.add("id", a.get("id"));
        news.add("name", a.get("name"));
        news.add("url", a.get("url"));
        news.add("coverImage", a.get("cover_image"));
        news.add("createdAt", a.get("created_at"));
        news.add("startDate", a.get("start_date"));
        news.add("view_count", a.get("view_count"));
        answer.add(news);
      }
      return answer;
    });

    b.route("GET", "promotion-groups", r -> {
      JsonArray groups = new JsonArray();
      for (JsonElement e : b.list("promotion_groups")) groups.add(group(b, r, e.getAsJsonObject()));
      return Backend.page(groups, number(r.query("page"), 1), 20);
    });
    b.route("GET", "promotion-groups/{id}", r -> group(b, r, promotionGroup(b, r.param("id"))));
    // The sections of a group, five a page; g picks the one section at that index.
    b.route("GET", "promotion-groups/products/{id}", r -> {
      JsonArray sections = group(b, r, promotionGroup(b, r.param("id"))).getAsJsonArray("sections");
      if (r.query("g") != null) {
        int g = number(r.query("g"), 0);
        JsonArray one = new JsonArray();
        if (g >= 0 && g < sections.size()) one.add(sections.get(g));
        sections = one;
      }
      return Backend.page(sections, number(r.query("page"), 1), 5);
    });
  }

  private static int number(String value, int fallback) {
    try {
      return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
    } catch (NumberFormatException e) {
      return fallback;
    }
  }

  /** The signed-in user when the request carries a token, else null (the feed is public). */
  static JsonObject userOrNull(Backend b, Backend.Request r) {
    return r.token == null || b.find("sessions", "token", r.token) == null ? null : b.user(r);
  }

  private static JsonObject favorite(Backend b, JsonObject user, String itemCode) {
    for (JsonElement e : b.list("favorites")) {
      JsonObject f = e.getAsJsonObject();
      if (f.get("user_id").getAsString().equals(user.get("id").getAsString())
          && f.get("item_code").getAsString().equals(itemCode)) {
        return f;
      }
    }
    return null;
  }

  /** A copy of the product with is_favorite set for the user of the request. */
  private static JsonObject product(Backend b, Backend.Request r, JsonObject product) {
    JsonObject copy = product.deepCopy();
    JsonObject user = userOrNull(b, r);
    copy.addProperty("is_favorite", user != null && favorite(b, user, product.get("item_code").getAsString()) != null);
    return copy;
  }

  private static boolean saleEnded(JsonObject product) {
    JsonElement sale = product.get("flash_sale");
    if (sale == null || sale.isJsonNull() || !sale.getAsJsonObject().has("endDateTime")) return false;
    return !Instant.parse(sale.getAsJsonObject().get("endDateTime").getAsString()).isAfter(Instant.now());
  }

  private static JsonObject section(Backend b, Backend.Request r, JsonObject stored) {
    JsonObject section = new JsonObject();
    section.add("key", stored.get("key"));
    section.add("name", stored.get("name"));
    section.add("image", stored.get("image"));
    boolean flashSale = "flashsales-home-config".equals(stored.get("key").getAsString());
    JsonArray products = new JsonArray();
    for (JsonElement id : stored.getAsJsonArray("product_ids")) {
      JsonObject product = b.find("products", "id", id.getAsString());
      if (product == null || (flashSale && saleEnded(product))) continue;
      products.add(product(b, r, product));
    }
    section.add("products", products);
    return section;
  }

  private static JsonArray listOf(Backend b, Backend.Request r, String name) {
    JsonArray answer = new JsonArray();
    for (JsonElement id : b.data.getAsJsonObject("home_lists").getAsJsonArray(name)) {
      JsonObject product = b.find("products", "id", id.getAsString());
      if (product != null) answer.add(product(b, r, product));
    }
    return answer;
  }

  /** Articles (all, or of one category), newest first, as domain.common.news.Articles. */
  private static JsonArray sortedArticles(Backend b, String categoryId) {
    List<JsonObject> found = new ArrayList<>();
    for (JsonElement e : b.list("articles")) {
      JsonObject a = e.getAsJsonObject();
      if (categoryId == null || a.get("category_id").getAsString().equals(categoryId)) found.add(a);
    }
    found.sort((x, y) -> y.get("created_at").getAsString().compareTo(x.get("created_at").getAsString()));
    JsonArray answer = new JsonArray();
    for (JsonObject a : found) answer.add(article(a));
    return answer;
  }

  private static JsonObject article(JsonObject stored) {
    JsonObject a = stored.deepCopy();
    a.remove("category_id");
    a.remove("featured");
    return a;
  }

  private static JsonObject promotionGroup(Backend b, String id) {
    JsonObject group = b.find("promotion_groups", "id", id);
    if (group == null) throw new Backend.Fail(404, 404, "Promotion group not found");
    return group;
  }

  /** The group as domain.PromotionGroup, each section with its products. */
  private static JsonObject group(Backend b, Backend.Request r, JsonObject stored) {
    JsonObject group = new JsonObject();
    group.add("id", stored.get("id"));
    group.add("name", stored.get("name"));
    JsonArray sections = new JsonArray();
    for (JsonElement e : stored.getAsJsonArray("sections")) {
      JsonObject s = e.getAsJsonObject();
      JsonObject section = new JsonObject();
      section.add("id", s.get("id"));
      section.add("name_th", s.get("name_th"));
      section.add("name_en", s.get("name_en"));
      section.add("description", s.get("description"));
      JsonArray products = new JsonArray();
      for (JsonElement id : s.getAsJsonArray("product_ids")) {
        JsonObject product = b.find("products", "id", id.getAsString());
        if (product != null) products.add(product(b, r, product));
      }
      section.add("products", products);
      sections.add(section);
    }
    group.add("sections", sections);
    return group;
  }
}
