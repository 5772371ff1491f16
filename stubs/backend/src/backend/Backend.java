/*
 * Stand-in for the event backend of API.md (the real one can't be had): a small HTTP server doing
 * its work over an in-memory store loaded from a JSON data file. Start it with a port and a data
 * file: java backend.Backend 8089 stubs/backend/data.json
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

public class Backend {

    private final JSONObject store;
    private HttpServer server;

    public Backend(String data) throws JSONException {
        store = new JSONObject(data);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8));
        backend.start(Integer.parseInt(args[0]));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/index.php", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The store, for a test that checks what a call changed.
     */
    public JSONObject store() {
        return store;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try {
            body = answer(form(exchange.getRequestBody())).toString();
        } catch (JSONException e) {
            body = "{\"error\":9,\"error_name\":\"" + e.getMessage().replace('"', '\'') + "\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> form(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    synchronized JSONObject answer(Map<String, String> f) throws JSONException {
        String action = f.getOrDefault("action", "");
        switch (action) {
            case "multievent_get":
                return multieventGet(Integer.parseInt(f.get("multievent")));
            case "multievent_get_my":
                return multieventGetMy(Integer.parseInt(f.get("multievent")), f.get("token"));
            case "attendee_login":
                return login(f.get("email"), f.get("password"));
            case "attendee_is_joined":
            case "attendee_join_event":
            case "add_log_page":
            case "add_log_filter":
            case "device_register":
                break;
            default:
                return error(1, "unknown action");
        }
        JSONObject user = user(f.get("token"));
        if (user == null) {
            return error(2, "invalid token");
        }
        int event = Integer.parseInt(f.getOrDefault("event", "0"));
        switch (action) {
            case "attendee_is_joined":
                return done().put("state", joinState(event, user.getInt("id")));
            case "add_log_page":
            case "add_log_filter":
            case "device_register":
                return record(action, f, user.getInt("id"));
            default:
                return join(find(store.getJSONArray("events"), "id", event), user.getInt("id"), f.getOrDefault("code", ""));
        }
    }

    // ---- answers ----

    private JSONObject multieventGet(int id) throws JSONException {
        JSONObject multievent = find(store.getJSONArray("multievents"), "id", id);
        if (multievent == null) {
            return error(6, "unknown multievent");
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : eventsOf(multievent)) {
            events.put(new JSONObject().put("id", event.getInt("id")).put("title", event.getString("title"))
                    .put("logo", event.getString("logo")).put("date_start", event.getString("date_start"))
                    .put("date_end", event.getString("date_end")).put("location", event.getString("location")));
        }
        return done().put("result", new JSONObject().put("title", multievent.getString("title"))
                .put("logo", multievent.getString("logo")).put("events", events));
    }

    private JSONObject multieventGetMy(int id, String token) throws JSONException {
        JSONObject user = user(token);
        JSONObject multievent = find(store.getJSONArray("multievents"), "id", id);
        if (user == null) {
            return error(2, "invalid token");
        }
        JSONArray events = new JSONArray();
        for (JSONObject event : eventsOf(multievent)) {
            if (joinState(event.getInt("id"), user.getInt("id")) == 1) {
                events.put(new JSONObject().put("id", event.getInt("id")));
            }
        }
        return done().put("result", new JSONObject().put("events", events));
    }

    private JSONObject login(String email, String password) throws JSONException {
        JSONObject user = find(store.getJSONArray("users"), "email", email);
        if (user == null || !user.getString("password").equals(password)) {
            return error(3, "Correo o contraseña incorrectos");
        }
        return done().put("result", new JSONObject().put("id", user.getInt("id")).put("token", user.getString("token")));
    }

    /**
     * An event with perms_access_code 1 joins at once with its event_code; any other records a
     * request that the organizers answer.
     */
    private JSONObject join(JSONObject event, int user, String code) throws JSONException {
        int state = 2;
        if (event.optInt("perms_access_code") == 1) {
            if (!event.optString("event_code").equals(code)) {
                return error(4, "Código incorrecto");
            }
            state = 1;
        }
        store.getJSONArray("joins").put(new JSONObject().put("event", event.getInt("id")).put("user", user).put("state", state));
        return done().put("state", state);
    }

    /**
     * Keeps a visit, a filter or a push token in the store's "logs", with the user who sent it.
     */
    private JSONObject record(String action, Map<String, String> f, int user) throws JSONException {
        JSONObject log = new JSONObject(f).put("user", user);
        log.remove("token");
        if (!store.has("logs")) {
            store.put("logs", new JSONArray());
        }
        store.getJSONArray("logs").put(log.put("action", action));
        return done();
    }

    // ---- store ----

    private java.util.List<JSONObject> eventsOf(JSONObject multievent) throws JSONException {
        java.util.List<JSONObject> events = new java.util.ArrayList<>();
        JSONArray ids = multievent.getJSONArray("events");
        for (int i = 0; i < ids.length(); i++) {
            events.add(find(store.getJSONArray("events"), "id", ids.getInt(i)));
        }
        return events;
    }

    JSONObject user(String token) throws JSONException {
        return token == null || token.isEmpty() ? null : find(store.getJSONArray("users"), "token", token);
    }

    int joinState(int event, int user) throws JSONException {
        JSONArray joins = store.getJSONArray("joins");
        for (int i = 0; i < joins.length(); i++) {
            JSONObject join = joins.getJSONObject(i);
            if (join.getInt("event") == event && join.getInt("user") == user) {
                return join.getInt("state");
            }
        }
        return 0;
    }

    static JSONObject find(JSONArray array, String key, Object value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            if (String.valueOf(item.get(key)).equals(String.valueOf(value))) {
                return item;
            }
        }
        return null;
    }

    static JSONObject done() throws JSONException {
        return new JSONObject().put("error", 0).put("error_name", "");
    }

    static JSONObject error(int code, String name) throws JSONException {
        return new JSONObject().put("error", code).put("error_name", name);
    }
}
