package com.sellenex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's servers (api.example and its siblings): one HTTP server on 127.0.0.1
 * answering the "module/action" pairs that Encrypt.setMap puts in each request with
 * {"state": ..., "return_data": ...}, from an in-memory store seeded from stubs/server/seed.json
 * (read relative to the project directory; -Dmeilin.seed=path overrides), changed by writes.
 *
 * Adding an action: ACTIONS.put("module/action", (req, store) -> ok(...)) in the static block (or in
 * a register() of a class of your own, called from there); write(...) instead of ACTIONS.put makes
 * the action a write: it is refused with state "4" unless it carries a save_token that
 * user/get_save_token issued.
 *
 * Tests: String base = MeilinServer.start(); System.setProperty("meilin.server", base).
 * Standalone: java com.sellenex.server.MeilinServer [port]  (prints the base URL).
 */
public class MeilinServer {
    /**
     * A request: its form fields (query, url-encoded or multipart) and uploaded files (name -> byte count, and md5;
     * every file part, repeated names included, is kept by the server under the URL in uploads).
     */
    public static class Request {
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Integer> files = new LinkedHashMap<>();
        public final Map<String, String> fileMd5 = new LinkedHashMap<>();
        /** Each uploaded file in the order sent: {form field, URL the server keeps it at}. */
        public final List<String[]> uploads = new ArrayList<>();

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The URLs of the kept files sent under field name, or name[i]. */
        public JsonArray urls(String name) {
            JsonArray out = new JsonArray();
            for (String[] u : uploads) {
                if (u[0].equals(name) || u[0].matches(java.util.regex.Pattern.quote(name) + "\\[\\d*\\]")) {
                    out.add(u[1]);
                }
            }
            return out;
        }

        /** The kept files sent under name as images_json rows: {file, file_ico}, both the file's URL. */
        public JsonArray fileRows(String name) {
            JsonArray out = new JsonArray();
            for (JsonElement url : urls(name)) {
                JsonObject row = new JsonObject();
                row.add("file", url);
                row.add("file_ico", url);
                out.add(row);
            }
            return out;
        }
    }

    /** The in-memory data: named tables (JSON arrays of objects) and the issued save tokens. */
    public static class Store {
        public final JsonObject data;
        public final Map<String, String> saveTokens = new HashMap<>();

        Store(JsonObject data) {
            this.data = data;
        }

        public JsonArray table(String name) {
            if (!data.has(name)) {
                data.add(name, new JsonArray());
            }
            return data.getAsJsonArray(name);
        }

        /** Rows of table whose field equals value. */
        public JsonArray where(String table, String field, String value) {
            JsonArray out = new JsonArray();
            for (JsonElement e : table(table)) {
                JsonElement v = e.getAsJsonObject().get(field);
                if (v != null && v.getAsString().equals(value)) {
                    out.add(e);
                }
            }
            return out;
        }

        public JsonObject find(String table, String field, String value) {
            JsonArray rows = where(table, field, value);
            return rows.size() > 0 ? rows.get(0).getAsJsonObject() : null;
        }

        /** One more than the largest numeric idField in table. */
        public String nextId(String table, String idField) {
            long max = 0;
            for (JsonElement e : table(table)) {
                JsonElement v = e.getAsJsonObject().get(idField);
                if (v != null) {
                    try {
                        max = Math.max(max, Long.parseLong(v.getAsString()));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            return String.valueOf(max + 1);
        }
    }

    public interface Action {
        JsonObject handle(Request req, Store store);
    }

    public static final String KEY = "meilin";
    public static final Map<String, Action> ACTIONS = new HashMap<>();
    private static Store store;
    private static HttpServer server;
    /** The files uploaded so far, by the name they are served under (/files/NAME). */
    private static final Map<String, byte[]> KEPT = new HashMap<>();

    static {
        // Each part of the app registers its own actions.
        HomeActions.register();
        FragmentOneActions.register();
        WuyeActions.register();
        ShopActions.register();
        EventActions.register();
        MyActions.register();
        DoorActions.register();
        NeighbourActions.register();
        ListActions.register();
        MeActions.register();
        ErrandActions.register();
        // A save token for the member: writes must carry one.
        ACTIONS.put("user/get_save_token", (req, s) -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            s.saveTokens.put(token, req.p("user_id"));
            JsonObject data = new JsonObject();
            data.addProperty("save_token", token);
            // The newest release in table app_release (none in the seed) is offered as an update:
            // the request names no app version, so any release counts as newer.
            JsonObject reply = ok(data);
            JsonArray releases = s.table("app_release");
            if (releases.size() > 0) {
                reply.add("upgrade_info", releases.get(releases.size() - 1));
            }
            return reply;
        });
        // Add (address_id "0") or change a delivery address; replies with all of the member's addresses.
        write("user/perfect_myaddress", (req, s) -> {
            String id = req.p("address[address_id]");
            JsonObject row = "0".equals(id) || id.isEmpty() ? null : s.find("addresses", "address_id", id);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("address_id", s.nextId("addresses", "address_id"));
                row.addProperty("member_id", req.p("user_id"));
                s.table("addresses").add(row);
            }
            for (String f : new String[]{"consignee", "contact", "province", "city", "area", "detailed", "is_default"}) {
                row.addProperty(f, req.p("address[" + f + "]"));
            }
            if ("Y".equals(row.get("is_default").getAsString())) {
                for (JsonElement e : s.where("addresses", "member_id", req.p("user_id"))) {
                    if (e != row) {
                        e.getAsJsonObject().addProperty("is_default", "N");
                    }
                }
            }
            return ok(s.where("addresses", "member_id", req.p("user_id")));
        });
    }

