package stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Replacement for the app's HTTP API (network/ColorApi.kt, app/abtest/AbTestApi.kt, the FCM token
 * upload) on this machine, answering from the data set in stubs/server/data.
 *
 * <p>Start: {@code ApiServer PORT [--data DIR] [--state DIR]}; port 0 takes any free port. It prints
 * {@code API replacement listening on http://127.0.0.1:PORT}. Feedback and FCM tokens are appended
 * to feedback.jsonl and tokens.jsonl in the state folder. See stubs/server/README.md.
 */
public final class ApiServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final HttpServer http;
    private final DataSet data;
    private final Path stateDir;
    private final List<Object[]> routes;

    private ApiServer(HttpServer http, DataSet data, Path stateDir) {
        this.http = http;
        this.data = data;
        this.stateDir = stateDir;
        this.routes = makeRoutes();
    }

    /** Starts a server on 127.0.0.1:{@code port} (0: any free port). */
    public static ApiServer start(int port, Path dataDir, Path stateDir) throws IOException {
        Files.createDirectories(stateDir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        ApiServer server = new ApiServer(http, new DataSet(dataDir), stateDir);
        http.createContext("/", server::handle);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-replacement");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        return server;
    }

    /** The base URL to give the app, e.g. http://127.0.0.1:38123 */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Path stateDir() {
        return stateDir;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = 0;
        Path dataDir = defaultDataDir();
        Path stateDir = Path.of(System.getProperty("java.io.tmpdir"), "api-replacement");
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--data" -> dataDir = Path.of(args[++i]);
                case "--state" -> stateDir = Path.of(args[++i]);
                default -> port = Integer.parseInt(args[i]);
            }
        }
        ApiServer server = start(port, dataDir, stateDir);
        System.out.println("API replacement listening on " + server.url() + " (state in " + stateDir + ")");
        System.out.flush();
    }

    /** stubs/server/data, from the project folder or from stubs/server itself. */
    public static Path defaultDataDir() {
        for (String candidate : new String[]{"stubs/server/data", "data", "../stubs/server/data"}) {
            Path p = Path.of(candidate);
            if (Files.isRegularFile(p.resolve("images.json"))) return p;
        }
        return Path.of("stubs/server/data");
    }

    // ---- routing -----------------------------------------------------------------------------

    private interface Route {
        Object answer(Request request) throws IOException;
    }

    private record Request(String method, Matcher path, Map<String, String> query, String body, String base) {
        int number(String name, int fallback) {
            String v = query.get(name);
            if (v == null || v.isEmpty()) return fallback;
            try {
                return Math.max(0, Integer.parseInt(v));
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        String text(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }
    }

    /** A finished answer that is not the usual HttpResult: raw JSON or file bytes. */
    private record Raw(int code, String type, byte[] bytes) {
    }

    private List<Object[]> makeRoutes() {
        return List.of(
            route("GET", "/api/v1/library/category", this::categories),
            route("GET", "/api/v1/library/image", this::libraryImages),
            route("GET", "/api/v1/library/image/([^/]+)", this::imageDetail),
            route("GET", "/api/v1/library/carousel", r -> obj("carouselList", data.resolve(data.banners, r.base()))),
            route("GET", "/api/v1/library/activity", r -> data.resolve(data.activity, r.base())),
            route("POST", "/api/v1/library/recommend", this::recommend),
            route("POST", "/api/v1/feedback", this::feedback),
            route("POST", "/api/v1/fcm/token", this::fcmToken),
            route("GET", "/api/v2/discovery", this::discovery),
            route("GET", "/api/v1/discovery/daily", this::daily),
            route("GET", "/api/v1/discovery/collection", r -> rowPage(r, data.collections, "collectionList")),
            route("GET", "/api/v1/discovery/jigsaw", r -> rowPage(r, data.jigsaws, "jigsawList")),
            route("GET", "/api/v1/collection/([^/]+)/image", r -> imagesOf(r, collectionsAndLevels(r.base()))),
            route("GET", "/api/v1/jigsaw/([^/]+)/image", r -> imagesOf(r, data.jigsaws)),
            route("GET", "/api/v1/gallery/([^/]+)/image", this::gallery),
            route("GET", "/api/v2/discovery/level", this::levelList),
            route("GET", "/api/v1/level/([^/]+)", this::level),
            route("GET", "/api/v2/event", this::events),
            route("GET", "/api/v2/discovery/collection-event", this::collectionEvents),
            route("GET", "/api/v1/collection-event/([^/]+)/image", this::collectionEventImages),
            route("GET", "/api/v1/abtest/([^/]+)", this::abTest),
            route("GET", "/files/(zip|thumb|cover)/([^/]+)\\.(zip|png)", this::file),
            route("GET", "/files/achievement/icons\\.zip", r -> new Raw(200, "application/zip", AchievementIcons.zip(data.achievementIcons)))
        );
    }

    private static Object[] route(String method, String pattern, Route route) {
        return new Object[]{method, Pattern.compile(pattern), route};
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getRawPath();
            String host = exchange.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body;
            try (InputStream in = exchange.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            boolean pathKnown = false;
            for (Object[] r : routes) {
                Matcher m = ((Pattern) r[1]).matcher(path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!r[0].equals(method)) continue;
                Object answer;
                try {
                    answer = ((Route) r[2]).answer(new Request(method, m, query, body, base));
                } catch (NotFound e) {
                    send(exchange, 404, failure(404, e.getMessage()));
                    return;
                } catch (BadRequest e) {
                    send(exchange, 200, failure(400, e.getMessage()));
                    return;
                }
                if (answer instanceof Raw raw) {
                    exchange.getResponseHeaders().set("Content-Type", raw.type());
                    exchange.sendResponseHeaders(raw.code(), raw.bytes().length);
                    exchange.getResponseBody().write(raw.bytes());
                } else {
                    send(exchange, 200, success((JsonElement) answer));
                }
                return;
            }
            send(exchange, pathKnown ? 405 : 404, failure(pathKnown ? 405 : 404, pathKnown ? "method not allowed" : "not found"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            throw e;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            out.put(k, v);
        }
        return out;
    }

    private static void send(HttpExchange exchange, int code, JsonElement json) throws IOException {
        byte[] bytes = GSON.toJson(json).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** HttpResult{data, status{code 0, message}} */
    private static JsonObject success(JsonElement data) {
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("status", status(0, "success"));
        return out;
    }

    private static JsonObject failure(int code, String message) {
        JsonObject out = new JsonObject();
        out.add("data", com.google.gson.JsonNull.INSTANCE);
        out.add("status", status(code, message));
        return out;
    }

    private static JsonObject status(int code, String message) {
        JsonObject s = new JsonObject();
        s.addProperty("code", code);
        s.addProperty("message", message);
        return s;
    }

    private static final class NotFound extends RuntimeException {
        NotFound(String what) {
            super(what + " not found");
        }
    }

    private static final class BadRequest extends RuntimeException {
        BadRequest(String message) {
            super(message);
        }
    }

    private static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            o.add((String) keyValues[i], v instanceof JsonElement e ? e : GSON.toJsonTree(v));
        }
        return o;
    }

    /** Items skip .. skip+limit of {@code list}. */
    private static <T> List<T> page(List<T> list, int skip, int limit) {
        if (skip >= list.size()) return List.of();
        return list.subList(skip, Math.min(list.size(), skip + limit));
    }

    private static JsonArray toArray(List<? extends JsonElement> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    private JsonObject need(JsonArray list, String id, String what) {
        JsonObject o = DataSet.byId(list, id);
        if (o == null) throw new NotFound(what + " " + id);
        return o;
    }

    // ---- library ------------------------------------------------------------------------------

    private Object categories(Request r) {
        return obj("categoryList", data.resolve(data.categories, r.base()));
    }

    /** Category "all" (or none given): every picture, newest first; otherwise its key's pictures. */
    private Object libraryImages(Request r) {
        String categoryId = r.text("categoryId");
        String label = r.text("label");
        JsonObject category = categoryId.isEmpty() ? null : need(data.categories, categoryId, "category");
        boolean all = category == null || (category.has("all") && category.get("all").getAsBoolean());
        String key = category == null ? "" : DataSet.str(category, "key");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject image : data.allImages()) {
            if (!all && !contains(image.getAsJsonArray("categories"), key)) continue;
            if (!label.isEmpty() && !contains(image.getAsJsonArray("labels"), label)) continue;
            found.add(image);
        }
        if (all) found.sort(Comparator.comparing((JsonObject o) -> DataSet.str(o, "date")).reversed());
        // Featured pictures (first tag 3, sold for diamonds) come with the first page and do not count in skip.
        List<JsonObject> featured = new ArrayList<>();
        for (JsonObject image : found) if (featured(image)) featured.add(image);
        found.removeAll(featured);
        int skip = r.number("skip", 0);
        JsonObject response = imageResponse(found, skip, r.number("limit", 20), r.base());
        if (skip == 0) for (JsonObject image : featured) response.getAsJsonArray("imageList").add(data.imageBean(image, r.base()));
        return response;
    }

    private static boolean featured(JsonObject image) {
        JsonArray tags = image.getAsJsonArray("tags");
        return tags != null && !tags.isEmpty() && tags.get(0).getAsInt() == 3;
    }

    private static boolean contains(JsonArray list, String value) {
        if (list == null) return false;
        for (JsonElement e : list) if (e.getAsString().equals(value)) return true;
        return false;
    }

    private JsonObject imageResponse(List<JsonObject> images, int skip, int limit, String base) {
        List<JsonObject> shown = page(images, skip, limit);
        JsonArray list = new JsonArray();
        for (JsonObject image : shown) list.add(data.imageBean(image, base));
        return obj("imageList", list, "skip", skip + shown.size());
    }

    private Object imageDetail(Request r) {
        String id = r.path().group(1);
        JsonObject image = data.image(id);
        if (image == null) throw new NotFound("image " + id);
        return data.imageBean(image, r.base());
    }

    /** Pictures other than the given one and the finished ones, the given one's categories first. */
    private Object recommend(Request r) {
        JsonObject body = parseBody(r);
        String imageId = DataSet.str(body, "imageId");
        Set<String> leaveOut = new HashSet<>();
        leaveOut.add(imageId);
        if (body.has("exception") && body.get("exception").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("exception")) leaveOut.add(e.getAsString());
        }
        JsonObject given = data.image(imageId);
        JsonArray givenCategories = given == null ? new JsonArray() : given.getAsJsonArray("categories");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject image : data.allImages()) {
            if (!leaveOut.contains(DataSet.str(image, "id"))) found.add(image);
        }
        found.sort(Comparator.comparingInt((JsonObject o) -> shared(o.getAsJsonArray("categories"), givenCategories)).reversed());
        return imageResponse(found, 0, 6, r.base());
    }

    private static int shared(JsonArray a, JsonArray b) {
        int n = 0;
        if (a != null) for (JsonElement e : a) if (contains(b, e.getAsString())) n++;
        return n;
    }

    private static JsonObject parseBody(Request r) {
        try {
            JsonElement e = JsonParser.parseString(r.body());
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // reported below
        }
        throw new BadRequest("body must be a JSON object");
    }

    /** Stores {user_id, star 1..5, message} as one line of feedback.jsonl. */
    private Object feedback(Request r) throws IOException {
        JsonObject body = parseBody(r);
        String message = DataSet.str(body, "message").trim();
        int star;
        try {
            star = body.get("star").getAsInt();
        } catch (RuntimeException e) {
            star = 0;
        }
        if (message.isEmpty()) throw new BadRequest("message is empty");
        if (star < 1 || star > 5) throw new BadRequest("star must be 1 to 5");
        JsonObject entry = obj("user_id", DataSet.str(body, "user_id"), "star", star, "message", message,
            "time", System.currentTimeMillis());
        int number = append("feedback.jsonl", entry);
        return obj("id", number);
    }

    /** Stores the token; answers HttpBaseResult{data, status}. */
    private Object fcmToken(Request r) throws IOException {
        JsonObject body = parseBody(r);
        String token = DataSet.str(body, "fcm_token");
        if (token.isEmpty()) throw new BadRequest("fcm_token is empty");
        append("tokens.jsonl", obj("fcm_token", token, "time", System.currentTimeMillis()));
        return obj("fcm_token", token);
    }

    /** Appends a line to a state file; returns the number of lines it now has. */
    private synchronized int append(String file, JsonObject line) throws IOException {
        Path p = stateDir.resolve(file);
        Files.writeString(p, GSON.toJson(line) + "\n", StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return Files.readAllLines(p, StandardCharsets.UTF_8).size();
    }

    // ---- discovery ----------------------------------------------------------------------------

    /** The explore rows of discovery.json, each filled from the data set by its source. */
    private Object discovery(Request r) {
        JsonArray rows = new JsonArray();
        for (JsonObject row : DataSet.objects(data.discovery)) {
            JsonObject out = data.resolve(row, r.base()).getAsJsonObject();
            String source = DataSet.str(row, "source");
            String id = DataSet.str(row, "id");
            String ref = DataSet.str(row, "ref");
            int limit = row.has("limit") ? row.get("limit").getAsInt() : 10;
            switch (source) {
                case "daily" -> out.add("daily", dailyPage(0, limit, r.base()));
                case "collection" -> out.add("collection", rowPage(id, data.collections, "collectionList", 0, limit, r.base()));
                case "jigsaw" -> out.add("jigsaw", rowPage(id, data.jigsaws, "jigsawList", 0, limit, r.base()));
                case "gallery" -> out.add("gallery", galleryPage(need(data.galleries, ref, "gallery"), 0, limit, r.base()));
                case "level" -> out.add("level", levelPage(0, limit, r.base()));
                case "recommend" -> {
                    JsonObject c = need(data.collections, ref, "collection");
                    JsonObject today = data.resolve(c, r.base()).getAsJsonObject();
                    today.add("images", data.imageBeans(c.getAsJsonArray("imageIds"), r.base()));
                    today.addProperty("skip", today.getAsJsonArray("images").size());
                    out.add("recommendCollection", today);
                }
                default -> { }
            }
            rows.add(out);
        }
        return obj("discoveryList", rows);
    }

    private Object daily(Request r) {
        return dailyPage(r.number("skip", 0), r.number("limit", 31), r.base());
    }

    /**
     * DailyBean{skip, imageList}: daily.json is newest first; each picture carries its day
     * (yyyy-MM-dd), counted back from today by its daysAgo.
     */
    private JsonObject dailyPage(int skip, int limit, String base) {
        List<JsonObject> days = page(DataSet.objects(data.daily), skip, limit);
        JsonArray list = new JsonArray();
        for (JsonObject day : days) {
            JsonObject image = data.image(DataSet.str(day, "imageId"));
            if (image == null) continue;
            JsonObject bean = data.imageBean(image, base);
            bean.addProperty("date", java.time.LocalDate.now().minusDays(day.get("daysAgo").getAsInt()).toString());
            list.add(bean);
        }
        return obj("skip", skip + days.size(), "imageList", list);
    }

    private Object rowPage(Request r, JsonArray all, String listName) {
        String rowId = r.text("rowId");
        return rowPage(rowId, all, listName, r.number("skip", 0), r.number("limit", 10), r.base());
    }

    /** CollectionData / JigsawData: the entries of one explore row. */
    private JsonObject rowPage(String rowId, JsonArray all, String listName, int skip, int limit, String base) {
        List<JsonObject> inRow = new ArrayList<>();
        for (JsonObject o : DataSet.objects(all)) {
            if (rowId.isEmpty() || DataSet.str(o, "rowId").equals(rowId)) inRow.add(o);
        }
        List<JsonObject> shown = page(inRow, skip, limit);
        return obj(listName, data.resolve(toArray(shown), base), "skip", skip + shown.size());
    }

    /** ImageResponse of a collection's or jigsaw set's pictures. */
    private Object imagesOf(Request r, JsonArray sets) {
        String id = r.path().group(1);
        JsonObject set = need(sets, id, "set");
        List<JsonObject> images = new ArrayList<>();
        for (JsonElement e : set.getAsJsonArray("imageIds")) {
            JsonObject image = data.image(e.getAsString());
            if (image != null) images.add(image);
        }
        return imageResponse(images, r.number("skip", 0), r.number("limit", 10), r.base());
    }

    /** The events tab lists each level as a collection of all its pictures (levelEntry), and opens it as one. */
    private JsonArray collectionsAndLevels(String base) {
        JsonArray all = data.collections.deepCopy();
        for (JsonObject level : DataSet.objects(data.levels)) all.add(levelEntry(level, base));
        return all;
    }

    private Object gallery(Request r) {
        JsonObject g = need(data.galleries, r.path().group(1), "gallery");
        return galleryPage(g, r.number("skip", 0), r.number("limit", 20), r.base());
    }

    /**
     * GalleryBean with one page of its pictures in imageList. Here skip counts pages (the gallery
     * page asks for pages 0, 1, 2, ... of 20): the answer's skip is the next page's number.
     */
    private JsonObject galleryPage(JsonObject g, int pageNumber, int limit, String base) {
        JsonObject out = data.resolve(g, base).getAsJsonObject();
        List<JsonElement> ids = new ArrayList<>();
        g.getAsJsonArray("imageIds").forEach(ids::add);
        List<JsonElement> shown = page(ids, pageNumber * limit, limit);
        out.add("imageList", data.imageBeans(toArray(shown), base));
        out.addProperty("skip", pageNumber + 1);
        return out;
    }

    private Object levelList(Request r) {
        return levelPage(r.number("skip", 0), r.number("limit", 10), r.base());
    }

    /** LevelData{levelList, skip}: each level as a collection entry of all its pictures. */
    private JsonObject levelPage(int skip, int limit, String base) {
        List<JsonObject> shown = page(DataSet.objects(data.levels), skip, limit);
        JsonArray list = new JsonArray();
        for (JsonObject level : shown) list.add(levelEntry(level, base));
        return obj("levelList", list, "skip", skip + shown.size());
    }

    private JsonObject levelEntry(JsonObject level, String base) {
        JsonObject out = data.resolve(level, base).getAsJsonObject();
        out.remove("sections");
        JsonArray ids = new JsonArray();
        for (JsonObject section : DataSet.objects(level.getAsJsonArray("sections"))) {
            section.getAsJsonArray("imageIds").forEach(ids::add);
        }
        out.add("imageIds", ids);
        out.addProperty("count", ids.size());
        return out;
    }

    /** LevelBean with one page of its sections, each with its pictures. */
    private Object level(Request r) {
        JsonObject level = need(data.levels, r.path().group(1), "level");
        JsonObject out = data.resolve(level, r.base()).getAsJsonObject();
        List<JsonObject> sections = page(DataSet.objects(level.getAsJsonArray("sections")), r.number("skip", 0), r.number("limit", 10));
        JsonArray list = new JsonArray();
        for (JsonObject section : sections) {
            JsonObject s = data.resolve(section, r.base()).getAsJsonObject();
            s.remove("imageIds");
            s.remove("count");
            s.add("images", data.imageBeans(section.getAsJsonArray("imageIds"), r.base()));
            list.add(s);
        }
        out.add("sections", list);
        return out;
    }

    // ---- events -------------------------------------------------------------------------------

    /** EventsResponse: collection events (puzzle), levels, news. */
    private Object events(Request r) {
        JsonArray levels = new JsonArray();
        for (JsonObject level : DataSet.objects(data.levels)) levels.add(levelEntry(level, r.base()));
        return obj("collectionEventList", data.resolve(data.collectionEvents, r.base()),
            "levelList", levels,
            "newsList", data.resolve(data.news, r.base()));
    }

    private Object collectionEvents(Request r) {
        int skip = r.number("skip", 0);
        List<JsonObject> shown = page(DataSet.objects(data.collectionEvents), skip, r.number("limit", 10));
        return obj("collectionEventList", data.resolve(toArray(shown), r.base()), "skip", skip + shown.size());
    }

    /** CollectionPuzzleListBean: the event with all its pictures (no paging). */
    private Object collectionEventImages(Request r) {
        JsonObject event = need(data.collectionEvents, r.path().group(1), "collection event");
        JsonObject out = data.resolve(event, r.base()).getAsJsonObject();
        JsonArray images = data.imageBeans(event.getAsJsonArray("imageIds"), r.base());
        // each picture names its event, which the finish page checks
        for (JsonElement image : images) image.getAsJsonObject().addProperty("collectionEventId", DataSet.str(event, "id"));
        out.add("imageList", images);
        return out;
    }

    // ---- a/b test, files ----------------------------------------------------------------------

    /** TestInfo{data, tags} of the product, sent as it is (no HttpResult around it). */
    private Object abTest(Request r) {
        String product = r.path().group(1);
        JsonObject info = data.abtest.getAsJsonObject(product);
        if (info == null) throw new NotFound("product " + product);
        return new Raw(200, "application/json;charset=UTF-8", GSON.toJson(info).getBytes(StandardCharsets.UTF_8));
    }

    private Object file(Request r) {
        String kind = r.path().group(1), name = r.path().group(2), ext = r.path().group(3);
        JsonObject image = data.imageByName(name);
        if (image == null || !ext.equals(kind.equals("zip") ? "zip" : "png")) throw new NotFound("file " + name);
        return switch (kind) {
            case "zip" -> new Raw(200, "application/zip", data.packageZip(image));
            case "thumb" -> new Raw(200, "image/png", data.picture(image).thumbnail());
            default -> new Raw(200, "image/png", data.picture(image).finishedImage());
        };
    }
}
