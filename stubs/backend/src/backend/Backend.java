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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Backend {

    private final JSONObject store;
    private HttpServer server;
    /**
     * The pictures sent with gallery_add_photo, served at /photos/{id}.
     */
    private final Map<String, byte[]> pictures = new HashMap<>();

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
        server.createContext("/app/embed/polls.php", this::polls);
        server.createContext("/photos/", this::picture);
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
        send(exchange, body.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    /**
     * The polls page: t is the token, p the event id in Base64.
     */
    private void polls(HttpExchange exchange) throws IOException {
        StringBuilder page = new StringBuilder("<html><body><h1>Votaciones</h1>");
        try {
            Map<String, String> f = form(exchange.getRequestBody());
            String id = new String(java.util.Base64.getMimeDecoder().decode(f.getOrDefault("p", "")), StandardCharsets.UTF_8).trim();
            JSONObject event = find(store.getJSONArray("events"), "id", id);
            if (user(f.get("t")) == null || event == null) {
                page.append("<p>Sin acceso</p>");
            } else {
                JSONArray polls = items(event, "polls");
                for (int i = 0; i < polls.length(); i++) {
                    page.append("<h2>").append(polls.getJSONObject(i).getString("question")).append("</h2><ul>");
                    JSONArray options = polls.getJSONObject(i).getJSONArray("options");
                    for (int j = 0; j < options.length(); j++) {
                        page.append("<li>").append(options.getString(j)).append("</li>");
                    }
                    page.append("</ul>");
                }
            }
        } catch (JSONException e) {
            page.append("<p>").append(e.getMessage()).append("</p>");
        }
        send(exchange, page.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    private void picture(HttpExchange exchange) throws IOException {
        byte[] bytes = pictures.get(exchange.getRequestURI().getPath().substring("/photos/".length()));
        if (bytes == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        } else {
            send(exchange, bytes, "image/jpeg");
        }
    }

    private static void send(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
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

    /**
     * The lists each event holds beside its own record.
     */
    static final String[] COLLECTIONS = {"menu", "attendees", "sessions", "categories", "roles", "subroles", "documents",
            "surveys", "sponsor_categories", "blank_pages", "favorites", "notes", "exhibitor_maps", "notifications", "notification_reads", "messages", "boards", "board_messages", "board_reads", "galleries", "polls"};

    /**
     * The calls that answer one of the event's lists as it is stored, and that list.
     */
    static final Map<String, String> LISTS = new HashMap<>();

    static {
        LISTS.put("meetmap_get_menu", "menu");
        LISTS.put("meetmap_get_roles", "roles");
        LISTS.put("meetmap_get_documents", "documents");
        LISTS.put("meetmap_get_surveys", "surveys");
        LISTS.put("sponsor_get_categories", "sponsor_categories");
        LISTS.put("meetmap_blank_pages", "blank_pages");
        LISTS.put("meetmap_get_map_exhibitors", "exhibitor_maps");
        LISTS.put("meetmap_get_notifications", "notifications");
    }

    synchronized JSONObject answer(Map<String, String> f) throws JSONException {
        String action = f.getOrDefault("action", "");
        JSONObject event = find(store.getJSONArray("events"), "id", f.getOrDefault("event", "0"));
        switch (action) {
            case "multievent_get":
                return multieventGet(Integer.parseInt(f.get("multievent")));
            case "attendee_login":
                return login(f.get("email"), f.get("password"));
            case "meetmap_get":
                return event == null ? error(7, "unknown event") : done().put("result", record(event));
            case "attendee_get_event":
                return list(items(event, "attendees"));
            case "session_get_categories":
                return list(items(event, "categories"));
            default:
                break;
        }
        JSONObject user = user(f.get("token"));
        if (user == null) {
            return error(2, "invalid token");
        }
        int userId = user.getInt("id");
        if (LISTS.containsKey(action)) {
            return list(items(event, LISTS.get(action)));
        }
        switch (action) {
            case "multievent_get_my":
                return multieventGetMy(Integer.parseInt(f.get("multievent")), userId);
            case "attendee_is_joined":
                return done().put("state", joinState(event.getInt("id"), userId));
            case "attendee_join_event":
                return join(event, userId, f.getOrDefault("code", ""));
            case "add_log_page":
            case "add_log_filter":
            case "device_register":
                return record(action, f, userId);
            case "notification_get_news":
                return newNotifications(event, userId);
            case "notification_set_readed":
                return setNotificationsRead(event, userId, Integer.parseInt(f.getOrDefault("last_notification", "0")));
            case "notification_add":
                return addNotification(event, userId, f.get("message"));
            case "messages_get_list":
                return chats(event, userId);
            case "messages_get_chat":
                return chat(event, userId, Integer.parseInt(f.get("chat_to")));
            case "messages_send":
                return sendMessage(event, userId, Integer.parseInt(f.get("chat_to")), f.get("message"));
            case "board_get_list":
                return boards(event, userId);
            case "board_get_messages":
                return boardMessages(event, userId, Integer.parseInt(f.get("board")));
            case "board_add_message":
                return addBoardMessage(event, userId, Integer.parseInt(f.get("board")), f.get("message"), Integer.parseInt(f.getOrDefault("reply_of", "0")));
            case "board_like_message":
                return like(event, userId, Integer.parseInt(f.get("message")));
            case "board_get_detail":
                return boardDetail(event, Integer.parseInt(f.get("board")));
            case "gallery_get_list":
                return galleries(event);
            case "gallery_get_photos":
                return photos(Integer.parseInt(f.get("gallery")));
            case "gallery_add_photo":
                return addPhoto(userId, Integer.parseInt(f.get("gallery")), f.get("image"), f.getOrDefault("description", ""));
            case "meetmap_get_subroles":
                return subroles(event);
            case "session_get_all":
                return sessions(event, userId);
            case "favorite_get":
                return favorites(event, userId);
            case "favorite_set":
                return setFavorite(event, userId, Integer.parseInt(f.get("attendee")), f.get("favorite").equals("1"));
            case "attendee_get_notes":
                return notes(event, userId);
            case "attendee_set_note":
                return setNote(event, userId, Integer.parseInt(f.get("attendee")), f.get("note"));
            default:
                return error(1, "unknown action");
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

    private JSONObject multieventGetMy(int id, int user) throws JSONException {
        JSONObject multievent = find(store.getJSONArray("multievents"), "id", id);
        JSONArray events = new JSONArray();
        for (JSONObject event : eventsOf(multievent)) {
            if (joinState(event.getInt("id"), user) == 1) {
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

    /**
     * The event's record without the lists it holds.
     */
    private static JSONObject record(JSONObject event) throws JSONException {
        JSONObject record = new JSONObject(event.toString());
        for (String key : COLLECTIONS) {
            record.remove(key);
        }
        return record;
    }

    private JSONObject subroles(JSONObject event) throws JSONException {
        JSONArray groups = new JSONArray(items(event, "subroles").toString());
        for (int i = 0; i < groups.length(); i++) {
            groups.getJSONObject(i).put("num_items", groups.getJSONObject(i).getJSONArray("items").length());
        }
        return list(groups);
    }

    /**
     * my is 1 for the sessions in this user's agenda (the session's my_users).
     */
    private JSONObject sessions(JSONObject event, int user) throws JSONException {
        JSONArray sessions = new JSONArray(items(event, "sessions").toString());
        for (int i = 0; i < sessions.length(); i++) {
            JSONObject session = sessions.getJSONObject(i);
            JSONArray users = session.optJSONArray("my_users");
            session.remove("my_users");
            session.put("my", contains(users, user) ? 1 : 0);
        }
        return list(sessions);
    }

    private JSONObject favorites(JSONObject event, int user) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject favorite : mine(items(event, "favorites"), user)) {
            results.put(new JSONObject().put("id", favorite.getInt("attendee")));
        }
        return list(results);
    }

    private JSONObject setFavorite(JSONObject event, int user, int attendee, boolean favorite) throws JSONException {
        remove(items(event, "favorites"), user, attendee);
        if (favorite) {
            items(event, "favorites").put(new JSONObject().put("user", user).put("attendee", attendee));
        }
        return done();
    }

    private JSONObject notes(JSONObject event, int user) throws JSONException {
        JSONArray results = new JSONArray();
        for (JSONObject note : mine(items(event, "notes"), user)) {
            results.put(new JSONObject().put("id_user", note.getInt("attendee")).put("note", note.getString("note")));
        }
        return list(results);
    }

    /**
     * An empty note removes it.
     */
    private JSONObject setNote(JSONObject event, int user, int attendee, String note) throws JSONException {
        remove(items(event, "notes"), user, attendee);
        if (!note.isEmpty()) {
            items(event, "notes").put(new JSONObject().put("user", user).put("attendee", attendee).put("note", note));
        }
        return done();
    }

    private JSONObject newNotifications(JSONObject event, int user) throws JSONException {
        JSONObject read = find(items(event, "notification_reads"), "user", user);
        int last = read == null ? 0 : read.getInt("last");
        JSONArray results = new JSONArray();
        JSONArray notifications = items(event, "notifications");
        for (int i = 0; i < notifications.length(); i++) {
            if (notifications.getJSONObject(i).getInt("id") > last) {
                results.put(notifications.getJSONObject(i));
            }
        }
        return list(results);
    }

    private JSONObject setNotificationsRead(JSONObject event, int user, int last) throws JSONException {
        JSONObject read = find(items(event, "notification_reads"), "user", user);
        if (read == null) {
            items(event, "notification_reads").put(new JSONObject().put("user", user).put("last", last));
        } else {
            read.put("last", Math.max(last, read.getInt("last")));
        }
        return done();
    }

    /**
     * Only an organizer of the event may send a notification.
     */
    private JSONObject addNotification(JSONObject event, int user, String message) throws JSONException {
        JSONObject sender = find(items(event, "attendees"), "id", user);
        if (sender == null || sender.optInt("is_organizer") != 1) {
            return error(5, "Solo los organizadores envían notificaciones");
        }
        JSONArray notifications = items(event, "notifications");
        JSONObject notification = new JSONObject().put("id", nextId(notifications)).put("user", user).put("message", message).put("date", now());
        notifications.put(notification);
        return done().put("result", notification);
    }

    /**
     * One row for each person this user has messages with; news counts the unread ones from them.
     */
    private JSONObject chats(JSONObject event, int user) throws JSONException {
        Map<Integer, Integer> news = new java.util.LinkedHashMap<>();
        JSONArray messages = items(event, "messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getInt("from") == user) {
                news.putIfAbsent(message.getInt("to"), 0);
            } else if (message.getInt("to") == user) {
                news.put(message.getInt("from"), news.getOrDefault(message.getInt("from"), 0) + (message.getInt("read") == 0 ? 1 : 0));
            }
        }
        JSONArray results = new JSONArray();
        for (Map.Entry<Integer, Integer> chat : news.entrySet()) {
            results.put(new JSONObject().put("chat_to", chat.getKey()).put("news", chat.getValue()));
        }
        return list(results);
    }

    /**
     * The conversation with chat_to, oldest first; those from chat_to become read.
     */
    private JSONObject chat(JSONObject event, int user, int chatTo) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray messages = items(event, "messages");
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            boolean mine = message.getInt("from") == user && message.getInt("to") == chatTo;
            boolean theirs = message.getInt("from") == chatTo && message.getInt("to") == user;
            if (theirs) {
                message.put("read", 1);
            }
            if (mine || theirs) {
                results.put(shown(message));
            }
        }
        return list(results);
    }

    private JSONObject sendMessage(JSONObject event, int user, int chatTo, String text) throws JSONException {
        JSONArray messages = items(event, "messages");
        JSONObject message = new JSONObject().put("id", nextId(messages)).put("from", user).put("to", chatTo)
                .put("message", text).put("date", now()).put("read", 0);
        messages.put(message);
        return done().put("result", shown(message));
    }

    private static JSONObject shown(JSONObject message) throws JSONException {
        return new JSONObject().put("id", message.getInt("id")).put("sender", message.getInt("from"))
                .put("message", message.getString("message")).put("date", message.getString("date"));
    }

    /**
     * A public board, or a private one open to the user's role or to the user.
     */
    private static boolean mayRead(JSONObject event, JSONObject board, int user) throws JSONException {
        JSONObject attendee = find(items(event, "attendees"), "id", user);
        return board.getInt("private") == 0 || contains(board.optJSONArray("attendees"), user)
                || (attendee != null && contains(board.optJSONArray("roles"), attendee.getInt("role")));
    }

    private JSONObject boards(JSONObject event, int user) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray boards = items(event, "boards");
        for (int i = 0; i < boards.length(); i++) {
            JSONObject board = boards.getJSONObject(i);
            if (mayRead(event, board, user)) {
                int last = lastRead(event, user, board.getInt("id"));
                int news = 0;
                JSONArray messages = items(event, "board_messages");
                for (int j = 0; j < messages.length(); j++) {
                    JSONObject message = messages.getJSONObject(j);
                    if (message.getInt("board") == board.getInt("id") && message.getInt("id") > last && message.getInt("user") != user) {
                        news++;
                    }
                }
                results.put(new JSONObject().put("id", board.getInt("id")).put("name", board.getString("name"))
                        .put("color", board.getString("color")).put("private", board.getInt("private"))
                        .put("desc", board.getString("desc")).put("disabled", board.getInt("disabled")).put("news", news));
            }
        }
        return list(results);
    }

    private int lastRead(JSONObject event, int user, int board) throws JSONException {
        JSONArray reads = items(event, "board_reads");
        for (int i = 0; i < reads.length(); i++) {
            if (reads.getJSONObject(i).getInt("user") == user && reads.getJSONObject(i).getInt("board") == board) {
                return reads.getJSONObject(i).getInt("last");
            }
        }
        return 0;
    }

    /**
     * The board's messages, oldest first, each with its replies; the board counts as read.
     */
    private JSONObject boardMessages(JSONObject event, int user, int board) throws JSONException {
        JSONArray messages = items(event, "board_messages");
        JSONArray results = new JSONArray();
        int last = 0;
        for (int i = 0; i < messages.length(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (message.getInt("board") == board) {
                last = Math.max(last, message.getInt("id"));
                if (message.getInt("reply_of") == 0) {
                    JSONArray replies = new JSONArray();
                    for (int j = 0; j < messages.length(); j++) {
                        if (messages.getJSONObject(j).getInt("reply_of") == message.getInt("id")) {
                            replies.put(boardMessage(messages.getJSONObject(j), user));
                        }
                    }
                    results.put(boardMessage(message, user).put("replies", replies));
                }
            }
        }
        JSONArray reads = items(event, "board_reads");
        for (int i = reads.length() - 1; i >= 0; i--) {
            if (reads.getJSONObject(i).getInt("user") == user && reads.getJSONObject(i).getInt("board") == board) {
                reads.remove(i);
            }
        }
        reads.put(new JSONObject().put("user", user).put("board", board).put("last", last));
        return list(results);
    }

    private static JSONObject boardMessage(JSONObject message, int user) throws JSONException {
        JSONArray likes = message.getJSONArray("likes");
        return new JSONObject().put("id", message.getInt("id")).put("user", message.getInt("user"))
                .put("message", message.getString("message")).put("date", message.getString("date"))
                .put("times_liked", likes.length()).put("liked", contains(likes, user) ? 1 : 0);
    }

    private JSONObject addBoardMessage(JSONObject event, int user, int board, String text, int replyOf) throws JSONException {
        JSONArray messages = items(event, "board_messages");
        JSONObject message = new JSONObject().put("id", nextId(messages)).put("board", board).put("user", user)
                .put("message", text).put("date", now()).put("reply_of", replyOf).put("likes", new JSONArray());
        messages.put(message);
        return done().put("result", boardMessage(message, user).put("replies", new JSONArray()));
    }

    /**
     * Switches the user's like of the message.
     */
    private JSONObject like(JSONObject event, int user, int id) throws JSONException {
        JSONObject message = find(items(event, "board_messages"), "id", id);
        JSONArray likes = message.getJSONArray("likes");
        boolean liked = contains(likes, user);
        for (int i = likes.length() - 1; i >= 0; i--) {
            if (likes.getInt(i) == user) {
                likes.remove(i);
            }
        }
        if (!liked) {
            likes.put(user);
        }
        return done().put("result", new JSONObject().put("id", id).put("times_liked", likes.length()).put("liked", liked ? 0 : 1));
    }

    /**
     * Who may read the board: its attendees and its roles (every one of them for a public board).
     */
    private JSONObject boardDetail(JSONObject event, int id) throws JSONException {
        JSONObject board = find(items(event, "boards"), "id", id);
        JSONArray attendees = new JSONArray();
        JSONArray all = items(event, "attendees");
        for (int i = 0; i < all.length(); i++) {
            if (mayRead(event, board, all.getJSONObject(i).getInt("id"))) {
                attendees.put(all.getJSONObject(i).getInt("id"));
            }
        }
        JSONArray roles = new JSONArray();
        JSONArray allRoles = items(event, "roles");
        for (int i = 0; i < allRoles.length(); i++) {
            int role = allRoles.getJSONObject(i).getInt("id");
            if (board.getInt("private") == 0 || contains(board.optJSONArray("roles"), role)) {
                roles.put(role);
            }
        }
        return done().put("result", new JSONObject().put("attendees", attendees).put("roles", roles));
    }

    private JSONObject galleries(JSONObject event) throws JSONException {
        JSONArray results = new JSONArray();
        JSONArray galleries = items(event, "galleries");
        for (int i = 0; i < galleries.length(); i++) {
            JSONObject gallery = galleries.getJSONObject(i);
            results.put(new JSONObject().put("id", gallery.getInt("id")).put("name", gallery.getString("name"))
                    .put("image", gallery.getString("image")).put("thumb", gallery.getString("thumb"))
                    .put("date", gallery.getString("date")).put("num_photos", items(gallery, "photos").length()));
        }
        return list(results);
    }

    private JSONObject gallery(int id) throws JSONException {
        JSONArray events = store.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONObject gallery = find(items(events.getJSONObject(i), "galleries"), "id", id);
            if (gallery != null) {
                return gallery;
            }
        }
        return null;
    }

    /**
     * The gallery's photos, newest first.
     */
    private JSONObject photos(int id) throws JSONException {
        JSONObject gallery = gallery(id);
        if (gallery == null) {
            return error(8, "unknown gallery");
        }
        JSONArray photos = items(gallery, "photos");
        JSONArray results = new JSONArray();
        for (int i = photos.length() - 1; i >= 0; i--) {
            results.put(photos.getJSONObject(i));
        }
        return list(results);
    }

    /**
     * image is the picture in Base64; the answer's image and thumb are where this server serves it.
     */
    private JSONObject addPhoto(int user, int id, String image, String description) throws JSONException {
        JSONObject gallery = gallery(id);
        if (gallery == null) {
            return error(8, "unknown gallery");
        }
        if (image == null || image.isEmpty()) {
            return error(9, "no image");
        }
        JSONArray photos = items(gallery, "photos");
        // Ids run across every gallery, as /photos/{id} serves them all.
        int photoId = 1;
        JSONArray events = store.getJSONArray("events");
        for (int i = 0; i < events.length(); i++) {
            JSONArray galleries = items(events.getJSONObject(i), "galleries");
            for (int j = 0; j < galleries.length(); j++) {
                photoId = Math.max(photoId, nextId(items(galleries.getJSONObject(j), "photos")));
            }
        }
        pictures.put(String.valueOf(photoId), java.util.Base64.getMimeDecoder().decode(image));
        String url = "http://127.0.0.1:" + port() + "/photos/" + photoId;
        JSONObject photo = new JSONObject().put("id", photoId).put("user", user).put("image", url).put("thumb", url).put("description", description);
        photos.put(photo);
        return done().put("result", photo);
    }

    static int nextId(JSONArray array) throws JSONException {
        int id = 0;
        for (int i = 0; i < array.length(); i++) {
            id = Math.max(id, array.getJSONObject(i).getInt("id"));
        }
        return id + 1;
    }

    /**
     * Server times are Madrid wall-clock times, as the app reads them (ParseLocalTime).
     */
    static String now() {
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(java.util.TimeZone.getTimeZone("Europe/Madrid"));
        return format.format(new java.util.Date());
    }

    // ---- store ----

    static JSONArray items(JSONObject event, String key) throws JSONException {
        if (!event.has(key)) {
            event.put(key, new JSONArray());
        }
        return event.getJSONArray(key);
    }

    static boolean contains(JSONArray array, int value) throws JSONException {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.getInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    static List<JSONObject> mine(JSONArray array, int user) throws JSONException {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            if (array.getJSONObject(i).getInt("user") == user) {
                mine.add(array.getJSONObject(i));
            }
        }
        return mine;
    }

    static void remove(JSONArray array, int user, int attendee) throws JSONException {
        for (int i = array.length() - 1; i >= 0; i--) {
            if (array.getJSONObject(i).getInt("user") == user && array.getJSONObject(i).getInt("attendee") == attendee) {
                array.remove(i);
            }
        }
    }

    static JSONObject list(JSONArray results) throws JSONException {
        return done().put("total", results.length()).put("results", results);
    }

    private List<JSONObject> eventsOf(JSONObject multievent) throws JSONException {
        List<JSONObject> events = new ArrayList<>();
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
