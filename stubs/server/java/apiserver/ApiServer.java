// Stand-in for the app's PHP API server: in-memory H2 database, for local runs and tests.
// Serves /app_api/<file>.php?action=<name> (see Api), uploaded files, and static files from the classpath dir apiserver/static/.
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
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {
    private static final AtomicInteger COUNT = new AtomicInteger();
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    public final Db db;
    private final Api api;
    /** Uploaded files by path ("uploads/N_name"), served back under /app_api/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    private ApiServer(HttpServer http, Db db) {
        this.http = http;
        this.db = db;
        this.api = new Api(db);
    }

    /** Starts a server with a fresh database on 127.0.0.1:port (0 = a free port). */
    public static ApiServer start(int port) throws Exception {
        Db db = new Db("jdbc:h2:mem:gotime" + COUNT.incrementAndGet() + ";DB_CLOSE_DELAY=-1");
        for (String script : Api.SCRIPTS) {
            db.runScript("/apiserver/" + script + ".sql");
        }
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
                boolean upload = type != null && type.startsWith("multipart/form-data");
                if (upload) {
                    parseMultipart(readAll(ex.getRequestBody()), "--" + type.substring(type.indexOf("boundary=") + 9), p);
                } else {
                    parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), p);
                }
                Object reply = api.call(path.substring(0, path.length() - 4), p.get("action"), p);
                // The app cuts 3 characters off an upload's reply before it parses the JSON.
                String json = (upload ? "OK:" : "") + GSON.toJson(reply);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            } else if (uploads.containsKey(path)) {
                send(ex, 200, mime(path), uploads.get(path));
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

    /** Text parts go into p; each file part is kept in uploads and p gets its path under the part's name. */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> p) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0) continue;
            Matcher name = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?").matcher(part.substring(0, head));
            if (!name.find()) continue;
            String value = part.substring(head + 4, part.length() - 2);
            if (name.group(3) == null) {
                p.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                String file = "uploads/" + COUNT.incrementAndGet() + "_" + name.group(3);
                uploads.put(file, value.getBytes(StandardCharsets.ISO_8859_1));
                p.put(name.group(1), file);
            }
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
