/*
 * Local stand-in for the remote stock/resource host. The app's remote URLs are placeholders;
 * app.util.ApiConfig gives every request its base URL, and a try or a test starts this server on
 * 127.0.0.1 and points ApiConfig at it:
 *
 *     StockServer server = StockServer.start();            // port 0: any free port
 *     System.setProperty("videoeditor.api.baseUrl", server.getBaseUrl());  // "http://127.0.0.1:<port>/"
 *     ...
 *     server.stop();
 *
 * Every answer is computed from the files under stubs/server/data (file system, or the class path
 * under server/data): stock/pixabay_videos.json, stock/unsplash_photos.json, seqframe/ and the
 * plain files under files/. Nothing is canned per request.
 *
 * Requests the code makes (paths relative to the base URL):
 *
 * | path / query                                          | answer                                   | caller
 * |-------------------------------------------------------|------------------------------------------|---------------------------------------------
 * | intromaker/remake/server_vlogstar/<yyyyMMdd>/popular.json, | PixabayInfo JSON {total,totalHits,hits:[PixabayVideoInfo]}, | app/stock/PixabayStockHelper.fetchHotTags,
 * |   also <default> (retry)                              |   hits = popular videos (most downloads)  |   PopularFetchCallback.onError -> DownloadManager
 * | c/thirdpart_stock/pixabay_hot_tags_<lang>.json        | {"version":1,"data":["tag",...]}: tags of | PixabayStockHelper.fetchHotTags (saved to
 * |                                                       |   the videos, most used first             |   stock_config/; no reader in the code yet)
 * | c/thirdpart_stock/unsplash_hot_tags_<lang>.json       | same, from the photos                     | app/stock/UnsplashImageHelper.fetchHotTags
 * | api/videos/?q=&page=&per_page=&order=popular|latest&id= | PixabayInfo JSON (search by words/tag,  | PixabayStockHelper.searchVideos: the stock
 * |                                                       |   1-based pages, per_page 3..200, def 20) |   page's video list and search
 * | search/photos?query=&page=&per_page=                  | UnsplashInfo JSON {total,total_pages,     | UnsplashImageHelper.searchPhotos: the stock
 * |                                                       |   results:[UnsplashImageInfo]}, def 10    |   page's photo search
 * | photos?page=&per_page=                                | [UnsplashImageInfo] popular (most liked)  | the same: the stock page's photo list
 * | photos/<id>/download                                  | {"url": full image URL}                   | UnsplashImageInfo.links.download_location
 * | stock/videos/<id>.mp4                                 | the video (tiny H.264 MP4)                | PixabayVideoInfo.videos.*.url: thirdPartResUrl,
 * |                                                       |                                           |   OnlineVideoPreviewActivity (JZDataSource), download
 * | stock/covers/<picture_id>.jpg                         | the video's cover JPEG                    | StockPanelView.coverUrl: the stock page's rows,
 * |                                                       |                                           |   ONLINE_VIDEO_COVER_URL, SelectedImageAdapter
 * | stock/photos/<id>-{full,small,thumb}.jpg              | the photo JPEGs                           | UnsplashImageInfo.urls.*: OnlinePhotoPreviewActivity,
 * |                                                       |                                           |   download into stock_unsplash_images/
 * | stock/users/<name>.png                                | the author's picture                      | PixabayVideoInfo.userImageURL, User.links.html
 * | stickerres/<file>                                     | sticker PNG                               | config/sticker/NormalStickerConfig.displayLoadPreview
 * | thumbnail/stickerGroup/{normal,fx}/<id>/preview_item_<dnId>.webp | group preview (WebP)           | NormalStickerGroupConfig, FxStickerGroupConfig
 * | animExtraPicture/seqFrame/<name>.zip                  | zip of <name>_00.png..<name>_NN.png       | textset HTSeqFrameItem.getZipUrl via
 * |                                                       |   (count from seqframe/frames.json)       |   ResourceDownloadRunnable / HTResDownloadManager
 * | any other path                                        | the file under data/files, or 404         | font/<file> (HTTextFontHelper), homeanim/... (HTPreset,
 * |                                                       |                                           |   HTTextAnimShowItem) once they go through ApiConfig
 *
 * JSON fields served are exactly those of the beans in com/prinevio/videoeditor/stock/pixabay and
 * stock/unsplash; url fields are absolute (this server's base URL + the path under data/files);
 * VideoDetail.size is the file's length.
 *
 * Run by hand: java -cp <jackson jars>:<classes> server.StockServer [port] [seconds]
 */
