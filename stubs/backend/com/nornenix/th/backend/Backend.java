// Stand-in for the app's HTTP API (domain/api/ApiClient.kt), which can't be had here: a plain JDK
// HttpServer on this machine with in-memory state seeded from backend.json (stubs/data). Each area's
// routes live in a *Routes class beside this one; every answer is computed from the request and the state.
package com.nornenix.th.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {
  public static final int PORT = 18080;
  public static final Gson GSON = new GsonBuilder().serializeNulls().create();
  private static Backend instance;

  /** The whole state; areas keep their collections under their own keys. */
  public JsonObject data;
  /** Requests received, newest last, as "METHOD path", for tests that check what the app sent. */
  public final List<String> log = new ArrayList<>();
  private final List<Route> routes = new ArrayList<>();
  private HttpServer server;
  private int nextId = 1000;

  public interface Handler {
    Object handle(Request request);
  }

  /** An error answer: the status and the body {code, message} that domain.common.Error reads. */
  public static class Fail extends RuntimeException {
    public final int status;
    public final int code;

    public Fail(int status, int code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }
  }

  public static class Request {
    public String method;
    public String path;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public JsonObject body = new JsonObject();
    public byte[] raw = new byte[0];
    public String token;

    public String query(String name) {
      return query.get(name);
    }

    public String param(String name) {
      return params.get(name);
    }

    public String str(String name) {
      JsonElement e = body.get(name);
      return e == null || e.isJsonNull() ? null : e.getAsString();
    }
  }

  private static class Route {
    final String method;
    final Pattern pattern;
    final List<String> names = new ArrayList<>();
    final Handler handler;

    Route(String method, String path, Handler handler) {
      this.method = method;
      this.handler = handler;
      Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(path);
      StringBuffer regex = new StringBuffer();
      while (m.find()) {
        names.add(m.group(1));
        m.appendReplacement(regex, "([^/]+)");
      }
      m.appendTail(regex);
      pattern = Pattern.compile(regex.toString());
    }
  }

  /** The one server of this JVM, started on first use. */
  public static synchronized Backend get() {
    if (instance == null) {
      instance = new Backend();
      instance.start();
    }
    return instance;
  }

  public Backend() {
    reset();
    Routes.registerAll(this);
  }

  /** Back to the seeded state. */
  public synchronized void reset() {
    try (InputStream in = Backend.class.getResourceAsStream("/backend.json")) {
      data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    log.clear();
  }

  public void route(String method, String path, Handler handler) {
    routes.add(new Route(method, path, handler));
  }

  public synchronized String newId() {
    return String.valueOf(nextId++);
  }

  public JsonArray list(String key) {
    if (!data.has(key)) data.add(key, new JsonArray());
    return data.getAsJsonArray(key);
  }

  public JsonObject find(String key, String field, String value) {
    for (JsonElement e : list(key)) {
      JsonElement v = e.getAsJsonObject().get(field);
      if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
    }
    return null;
  }

  /** The signed-in user of the request's bearer token, or a 401 like the real API. */
  public JsonObject user(Request request) {
    JsonObject session = request.token == null ? null : find("sessions", "token", request.token);
    if (session == null) throw new Fail(401, 401, "Unauthorized");
    return find("users", "id", session.get("user_id").getAsString());
  }

  /** Starts a session for the user and answers what LoginResponse reads. */
  public JsonObject login(JsonObject user) {
    JsonObject session = new JsonObject();
    session.addProperty("token", "t" + newId());
    session.addProperty("user_id", user.get("id").getAsString());
    list("sessions").add(session);
    JsonObject answer = new JsonObject();
    answer.addProperty("accessToken", session.get("token").getAsString());
    answer.addProperty("refreshToken", "r" + session.get("token").getAsString());
    return answer;
  }

  /** One page of a list as domain.common.Page reads it (entities, pageInformation). */
  public static JsonObject page(JsonArray items, int page, int size) {
    JsonArray part = new JsonArray();
    int from = Math.max(0, (page - 1) * size);
    for (int i = from; i < Math.min(items.size(), from + size); i++) part.add(items.get(i));
    JsonObject info = new JsonObject();
    info.addProperty("page", page);
    info.addProperty("numberOfPage", Math.max(1, (items.size() + size - 1) / size));
    info.addProperty("nextPageId", from + size < items.size() ? String.valueOf(page + 1) : null);
    JsonObject answer = new JsonObject();
    answer.add("entities", part);
    answer.add("pageInformation", info);
    return answer;
  }

  public static JsonObject simple(String message) {
    JsonObject answer = new JsonObject();
    answer.addProperty("message", message);
    answer.addProperty("success", true);
    return answer;
  }

  public void start() {
    try {
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
    server.createContext("/", this::serve);
    server.start();
  }

  public void stop() {
    server.stop(0);
  }

  private void serve(HttpExchange exchange) throws IOException {
    Request request = new Request();
    request.method = exchange.getRequestMethod();
    String path = exchange.getRequestURI().getPath().replaceFirst("^/(api|ma)/", "").replaceAll("^/+|/+$", "");
    request.path = path;
    String q = exchange.getRequestURI().getRawQuery();
    if (q != null) {
      for (String pair : q.split("&")) {
        String[] kv = pair.split("=", 2);
        request.query.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
      }
    }
    String auth = exchange.getRequestHeaders().getFirst("Authorization");
    if (auth != null && auth.startsWith("Bearer ")) request.token = auth.substring(7).trim();
    try (InputStream in = exchange.getRequestBody()) {
      request.raw = in.readAllBytes();
    }
    String type = exchange.getRequestHeaders().getFirst("Content-Type");
    if (request.raw.length > 0 && (type == null || type.contains("json"))) {
      JsonElement body = JsonParser.parseString(new String(request.raw, StandardCharsets.UTF_8));
      if (body.isJsonObject()) request.body = body.getAsJsonObject();
    }
    int status = 200;
    Object answer;
    synchronized (this) {
      log.add(request.method + " " + path);
      try {
        answer = dispatch(request);
      } catch (Fail f) {
        status = f.status;
        JsonObject error = new JsonObject();
        error.addProperty("code", f.code);
        error.addProperty("message", f.getMessage());
        answer = error;
      }
    }
    byte[] bytes;
    if (answer instanceof byte[]) {
      bytes = (byte[]) answer;
      exchange.getResponseHeaders().add("Content-Type", "image/png");
    } else if (answer instanceof String && ((String) answer).startsWith("<")) {
      bytes = ((String) answer).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
    } else {
      bytes = GSON.toJson(answer == null ? JsonNull.INSTANCE : answer).getBytes(StandardCharsets.UTF_8);
      exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
    }
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private Object dispatch(Request request) {
    for (Route route : routes) {
      if (!route.method.equals(request.method)) continue;
      Matcher m = route.pattern.matcher(request.path);
      if (!m.matches()) continue;
      for (int i = 0; i < route.names.size(); i++) request.params.put(route.names.get(i), m.group(i + 1));
      return route.handler.handle(request);
    }
    throw new Fail(404, 404, "Not found: " + request.method + " " + request.path);
  }
}
