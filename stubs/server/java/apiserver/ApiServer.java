// Stand-in for the app's PHP API server (GAPS.md §2): in-memory H2 database, for local runs and tests.
// Serves /app_api/<file>.php?action=<name> (see Api) and static files from the classpath dir apiserver/static/.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ApiServer {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    public final Db db;
    private final Api api;

    private ApiServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        this.api = new Api(db);
    }

    /** Starts a server with a fresh database on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws Exception {
        Db db = new Db("jdbc:h2:mem:gotime" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        db.runScript("/apiserver/schema.sql");
        db.runScript("/apiserver/seed.sql");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ApiServer server = new ApiServer(http, db);
        http.createContext("/app_api/", server::handle);
        http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The value for the app's "gotime.server" property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        db.shutdown();
    }

    public static void main(String[] args) throws Exception {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/app_api/".length());
        try {
            if (path.endsWith(".php")) {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.startsWith("multipart/form-data")) {
                    // Uploads (upload_head_img, upload_identification_img, upload_auth_img) go here: a later issue.
                } else {
                    parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
                }
                Object reply = api.call(path.substring(0, path.length() - 4), p.get("action"), p);
                send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                InputStream in = ApiServer.class.getResourceAsStream("/apiserver/static/" + path);
                if (in == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, mime(path), readAll(in));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            String json = GSON.toJson(Api.reply("500", e.toString(), new ArrayList<Object>()));
            send(ex, 500, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parse(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static String mime(String path) {
        if (path.endsWith(".html")) return "text/html; charset=utf-8";
        if (path.endsWith(".png")) return "image/png";
        if (path.endsWith(".jpg")) return "image/jpeg";
        if (path.endsWith(".apk")) return "application/vnd.android.package-archive";
        return "application/octet-stream";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