package server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StockServer {

    /** System property naming the data folder; else stubs/server/data, else the class path. */
    public static final String DATA_DIR_PROPERTY = "videoeditor.stub.dataDir";

    private static final Pattern POPULAR = Pattern.compile("intromaker/remake/server_vlogstar/(\\d{8}|default)/popular\\.json");
    private static final Pattern HOT_TAGS = Pattern.compile("c/thirdpart_stock/(pixabay|unsplash)_hot_tags_[A-Za-z_-]+\\.json");
    private static final Pattern PHOTO_DOWNLOAD = Pattern.compile("photos/([^/]+)/download");
    private static final Pattern SEQ_FRAME_ZIP = Pattern.compile("animExtraPicture/seqFrame/([A-Za-z0-9_]+)\\.zip");

    private static final String[] PIXABAY_FIELDS = {"likes", "id", "pageURL", "type", "tags", "downloads", "views",
            "duration", "comments", "user_id", "user", "userImageURL", "picture_id"};
    private static final String[] PIXABAY_SIZES = {"large", "medium", "small", "tiny"};
    private static final String[] UNSPLASH_URLS = {"raw", "full", "regular", "small", "thumb"};

    private final ObjectMapper mapper = new ObjectMapper();
    private final File dataDir;
    private final HttpServer http;
    private final ExecutorService executor;

    private StockServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stock-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /** Starts on 127.0.0.1 at any free port. */
    public static StockServer start() throws IOException {
        return start(0);
    }

    /** Starts on 127.0.0.1 at port (0 = any free port). */
    public static StockServer start(int port) throws IOException {
        return start(findDataDir(), port);
    }

    /** Starts on 127.0.0.1 at port, serving from dataDir (null = the class path under server/data). */
    public static StockServer start(File dataDir, int port) throws IOException {
        StockServer server = new StockServer(dataDir, port);
        server.http.start();
        server.baseUrlForServing = server.getBaseUrl();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/", for the system property videoeditor.api.baseUrl. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        long seconds = args.length > 1 ? Long.parseLong(args[1]) : 60;
        StockServer server = start(port);
        System.out.println(server.getBaseUrl());
        try {
            Thread.sleep(seconds * 1000L);
        } finally {
            server.stop();
        }
    }

    private static File findDataDir() {
        String prop = System.getProperty(DATA_DIR_PROPERTY);
        if (prop != null && new File(prop).isDirectory()) return new File(prop);
        File local = new File("stubs/server/data");
        return local.isDirectory() ? local : null;
    }

    // ---- data ----

    /** The bytes of a data file (path relative to the data folder), or null. */
    private byte[] read(String relPath) throws IOException {
        if (dataDir != null) {
            File f = new File(dataDir, relPath);
            return f.isFile() ? Files.readAllBytes(f.toPath()) : null;
        }
        try (InputStream in = StockServer.class.getResourceAsStream("/server/data/" + relPath)) {
            if (in == null) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private List<JsonNode> items(String relPath, String key) throws IOException {
        byte[] bytes = read(relPath);
        List<JsonNode> list = new ArrayList<>();
        if (bytes == null) return list;
        JsonNode arr = mapper.readTree(bytes).path(key);
        for (JsonNode n : arr) list.add(n);
        return list;
    }

    private List<JsonNode> videos() throws IOException {
        return items("stock/pixabay_videos.json", "videos");
    }

    private List<JsonNode> photos() throws IOException {
        return items("stock/unsplash_photos.json", "photos");
    }

    private String abs(String path) {
        if (path == null) return null;
        if (path.startsWith("http://") || path.startsWith("https://")) return path;
        return baseUrlForServing + (path.startsWith("/") ? path.substring(1) : path);
    }

    private volatile String baseUrlForServing = "";

    private long fileLength(String path) {
        if (path == null) return 0L;
        if (dataDir != null) return new File(dataDir, "files/" + path).length();
        try {
            byte[] b = read("files/" + path);
            return b == null ? 0L : b.length;
        } catch (IOException e) {
            return 0L;
        }
    }

    // ---- JSON shapes ----

    private ObjectNode pixabayHit(JsonNode v) {
        ObjectNode o = mapper.createObjectNode();
        for (String f : PIXABAY_FIELDS) {
            JsonNode n = v.get(f);
            if (n == null) continue;
            if (f.equals("pageURL") || f.equals("userImageURL")) o.put(f, abs(n.asText()));
            else o.set(f, n);
        }
        ObjectNode videos = o.putObject("videos");
        for (String size : PIXABAY_SIZES) {
            JsonNode d = v.path("videos").get(size);
            if (d == null) continue;
            ObjectNode detail = videos.putObject(size);
            String url = d.path("url").asText(null);
            detail.put("url", abs(url));
            detail.put("width", d.path("width").asInt());
            detail.put("height", d.path("height").asInt());
            detail.put("size", fileLength(url));
        }
        return o;
    }

    private ObjectNode pixabayInfo(List<JsonNode> matches, int page, int perPage) {
        ObjectNode o = mapper.createObjectNode();
        o.put("total", matches.size());
        // totalHits always equals total here, whereas Pixabay's API caps totalHits at the hits
        // reachable through paging (500 by default), so for large match sets the two differ there.
        o.put("totalHits", matches.size());
        ArrayNode hits = o.putArray("hits");
        for (JsonNode v : page(matches, page, perPage)) hits.add(pixabayHit(v));
        return o;
    }

    private ObjectNode unsplashPhoto(JsonNode p) {
        ObjectNode o = mapper.createObjectNode();
        o.put("id", p.path("id").asText());
        if (p.has("dn")) o.put("dn", p.path("dn").asText());
        ObjectNode urls = o.putObject("urls");
        for (String k : UNSPLASH_URLS) {
            if (p.path("urls").has(k)) urls.put(k, abs(p.path("urls").path(k).asText()));
        }
        o.set("links", links(p.path("links")));
        o.put("width", p.path("width").asInt());
        o.put("height", p.path("height").asInt());
        JsonNode u = p.path("user");
        ObjectNode user = o.putObject("user");
        user.put("id", u.path("id").asText());
        user.put("name", u.path("name").asText());
        user.set("links", links(u.path("links")));
        return o;
    }

    private ObjectNode links(JsonNode l) {
        ObjectNode links = mapper.createObjectNode();
        if (l.has("download_location")) links.put("download_location", abs(l.path("download_location").asText()));
        if (l.has("html")) links.put("html", abs(l.path("html").asText()));
        return links;
    }

    private static <T> List<T> page(List<T> all, int page, int perPage) {
        int from = (page - 1) * perPage;
        if (from >= all.size() || from < 0) return new ArrayList<>();
        return all.subList(from, Math.min(all.size(), from + perPage));
    }

    /** Tags of the entries, most used first, then by name. */
    private static List<String> hotTags(List<JsonNode> entries) {
        Map<String, Integer> counts = new HashMap<>();
        for (JsonNode e : entries) {
            for (String t : tags(e)) counts.merge(t, 1, Integer::sum);
        }
        List<String> tags = new ArrayList<>(counts.keySet());
        tags.sort(Comparator.comparing((String t) -> -counts.get(t)).thenComparing(t -> t));
        return tags;
    }

    private static List<String> tags(JsonNode e) {
        List<String> out = new ArrayList<>();
        for (String t : e.path("tags").asText("").split(",")) {
            t = t.trim().toLowerCase(Locale.ROOT);
            if (!t.isEmpty()) out.add(t);
        }
        return out;
    }

    /** True when every word of query is in one of the entry's tags (an empty query matches all). */
    private static boolean matches(JsonNode e, String query) {
        if (query == null || query.trim().isEmpty()) return true;
        List<String> tags = tags(e);
        for (String word : query.toLowerCase(Locale.ROOT).split("[\\s,+]+")) {
            if (word.isEmpty()) continue;
            boolean found = false;
            for (String t : tags) {
                if (t.contains(word)) {
                    found = true;
                    break;
                }
            }
            if (!found) return false;
        }
        return true;
    }

    // ---- requests ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!"GET".equals(ex.getRequestMethod()) && !"HEAD".equals(ex.getRequestMethod())) {
                send(ex, 405, "application/json", "{\"error\":\"method\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            if (path.contains("..")) {
                send(ex, 400, "application/json", "{\"error\":\"path\"}".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            Matcher m;
            if (POPULAR.matcher(path).matches()) {
                List<JsonNode> all = videos();
                all.sort(Comparator.comparingInt((JsonNode v) -> -v.path("downloads").asInt()));
                json(ex, pixabayInfo(all, 1, clamp(intParam(q, "per_page", 20), 3, 200)));
            } else if ((m = HOT_TAGS.matcher(path)).matches()) {
                ObjectNode o = mapper.createObjectNode();
                o.put("version", 1);
                ArrayNode data = o.putArray("data");
                for (String t : hotTags(m.group(1).equals("pixabay") ? videos() : photos())) data.add(t);
                json(ex, o);
            } else if (path.equals("api/videos") || path.equals("api/videos/")) {
                List<JsonNode> found = new ArrayList<>();
                String id = q.get("id");
                // No key parameter is read, whereas Pixabay's API answers only requests that carry
                // a valid key; a request without one is served here.
                for (JsonNode v : videos()) {
                    if (id != null ? id.equals(v.path("id").asText()) : matches(v, q.get("q"))) found.add(v);
                }
                if ("latest".equals(q.get("order"))) {
                    found.sort(Comparator.comparing((JsonNode v) -> v.path("id").asText()).reversed());
                } else {
                    found.sort(Comparator.comparingInt((JsonNode v) -> -v.path("downloads").asInt()));
                }
                json(ex, pixabayInfo(found, Math.max(1, intParam(q, "page", 1)), clamp(intParam(q, "per_page", 20), 3, 200)));
            } else if (path.equals("search/photos")) {
                List<JsonNode> found = new ArrayList<>();
                for (JsonNode p : photos()) if (matches(p, q.get("query"))) found.add(p);
                int perPage = clamp(intParam(q, "per_page", 10), 1, 30);
                ObjectNode o = mapper.createObjectNode();
                o.put("total", found.size());
                o.put("total_pages", (found.size() + perPage - 1) / perPage);
                ArrayNode results = o.putArray("results");
                for (JsonNode p : page(found, Math.max(1, intParam(q, "page", 1)), perPage)) results.add(unsplashPhoto(p));
                json(ex, o);
            } else if (path.equals("photos")) {
                List<JsonNode> all = photos();
                // An order_by parameter is never read, so the list always comes most liked first,
                // whereas Unsplash's list-photos endpoint defaults to latest.
                all.sort(Comparator.comparingInt((JsonNode p) -> -p.path("likes").asInt()));
                ArrayNode arr = mapper.createArrayNode();
                for (JsonNode p : page(all, Math.max(1, intParam(q, "page", 1)), clamp(intParam(q, "per_page", 10), 1, 30))) {
                    arr.add(unsplashPhoto(p));
                }
                json(ex, arr);
            } else if ((m = PHOTO_DOWNLOAD.matcher(path)).matches()) {
                JsonNode photo = null;
                for (JsonNode p : photos()) if (p.path("id").asText().equals(m.group(1))) photo = p;
                if (photo == null) {
                    notFound(ex);
                } else {
                    ObjectNode o = mapper.createObjectNode();
                    o.put("url", abs(photo.path("urls").path("full").asText()));
                    json(ex, o);
                }
            } else if ((m = SEQ_FRAME_ZIP.matcher(path)).matches()) {
                byte[] zip = seqFrameZip(m.group(1));
                if (zip == null) notFound(ex);
                else send(ex, 200, "application/zip", zip);
            } else {
                byte[] file = read("files/" + path);
                if (file == null) notFound(ex);
                else send(ex, 200, contentType(path), file);
            }
        } catch (Exception e) {
            send(ex, 500, "application/json", ("{\"error\":" + mapper.writeValueAsString(String.valueOf(e)) + "}").getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** A zip of name_00.png .. name_(n-1).png, each the frame seqframe/name.png, n from frames.json. */
    private byte[] seqFrameZip(String name) throws IOException {
        byte[] frames = read("seqframe/frames.json");
        byte[] png = read("seqframe/" + name + ".png");
        if (frames == null || png == null) return null;
        int count = mapper.readTree(frames).path("frames").path(name).asInt(0);
        if (count <= 0) return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (int i = 0; i < count; i++) {
                zip.putNextEntry(new ZipEntry(String.format(Locale.ROOT, "%s_%02d.png", name, i)));
                zip.write(png);
                zip.closeEntry();
            }
        }
        return out.toByteArray();
    }

    private void json(HttpExchange ex, JsonNode node) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(node));
    }

    private void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(code, head ? -1 : body.length);
        if (!head) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    private static String contentType(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".mp4")) return "video/mp4";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".webp")) return "image/webp";
        if (p.endsWith(".json")) return "application/json; charset=utf-8";
        if (p.endsWith(".ttf")) return "font/ttf";
        if (p.endsWith(".zip")) return "application/zip";
        return "application/octet-stream";
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static int intParam(Map<String, String> q, String key, int def) {
        try {
            return q.containsKey(key) ? Integer.parseInt(q.get(key).trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }
}
