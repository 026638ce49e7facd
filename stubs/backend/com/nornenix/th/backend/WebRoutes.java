// Part of the backend stand-in (Backend.java): the pictures and web pages the app loads from its host.
package com.nornenix.th.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import javax.imageio.ImageIO;

/**
 * What the app loads beside the API from the same host: pictures (img/..., web/maintenance.png), each a
 * placeholder PNG of one solid colour telling its kind (product, maintenance, banner or section), and the
 * pages of its web views: a short page with the item's own name and description where the data holds an
 * item with that url (articles, news, pharmacy banners and contents), else the document's name.
 */
final class WebRoutes {
  private WebRoutes() {}

  private static final int PRODUCT = 0xF5A623;
  private static final int MAINTENANCE = 0x9E9E9E;
  private static final int BANNER = 0x26A69A;

  static void register(Backend b) {
    b.route("GET", "img/{name}", r -> picture(b, r.path));
    b.route("GET", "web/{name}", r -> picture(b, r.path));
    // Terms, privacy, card benefits, telepharmacy, consents and FAQ by language; the CSR page.
    for (String document : new String[] {"terms/{lang}/{name}", "(?:th|en)/{name}", "corporate-social-responsibility"}) {
      b.route("GET", document, r -> page(name(r.path), null));
    }
    for (String item : new String[] {"web/{kind}/{id}", "pharmacy/{id}"}) {
      b.route("GET", item, r -> {
        JsonObject found = withUrl(b.data, "/" + r.path);
        if (found == null) throw new Backend.Fail(404, 404, "No page " + r.path);
        String title = text(found, "name", "title");
        return page(title == null ? name(r.path) : title, text(found, "description", "text"));
      });
    }
  }

  /** The kind is the data's top-level key that names the picture: products, maintenance, the rest banners. */
  private static byte[] picture(Backend b, String path) {
    int colour = BANNER;
    for (Map.Entry<String, JsonElement> e : b.data.entrySet()) {
      if (!e.getValue().toString().contains("/" + path + "\"")) continue;
      if (e.getKey().equals("products")) colour = PRODUCT;
      if (e.getKey().equals("maintenance")) colour = MAINTENANCE;
      break;
    }
    BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
    for (int x = 0; x < 96; x++) {
      for (int y = 0; y < 96; y++) image.setRGB(x, y, colour);
    }
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    try {
      ImageIO.write(image, "png", png);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return png.toByteArray();
  }

  /** The document's name from its path: "en/privacy-policy.html" gives "privacy policy". */
  private static String name(String path) {
    return path.replaceFirst(".*/", "").replaceFirst("\\.html$", "").replaceAll("[-_]", " ");
  }

  private static String page(String title, String text) {
    title = escape(title.substring(0, 1).toUpperCase() + title.substring(1));
    return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
        + "</h1>" + (text == null ? "" : "<p>" + escape(text) + "</p>") + "</body></html>";
  }

  /** The first object anywhere in the data whose url ends with the path. */
  private static JsonObject withUrl(JsonElement e, String path) {
    if (e.isJsonArray()) {
      for (JsonElement child : e.getAsJsonArray()) {
        JsonObject found = withUrl(child, path);
        if (found != null) return found;
      }
    } else if (e.isJsonObject()) {
      JsonObject o = e.getAsJsonObject();
      String url = text(o, "url");
      if (url != null && url.endsWith(path)) return o;
      for (Map.Entry<String, JsonElement> child : o.entrySet()) {
        JsonObject found = withUrl(child.getValue(), path);
        if (found != null) return found;
      }
    }
    return null;
  }

  /** The first of the fields that holds a string. */
  private static String text(JsonObject o, String... fields) {
    for (String field : fields) {
      JsonElement e = o.get(field);
      if (e != null && e.isJsonPrimitive()) return e.getAsString();
    }
    return null;
  }

  private static String escape(String s) {
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
  }
}
