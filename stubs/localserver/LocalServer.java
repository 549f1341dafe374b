// Stand-in for the app's remote content host (config lists, stock tag lists, fonts, sticker and
// hype-text resources): a small HTTP server on 127.0.0.1 that a test or a try run starts. It serves
// the files under a root folder by their path (GET /c/x.json -> <root>/c/x.json, 404 when absent)
// and points app.util.ApiConfig at itself while it runs.
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.ApiConfig;

public final class LocalServer implements Closeable {
    private final HttpServer server;
    private final File root;

    private LocalServer(File root, int port) throws IOException {
        this.root = root.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts serving root on a free port of 127.0.0.1 and sets ApiConfig's base URL to it. */
    public static LocalServer start(File root) throws IOException {
        return start(root, 0);
    }

    public static LocalServer start(File root, int port) throws IOException {
        LocalServer s = new LocalServer(root, port);
        s.server.start();
        ApiConfig.baseUrlOverride = s.baseUrl();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getPath(), "UTF-8");
            File f = new File(root, path).getCanonicalFile();
            boolean inside = f.getPath().startsWith(root.getPath() + File.separator);
            if (!"GET".equals(exchange.getRequestMethod()) || !inside || !f.isFile()) {
                byte[] msg = "not found".getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(404, msg.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(msg);
                }
                return;
            }
            byte[] body = Files.readAllBytes(f.toPath());
            String type = Files.probeContentType(f.toPath());
            exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } finally {
            exchange.close();
        }
    }

    /** Stops serving and puts ApiConfig back on its default base URL. */
    @Override
    public void close() {
        server.stop(0);
        if (baseUrl().equals(ApiConfig.baseUrlOverride)) ApiConfig.baseUrlOverride = null;
    }
}