    /** Registers a write: refused with state "4" unless its save_token was issued. */
    public static void write(String moduleAction, Action action) {
        ACTIONS.put(moduleAction, (req, s) -> s.saveTokens.containsKey(req.p("save_token"))
                ? action.handle(req, s) : reply("4", new JsonPrimitive("save_token无效,请重试")));
    }

    public static JsonObject reply(String state, JsonElement returnData) {
        JsonObject o = new JsonObject();
        o.addProperty("state", state);
        o.add("return_data", returnData);
        return o;
    }

    public static JsonObject ok(JsonElement returnData) {
        return reply("1", returnData);
    }

    public static JsonObject fail(String message) {
        return reply("0", new JsonPrimitive(message));
    }

    /** The store of the running server (tests look into it). */
    public static Store store() {
        return store;
    }

    /** Starts on a free port (once per process) and returns the base URL, e.g. http://127.0.0.1:41234/. */
    public static synchronized String start() throws IOException {
        return start(0);
    }

    public static synchronized String start(int port) throws IOException {
        if (server == null) {
            String seed = System.getProperty("meilin.seed", "stubs/server/seed.json");
            try (InputStreamReader r = new InputStreamReader(new FileInputStream(new File(seed)), StandardCharsets.UTF_8)) {
                store = new Store(new JsonParser().parse(r).getAsJsonObject());
            }
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", MeilinServer::serve);
            server.createContext("/files/", MeilinServer::serveFile);
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
    }

    private static void serve(HttpExchange ex) throws IOException {
        JsonObject answer;
        try {
            Request req = parse(ex);
            String moduleAction = req.p("module") + "/" + req.p("action");
            Action action = ACTIONS.get(moduleAction);
            if (!md5(req.p("app") + req.p("module") + req.p("action") + req.p("time") + KEY).equals(req.p("sign"))) {
                answer = fail("签名错误");
            } else if (action == null) {
                System.err.println("MeilinServer: no action " + moduleAction);
                answer = fail("未知接口 " + moduleAction);
            } else {
                synchronized (MeilinServer.class) {
                    answer = action.handle(req, store);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            answer = fail("服务器错误 " + e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** GET /files/NAME: an uploaded file kept under NAME, or the bytes of stubs/server/files/NAME (the update's APK), else 404. */
    private static void serveFile(HttpExchange ex) throws IOException {
        String name = new File(ex.getRequestURI().getPath()).getName();
        File f = new File("stubs/server/files", name);
        byte[] kept;
        synchronized (MeilinServer.class) {
            kept = KEPT.get(name);
        }
        byte[] body = kept != null ? kept : f.isFile() ? java.nio.file.Files.readAllBytes(f.toPath()) : new byte[0];
        ex.getResponseHeaders().set("Content-Type", kept != null ? "application/octet-stream" : "application/vnd.android.package-archive");
        ex.sendResponseHeaders(kept != null || f.isFile() ? 200 : 404, body.length > 0 ? body.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static Request parse(HttpExchange ex) throws IOException {
        Request req = new Request();
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) {
            form(query, req);
        }
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/files/";
            multipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), req, base);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), req);
        }
        return req;
    }

    private static void form(String s, Request req) throws IOException {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            req.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Text parts become params; file parts (with a filename) are recorded in files with their size, and kept. */
    private static void multipart(byte[] body, String boundary, Request req, String base) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            if (headEnd < 0) {
                continue;
            }
            String head = part.substring(0, headEnd);
            String content = part.substring(headEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            String n = new String(name.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            if (head.contains("filename=")) {
                req.files.put(n, content.length());
                req.fileMd5.put(n, md5(content));
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"[^\"]*?(\\.\\w+)?\"").matcher(head);
                String kept = "up" + UUID.randomUUID().toString().replace("-", "") + (file.find() && file.group(1) != null ? file.group(1) : "");
                synchronized (MeilinServer.class) {
                    KEPT.put(kept, content.getBytes(StandardCharsets.ISO_8859_1));
                }
                req.uploads.add(new String[]{n, base + kept});
            } else {
                req.params.put(n, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
