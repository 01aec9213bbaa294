/*
 * StatusBackend: a stand-in for the Status 2020 backend API (".../statuscorner/public/index.php/api/").
 * It was written from the app's own calls (api.RestApis and its request/response models), holds all of its
 * state in memory, and is seeded from /backend/seed.json on the classpath. It is NOT the real server: every
 * answer is computed from that in-memory state and the request, nothing is persisted, and the seed's media
 * files are small placeholder bytes made at start.
 *
 * Layout: API at /statuscorner/public/index.php/api/<endpoint>, media at GET /statuscorner/public/<path>.
 * Uses only the JDK (com.sun.net.httpserver) and Gson. Binds 127.0.0.1 only.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StatusBackend {

    /** Fixed page size of the paged lists (video-list, popular-video). */
    public static final int PAGE_SIZE = 10;
    /** How many videos trending-video answers. */
    public static final int TRENDING_SIZE = 5;

    public static final String PUBLIC_PREFIX = "/statuscorner/public/";
    public static final String API_PREFIX = PUBLIC_PREFIX + "index.php/api/";

    private static final int SORT_NEWEST = 1;
    private static final int SORT_OLDEST = 2;
    private static final int SORT_MOST_VIEWED = 3;
    private static final int SORT_LEAST_VIEWED = 4;

    private static final String SEED_RESOURCE = "/backend/seed.json";

    // ---------------------------------------------------------------- model

    private static final class Category {
        final int id;
        final String name;
        final String logo;

        Category(int id, String name, String logo) {
            this.id = id;
            this.name = name;
            this.logo = logo;
        }
    }

    private static final class Language {
        final int id;
        final String value;

        Language(int id, String value) {
            this.id = id;
            this.value = value;
        }
    }

    private static final class Video {
        int id;
        String title;
        int categoryId;
        String categoryName;
        int languageId;
        String languageName;
        int videoOfDay;
        String path;
        String thumbnail;
        String size;
        int view;
        long created;
    }

    // ---------------------------------------------------------------- state (guarded by lock)

    private final Object lock = new Object();
    private final List<Category> categories = new ArrayList<>();
    private final List<Language> languages = new ArrayList<>();
    private final List<Video> videos = new ArrayList<>();
    private final List<String[]> searchTerms = new ArrayList<>(); // {id, title}
    private final Map<String, String> adIds = new LinkedHashMap<>();
    private final List<String[]> registrations = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private int nextVideoId;
    private long nextCreated;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private HttpServer server;
    private ExecutorService executor;

    private StatusBackend() {
        loadSeed();
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port) and returns it, already serving. */
    public static StatusBackend start(int port) {
        StatusBackend backend = new StatusBackend();
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            s.createContext("/", backend::handle);
            ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "status-backend");
                t.setDaemon(true);
                return t;
            });
            s.setExecutor(pool);
            s.start();
            backend.server = s;
            backend.executor = pool;
        } catch (IOException e) {
            throw new UncheckedIOException("Could not start the backend stand-in on port " + port, e);
        }
        return backend;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** e.g. http://127.0.0.1:8080/statuscorner/public/index.php/api/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + API_PREFIX;
    }

    /** e.g. http://127.0.0.1:8080/statuscorner/public/ */
    public String getMediaBaseUrl() {
        return "http://127.0.0.1:" + getPort() + PUBLIC_PREFIX;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
        if (executor != null) {
            executor.shutdownNow();
        }
    }

    public static void main(String[] args) {
        int port = 8080;
        if (args.length > 0) {
            port = Integer.parseInt(args[0].trim());
        }
        StatusBackend backend = start(port);
        System.out.println("Status 2020 backend stand-in serving at " + backend.getBaseUrl());
        System.out.println("Media at " + backend.getMediaBaseUrl());
        // The HttpServer dispatcher thread keeps the JVM running.
    }

    /** Copies of the kept registrations, each {register_id, device_id}, in arrival order. */
    public List<String[]> getRegistrations() {
        synchronized (lock) {
            List<String[]> copy = new ArrayList<>();
            for (String[] r : registrations) {
                copy.add(r.clone());
            }
            return Collections.unmodifiableList(copy);
        }
    }

    /** Copies of the kept reports (each the request's JSON fields as a map), in arrival order. */
    public List<Map<String, Object>> getReports() {
        synchronized (lock) {
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> r : reports) {
                copy.add(Collections.unmodifiableMap(new LinkedHashMap<>(r)));
            }
            return Collections.unmodifiableList(copy);
        }
    }

    /** Current view count of a video, -1 when there is no such video. */
    public int getViews(int videoId) {
        synchronized (lock) {
            Video v = findVideo(videoId);
            return v == null ? -1 : v.view;
        }
    }

    /** A copy of the stored file's bytes at that media path (no leading slash), or null. */
    public byte[] getStoredFile(String path) {
        if (path == null) {
            return null;
        }
        String key = path.startsWith("/") ? path.substring(1) : path;
        synchronized (lock) {
            byte[] b = files.get(key);
            return b == null ? null : b.clone();
        }
    }

    // ---------------------------------------------------------------- seed

    private void loadSeed() {
        JsonObject seed;
        try (InputStream in = StatusBackend.class.getResourceAsStream(SEED_RESOURCE)) {
            if (in == null) {
                throw new IllegalStateException("Seed " + SEED_RESOURCE + " not found on the classpath");
            }
            seed = new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read " + SEED_RESOURCE, e);
        }
        synchronized (lock) {
            for (JsonElement e : seed.getAsJsonArray("categories")) {
                JsonObject o = e.getAsJsonObject();
                Category c = new Category(o.get("id").getAsInt(), o.get("name").getAsString(), o.get("logo").getAsString());
                categories.add(c);
                files.put(c.logo, ("placeholder logo " + c.id).getBytes(StandardCharsets.UTF_8));
            }
            for (JsonElement e : seed.getAsJsonArray("languages")) {
                JsonObject o = e.getAsJsonObject();
                languages.add(new Language(o.get("id").getAsInt(), o.get("value").getAsString()));
            }
            long maxCreated = 0;
            int maxId = 0;
            int order = 0;
            for (JsonElement e : seed.getAsJsonArray("videos")) {
                JsonObject o = e.getAsJsonObject();
                order++;
                Video v = new Video();
                v.id = o.get("id").getAsInt();
                v.title = o.get("title").getAsString();
                v.categoryId = o.get("category_id").getAsInt();
                Category c = findCategory(v.categoryId);
                if (c == null) {
                    throw new IllegalStateException("Seed video " + v.id + " names unknown category " + v.categoryId);
                }
                v.categoryName = c.name;
                v.languageId = o.get("language_id").getAsInt();
                Language l = findLanguage(v.languageId);
                if (l == null) {
                    throw new IllegalStateException("Seed video " + v.id + " names unknown language " + v.languageId);
                }
                v.languageName = l.value;
                v.videoOfDay = o.has("video_of_day") ? o.get("video_of_day").getAsInt() : 0;
                v.path = o.get("path").getAsString();
                v.thumbnail = o.get("thumbnail").getAsString();
                v.size = o.has("size") ? o.get("size").getAsString() : "0.0 MB";
                v.view = o.has("view") ? o.get("view").getAsInt() : 0;
                v.created = o.has("created") ? o.get("created").getAsLong() : order;
                videos.add(v);
                maxCreated = Math.max(maxCreated, v.created);
                maxId = Math.max(maxId, v.id);
                files.put(v.path, ("placeholder video " + v.id).getBytes(StandardCharsets.UTF_8));
                files.put(v.thumbnail, ("placeholder thumbnail " + v.id).getBytes(StandardCharsets.UTF_8));
            }
            nextVideoId = maxId + 1;
            nextCreated = maxCreated + 1;
            for (JsonElement e : seed.getAsJsonArray("search_terms")) {
                JsonObject o = e.getAsJsonObject();
                searchTerms.add(new String[]{o.get("id").getAsString(), o.get("title").getAsString()});
            }
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ads").entrySet()) {
                adIds.put(e.getKey(), e.getValue().getAsString());
            }
        }
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** A failed request: answered with status false and this message. */
    private static final class Fail extends Exception {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            if (path.startsWith(API_PREFIX)) {
                String endpoint = path.substring(API_PREFIX.length());
                while (endpoint.endsWith("/")) {
                    endpoint = endpoint.substring(0, endpoint.length() - 1);
                }
                handleApi(ex, method, endpoint);
            } else if (path.startsWith(PUBLIC_PREFIX) && !path.startsWith(PUBLIC_PREFIX + "index.php")) {
                handleMedia(ex, method, path.substring(PUBLIC_PREFIX.length()));
            } else {
                sendJson(ex, 404, fail("Not found: " + path));
            }
        } catch (Exception e) {
            try {
                sendJson(ex, 500, fail("Internal error: " + e));
            } catch (Exception ignored) {
                // the connection is gone
            }
        } finally {
            ex.close();
        }
    }

    private void handleMedia(HttpExchange ex, String method, String key) throws IOException {
        if (!method.equals("GET") && !method.equals("HEAD")) {
            sendJson(ex, 405, fail("Method not allowed"));
            return;
        }
        byte[] bytes;
        synchronized (lock) {
            bytes = files.get(key);
        }
        if (bytes == null) {
            sendJson(ex, 404, fail("No such file: " + key));
            return;
        }
        ex.getResponseHeaders().set("Content-Type", mediaType(key));
        if (method.equals("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(200, -1);
            return;
        }
        ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String mediaType(String key) {
        String k = key.toLowerCase(Locale.ROOT);
        if (k.endsWith(".mp4")) {
            return "video/mp4";
        } else if (k.endsWith(".jpg") || k.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (k.endsWith(".png")) {
            return "image/png";
        } else if (k.endsWith(".gif")) {
            return "image/gif";
        }
        return "application/octet-stream";
    }

    private void handleApi(HttpExchange ex, String method, String endpoint) throws IOException {
        if (!method.equals("GET") && !method.equals("POST")) {
            sendJson(ex, 405, fail("Method not allowed"));
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject answer;
        try {
            switch (endpoint) {
                case "category-lang":
                    answer = categoryLang();
                    break;
                case "video-list":
                    answer = videoList(jsonBody(body));
                    break;
                case "popular-video":
                    answer = popularVideo(jsonBody(body));
                    break;
                case "trending-video":
                    answer = trendingVideo();
                    break;
                case "search-list":
                    answer = searchList();
                    break;
                case "search-video":
                    answer = searchVideo(jsonBody(body));
                    break;
                case "ids-list":
                    answer = idsList();
                    break;
                case "related-video":
                    answer = relatedVideo(jsonBody(body));
                    break;
                case "save-viewlike":
                    answer = saveViewLike(jsonBody(body));
                    break;
                case "register-notificaton":
                    answer = registerNotification(jsonBody(body));
                    break;
                case "video-upload":
                    answer = videoUpload(ex.getRequestHeaders().getFirst("Content-Type"), body);
                    break;
                case "reports":
                    answer = report(jsonBody(body));
                    break;
                default:
                    sendJson(ex, 404, fail("Unknown endpoint: " + endpoint));
                    return;
            }
        } catch (Fail f) {
            answer = fail(f.getMessage());
        }
        sendJson(ex, 200, answer);
    }

    private void sendJson(HttpExchange ex, int code, JsonObject answer) throws IOException {
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (ex.getRequestMethod().equalsIgnoreCase("HEAD")) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(bytes.length));
            ex.sendResponseHeaders(code, -1);
            return;
        }
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", false);
        o.addProperty("message", message);
        return o;
    }

    /** The body as a JSON object; empty, blank or "null" bodies are an empty object. */
    private static JsonObject jsonBody(byte[] body) throws Fail {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty() || text.equals("null")) {
            return new JsonObject();
        }
        return parseObject(text);
    }

    private static JsonObject parseObject(String text) throws Fail {
        JsonElement e;
        try {
            e = new JsonParser().parse(text);
        } catch (JsonParseException | IllegalStateException x) {
            throw new Fail("Malformed JSON request body");
        }
        if (e == null || e.isJsonNull()) {
            return new JsonObject();
        }
        if (!e.isJsonObject()) {
            throw new Fail("Malformed JSON request body: an object was expected");
        }
        return e.getAsJsonObject();
    }

    /** An int field read leniently (number or numeric string); the fallback when missing, null or blank. */
    private static int intField(JsonObject o, String name, int fallback) throws Fail {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return fallback;
        }
        if (!e.isJsonPrimitive()) {
            throw new Fail("Field " + name + " must be a number");
        }
        String s = e.getAsString().trim();
        if (s.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException x) {
            try {
                double d = Double.parseDouble(s);
                if (d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE) {
                    return (int) d;
                }
            } catch (NumberFormatException ignored) {
                // fall through
            }
            throw new Fail("Field " + name + " must be a whole number");
        }
    }

    private static String stringField(JsonObject o, String name) {
        JsonElement e = o.get(name);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---------------------------------------------------------------- helpers over the state (call with lock held)

    private Category findCategory(int id) {
        for (Category c : categories) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    private Language findLanguage(int id) {
        for (Language l : languages) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    private Video findVideo(int id) {
        for (Video v : videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    private static final Comparator<Video> BY_ID = Comparator.comparingInt(v -> v.id);

    private static Comparator<Video> comparatorFor(int code) {
        switch (code) {
            case SORT_OLDEST:
                return Comparator.<Video>comparingLong(v -> v.created).thenComparing(BY_ID);
            case SORT_MOST_VIEWED:
                return Comparator.<Video>comparingInt(v -> -v.view).thenComparing(BY_ID);
            case SORT_LEAST_VIEWED:
                return Comparator.<Video>comparingInt(v -> v.view).thenComparing(BY_ID);
            case SORT_NEWEST:
            default:
                return Comparator.<Video>comparingLong(v -> -v.created).thenComparing(BY_ID);
        }
    }

    private JsonObject videoJson(Video v) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("category_name", v.categoryName);
        o.addProperty("language_id", v.languageId);
        o.addProperty("language_name", v.languageName);
        o.addProperty("video_of_day", v.videoOfDay);
        o.addProperty("path", v.path);
        o.addProperty("thumbnail", v.thumbnail);
        o.addProperty("size", v.size);
        o.addProperty("view", String.valueOf(v.view));
        return o;
    }

    /** status true, data = the given videos, count = total. */
    private JsonObject videoAnswer(List<Video> page, int total, String message) {
        JsonObject o = ok(message);
        JsonArray data = new JsonArray();
        for (Video v : page) {
            data.add(videoJson(v));
        }
        o.add("data", data);
        o.addProperty("count", total);
        return o;
    }

    private JsonObject paged(List<Video> all, int page, String message) {
        int from = (int) Math.min((long) Math.max(page, 0) * PAGE_SIZE, all.size());
        int to = Math.min(from + PAGE_SIZE, all.size());
        return videoAnswer(all.subList(from, to), all.size(), message);
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject categoryLang() {
        synchronized (lock) {
            JsonObject o = ok("Categories and languages");
            JsonArray cats = new JsonArray();
            for (Category c : categories) {
                JsonObject j = new JsonObject();
                j.addProperty("id", c.id);
                j.addProperty("logo", c.logo);
                j.addProperty("name", c.name);
                cats.add(j);
            }
            JsonArray langs = new JsonArray();
            for (Language l : languages) {
                JsonObject j = new JsonObject();
                j.addProperty("id", l.id);
                j.addProperty("value", l.value);
                langs.add(j);
            }
            o.add("category", cats);
            o.add("language", langs);
            return o;
        }
    }

    private JsonObject videoList(JsonObject req) throws Fail {
        int cId = intField(req, "c_id", -1);
        int lId = intField(req, "l_id", -1);
        int sort = intField(req, "sort", -1);
        int orderBy = intField(req, "order_by", -1);
        int page = intField(req, "page", 0);
        int code = sort != -1 ? sort : orderBy;
        synchronized (lock) {
            List<Video> matching = new ArrayList<>();
            for (Video v : videos) {
                if ((cId == -1 || v.categoryId == cId) && (lId == -1 || v.languageId == lId)) {
                    matching.add(v);
                }
            }
            matching.sort(comparatorFor(code));
            return paged(matching, page, "Video list");
        }
    }

    private JsonObject popularVideo(JsonObject req) throws Fail {
        int page = intField(req, "page", 0);
        synchronized (lock) {
            List<Video> all = new ArrayList<>(videos);
            all.sort(comparatorFor(SORT_MOST_VIEWED));
            return paged(all, page, "Popular videos");
        }
    }

    private JsonObject trendingVideo() {
        synchronized (lock) {
            List<Video> all = new ArrayList<>(videos);
            all.sort(comparatorFor(SORT_MOST_VIEWED));
            List<Video> top = all.subList(0, Math.min(TRENDING_SIZE, all.size()));
            return videoAnswer(top, top.size(), "Trending videos");
        }
    }

    private JsonObject searchList() {
        synchronized (lock) {
            JsonObject o = ok("Search terms");
            JsonArray data = new JsonArray();
            for (String[] t : searchTerms) {
                JsonObject j = new JsonObject();
                j.add("id", numberOrString(t[0]));
                j.addProperty("title", t[1]);
                data.add(j);
            }
            o.add("data", data);
            return o;
        }
    }

    private static JsonElement numberOrString(String s) {
        try {
            return new JsonPrimitive(Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return new JsonPrimitive(s);
        }
    }

    private JsonObject searchVideo(JsonObject req) throws Fail {
        String keyword = stringField(req, "keyword");
        if (keyword == null || keyword.trim().isEmpty()) {
            throw new Fail("Please enter a keyword");
        }
        String needle = keyword.trim().toLowerCase(Locale.ROOT);
        synchronized (lock) {
            List<Video> matching = new ArrayList<>();
            for (Video v : videos) {
                if (v.title.toLowerCase(Locale.ROOT).contains(needle)) {
                    matching.add(v);
                }
            }
            matching.sort(comparatorFor(SORT_NEWEST));
            return videoAnswer(matching, matching.size(),
                    matching.isEmpty() ? "No videos found" : "Search results");
        }
    }

    private JsonObject idsList() {
        synchronized (lock) {
            JsonObject o = ok("Ad ids");
            JsonArray data = new JsonArray();
            for (Map.Entry<String, String> e : adIds.entrySet()) {
                JsonObject j = new JsonObject();
                j.addProperty("name", e.getKey());
                j.addProperty("value", e.getValue());
                data.add(j);
            }
            o.add("data", data);
            return o;
        }
    }

    private JsonObject relatedVideo(JsonObject req) throws Fail {
        int videoId = intField(req, "video_id", -1);
        String categoryName = stringField(req, "category_name");
        synchronized (lock) {
            if (categoryName == null || categoryName.trim().isEmpty()) {
                Video self = findVideo(videoId);
                if (self == null) {
                    throw new Fail("Please send a category_name or a known video_id");
                }
                categoryName = self.categoryName;
            }
            String wanted = categoryName.trim();
            List<Video> matching = new ArrayList<>();
            for (Video v : videos) {
                if (v.id != videoId && v.categoryName.equalsIgnoreCase(wanted)) {
                    matching.add(v);
                }
            }
            matching.sort(comparatorFor(SORT_NEWEST));
            return videoAnswer(matching, matching.size(), "Related videos");
        }
    }

    private JsonObject saveViewLike(JsonObject req) throws Fail {
        int videoId = intField(req, "video_id", -1);
        synchronized (lock) {
            Video v = findVideo(videoId);
            if (v == null) {
                throw new Fail("Unknown video id " + videoId);
            }
            v.view++;
            JsonObject o = ok("View saved");
            o.addProperty("view", String.valueOf(v.view));
            return o;
        }
    }

    private JsonObject registerNotification(JsonObject req) throws Fail {
        String registerId = stringField(req, "register_id");
        String deviceId = stringField(req, "device_id");
        if (registerId == null || registerId.trim().isEmpty()) {
            throw new Fail("register_id is required");
        }
        String[] entry = {registerId, deviceId == null ? "" : deviceId};
        synchronized (lock) {
            for (int i = 0; i < registrations.size(); i++) {
                if (registrations.get(i)[0].equals(registerId)) {
                    registrations.set(i, entry);
                    return ok("Registration updated");
                }
            }
            registrations.add(entry);
            return ok("Registered");
        }
    }

    private JsonObject report(JsonObject req) throws Fail {
        int videoId = intField(req, "video_id", -1);
        Map<String, Object> fields = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            fields.put(e.getKey(), toPlain(e.getValue()));
        }
        synchronized (lock) {
            if (findVideo(videoId) == null) {
                throw new Fail("Unknown video id " + videoId);
            }
            reports.add(fields);
            return ok("Report received");
        }
    }

    /** JSON to plain Java: whole numbers as Integer (Long when large), other numbers Double, objects as maps. */
    private Object toPlain(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        if (e.isJsonPrimitive()) {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                return p.getAsBoolean();
            }
            if (p.isNumber()) {
                String s = p.getAsString();
                if (s.indexOf('.') < 0 && s.indexOf('e') < 0 && s.indexOf('E') < 0) {
                    try {
                        return Integer.parseInt(s);
                    } catch (NumberFormatException x) {
                        try {
                            return Long.parseLong(s);
                        } catch (NumberFormatException ignored) {
                            // fall through to double
                        }
                    }
                }
                return p.getAsDouble();
            }
            return p.getAsString();
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement x : e.getAsJsonArray()) {
                list.add(toPlain(x));
            }
            return Collections.unmodifiableList(list);
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) {
            map.put(x.getKey(), toPlain(x.getValue()));
        }
        return Collections.unmodifiableMap(map);
    }

    // ---------------------------------------------------------------- upload (multipart/form-data)

    private static final class Part {
        String name;
        String filename; // null for a plain field
        byte[] data;
    }

    private JsonObject videoUpload(String contentType, byte[] body) throws Fail {
        String boundary = boundaryOf(contentType);
        if (boundary == null) {
            throw new Fail("A multipart/form-data body with a boundary was expected");
        }
        Map<String, Part> parts = new LinkedHashMap<>();
        for (Part p : parseMultipart(body, boundary)) {
            if (p.name != null && !parts.containsKey(p.name)) {
                parts.put(p.name, p);
            }
        }
        Part dataPart = parts.get("upload_data");
        if (dataPart == null) {
            throw new Fail("upload_data is missing");
        }
        String dataText = new String(dataPart.data, StandardCharsets.UTF_8).trim();
        if (dataText.isEmpty() || dataText.equals("null")) {
            throw new Fail("upload_data is missing");
        }
        JsonObject data = parseObject(dataText);
        Part videoPart = parts.get("video_file");
        if (videoPart == null || videoPart.data.length == 0) {
            throw new Fail("The video file is missing");
        }
        Part imagePart = parts.get("img_file");
        int categoryId = intField(data, "u_video_category", Integer.MIN_VALUE);
        String languageName = stringField(data, "u_video_language");
        String title = stringField(data, "u_video_title");
        String size = stringField(data, "u_video_size");

        synchronized (lock) {
            Category category = findCategory(categoryId);
            if (category == null) {
                throw new Fail(categoryId == Integer.MIN_VALUE ? "The video category is missing"
                        : "Unknown video category " + categoryId);
            }
            Language language = null;
            if (languageName != null) {
                for (Language l : languages) {
                    if (l.value.equalsIgnoreCase(languageName.trim())) {
                        language = l;
                        break;
                    }
                }
            }
            Video v = new Video();
            v.id = nextVideoId++;
            v.created = nextCreated++;
            v.title = title == null || title.trim().isEmpty() ? "Untitled" : title.trim();
            v.categoryId = category.id;
            v.categoryName = category.name;
            v.languageId = language == null ? 0 : language.id;
            v.languageName = language == null ? (languageName == null ? "" : languageName.trim()) : language.value;
            v.videoOfDay = 0;
            v.path = "uploads/videos/" + v.id + "_" + safeName(videoPart.filename, "video.mp4");
            files.put(v.path, videoPart.data);
            if (imagePart != null && imagePart.data.length > 0) {
                v.thumbnail = "uploads/thumbs/" + v.id + "_" + safeName(imagePart.filename, "thumb.jpg");
                files.put(v.thumbnail, imagePart.data);
            } else {
                v.thumbnail = "";
            }
            v.size = size == null || size.trim().isEmpty()
                    ? String.format(Locale.ROOT, "%.1f MB", videoPart.data.length / (1024.0 * 1024.0))
                    : size.trim();
            v.view = 0;
            videos.add(v);
            JsonObject o = ok("Video uploaded");
            o.add("video", videoJson(v));
            return o;
        }
    }

    private static String safeName(String filename, String fallback) {
        if (filename == null) {
            return fallback;
        }
        String name = filename;
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        name = name.substring(slash + 1);
        name = name.replaceAll("[^A-Za-z0-9._-]", "_");
        if (name.isEmpty() || name.matches("\\.+")) {
            return fallback;
        }
        return name;
    }

    private static String boundaryOf(String contentType) {
        if (contentType == null || !contentType.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            return null;
        }
        String b = headerParam(contentType, "boundary");
        return b == null || b.isEmpty() ? null : b;
    }

    /** A parameter of a header value such as `form-data; name="x"; filename="y"` (quotes optional). */
    private static String headerParam(String header, String param) {
        int i = 0;
        int n = header.length();
        // skip the main value
        while (i < n && header.charAt(i) != ';') {
            i++;
        }
        while (i < n) {
            i++; // skip ';'
            while (i < n && Character.isWhitespace(header.charAt(i))) {
                i++;
            }
            int keyStart = i;
            while (i < n && header.charAt(i) != '=' && header.charAt(i) != ';') {
                i++;
            }
            String key = header.substring(keyStart, i).trim();
            String value = "";
            if (i < n && header.charAt(i) == '=') {
                i++;
                while (i < n && Character.isWhitespace(header.charAt(i))) {
                    i++;
                }
                StringBuilder sb = new StringBuilder();
                if (i < n && header.charAt(i) == '"') {
                    i++;
                    while (i < n && header.charAt(i) != '"') {
                        char c = header.charAt(i);
                        if (c == '\\' && i + 1 < n) {
                            i++;
                            c = header.charAt(i);
                        }
                        sb.append(c);
                        i++;
                    }
                    i++; // closing quote
                    while (i < n && header.charAt(i) != ';') {
                        i++;
                    }
                } else {
                    while (i < n && header.charAt(i) != ';') {
                        sb.append(header.charAt(i));
                        i++;
                    }
                }
                value = sb.toString().trim();
            }
            if (key.equalsIgnoreCase(param)) {
                return value;
            }
        }
        return null;
    }

    /** Splits a multipart body into parts, working on bytes throughout. */
    private static List<Part> parseMultipart(byte[] body, String boundary) throws Fail {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        if (pos < 0) {
            throw new Fail("Malformed multipart body: no boundary found");
        }
        pos += delimiter.length;
        while (true) {
            // "--" after a delimiter closes the body
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
                break;
            }
            // skip transport padding and the CRLF after the delimiter line
            while (pos < body.length && (body[pos] == ' ' || body[pos] == '\t')) {
                pos++;
            }
            if (pos + 1 < body.length && body[pos] == '\r' && body[pos + 1] == '\n') {
                pos += 2;
            } else if (pos < body.length && body[pos] == '\n') {
                pos += 1;
            }
            if (pos >= body.length) {
                break;
            }
            int headersStart = pos;
            int headersEnd;
            int contentStart;
            if (body.length - pos >= 2 && body[pos] == '\r' && body[pos + 1] == '\n') {
                headersEnd = pos; // no headers at all
                contentStart = pos + 2;
            } else {
                headersEnd = indexOf(body, headerEnd, pos);
                if (headersEnd < 0) {
                    throw new Fail("Malformed multipart body: unterminated part headers");
                }
                contentStart = headersEnd + headerEnd.length;
            }
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                throw new Fail("Malformed multipart body: missing closing boundary");
            }
            Part part = new Part();
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            for (String line : headers.split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    continue;
                }
                String name = line.substring(0, colon).trim();
                String value = line.substring(colon + 1).trim();
                if (name.equalsIgnoreCase("Content-Disposition")) {
                    part.name = headerParam(value, "name");
                    part.filename = headerParam(value, "filename");
                }
            }
            byte[] content = new byte[contentEnd - contentStart];
            System.arraycopy(body, contentStart, content, 0, content.length);
            part.data = content;
            parts.add(part);
            pos = contentEnd + nextDelimiter.length;
        }
        return parts;
    }

    private static int indexOf(byte[] haystack, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= haystack.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (haystack[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
