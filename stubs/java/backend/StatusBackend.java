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
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

        /** Files the video under the seed's category and language entries. */
        void join(JsonObject category, JsonObject language) {
            categoryId = category.get("id").getAsInt();
            categoryName = category.get("name").getAsString();
            languageId = language.get("id").getAsInt();
            languageName = language.get("value").getAsString();
        }
    }

    // State, guarded by this object's lock: the seed's categories, languages, search terms and ad ids as read.
    private final JsonObject seed;
    private final List<Video> videos = new ArrayList<>();
    private final List<String[]> registrations = new ArrayList<>();
    private final List<Map<String, Object>> reports = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private final Gson gson = new Gson();
    private HttpServer server;

    private StatusBackend() {
        try (InputStream in = StatusBackend.class.getResourceAsStream("/backend/seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            placeholder(e.getAsJsonObject().get("logo").getAsString());
        }
        for (JsonElement e : seed.getAsJsonArray("videos")) {
            JsonObject o = e.getAsJsonObject();
            Video v = new Video();
            v.id = o.get("id").getAsInt();
            v.title = o.get("title").getAsString();
            v.join(find("categories", "id", o.get("category_id").getAsString()), find("languages", "id", o.get("language_id").getAsString()));
            v.videoOfDay = o.get("video_of_day").getAsInt();
            v.path = o.get("path").getAsString();
            v.thumbnail = o.get("thumbnail").getAsString();
            v.size = o.get("size").getAsString();
            v.view = o.get("view").getAsInt();
            videos.add(v);
            placeholder(v.path);
            placeholder(v.thumbnail);
        }
    }

    private void placeholder(String path) {
        files.put(path, ("placeholder " + path).getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- public API

    /** Starts a server on 127.0.0.1 at the given port (0 = a free port) and returns it, already serving. */
    public static StatusBackend start(int port) {
        StatusBackend backend = new StatusBackend();
        try {
            backend.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not start the backend stand-in on port " + port, e);
        }
        backend.server.createContext("/", backend::handle);
        backend.server.start();
        return backend;
    }

    /** e.g. http://127.0.0.1:8080/statuscorner/public/index.php/api/ */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + API_PREFIX;
    }

    /** e.g. http://127.0.0.1:8080/statuscorner/public/ */
    public String getMediaBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PUBLIC_PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        StatusBackend backend = start(args.length > 0 ? Integer.parseInt(args[0].trim()) : 8080);
        System.out.println("Status 2020 backend stand-in serving at " + backend.getBaseUrl());
        System.out.println("Media at " + backend.getMediaBaseUrl());
        // The HttpServer dispatcher thread keeps the JVM running.
    }

    /** The kept registrations, each {register_id, device_id}, in arrival order. */
    public synchronized List<String[]> getRegistrations() {
        return new ArrayList<>(registrations);
    }

    /** The kept reports ({video_id, phone_id}), in arrival order. */
    public synchronized List<Map<String, Object>> getReports() {
        return new ArrayList<>(reports);
    }

    /** Current view count of a video, -1 when there is no such video. */
    public synchronized int getViews(int videoId) {
        Video v = findVideo(videoId);
        return v == null ? -1 : v.view;
    }

    /** The stored file's bytes at that media path (no leading slash), or null. */
    public synchronized byte[] getStoredFile(String path) {
        return files.get(path);
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        byte[] answer;
        if (path.startsWith(API_PREFIX)) {
            JsonObject json = api(path.substring(API_PREFIX.length()), ex.getRequestHeaders().getFirst("Content-Type"), body);
            answer = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            answer = files.get(path.substring(PUBLIC_PREFIX.length()));
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.sendResponseHeaders(200, answer.length);
            ex.getResponseBody().write(answer);
        }
        ex.close();
    }

    private JsonObject api(String endpoint, String contentType, byte[] body) {
        switch (endpoint) {
            case "category-lang":
                return categoryLang();
            case "video-list":
                return videoList(jsonBody(body));
            case "popular-video":
                return paged(sorted(videos, SORT_MOST_VIEWED), jsonBody(body).get("page").getAsInt(), "Popular videos");
            case "trending-video":
                List<Video> top = sorted(videos, SORT_MOST_VIEWED).subList(0, Math.min(TRENDING_SIZE, videos.size()));
                return videoAnswer(top, top.size(), "Trending videos");
            case "search-list":
                return withData(ok("Search terms"), seed.getAsJsonArray("search_terms"));
            case "search-video":
                return searchVideo(jsonBody(body));
            case "ids-list":
                return idsList();
            case "related-video":
                return relatedVideo(jsonBody(body));
            case "save-viewlike":
                return saveViewLike(jsonBody(body));
            case "register-notificaton":
                return registerNotification(jsonBody(body));
            case "video-upload":
                return videoUpload(contentType, body);
            case "reports":
            default:
                return report(jsonBody(body));
        }
    }

    private static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject fail(String message) {
        JsonObject o = ok(message);
        o.addProperty("status", false);
        return o;
    }

    private static JsonObject withData(JsonObject o, JsonArray data) {
        o.add("data", data);
        return o;
    }

    private static JsonObject jsonBody(byte[] body) {
        return new JsonParser().parse(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A string field of a request; the app's Gson leaves null fields out, read as "". */
    private static String stringField(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    // ---------------------------------------------------------------- helpers over the state

    /** The seed's entry of that list whose field equals the value, case aside; null when none. */
    private JsonObject find(String list, String field, String value) {
        for (JsonElement e : seed.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(field).getAsString().equalsIgnoreCase(value)) {
                return e.getAsJsonObject();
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

    /** Ids grow in upload order, so the newest video has the highest id. */
    private static List<Video> sorted(List<Video> list, int code) {
        Comparator<Video> byId = Comparator.comparingInt(v -> v.id);
        Comparator<Video> order;
        switch (code) {
            case SORT_OLDEST:
                order = byId;
                break;
            case SORT_MOST_VIEWED:
                order = Comparator.<Video>comparingInt(v -> -v.view).thenComparing(byId);
                break;
            case SORT_LEAST_VIEWED:
                order = Comparator.<Video>comparingInt(v -> v.view).thenComparing(byId);
                break;
            default: // SORT_NEWEST
                order = byId.reversed();
        }
        List<Video> out = new ArrayList<>(list);
        out.sort(order);
        return out;
    }

    private static JsonObject videoJson(Video v) {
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
    private static JsonObject videoAnswer(List<Video> page, int total, String message) {
        JsonArray data = new JsonArray();
        for (Video v : page) {
            data.add(videoJson(v));
        }
        JsonObject o = withData(ok(message), data);
        o.addProperty("count", total);
        return o;
    }

    private static JsonObject paged(List<Video> all, int page, String message) {
        int from = Math.min(page * PAGE_SIZE, all.size());
        return videoAnswer(all.subList(from, Math.min(from + PAGE_SIZE, all.size())), all.size(), message);
    }

    // ---------------------------------------------------------------- endpoints

    private JsonObject categoryLang() {
        JsonObject o = ok("Categories and languages");
        o.add("category", seed.getAsJsonArray("categories"));
        o.add("language", seed.getAsJsonArray("languages"));
        return o;
    }

    private JsonObject videoList(JsonObject req) {
        int cId = req.get("c_id").getAsInt();
        int lId = req.get("l_id").getAsInt();
        int sort = req.get("sort").getAsInt();
        List<Video> matching = new ArrayList<>();
        for (Video v : videos) {
            if ((cId == -1 || v.categoryId == cId) && (lId == -1 || v.languageId == lId)) {
                matching.add(v);
            }
        }
        return paged(sorted(matching, sort != -1 ? sort : req.get("order_by").getAsInt()), req.get("page").getAsInt(), "Video list");
    }

    private JsonObject searchVideo(JsonObject req) {
        String needle = stringField(req, "keyword").trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return fail("Please enter a keyword");
        }
        List<Video> matching = new ArrayList<>();
        for (Video v : videos) {
            if (v.title.toLowerCase(Locale.ROOT).contains(needle)) {
                matching.add(v);
            }
        }
        return videoAnswer(sorted(matching, SORT_NEWEST), matching.size(), matching.isEmpty() ? "No videos found" : "Search results");
    }

    private JsonObject idsList() {
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("ads").entrySet()) {
            JsonObject j = new JsonObject();
            j.addProperty("name", e.getKey());
            j.add("value", e.getValue());
            data.add(j);
        }
        return withData(ok("Ad ids"), data);
    }

    private JsonObject relatedVideo(JsonObject req) {
        int videoId = req.get("video_id").getAsInt();
        String categoryName = stringField(req, "category_name");
        List<Video> matching = new ArrayList<>();
        for (Video v : videos) {
            if (v.id != videoId && v.categoryName.equalsIgnoreCase(categoryName)) {
                matching.add(v);
            }
        }
        return videoAnswer(sorted(matching, SORT_NEWEST), matching.size(), "Related videos");
    }

    private JsonObject saveViewLike(JsonObject req) {
        Video v = findVideo(req.get("video_id").getAsInt());
        if (v == null) {
            return fail("Unknown video id " + req.get("video_id"));
        }
        v.view++;
        JsonObject o = ok("View saved");
        o.addProperty("view", String.valueOf(v.view));
        return o;
    }

    private JsonObject registerNotification(JsonObject req) {
        String registerId = stringField(req, "register_id");
        if (registerId.trim().isEmpty()) {
            return fail("register_id is required");
        }
        registrations.removeIf(r -> r[0].equals(registerId));
        registrations.add(new String[]{registerId, stringField(req, "device_id")});
        return ok("Registered");
    }

    private JsonObject report(JsonObject req) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("video_id", req.get("video_id").getAsInt());
        fields.put("phone_id", req.has("phone_id") ? req.get("phone_id").getAsString() : null);
        reports.add(fields);
        return ok("Report received");
    }

    // ---------------------------------------------------------------- upload (multipart/form-data)

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");
    private static final Pattern NAME = Pattern.compile(" name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** Keeps the video and its thumbnail; the video joins its category with 0 views. */
    private JsonObject videoUpload(String contentType, byte[] body) {
        Matcher boundary = BOUNDARY.matcher(contentType);
        boundary.find();
        // ISO-8859-1 maps each byte to one char and back, so the files' bytes come through unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, String> values = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        for (String part : text.split("\r\n--" + Pattern.quote(boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part.substring(0, Math.max(headersEnd, 0)));
            if (headersEnd >= 0 && name.find()) {
                values.put(name.group(1), part.substring(headersEnd + 4));
                fileNames.put(name.group(1), name.group(2));
            }
        }
        JsonObject data = new JsonParser().parse(values.get("upload_data")).getAsJsonObject();

        Video v = new Video();
        v.id = videos.get(videos.size() - 1).id + 1;
        v.title = stringField(data, "u_video_title");
        v.join(find("categories", "id", data.get("u_video_category").getAsString()), find("languages", "value", stringField(data, "u_video_language")));
        v.path = "uploads/videos/" + v.id + "_" + fileNames.get("video_file");
        v.thumbnail = "uploads/thumbs/" + v.id + "_" + fileNames.get("img_file");
        v.size = stringField(data, "u_video_size");
        files.put(v.path, values.get("video_file").getBytes(StandardCharsets.ISO_8859_1));
        files.put(v.thumbnail, values.get("img_file").getBytes(StandardCharsets.ISO_8859_1));
        videos.add(v);
        return ok("Video uploaded");
    }
}
