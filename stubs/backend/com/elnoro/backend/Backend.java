package com.elnoro.backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import io.moquette.broker.ClientDescriptor;
import io.moquette.broker.Server;
import io.moquette.broker.config.IConfig;
import io.moquette.broker.config.MemoryConfig;
import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A replacement for the app's server, written from the app's side of the contract:
 * the JSON API under /newproject/, the update list and APK files
 * under /newproject/android/, and an MQTT broker (Moquette) for the pushes, all in this process
 * and on 127.0.0.1. State is kept in memory ({@link Store}, seeded from seed.json). SMS are not
 * sent: codes and notes are written to the log.
 *
 * Every API answer is HTTP 200, application/json UTF-8, the envelope {state, msg, body}: state
 * 200 with the handler's body, or a {@link Refusal}'s code (one the app knows from
 * MessageUtil.getErrorMsg). Requests are POSTs with a JSON body. Endpoints are registered with
 * {@link #on} by TaskApi and the other *Api classes from the constructor.
 *
 * Settings (system properties): elnoro.backend.port (HTTP port, 0 = a free one, the default),
 * elnoro.backend.seed (seed file). {@link #shared()} also sets elnoro.api.url, elnoro.update.url
 * and elnoro.mqtt.url (read by the app's Const) to point at itself.
 */
public class Backend {

    /** An endpoint: returns the body of a success, or throws a Refusal. */
    public interface Handler {
        Object handle(Request req) throws Exception;
    }

    public static final String BASE = "/newproject/";
    static final Gson GSON = new Gson();

    private static Backend shared;

    private final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private Server broker;

    private Backend() {
        TaskApi.register(this);
        PublishApi.register(this);
        PromotionApi.register(this);
        MoneyApi.register(this);
        AccountApi.register(this);
        ReceiveApi.register(this);
    }

    // ---- life cycle

    /** Starts a new backend with its broker on 127.0.0.1. */
    public static Backend start() {
        Backend b = new Backend();
        try {
            b.startBroker();
            int port = Integer.getInteger("elnoro.backend.port", 0);
            b.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            b.pool = Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-http");
                t.setDaemon(true);
                return t;
            });
            b.http.setExecutor(b.pool);
            b.http.createContext("/", b::serve);
            b.http.start();
        } catch (IOException e) {
            b.stop();
            throw new UncheckedIOException(e);
        }
        log("started: api " + b.apiUrl() + ", mqtt " + b.mqttUrl());
        return b;
    }

    /**
     * The one backend of this JVM (class loader), started on first use; it also points the app's
     * settings elnoro.api.url, elnoro.update.url and elnoro.mqtt.url at itself. Call it before
     * the app's Const class is loaded.
     */
    public static synchronized Backend shared() {
        if (shared == null) {
            Backend b = start();
            System.setProperty("elnoro.api.url", b.apiUrl());
            System.setProperty("elnoro.update.url", b.updateUrl());
            System.setProperty("elnoro.mqtt.url", b.mqttUrl());
            Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
            shared = b;
        }
        return shared;
    }

    public synchronized void stop() {
        synchronized (Backend.class) {
            if (shared == this) {
                shared = null;
            }
        }
        if (http != null) {
            http.stop(0);
            http = null;
        }
        if (pool != null) {
            pool.shutdownNow();
            pool = null;
        }
        if (broker != null) {
            broker.stopServer();
            broker = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        Backend b = start();
        Runtime.getRuntime().addShutdownHook(new Thread(b::stop));
        System.out.println("API base     " + b.apiUrl());
        System.out.println("update list  " + b.updateUrl() + "update_list.jsonp");
        System.out.println("MQTT broker  " + b.mqttUrl());
        System.out.println("app settings -Delnoro.api.url=" + b.apiUrl() + " -Delnoro.update.url=" + b.updateUrl()
                + " -Delnoro.mqtt.url=" + b.mqttUrl());
        Thread.currentThread().join();
    }

    // ---- addresses and parts

    public int port() {
        return http.getAddress().getPort();
    }

    /** Const.ZENNOVO_URL: http://127.0.0.1:PORT/newproject/ */
    public String apiUrl() {
        return "http://127.0.0.1:" + port() + BASE;
    }

    /** Const.UPDATE_URL: the update list and APK files. */
    public String updateUrl() {
        return apiUrl() + "android/";
    }

    public int mqttPort() {
        return broker.getPort();
    }

    public String mqttUrl() {
        return "tcp://127.0.0.1:" + mqttPort();
    }

    public Store store() {
        return store;
    }

    /** Registers (or replaces) the endpoint for a path relative to the base, e.g. "user/login". */
    public void on(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Writes a line to the backend's log (stdout); SMS codes and notes go here. */
    public static void log(String line) {
        System.out.println("[backend " + LocalTime.now().withNano(0) + "] " + line);
    }

    // ---- MQTT

    private void startBroker() throws IOException {
        Properties p = new Properties();
        p.setProperty(IConfig.HOST_PROPERTY_NAME, "127.0.0.1");
        p.setProperty(IConfig.PORT_PROPERTY_NAME, "0");
        p.setProperty(IConfig.WEB_SOCKET_PORT_PROPERTY_NAME, "disabled");
        p.setProperty(IConfig.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        p.setProperty(IConfig.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(IConfig.ENABLE_TELEMETRY_NAME, "false");
        broker = new Server();
        broker.startServer(new MemoryConfig(p));
    }

    /**
     * Publishes a JSON payload (QoS 1, not retained) to a topic, e.g. "<username>@diansima/android"
     * for one member or "WANGCAI_ALL_USER@diansima/android" for all.
     */
    public void publish(String topic, String json) {
        broker.internalPublish(MqttMessageBuilders.publish()
                .topicName(topic)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .retained(false)
                .payload(Unpooled.copiedBuffer(json.getBytes(StandardCharsets.UTF_8)))
                .build(), "elnoro-backend");
        log("push " + topic + " " + json);
    }

    /** The ids of the clients connected to the broker now, e.g. "<username>@android". */
    public List<String> mqttClients() {
        List<String> ids = new ArrayList<>();
        for (ClientDescriptor c : broker.listConnectedClients()) {
            ids.add(c.getClientID());
        }
        return ids;
    }

    // ---- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            byte[] in = ex.getRequestBody().readAllBytes();
            String uri = ex.getRequestURI().getPath();
            String path = uri.startsWith(BASE) ? uri.substring(BASE.length()) : uri;
            if (path.equals("android/update_list.jsonp")) {
                String list;
                int n;
                synchronized (store) {
                    list = GSON.toJson(store.versions);
                    n = store.versions.size();
                }
                send(ex, 200, "application/javascript; charset=utf-8", ("update_list(" + list + ")").getBytes(StandardCharsets.UTF_8));
                log(ex.getRequestMethod() + " " + path + " -> " + n + " version(s)");
            } else if (path.startsWith("android/")) {
                byte[] file;
                synchronized (store) {
                    file = store.files.get(path.substring("android/".length()));
                }
                if (file == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, "application/vnd.android.package-archive", file);
                }
                log(ex.getRequestMethod() + " " + path + " -> " + (file == null ? "404" : file.length + " bytes"));
            } else {
                answer(ex, path, new String(in, StandardCharsets.UTF_8));
            }
        } catch (IOException | RuntimeException e) {
            log("failed " + ex.getRequestURI() + ": " + e);
        }
    }

    private void answer(HttpExchange ex, String path, String text) throws IOException {
        JsonObject env = new JsonObject();
        synchronized (store) {
            try {
                Handler h = routes.get(path);
                if (h == null) {
                    throw new Refusal(1102, "unknown path " + path);
                }
                Object body = h.handle(new Request(path, parse(text), ex.getRequestHeaders().getFirst("Cookie")));
                envelope(env, 200, "success", body);
            } catch (Refusal r) {
                envelope(env, r.code, r.getMessage(), r.body);
            } catch (Exception e) {
                e.printStackTrace();
                envelope(env, 302, "server error: " + e, null);
            }
        }
        // toString keeps "body": null; null fields inside the body are left out (plain Gson).
        send(ex, 200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        int state = env.get("state").getAsInt();
        log(path + " -> " + state + (state == 200 ? "" : " " + env.get("msg").getAsString()));
    }

    private static void envelope(JsonObject env, int state, String msg, Object body) {
        env.addProperty("state", state);
        env.addProperty("msg", msg);
        env.add("body", GSON.toJsonTree(body));
    }

    /** The body as an object; "", null, an empty body or a non-object give an empty object. */
    private static JsonObject parse(String text) {
        if (text.isBlank()) {
            return new JsonObject();
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(text);
        } catch (RuntimeException bad) {
            throw new Refusal(1102, "body is not JSON");
        }
        return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equalsIgnoreCase("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : bytes.length);
        if (!head) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    // ---- helpers for handlers

    /** A list body {list: rows}: list screens need a non-null list. */
    public static Map<String, Object> list(List<?> rows) {
        return Collections.singletonMap("list", rows);
    }

    /** A request: the path and the JSON body (an object; missing keys read as null). */
    public static final class Request {
        public final String path;
        public final JsonObject json;
        /** The Cookie header; the app sends "JSSESSION=1234" while logged in, else null. */
        public final String cookie;

        Request(String path, JsonObject json, String cookie) {
            this.path = path;
            this.json = json;
            this.cookie = cookie;
        }

        private JsonPrimitive value(String key) {
            JsonElement e = json.get(key);
            return e == null || e instanceof JsonNull || !e.isJsonPrimitive() ? null : e.getAsJsonPrimitive();
        }

        /** A string value, or null. */
        public String str(String key) {
            JsonPrimitive v = value(key);
            return v == null ? null : v.getAsString();
        }

        /** A non-empty string value, or a refusal 1254 (incomplete data). */
        public String need(String key) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) {
                throw new Refusal(1254, "missing " + key);
            }
            return s.trim();
        }

        /** An integer value (number or numeric string); def when missing or "", 1102 when not a number. */
        public int integer(String key, int def) {
            BigDecimal n = num(key);
            if (n == null) {
                return def;
            }
            try {
                return n.intValueExact();
            } catch (ArithmeticException e) {
                throw new Refusal(1102, key + " is not an integer");
            }
        }

        /** A number value (number or numeric string); null when missing or "", 1102 when not a number. */
        public BigDecimal num(String key) {
            String s = str(key);
            if (s == null || s.trim().isEmpty()) {
                return null;
            }
            try {
                return new BigDecimal(s.trim());
            } catch (NumberFormatException e) {
                throw new Refusal(1102, key + " is not a number");
            }
        }

        /** The body read into a class (e.g. a copy of the app's request class). */
        public <T> T as(Class<T> type) {
            return GSON.fromJson(json, type);
        }

        /**
         * One page of rows by the body's currentPage (1-based, default 1) and sizePage (default 3,
         * the app's list size); past the end an empty list.
         */
        public <T> List<T> page(List<T> rows) {
            int page = Math.max(1, integer("currentPage", 1));
            int size = integer("sizePage", 3);
            if (size <= 0) {
                size = 3;
            }
            long from = (long) (page - 1) * size;
            if (from >= rows.size()) {
                return Collections.emptyList();
            }
            return rows.subList((int) from, (int) Math.min(rows.size(), from + size));
        }
    }
}
